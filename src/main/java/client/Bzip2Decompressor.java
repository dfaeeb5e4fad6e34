/*
 * Decompresses bzip2 block data from a byte array into a caller's output array, using one shared
 * stream state. decompress locks that state, loads the input and output buffers and calls decode.
 * decode walks each block in order: the header, the byte map, the selectors and Huffman tables,
 * then Huffman, run and move-to-front decoding into BlockTables.decodeTable. At the end of each
 * block, decode links the table into the inverse Burrows-Wheeler chain and calls decodeBlock,
 * which follows the chain and expands four-byte runs into the output. readBits feeds every step
 * from one big-endian bit buffer, so all reads must happen in stream order.
 */
package client;

public class Bzip2Decompressor {
    /**
     * Single shared stream state; decompress holds its monitor for the whole call, so calls from
     * several threads run one at a time.
     */
    public static Bzip2Decompressor2 state;

    static {
        state = new Bzip2Decompressor2();
    }

    /**
     * Always throws, so the class is used only through its static members.
     */
    Bzip2Decompressor() throws Throwable {
        throw new Error();
    }

    // Writes the run-length decoded bytes of the current block into the output buffer until it is full or the block ends.
    public static void decodeBlock(Bzip2Decompressor2 stream) {
        // Copies the stream fields into locals for the loop and writes them all back at the end,
        // so no other code should read the stream while this runs.
        byte outChar = stream.outChar;
        int outLength = stream.outLength * -34748749;
        int used = stream.blockUsed * -1079169151;
        int previous = stream.previousByte * -1753763163;
        int[] table = BlockTables.decodeTable;
        int position = stream.tablePosition * 1479414967;
        byte[] output = stream.output;
        int outputOffset = stream.outputOffset * 708931623;
        int startRemaining = stream.outputRemaining * -2049583365;
        int remaining = startRemaining;
        // decode primes the first byte and sets blockUsed to 1 before calling, so a block of n
        // entries ends when used reaches n + 1.
        int end = -90036533 * stream.blockLength + 1;

        decode:
        while (true) {
            // outLength is the number of copies of outChar still owed from an earlier call or run;
            // this loop pays them out, and if the output fills it stops with the unpaid count left
            // in outLength.
            if (outLength > 0) {
                while (true) {
                    if (remaining == 0) {
                        break decode;
                    }

                    if (outLength == 1) {
                        break;
                    }

                    output[outputOffset] = outChar;
                    --outLength;
                    ++outputOffset;
                    --remaining;
                }

                output[outputOffset] = outChar;
                ++outputOffset;
                --remaining;
            }

            // Each step follows the chain one link: the low 8 bits of a table entry are the byte,
            // and the rest is the index of the next entry.
            while (true) {
                if (used == end) {
                    outLength = 0;
                    break decode;
                }

                // outChar holds the byte read on the previous step; it is written only once the
                // next byte shows whether a run has started.
                outChar = (byte) previous;
                position = table[position];
                byte current = (byte) (position & 255);
                position >>= 8;
                ++used;
                if (current != previous) {
                    previous = current;
                } else if (used != end) {
                    break;
                }

                if (remaining == 0) {
                    // The output is full with one byte pending, so an outLength of 1 makes the
                    // next call write it first.
                    outLength = 1;
                    break decode;
                }

                output[outputOffset] = outChar;
                ++outputOffset;
                --remaining;
            }

            // Counts the equal bytes seen so far; if the run breaks early, the outer loop writes
            // outChar that many times. Four equal bytes are followed by a count byte: for A A A A
            // 2 B the count gives 2 + 4 = 6 copies of A, and B becomes the new previous byte.
            outLength = 2;
            position = table[position];
            byte current = (byte) (position & 255);
            position >>= 8;
            if (++used != end) {
                if (current != previous) {
                    previous = current;
                } else {
                    outLength = 3;
                    position = table[position];
                    current = (byte) (position & 255);
                    position >>= 8;
                    if (++used != end) {
                        if (current != previous) {
                            previous = current;
                        } else {
                            position = table[position];
                            byte count = (byte) (position & 255);
                            // Reads the byte after the count in the same step, so used advances by
                            // two here.
                            position = table[position >> 8];
                            previous = (byte) (position & 255);
                            position >>= 8;
                            used += 2;
                            outLength = (count & 255) + 4;
                        }
                    }
                }
            }
        }

        // totalOut grows by the number of bytes written in this call.
        stream.totalOut += (startRemaining - remaining) * -1929302639;
        stream.outChar = outChar;
        stream.outLength = -843294597 * outLength;
        stream.blockUsed = 675483777 * used;
        stream.previousByte = 1476977965 * previous;
        BlockTables.decodeTable = table;
        stream.tablePosition = -485160697 * position;
        stream.output = output;
        stream.outputOffset = 869334935 * outputOffset;
        stream.outputRemaining = 671794227 * remaining;
    }

