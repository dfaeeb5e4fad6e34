/*
 * Decodes packetised audio into signed 8-bit PCM. A setup blob is read once through
 * ensureSetupLoaded and initDecoderAlt, and it fills static state that every instance shares: the
 * short and long block sizes, trig and bit-reverse tables, and the codebook, residue, floor,
 * mapping and mode tables. Each instance parses its own header and packet list in its constructor.
 * toPcm then walks the packets through decodeAudioBlockRaw, which reads bits through a static
 * cursor, rebuilds one windowed block in the static workBuffer and overlap-adds it with the
 * previous block. Setup must load first, and decode calls must not overlap.
 */
package client;

public class VorbisDecoder extends LinkNode {
    /**
     * One byte array per packet, in decode order; the header parser reads each in full, and a
     * decodeAudioBlock method later binds it to the bit cursor.
     */
    byte[][] packets;
    /**
     * Set by the header parser when the stored bitrateMax field was negative, and passed unchanged
     * to PcmBuffer.
     */
    boolean bitrateFlipped;
    int channelCount;
    int sampleRate;
    /**
     * Never negative after parsing, because a negative stored value is replaced by its bitwise
     * complement: -1 becomes 0 and -5 becomes 4.
     */
    int bitrateMax;
    /**
     * Index of the next packet toPcm will decode; it survives between calls, so a budget-limited
     * decode can pick up where it stopped.
     */
    int blockIndex;
    /**
     * Byte length of the PCM result; toPcm allocates outputBuffer at this size and drops decoded
     * samples that would run past it.
     */
    int outputSize;
    /**
     * Null when no decode is in progress; a non-null array tells toPcm to keep filling it instead
     * of restarting from packet 0.
     */
    byte[] outputBuffer;
    /**
     * Next write position in outputBuffer, kept between 0 and outputSize by the clipping in toPcm.
     */
    int outputPos;
    /**
     * Samples of the previously decoded block, longBlockSize long; the part from its midpoint
     * onward is the tail that overlaps the next block. Decoding swaps this array with the static
     * workBuffer, so the arrays circulate instead of being reallocated.
     */
    float[] prevOutput;
    /**
     * Size of the previous block, or 0 before the first block; 0 makes the decode methods return
     * null because there is no tail to complete.
     */
    int prevSize;
    /**
     * Tail length past the middle of prevOutput, equal to rightEnd minus half of that block: 1024
     * for a 2048 block ending long, and 576 for a 2048 block whose right slope is short with short
     * size 256.
     */
    int prevRemainder;
    /**
     * True when the previous block was silent; its tail is then treated as zero and not added.
     */
    boolean prevZeroFlag;
    /**
     * Set once the shared setup has been parsed; every ensureSetupLoaded variant checks it, so
     * none of them parses the setup twice.
     */
    static boolean setupLoaded;
    /**
     * A power of two, 1 shifted by a 4-bit exponent from the setup, so it ranges from 1 to 32768;
     * an exponent of 8 gives 256.
     */
    static int shortBlockSize;
    /**
     * Built the same way as the short size. workBuffer and every prevOutput are sized to it, so it
     * must be at least shortBlockSize for short blocks to stay in bounds.
     */
    static int longBlockSize;
    /**
     * Short block table despite the name: N/2 floats as (cos, -sin) pairs at angle 4kπ/N, read by
     * the butterfly passes.
     */
    static float[] windowTwiddleA;
    /**
     * Short block table of (cos, sin) pairs at odd multiples of π/(2N), read by the final rotation
     * that fills the lower half.
     */
    static float[] windowTwiddleB;
    /**
     * Short block table of N/4 floats as (cos, -sin) pairs at angle (4k+2)π/N, read by the step
     * that recombines the two ends of the upper half.
     */
    static float[] windowTwiddleC;
    /**
     * Long block counterparts of windowTwiddleA, B and C, stored by the second pass of the setup
     * parser.
     */
    static float[] longTwiddleA;
    static float[] longTwiddleB;
    static float[] longTwiddleC;
    /**
     * Short block permutation of N/8 entries for the group swap in decode; longBitRev holds the
     * long block permutation.
     */
    static int[] shortBitRev;
    static int[] longBitRev;
    /**
     * Filled by the setup parser with as many entries as an 8-bit count plus one, so from 1 to
     * 256.
     */
    static VorbisCodebook[] codebooks;
    /**
     * Indexed through a mapping's residueIds. The chosen entry's decode result decides whether a
     * block is silent, and its apply method transforms the first half of workBuffer.
     */
    static ResidueDecoder[] residues;
    /**
     * Indexed through a mapping's floorIds; every listed entry's decodeResidue runs on each block,
     * silent or not.
     */
    static Residue[] floors;
    static ChannelMapping[] mappings;
    /**
     * Per mode: true selects longBlockSize and makes the packet carry two extra window flag bits.
     */
    static boolean[] blockFlags;
    /**
     * Per mode, the index into mappings, read as 8 bits. Its length is the mode count, which also
     * sets how wide each packet's mode number is.
     */
    static int[] modeBlockIndex;
    /**
     * Scratch array for the block being decoded, longBlockSize long. The first half receives the
     * spectrum, and after decode the array becomes an instance's prevOutput while that instance's
     * old array takes its place.
     */
    static float[] workBuffer;
    /**
     * Shared bit cursor: the bytes being read, the byte index, and a bit index inside that byte
     * counted from the least significant bit.
     */
    static byte[] bitBuffer;
    /**
     * Every reader keeps this between 0 and 7; reaching 8 moves byteOffset on by one.
     */
    static int bitOffset;
    static int byteOffset;

    // Unpacks a float stored as a 21-bit mantissa, a biased exponent and a sign bit.
    static float decodeFloatA(int bits) {
        // For example, a word with magnitude 3 and exponent field 788 yields 3 × 2^0 = 3.0, field
        // 790 yields 12.0, and setting bit 31 as well gives -12.0.
        int mantissa = bits & 2097151;
        // Masking before the shift keeps the sign bit out of the field, so the field runs from 0
        // to 1023 and the scale from 2^-788 to 2^235.
        int exponent = (bits & 2145386496) >> 21;
        exponent -= 788;
        if ((bits & Integer.MIN_VALUE) != 0) {
            mantissa = -mantissa;
        }

        // The product is formed in double and then narrowed, so results beyond float range become
        // infinity and very small ones become zero.
        return (float)((double)mantissa * Math.pow(2.0, (double)exponent));
    }

    /**
     * Unpacks the same layout as decodeFloatA, step for step; with the sign bit set, magnitude 1
     * and exponent field 787, it gives -0.5.
     */
    static float decodeFloatB(int bits) {
        int mantissa = bits & 2097151;
        int exponent = (bits & 2145386496) >> 21;
        exponent -= 788;
        if ((bits & Integer.MIN_VALUE) != 0) {
            mantissa = -mantissa;
        }

        return (float)((double)mantissa * Math.pow(2.0, (double)exponent));
    }

    /**
     * Unpacks the same layout again; a word whose magnitude bits are all 0 gives 0.0 whatever its
     * exponent field.
     */
    static float decodeFloatC(int bits) {
        int mantissa = bits & 2097151;
        int exponent = (bits & 2145386496) >> 21;
        exponent -= 788;
        if ((bits & Integer.MIN_VALUE) != 0) {
            mantissa = -mantissa;
        }

        return (float)((double)mantissa * Math.pow(2.0, (double)exponent));
    }

    /**
     * Points the shared cursor at the given byte offset, bit 0, and discards the previous
     * position, so a reader that was mid-stream loses its place.
     */
    static void openBitSource(byte[] buffer, int offset) {
        bitBuffer = buffer;
        byteOffset = offset;
        bitOffset = 0;
    }

    /**
     * Same rebinding as openBitSource.
     */
    static void resetBitSource(byte[] buffer, int offset) {
        bitBuffer = buffer;
        byteOffset = offset;
        bitOffset = 0;
    }

    /**
     * Same rebinding; this is the variant that the setup parsers and every decodeAudioBlock method
     * call before reading.
     */
    static void rebindBitSource(byte[] buffer, int offset) {
        bitBuffer = buffer;
        byteOffset = offset;
        bitOffset = 0;
    }

    /**
     * Same rebinding again.
     */
    static void attachBitSource(byte[] buffer, int offset) {
        bitBuffer = buffer;
        byteOffset = offset;
        bitOffset = 0;
    }

    /**
     * Returns the bit at bitOffset in the current byte. From bitOffset 7 the increment reaches 8,
     * which adds 1 to byteOffset and wraps bitOffset to 0.
     */
    static int readBitA() {
        // Shifting sign-extends the byte, but masking with 1 keeps only the wanted bit.
        int bit = bitBuffer[byteOffset] >> bitOffset & 1;
        ++bitOffset;
        byteOffset += bitOffset >> 3;
        bitOffset &= 7;
        return bit;
    }

    /**
     * Same single-bit read as readBitA.
     */
    static int readBitB() {
        int bit = bitBuffer[byteOffset] >> bitOffset & 1;
        ++bitOffset;
        byteOffset += bitOffset >> 3;
        bitOffset &= 7;
        return bit;
    }

    // Reads bits least significant first.
    static int readBitsLsb(int count) {
        // The value is built in pieces: each whole or partial byte is masked and then shifted left
        // by the number of bits already taken.
        int value = 0;
        int shift = 0;

        int available;
        // Consumes the rest of the current byte while the request covers it. At bitOffset 5, a
        // request for 6 bits takes the top 3 bits of this byte as value bits 0 to 2, moves to the
        // next byte and leaves 3 bits for the tail.
        for (; count >= 8 - bitOffset; shift += available) {
            available = 8 - bitOffset;
            int mask = (1 << available) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset = 0;
            ++byteOffset;
            count -= available;
        }

        // The tail takes the low count bits of the new byte as the upper part of the value, so in
        // the example above bitOffset ends at 3. A count that ends exactly on a byte boundary
        // skips this and leaves bitOffset at 0 on the next byte.
        if (count > 0) {
            int mask = (1 << count) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset += count;
        }

        // A count of 0 returns 0 without touching the buffer, because 8 - bitOffset is always at
        // least 1.
        return value;
    }

    /**
     * Same reader as readBitsLsb, and the one the setup and packet decoders use. Reading 12 bits
     * from bitOffset 0 takes all 8 bits of one byte and the low 4 bits of the next, leaving
     * bitOffset at 4.
     */
    static int readBitsPacked(int count) {
        int value = 0;
        int shift = 0;

        int available;
        for (; count >= 8 - bitOffset; shift += available) {
            available = 8 - bitOffset;
            int mask = (1 << available) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset = 0;
            ++byteOffset;
            count -= available;
        }

        if (count > 0) {
            int mask = (1 << count) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset += count;
        }

        return value;
    }

    /**
     * Same reader as readBitsLsb; asking for bits beyond the end of bitBuffer makes the array
     * access throw.
     */
    static int readBitsChecked(int count) {
        int value = 0;
        int shift = 0;

        int available;
        for (; count >= 8 - bitOffset; shift += available) {
            available = 8 - bitOffset;
            int mask = (1 << available) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset = 0;
            ++byteOffset;
            count -= available;
        }

        if (count > 0) {
            int mask = (1 << count) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset += count;
        }

        return value;
    }

