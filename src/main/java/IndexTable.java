/**
 * Two lists of slot values (A and B) and, once IntStack.buildIndex has run, for each slot value
 * the positions that hold it; the source lists are dropped then.
 */
public class IndexTable {

	int[] slotsA;
	int slotCountA;
	int[][] indexA;
	int[] slotsB;
	int slotCountB;
	int[][] indexB;
}
