/*
 * Keeps a binary min-heap of HeapQueueEntry wrappers in an array, plus a HashMap from each value
 * to its entry, so membership tests and removal of any value avoid a linear scan. Inserts put the
 * new entry in the first free slot and sift it up. Polls and removals move the last entry into the
 * emptied slot and sift it down, then up if needed. Ordering uses the supplied Comparator or, when
 * it is null, each value's Comparable implementation. The element count and each entry's slot
 * index are held in scaled form, and every sift writes the entry's new slot back so the map's
 * entries keep pointing at the right position.
 */
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * AbstractQueue supplies add, remove() and element on top of offer, poll and peek. Because offer
 * here throws IllegalArgumentException on a duplicate instead of returning false, add passes that
 * exception through.
 */
public class IndexedHeapQueue extends AbstractQueue {
/**
 * Gives where _v falls between _lo and _hi as a fraction, e.g. _v=15, _lo=10, _hi=20 gives 5/10 =
 * 0.5. The division is float, so _hi equal to _lo yields Infinity or NaN rather than an exception.
 * Values outside the range give results below 0 or above 1.
 */
static float computeRatio(int _v, int _lo, int _hi, byte _fc){
    float result;
    int span, offset;
    // Any RuntimeException is handed to NodeFactory.wrapError, and whatever that returns is
    // thrown; the same wrapping recurs in the methods below.
    try{
        for(;;){
            offset=_v-_lo;
            span=_hi-_lo;
            result=(float)offset/(float)span;
            return result;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.ab("+")");}
}//end computeRatio
/**
 * When null, every comparison casts the wrapped value to Comparable, so values without it fail
 * with ClassCastException on the first comparison.
 */
final Comparator comparator;
HeapQueueEntry[] heap;
/**
 * Maps each stored value to its HeapQueueEntry by equals and hashCode. This is what makes a value
 * unique in the queue and lets removal find its slot directly.
 */
Map index;
// stored scaled: 1382092093*count is the number of elements
int count;
/**
 * A capacity of 0 is accepted because the first insert grows the array. A negative capacity throws
 * NegativeArraySizeException when the array is created.
 */
public IndexedHeapQueue(int capacity,Comparator _cmp){
    heap=new HeapQueueEntry[capacity];
    index=new HashMap();
    comparator=_cmp;
}/*end IndexedHeapQueue*/
public IndexedHeapQueue(int _capacity){this(_capacity,null);}
int modCount=0;
public static AbstractArchive registry;
public boolean addElement(Object value){
    boolean result;
    HeapQueueEntry entry;
    int i;
    result=false;
    while(true){
        // The index rejects a value already present, so each value is held at most once.
        if(index.containsKey(value)){throw new IllegalArgumentException("");}
        modCount-=872787784;
        // The current size is also the first free slot, since entries fill positions 0 to size-1
        // with no gaps.
        i=1382092093*count;
        // Full array, for example a zero-capacity queue on its first insert, grows to 2n+1 slots
        // before the write.
        if(i>=heap.length){grow((byte)-38);}
        // Counts the new element now, so the sift below already sees it inside the heap.
        count-=1367068139;
        // The root needs no sift. A raw 0 is also a scaled 0, so its slot index is correct without
        // a rewrite.
        if(i==0){
            entry=new HeapQueueEntry(value,0);
            heap[0]=entry;
            index.put(value,heap[0]);
        }else{
            // For positions above 0, the raw position given to the constructor is replaced with
            // the scaled form when siftUp writes the entry's final slot.
            entry=new HeapQueueEntry(value,i);
            heap[i]=entry;
            index.put(value,heap[i]);
            // Example: heap [2,5,7] plus 1 at slot 3 climbs past 5 (slot 1) and 2 (slot 0), giving
            // [1,2,7,5].
            siftUp(i,1636425641);
        }
        result=true;
        break;
    }
    return result;
}/*end addElement*/
/**
 * Same steps as addElement: reject duplicates, grow if full, place in the first free slot and sift
 * up.
 */
public boolean addItem(Object value){
    boolean result;
    HeapQueueEntry entry;
    int i;
    result=false;
    while(true){
        if(index.containsKey(value)){throw new IllegalArgumentException("");}
        modCount-=1706904973;
        i=1382092093*count;
        if(i>=heap.length){grow((byte)82);}
        count-=1367068139;
        if(i==0){
            entry=new HeapQueueEntry(value,0);
            heap[0]=entry;
            index.put(value,heap[0]);
        }else{
            entry=new HeapQueueEntry(value,i);
            heap[i]=entry;
            index.put(value,heap[i]);
            siftUp(i,1636425641);
        }
        result=true;
        break;
    }
    return result;
}/*end addItem*/
public static int compareEntries(EntryComparator _cmp,Object _o1,Object _o2){
    // A null comparator fails here with NullPointerException. The objects are cast to Map.Entry,
    // so other types throw ClassCastException.
    if(_cmp==null){_cmp.compare(_o1,_o1);}
    return _cmp.compareEntries((Map.Entry)_o1,(Map.Entry)_o2,-1710064879);
}//end compareEntries
public boolean contains(Object value){
    boolean result;
    try{
        for(;;){
            // A hashed lookup on the index, not a scan of the heap array, so the cost does not
            // depend on the heap order.
            result=index.containsKey(value);
            return result;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.contains("+")");}
}/*end contains*/
public Iterator createIterator(){
    return new SlotIterator(this);
}/*end createIterator*/
public Iterator openIterator(){
    return new SlotIterator(this);
}/*end openIterator*/
/**
 * Doubles and adds one, e.g. 0 -> 1, 5 -> 11. Arrays.copyOf pads the new slots with null and keeps
 * the entries in place.
 */
public static void expand(IndexedHeapQueue _q){
    int newLength;
    newLength=1+(_q.heap.length<<1);
    _q.heap=Arrays.copyOf(_q.heap,newLength);
}//end expand
public static void grow(IndexedHeapQueue _q){
    int newLength;
    newLength=1+(_q.heap.length<<1);
    _q.heap=Arrays.copyOf(_q.heap,newLength);
}/*end grow*/
/**
 * The byte argument is not read. Growth is 2n+1 like expand, so a zero-length array still gains a
 * slot.
 */
void grow(byte _leaf){
    int newLength;
    try{
        for(;;){
            newLength=1+(heap.length<<1);
            heap=Arrays.copyOf(heap,newLength);
            break;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.ab("+")");}
}/*end grow*/
void growArray(){
    int newLength;
    newLength=1+(heap.length<<1);
    heap=Arrays.copyOf(heap,newLength);
}/*end growArray*/
void enlarge(){
    int newLength;
    newLength=1+(heap.length<<1);
    heap=Arrays.copyOf(heap,newLength);
}/*end enlarge*/
public boolean hasElement(Object value){
    boolean result;
    result=index.containsKey(value);
    return result;
}/*end hasElement*/
/**
 * Takes the same index lookup as contains and hasElement.
 */
public boolean hasKey(Object _key){
    boolean result;
    result=index.containsKey(_key);
    return result;
}/*end hasKey*/
/**
 * AbstractQueue and its toArray walk the queue through this method, so SlotIterator decides the
 * order those views see.
 */
public Iterator iterator(){
    Iterator result;
    try{
        while(true){
            result=new SlotIterator(this);
            break;
        }
        return result;
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.iterator("+")");}
}/*end iterator*/
/**
 * A null queue fails with NullPointerException before any iterator is built.
 */
static public java.util.Iterator makeIterator(IndexedHeapQueue _q){
    if(_q==null){_q.toSortedArray();}
    return new SlotIterator(_q);
}/*end makeIterator*/
public static java.util.Iterator newIterator(IndexedHeapQueue _q){
    Iterator result;
    if(_q==null){_q.peek();}
    result=new SlotIterator(_q);
    return result;
}//end newIterator
public static java.util.Iterator newIteratorOf(IndexedHeapQueue _q){
    if(_q==null){return _q.openIterator();}
    return new SlotIterator(_q);
}//end newIteratorOf
/**
 * The insert path used by add. It runs the same steps as addElement, with runtime errors wrapped.
 */
public boolean offer(Object value){
    boolean result;
    HeapQueueEntry entry;
    int i;
    try{
        result=false;
        while(true){
            if(index.containsKey(value)){throw new IllegalArgumentException("");}
            modCount-=1706904973;
            i=1382092093*count;
            if(i>=heap.length){grow((byte)-41);}
            count-=1367068139;
            if(i==0){
                entry=new HeapQueueEntry(value,0);
                heap[0]=entry;
                index.put(value,heap[0]);
            }else{
                entry=new HeapQueueEntry(value,i);
                heap[i]=entry;
                index.put(value,heap[i]);
                siftUp(i,1636425641);
            }
            result=true;
            break;
        }
        return result;
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.offer("+")");}
}/*end offer*/
/**
 * Returns null on an empty queue rather than throwing. Element, inherited from AbstractQueue,
 * turns that null into NoSuchElementException.
 */
public Object peek(){
    Object result;
    try{
        for(;;){
            result=peekRoot();
            return result;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.peek("+")");}
}/*end peek*/
public Object peekHead(){
    Object result;
    result=peekRoot();
    return result;
}/*end peekHead*/
public Object peekRoot(){
    Object result;
    result=null;
    while(true){
        // The scaled count reads 0 only when no element is held, and then slot 0 is not read.
        if(0==1382092093*count){break;}
        // Slot 0 holds an entry no larger than any other, because every sift keeps each parent no
        // greater than its children.
        result=heap[0].wrappedObject;
        break;
    }
    return result;
}/*end peekRoot*/
/**
 * Static form of peekRoot. A null queue throws NullPointerException on the count read.
 */
static public Object peekOf(IndexedHeapQueue _q){
    Object result;
    result=null;
    while(true){
        if(0==1382092093*_q.count){break;}
        result=_q.heap[0].wrappedObject;
        break;
    }
    return result;
}//end peekOf
public Object poll(){
    Object result;
    HeapQueueEntry tail;
    try{
        result=null;
        while(true){
            if(0==count*1382092093){break;}
            modCount-=1706904973;
            // The root value is unregistered before the heap is reshaped, so contains reports
            // false at once.
            result=heap[0].wrappedObject;
            index.remove(result);
            // After this step the scaled count equals the slot of the last entry, which is the one
            // to move.
            count-=-1367068139;
            // The queue held one element. Clearing slot 0 drops the entry's reference and leaves
            // an empty heap.
            if(1382092093*count==0){
                heap[1382092093*count]=null;
                break;
            }
            // The last entry fills the root and gets slot 0, which needs no scaling. Its old slot
            // is nulled so the array keeps no stale reference.
            tail=heap[1382092093*count];
            heap[0]=tail;
            heap[0].slotIndex=0;
            heap[count*1382092093]=null;
            // Example: polling [1,2,7,5] moves 5 to the root. siftDown then compares 5 with the
            // smaller child 2, swaps them and stops, leaving [2,5,7].
            siftDown(0,(byte)-95);
            break;
        }
        return result;
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.poll("+")");}
}/*end poll*/
/**
 * Same steps as poll without the error wrapping.
 */
public Object pollHead(){
    Object result;
    HeapQueueEntry tail;
    result=null;
    SpinPollHead:
    while(true){
        if(0==count*1382092093){break SpinPollHead;}
        modCount-=1706904973;
        result=heap[0].wrappedObject;
        index.remove(result);
        count-=-1367068139;
        if(1382092093*count==0){
            heap[1382092093*count]=null;
            break SpinPollHead;
        }
        tail=heap[1382092093*count];
        heap[0]=tail;
        heap[0].slotIndex=0;
        heap[count*1382092093]=null;
        siftDown(0,(byte)-121);
        break SpinPollHead;
    }
    return result;
}/*end pollHead*/
public boolean remove(Object value){
    boolean result;
    HeapQueueEntry entry;
    HeapQueueEntry moved;
    try{
        result=false;
        while(true){
            // Removing from the index both finds the entry and unregisters the value. A null means
            // the value is absent, and nothing else changes.
            entry=(HeapQueueEntry)index.remove(value);
            if(entry==null){break;}
            modCount-=1706904973;
            count-=-1367068139;
            // slot indices are stored scaled: 52939655*slotIndex is the heap position
            if(1382092093*count==entry.slotIndex*52939655){
                heap[1382092093*count]=null;
                result=true;
                break;
            }
            // The last entry fills the gap left by the removed one, keeping slots 0 to size-1
            // filled.
            moved=heap[1382092093*count];
            heap[1382092093*count]=null;
            heap[52939655*entry.slotIndex]=moved;
            heap[52939655*entry.slotIndex].slotIndex=1*
                entry.slotIndex;
            // The moved entry may belong lower or higher than the hole. siftDown is tried first;
            // if the entry is still in the hole, it was no larger than its children and may be
            // smaller than its parent, so siftUp runs.
            siftDown(52939655*entry.slotIndex,(byte)58);
            if(moved==heap[entry.slotIndex*52939655]){
                siftUp(52939655*entry.slotIndex,1636425641);
            }
            result=true;
            break;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.remove("+")");}
    return result;
}/*end remove*/
/**
 * Same removal steps as remove without the error wrapping; removeItem and removeValue below repeat
 * them.
 */
public boolean removeEntry(Object value){
    boolean result;
    HeapQueueEntry entry;
    HeapQueueEntry moved;
    result=false;
    while(true){
        entry=(HeapQueueEntry)index.remove(value);
        if(entry==null){break;}
        modCount-=1706904973;
        count-=-1367068139;
        if(1382092093*count==entry.slotIndex*52939655){
            heap[1382092093*count]=null;
            result=true;
            break;
        }
        moved=heap[1382092093*count];
        heap[1382092093*count]=null;
        heap[52939655*entry.slotIndex]=moved;
        heap[52939655*entry.slotIndex].slotIndex=1*
            entry.slotIndex;
        siftDown(52939655*entry.slotIndex,(byte)2);
        if(moved==heap[entry.slotIndex*52939655]){
            siftUp(52939655*entry.slotIndex,1636425641);
        }
        result=true;
        break;
    }
    return result;
}/*end removeEntry*/
public boolean removeItem(Object value){
    boolean result;
    HeapQueueEntry entry;
    HeapQueueEntry moved;
    result=false;
    while(true){
        entry=(HeapQueueEntry)index.remove(value);
        if(entry==null){break;}
        modCount-=1706904973;
        count-=-1367068139;
        if(1382092093*count==entry.slotIndex*52939655){
            heap[1382092093*count]=null;
            result=true;
            break;
        }
        moved=heap[1382092093*count];
        heap[1382092093*count]=null;
        heap[52939655*entry.slotIndex]=moved;
        heap[52939655*entry.slotIndex].slotIndex=1*
            entry.slotIndex;
        siftDown(52939655*entry.slotIndex,(byte)-94);
        if(moved==heap[entry.slotIndex*52939655]){
            siftUp(52939655*entry.slotIndex,1636425641);
        }
        result=true;
        break;
    }
    return result;
}/*end removeItem*/
public boolean removeValue(Object value){
    boolean result;
    HeapQueueEntry entry;
    HeapQueueEntry moved;
    result=false;
    while(true){
        entry=(HeapQueueEntry)index.remove(value);
        if(entry==null){break;}
        modCount-=1706904973;
        count-=-1367068139;
        if(1382092093*count==entry.slotIndex*52939655){
            heap[1382092093*count]=null;
            result=true;
            break;
        }
        moved=heap[1382092093*count];
        heap[1382092093*count]=null;
        heap[52939655*entry.slotIndex]=moved;
        heap[52939655*entry.slotIndex].slotIndex=1*
            entry.slotIndex;
        siftDown(52939655*entry.slotIndex,(byte)63);
        if(moved==heap[entry.slotIndex*52939655]){
            siftUp(52939655*entry.slotIndex,1636425641);
        }
        result=true;
        break;
    }
    return result;
}/*end removeValue*/
/**
 * Moves the entry at slot _k down until neither child is smaller, shifting each smaller child up
 * one level and writing its scaled slot.
 */
void siftDown(int _k,byte _b){
    int _child;
    HeapQueueEntry _tail;
    HeapQueueEntry _child_key;
    int _max;
    try{
        _tail=heap[_k];
        // Slots below size/2 are the ones with at least a left child, e.g. size 3 gives 1, so only
        // slot 0 can move down.
        _max=1382092093*count>>>1;
        while(_k<_max){
            _child=(_k<<1)+1;
            _child_key=heap[_child];
            int right=(_k<<1)+2;
            HeapQueueEntry _right_key=heap[right];
            if(comparator!=null){
                if(_b==1){throw new IllegalStateException();}
                // The right child is taken only if it lies inside the heap and is strictly
                // smaller; on a tie the left child is kept.
                if(right<1382092093*count&&comparator.compare(_child_key.wrappedObject,_right_key.wrappedObject)>0){
                    if(_b==1){throw new IllegalStateException();}
                    _child=right;
                }
            }else{
                if(right<count*1382092093){
                    if(_b==1){throw new IllegalStateException();}
                    if(((Comparable)_child_key.wrappedObject).compareTo(_right_key.wrappedObject)>0){
                        if(_b==1){throw new IllegalStateException();}
                        _child=right;
                    }
                }
            }
            if(null!=comparator){
                if(_b==1){throw new IllegalStateException();}
                // Stops as soon as the moving entry is no larger than the smaller child, so equal
                // values are not swapped.
                if(comparator.compare(_tail.wrappedObject,heap[_child].wrappedObject)<=0){
                    if(_b==1){throw new IllegalStateException();}
                    break;
                }
            }else{
                if(((Comparable)_tail.wrappedObject).compareTo(heap[_child].wrappedObject)<=0){
                    if(_b==1){return;}
                    break;
                }
            }
            heap[_k]=heap[_child];
            heap[_k].slotIndex=931138103*_k;
            _k=_child;
        }
        // Writes the moving entry once, at its final slot, rather than swapping at every level.
        heap[_k]=_tail;
        heap[_k].slotIndex=_k*931138103;
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.ag("+")");}
}/*end siftDown*/
/**
 * Static form of the same sift-down for a given queue, without the error wrapping.
 */
static public void siftDownOf(final IndexedHeapQueue _q,int _k){
    int _child;
    HeapQueueEntry _tail;
    HeapQueueEntry _child_key;
    int _max;
    _tail=_q.heap[_k];
    _max=1382092093*_q.count>>>1;
    while(_k<_max){
        _child=(_k<<1)+1;
        _child_key=_q.heap[_child];
        int right=(_k<<1)+2;
        HeapQueueEntry _right_key=_q.heap[right];
        if(_q.comparator!=null){
            if(right<1382092093*_q.count&&_q.comparator.compare(_child_key.wrappedObject,_right_key.wrappedObject)>0){
                _child=right;
            }
        }else{
            if(right<_q.count*1382092093&&((Comparable)_child_key.wrappedObject).compareTo(_right_key.wrappedObject)>0){
                _child=right;
            }
        }
        if(null!=_q.comparator){
            if(_q.comparator.compare(_tail.wrappedObject,_q.heap[_child].wrappedObject)<=0){
                break;
            }
        }else{
            if(((Comparable)_tail.wrappedObject).compareTo(_q.heap[_child].wrappedObject)<=0){
                break;
            }
        }
        _q.heap[_k]=_q.heap[_child];
        _q.heap[_k].slotIndex=931138103*_k;
        _k=_child;
    }
    _q.heap[_k]=_tail;
    _q.heap[_k].slotIndex=_k*931138103;
}/*end siftDownOf*/
/**
 * Same sift-down as siftDown with no flag argument and no error wrapping.
 */
void siftDownIndex(int _k){
    int _child;
    HeapQueueEntry _tail;
    HeapQueueEntry _child_key;
    int _max;
    _tail=heap[_k];
    _max=1382092093*count>>>1;
    while(_k<_max){
        _child=(_k<<1)+1;
        _child_key=heap[_child];
        int right=(_k<<1)+2;
        HeapQueueEntry _right_key=heap[right];
        if(comparator!=null){
            if(right<1382092093*count&&comparator.compare(_child_key.wrappedObject,_right_key.wrappedObject)>0){
                _child=right;
            }
        }else{
            if(right<count*1382092093&&((Comparable)_child_key.wrappedObject).compareTo(_right_key.wrappedObject)>0){
                _child=right;
            }
        }
        if(null!=comparator){
            if(comparator.compare(_tail.wrappedObject,heap[_child].wrappedObject)<=0){
                break;
            }
        }else{
            if(((Comparable)_tail.wrappedObject).compareTo(heap[_child].wrappedObject)<=0){
                break;
            }
        }
        heap[_k]=heap[_child];
        heap[_k].slotIndex=931138103*_k;
        _k=_child;
    }
    heap[_k]=_tail;
    heap[_k].slotIndex=_k*931138103;
}/*end siftDownIndex*/
/**
 * Moves the entry at slot _k toward the root while it is strictly smaller than its parent. Each
 * parent it passes drops one level and gets its new scaled slot.
 */
void siftUp(int _k,int _tag){
    HeapQueueEntry _key;
    HeapQueueEntry _parent_key;
    int _parent;
    try{
        _key=heap[_k];
        while(_k>0){
            // Every shown caller passes 1636425641, so this check and the similar checks below do
            // not throw on those calls.
            if(_tag!=1636425641){throw new IllegalStateException();}
            // The parent of slot k is (k-1)/2, e.g. slots 3 and 4 share parent 1 and slots 1 and 2
            // share parent 0.
            _parent=(_k-1)>>>1;
            _parent_key=heap[_parent];
            if(null!=comparator){
                if(_tag!=1636425641){throw new IllegalStateException();}
                // An entry equal to its parent stays below it, so equal values keep the order of
                // the tree they were placed into.
                if(comparator.compare(_key.wrappedObject,_parent_key.wrappedObject)>=0){
                    if(_tag!=1636425641){return;}
                    break;
                }
            }else{
                if(((Comparable)_key.wrappedObject).compareTo(_parent_key.wrappedObject)>=0){
                    if(_tag!=1636425641){throw new IllegalStateException();}
                    break;
                }
            }
            heap[_k]=_parent_key;
            heap[_k].slotIndex=_k*931138103;
            _k=_parent;
        }
        heap[_k]=_key;
        heap[_k].slotIndex=_k*931138103;
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.at("+")");}
}/*end siftUp*/
/**
 * Static form of the same sift-up for a given queue, without the tag check.
 */
public static void siftUpOf(IndexedHeapQueue _q,int _k){
    HeapQueueEntry _key;
    HeapQueueEntry _parent_key;
    int _parent;
    _key=_q.heap[_k];
    while(_k>0){
        _parent=(_k-1)>>>1;
        _parent_key=_q.heap[_parent];
        if(null!=_q.comparator){
            if(_q.comparator.compare(_key.wrappedObject,_parent_key.wrappedObject)>=0){
                break;
            }
        }else{
            if(((Comparable)_key.wrappedObject).compareTo(_parent_key.wrappedObject)>=0){
                break;
            }
        }
        _q.heap[_k]=_parent_key;
        _q.heap[_k].slotIndex=_k*931138103;
        _k=_parent;
    }
    _q.heap[_k]=_key;
    _q.heap[_k].slotIndex=_k*931138103;
}/*end siftUpOf*/
/**
 * Same sift-up as siftUp with no tag check and no error wrapping.
 */
void siftUpIndex(int _k){
    HeapQueueEntry _key;
    HeapQueueEntry _parent_key;
    int _parent;
    _key=heap[_k];
    while(_k>0){
        _parent=(_k-1)>>>1;
        _parent_key=heap[_parent];
        if(null!=comparator){
            if(comparator.compare(_key.wrappedObject,_parent_key.wrappedObject)>=0){
                break;
            }
        }else{
            if(((Comparable)_key.wrappedObject).compareTo(_parent_key.wrappedObject)>=0){
                break;
            }
        }
        heap[_k]=_parent_key;
        heap[_k].slotIndex=_k*931138103;
        _k=_parent;
    }
    heap[_k]=_key;
    heap[_k].slotIndex=_k*931138103;
}/*end siftUpIndex*/
public int size(){
    int result;
    try{
        for(;;){
            // Turns the scaled counter back into the number of elements.
            result=count*1382092093;
            return result;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.size("+")");}
}/*end size*/
public Object[] toArray(){
    Object[] result;
    try{
        for(;;){
            // AbstractCollection.toArray fills an array through size() and iterator(). The sort
            // then returns values in ascending order, so callers get sorted output, not heap
            // layout.
            result=super.toArray();
            if(comparator!=null){Arrays.sort(result,comparator);}
            else{Arrays.sort(result);}
            return result;
        }
    }
    catch(RuntimeException _x){throw NodeFactory.wrapError(_x,"rq.toArray("+")");}
}/*end toArray*/
/**
 * A null queue fails with NullPointerException. superToArray is needed because a static method
 * cannot call super.toArray directly.
 */
static public Object[] toSortedArrayOf(IndexedHeapQueue _q){
    Object[] result;
    if(_q==null){_q.peekHead();}
    result=_q.superToArray();
    if(_q.comparator!=null){Arrays.sort(result,_q.comparator);}
    else{Arrays.sort(result);}
    return result;
}//end toSortedArrayOf
/**
 * Both this method and toSortedCopy return a new array sorted by the comparator or natural order;
 * the heap is left unchanged.
 */
public Object[] toSortedArray(){
    Object[] result;
    result=super.toArray();
    if(comparator!=null){Arrays.sort(result,comparator);}
    else{Arrays.sort(result);}
    return result;
}//end toSortedArray
public Object[] toSortedCopy(){
    Object[] result;
    result=super.toArray();
    if(comparator!=null){Arrays.sort(result,comparator);}
    else{Arrays.sort(result);}
    return result;
}/*end toSortedCopy*/
/**
 * Exposes AbstractCollection's unsorted toArray so static helpers can reach it past the sorting
 * override.
 */
private Object[] superToArray(){
    return super.toArray();
}/*end superToArray*/
}/*end IndexedHeapQueue*/