    public static byte readByte(Bzip2Decompressor2 stream) {
        return (byte) readBits(8, stream);
    }

    /**
     * Returns the number of bytes written, computed as outputLength minus the space left. The bit
     * reader is reset before decoding, and the buffer references are cleared afterwards so the
     * shared state does not keep them between calls.
     */
    public static int decompress(byte[] output, int outputLength, byte[] input, int inputLength, int inputOffset) {
        synchronized (state) {
            state.inputBytes = input;
            state.inputOffset = 310336589 * inputOffset;
            state.output = output;
            state.outputOffset = 0;
            state.outputRemaining = 671794227 * outputLength;
            state.bitCount = 0;
            state.bitBuffer = 0;
            state.inputRemaining = 0;
            state.totalOut = 0;
            decode(state);
            int remaining = state.outputRemaining;
            state.inputBytes = null;
            state.output = null;
            return outputLength - -2049583365 * remaining;
        }
    }

    public static byte readBit(Bzip2Decompressor2 stream) {
        return (byte) readBits(1, stream);
    }

    /**
     * Reading starts directly with a block header at the input offset. Decoding goes on until a
     * header's first byte is 23, or until a block stops before its end, which happens when the
     * output space runs out.
     */
    public static void decode(Bzip2Decompressor2 stream) {
        stream.blockSize100k = 200745741;
        // The table is allocated once and reused by every later call.
        if (BlockTables.decodeTable == null) {
            BlockTables.decodeTable = new int[stream.blockSize100k * -994281184];
        }

        blocks:
        while (readByte(stream) != 23) {
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readByte(stream);
            readBit(stream);
            stream.originPointer = 0;
            stream.originPointer = (readByte(stream) & 255 | stream.originPointer * -1131057837 << 8) * -771924261;
            stream.originPointer = (readByte(stream) & 255 | stream.originPointer * -1131057837 << 8) * -771924261;
            stream.originPointer = (readByte(stream) & 255 | stream.originPointer * -1131057837 << 8) * -771924261;

            // Sixteen bits mark which 16-byte ranges are present. Only present ranges carry 16
            // more bits, one per byte value; for example, the bits for range 2 set inUseMap 32 to
            // 47.
            for (int i = 0; i < 16; ++i) {
                if (readBit(stream) == 1) {
                    stream.inUseGroups[i] = true;
                } else {
                    stream.inUseGroups[i] = false;
                }
            }

            for (int i = 0; i < 256; ++i) {
                stream.inUseMap[i] = false;
            }

            for (int i = 0; i < 16; ++i) {
                if (stream.inUseGroups[i]) {
                    for (int j = 0; j < 16; ++j) {
                        if (readBit(stream) == 1) {
                            stream.inUseMap[j + i * 16] = true;
                        }
                    }
                }
            }

            buildSymbolMap(stream);
            // There are two more symbols than bytes in use: 0 and 1 are run symbols, 2 to
            // symbolsInUse are move-to-front positions 1 to symbolsInUse - 1, and symbolsInUse + 1
            // ends the block.
            int alphaSize = stream.symbolsInUse * -966855301 + 2;
            int groupCount = readBits(3, stream);
            int selectorCount = readBits(15, stream);

            // Each selector is written as a unary count of 1 bits ended by a 0; for example, 1 1 0
            // gives 2.
            for (int i = 0; i < selectorCount; ++i) {
                int value = 0;
                while (readBit(stream) != 0) {
                    ++value;
                }

                stream.selectorsBackup[i] = (byte) value;
            }

            // Selectors are move-to-front coded over the table numbers: each value picks a
            // position, and that table is moved to the front and stored. With order 0 1 2, a value
            // of 2 yields table 2 and leaves order 2 0 1.
            byte[] groupOrder = new byte[6];
            for (byte i = 0; i < groupCount; ++i) {
                groupOrder[i] = i;
            }

            for (int i = 0; i < selectorCount; ++i) {
                byte position = stream.selectorsBackup[i];
                byte group = groupOrder[position];
                for (; position > 0; --position) {
                    groupOrder[position] = groupOrder[position - 1];
                }

                groupOrder[0] = group;
                stream.selectors[i] = group;
            }

            for (int table = 0; table < groupCount; ++table) {
                // Code lengths are delta coded. There is a 5-bit start, then for each symbol the
                // bit pair 1 0 adds one and 1 1 subtracts one, until a 0 bit ends that symbol. The
                // running length carries over to the next symbol.
                int length = readBits(5, stream);
                for (int symbol = 0; symbol < alphaSize; ++symbol) {
                    while (readBit(stream) != 0) {
                        if (readBit(stream) == 0) {
                            ++length;
                        } else {
                            --length;
                        }
                    }

                    stream.codeLengths[table][symbol] = (byte) length;
                }
            }

            // The min and max lengths bound the loops in createDecodeTables and give the first
            // read size for each table.
            for (int table = 0; table < groupCount; ++table) {
                byte maxLength = 0;
                byte minLength = 32;
                for (int symbol = 0; symbol < alphaSize; ++symbol) {
                    if (stream.codeLengths[table][symbol] > maxLength) {
                        maxLength = stream.codeLengths[table][symbol];
                    }

                    if (stream.codeLengths[table][symbol] < minLength) {
                        minLength = stream.codeLengths[table][symbol];
                    }
                }

                createDecodeTables(stream.limits[table], stream.bases[table], stream.perms[table],
                        stream.codeLengths[table], minLength, maxLength, alphaSize);
                stream.minLengths[table] = minLength;
            }

            int symbolsInUse = stream.symbolsInUse;

            for (int i = 0; i <= 255; ++i) {
                stream.byteFrequency[i] = 0;
            }

            // Fills the last 256 slots of the 4096-byte buffer with indices 0 to 255, in 16 groups
            // of 16, and records each group's start in groupOffsets. The free space in front lets
            // the front group grow by lowering its offset instead of shifting everything.
            int offset = 4095;
            for (int row = 15; row >= 0; --row) {
                for (int column = 15; column >= 0; --column) {
                    stream.mtfBuffer[offset] = (byte) (row * 16 + column);
                    --offset;
                }

                stream.groupOffsets[row] = offset + 1;
            }

            byte currentGroup = stream.selectors[0];
            int minLength = stream.minLengths[currentGroup];
            int[] limit = stream.limits[currentGroup];
            int[] perm = stream.perms[currentGroup];
            int[] base = stream.bases[currentGroup];
            // Reads minLength bits, then adds one bit at a time until the code is within the limit
            // for its length, and maps it to a symbol through base and perm.
            int code = readBits(minLength, stream);
            int length = minLength;
            while (code > limit[length]) {
                ++length;
                code = code << 1 | readBit(stream);
            }

            int nextSymbol = perm[code - base[length]];
            int selectorIndex = 0;
            // Each selector covers 50 symbols; the symbol just read already used one of the first
            // group's 50.
            int groupRemaining = 49;
            int blockLength = 0;

            while (true) {
                // End of block: build the inverse transform and write the output.
                if (nextSymbol == -966855301 * symbolsInUse + 1) {
                    stream.outLength = 0;
                    stream.outChar = 0;
                    // After the two passes, cumulativeFrequency[b] is the count of all bytes below
                    // b, which is the first sorted position for b.
                    stream.cumulativeFrequency[0] = 0;

                    for (int i = 1; i <= 256; ++i) {
                        stream.cumulativeFrequency[i] = stream.byteFrequency[i - 1];
                    }

                    for (int i = 1; i <= 256; ++i) {
                        stream.cumulativeFrequency[i] += stream.cumulativeFrequency[i - 1];
                    }

                    // Stores, in the upper bits of each sorted position, the index of the entry
                    // that holds that byte. This builds the chain that decodeBlock follows; the
                    // low 8 bits keep the byte.
                    for (int i = 0; i < blockLength; ++i) {
                        byte value = (byte) (BlockTables.decodeTable[i] & 255);
                        BlockTables.decodeTable[stream.cumulativeFrequency[value & 255]] |= i << 8;
                        ++stream.cumulativeFrequency[value & 255];
                    }

                    // Primes the walk: it starts from the entry named by the origin pointer, reads
                    // its first byte into previousByte and counts it as used.
                    stream.tablePosition = (BlockTables.decodeTable[stream.originPointer * -1131057837] >> 8) * -485160697;
                    stream.blockUsed = 0;
                    stream.tablePosition = BlockTables.decodeTable[stream.tablePosition * 1479414967] * -485160697;
                    stream.previousByte = (byte) (stream.tablePosition * 1479414967 & 255) * 1476977965;
                    stream.tablePosition = (stream.tablePosition * 1479414967 >> 8) * -485160697;
                    stream.blockUsed += 675483777;
                    stream.blockLength = 1488555747 * blockLength;
                    decodeBlock(stream);
                    // A block that was fully walked with nothing pending goes on to the next
                    // block; anything else means the output filled, and decoding stops.
                    if (stream.blockLength * -90036533 + 1 == stream.blockUsed * -1079169151
                            && stream.outLength * -34748749 == 0) {
                        continue blocks;
                    }

                    return;
                }

                if (nextSymbol == 0 || nextSymbol == 1) {
                    // Run symbols give a length in bijective base 2: symbol 0 adds the weight and
                    // symbol 1 adds twice the weight, and the weight doubles each step. Starting
                    // at -1 and adding one at the end, the sequence 0 then 1 gives 1 + 4 = 5.
                    int runLength = -1;
                    int weight = 1;

                    while (true) {
                        if (nextSymbol == 0) {
                            runLength = weight * 1 + runLength;
                        } else if (nextSymbol == 1) {
                            runLength = weight * 2 + runLength;
                        }

                        weight *= 2;
                        // Moves to the next selector's table once 50 symbols have been read with
                        // the current one.
                        if (groupRemaining == 0) {
                            ++selectorIndex;
                            groupRemaining = 50;
                            currentGroup = stream.selectors[selectorIndex];
                            minLength = stream.minLengths[currentGroup];
                            limit = stream.limits[currentGroup];
                            perm = stream.perms[currentGroup];
                            base = stream.bases[currentGroup];
                        }

                        --groupRemaining;
                        code = readBits(minLength, stream);
                        length = minLength;
                        while (code > limit[length]) {
                            ++length;
                            code = code << 1 | readBit(stream);
                        }

                        nextSymbol = perm[code - base[length]];
                        if (nextSymbol != 0 && nextSymbol != 1) {
                            break;
                        }
                    }

                    ++runLength;
                    // A run repeats the byte at the front of the move-to-front list without
                    // changing the list.
                    byte value = stream.seqToUnseq[stream.mtfBuffer[stream.groupOffsets[0]] & 255];
                    int symbol = value & 255;
                    stream.byteFrequency[symbol] += runLength;
                    for (; runLength > 0; --runLength) {
                        BlockTables.decodeTable[blockLength] = symbol;
                        ++blockLength;
                    }
                } else {
                    int index = nextSymbol - 1;
                    byte value;
                    // Positions within the front group are shifted up inside it, four slots per
                    // step and then one at a time.
                    if (index < 16) {
                        int start = stream.groupOffsets[0];
                        value = stream.mtfBuffer[start + index];
                        while (index > 3) {
                            int position = start + index;
                            stream.mtfBuffer[position] = stream.mtfBuffer[position - 1];
                            stream.mtfBuffer[position - 1] = stream.mtfBuffer[position - 2];
                            stream.mtfBuffer[position - 2] = stream.mtfBuffer[position - 3];
                            stream.mtfBuffer[position - 3] = stream.mtfBuffer[position - 4];
                            index -= 4;
                        }

                        for (; index > 0; --index) {
                            stream.mtfBuffer[start + index] = stream.mtfBuffer[start + index - 1];
                        }

                        stream.mtfBuffer[start] = value;
                    } else {
                        // Otherwise, the value is taken out of its group, each group ahead of it
                        // passes its last entry to the front of the next group, and the value goes
                        // into the slot freed before group 0. For example, index 37 is row 2,
                        // column 5.
                        int row = index / 16;
                        int position = stream.groupOffsets[row] + index % 16;
                        value = stream.mtfBuffer[position];
                        for (; position > stream.groupOffsets[row]; --position) {
                            stream.mtfBuffer[position] = stream.mtfBuffer[position - 1];
                        }

                        ++stream.groupOffsets[row];
                        for (int i = row; i > 0; --i) {
                            --stream.groupOffsets[i];
                            stream.mtfBuffer[stream.groupOffsets[i]] = stream.mtfBuffer[stream.groupOffsets[i - 1] + 16 - 1];
                        }

                        --stream.groupOffsets[0];
                        stream.mtfBuffer[stream.groupOffsets[0]] = value;
                        // The front of the buffer is used up: move all groups back to the end.
                        if (stream.groupOffsets[0] == 0) {
                            int target = 4095;
                            for (int groupRow = 15; groupRow >= 0; --groupRow) {
                                for (int column = 15; column >= 0; --column) {
                                    stream.mtfBuffer[target] = stream.mtfBuffer[stream.groupOffsets[groupRow] + column];
                                    --target;
                                }

                                stream.groupOffsets[groupRow] = target + 1;
                            }
                        }
                    }

                    int symbol = value & 255;
                    // Counts the decoded byte for the inverse transform and stores it in the low
                    // bits of the next table slot.
                    ++stream.byteFrequency[stream.seqToUnseq[symbol] & 255];
                    BlockTables.decodeTable[blockLength] = stream.seqToUnseq[symbol] & 255;
                    if (groupRemaining == 0) {
                        ++selectorIndex;
                        groupRemaining = 50;
                        currentGroup = stream.selectors[selectorIndex];
                        minLength = stream.minLengths[currentGroup];
                        limit = stream.limits[currentGroup];
                        perm = stream.perms[currentGroup];
                        base = stream.bases[currentGroup];
                    }

                    --groupRemaining;
                    code = readBits(minLength, stream);
                    length = minLength;
                    while (code > limit[length]) {
                        ++length;
                        code = code << 1 | readBit(stream);
                    }

                    nextSymbol = perm[code - base[length]];
                    ++blockLength;
                }
            }
        }
    }

