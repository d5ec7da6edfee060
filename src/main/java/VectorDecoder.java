/**
 * Reads residue vectors: one codeword of a codebook selects the vector of values it stands for.
 */
public class VectorDecoder {
   /** The vector of the next codeword; the returned array belongs to the codebook. */
   static float[] decodeVector(Codebook codebook, BitReader reader) {
      // The array is shared, so writing into it changes that entry for every later decode.
      return codebook.vectors[codebook.decodeScalar(reader)];
   }
}
