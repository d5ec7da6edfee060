/*
 * Chained hash table of Node objects in which each bucket is a circular doubly linked list headed
 * by a sentinel. A node's bucket is its hash masked with bucketCount - 1. Insertion detaches a
 * node from any list it is in and appends it before the sentinel, so each bucket keeps insertion
 * order. Lookups and walks keep their position in fields (lookupNode, cursor, bucketIndex), so one
 * table cannot serve two interleaved walks. insertNode, addNode and putNode link identically, and
 * findNode, findNodeByHash and findNodeByKey search identically.
 */
import java.util.Iterator;

import net.runelite.api.HashTable;

public final class NodeHashTable implements HashTable
{
	Node[] buckets;
	
	Node cursor;
	
	int bucketIndex = 0;
	
	/**
	 * Masking with bucketCount - 1 reaches every bucket only when this is a power of two. With 16
	 * buckets, hash 35 lands in bucket 35 & 15 = 3.
	 */
	int bucketCount;
	
	Node lookupNode;

	public void insertNode(Node node, long hash)
	{
		// A node still linked elsewhere is detached first, so re-keying or moving it never leaves
		// it in two lists.
		if(node.previous != null)
			node.unlinkSelf();

		// Masking before the int cast keeps the index in range even for negative hashes, because
		// the mask has no high bits.
		Node sentinel = this.buckets[(int)(hash & this.bucketCount - 1)];
		// Appending before the sentinel makes the node the bucket's tail. node.previous must be
		// assigned before node.previous.next is written, so these four writes keep this order.
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	public Node findNode(long hash)
	{
		return this.findNodeByHash(hash);
	}

	/**
	 * Returns the first node in the bucket with an equal hash and leaves lookupNode on the node
	 * after it. On a miss, lookupNode becomes null.
	 */
	public Node findNodeByHash(long hash)
	{
		Node sentinel = this.buckets[(int)(hash & this.bucketCount - 1)];
		this.lookupNode = sentinel.next;

		while(this.lookupNode != sentinel)
		{
			if(this.lookupNode.hash == hash)
			{
				Node found = this.lookupNode;
				this.lookupNode = this.lookupNode.next;
				return found;
			}

			this.lookupNode = this.lookupNode.next;
		}

		this.lookupNode = null;
		return null;
	}
	
	@Override
	public net.runelite.api.Node get(long hash)
	{
		return this.findNode(hash);
	}
	
	/**
	 * Visits every bucket sentinel as well as every node, so the cost grows with bucketCount even
	 * when the table is empty.
	 */
	public int size() {
		int count = 0;

		for(int i = 0; i < this.bucketCount; ++i) {
			Node sentinel = this.buckets[i];

			for(Node node = sentinel.next; node != sentinel; node = node.next) {
				++count;
			}
		}

		return count;
	}

	public void putNode(Node node, long key) {
		this.addNode(node, key);
	}

	public void addNode(Node node, long hash) {
		if(node.previous != null) {
			node.unlinkSelf();
		}

		// Same linking steps as insertNode.
		Node sentinel = this.buckets[(int)(hash & this.bucketCount - 1)];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	public Node findNodeByKey(long key) {
		Node sentinel = this.buckets[(int)(key & this.bucketCount - 1)];
		this.lookupNode = sentinel.next;

		while(this.lookupNode != sentinel) {
			if(this.lookupNode.hash == key) {
				Node found = this.lookupNode;
				this.lookupNode = this.lookupNode.next;
				return found;
			}

			this.lookupNode = this.lookupNode.next;
		}

		this.lookupNode = null;
		return null;
	}

	public Iterator iterator() {
		return new HashTableIterator(this);
	}

    /**
     * Continues from cursor within the current bucket until it reaches that bucket's sentinel,
     * buckets[bucketIndex - 1], then scans forward for the next non-empty bucket. It returns null
     * after the last bucket; reset or firstNode starts the walk again from bucket 0.
     */
    public Node nextNode() {
        if (this.bucketIndex > 0 && this.cursor != this.buckets[this.bucketIndex - 1]) {
            Node node = this.cursor;
            this.cursor = node.next;
            return node;
        } else {
            while(this.bucketIndex < this.bucketCount) {
                Node head = this.buckets[this.bucketIndex++];
                Node first = head.next;
                // After the post-increment, buckets[bucketIndex - 1] is the head just read, so an
                // empty bucket, whose head.next is the head itself, is skipped.
                if (first != this.buckets[this.bucketIndex - 1]) {
                    this.cursor = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    /**
     * firstNode, restart and firstNodeOf restart the walk the same way.
     */
    public Node reset() {
        this.bucketIndex = 0;
        return this.nextNode();
    }
    
	public Node firstNode() {
	    this.bucketIndex = 0;
	    return nextNode();
	}
	
	public Node restart() {
	    return reset();
	}
	
	public int countNodes() {
	    return size();
	}

	public static Node firstNodeOf(NodeHashTable waitingNodeList)
	{
		if (waitingNodeList == null)
		{
			waitingNodeList.firstNode();
		}

		waitingNodeList.bucketIndex = 0;
		return waitingNodeList.nextNode();
	}

	public NodeHashTable(int bucketCount) {
        this.bucketCount = bucketCount;
        this.buckets = new Node[bucketCount];

        // Each bucket starts as a self-linked sentinel.
        for(int i = 0; i < bucketCount; ++i) {
            Node sentinel = this.buckets[i] = new Node();
            sentinel.next = sentinel;
            sentinel.previous = sentinel;
        }

    }
}