    /**
     * Builds canonical Huffman tables. perm lists symbols ordered by code length, then by symbol
     * number. limit[l] is the largest code of length l, and base[l] is subtracted from a code of
     * length l to give its perm index. For lengths 1, 2, 2 this gives perm 0 1 2, limit[1]=0,
     * limit[2]=3 and base[2]=1, so codes 2 and 3 map to perm slots 1 and 2.
     */
    public static void createDecodeTables(int[] limit, int[] base, int[] perm, byte[] length, int minLength, int maxLength, int alphaSize) {
        int index = 0;

        for (int i = minLength; i <= maxLength; ++i) {
            for (int symbol = 0; symbol < alphaSize; ++symbol) {
                if (i == length[symbol]) {
                    perm[index] = symbol;
                    ++index;
                }
            }
        }

        for (int i = 0; i < 23; ++i) {
            base[i] = 0;
        }

        // base[l+1] counts the codes of length l, so after the prefix sum base[l] is the number of
        // symbols shorter than l. Lengths must stay below 22 to fit the 23-entry arrays.
        for (int i = 0; i < alphaSize; ++i) {
            ++base[length[i] + 1];
        }

        for (int i = 1; i < 23; ++i) {
            base[i] += base[i - 1];
        }

        for (int i = 0; i < 23; ++i) {
            limit[i] = 0;
        }

        int code = 0;

        // The codes of each length follow on from the last code of the length before, shifted left
        // one bit.
        for (int i = minLength; i <= maxLength; ++i) {
            code += base[i + 1] - base[i];
            limit[i] = code - 1;
            code <<= 1;
        }

        for (int i = minLength + 1; i <= maxLength; ++i) {
            base[i] = (limit[i - 1] + 1 << 1) - base[i];
        }
    }

