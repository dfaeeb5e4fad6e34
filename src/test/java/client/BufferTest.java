/*
 * Round-trips values through Buffer: each writer is paired with its reader, and reread copies the
 * written bytes into a fresh buffer that reads from offset 0. It also covers the string encoding,
 * length prefixes, XTEA and RSA blocks, the CRC-32 of Checksums and lookup by rank.
 */
package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.zip.CRC32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BufferTest {

  private static Buffer reread(Buffer written) {
    // Only the bytes up to the write offset are copied, so the new buffer holds exactly what was
    // written.
    return new Buffer(Arrays.copyOf(written.data, written.getOffset()));
  }

  @Test
  public void positionIsStoredTimesTheInverseOfItsReadMultiplier() {
    Buffer buffer = new Buffer(16);
    buffer.writeInt(1, 0);
    buffer.writeByte(2, 0);

    // A 4-byte int and one byte make an offset of 5. The raw field is not that offset itself; its
    // product with this constant is, and getOffset returns 5 directly.
    assertEquals(5, buffer.position * 417305937);
    assertEquals(5, buffer.getOffset());
  }

  @Test
  public void fixedWidthNumbersRoundTripInEveryByteOrder() {
    Buffer out = new Buffer(64);
    out.writeShort(-2, 0);
    out.writeShortLE(0x1234, (short) 0);
    out.writeInt(0x89abcdef, 0);
    out.writeIntLE(0x01020304, 0);
    out.writeSmallInt(0x0a0b0c0d, 0);
    out.writeLong(0x0123456789abcdefL);
    out.writeInt(0x00fedcba, 0);

    Buffer in = reread(out);
    assertEquals(-2, in.readShort(0));
    // 0x1234 comes back because writeShortLE and readUnsignedShortLE use the same low-byte-first
    // order.
    assertEquals(0x1234, in.readUnsignedShortLE(0));
    assertEquals(0x89abcdef, in.readInt(0));
    assertEquals(0x01020304, in.readIntLE(0));
    assertEquals(0x0a0b0c0d, in.readIntME(0));
    assertEquals(0x0123456789abcdefL, in.readLong(0));
    // The skipped byte is the top byte, 0x00, of 0x00fedcba, so readMedium reads the remaining
    // three bytes as 0xfedcba.
    in.readByte(0);
    assertEquals(0xfedcba, in.readMedium(0));
  }

  @Test
  public void transformedPacketBytesReadBackToTheirValues() {
    Buffer out = new Buffer(16);
    out.writeBit(200, 0);
    out.writeInvertedByte(7, 0);
    out.writeFlagByte(3, (byte) 0);
    out.writeShortA(40000, (short) 0);
    out.writeShortLittleEndianAdded(513, 0);

    Buffer in = reread(out);
    // Each value is read by the reader that undoes its writer's transform; 200 and 40000 do not
    // fit a signed byte or short, so the test also shows that these reads are unsigned.
    assertEquals(200, in.readUnsignedByteAdd(0));
    assertEquals(7, in.readUnsignedByteNeg(0));
    assertEquals(3, in.readUnsignedByteSub(0));
    assertEquals(40000, in.readUnsignedShortAdd(0));
    assertEquals(513, in.readUnsignedShortAddLE((byte) 0));
  }

  @Test
  public void smartsSwitchWidthAtTheirLimits() {
    // Unsigned smart: 0..127 in one byte, else two bytes (stored + 32768).
    Buffer in = new Buffer(new byte[] {127, (byte) 0x80, (byte) 0x80, (byte) 0xff, (byte) 0xff});
    assertEquals(127, in.readSmart(0));
    // 0x80 0x80 is 0x8080, and minus 32768 that is 128; 0xff 0xff gives 65535 - 32768 = 32767.
    // That uses 1 + 2 + 2 = 5 bytes.
    assertEquals(128, in.readSmart(0));
    assertEquals(32767, in.readSmart(0));
    assertEquals(5, in.getOffset());

    // Signed smart: -64..63 in one byte (stored + 64), else two bytes (stored + 49152).
    Buffer small = new Buffer(new byte[] {0, 127, (byte) 0xbf, (byte) 0xbf, (byte) 0xc0, 0});
    // 0 - 64 = -64 and 127 - 64 = 63; a first byte of 128 or more selects two bytes, so 0xbfbf -
    // 49152 = -65 and 0xc000 - 49152 = 0.
    assertEquals(-64, small.readSmall(0));
    assertEquals(63, small.readSmall(0));
    assertEquals(-65, small.readSmall(0));
    assertEquals(0, small.readSmall(0));
  }

  @Test
  public void variableLengthIntegersRoundTripAcrossGroupBoundaries() {
    // The values sit on either side of 2^7 and 2^14, at 2^21, and at both int extremes, where -1
    // has every bit set.
    int[] values = {0, 127, 128, 16383, 16384, 2097152, Integer.MAX_VALUE, -1};
    Buffer out = new Buffer(64);
    for (int value : values) {
      out.writeLength(value, 0);
    }

    Buffer in = reread(out);
    for (int value : values) {
      assertEquals(value, in.readVarInt(0));
    }
    // Equal offsets show that the reader used exactly as many bytes as the writer wrote.
    assertEquals(out.getOffset(), in.getOffset());
  }

  @Test
  public void stringsUseWindows1252AndEndWithAZeroByte() {
    Buffer out = new Buffer(32);
    out.writeString("a\u20ac\u00e9\u4e00", 0);
    // '€' is 0x80 in Windows-1252 and 'é' is 0xe9; the CJK character has no code there and becomes
    // '?', and a 0 byte ends the string.
    assertArrayEquals(new byte[] {'a', (byte) 0x80, (byte) 0xe9, '?', 0},
        Arrays.copyOf(out.data, out.getOffset()));

    Buffer in = reread(out);
    assertEquals("a\u20ac\u00e9?", in.readString(0));
    // Four characters plus the terminator give offset 5.
    assertEquals(5, in.getOffset());
  }

  @Test
  public void lengthsAreWrittenInFrontOfTheBytesTheyCount() {
    Buffer out = new Buffer(16);
    out.writeByte(9, 0);
    // Moves the write offset two bytes on, leaving room for the length that writeShortLength later
    // puts in front of the int.
    out.position += 2 * -1176972367;
    int start = out.getOffset();
    out.writeInt(7, 0);
    // Offset minus start is the int's 4 bytes; the length lands in the two skipped bytes, as
    // reading back 9, 4, 7 shows.
    out.writeShortLength(out.getOffset() - start, 0);

    Buffer in = reread(out);
    assertEquals(9, in.readUnsignedByte(0));
    assertEquals(4, in.readUnsignedShort(0));
    assertEquals(7, in.readInt(0));
  }

  @Test
  public void xteaEncryptsWholeBlocksInPlaceAndDecryptsBack() {
    int[] key = {1, 2, 3, 4};
    Buffer buffer = new Buffer(20);
    for (int i = 0; i < 20; ++i) {
      buffer.writeByte(i, 0);
    }
    byte[] plain = buffer.data.clone();

    buffer.xteaEncrypt(key, (byte) 0);
    assertEquals(20, buffer.getOffset());
    // Bytes 0 to 15 are two whole 8-byte blocks and change, while the offset stays at 20.
    assertFalse(Arrays.equals(Arrays.copyOf(plain, 16), Arrays.copyOf(buffer.data, 16)));
    // The 4 bytes past the last whole block stay as they were.
    assertArrayEquals(Arrays.copyOfRange(plain, 16, 20), Arrays.copyOfRange(buffer.data, 16, 20));

    buffer.xteaDecrypt(key, 0);
    // Decrypting with the same key restores all 20 bytes.
    assertArrayEquals(plain, buffer.data);
  }

  @Test
  public void rsaBlockDecryptsWithTheMatchingPrivateKey() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
    RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();

    Buffer buffer = new Buffer(200);
    buffer.writeByte(10, 0);
    buffer.writeLong(0x1122334455667788L);
    // The plain block starts with 10, which is positive and nonzero, so BigInteger.toByteArray
    // returns exactly these 9 bytes, with no sign byte added and no leading zero dropped.
    byte[] plain = Arrays.copyOf(buffer.data, buffer.getOffset());

    buffer.encryptRsa(publicKey.getPublicExponent(), publicKey.getModulus(), (byte) 0);
    byte[] cipher = Arrays.copyOf(buffer.data, buffer.getOffset());
    // new BigInteger(cipher) reads the bytes as a signed big-endian number.
    byte[] decrypted = new BigInteger(cipher).modPow(privateKey.getPrivateExponent(), privateKey.getModulus()).toByteArray();
    assertArrayEquals(plain, decrypted);
  }

  @Test
  public void crcTableGivesTheStandardCrc32() {
    byte[] data = "123456789".getBytes();
    CRC32 crc = new CRC32();
    crc.update(data);

    assertEquals((int) crc.getValue(), Checksums.computeCrc32(data, 0, data.length, (byte) 0));
    // 0xcbf43926 is the standard CRC-32 check value of "123456789".
    assertEquals(0xcbf43926, Checksums.computeCrc32(data, 0, data.length, (byte) 0));
  }

  @Test
  public void lookupFindsTheEntryWithThatRank() {
    // Each lambda's rank is the value it returns.
    Ranked one = dummy -> 1;
    Ranked five = dummy -> 5;
    Ranked[] values = {one, five};

    assertSame(five, Buffer.lookup(values, 5, 0));
    // No entry has rank 2, so lookup gives null.
    assertNull(Buffer.lookup(values, 2, 0));
  }
}
