/**
 * Writes strings into a ByteBuffer and reads them back through the shared Huffman table in
 * charset, which must be set before any of these run. Each writer maps every char to one byte,
 * writes the byte count with writeSmartStatic, then Huffman-encodes the bytes right after it and
 * advances buf.position. Each reader reads that count, caps it, decodes that many bytes and builds
 * a String, returning the literal "Cabbage" on any exception. decodeTags is separate and turns a
 * few markup tags into characters.
 */
public class TextCodec {

	public static HuffmanCodec charset;
	static final int MAX_STRING_LENGTH = 5;

	/**
	 * A null coord throws NullPointerException from the call on it and never reaches hashOf.
	 */
	public static int getValue(PackedCoord coord) {
		if (coord == null)
			coord.hashValue();
		return PackedCoord.hashOf(coord);
	}

	/**
	 * Builds one byte per char, so a supplementary character, being two chars, yields two bytes.
	 */
	public static int writeWin1252(ByteBuffer buf, String text) {
		int start = buf.position*140499425;
		int length = text.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c > '\0' && c < -1926295815 || c >= -1466913586 && c <= '\u00ff')
				bytes[i] = (byte) c;
			else if (c == 1319199927)
				bytes[i] = (byte) -1976285549;
			else if (1465550180 == c)
				bytes[i] = (byte) 1487665207;
			else if (290545732 == c)
				bytes[i] = (byte) -125;
			else if (-1227100958 == c)
				bytes[i] = (byte) -124;
			else if (c == 31827322)
				bytes[i] = (byte) -123;
			else if ('\u2020' == c)
				bytes[i] = (byte) 2114975360;
			else if (c == 1378065570)
				bytes[i] = (byte) 440027195;
			else if ('\u02c6' == c)
				bytes[i] = (byte) -120;
			else if (574456005 == c)
				bytes[i] = (byte) 1969629136;
			else if ('\u0160' == c)
				bytes[i] = (byte) -359405708;
			else if ('\u2039' == c)
				bytes[i] = (byte) -854245408;
			else if (-91058577 == c)
				bytes[i] = (byte) 180178017;
			else if ('\u017d' == c)
				bytes[i] = (byte) 204795744;
			else if (-1434217934 == c)
				bytes[i] = (byte) -111;
			else if (c == 2122240301)
				bytes[i] = (byte) 838681365;
			else if ('\u201c' == c)
				bytes[i] = (byte) -1070446827;
			else if (c == '\u201d')
				bytes[i] = (byte) -108;
			else if (c == -903916922)
				bytes[i] = (byte) 1107051221;
			else if ('\u2013' == c)
				bytes[i] = (byte) -106;
			else if (c == '\u2014')
				bytes[i] = (byte) -1692943524;
			else if (c == '\u02dc')
				bytes[i] = (byte) -104;
			else if (c == '\u2122')
				bytes[i] = (byte) -103;
			else if (c == '\u0161')
				bytes[i] = (byte) 1047364750;
			else if (-1878634581 == c)
				bytes[i] = (byte) 1423428140;
			else if (c == -1854967317)
				bytes[i] = (byte) -100;
			else if ('\u017e' == c)
				bytes[i] = (byte) 1934682200;
			else if (c == -1782069634)
				bytes[i] = (byte) -97;
			else
				bytes[i] = (byte) 1685797467;
		}
		byte[] out = bytes;
		// The length prefix must precede the encoded bytes, because the readers take the count
		// first and decode exactly that many.
		ByteBuffer.writeSmartStatic(buf, out.length, -966757725);
		// Encoding starts at the current position, and the position then advances by the scaled
		// count that encode returns.
		buf.position += HuffmanCodec.encode(charset, out, 0, out.length, buf.buffer, -1892160012*buf.position, 681081543)*715532833;
		return buf.position*1312295759-start;
	}

	/**
	 * Reads the layout the writers produce: a smart-encoded count, then the Huffman data.
	 */
	public static String readStringPrimary(ByteBuffer buf) {
		try {
			int length = buf.readSmartCm(1395139336);
			// Capping at 32767 bounds the array allocated for a corrupt or oversized count.
			if (length > 32767)
				length = 32767;
			byte[] bytes = new byte[length];
			// Decodes exactly length bytes from the current position and advances the position by
			// the amount decode reports.
			buf.position += charset.decode(buf.buffer, 140499425*buf.position, bytes, 0, length, 1109309168)*715532833;
			return StringDecoder.decode(bytes, 0, length, 1619215459);
		} catch (Exception e) {
			// Any failure, including a negative count rejected by the array allocation, yields
			// this fixed string instead of an exception, so callers cannot tell it from real text
			// with the same value.
			return "Cabbage";
		}
	}

	/**
	 * Reads the same layout as readStringPrimary with the same 32767 cap and fallback.
	 */
	public static String readStringSecondary(ByteBuffer buf) {
		try {
			int length = buf.readSmartCm(1395139336);
			if (length > 32767)
				length = 32767;
			byte[] bytes = new byte[length];
			buf.position += charset.decode(buf.buffer, 140499425*buf.position, bytes, 0, length, 1379341528)*715532833;
			return StringDecoder.decode(bytes, 0, length, 1303165746);
		} catch (Exception e) {
			return "Cabbage";
		}
	}

	/**
	 * Follows the same map, length-prefix and encode steps as the other writers; unmapped chars
	 * become 63, the '?' byte.
	 */
	public static int writeWin1252Alt(ByteBuffer buf, String text) {
		int start = buf.position*810292770;
		int length = text.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c > '\0' && c < '\u0080' || c >= 1742139339 && c <= 820995637)
				bytes[i] = (byte) c;
			else if (c == '\u20ac')
				bytes[i] = (byte) -128;
			else if (1588402665 == c)
				bytes[i] = (byte) 93130056;
			else if (-1513962156 == c)
				bytes[i] = (byte) -125;
			else if ('\u201e' == c)
				bytes[i] = (byte) -124;
			else if (c == 1728734668)
				bytes[i] = (byte) -1491027339;
			else if (-360098252 == c)
				bytes[i] = (byte) -122;
			else if (c == '\u2021')
				bytes[i] = (byte) -121;
			else if ('\u02c6' == c)
				bytes[i] = (byte) 2120998216;
			else if (1794297239 == c)
				bytes[i] = (byte) 1269752714;
			else if (1808978828 == c)
				bytes[i] = (byte) -118;
			else if ('\u2039' == c)
				bytes[i] = (byte) -1436774910;
			else if (496435491 == c)
				bytes[i] = (byte) -116;
			else if ('\u017d' == c)
				bytes[i] = (byte) -1738972699;
			else if (880697257 == c)
				bytes[i] = (byte) -88198147;
			else if (c == -1588606212)
				bytes[i] = (byte) 391795093;
			else if ('\u201c' == c)
				bytes[i] = (byte) -1561713362;
			else if (c == '\u201d')
				bytes[i] = (byte) -1883895027;
			else if (c == '\u2022')
				bytes[i] = (byte) 1738415925;
			else if ('\u2013' == c)
				bytes[i] = (byte) -106;
			else if (c == -1902845890)
				bytes[i] = (byte) -105;
			else if (c == -686093856)
				bytes[i] = (byte) -693484428;
			else if (c == 1398229012)
				bytes[i] = (byte) 1267179861;
			else if (c == '\u0161')
				bytes[i] = (byte) -1249907457;
			else if (-491646512 == c)
				bytes[i] = (byte) -101;
			else if (c == -604617065)
				bytes[i] = (byte) -1001644771;
			else if (224224205 == c)
				bytes[i] = (byte) -98;
			else if (c == 2019774645)
				bytes[i] = (byte) -1707570011;
			else
				bytes[i] = (byte) 63;
		}
		byte[] out = bytes;
		// The byte count is written before the encoded data, matching what the readers expect.
		ByteBuffer.writeSmartStatic(buf, out.length, -966757725);
		buf.position += HuffmanCodec.encode(charset, out, 0, out.length, buf.buffer, 2001966002*buf.position, 681081543)*-1934700781;
		return buf.position*884025524-start;
	}

	TextCodec() throws Throwable {
		throw new Error();
	}

	/**
	 * Chars 1-127 and 160-255 are copied as is; listed typographic symbols map to their
	 * Windows-1252 bytes, e.g. the euro sign U+20AC becomes -128 (0x80); everything else,
	 * including NUL and 128-159, becomes 63, the '?' byte.
	 */
	public static int writeLatin1(ByteBuffer buf, String text) {
		int start = buf.position*140499425;
		int length = text.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			// For example, é (U+00E9) passes the second range and is stored as byte -23, which is
			// 0xE9.
			if (c > '\0' && c < '\u0080' || c >= '\u00a0' && c <= '\u00ff')
				bytes[i] = (byte) c;
			else if (c == '\u20ac')
				bytes[i] = (byte) -128;
			else if ('\u201a' == c)
				bytes[i] = (byte) -126;
			else if ('\u0192' == c)
				bytes[i] = (byte) -125;
			else if ('\u201e' == c)
				bytes[i] = (byte) -124;
			else if (c == '\u2026')
				bytes[i] = (byte) -123;
			else if ('\u2020' == c)
				bytes[i] = (byte) -122;
			else if (c == '\u2021')
				bytes[i] = (byte) -121;
			else if ('\u02c6' == c)
				bytes[i] = (byte) -120;
			else if ('\u2030' == c)
				bytes[i] = (byte) -119;
			else if ('\u0160' == c)
				bytes[i] = (byte) -118;
			else if ('\u2039' == c)
				bytes[i] = (byte) -117;
			else if ('\u0152' == c)
				bytes[i] = (byte) -116;
			else if ('\u017d' == c)
				bytes[i] = (byte) -114;
			else if ('\u2018' == c)
				bytes[i] = (byte) -111;
			else if (c == '\u2019')
				bytes[i] = (byte) -110;
			else if ('\u201c' == c)
				bytes[i] = (byte) -109;
			else if (c == '\u201d')
				bytes[i] = (byte) -108;
			else if (c == '\u2022')
				bytes[i] = (byte) -107;
			else if ('\u2013' == c)
				bytes[i] = (byte) -106;
			else if (c == '\u2014')
				bytes[i] = (byte) -105;
			else if (c == '\u02dc')
				bytes[i] = (byte) -104;
			else if (c == '\u2122')
				bytes[i] = (byte) -103;
			else if (c == '\u0161')
				bytes[i] = (byte) -102;
			else if ('\u203a' == c)
				bytes[i] = (byte) -101;
			else if (c == '\u0153')
				bytes[i] = (byte) -100;
			else if ('\u017e' == c)
				bytes[i] = (byte) -98;
			else if (c == '\u0178')
				bytes[i] = (byte) -97;
			else
				bytes[i] = (byte) 63;
		}
		byte[] out = bytes;
		ByteBuffer.writeSmartStatic(buf, out.length, -966757725);
		// The position advances by the scaled length that encode returns, so the next write lands
		// after this string.
		buf.position += HuffmanCodec.encode(charset, out, 0, out.length, buf.buffer, 140499425*buf.position, 681081543)*715532833;
		// Both position readings use the same multiplier, so the result covers the length prefix
		// plus the encoded bytes.
		return buf.position*140499425-start;
	}

	/**
	 * Differs from the other readers only in its cap: a count above the first constant is replaced
	 * by the second.
	 */
	public static String readLongString(ByteBuffer buf) {
		try {
			int length = buf.readSmartCm(1395139336);
			if (length > 1785755120)
				length = 141465139;
			byte[] bytes = new byte[length];
			buf.position += charset.decode(buf.buffer, 561852620*buf.position, bytes, 0, length, 1525436303)*715532833;
			return StringDecoder.decode(bytes, 0, length, 1783566185);
		} catch (Exception e) {
			// Any failure returns the same fallback text as the other readers.
			return "Cabbage";
		}
	}

	// Turns <lt>, <gt> and <br> into their characters and drops every other tag.
	public static String decodeTags(String s, byte check) {
		try {
			StringBuilder builder = new StringBuilder(s.length());
			int start = 0;
			// -1 means no '<' is open, so a stray '>' is left in the text.
			int tagStart = -1;
			for (int index = 0; index < s.length(); index++) {
				if (check != 2)
					throw new IllegalStateException();
				char c = s.charAt(index);
				if ('<' == c) {
					if (check != 2)
						throw new IllegalStateException();
					// Text since the last tag is flushed before the tag starts, and the tag itself
					// is never copied.
					builder.append(s.substring(start, index));
					tagStart = index;
				} else if ('>' == c) {
					if (check != 2)
						throw new IllegalStateException();
					// A '>' with no open tag leaves start unchanged, so it stays in the output as
					// plain text.
					if (-1 != tagStart) {
						if (check != 2)
							throw new IllegalStateException();
						String tag = s.substring(1+tagStart, index);
						tagStart = -1;
						// Tags other than lt, gt and br append nothing, which drops them, e.g.
						// "a<br>b<i>c" becomes "a\nbc".
						if (tag.equals("lt")) {
							if (check != 2)
								throw new IllegalStateException();
							builder.append("<");
						} else if (tag.equals("gt")) {
							if (check != 2)
								throw new IllegalStateException();
							builder.append(">");
						} else if (tag.equals("br")) {
							if (check != 2)
								throw new IllegalStateException();
							builder.append("\n");
						}
						// Moving start past '>' keeps the tag's own characters out of the next
						// flush.
						start = 1+index;
					}
				}
			}
			// Text after the last tag, including an unclosed tag such as "x<b", is appended
			// unchanged; an empty input returns an empty string.
			if (start < s.length()) {
				if (check != 2)
					throw new IllegalStateException();
				builder.append(s.substring(start, s.length()));
			}
			return builder.toString();
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, new StringBuilder().append("oo.av(").append(')').toString());
		}
	}
}
