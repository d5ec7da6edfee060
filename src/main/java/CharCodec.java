/**
 * Converts characters to cp1252 bytes.
 */
public class CharCodec {
   /** The cp1252 byte of ch; '?' for a character cp1252 cannot hold. */
   static byte encodeChar(char ch, byte guard) {
      // Character 0 matches neither range here nor the table test below, so it becomes '?'.
      if(ch > 0 && ch < 128 || ch >= 160 && ch <= 255) {
         return (byte)ch;
      }

      for(int i = 0; i < Cp1252Table.chars.length; ++i) {
         if(Cp1252Table.chars[i] == ch && ch != 0) {
            // Index 0 gives byte 128, which is -128 as a signed Java byte.
            return (byte)(128 + i);
         }
      }

      return (byte)'?';
   }
}
