/**
 * A residue configuration describing how residue data is partitioned and
 * classified across decoding passes.
 */
public class ResidueConfig {
    /**
     * Offset in the output array where the first partition starts; read as a 24-bit field.
     */
    int begin;
    /**
     * Selects the layout: 0 spreads each decoded vector across a partition at a stride, and any
     * other value writes vectors end to end.
     */
    int type;
    /**
     * With begin, clamped to the output length, this decides how many partitions are decoded.
     */
    int end;
    /**
     * Number of classification values, 1 to 64 after the +1 on read; it is the base used to split
     * each classification codeword into digits.
     */
    int partitions;
    /**
     * Partition size in output entries; the +1 on read keeps it at least 1, so later divisions by
     * it cannot divide by zero.
     */
    int step;
    /**
     * Index into the codebooks array of the book whose scalar codewords carry packed
     * classifications.
     */
    int book;
    /**
     * Flat table of partitions × 8 codebook indices, one per classification and pass; -1 means
     * that pass reads nothing for that classification.
     */
    int[] entryMap;

    /**
     * Parses the header in stream order: six fixed fields, then one pass mask per classification,
     * then a book index for every set mask bit.
     */
    ResidueConfig(BitReader bitReader) {
        // The reader is sequential, so reordering these calls would misalign every later field.
        this.type = bitReader.readBits(16, (byte) -64);
        this.begin = bitReader.readBits(24, (byte) -22);
        this.end = bitReader.readBits(24, (byte) -108);
        this.step = bitReader.readBits(24, (byte) -41) + 1;
        this.partitions = bitReader.readBits(6, (byte) 58) + 1;
        this.book = bitReader.readBits(8, (byte) 76);

        int[] partitionHighBits = new int[this.partitions];
        for (int p = 0; p < this.partitions; p++) {
            // Each classification's pass mask is three low bits plus an optional five high bits,
            // giving up to eight bits, one per pass.
            int lowBits = bitReader.readBits(3, (byte) 56);
            int highBits = 0;
            boolean moreBits = (bitReader.readBit((byte) 16) != 0);
            if (moreBits) {
                highBits = bitReader.readBits(5, (byte) 45);
            }
            // For example, lowBits 5 with no high bits gives mask 0b101, so passes 0 and 2 of that
            // classification get a book index and the other six entries stay -1.
            partitionHighBits[p] = highBits << 3 | lowBits;
        }

        this.entryMap = new int[this.partitions * 8];
        for (int e = 0; e < this.partitions * 8; e++) {
            // e >> 3 picks the classification and e & 7 the pass, matching the classification * 8
            // + pass lookup used when decoding; book indices are read in this same order.
            if ((partitionHighBits[e >> 3] & 1 << (e & 7)) != 0) {
                this.entryMap[e] = bitReader.readBits(8, (byte) -16);
            } else {
                this.entryMap[e] = -1;
            }
        }
    }