    /**
     * Same reader as readBitsLsb.
     */
    static int readBitsLoop(int count) {
        int value = 0;
        int shift = 0;

        int available;
        for (; count >= 8 - bitOffset; shift += available) {
            available = 8 - bitOffset;
            int mask = (1 << available) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset = 0;
            ++byteOffset;
            count -= available;
        }

        if (count > 0) {
            int mask = (1 << count) - 1;
            value += (bitBuffer[byteOffset] >> bitOffset & mask) << shift;
            bitOffset += count;
        }

        return value;
    }

    /**
     * Reads the instance header in a fixed order: four ints into channelCount, outputSize,
     * sampleRate and bitrateMax, then a packet count, then each packet as a length run followed by
     * its bytes. Each read starts where the previous one ended, so the order cannot change.
     */
    void parseHeader(byte[] data) {
        Buffer reader = new Buffer(data);
        this.channelCount = reader.readInt(316674992);
        this.outputSize = reader.readInt(-306485695);
        this.sampleRate = reader.readInt(-876382105);
        this.bitrateMax = reader.readInt(-1368810283);
        // A negative stored value is complemented and the flag set, so -1 becomes 0 with
        // bitrateFlipped true. A non-negative value is kept, and the flag stays as it was.
        if (this.bitrateMax < 0) {
            this.bitrateMax ^= -1;
            this.bitrateFlipped = true;
        }

        int packetCount = reader.readInt(160817765);
        // A negative count makes this allocation throw NegativeArraySizeException. A count of 0
        // leaves an empty packet list, and toPcm then returns a PcmBuffer of outputSize zero
        // bytes.
        this.packets = new byte[packetCount][];

        for (int index = 0; index < packetCount; ++index) {
            // packet length is a run of bytes, continued while a byte is 255
            int length = 0;
            int chunk;
            do {
                chunk = reader.readUnsignedByte(-1915268797);
                // For example, bytes 255, 255, 10 give 520. A length that is an exact multiple of
                // 255 needs a trailing 0 byte, so 255 is stored as 255, 0.
                length += chunk;
            } while(chunk >= 255);

            // readBytes fills exactly length bytes of the fresh array, and the reader moves past
            // them to the next packet's length run.
            byte[] packet = new byte[length];
            reader.readBytes(packet, 0, length, -408860743);
            this.packets[index] = packet;
        }

    }

    /**
     * Reads the same header layout as parseHeader, in the same order; the constructor calls this
     * one, so it defines what an instance holds.
     */
    void parseHeaderAlt(byte[] data) {
        Buffer reader = new Buffer(data);
        this.channelCount = reader.readInt(386398774);
        this.outputSize = reader.readInt(462236632);
        this.sampleRate = reader.readInt(1655102468);
        this.bitrateMax = reader.readInt(-1292737817);
        // Same complement rule as parseHeader: -5 becomes 4 and sets bitrateFlipped.
        if (this.bitrateMax < 0) {
            this.bitrateMax ^= -1;
            this.bitrateFlipped = true;
        }

        int packetCount = reader.readInt(688182889);
        this.packets = new byte[packetCount][];

        // Packet lengths use the same 255-continued run as in parseHeader.
        for (int index = 0; index < packetCount; ++index) {
            int length = 0;
            int chunk;
            do {
                chunk = reader.readUnsignedByte(-1898948545);
                length += chunk;
            } while(chunk >= 255);

            byte[] packet = new byte[length];
            reader.readBytes(packet, 0, length, -408860743);
            this.packets[index] = packet;
        }

    }

    /**
     * Reads the same header layout as parseHeader, storing packets in stream order with index 0
     * first.
     */
    void parseHeaderLate(byte[] data) {
        Buffer reader = new Buffer(data);
        this.channelCount = reader.readInt(898070356);
        this.outputSize = reader.readInt(587299072);
        this.sampleRate = reader.readInt(491737638);
        this.bitrateMax = reader.readInt(-1741730356);
        if (this.bitrateMax < 0) {
            this.bitrateMax ^= -1;
            this.bitrateFlipped = true;
        }

        int packetCount = reader.readInt(-710061046);
        this.packets = new byte[packetCount][];

        for (int index = 0; index < packetCount; ++index) {
            int length = 0;
            int chunk;
            do {
                chunk = reader.readUnsignedByte(-2133571292);
                length += chunk;
            } while(chunk >= 255);

            byte[] packet = new byte[length];
            reader.readBytes(packet, 0, length, -408860743);
            this.packets[index] = packet;
        }

    }

    /**
     * Parses the shared setup in this order: two 4-bit block size exponents, trig and bit-reverse
     * tables computed for each size, then counts and objects for codebooks, a skipped list,
     * residues, floors, mappings and modes. All results go into static fields, so a call replaces
     * the state that every instance decodes with.
     */
    static void initDecoder(byte[] data) {
        rebindBitSource(data, 0);
        // Exponents 8 and 11 give 256 and 2048; the short size is read first, so the stream order
        // decides which size is which.
        shortBlockSize = 1 << readBitsPacked(4);
        longBlockSize = 1 << readBitsPacked(4);
        // Sized for the long block, the largest one any decode writes; toPcm gives each instance a
        // prevOutput of the same length because the two arrays trade places.
        workBuffer = new float[longBlockSize];

        int pass;
        int blockSize;
        int half;
        int quarter;
        int eighth;
        double angle;
        // pass 0 builds the short block tables, pass 1 the long block tables
        for(pass = 0; pass < 2; ++pass) {
            if (pass != 0) {
                blockSize = longBlockSize;
            } else {
                blockSize = shortBlockSize;
            }

            // For blockSize 256 these are 128, 64 and 32, so twiddleA and twiddleB get 128 floats,
            // twiddleC gets 64 and bitRev gets 32 entries.
            half = blockSize >> 1;
            quarter = blockSize >> 2;
            eighth = blockSize >> 3;
            float[] twiddleA = new float[half];

            // twiddleA holds quarter pairs at angle 4kπ/N; for N 256, k 1 uses π/64 and the last
            // pair, k 63, uses 63π/64.
            for(int k = 0; k < quarter; ++k) {
                angle = (double)(k * 4) * 3.141592653589793D / (double)blockSize;
                twiddleA[k * 2] = (float)Math.cos(angle);
                twiddleA[k * 2 + 1] = -((float)Math.sin(angle));
            }

            float[] twiddleB = new float[half];

            // twiddleB holds quarter pairs at odd multiples of π/(2N); for N 256 the first is
            // π/512 and the last is 127π/512.
            for(int k = 0; k < quarter; ++k) {
                angle = (double)(k * 2 + 1) * 3.141592653589793D / (double)(blockSize * 2);
                twiddleB[k * 2] = (float)Math.cos(angle);
                twiddleB[k * 2 + 1] = (float)Math.sin(angle);
            }

            float[] twiddleC = new float[quarter];

            // twiddleC holds eighth pairs at angle (4k+2)π/N; for N 256, k 0 gives π/128 and k 31
            // gives 126π/256.
            for(int k = 0; k < eighth; ++k) {
                angle = (double)(k * 4 + 2) * 3.141592653589793D / (double)blockSize;
                twiddleC[k * 2] = (float)Math.cos(angle);
                twiddleC[k * 2 + 1] = -((float)Math.sin(angle));
            }

            int[] bitRev = new int[eighth];
            // The permutation covers the N/8 groups of eight floats that decode swaps, using the
            // bit width LogMath.ilog returns for eighth - 1.
            int bits = LogMath.ilog(eighth - 1, (byte)0);

            for(int k = 0; k < eighth; ++k) {
                bitRev[k] = BitReverser.reverse(k, bits, (byte)1);
            }

            // Pass 1 stores into the long fields and pass 0 into the window-named fields, so the
            // window-named fields hold the short block tables.
            if (pass != 0) {
                longTwiddleA = twiddleA;
                longTwiddleB = twiddleB;
                longTwiddleC = twiddleC;
                longBitRev = bitRev;
            } else {
                windowTwiddleA = twiddleA;
                windowTwiddleB = twiddleB;
                windowTwiddleC = twiddleC;
                shortBitRev = bitRev;
            }
        }

        // Counts are stored minus one, so 8 bits allow 1 to 256 codebooks and each 6-bit count
        // allows 1 to 64. The counts and the loops after them follow the setup layout, so
        // reordering them would shift every later read.
        int codebookCount = readBitsPacked(8) + 1;
        codebooks = new VorbisCodebook[codebookCount];

        for(int index = 0; index < codebookCount; ++index) {
            codebooks[index] = new VorbisCodebook();
        }

        // These 16-bit values are read only to move the cursor past them; nothing keeps them.
        int skippedCount = readBitsPacked(6) + 1;

        for(int index = 0; index < skippedCount; ++index) {
            readBitsPacked(16);
        }

        // Each object lands at the index it was read at; mappings and decode later refer to the
        // objects by that index.
        int residueCount = readBitsPacked(6) + 1;
        residues = new ResidueDecoder[residueCount];

        for(int index = 0; index < residueCount; ++index) {
            residues[index] = new ResidueDecoder();
        }

        int floorCount = readBitsPacked(6) + 1;
        floors = new Residue[floorCount];

        for(int index = 0; index < floorCount; ++index) {
            floors[index] = new Residue();
        }

        int mappingCount = readBitsPacked(6) + 1;
        mappings = new ChannelMapping[mappingCount];

        for(int index = 0; index < mappingCount; ++index) {
            mappings[index] = new ChannelMapping();
        }

        // The mode count is also stored minus one; its value later sets how many bits each packet
        // spends on its mode number.
        int modeCount = readBitsPacked(6) + 1;
        blockFlags = new boolean[modeCount];
        modeBlockIndex = new int[modeCount];

        for(int index = 0; index < modeCount; ++index) {
            // Each mode record holds one block flag bit, two 16-bit fields that are skipped, and
            // an 8-bit mapping index. An index beyond the mappings array only fails, with an array
            // index exception, when a packet selects that mode.
            blockFlags[index] = readBitA() != 0;
            readBitsPacked(16);
            readBitsPacked(16);
            modeBlockIndex[index] = readBitsPacked(8);
        }

    }