    /**
     * Lists the present bytes in ascending order, so seqToUnseq maps a dense index back to its
     * byte value.
     */
    public static void buildSymbolMap(Bzip2Decompressor2 stream) {
        stream.symbolsInUse = 0;

        for (int symbol = 0; symbol < 256; ++symbol) {
            if (stream.inUseMap[symbol]) {
                stream.seqToUnseq[stream.symbolsInUse * -966855301] = (byte) symbol;
                stream.symbolsInUse += 673751475;
            }
        }
    }

    /**
     * Returns the next count bits, most significant first, refilling one byte at a time until
     * enough are buffered. For example, with 3 bits held and a count of 5, one byte is added for
     * 11 bits and the result is (buffer >> 6) & 31. Only the low bitCount bits of the buffer are
     * ever used.
     */
    public static int readBits(int count, Bzip2Decompressor2 stream) {
        while (stream.bitCount * -439744601 < count) {
            stream.bitBuffer = (stream.bitBuffer * -1464615743 << 8 | stream.inputBytes[stream.inputOffset * -1065403259] & 255) * -162868415;
            stream.bitCount += 1144094904;
            stream.inputOffset += 310336589;
            stream.inputRemaining -= 656126583;
        }

        int buffer = stream.bitBuffer;
        int available = stream.bitCount;
        stream.bitCount -= -930729961 * count;
        return buffer * -1464615743 >> available * -439744601 - count & (1 << count) - 1;
    }
}
