/*
 * Writers and readers share position, and each byte call advances it by one, so fields must be
 * read back in the order and forms they were written. The many one-line methods route to
 * writeByte, readUnsignedByte, readUnsignedShort, readInt, readSmart or readString, so a change to
 * those changes them all. Reads and writes past the end of data throw
 * ArrayIndexOutOfBoundsException; the array never grows. crcTable, encodeChar, decodeChar and
 * lookup are static and hold no per-buffer state.
 */
package client;

import java.math.BigInteger;

/**
 * A byte array with one cursor for reads and writes, big-endian unless a name says otherwise.
 * position is stored times the inverse of 417305937: it is read as position * 417305937 and moved
 * by multiples of -1176972367. The packet forms used by the protocol transform single bytes:
 * "Add" stores value + 128, "Neg" stores -value and "Sub" stores 128 - value.
 */
public class Buffer extends LinkNode {
    /**
     * Either a fresh zeroed array or the caller's own array, which the buffer reads and writes in
     * place.
     */
    public byte[] data;
    /**
     * Zero under the factor is still zero, so both constructors start the cursor at index 0 with
     * no conversion.
     */
    public int position;

    /**
     * Standard CRC-32 table (reflected polynomial 0xEDB88320), one entry per byte value.
     */
    public static int[] crcTable = new int[256];
    /** The login screen's unchecked radio button. */
    public static Sprite sprite;

    static {
        // Each entry runs eight shift steps over one byte value, XORing in the polynomial whenever
        // the bit shifted out is 1; index 0 stays 0.
        for (int i = 0; i < 256; ++i) {
            int crc = i;
            for (int bit = 0; bit < 8; ++bit) {
                if ((crc & 1) == 1) {
                    crc = crc >>> 1 ^ -306674912;
                } else {
                    crc >>>= 1;
                }
            }
            crcTable[i] = crc;
        }
    }

    public Buffer(int size) {
        this.data = new byte[size];
        this.position = 0;
    }

    public Buffer(byte[] data) {
        this.data = data;
        this.position = 0;
    }

    /**
     * The cursor as a plain index.
     */
    public int getOffset() {
        // After one byte, position holds -1176972367 and this returns 1.
        return this.position * 417305937;
    }

    /**
     * Drops the backing array once its bytes have been sent; the buffer is not used again.
     */
    public void releaseArray(byte dummy) {
        this.data = null;
    }

    /**
     * A plain buffer has no bit cursor; PacketBuffer clears its own.
     */
    public void resetBits(byte dummy) {
    }

    // ---- single bytes ----

    public void writeByte(int value, int dummy) {
        // The cursor moves first and the byte goes one below it, so the write lands at the old
        // index; the cast keeps the low 8 bits, so 300 writes 44.
        this.data[(this.position += -1176972367) * 417305937 - 1] = (byte) value;
    }

    public void writeByte(int value, byte dummy) {
        this.writeByte(value, 0);
    }

    /**
     * One byte: OverlayState.draw writes the index of its shape kind with it, ahead of the text.
     */
    public void setColor(int value, int dummy) {
        this.writeByte(value, 0);
    }

    /**
     * Two bytes, high first: its only callers write the 16-bit fields of a MIDI file header.
     */
    public void writeByteValue(int value, byte dummy) {
        this.writeShort(value, 0);
    }

    public void putByte(int value, byte dummy) {
        this.writeByte(value, 0);
    }

    public void writeBoolean(int value, int dummy) {
        this.writeByte(value, 0);
    }

    public void writeFlag(int value, byte dummy) {
        this.writeByte(value, 0);
    }

    public void writeFlags(int value, int dummy) {
        this.writeByte(value, 0);
    }

    /**
     * "Add" form: value + 128.
     */
    public void writeBit(int value, int dummy) {
        this.writeByte(value + 128, 0);
    }

    /**
     * "Neg" form: -value.
     */
    public void writeInvertedByte(int value, int dummy) {
        this.writeByte(-value, 0);
    }

    public void writeByteNegated(int value, byte dummy) {
        this.writeByte(-value, 0);
    }

    /**
     * "Sub" form: 128 - value.
     */
    public void writeFlagByte(int value, byte dummy) {
        this.writeByte(128 - value, 0);
    }

    public void writeByteSubtracted(int value, int dummy) {
        this.writeByte(128 - value, 0);
    }