    /**
     * Same setup parse as initDecoder, step for step; every ensureSetupLoaded variant calls this
     * one.
     */
    static void initDecoderAlt(byte[] data) {
        rebindBitSource(data, 0);
        // For exponents 7 and 10 the sizes are 128 and 1024.
        shortBlockSize = 1 << readBitsPacked(4);
        longBlockSize = 1 << readBitsPacked(4);
        workBuffer = new float[longBlockSize];

        int pass;
        int blockSize;
        int half;
        int quarter;
        int eighth;
        double angle;
        // Builds the short tables on pass 0 and the long tables on pass 1, with the same formulas
        // as initDecoder.
        for(pass = 0; pass < 2; ++pass) {
            if (pass != 0) {
                blockSize = longBlockSize;
            } else {
                blockSize = shortBlockSize;
            }

            half = blockSize >> 1;
            quarter = blockSize >> 2;
            eighth = blockSize >> 3;
            float[] twiddleA = new float[half];

            for(int k = 0; k < quarter; ++k) {
                angle = (double)(k * 4) * 3.141592653589793D / (double)blockSize;
                twiddleA[k * 2] = (float)Math.cos(angle);
                twiddleA[k * 2 + 1] = -((float)Math.sin(angle));
            }

            float[] twiddleB = new float[half];

            for(int k = 0; k < quarter; ++k) {
                angle = (double)(k * 2 + 1) * 3.141592653589793D / (double)(blockSize * 2);
                twiddleB[k * 2] = (float)Math.cos(angle);
                twiddleB[k * 2 + 1] = (float)Math.sin(angle);
            }

            float[] twiddleC = new float[quarter];

            for(int k = 0; k < eighth; ++k) {
                angle = (double)(k * 4 + 2) * 3.141592653589793D / (double)blockSize;
                twiddleC[k * 2] = (float)Math.cos(angle);
                twiddleC[k * 2 + 1] = -((float)Math.sin(angle));
            }

            int[] bitRev = new int[eighth];
            int bits = LogMath.ilog(eighth - 1, (byte)0);

            for(int k = 0; k < eighth; ++k) {
                bitRev[k] = BitReverser.reverse(k, bits, (byte)1);
            }

            if (pass != 0) {
                longTwiddleA = twiddleA;
                longTwiddleB = twiddleB;
                longTwiddleC = twiddleC;
                longBitRev = bitRev;
            } else {
                windowTwiddleA = twiddleA;
                windowTwiddleB = twiddleB;
                windowTwiddleC = twiddleC;
                shortBitRev = bitRev;
            }
        }

        // The codebook count runs from 1 to 256; six 6-bit counts follow in the same layout as in
        // initDecoder.
        int codebookCount = readBitsPacked(8) + 1;
        codebooks = new VorbisCodebook[codebookCount];

        for(int index = 0; index < codebookCount; ++index) {
            codebooks[index] = new VorbisCodebook();
        }

        int skippedCount = readBitsPacked(6) + 1;

        for(int index = 0; index < skippedCount; ++index) {
            readBitsPacked(16);
        }

        int residueCount = readBitsPacked(6) + 1;
        residues = new ResidueDecoder[residueCount];

        for(int index = 0; index < residueCount; ++index) {
            residues[index] = new ResidueDecoder();
        }

        int floorCount = readBitsPacked(6) + 1;
        floors = new Residue[floorCount];

        for(int index = 0; index < floorCount; ++index) {
            floors[index] = new Residue();
        }

        int mappingCount = readBitsPacked(6) + 1;
        mappings = new ChannelMapping[mappingCount];

        for(int index = 0; index < mappingCount; ++index) {
            mappings[index] = new ChannelMapping();
        }

        int modeCount = readBitsPacked(6) + 1;
        blockFlags = new boolean[modeCount];
        modeBlockIndex = new int[modeCount];

        // Same per-mode record as in initDecoder: a flag bit, two skipped 16-bit fields, then the
        // mapping index.
        for(int index = 0; index < modeCount; ++index) {
            blockFlags[index] = readBitA() != 0;
            readBitsPacked(16);
            readBitsPacked(16);
            modeBlockIndex[index] = readBitsPacked(8);
        }

    }

    /**
     * Decodes one packet into a windowed time-domain block. It returns the samples that this
     * packet completes by overlapping with the previous block, or null for the first block. It
     * relies on setup having run, and it reads and then updates prevOutput, prevSize,
     * prevRemainder and prevZeroFlag, so packets must be passed in order.
     */
    float[] decodeAudioBlock(int packetIndex) {
        rebindBitSource(this.packets[packetIndex], 0);
        // The first bit of each packet is read and discarded before the mode number.
        readBitA();
        // The mode field is as wide as LogMath.ilog returns for modeCount - 1; if that width is 0,
        // readBitsPacked(0) returns 0 without moving the cursor.
        int modeBits = LogMath.ilog(modeBlockIndex.length - 1, (byte)0);
        int mode = readBitsPacked(modeBits);
        // A mode number past the end of blockFlags throws here.
        boolean longBlock = blockFlags[mode];
        boolean prevLong;
        boolean nextLong;
        int blockSize;
        if (longBlock) {
            blockSize = longBlockSize;
        } else {
            blockSize = shortBlockSize;
        }

        // Only long blocks carry the flags that say whether the neighbouring blocks are long; a
        // short block always uses its full half-size slopes.
        if (longBlock) {
            prevLong = readBitA() != 0;
            nextLong = readBitA() != 0;
        } else {
            prevLong = false;
            nextLong = false;
        }

        int half = blockSize >> 1;
        int leftStart;
        int leftEnd;
        int leftSize;
        // A long block next to a short one gets a short left slope centred at a quarter of the
        // block. With sizes 256 and 2048 it runs from 448 to 576 with width 128, and the
        // overlap-add never reads samples before 448. Otherwise the slope covers the whole first
        // half, from 0 to half.
        if (longBlock && !prevLong) {
            int center = blockSize >> 2;
            leftStart = center - (shortBlockSize >> 2);
            leftEnd = center + (shortBlockSize >> 2);
            leftSize = shortBlockSize >> 1;
        } else {
            leftEnd = half;
            leftSize = half;
            leftStart = 0;
        }

        int rightStart;
        int rightEnd;
        int rightSize;
        // The right slope mirrors this around three quarters of the block: for 2048 beside 256 it
        // runs from 1472 to 1600, and otherwise it covers half to blockSize.
        if (longBlock && !nextLong) {
            int center = blockSize - (blockSize >> 2);
            rightStart = center - (shortBlockSize >> 2);
            rightEnd = center + (shortBlockSize >> 2);
            rightSize = shortBlockSize >> 1;
        } else {
            rightEnd = blockSize;
            rightSize = half;
            rightStart = half;
        }

        // The mode's mapping picks one residues entry through residueIds[residueSlot] and the list
        // of floors; a false decode() marks the block silent.
        ChannelMapping mapping = mappings[modeBlockIndex[mode]];
        boolean silent = !residues[mapping.residueIds[mapping.residueSlot]].decode();

        // Every floor listed by the mapping runs, silent or not, and receives workBuffer, half and
        // the silent flag.
        for(int index = 0; index < mapping.floorCount; ++index) {
            floors[mapping.floorIds[index]].decodeResidue(workBuffer, half, silent);
        }

        // The residue's apply step runs only for audible blocks, and always after all floors.
        if (!silent) {
            residues[mapping.residueIds[mapping.residueSlot]].apply(workBuffer, half);
        }

        // A silent block skips the transform and zeroes only the upper half. The overlap step
        // below skips a silent block's samples, and prevZeroFlag makes the next block skip them
        // too.
        if (silent) {
            for(int i = half; i < blockSize; ++i) {
                workBuffer[i] = 0.0F;
            }
        } else {
            // inverse MDCT of the spectrum in the first half of the buffer
            int quarter = blockSize >> 2;
            int eighth = blockSize >> 3;
            float[] buf = workBuffer;

            for(int i = 0; i < half; ++i) {
                // The transform is linear, so halving the input here scales the whole block output
                // by 0.5.
                buf[i] *= 0.5F;
            }

            // The upper half becomes the negated mirror of the lower half: for N 8, buf[4] =
            // -buf[3] and buf[7] = -buf[0]. The later passes read both halves, so this fill must
            // come before them.
            for(int i = half; i < blockSize; ++i) {
                buf[i] = -buf[blockSize - i - 1];
            }

            // Long blocks take the long tables and short blocks take the window-named short
            // tables; using the wrong set would index past the shorter arrays.
            float[] twiddleA;
            if (longBlock) {
                twiddleA = longTwiddleA;
            } else {
                twiddleA = windowTwiddleA;
            }

            float[] twiddleB;
            if (longBlock) {
                twiddleB = longTwiddleB;
            } else {
                twiddleB = windowTwiddleB;
            }

            float[] twiddleC;
            if (longBlock) {
                twiddleC = longTwiddleC;
            } else {
                twiddleC = windowTwiddleC;
            }

            int[] bitRev;
            if (longBlock) {
                bitRev = longBitRev;
            } else {
                bitRev = shortBitRev;
            }

            // First butterfly: pairs the element at base with its mirror from the end, and base+2
            // with the element three from the end. It rotates the two differences by pair i of
            // twiddleA and writes them at the end positions; for N 256 and i 0 it reads buf[0] and
            // buf[2] and writes buf[255] and buf[253].
            for(int i = 0; i < quarter; ++i) {
                int base = i * 4;
                float diffA = buf[base] - buf[blockSize - base - 1];
                float diffB = buf[base + 2] - buf[blockSize - base - 3];
                float cos = twiddleA[i * 2];
                float sin = twiddleA[i * 2 + 1];
                buf[blockSize - base - 1] = diffA * cos - diffB * sin;
                buf[blockSize - base - 3] = diffA * sin + diffB * cos;
            }

            // Second butterfly: the upper-half entries at offsets 1 and 3 keep their sums with
            // their lower-half partners, and the lower half gets the differences rotated by
            // twiddleA pairs taken from the end. For N 256, i 0 uses twiddleA[124] and [125], and
            // the last i uses [0] and [1].
            for(int i = 0; i < eighth; ++i) {
                int base = i * 4;
                float upperA = buf[half + 3 + base];
                float upperB = buf[half + 1 + base];
                float lowerA = buf[base + 3];
                float lowerB = buf[base + 1];
                buf[half + 3 + base] = upperA + lowerA;
                buf[half + 1 + base] = upperB + lowerB;
                float cos = twiddleA[half - 4 - base];
                float sin = twiddleA[half - 3 - base];
                upperA -= lowerA;
                upperB -= lowerB;
                buf[base + 3] = upperA * cos - upperB * sin;
                buf[base + 1] = upperB * cos + upperA * sin;
            }

            // In the remaining stages, each stage halves the span and doubles the group count and
            // the twiddle stride. For N 256, stage 0 has span 64, two groups (upper 256 with lower
            // 192, and upper 128 with lower 64), 16 iterations each, and twiddle index k*8.
            int last = blockSize - 1;
            int stages = LogMath.ilog(last, (byte)0);

            // The loop runs ilog(N - 1) - 3 times. Upper and lower are always even, so each stage
            // reads and writes only odd slots, the ones the earlier passes filled.
            for(int stage = 0; stage < stages - 3; ++stage) {
                int span = blockSize >> stage + 2;
                int stride = 8 << stage;

                for(int group = 0; group < 2 << stage; ++group) {
                    int upper = blockSize - group * 2 * span;
                    int lower = blockSize - (group * 2 + 1) * span;

                    for(int k = 0; k < blockSize >> stage + 4; ++k) {
                        int offset = k * 4;
                        float upperA = buf[upper - 1 - offset];
                        float upperB = buf[upper - 3 - offset];
                        float lowerA = buf[lower - 1 - offset];
                        float lowerB = buf[lower - 3 - offset];
                        buf[upper - 1 - offset] = upperA + lowerA;
                        buf[upper - 3 - offset] = upperB + lowerB;
                        float cos = twiddleA[k * stride];
                        float sin = twiddleA[k * stride + 1];
                        float diffA = upperA - lowerA;
                        float diffB = upperB - lowerB;
                        buf[lower - 1 - offset] = diffA * cos - diffB * sin;
                        buf[lower - 3 - offset] = diffB * cos + diffA * sin;
                    }
                }
            }

            // Reorders 8-float groups by the bit-reverse table, swapping only their odd slots. The
            // test i < reversed swaps each pair once and leaves fixed points alone; groups 0 and
            // eighth - 1 are not visited.
            for(int i = 1; i < eighth - 1; ++i) {
                int reversed = bitRev[i];
                if (i < reversed) {
                    int from = i * 8;
                    int to = reversed * 8;
                    float temp = buf[from + 1];
                    buf[from + 1] = buf[to + 1];
                    buf[to + 1] = temp;
                    temp = buf[from + 3];
                    buf[from + 3] = buf[to + 3];
                    buf[to + 3] = temp;
                    temp = buf[from + 5];
                    buf[from + 5] = buf[to + 5];
                    buf[to + 5] = temp;
                    temp = buf[from + 7];
                    buf[from + 7] = buf[to + 7];
                    buf[to + 7] = temp;
                }
            }

            // Gathers the odd slots into the first half: buf[0] = buf[1], buf[1] = buf[3], buf[2]
            // = buf[5]. Working upward in place is correct because each source index 2i+1 lies
            // beyond every slot written so far.
            for(int i = 0; i < half; ++i) {
                buf[i] = buf[i * 2 + 1];
            }

            // Scatters each run of four from the first half into the upper half in reverse order:
            // two values go to the last quarter and two to the quarter before it. Reads stay below
            // half and writes land at or above it, so no value is read after being overwritten.
            for(int i = 0; i < eighth; ++i) {
                buf[blockSize - 1 - i * 2] = buf[i * 4];
                buf[blockSize - 2 - i * 2] = buf[i * 4 + 1];
                buf[blockSize - quarter - 1 - i * 2] = buf[i * 4 + 2];
                buf[blockSize - quarter - 2 - i * 2] = buf[i * 4 + 3];
            }

            // Combines pair i from the front of the upper half with pair i from its back, rotated
            // by twiddleC, and halves the results. The two regions are the third and fourth
            // quarters, so they never overlap.
            for(int i = 0; i < eighth; ++i) {
                float cos = twiddleC[i * 2];
                float sin = twiddleC[i * 2 + 1];
                float re0 = buf[half + i * 2];
                float im0 = buf[half + i * 2 + 1];
                float re1 = buf[blockSize - 2 - i * 2];
                float im1 = buf[blockSize - 1 - i * 2];
                float diff = re0 - re1;
                float sum = im0 + im1;
                float rotated = sin * diff + cos * sum;
                float total = re0 + re1;
                buf[half + i * 2] = 0.5F * (total + rotated);
                buf[blockSize - 2 - i * 2] = 0.5F * (total - rotated);
                rotated = sin * sum - cos * diff;
                buf[half + i * 2 + 1] = 0.5F * (im0 - im1 + rotated);
                buf[blockSize - 1 - i * 2] = 0.5F * (-im0 + im1 + rotated);
            }

            // Final rotation by twiddleB: pair i of the upper half yields buf[i] and
            // buf[half-1-i], filling the lower half from both ends while reading only the upper
            // half.
            for(int i = 0; i < quarter; ++i) {
                float cos = twiddleB[i * 2];
                float sin = twiddleB[i * 2 + 1];
                buf[i] = buf[half + i * 2] * cos + buf[half + i * 2 + 1] * sin;
                buf[half - 1 - i] = buf[half + i * 2] * sin - buf[half + i * 2 + 1] * cos;
            }

            // These four copies unfold the half-length result into the full block, and they depend
            // on running in this order. If the lower half starts as quarters A then B, the block
            // ends as B, -reverse(B), -reverse(A), -A.
            for(int i = 0; i < quarter; ++i) {
                buf[blockSize - quarter + i] = -buf[i];
            }

            // The first quarter now takes B from the second quarter.
            for(int i = 0; i < quarter; ++i) {
                buf[i] = buf[quarter + i];
            }

            // Reads the first quarter set by the previous loop, so it must come after that loop.
            for(int i = 0; i < quarter; ++i) {
                buf[quarter + i] = -buf[quarter - i - 1];
            }

            // Reads the last quarter that the first of these four loops filled.
            for(int i = 0; i < quarter; ++i) {
                buf[half + i] = buf[blockSize - i - 1];
            }

            // window the rising and falling slopes
            for(int i = leftStart; i < leftEnd; ++i) {
                // Rising slope: shape is the sine of a ramp offset by half a sample over a quarter
                // turn, and the gain is sin(π/2 · shape²). With leftSize 128 the first sample gets
                // about 0.00006 and the last about 1.0, while samples between leftEnd and half
                // keep gain 1.
                float shape = (float)Math.sin(((double)(i - leftStart) + 0.5D) / (double)leftSize * 0.5D * 3.141592653589793D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }

            // Falling slope: adding π/2 turns the inner sine into a cosine, so with a size of 128
            // the gain falls from about 1.0 at rightStart to about 0.00006 at rightEnd - 1.
            // Samples from rightEnd on are never read, so they are left unwindowed.
            for(int i = rightStart; i < rightEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - rightStart) + 0.5D) / (double)rightSize * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }
        }

