import java.awt.event.KeyEvent;
import java.util.Arrays;

/**
 * Lookup tables.
 */
public class Tables {
	/**
	 * AWT key code to the game's key code, -1 for keys the game does not use. The game numbers the
	 * keys by rows of 16: F1 to F12 are 1 to 12 and Escape 13; the digit row starts at 16, the
	 * Q row at 32, the A row at 48 and the Z row at 64; 81 is Shift, 82 Control, 84 Enter,
	 * 85 Backspace, 96 to 99 the arrows left, right, up and down, 101 Delete, and 102 to 105 Home,
	 * End, Page Up and Page Down. The punctuation keys, whose AWT codes differ between runtimes,
	 * are filled in by ClientUtil2.initTable.
	 */
	static int[] codeMap = new int[521];
	/** The same table as codeMap. */
	static int[] values = codeMap;

	static {
		// Every key defaults to -1, so keys not listed below read as unused.
		Arrays.fill(codeMap, -1);
		for (int key = 0; key < 12; ++key) {
			// AWT numbers VK_F1 to VK_F12 consecutively: F1 gives 1 and F12 gives 12.
			codeMap[KeyEvent.VK_F1 + key] = 1 + key;
		}

		codeMap[KeyEvent.VK_ESCAPE] = 13;
		String[] rows = { "1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM" };
		for (int row = 0; row < rows.length; ++row) {
			for (int column = 0; column < rows[row].length(); ++column) {
				// The AWT codes of digits and letters are their upper-case characters.
				codeMap[rows[row].charAt(column)] = 16 * (row + 1) + column;
			}
		}

		codeMap[KeyEvent.VK_SHIFT] = 81;
		codeMap[KeyEvent.VK_CONTROL] = 82;
		codeMap[KeyEvent.VK_ENTER] = 84;
		codeMap[KeyEvent.VK_BACK_SPACE] = 85;
		codeMap[KeyEvent.VK_LEFT] = 96;
		codeMap[KeyEvent.VK_RIGHT] = 97;
		codeMap[KeyEvent.VK_UP] = 98;
		codeMap[KeyEvent.VK_DOWN] = 99;
		codeMap[KeyEvent.VK_DELETE] = 101;
		codeMap[KeyEvent.VK_HOME] = 102;
		codeMap[KeyEvent.VK_END] = 103;
		codeMap[KeyEvent.VK_PAGE_UP] = 104;
		codeMap[KeyEvent.VK_PAGE_DOWN] = 105;
	}


	/**
	 * Number of bits needed to hold value: 0 for 0 and below, 1 for 1, 3 for 7 and 4 for 8.
	 */
	static int ilog(int value, int guard) {
		int bits = 0;
		// The loop only runs for positive values, so 0 and negatives give 0. For example, 8 is
		// 1000 in binary and needs four shifts, giving 4.
		while (value > 0) {
			++bits;
			value >>>= 1;
		}

		return bits;
	}
}
