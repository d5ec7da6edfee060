/**
 * A compressed sample from an archive, kept undecoded until its sound is first asked for. The file
 * holds a 4-byte length of the decoder setup, the setup, and then the laced packets.
 */
public class EntryData implements SoundSource {
   VorbisDecoder decoder;

   EntryData(VorbisDecoder decoder) {
      this.decoder = decoder;
   }

   /** The sample at group and file of store, or null when the file is absent or too short. */
   static EntryData load(AbstractArchive store, int group, int file) {
      byte[] data = store.getFile(group, file, 1505823593);
      // At least the 4-byte setup length must be there before anything is read.
      if(data == null || data.length < 4) {
         return null;
      }

      ByteBuffer buffer = new ByteBuffer(data);
      int setupLength = buffer.readInt((short)256);
      VorbisDecoder decoder = new VorbisDecoder(new BitReader());
      // The setup starts at byte 4, right after its length.
      VorbisDecoder.load(decoder, data, 4, (byte)0);
      // Skips past the setup to the packets; a setup of 100 bytes puts them at byte 104. The
      // product is the stored form of position.
      buffer.position = (setupLength + 4) * 715532833;
      decoder.read(buffer, 502822611);
      return new EntryData(decoder);
   }

   /** The same as load. */
   static EntryData fetch(AbstractArchive store, int group, int file) {
      return load(store, group, file);
   }

   @Override
   public Sound create(int[] budget) {
      // Only one call can succeed, since the decoder is dropped below.
      Sound sound = this.decoder.decodeSound(1009522985);
      if(budget != null) {
         // The budget is charged one unit per decoded sample.
         budget[0] -= sound.shortData.length;
      }

      // The packets are not needed once decoded.
      this.decoder = null;
      return sound;
   }
}
