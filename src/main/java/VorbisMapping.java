/**
 * Reads one mapping setup from a BitReader in a fixed bit order. First comes a discarded 16-bit
 * value, then a flag-selected 4-bit count plus one (defaulting to 1), an optional skipped 8-bit
 * field, and 2 skipped bits. Next are 4 extra bits, read only when the count exceeds 1. Last come
 * three 8-bit fields per entry, of which the second and third are kept.
 */
public class VorbisMapping {
   int extraBits;
   int entryCount;
   int[] firstValues;
   int[] secondValues;

   VorbisMapping(BitReader reader) {
      reader.readBits(16, (byte) -2);
      this.entryCount = reader.readBit((byte) 72) != 0?reader.readBits(4, (byte) 107) + 1: 1;
      if(reader.readBit((byte) 16) != 0) {
         reader.readBits(8, (byte) -67);
      }

      reader.readBits(2, (byte) 30);
      if(this.entryCount > 1) {
         this.extraBits = reader.readBits(4, (byte) 19);
      }

      this.firstValues = new int[this.entryCount];
      this.secondValues = new int[this.entryCount];

      for(int idx = 0; idx < this.entryCount; ++idx) {
         reader.readBits(8, (byte) -92);
         this.firstValues[idx] = reader.readBits(8, (byte) -35);
         this.secondValues[idx] = reader.readBits(8, (byte) -16);
      }

   }
}