        // overlap-add with the previous block
        float[] output = null;
        if (this.prevSize > 0) {
            // The output length is (prevSize + blockSize) / 4, since + binds tighter than >>. A
            // 2048 block followed by a 256 block yields 576 samples, two 2048 blocks yield 1024,
            // and two 256 blocks yield 128.
            output = new float[this.prevSize + blockSize >> 2];
            if (!this.prevZeroFlag) {
                // The previous block's tail starts at its midpoint. In the 2048-then-256 example
                // prevRemainder is 576, so output[0..575] takes prevOutput[1024..1599].
                for(int i = 0; i < this.prevRemainder; ++i) {
                    output[i] += this.prevOutput[(this.prevSize >> 1) + i];
                }
            }

            if (!silent) {
                // The current block's left part is added at the end of output, skipping samples
                // before leftStart. In the same example, i from 0 to 127 lands at 448 to 575,
                // where the previous block's falling slope, prevOutput 1472 to 1599, also lies.
                for(int i = leftStart; i < half; ++i) {
                    output[output.length - half + i] += workBuffer[i];
                }
            }
        }

        // The finished block becomes prevOutput, and the old prevOutput array becomes the static
        // workBuffer for the next decode on any instance, so both arrays must be longBlockSize
        // long.
        float[] previous = this.prevOutput;
        this.prevOutput = workBuffer;
        workBuffer = previous;
        this.prevSize = blockSize;
        // Only the part from half to rightEnd overlaps the next block, so that length is kept as
        // the tail size.
        this.prevRemainder = rightEnd - half;
        this.prevZeroFlag = silent;
        return output;
    }

    /**
     * Performs exactly the steps of decodeAudioBlock on the same shared and instance state, so
     * calling it advances the overlap chain just as that method would.
     */
    float[] decodeAudioBlockAlt(int packetIndex) {
        rebindBitSource(this.packets[packetIndex], 0);
        readBitA();
        int modeBits = LogMath.ilog(modeBlockIndex.length - 1, (byte)0);
        int mode = readBitsPacked(modeBits);
        boolean longBlock = blockFlags[mode];
        boolean prevLong;
        boolean nextLong;
        int blockSize;
        if (longBlock) {
            blockSize = longBlockSize;
        } else {
            blockSize = shortBlockSize;
        }

        if (longBlock) {
            prevLong = readBitA() != 0;
            nextLong = readBitA() != 0;
        } else {
            prevLong = false;
            nextLong = false;
        }

        int half = blockSize >> 1;
        int leftStart;
        int leftEnd;
        int leftSize;
        // With short size 128 and long size 1024, a long block after a short one gets a left slope
        // from 224 to 288, with width 64.
        if (longBlock && !prevLong) {
            int center = blockSize >> 2;
            leftStart = center - (shortBlockSize >> 2);
            leftEnd = center + (shortBlockSize >> 2);
            leftSize = shortBlockSize >> 1;
        } else {
            leftEnd = half;
            leftSize = half;
            leftStart = 0;
        }

        int rightStart;
        int rightEnd;
        int rightSize;
        // For the same sizes, the short right slope runs from 736 to 800.
        if (longBlock && !nextLong) {
            int center = blockSize - (blockSize >> 2);
            rightStart = center - (shortBlockSize >> 2);
            rightEnd = center + (shortBlockSize >> 2);
            rightSize = shortBlockSize >> 1;
        } else {
            rightEnd = blockSize;
            rightSize = half;
            rightStart = half;
        }

        ChannelMapping mapping = mappings[modeBlockIndex[mode]];
        // The mapping's chosen residue entry decides silence before any transform work is done.
        boolean silent = !residues[mapping.residueIds[mapping.residueSlot]].decode();

        for(int index = 0; index < mapping.floorCount; ++index) {
            floors[mapping.floorIds[index]].decodeResidue(workBuffer, half, silent);
        }

        if (!silent) {
            residues[mapping.residueIds[mapping.residueSlot]].apply(workBuffer, half);
        }

        if (silent) {
            for(int i = half; i < blockSize; ++i) {
                workBuffer[i] = 0.0F;
            }
        } else {
            int quarter = blockSize >> 2;
            int eighth = blockSize >> 3;
            float[] buf = workBuffer;

            for(int i = 0; i < half; ++i) {
                buf[i] *= 0.5F;
            }

            for(int i = half; i < blockSize; ++i) {
                buf[i] = -buf[blockSize - i - 1];
            }

            float[] twiddleA;
            if (longBlock) {
                twiddleA = longTwiddleA;
            } else {
                twiddleA = windowTwiddleA;
            }

            float[] twiddleB;
            if (longBlock) {
                twiddleB = longTwiddleB;
            } else {
                twiddleB = windowTwiddleB;
            }

            float[] twiddleC;
            if (longBlock) {
                twiddleC = longTwiddleC;
            } else {
                twiddleC = windowTwiddleC;
            }

            int[] bitRev;
            if (longBlock) {
                bitRev = longBitRev;
            } else {
                bitRev = shortBitRev;
            }

            for(int i = 0; i < quarter; ++i) {
                int base = i * 4;
                float diffA = buf[base] - buf[blockSize - base - 1];
                float diffB = buf[base + 2] - buf[blockSize - base - 3];
                float cos = twiddleA[i * 2];
                float sin = twiddleA[i * 2 + 1];
                buf[blockSize - base - 1] = diffA * cos - diffB * sin;
                buf[blockSize - base - 3] = diffA * sin + diffB * cos;
            }

            for(int i = 0; i < eighth; ++i) {
                int base = i * 4;
                float upperA = buf[half + 3 + base];
                float upperB = buf[half + 1 + base];
                float lowerA = buf[base + 3];
                float lowerB = buf[base + 1];
                buf[half + 3 + base] = upperA + lowerA;
                buf[half + 1 + base] = upperB + lowerB;
                float cos = twiddleA[half - 4 - base];
                float sin = twiddleA[half - 3 - base];
                upperA -= lowerA;
                upperB -= lowerB;
                buf[base + 3] = upperA * cos - upperB * sin;
                buf[base + 1] = upperB * cos + upperA * sin;
            }

            int last = blockSize - 1;
            int stages = LogMath.ilog(last, (byte)0);

            for(int stage = 0; stage < stages - 3; ++stage) {
                int span = blockSize >> stage + 2;
                int stride = 8 << stage;

                for(int group = 0; group < 2 << stage; ++group) {
                    int upper = blockSize - group * 2 * span;
                    int lower = blockSize - (group * 2 + 1) * span;

                    for(int k = 0; k < blockSize >> stage + 4; ++k) {
                        int offset = k * 4;
                        float upperA = buf[upper - 1 - offset];
                        float upperB = buf[upper - 3 - offset];
                        float lowerA = buf[lower - 1 - offset];
                        float lowerB = buf[lower - 3 - offset];
                        buf[upper - 1 - offset] = upperA + lowerA;
                        buf[upper - 3 - offset] = upperB + lowerB;
                        float cos = twiddleA[k * stride];
                        float sin = twiddleA[k * stride + 1];
                        float diffA = upperA - lowerA;
                        float diffB = upperB - lowerB;
                        buf[lower - 1 - offset] = diffA * cos - diffB * sin;
                        buf[lower - 3 - offset] = diffB * cos + diffA * sin;
                    }
                }
            }

            for(int i = 1; i < eighth - 1; ++i) {
                int reversed = bitRev[i];
                if (i < reversed) {
                    int from = i * 8;
                    int to = reversed * 8;
                    float temp = buf[from + 1];
                    buf[from + 1] = buf[to + 1];
                    buf[to + 1] = temp;
                    temp = buf[from + 3];
                    buf[from + 3] = buf[to + 3];
                    buf[to + 3] = temp;
                    temp = buf[from + 5];
                    buf[from + 5] = buf[to + 5];
                    buf[to + 5] = temp;
                    temp = buf[from + 7];
                    buf[from + 7] = buf[to + 7];
                    buf[to + 7] = temp;
                }
            }

            for(int i = 0; i < half; ++i) {
                buf[i] = buf[i * 2 + 1];
            }

            for(int i = 0; i < eighth; ++i) {
                buf[blockSize - 1 - i * 2] = buf[i * 4];
                buf[blockSize - 2 - i * 2] = buf[i * 4 + 1];
                buf[blockSize - quarter - 1 - i * 2] = buf[i * 4 + 2];
                buf[blockSize - quarter - 2 - i * 2] = buf[i * 4 + 3];
            }

            for(int i = 0; i < eighth; ++i) {
                float cos = twiddleC[i * 2];
                float sin = twiddleC[i * 2 + 1];
                float re0 = buf[half + i * 2];
                float im0 = buf[half + i * 2 + 1];
                float re1 = buf[blockSize - 2 - i * 2];
                float im1 = buf[blockSize - 1 - i * 2];
                float diff = re0 - re1;
                float sum = im0 + im1;
                float rotated = sin * diff + cos * sum;
                float total = re0 + re1;
                buf[half + i * 2] = 0.5F * (total + rotated);
                buf[blockSize - 2 - i * 2] = 0.5F * (total - rotated);
                rotated = sin * sum - cos * diff;
                buf[half + i * 2 + 1] = 0.5F * (im0 - im1 + rotated);
                buf[blockSize - 1 - i * 2] = 0.5F * (-im0 + im1 + rotated);
            }

            for(int i = 0; i < quarter; ++i) {
                float cos = twiddleB[i * 2];
                float sin = twiddleB[i * 2 + 1];
                buf[i] = buf[half + i * 2] * cos + buf[half + i * 2 + 1] * sin;
                buf[half - 1 - i] = buf[half + i * 2] * sin - buf[half + i * 2 + 1] * cos;
            }

            for(int i = 0; i < quarter; ++i) {
                buf[blockSize - quarter + i] = -buf[i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[i] = buf[quarter + i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[quarter + i] = -buf[quarter - i - 1];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[half + i] = buf[blockSize - i - 1];
            }

            for(int i = leftStart; i < leftEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - leftStart) + 0.5D) / (double)leftSize * 0.5D * 3.141592653589793D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }

            for(int i = rightStart; i < rightEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - rightStart) + 0.5D) / (double)rightSize * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }
        }

        float[] output = null;
        if (this.prevSize > 0) {
            // With sizes 128 and 1024, a short block after a long one gives (1024 + 128) / 4 = 288
            // samples. Its own samples 0 to 63 land at 224 to 287, over the previous slope at 736
            // to 799.
            output = new float[this.prevSize + blockSize >> 2];
            if (!this.prevZeroFlag) {
                for(int i = 0; i < this.prevRemainder; ++i) {
                    output[i] += this.prevOutput[(this.prevSize >> 1) + i];
                }
            }

            if (!silent) {
                for(int i = leftStart; i < half; ++i) {
                    output[output.length - half + i] += workBuffer[i];
                }
            }
        }

        // Same buffer swap and tail bookkeeping as in decodeAudioBlock.
        float[] previous = this.prevOutput;
        this.prevOutput = workBuffer;
        workBuffer = previous;
        this.prevSize = blockSize;
        this.prevRemainder = rightEnd - half;
        this.prevZeroFlag = silent;
        return output;
    }

    /**
     * This is the decode step toPcm calls, one packet per call, and it carries out the same steps
     * as decodeAudioBlock. After toPcm resets prevSize, the first call returns null and each later
     * call returns the samples completed by its packet.
     */
    float[] decodeAudioBlockRaw(int packetIndex) {
        rebindBitSource(this.packets[packetIndex], 0);
        // Discards the packet's first bit; the mode number follows immediately.
        readBitA();
        int modeBits = LogMath.ilog(modeBlockIndex.length - 1, (byte)0);
        int mode = readBitsPacked(modeBits);
        boolean longBlock = blockFlags[mode];
        boolean prevLong;
        boolean nextLong;
        int blockSize;
        if (longBlock) {
            blockSize = longBlockSize;
        } else {
            blockSize = shortBlockSize;
        }

        if (longBlock) {
            prevLong = readBitA() != 0;
            nextLong = readBitA() != 0;
        } else {
            prevLong = false;
            nextLong = false;
        }

        int half = blockSize >> 1;
        int leftStart;
        int leftEnd;
        int leftSize;
        // Short slopes appear only on long blocks whose neighbour flag is clear; a long block with
        // both flags set gets the plain half-and-half window.
        if (longBlock && !prevLong) {
            int center = blockSize >> 2;
            leftStart = center - (shortBlockSize >> 2);
            leftEnd = center + (shortBlockSize >> 2);
            leftSize = shortBlockSize >> 1;
        } else {
            leftEnd = half;
            leftSize = half;
            leftStart = 0;
        }

        int rightStart;
        int rightEnd;
        int rightSize;
        if (longBlock && !nextLong) {
            int center = blockSize - (blockSize >> 2);
            rightStart = center - (shortBlockSize >> 2);
            rightEnd = center + (shortBlockSize >> 2);
            rightSize = shortBlockSize >> 1;
        } else {
            rightEnd = blockSize;
            rightSize = half;
            rightStart = half;
        }

        ChannelMapping mapping = mappings[modeBlockIndex[mode]];
        // The residue index comes from residueIds[residueSlot] of the mode's mapping, and the same
        // entry is used again for apply.
        boolean silent = !residues[mapping.residueIds[mapping.residueSlot]].decode();

        for(int index = 0; index < mapping.floorCount; ++index) {
            floors[mapping.floorIds[index]].decodeResidue(workBuffer, half, silent);
        }

        if (!silent) {
            residues[mapping.residueIds[mapping.residueSlot]].apply(workBuffer, half);
        }

        // A silent block keeps its place in the chain: prevSize and prevRemainder are still
        // updated, so the next output length is right.
        if (silent) {
            for(int i = half; i < blockSize; ++i) {
                workBuffer[i] = 0.0F;
            }
        } else {
            int quarter = blockSize >> 2;
            int eighth = blockSize >> 3;
            float[] buf = workBuffer;

            for(int i = 0; i < half; ++i) {
                buf[i] *= 0.5F;
            }

            for(int i = half; i < blockSize; ++i) {
                buf[i] = -buf[blockSize - i - 1];
            }

            float[] twiddleA;
            if (longBlock) {
                twiddleA = longTwiddleA;
            } else {
                twiddleA = windowTwiddleA;
            }

            float[] twiddleB;
            if (longBlock) {
                twiddleB = longTwiddleB;
            } else {
                twiddleB = windowTwiddleB;
            }

            float[] twiddleC;
            if (longBlock) {
                twiddleC = longTwiddleC;
            } else {
                twiddleC = windowTwiddleC;
            }

            int[] bitRev;
            if (longBlock) {
                bitRev = longBitRev;
            } else {
                bitRev = shortBitRev;
            }

            for(int i = 0; i < quarter; ++i) {
                int base = i * 4;
                float diffA = buf[base] - buf[blockSize - base - 1];
                float diffB = buf[base + 2] - buf[blockSize - base - 3];
                float cos = twiddleA[i * 2];
                float sin = twiddleA[i * 2 + 1];
                buf[blockSize - base - 1] = diffA * cos - diffB * sin;
                buf[blockSize - base - 3] = diffA * sin + diffB * cos;
            }

            for(int i = 0; i < eighth; ++i) {
                int base = i * 4;
                float upperA = buf[half + 3 + base];
                float upperB = buf[half + 1 + base];
                float lowerA = buf[base + 3];
                float lowerB = buf[base + 1];
                buf[half + 3 + base] = upperA + lowerA;
                buf[half + 1 + base] = upperB + lowerB;
                float cos = twiddleA[half - 4 - base];
                float sin = twiddleA[half - 3 - base];
                upperA -= lowerA;
                upperB -= lowerB;
                buf[base + 3] = upperA * cos - upperB * sin;
                buf[base + 1] = upperB * cos + upperA * sin;
            }

            int last = blockSize - 1;
            int stages = LogMath.ilog(last, (byte)0);

            for(int stage = 0; stage < stages - 3; ++stage) {
                int span = blockSize >> stage + 2;
                int stride = 8 << stage;

                for(int group = 0; group < 2 << stage; ++group) {
                    int upper = blockSize - group * 2 * span;
                    int lower = blockSize - (group * 2 + 1) * span;

                    for(int k = 0; k < blockSize >> stage + 4; ++k) {
                        int offset = k * 4;
                        float upperA = buf[upper - 1 - offset];
                        float upperB = buf[upper - 3 - offset];
                        float lowerA = buf[lower - 1 - offset];
                        float lowerB = buf[lower - 3 - offset];
                        buf[upper - 1 - offset] = upperA + lowerA;
                        buf[upper - 3 - offset] = upperB + lowerB;
                        float cos = twiddleA[k * stride];
                        float sin = twiddleA[k * stride + 1];
                        float diffA = upperA - lowerA;
                        float diffB = upperB - lowerB;
                        buf[lower - 1 - offset] = diffA * cos - diffB * sin;
                        buf[lower - 3 - offset] = diffB * cos + diffA * sin;
                    }
                }
            }

            for(int i = 1; i < eighth - 1; ++i) {
                int reversed = bitRev[i];
                if (i < reversed) {
                    int from = i * 8;
                    int to = reversed * 8;
                    float temp = buf[from + 1];
                    buf[from + 1] = buf[to + 1];
                    buf[to + 1] = temp;
                    temp = buf[from + 3];
                    buf[from + 3] = buf[to + 3];
                    buf[to + 3] = temp;
                    temp = buf[from + 5];
                    buf[from + 5] = buf[to + 5];
                    buf[to + 5] = temp;
                    temp = buf[from + 7];
                    buf[from + 7] = buf[to + 7];
                    buf[to + 7] = temp;
                }
            }

            for(int i = 0; i < half; ++i) {
                buf[i] = buf[i * 2 + 1];
            }

            for(int i = 0; i < eighth; ++i) {
                buf[blockSize - 1 - i * 2] = buf[i * 4];
                buf[blockSize - 2 - i * 2] = buf[i * 4 + 1];
                buf[blockSize - quarter - 1 - i * 2] = buf[i * 4 + 2];
                buf[blockSize - quarter - 2 - i * 2] = buf[i * 4 + 3];
            }

            for(int i = 0; i < eighth; ++i) {
                float cos = twiddleC[i * 2];
                float sin = twiddleC[i * 2 + 1];
                float re0 = buf[half + i * 2];
                float im0 = buf[half + i * 2 + 1];
                float re1 = buf[blockSize - 2 - i * 2];
                float im1 = buf[blockSize - 1 - i * 2];
                float diff = re0 - re1;
                float sum = im0 + im1;
                float rotated = sin * diff + cos * sum;
                float total = re0 + re1;
                buf[half + i * 2] = 0.5F * (total + rotated);
                buf[blockSize - 2 - i * 2] = 0.5F * (total - rotated);
                rotated = sin * sum - cos * diff;
                buf[half + i * 2 + 1] = 0.5F * (im0 - im1 + rotated);
                buf[blockSize - 1 - i * 2] = 0.5F * (-im0 + im1 + rotated);
            }

            for(int i = 0; i < quarter; ++i) {
                float cos = twiddleB[i * 2];
                float sin = twiddleB[i * 2 + 1];
                buf[i] = buf[half + i * 2] * cos + buf[half + i * 2 + 1] * sin;
                buf[half - 1 - i] = buf[half + i * 2] * sin - buf[half + i * 2 + 1] * cos;
            }

            for(int i = 0; i < quarter; ++i) {
                buf[blockSize - quarter + i] = -buf[i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[i] = buf[quarter + i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[quarter + i] = -buf[quarter - i - 1];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[half + i] = buf[blockSize - i - 1];
            }

            for(int i = leftStart; i < leftEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - leftStart) + 0.5D) / (double)leftSize * 0.5D * 3.141592653589793D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }

            for(int i = rightStart; i < rightEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - rightStart) + 0.5D) / (double)rightSize * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }
        }

        float[] output = null;
        if (this.prevSize > 0) {
            // For two consecutive 256 blocks this is 128 samples: the previous block's
            // prevOutput[128..255] fills 0 to 127, and this block's samples 0 to 127 are added at
            // 0 to 127.
            output = new float[this.prevSize + blockSize >> 2];
            if (!this.prevZeroFlag) {
                for(int i = 0; i < this.prevRemainder; ++i) {
                    output[i] += this.prevOutput[(this.prevSize >> 1) + i];
                }
            }

            if (!silent) {
                for(int i = leftStart; i < half; ++i) {
                    output[output.length - half + i] += workBuffer[i];
                }
            }
        }

        // Swapping instead of copying avoids allocating a new block buffer for every packet.
        float[] previous = this.prevOutput;
        this.prevOutput = workBuffer;
        workBuffer = previous;
        this.prevSize = blockSize;
        this.prevRemainder = rightEnd - half;
        this.prevZeroFlag = silent;
        return output;
    }

    /**
     * Carries out the same steps as decodeAudioBlock, including the buffer swap, so the same
     * ordering rules apply.
     */
    float[] decodeAudioBlockCopy(int packetIndex) {
        rebindBitSource(this.packets[packetIndex], 0);
        readBitA();
        int modeBits = LogMath.ilog(modeBlockIndex.length - 1, (byte)0);
        int mode = readBitsPacked(modeBits);
        boolean longBlock = blockFlags[mode];
        boolean prevLong;
        boolean nextLong;
        int blockSize;
        if (longBlock) {
            blockSize = longBlockSize;
        } else {
            blockSize = shortBlockSize;
        }

        if (longBlock) {
            prevLong = readBitA() != 0;
            nextLong = readBitA() != 0;
        } else {
            prevLong = false;
            nextLong = false;
        }

        int half = blockSize >> 1;
        int leftStart;
        int leftEnd;
        int leftSize;
        if (longBlock && !prevLong) {
            int center = blockSize >> 2;
            leftStart = center - (shortBlockSize >> 2);
            leftEnd = center + (shortBlockSize >> 2);
            leftSize = shortBlockSize >> 1;
        } else {
            leftEnd = half;
            leftSize = half;
            leftStart = 0;
        }

        int rightStart;
        int rightEnd;
        int rightSize;
        if (longBlock && !nextLong) {
            int center = blockSize - (blockSize >> 2);
            rightStart = center - (shortBlockSize >> 2);
            rightEnd = center + (shortBlockSize >> 2);
            rightSize = shortBlockSize >> 1;
        } else {
            rightEnd = blockSize;
            rightSize = half;
            rightStart = half;
        }

        ChannelMapping mapping = mappings[modeBlockIndex[mode]];
        boolean silent = !residues[mapping.residueIds[mapping.residueSlot]].decode();

        for(int index = 0; index < mapping.floorCount; ++index) {
            floors[mapping.floorIds[index]].decodeResidue(workBuffer, half, silent);
        }

        if (!silent) {
            residues[mapping.residueIds[mapping.residueSlot]].apply(workBuffer, half);
        }

        if (silent) {
            for(int i = half; i < blockSize; ++i) {
                workBuffer[i] = 0.0F;
            }
        } else {
            int quarter = blockSize >> 2;
            int eighth = blockSize >> 3;
            float[] buf = workBuffer;

            for(int i = 0; i < half; ++i) {
                buf[i] *= 0.5F;
            }

            for(int i = half; i < blockSize; ++i) {
                buf[i] = -buf[blockSize - i - 1];
            }

            float[] twiddleA;
            if (longBlock) {
                twiddleA = longTwiddleA;
            } else {
                twiddleA = windowTwiddleA;
            }

            float[] twiddleB;
            if (longBlock) {
                twiddleB = longTwiddleB;
            } else {
                twiddleB = windowTwiddleB;
            }

            float[] twiddleC;
            if (longBlock) {
                twiddleC = longTwiddleC;
            } else {
                twiddleC = windowTwiddleC;
            }

            int[] bitRev;
            if (longBlock) {
                bitRev = longBitRev;
            } else {
                bitRev = shortBitRev;
            }

            for(int i = 0; i < quarter; ++i) {
                int base = i * 4;
                float diffA = buf[base] - buf[blockSize - base - 1];
                float diffB = buf[base + 2] - buf[blockSize - base - 3];
                float cos = twiddleA[i * 2];
                float sin = twiddleA[i * 2 + 1];
                buf[blockSize - base - 1] = diffA * cos - diffB * sin;
                buf[blockSize - base - 3] = diffA * sin + diffB * cos;
            }

            for(int i = 0; i < eighth; ++i) {
                int base = i * 4;
                float upperA = buf[half + 3 + base];
                float upperB = buf[half + 1 + base];
                float lowerA = buf[base + 3];
                float lowerB = buf[base + 1];
                buf[half + 3 + base] = upperA + lowerA;
                buf[half + 1 + base] = upperB + lowerB;
                float cos = twiddleA[half - 4 - base];
                float sin = twiddleA[half - 3 - base];
                upperA -= lowerA;
                upperB -= lowerB;
                buf[base + 3] = upperA * cos - upperB * sin;
                buf[base + 1] = upperB * cos + upperA * sin;
            }

            int last = blockSize - 1;
            int stages = LogMath.ilog(last, (byte)0);

            for(int stage = 0; stage < stages - 3; ++stage) {
                int span = blockSize >> stage + 2;
                int stride = 8 << stage;

                for(int group = 0; group < 2 << stage; ++group) {
                    int upper = blockSize - group * 2 * span;
                    int lower = blockSize - (group * 2 + 1) * span;

                    for(int k = 0; k < blockSize >> stage + 4; ++k) {
                        int offset = k * 4;
                        float upperA = buf[upper - 1 - offset];
                        float upperB = buf[upper - 3 - offset];
                        float lowerA = buf[lower - 1 - offset];
                        float lowerB = buf[lower - 3 - offset];
                        buf[upper - 1 - offset] = upperA + lowerA;
                        buf[upper - 3 - offset] = upperB + lowerB;
                        float cos = twiddleA[k * stride];
                        float sin = twiddleA[k * stride + 1];
                        float diffA = upperA - lowerA;
                        float diffB = upperB - lowerB;
                        buf[lower - 1 - offset] = diffA * cos - diffB * sin;
                        buf[lower - 3 - offset] = diffB * cos + diffA * sin;
                    }
                }
            }

            for(int i = 1; i < eighth - 1; ++i) {
                int reversed = bitRev[i];
                if (i < reversed) {
                    int from = i * 8;
                    int to = reversed * 8;
                    float temp = buf[from + 1];
                    buf[from + 1] = buf[to + 1];
                    buf[to + 1] = temp;
                    temp = buf[from + 3];
                    buf[from + 3] = buf[to + 3];
                    buf[to + 3] = temp;
                    temp = buf[from + 5];
                    buf[from + 5] = buf[to + 5];
                    buf[to + 5] = temp;
                    temp = buf[from + 7];
                    buf[from + 7] = buf[to + 7];
                    buf[to + 7] = temp;
                }
            }

            for(int i = 0; i < half; ++i) {
                buf[i] = buf[i * 2 + 1];
            }

            for(int i = 0; i < eighth; ++i) {
                buf[blockSize - 1 - i * 2] = buf[i * 4];
                buf[blockSize - 2 - i * 2] = buf[i * 4 + 1];
                buf[blockSize - quarter - 1 - i * 2] = buf[i * 4 + 2];
                buf[blockSize - quarter - 2 - i * 2] = buf[i * 4 + 3];
            }

            for(int i = 0; i < eighth; ++i) {
                float cos = twiddleC[i * 2];
                float sin = twiddleC[i * 2 + 1];
                float re0 = buf[half + i * 2];
                float im0 = buf[half + i * 2 + 1];
                float re1 = buf[blockSize - 2 - i * 2];
                float im1 = buf[blockSize - 1 - i * 2];
                float diff = re0 - re1;
                float sum = im0 + im1;
                float rotated = sin * diff + cos * sum;
                float total = re0 + re1;
                buf[half + i * 2] = 0.5F * (total + rotated);
                buf[blockSize - 2 - i * 2] = 0.5F * (total - rotated);
                rotated = sin * sum - cos * diff;
                buf[half + i * 2 + 1] = 0.5F * (im0 - im1 + rotated);
                buf[blockSize - 1 - i * 2] = 0.5F * (-im0 + im1 + rotated);
            }

            for(int i = 0; i < quarter; ++i) {
                float cos = twiddleB[i * 2];
                float sin = twiddleB[i * 2 + 1];
                buf[i] = buf[half + i * 2] * cos + buf[half + i * 2 + 1] * sin;
                buf[half - 1 - i] = buf[half + i * 2] * sin - buf[half + i * 2 + 1] * cos;
            }

            for(int i = 0; i < quarter; ++i) {
                buf[blockSize - quarter + i] = -buf[i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[i] = buf[quarter + i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[quarter + i] = -buf[quarter - i - 1];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[half + i] = buf[blockSize - i - 1];
            }

            for(int i = leftStart; i < leftEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - leftStart) + 0.5D) / (double)leftSize * 0.5D * 3.141592653589793D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }

            for(int i = rightStart; i < rightEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - rightStart) + 0.5D) / (double)rightSize * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }
        }

        float[] output = null;
        if (this.prevSize > 0) {
            output = new float[this.prevSize + blockSize >> 2];
            // When the previous block was silent, the first prevRemainder outputs stay 0 unless
            // the current block adds into them.
            if (!this.prevZeroFlag) {
                for(int i = 0; i < this.prevRemainder; ++i) {
                    output[i] += this.prevOutput[(this.prevSize >> 1) + i];
                }
            }

            if (!silent) {
                for(int i = leftStart; i < half; ++i) {
                    output[output.length - half + i] += workBuffer[i];
                }
            }
        }

        float[] previous = this.prevOutput;
        this.prevOutput = workBuffer;
        workBuffer = previous;
        this.prevSize = blockSize;
        this.prevRemainder = rightEnd - half;
        this.prevZeroFlag = silent;
        return output;
    }

    /**
     * Same steps as decodeAudioBlock, including the choice of tables by block length and the
     * overlap-add.
     */
    float[] decodeAudioBlockFast(int packetIndex) {
        rebindBitSource(this.packets[packetIndex], 0);
        readBitA();
        int modeBits = LogMath.ilog(modeBlockIndex.length - 1, (byte)0);
        int mode = readBitsPacked(modeBits);
        boolean longBlock = blockFlags[mode];
        boolean prevLong;
        boolean nextLong;
        int blockSize;
        if (longBlock) {
            blockSize = longBlockSize;
        } else {
            blockSize = shortBlockSize;
        }

        if (longBlock) {
            prevLong = readBitA() != 0;
            nextLong = readBitA() != 0;
        } else {
            prevLong = false;
            nextLong = false;
        }

        int half = blockSize >> 1;
        int leftStart;
        int leftEnd;
        int leftSize;
        if (longBlock && !prevLong) {
            int center = blockSize >> 2;
            leftStart = center - (shortBlockSize >> 2);
            leftEnd = center + (shortBlockSize >> 2);
            leftSize = shortBlockSize >> 1;
        } else {
            leftEnd = half;
            leftSize = half;
            leftStart = 0;
        }

        int rightStart;
        int rightEnd;
        int rightSize;
        if (longBlock && !nextLong) {
            int center = blockSize - (blockSize >> 2);
            rightStart = center - (shortBlockSize >> 2);
            rightEnd = center + (shortBlockSize >> 2);
            rightSize = shortBlockSize >> 1;
        } else {
            rightEnd = blockSize;
            rightSize = half;
            rightStart = half;
        }

        ChannelMapping mapping = mappings[modeBlockIndex[mode]];
        // A false decode() result marks the block silent, which skips both the residue apply and
        // the inverse transform.
        boolean silent = !residues[mapping.residueIds[mapping.residueSlot]].decode();

        for(int index = 0; index < mapping.floorCount; ++index) {
            floors[mapping.floorIds[index]].decodeResidue(workBuffer, half, silent);
        }

        if (!silent) {
            residues[mapping.residueIds[mapping.residueSlot]].apply(workBuffer, half);
        }

        if (silent) {
            for(int i = half; i < blockSize; ++i) {
                workBuffer[i] = 0.0F;
            }
        } else {
            int quarter = blockSize >> 2;
            int eighth = blockSize >> 3;
            float[] buf = workBuffer;

            for(int i = 0; i < half; ++i) {
                buf[i] *= 0.5F;
            }

            for(int i = half; i < blockSize; ++i) {
                buf[i] = -buf[blockSize - i - 1];
            }

            float[] twiddleA;
            if (longBlock) {
                twiddleA = longTwiddleA;
            } else {
                twiddleA = windowTwiddleA;
            }

            float[] twiddleB;
            if (longBlock) {
                twiddleB = longTwiddleB;
            } else {
                twiddleB = windowTwiddleB;
            }

            float[] twiddleC;
            if (longBlock) {
                twiddleC = longTwiddleC;
            } else {
                twiddleC = windowTwiddleC;
            }

            int[] bitRev;
            if (longBlock) {
                bitRev = longBitRev;
            } else {
                bitRev = shortBitRev;
            }

            for(int i = 0; i < quarter; ++i) {
                int base = i * 4;
                float diffA = buf[base] - buf[blockSize - base - 1];
                float diffB = buf[base + 2] - buf[blockSize - base - 3];
                float cos = twiddleA[i * 2];
                float sin = twiddleA[i * 2 + 1];
                buf[blockSize - base - 1] = diffA * cos - diffB * sin;
                buf[blockSize - base - 3] = diffA * sin + diffB * cos;
            }

            for(int i = 0; i < eighth; ++i) {
                int base = i * 4;
                float upperA = buf[half + 3 + base];
                float upperB = buf[half + 1 + base];
                float lowerA = buf[base + 3];
                float lowerB = buf[base + 1];
                buf[half + 3 + base] = upperA + lowerA;
                buf[half + 1 + base] = upperB + lowerB;
                float cos = twiddleA[half - 4 - base];
                float sin = twiddleA[half - 3 - base];
                upperA -= lowerA;
                upperB -= lowerB;
                buf[base + 3] = upperA * cos - upperB * sin;
                buf[base + 1] = upperB * cos + upperA * sin;
            }

            int last = blockSize - 1;
            int stages = LogMath.ilog(last, (byte)0);

            for(int stage = 0; stage < stages - 3; ++stage) {
                int span = blockSize >> stage + 2;
                int stride = 8 << stage;

                for(int group = 0; group < 2 << stage; ++group) {
                    int upper = blockSize - group * 2 * span;
                    int lower = blockSize - (group * 2 + 1) * span;

                    for(int k = 0; k < blockSize >> stage + 4; ++k) {
                        int offset = k * 4;
                        float upperA = buf[upper - 1 - offset];
                        float upperB = buf[upper - 3 - offset];
                        float lowerA = buf[lower - 1 - offset];
                        float lowerB = buf[lower - 3 - offset];
                        buf[upper - 1 - offset] = upperA + lowerA;
                        buf[upper - 3 - offset] = upperB + lowerB;
                        float cos = twiddleA[k * stride];
                        float sin = twiddleA[k * stride + 1];
                        float diffA = upperA - lowerA;
                        float diffB = upperB - lowerB;
                        buf[lower - 1 - offset] = diffA * cos - diffB * sin;
                        buf[lower - 3 - offset] = diffB * cos + diffA * sin;
                    }
                }
            }

            for(int i = 1; i < eighth - 1; ++i) {
                int reversed = bitRev[i];
                if (i < reversed) {
                    int from = i * 8;
                    int to = reversed * 8;
                    float temp = buf[from + 1];
                    buf[from + 1] = buf[to + 1];
                    buf[to + 1] = temp;
                    temp = buf[from + 3];
                    buf[from + 3] = buf[to + 3];
                    buf[to + 3] = temp;
                    temp = buf[from + 5];
                    buf[from + 5] = buf[to + 5];
                    buf[to + 5] = temp;
                    temp = buf[from + 7];
                    buf[from + 7] = buf[to + 7];
                    buf[to + 7] = temp;
                }
            }

            for(int i = 0; i < half; ++i) {
                buf[i] = buf[i * 2 + 1];
            }

            for(int i = 0; i < eighth; ++i) {
                buf[blockSize - 1 - i * 2] = buf[i * 4];
                buf[blockSize - 2 - i * 2] = buf[i * 4 + 1];
                buf[blockSize - quarter - 1 - i * 2] = buf[i * 4 + 2];
                buf[blockSize - quarter - 2 - i * 2] = buf[i * 4 + 3];
            }

            for(int i = 0; i < eighth; ++i) {
                float cos = twiddleC[i * 2];
                float sin = twiddleC[i * 2 + 1];
                float re0 = buf[half + i * 2];
                float im0 = buf[half + i * 2 + 1];
                float re1 = buf[blockSize - 2 - i * 2];
                float im1 = buf[blockSize - 1 - i * 2];
                float diff = re0 - re1;
                float sum = im0 + im1;
                float rotated = sin * diff + cos * sum;
                float total = re0 + re1;
                buf[half + i * 2] = 0.5F * (total + rotated);
                buf[blockSize - 2 - i * 2] = 0.5F * (total - rotated);
                rotated = sin * sum - cos * diff;
                buf[half + i * 2 + 1] = 0.5F * (im0 - im1 + rotated);
                buf[blockSize - 1 - i * 2] = 0.5F * (-im0 + im1 + rotated);
            }

            for(int i = 0; i < quarter; ++i) {
                float cos = twiddleB[i * 2];
                float sin = twiddleB[i * 2 + 1];
                buf[i] = buf[half + i * 2] * cos + buf[half + i * 2 + 1] * sin;
                buf[half - 1 - i] = buf[half + i * 2] * sin - buf[half + i * 2 + 1] * cos;
            }

            for(int i = 0; i < quarter; ++i) {
                buf[blockSize - quarter + i] = -buf[i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[i] = buf[quarter + i];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[quarter + i] = -buf[quarter - i - 1];
            }

            for(int i = 0; i < quarter; ++i) {
                buf[half + i] = buf[blockSize - i - 1];
            }

            for(int i = leftStart; i < leftEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - leftStart) + 0.5D) / (double)leftSize * 0.5D * 3.141592653589793D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }

            for(int i = rightStart; i < rightEnd; ++i) {
                float shape = (float)Math.sin(((double)(i - rightStart) + 0.5D) / (double)rightSize * 0.5D * 3.141592653589793D + 1.5707963267948966D);
                buf[i] *= (float)Math.sin(1.5707963267948966D * (double)shape * (double)shape);
            }
        }

        float[] output = null;
        if (this.prevSize > 0) {
            // Each block contributes a quarter of its size: 512 from a previous 2048 block plus 64
            // from a current 256 block.
            output = new float[this.prevSize + blockSize >> 2];
            if (!this.prevZeroFlag) {
                for(int i = 0; i < this.prevRemainder; ++i) {
                    output[i] += this.prevOutput[(this.prevSize >> 1) + i];
                }
            }

            if (!silent) {
                for(int i = leftStart; i < half; ++i) {
                    output[output.length - half + i] += workBuffer[i];
                }
            }
        }

        float[] previous = this.prevOutput;
        this.prevOutput = workBuffer;
        workBuffer = previous;
        this.prevSize = blockSize;
        this.prevRemainder = rightEnd - half;
        this.prevZeroFlag = silent;
        return output;
    }

    /**
     * Loads the shared setup from file 0 of group 0 on first use. It returns false while the
     * archive cannot provide that file, leaving setupLoaded clear so a later call tries again;
     * after success it returns true without touching the archive.
     */
    static boolean ensureSetupLoaded(Archive2 archive) {
        if (!setupLoaded) {
            byte[] setup = archive.getFile(0, 0, -33795315);
            if (setup == null) {
                return false;
            }

            // Parsing finishes before the flag is set, so an exception during parsing leaves the
            // setup to be tried again.
            initDecoderAlt(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Same one-time load as ensureSetupLoaded; all variants share setupLoaded, so whichever runs
     * first does the parse.
     */
    static boolean ensureSetupLoadedAlt(Archive2 archive) {
        if (!setupLoaded) {
            byte[] setup = archive.getFile(0, 0, -2102479830);
            if (setup == null) {
                return false;
            }

            initDecoderAlt(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Same one-time load, sharing the same flag.
     */
    static boolean ensureSetupLoadedB(Archive2 archive) {
        if (!setupLoaded) {
            byte[] setup = archive.getFile(0, 0, -868799643);
            if (setup == null) {
                return false;
            }

            initDecoderAlt(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Same one-time load, sharing the same flag.
     */
    static boolean ensureSetupLoadedC(Archive2 archive) {
        if (!setupLoaded) {
            byte[] setup = archive.getFile(0, 0, 434546485);
            if (setup == null) {
                return false;
            }

            initDecoderAlt(setup);
            setupLoaded = true;
        }

        return true;
    }

    /**
     * Returns a decoder for the given archive file, or null when the setup or the file is not yet
     * available. Setup is checked first; while it is missing, the target file is passed to
     * archive.requestFile and no file data is read.
     */
    static VorbisDecoder fetchDecoder(Archive2 archive, int group, int file) {
        if (!ensureSetupLoaded(archive)) {
            archive.requestFile(group, file, (byte)-31);
            return null;
        } else {
            byte[] data = archive.getFile(group, file, 1052879010);
            // Missing file data also yields null, so the caller cannot tell from the result which
            // of the two was missing.
            return data == null ? null : new VorbisDecoder(data);
        }
    }

    /**
     * Same flow as fetchDecoder, including the ensureSetupLoaded check; only the extra arguments
     * passed to the archive differ.
     */
    static VorbisDecoder fetchDecoderAlt(Archive2 archive, int group, int file) {
        if (!ensureSetupLoaded(archive)) {
            archive.requestFile(group, file, (byte)82);
            return null;
        } else {
            byte[] data = archive.getFile(group, file, 627050257);
            return data == null ? null : new VorbisDecoder(data);
        }
    }

    /**
     * Same flow as fetchDecoder.
     */
    static VorbisDecoder fetchDecoderB(Archive2 archive, int group, int file) {
        if (!ensureSetupLoaded(archive)) {
            archive.requestFile(group, file, (byte)20);
            return null;
        } else {
            byte[] data = archive.getFile(group, file, 899333788);
            return data == null ? null : new VorbisDecoder(data);
        }
    }

    /**
     * Parses the header and packet list with parseHeaderAlt; no decoding happens until toPcm.
     */
    VorbisDecoder(byte[] data) {
        this.parseHeaderAlt(data);
    }

    /**
     * Decodes all packets into one signed 8-bit PCM buffer, possibly over several calls. budget,
     * if given, is a one-element counter of bytes still allowed: each packet's writes reduce it,
     * and the call returns null once it runs out, keeping progress in outputBuffer, outputPos and
     * blockIndex. A null budget decodes everything in one call.
     */
    PcmBuffer toPcm(int[] budget) {
        // A spent budget returns before any state is touched, so a paused decode stays paused.
        if (budget != null && budget[0] <= 0) {
            return null;
        } else {
            // A null outputBuffer means no decode is in progress. prevSize 0 makes the first
            // packet produce no output, and a fresh prevOutput of longBlockSize is needed because
            // decode swaps it with workBuffer.
            if (this.outputBuffer == null) {
                this.prevSize = 0;
                this.prevOutput = new float[longBlockSize];
                this.outputBuffer = new byte[this.outputSize];
                this.outputPos = 0;
                this.blockIndex = 0;
            }

            while(true) {
                // Each iteration decodes one packet. The budget is checked before every packet, so
                // one packet can overshoot it and leave it negative.
                if (this.blockIndex < this.packets.length) {
                    if (budget == null || budget[0] > 0) {
                        float[] samples = this.decodeAudioBlockRaw(this.blockIndex);
                        if (samples != null) {
                            int pos = this.outputPos;
                            int count = samples.length;
                            // Samples past outputSize are dropped, but later packets are still
                            // decoded; this keeps the overlap chain intact while nothing more is
                            // written.
                            if (count > this.outputSize - pos) {
                                count = this.outputSize - pos;
                            }

                            for(int i = 0; i < count; ++i) {
                                // Maps the float range -1..1 onto 0..256: 0.5 gives 192 and -1.0
                                // gives 0. The cast truncates toward zero, so -0.004 gives 127.
                                int sample = (int)(samples[i] * 128.0F + 128.0F);
                                // clamp to 0..255
                                if ((sample & -256) != 0) {
                                    // Any value outside 0..255 has a bit above the low eight set.
                                    // ~sample >> 31 then gives 0 for negatives and -1 for values
                                    // above 255, and -1 stores the same byte as 255. So 1.5 gives
                                    // 320, clamps to -1 and stores 127, while -2.0 gives -128,
                                    // clamps to 0 and stores -128.
                                    sample = ~sample >> 31;
                                }

                                // Subtracting 128 recentres the value to a signed byte, so 0.0
                                // stores 0.
                                this.outputBuffer[pos++] = (byte)(sample - 128);
                            }

                            if (budget != null) {
                                // Only the bytes actually written are charged, so packets that
                                // return null or are clipped away cost nothing.
                                budget[0] -= pos - this.outputPos;
                            }

                            this.outputPos = pos;
                        }

                        // blockIndex advances even when a packet produced no samples, as the first
                        // one always does.
                        ++this.blockIndex;
                        continue;
                    }

                    // The budget ran out with packets still left, so progress is kept and null is
                    // returned.
                    return null;
                }

                // All packets are done: prevOutput is dropped, and outputBuffer is handed to the
                // PcmBuffer and cleared, so a later call decodes from packet 0 again.
                this.prevOutput = null;
                byte[] pcm = this.outputBuffer;
                this.outputBuffer = null;
                return new PcmBuffer(this.channelCount, pcm, this.sampleRate, this.bitrateMax, this.bitrateFlipped);
            }
        }
    }

    /**
     * Same resumable decode as toPcm on the same fields, so calls to the two continue one decode
     * rather than starting a new one.
     */
    PcmBuffer toPcmAlt(int[] budget) {
        if (budget != null && budget[0] <= 0) {
            return null;
        } else {
            if (this.outputBuffer == null) {
                this.prevSize = 0;
                this.prevOutput = new float[longBlockSize];
                this.outputBuffer = new byte[this.outputSize];
                this.outputPos = 0;
                this.blockIndex = 0;
            }

            while(true) {
                if (this.blockIndex < this.packets.length) {
                    if (budget == null || budget[0] > 0) {
                        float[] samples = this.decodeAudioBlockRaw(this.blockIndex);
                        if (samples != null) {
                            int pos = this.outputPos;
                            int count = samples.length;
                            if (count > this.outputSize - pos) {
                                count = this.outputSize - pos;
                            }

                            for(int i = 0; i < count; ++i) {
                                // Same mapping as in toPcm: 0.25 gives 160, which is stored as 32.
                                int sample = (int)(samples[i] * 128.0F + 128.0F);
                                if ((sample & -256) != 0) {
                                    sample = ~sample >> 31;
                                }

                                this.outputBuffer[pos++] = (byte)(sample - 128);
                            }

                            if (budget != null) {
                                budget[0] -= pos - this.outputPos;
                            }

                            this.outputPos = pos;
                        }

                        ++this.blockIndex;
                        continue;
                    }

                    // Returns null with blockIndex pointing at the first packet not yet decoded.
                    return null;
                }

                this.prevOutput = null;
                byte[] pcm = this.outputBuffer;
                this.outputBuffer = null;
                return new PcmBuffer(this.channelCount, pcm, this.sampleRate, this.bitrateMax, this.bitrateFlipped);
            }
        }
    }

    /**
     * Same resumable decode as toPcm. With budget {100} and 256-sample short blocks, the first
     * packet yields nothing and the second writes 128 bytes, driving the budget to -28; the next
     * call then returns null at once.
     */
    PcmBuffer toPcmBuffered(int[] budget) {
        if (budget != null && budget[0] <= 0) {
            return null;
        } else {
            if (this.outputBuffer == null) {
                this.prevSize = 0;
                this.prevOutput = new float[longBlockSize];
                this.outputBuffer = new byte[this.outputSize];
                this.outputPos = 0;
                this.blockIndex = 0;
            }

            while(true) {
                if (this.blockIndex < this.packets.length) {
                    // The budget is checked per packet, not per sample, so any overshoot is at
                    // most one packet's output.
                    if (budget == null || budget[0] > 0) {
                        float[] samples = this.decodeAudioBlockRaw(this.blockIndex);
                        if (samples != null) {
                            int pos = this.outputPos;
                            int count = samples.length;
                            if (count > this.outputSize - pos) {
                                count = this.outputSize - pos;
                            }

                            for(int i = 0; i < count; ++i) {
                                int sample = (int)(samples[i] * 128.0F + 128.0F);
                                if ((sample & -256) != 0) {
                                    sample = ~sample >> 31;
                                }

                                this.outputBuffer[pos++] = (byte)(sample - 128);
                            }

                            if (budget != null) {
                                budget[0] -= pos - this.outputPos;
                            }

                            this.outputPos = pos;
                        }

                        ++this.blockIndex;
                        continue;
                    }

                    return null;
                }

                this.prevOutput = null;
                byte[] pcm = this.outputBuffer;
                this.outputBuffer = null;
                return new PcmBuffer(this.channelCount, pcm, this.sampleRate, this.bitrateMax, this.bitrateFlipped);
            }
        }
    }

    /**
     * Same resumable decode and the same ×128 byte mapping as toPcm.
     */
    PcmBuffer toPcmScaled(int[] budget) {
        if (budget != null && budget[0] <= 0) {
            return null;
        } else {
            if (this.outputBuffer == null) {
                this.prevSize = 0;
                this.prevOutput = new float[longBlockSize];
                this.outputBuffer = new byte[this.outputSize];
                this.outputPos = 0;
                this.blockIndex = 0;
            }

            while(true) {
                if (this.blockIndex < this.packets.length) {
                    if (budget == null || budget[0] > 0) {
                        float[] samples = this.decodeAudioBlockRaw(this.blockIndex);
                        if (samples != null) {
                            int pos = this.outputPos;
                            int count = samples.length;
                            if (count > this.outputSize - pos) {
                                count = this.outputSize - pos;
                            }

                            for(int i = 0; i < count; ++i) {
                                int sample = (int)(samples[i] * 128.0F + 128.0F);
                                // Values from 0 to 255 pass through unchanged; only values outside
                                // that range are pinned to 0 or -1.
                                if ((sample & -256) != 0) {
                                    sample = ~sample >> 31;
                                }

                                this.outputBuffer[pos++] = (byte)(sample - 128);
                            }

                            if (budget != null) {
                                budget[0] -= pos - this.outputPos;
                            }

                            this.outputPos = pos;
                        }

                        ++this.blockIndex;
                        continue;
                    }

                    return null;
                }

                // Releasing prevOutput here means the next call must allocate it again, which the
                // outputBuffer null check does.
                this.prevOutput = null;
                byte[] pcm = this.outputBuffer;
                this.outputBuffer = null;
                return new PcmBuffer(this.channelCount, pcm, this.sampleRate, this.bitrateMax, this.bitrateFlipped);
            }
        }
    }
}