    public int readUnsignedByte(int dummy) {
        // Masking with 255 gives 0 to 255, so a stored -1 reads as 255.
        return this.data[(this.position += -1176972367) * 417305937 - 1] & 255;
    }

    public int readUnsignedByte(byte dummy) {
        return this.readUnsignedByte(0);
    }

    public int readUByte(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readUByte(byte dummy) {
        return this.readUnsignedByte(0);
    }

    public int readUnsignedByteB(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readUnsignedByteCount(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readUnsignedByteOrInt(byte dummy) {
        return this.readUnsignedByte(0);
    }

    public int readSmallCount(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readByteValue(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readOpcode(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readFlag(int dummy) {
        return this.readUnsignedByte(0);
    }

    public int readFlag(byte dummy) {
        return this.readUnsignedByte(0);
    }

    public int readMarker(int dummy) {
        return this.readUnsignedByte(0);
    }

    /**
     * The container format byte of a reference table.
     */
    public int readFormat(int dummy) {
        return this.readUnsignedByte(0);
    }

    /**
     * "Add" form, the inverse of writeBit.
     */
    public int readUnsignedByteAdd(int dummy) {
        // Stored 130 reads back as 2, stored 0 as 128.
        return this.readUnsignedByte(0) - 128 & 255;
    }

    /**
     * "Neg" form, the inverse of writeInvertedByte.
     */
    public int readUnsignedByteNeg(int dummy) {
        // Stored 254 reads back as 2.
        return -this.readUnsignedByte(0) & 255;
    }

    /**
     * "Sub" form, the inverse of writeFlagByte.
     */
    public int readUnsignedByteSub(int dummy) {
        // Stored 126 reads back as 2.
        return 128 - this.readUnsignedByte(0) & 255;
    }

    public byte readByte(int dummy) {
        // Unlike readUnsignedByte the value keeps its sign, -128 to 127.
        return this.data[(this.position += -1176972367) * 417305937 - 1];
    }

    public byte readByte(byte dummy) {
        return this.readByte(0);
    }

    public byte readSignedByte(int dummy) {
        return this.readByte(0);
    }

    public byte readSignedByte(byte dummy) {
        return this.readByte(0);
    }

    public byte readByteAdd(int dummy) {
        // Stored 130 (byte -126) gives -254, which narrows to 2.
        return (byte) (this.readByte(0) - 128);
    }

    public byte readByteSub(int dummy) {
        return (byte) (128 - this.readByte(0));
    }

    // ---- shorts ----

    public void writeShort(int value, int dummy) {
        // writeByte's cast keeps only bits 8-15 and then 0-7, so values above 65535 lose their top
        // bits.
        this.writeByte(value >> 8, 0);
        this.writeByte(value, 0);
    }

    public void writeShort(int value, byte dummy) {
        this.writeShort(value, 0);
    }

    public void writeShort(int value, short dummy) {
        this.writeShort(value, 0);
    }

    /**
     * High byte, then the low byte in "Add" form.
     */
    public void writeShortA(int value, short dummy) {
        // Value 4660 writes 18, then 52 + 128 = 180.
        this.writeByte(value >> 8, 0);
        this.writeByte(value + 128, 0);
    }

    public void writeShortAdded(int value, int dummy) {
        this.writeShortA(value, (short) 0);
    }

    public void writeShortLE(int value, short dummy) {
        this.writeByte(value, 0);
        this.writeByte(value >> 8, 0);
    }

    public void writeShortLittleEndian(int value, short dummy) {
        this.writeShortLE(value, (short) 0);
    }

    /**
     * Low byte in "Add" form, then the high byte.
     */
    public void writeShortLittleEndianAdded(int value, int dummy) {
        this.writeByte(value + 128, 0);
        this.writeByte(value >> 8, 0);
    }

    public int readUnsignedShort(int dummy) {
        int high = this.readUnsignedByte(0);
        // The high byte comes first: bytes 1 and 44 give 300.
        return (high << 8) + this.readUnsignedByte(0);
    }

    public int readUnsignedShort(byte dummy) {
        return this.readUnsignedShort(0);
    }

    public int readUShort(byte dummy) {
        return this.readUnsignedShort(0);
    }

    public int readUnsignedShortB(byte dummy) {
        return this.readUnsignedShort(0);
    }

    public int readCount(byte dummy) {
        return this.readUnsignedShort(0);
    }

    /**
     * The inverse of writeShortA.
     */
    public int readUnsignedShortAdd(int dummy) {
        int high = this.readUnsignedByte(0);
        // Bytes 18 and 180 give back 4660, since (180 - 128) & 255 is 52.
        return (high << 8) + (this.readUnsignedByte(0) - 128 & 255);
    }

    public int readUnsignedShortAdd(byte dummy) {
        return this.readUnsignedShortAdd(0);
    }

    public int readUnsignedShortLE(int dummy) {
        int low = this.readUnsignedByte(0);
        return low + (this.readUnsignedByte(0) << 8);
    }

    public int readUnsignedShortLE(byte dummy) {
        return this.readUnsignedShortLE(0);
    }

    /**
     * The inverse of writeShortLittleEndianAdded.
     */
    public int readUnsignedShortAddLE(byte dummy) {
        // Low byte first with the +128 undone, then the high byte.
        int low = this.readUnsignedByte(0) - 128 & 255;
        return low + (this.readUnsignedByte(0) << 8);
    }

    /**
     * Signed: 32768 to 65535 come back as -32768 to -1.
     */
    public int readShort(int dummy) {
        int value = this.readUnsignedShort(0);
        // Stored 65535 comes back as -1 and 32768 as -32768.
        if (value > 32767) {
            value -= 65536;
        }
        return value;
    }

    public int readShort(byte dummy) {
        return this.readShort(0);
    }

    // ---- mediums, ints, longs ----

    public int readMedium(int dummy) {
        int high = this.readUnsignedByte(0) << 16;
        int middle = this.readUnsignedByte(0) << 8;
        // Three bytes, high first, into 0 to 16777215; no sign is extended.
        return high + middle + this.readUnsignedByte(0);
    }

    public int readMedium(byte dummy) {
        return this.readMedium(0);
    }

    public int readUnsignedMediumAlt(int dummy) {
        return this.readMedium(0);
    }

    /**
     * The low 24 bits, high byte first.
     */
    public void writeMedium(int value, int dummy) {
        this.writeByte(value >> 16, 0);
        this.writeByte(value >> 8, 0);
        this.writeByte(value, 0);
    }

    public void writeInt(int value, int dummy) {
        this.writeByte(value >> 24, 0);
        this.writeByte(value >> 16, 0);
        this.writeByte(value >> 8, 0);
        this.writeByte(value, 0);
    }

    public void writeInt(int value, byte dummy) {
        this.writeInt(value, 0);
    }

    /**
     * Four bytes like writeInt (the callers share its dummy).
     */
    public void writeVarInt(int value, int dummy) {
        this.writeInt(value, 0);
    }

    public void writeBytes(int value, byte dummy) {
        this.writeInt(value, 0);
    }

    public void writeIntLE(int value, int dummy) {
        this.writeByte(value, 0);
        this.writeByte(value >> 8, 0);
        this.writeByte(value >> 16, 0);
        this.writeByte(value >> 24, 0);
    }

    /**
     * Middle-endian: bits 8-15, 0-7, 24-31, 16-23; readIntME reads it back.
     */
    public void writeSmallInt(int value, int dummy) {
        this.writeByte(value >> 8, 0);
        this.writeByte(value, 0);
        this.writeByte(value >> 24, 0);
        this.writeByte(value >> 16, 0);
    }

    /**
     * The other middle-endian order: bits 16-23, 24-31, 0-7, 8-15.
     */
    public void writeSmallIntLE(int value, int dummy) {
        this.writeByte(value >> 16, 0);
        this.writeByte(value >> 24, 0);
        this.writeByte(value, 0);
        this.writeByte(value >> 8, 0);
    }

    public int readInt(int dummy) {
        // A first byte of 128 or more gives a negative int.
        int value = this.readUnsignedByte(0) << 24;
        value += this.readUnsignedByte(0) << 16;
        value += this.readUnsignedByte(0) << 8;
        return value + this.readUnsignedByte(0);
    }

    public int readInt(byte dummy) {
        return this.readInt(0);
    }

    public int readSignedInt(int dummy) {
        return this.readInt(0);
    }

    public int readValueInt(byte dummy) {
        return this.readInt(0);
    }

    public int readValueAlt(int dummy) {
        return this.readInt(0);
    }

    /**
     * The reference table version.
     */
    public int readVersion(int dummy) {
        return this.readInt(0);
    }

    public int readIntLE(int dummy) {
        int value = this.readUnsignedByte(0);
        value += this.readUnsignedByte(0) << 8;
        value += this.readUnsignedByte(0) << 16;
        return value + (this.readUnsignedByte(0) << 24);
    }

    /**
     * The inverse of writeSmallInt.
     */
    public int readIntME(int dummy) {
        int value = this.readUnsignedByte(0) << 8;
        value += this.readUnsignedByte(0);
        value += this.readUnsignedByte(0) << 24;
        return value + (this.readUnsignedByte(0) << 16);
    }

    public void writeLong(long value) {
        // High 32 bits first, then the low 32.
        this.writeInt((int) (value >> 32), 0);
        this.writeInt((int) value, 0);
    }

    /**
     * The low 48 bits, high byte first.
     */
    public void writeLongMedium(long value) {
        // Shifted down 32 and written as a short, the value gives bits 32-47, the top of the 48.
        this.writeShort((int) (value >> 32), 0);
        this.writeInt((int) value, 0);
    }

    public long readLong(int dummy) {
        // The mask stops readInt's sign from spilling ones into the high 32 bits when a word is
        // negative.
        long high = (long) this.readInt(0) & 4294967295L;
        long low = (long) this.readInt(0) & 4294967295L;
        return (high << 32) + low;
    }

    // ---- smarts and variable-length forms ----

    /**
     * A first byte below 128 is the value (0 to 127), else two bytes hold value + 32768.
     */
    public int readSmart(int dummy) {
        // Peeks without moving the cursor to choose the form: byte 127 reads 127; bytes 128 and
        // 200 read 32968 - 32768 = 200.
        int peek = this.data[this.position * 417305937] & 255;
        return peek < 128 ? this.readUnsignedByte(0) : this.readUnsignedShort(0) - 32768;
    }

    /**
     * Two bytes, unsigned: this overload's callers read what writeShort wrote (PersistentStore).
     */
    public int readSmart(byte dummy) {
        return this.readUnsignedShort(0);
    }

    public int readUShortSmart(byte dummy) {
        return this.readSmart(0);
    }

    public int readUnsignedSmart(int dummy) {
        return this.readSmart(0);
    }

    public int readBit(byte dummy) {
        return this.readSmart(0);
    }

    /**
     * A smart holding id + 1, so 0 gives -1 (none).
     */
    public int readNullableSmart(byte dummy) {
        // Stored 0 gives -1 and 5 gives 4.
        return this.readSmart(0) - 1;
    }

    /**
     * Two bytes for 0 to 32766 (32767 stands for -1), else four bytes with the top bit set.
     */
    public int readLargeSmart(int dummy) {
        // A negative first byte means its top bit is set, marking the four-byte form; the mask
        // clears that bit, leaving 0 to 2^31 - 1.
        if (this.data[this.position * 417305937] < 0) {
            return this.readInt(0) & Integer.MAX_VALUE;
        }
        int value = this.readUnsignedShort(0);
        return value == 32767 ? -1 : value;
    }

    /**
     * Signed smart: one byte for -64 to 63 (stored + 64), else two bytes for -16384 to 16383
     * (stored + 49152).
     */
    public int readSmall(int dummy) {
        int peek = this.data[this.position * 417305937] & 255;
        // Byte 64 reads 0 and byte 0 reads -64; bytes 128 and 0 read 32768 - 49152 = -16384.
        return peek < 128 ? this.readUnsignedByte(0) - 64 : this.readUnsignedShort(0) - 49152;
    }

    /**
     * Seven bits a byte, most significant group first; every byte but the last has bit 7 set.
     */
    public void writeLength(int value, int dummy) {
        // Each test asks whether bits remain above the next 7-bit group, so 300 writes 130 then
        // 44, values from 2^28 take five bytes and so does any negative value.
        if ((value & -128) != 0) {
            if ((value & -16384) != 0) {
                if ((value & -2097152) != 0) {
                    if ((value & -268435456) != 0) {
                        this.writeByte(value >>> 28 | 128, 0);
                    }
                    this.writeByte(value >>> 21 | 128, 0);
                }
                this.writeByte(value >>> 14 | 128, 0);
            }
            this.writeByte(value >>> 7 | 128, 0);
        }
        this.writeByte(value & 127, 0);
    }

    /**
     * The inverse of writeLength.
     */
    public int readVarInt(int dummy) {
        // Signed reads make a continuation byte negative; for 130 then 44, value becomes 2 << 7 =
        // 256 and 256 | 44 = 300.
        int next = this.readByte(0);
        int value = 0;
        while (next < 0) {
            value = (value | next & 127) << 7;
            next = this.readByte(0);
        }
        return value | next;
    }

    public int readVarInt(byte dummy) {
        return this.readVarInt(0);
    }

    /**
     * Writes length as four bytes in front of the length bytes just written (a reserved slot).
     */
    public void writeVarLength(int length, int dummy) {
        // The caller left four bytes free before the length bytes; with position 20 and length 10
        // the length goes to bytes 6 to 9, and the position does not move.
        int at = this.position * 417305937 - length - 4;
        this.data[at] = (byte) (length >> 24);
        this.data[at + 1] = (byte) (length >> 16);
        this.data[at + 2] = (byte) (length >> 8);
        this.data[at + 3] = (byte) length;
    }

    /**
     * Writes length as two bytes in front of the length bytes just written.
     */
    public void writeShortLength(int length, int dummy) {
        // Outside 0 to 65535 it throws IllegalArgumentException and writes nothing.
        if (length >= 0 && length <= 65535) {
            this.data[this.position * 417305937 - length - 2] = (byte) (length >> 8);
            this.data[this.position * 417305937 - length - 1] = (byte) length;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Writes length as one byte in front of the length bytes just written.
     */
    public void writeByteLength(int length, int dummy) {
        if (length >= 0 && length <= 255) {
            // The same rule for one byte, 0 to 255.
            this.data[this.position * 417305937 - length - 1] = (byte) length;
        } else {
            throw new IllegalArgumentException();
        }
    }

    // ---- strings ----

    /**
     * Windows-1252 bytes ended by a zero byte; chars outside the code page become '?'.
     */
    public void writeString(String text, int dummy) {
        // One byte per char through encodeChar, then the zero terminator: "ab" takes three bytes.
        int length = text.length();
        for (int i = 0; i < length; ++i) {
            this.writeByte(encodeChar(text.charAt(i)), 0);
        }
        this.writeByte(0, 0);
    }

    public void putString(String text, int dummy) {
        this.writeString(text, 0);
    }

    public void drawText(String text, int dummy) {
        this.writeString(text, 0);
    }

    /**
     * The inverse of writeString.
     */
    public String readString(int dummy) {
        int start = this.position * 417305937;
        // Advances until past the zero byte, so the terminator is consumed; with no zero byte left
        // the scan runs off the end of data and throws.
        while (this.data[(this.position += -1176972367) * 417305937 - 1] != 0) {
        }
        // The minus one leaves out the terminator, so "ab" and its zero give 2.
        int length = this.position * 417305937 - start - 1;
        char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            chars[i] = decodeChar(this.data[start + i]);
        }
        return new String(chars);
    }

    public String readString(byte dummy) {
        return this.readString(0);
    }

    public String readText(int dummy) {
        return this.readString(0);
    }

    public String getString(int dummy) {
        return this.readString(0);
    }

    public String readValue(int dummy) {
        return this.readString(0);
    }

    /**
     * Skips a string field.
     */
    public void skipField(byte dummy) {
        // The string is built and dropped; only the cursor move matters.
        this.readString(0);
    }

    static int encodeChar(char c) {
        // Chars 1 to 127 and 160 to 255 keep their code; 0 is excluded, so no char can end a
        // string early.
        if (c > 0 && c < 128 || c >= 160 && c <= 255) {
            return c;
        }
        // Otherwise the 32-slot table for bytes 128 to 159 is searched, and a match at slot i
        // writes 128 + i.
        for (int i = 0; i < 32; ++i) {
            if (CharacterTable.windows1252Chars[i] == c && c != 0) {
                return i + 128;
            }
        }
        // No match, the char 0 included, gives 63.
        return 63;
    }

    static char decodeChar(byte value) {
        int code = value & 255;
        if (code >= 128 && code < 160) {
            char mapped = CharacterTable.windows1252Chars[code - 128];
            // A table slot holding 0 decodes as '?'.
            return mapped == 0 ? '?' : mapped;
        }
        // Every other byte is its own code point, 0 to 127 and 160 to 255.
        return (char) code;
    }

    // ---- byte arrays ----

    public void writeBytes(byte[] source, int offset, int length, byte dummy) {
        // Copies source[offset] to source[offset + length - 1], each through writeByte, so the
        // cursor moves length places.
        for (int i = offset; i < offset + length; ++i) {
            this.writeByte(source[i], 0);
        }
    }

    public void readBytes(byte[] dest, int offset, int length, int dummy) {
        for (int i = offset; i < offset + length; ++i) {
            dest[i] = this.readByte(0);
        }
    }

    /**
     * Fills dest from its last slot back to its first.
     */
    public void readBytesReversed(byte[] dest, int offset, int length, int dummy) {
        // The first byte read lands at offset + length - 1 and the last at offset.
        for (int i = offset + length - 1; i >= offset; --i) {
            dest[i] = this.readByte(0);
        }
    }

    // ---- crypto ----

    /**
     * XTEA (32 rounds) over the whole 8-byte blocks from 0 to the position, in place.
     */
    public void xteaEncrypt(int[] key, byte dummy) {
        int end = this.position * 417305937;
        this.position = 0;
        // Only whole blocks change: with 21 bytes, bytes 0 to 15 are enciphered and bytes 16 to 20
        // stay as they were.
        int blocks = end / 8;
        for (int block = 0; block < blocks; ++block) {
            int v0 = this.readInt(0);
            int v1 = this.readInt(0);
            int sum = 0;
            int delta = -1640531527;
            for (int round = 32; round-- > 0; ) {
                // key[sum & 3] before the sum step and key[sum >>> 11 & 3] after it pick the key
                // words for each half round.
                v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
                sum += delta;
                v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ key[sum >>> 11 & 3] + sum;
            }
            // Steps back eight bytes so the two writes replace the block just read.
            this.position -= 8 * -1176972367;
            this.writeInt(v0, 0);
            this.writeInt(v1, 0);
        }
        // Puts the cursor back where it stood before the call.
        this.position = end * -1176972367;
    }

    /**
     * The inverse of xteaEncrypt, over the whole blocks from 0 to the position.
     */
    public void xteaDecrypt(int[] key, int dummy) {
        int end = this.position * 417305937;
        this.position = 0;
        int blocks = end / 8;
        for (int block = 0; block < blocks; ++block) {
            int v0 = this.readInt(0);
            int v1 = this.readInt(0);
            int delta = -1640531527;
            // Starts from the sum that 32 encryption rounds end on, wrapping in 32 bits, and runs
            // the rounds in reverse order.
            int sum = delta * 32;
            for (int round = 32; round-- > 0; ) {
                v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ key[sum >>> 11 & 3] + sum;
                sum -= delta;
                v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
            }
            this.position -= 8 * -1176972367;
            this.writeInt(v0, 0);
            this.writeInt(v1, 0);
        }
        this.position = end * -1176972367;
    }

    /**
     * Replaces the bytes from 0 to the position with (bytes ^ exponent) mod modulus; the position
     * ends after the result. The callers pass the exponent first, then the modulus (the larger
     * number).
     */
    public void encryptRsa(BigInteger exponent, BigInteger modulus, byte dummy) {
        int length = this.position * 417305937;
        this.position = 0;
        byte[] plain = new byte[length];
        this.readBytes(plain, 0, length, 0);
        // BigInteger reads the bytes as a signed two's-complement number and toByteArray returns
        // its shortest form, so the result's length follows its value, not length.
        byte[] result = new BigInteger(plain).modPow(exponent, modulus).toByteArray();
        this.position = 0;
        // The result is written from index 0; bytes beyond it keep their old contents.
        this.writeBytes(result, 0, result.length, (byte) 0);
    }

    // ---- lookups ----

    /**
     * The entry whose id is id, or null.
     */
    public static Ranked lookup(Ranked[] values, int id, int dummy) {
        // A linear scan; the first entry whose getRank equals id wins, so any later duplicate is
        // never returned.
        for (int i = 0; i < values.length; ++i) {
            Ranked value = values[i];
            if (id == value.getRank(0)) {
                return value;
            }
        }
        return null;
    }

    public static Ranked findById(Ranked[] values, int id, int dummy) {
        return lookup(values, id, dummy);
    }

    /**
     * Script trigger types 10 to 17 (world map element ops, enter, leave and hover) carry the
     * element as their first argument instead of a script id.
     */
    public static boolean usesTextureCache(int type, byte dummy) {
        // 10 and 17 give true; 9 and 18 give false.
        return type >= 10 && type <= 17;
    }
}
