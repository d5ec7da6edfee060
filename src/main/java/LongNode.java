/**
 * Node with an extra long, hash2, set by the constructor. insertIntoTable calls unlinkSelf on a
 * node whose previous link is set, then links it into bucket hash & (bucketCount - 1) and stores
 * the hash; hash 21 with 8 buckets lands in bucket 5. isEmpty returns true when a Maya sequence's
 * load state is 0, or otherwise when frameIds is non-empty and its first frame set resolves.
 */
public class LongNode extends Node {

	public long hash2;

	public static void insertIntoTable(NodeHashTable table, Node node, long hash) {
		if (table == null) {
			table.restart();
		}

		if (node.previous != null) {
			node.unlinkSelf();
		}

		// Link the node in just before the bucket's sentinel
		Node bucketHead = table.buckets[(int) (hash & (long) (table.bucketCount - 1))];
		node.previous = bucketHead.previous;
		node.next = bucketHead;
		node.previous.next = node;
		node.next.previous = node;
		node.hash = hash;
	}

	public static boolean isEmpty(SequenceDef sequence) {
		if (sequence == null) {
			sequence.isMayaAnim();
		}

		if (sequence.hasMayaData(-2120015344)) {
			return sequence.getMayaLoadState(1809101216) == 0;
		}

		return sequence.frameIds != null && (sequence.frameIds.length > 0
				&& SequenceDef.getFrameSet(sequence.frameIds[0] >> 16) != null);
	}

	public LongNode(long hash2) {
		this.hash2 = hash2;
	}
}
