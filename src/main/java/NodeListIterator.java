/*
 * Walks a NodeList in its previous2 order, starting from the node the list holds first when the
 * iterator is built. It remembers the node last returned so that remove can unlink it. takeNext
 * and takeNextNode repeat next, removeLast and removeCurrent repeat remove, and hasMore,
 * hasRemaining and hasNodes repeat hasNext.
 */
import java.util.Iterator;

public class NodeListIterator implements Iterator {

   NodeList list;

   BaseDefinition nextNode;

   BaseDefinition lastReturned = null;


   /**
    * At the sentinel this returns null and sets nextNode to null. Otherwise it returns the node
    * and steps nextNode along previous2.
    */
   public Object takeNext() {
      BaseDefinition cn = this.nextNode;
      if(cn == this.list.sentinel) {
         cn = null;
         this.nextNode = null;
      } else {
         this.nextNode = cn.previous2;
      }

      this.lastReturned = cn;
      return cn;
   }

   @Override
   public boolean hasNext() {
      // Compares only against the sentinel, so it gives true for a list with nodes left to visit.
      return this.nextNode != this.list.sentinel;
   }

   public void removeLast() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink2();
         this.lastReturned = null;
      }
   }

   /**
    * Takes the first node once, at construction, so nodes linked at the front afterwards are not
    * visited by this iterator.
    */
   NodeListIterator(NodeList list) {
      this.list = list;
      this.nextNode = this.list.sentinel.previous2;
      this.lastReturned = null;
   }

   public Object takeNextNode() {
      BaseDefinition cn = this.nextNode;
      if(cn == this.list.sentinel) {
         cn = null;
         this.nextNode = null;
      } else {
         this.nextNode = cn.previous2;
      }

      this.lastReturned = cn;
      return cn;
   }

   @Override
   public Object next() {
      BaseDefinition cn = this.nextNode;
      if(cn == this.list.sentinel) {
         cn = null;
         this.nextNode = null;
      } else {
         this.nextNode = cn.previous2;
      }

      this.lastReturned = cn;
      return cn;
   }

   public static void removeCurrent(NodeListIterator it) {
      if(it.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         it.lastReturned.unlink2();
         it.lastReturned = null;
      }
   }



   @Override
   public void remove() {
      // Throws IllegalStateException unless the last next returned a node not yet removed.
      // nextNode was advanced before this point, so unlinking the returned node leaves the rest of
      // the walk in place.
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink2();
         this.lastReturned = null;
      }
   }

   /**
    * Returns false whenever it returns, whatever the sink offers.
    */
   public static boolean isSupported(TlsSocket sink) {
      if(sink == null) {
         sink.getSupportedProtocols();
      }

      return false;
   }

   public boolean hasMore() {
      return this.nextNode != this.list.sentinel;
   }

   public boolean hasRemaining() {
      return this.nextNode != this.list.sentinel;
   }

   public boolean hasNodes() {
      return this.nextNode != this.list.sentinel;
   }
}
