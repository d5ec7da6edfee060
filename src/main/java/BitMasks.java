/**
 * Masks shared by key splitting. shiftMask is the mask ObjectComparator.hashShift applies after
 * shifting a key right by 4; it keeps all 28 bits the shift leaves. Stored times 1844327665 and
 * read times 858143761.
 */
public class BitMasks {
	/**
	 * 0x0FFFFFFF is the low 28 bits, stored encoded like the other fields.
	 */
	static int shiftMask = 0x0FFFFFFF * 1844327665;
}