    /**
     * Adds decoded residue into output, reading all partitions for pass 0, then all for pass 1,
     * and so on through pass 7.
     */
    void decodeResidue(float[] output, int channelCount, boolean audioPacketType, BitReader bitReader, Codebook[] codebooks) {
        for (int i = 0; i < channelCount; i++) {
            // Only the first channelCount entries are cleared, so channelCount must not exceed
            // output.length; later entries keep their prior values and are added to.
            output[i] = 0.0f;
        }
        // When the flag is set, nothing is read from the stream and only the cleared entries
        // change.
        if (audioPacketType) {
            return;
        }

        int dimensions = codebooks[this.book].dimensions;
        // Both ends are clamped to output.length; e.g. begin 0, end 100, step 16 and length 64
        // give 64 / 16 = 4 partitions, and integer division drops any partial partition.
        int rangeBegin = Math.min(this.begin, output.length);
        int rangeEnd = Math.min(this.end, output.length);
        int partitionCount = Math.max(0, rangeEnd - rangeBegin) / this.step;
        // Filled during pass 0 and reused unchanged by passes 1 to 7.
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int vectorIndex = 0;
            while (vectorIndex < partitionCount) {
                if (pass == 0) {
                    // One scalar codeword packs the classifications of up to dimensions
                    // consecutive partitions as digits in base partitions.
                    int decodedValue = codebooks[this.book].decodeScalar(bitReader);
                    // Digits come out least significant first and fill from the last partition of
                    // the group back; e.g. partitions 3, dimensions 2, value 7: slot 1 gets 7 % 3
                    // = 1, the value becomes 2, and slot 0 gets 2.
                    for (int d = dimensions - 1; d >= 0; d--) {
                        if (vectorIndex + d < partitionCount) {
                            classifications[vectorIndex + d] = decodedValue % this.partitions;
                        }
                        decodedValue /= this.partitions;
                    }
                }

                // Consumes the same group of up to dimensions partitions that one codeword
                // classified, keeping codeword reads and partitions aligned.
                for (int d = 0; d < dimensions && vectorIndex < partitionCount; d++) {
                    int classification = classifications[vectorIndex];
                    int codebookIndex = this.entryMap[classification * 8 + pass];
                    // A -1 entry or an out-of-range index skips this partition for this pass
                    // without reading bits.
                    if (codebookIndex >= 0 && codebookIndex < codebooks.length) {
                        // When partitions exist, begin is already at most output.length, so offset
                        // plus step stays within the clamped range.
                        int currentVectorOffset = this.begin + vectorIndex * this.step;
                        Codebook currentCodebook = codebooks[codebookIndex];
                        if (this.type == 0) {
                            // Vector k adds to offset+k, offset+k+stride and so on; e.g. step 8
                            // with a 2-dimension book gives stride 4, so vector 1 writes entries 1
                            // and 5.
                            int interleavedStep = this.step / currentCodebook.dimensions;
                            for (int k = 0; k < interleavedStep; k++) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    output[currentVectorOffset + k + l * interleavedStep] += vector[l];
                                }
                            }
                        } else {
                            int element = 0;
                            // Vectors are laid end to end until step entries are covered; values
                            // of the last vector past step go into the following entries, and the
                            // check drops those past the array end.
                            while (element < this.step) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    if (currentVectorOffset + element < output.length) {
                                        output[currentVectorOffset + element] += vector[l];
                                    }
                                    element++;
                                }
                            }
                        }
                    }
                    // Advancing even for skipped partitions keeps vectorIndex aligned with the
                    // classification groups read in pass 0.
                    vectorIndex++;
                }
            }
        }
    }

    /**
     * Decodes residue data (same algorithm as decodeResidue).
     */
    void decodeResidueStep(float[] output, int channelCount, boolean audioPacketType, BitReader bitReader, Codebook[] codebooks) {
        // channelCount must not exceed output.length, since each of those entries is written
        // before anything else happens.
        for (int i = 0; i < channelCount; i++) {
            output[i] = 0.0f;
        }
        if (audioPacketType) {
            return;
        }
        // The classification book index must be valid even when the range is empty, because its
        // dimensions are read before partitionCount is known.
        int dimensions = codebooks[this.book].dimensions;
        int rangeBegin = Math.min(this.begin, output.length);
        int rangeEnd = Math.min(this.end, output.length);
        // A range of zero or negative length gives zero partitions, so the pass loops read nothing
        // from the stream.
        int partitionCount = Math.max(0, rangeEnd - rangeBegin) / this.step;
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int vectorIndex = 0;
            while (vectorIndex < partitionCount) {
                if (pass == 0) {
                    int decodedValue = codebooks[this.book].decodeScalar(bitReader);
                    for (int d = dimensions - 1; d >= 0; d--) {
                        if (vectorIndex + d < partitionCount) {
                            classifications[vectorIndex + d] = decodedValue % this.partitions;
                        }
                        decodedValue /= this.partitions;
                    }
                }
                for (int d = 0; d < dimensions && vectorIndex < partitionCount; d++) {
                    int classification = classifications[vectorIndex];
                    // classification came from a modulo by partitions, so this index stays inside
                    // the partitions × 8 table.
                    int codebookIndex = this.entryMap[classification * 8 + pass];
                    if (codebookIndex >= 0 && codebookIndex < codebooks.length) {
                        int currentVectorOffset = this.begin + vectorIndex * this.step;
                        Codebook currentCodebook = codebooks[codebookIndex];
                        if (this.type == 0) {
                            int interleavedStep = this.step / currentCodebook.dimensions;
                            for (int k = 0; k < interleavedStep; k++) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    output[currentVectorOffset + k + l * interleavedStep] += vector[l];
                                }
                            }
                        } else {
                            int element = 0;
                            while (element < this.step) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    if (currentVectorOffset + element < output.length) {
                                        output[currentVectorOffset + element] += vector[l];
                                    }
                                    element++;
                                }
                            }
                        }
                    }
                    vectorIndex++;
                }
            }
        }
    }

    /**
     * Decodes residue data (same algorithm as decodeResidue).
     */
    void decodeResidueBegin(float[] output, int channelCount, boolean audioPacketType, BitReader bitReader, Codebook[] codebooks) {
        for (int i = 0; i < channelCount; i++) {
            output[i] = 0.0f;
        }
        if (audioPacketType) {
            return;
        }
        int dimensions = codebooks[this.book].dimensions;
        int rangeBegin = Math.min(this.begin, output.length);
        int rangeEnd = Math.min(this.end, output.length);
        // step is at least 1 from the constructor's +1, so this division cannot fail.
        int partitionCount = Math.max(0, rangeEnd - rangeBegin) / this.step;
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int vectorIndex = 0;
            while (vectorIndex < partitionCount) {
                if (pass == 0) {
                    // Codewords are read only in pass 0; reading one in a later pass would consume
                    // bits meant for residue vectors.
                    int decodedValue = codebooks[this.book].decodeScalar(bitReader);
                    for (int d = dimensions - 1; d >= 0; d--) {
                        if (vectorIndex + d < partitionCount) {
                            classifications[vectorIndex + d] = decodedValue % this.partitions;
                        }
                        decodedValue /= this.partitions;
                    }
                }
                for (int d = 0; d < dimensions && vectorIndex < partitionCount; d++) {
                    int classification = classifications[vectorIndex];
                    int codebookIndex = this.entryMap[classification * 8 + pass];
                    if (codebookIndex >= 0 && codebookIndex < codebooks.length) {
                        int currentVectorOffset = this.begin + vectorIndex * this.step;
                        Codebook currentCodebook = codebooks[codebookIndex];
                        if (this.type == 0) {
                            // With a 3-dimension book and step 8 this is 2, so vectors cover
                            // offsets 0 to 5 and the partition's last two entries are left
                            // unchanged.
                            int interleavedStep = this.step / currentCodebook.dimensions;
                            for (int k = 0; k < interleavedStep; k++) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    output[currentVectorOffset + k + l * interleavedStep] += vector[l];
                                }
                            }
                        } else {
                            int element = 0;
                            while (element < this.step) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    if (currentVectorOffset + element < output.length) {
                                        output[currentVectorOffset + element] += vector[l];
                                    }
                                    element++;
                                }
                            }
                        }
                    }
                    vectorIndex++;
                }
            }
        }
    }

    /**
     * Decodes residue data (same algorithm as decodeResidue).
     */
    void decodeResidueEnd(float[] output, int channelCount, boolean audioPacketType, BitReader bitReader, Codebook[] codebooks) {
        for (int i = 0; i < channelCount; i++) {
            output[i] = 0.0f;
        }
        if (audioPacketType) {
            return;
        }
        // The classification book's dimension count sets how many partitions each pass 0 codeword
        // covers.
        int dimensions = codebooks[this.book].dimensions;
        int rangeBegin = Math.min(this.begin, output.length);
        int rangeEnd = Math.min(this.end, output.length);
        int partitionCount = Math.max(0, rangeEnd - rangeBegin) / this.step;
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int vectorIndex = 0;
            while (vectorIndex < partitionCount) {
                if (pass == 0) {
                    int decodedValue = codebooks[this.book].decodeScalar(bitReader);
                    for (int d = dimensions - 1; d >= 0; d--) {
                        if (vectorIndex + d < partitionCount) {
                            classifications[vectorIndex + d] = decodedValue % this.partitions;
                        }
                        decodedValue /= this.partitions;
                    }
                }
                for (int d = 0; d < dimensions && vectorIndex < partitionCount; d++) {
                    int classification = classifications[vectorIndex];
                    // Each pass looks up a different column of the same classification's row, so
                    // one partition may use up to eight books.
                    int codebookIndex = this.entryMap[classification * 8 + pass];
                    if (codebookIndex >= 0 && codebookIndex < codebooks.length) {
                        int currentVectorOffset = this.begin + vectorIndex * this.step;
                        Codebook currentCodebook = codebooks[codebookIndex];
                        if (this.type == 0) {
                            int interleavedStep = this.step / currentCodebook.dimensions;
                            for (int k = 0; k < interleavedStep; k++) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    output[currentVectorOffset + k + l * interleavedStep] += vector[l];
                                }
                            }
                        } else {
                            int element = 0;
                            while (element < this.step) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    // Only this layout checks the array end, because its last
                                    // vector may reach past the partition.
                                    if (currentVectorOffset + element < output.length) {
                                        output[currentVectorOffset + element] += vector[l];
                                    }
                                    element++;
                                }
                            }
                        }
                    }
                    vectorIndex++;
                }
            }
        }
    }

    /**
     * Resets the packet buffer's position to 0.
     */
    public static void reset(ByteBuffer packetBuffer) {
        if (packetBuffer == null) {
            packetBuffer.releaseBuffer();
            return;
        }
        // Only the position is cleared; the buffer's contents and other fields stay as they are.
        packetBuffer.position = 0;
    }

    /**
     * Decodes residue data (same algorithm as decodeResidue).
     */
    void decodeResidueCount(float[] output, int channelCount, boolean audioPacketType, BitReader bitReader, Codebook[] codebooks) {
        // Clearing happens before the flag check, so these entries are zeroed whether or not any
        // residue is read.
        for (int i = 0; i < channelCount; i++) {
            output[i] = 0.0f;
        }
        if (audioPacketType) {
            return;
        }
        int dimensions = codebooks[this.book].dimensions;
        int rangeBegin = Math.min(this.begin, output.length);
        int rangeEnd = Math.min(this.end, output.length);
        int partitionCount = Math.max(0, rangeEnd - rangeBegin) / this.step;
        int[] classifications = new int[partitionCount];

        for (int pass = 0; pass < 8; pass++) {
            int vectorIndex = 0;
            while (vectorIndex < partitionCount) {
                if (pass == 0) {
                    int decodedValue = codebooks[this.book].decodeScalar(bitReader);
                    for (int d = dimensions - 1; d >= 0; d--) {
                        if (vectorIndex + d < partitionCount) {
                            classifications[vectorIndex + d] = decodedValue % this.partitions;
                        }
                        decodedValue /= this.partitions;
                    }
                }
                for (int d = 0; d < dimensions && vectorIndex < partitionCount; d++) {
                    int classification = classifications[vectorIndex];
                    // Indices are read as 8-bit values, so they lie in 0 to 255, and the range
                    // check against codebooks.length decides whether they are used.
                    int codebookIndex = this.entryMap[classification * 8 + pass];
                    if (codebookIndex >= 0 && codebookIndex < codebooks.length) {
                        int currentVectorOffset = this.begin + vectorIndex * this.step;
                        Codebook currentCodebook = codebooks[codebookIndex];
                        if (this.type == 0) {
                            int interleavedStep = this.step / currentCodebook.dimensions;
                            for (int k = 0; k < interleavedStep; k++) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    output[currentVectorOffset + k + l * interleavedStep] += vector[l];
                                }
                            }
                        } else {
                            int element = 0;
                            // element advances by the book's dimension count per vector, so a step
                            // of 8 with a 3-dimension book takes three vectors and nine values.
                            while (element < this.step) {
                                float[] vector = VectorDecoder.decodeVector(currentCodebook, bitReader);
                                for (int l = 0; l < currentCodebook.dimensions; l++) {
                                    if (currentVectorOffset + element < output.length) {
                                        output[currentVectorOffset + element] += vector[l];
                                    }
                                    element++;
                                }
                            }
                        }
                    }
                    // Moving to the next partition ends the group early once partitionCount is
                    // reached, even in the middle of a codeword's group.
                    vectorIndex++;
                }
            }
        }
    }
}
