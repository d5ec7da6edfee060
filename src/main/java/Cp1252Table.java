/**
 * The characters of cp1252 bytes 128 to 159, indexed by byte - 128. A 0 marks a byte that cp1252
 * leaves undefined.
 */
public class Cp1252Table {
	static final char[] chars = {
		'\u20ac', '\u0000', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
		'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d', '\u0000',
		'\u0000', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
		'\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u0000', '\u017e', '\u0178'
	};

	/** The same table under the name ChatMessage.decodeCp1252Char reads. */
	static final char[] table = chars;
}
