/**
 * Something that can produce a Sound on demand, such as a compressed sample not yet decoded.
 * LockedSlot asks for the sound once and keeps the result.
 */
public interface SoundSource {
   /**
    * Decodes the sound. A non-null budget is charged the decoded length in samples, so callers can
    * limit how much is decoded in one pass.
    */
   Sound create(int[] budget);
}
