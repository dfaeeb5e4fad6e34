/*
 * Checks class147.method3860. It takes the first check from GaussianMath.defaultInstance, runs
 * each entry by its type through reflection, and writes the answer to a Buffer: the check's id as
 * an int, then for each entry a status byte, followed by a value where the entry yields one. Each
 * test queues one check built by queueCheck and reads the answer back from its start.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class class147Test {

  /**
   * Public and static so getField finds it and a field read needs no instance; reset to 1234
   * before each test.
   */
  public static int probe;

  /**
   * Public so getMethod finds it; the added "!" shows that the answer carries the call's result,
   * not its argument.
   */
  public static String echo(String text) {
    return text + "!";
  }

  /** A queued check with id 77 and the given entry types, as LandscapeData.readReflectionData stores it. */
  private static ReflectiveTable queueCheck(int... types) {
    ReflectiveTable check = new ReflectiveTable();
    check.size = types.length * 1963175749;
    check.capacity = 77 * 2008937663;
    check.hashes = types;
    check.keys = new int[types.length];
    check.offsets = new int[types.length];
    check.fields = new Field[types.length];
    check.methods = new Method[types.length];
    check.data = new byte[types.length][][];
    // The queue is static and shared, which is why clearQueue empties it before each test.
    GaussianMath.defaultInstance.enqueue(check);
    return check;
  }

  private static Buffer answer() {
    Buffer out = new Buffer(256);
    class147.method3860(out, 0);
    // Writing left the position at the end of the answer; reading starts again from 0.
    out.position = 0;
    return out;
  }

  @Before
  public void clearQueue() {
    GaussianMath.defaultInstance.clear();
    probe = 1234;
  }

  @Test
  public void fieldReadAndFailedEntryAreAnsweredAndTheCheckLeavesTheQueue() throws Exception {
    ReflectiveTable check = queueCheck(0, 0);
    check.fields[0] = class147Test.class.getField("probe");
    // The second entry has no field; its key, -2, comes back as its status byte.
    check.keys[1] = -2;

    Buffer out = answer();

    assertEquals(77, out.readInt(0));
    assertEquals(0, out.readByte(0));
    assertEquals(1234, out.readInt(0));
    assertEquals(-2, out.readByte(0));
    // An answered check is taken off the queue.
    assertNull(GaussianMath.defaultInstance.getFirst());
  }

  @Test
  public void fieldWriteSetsTheValueSent() throws Exception {
    ReflectiveTable check = queueCheck(1);
    check.fields[0] = class147Test.class.getField("probe");
    // For a write entry the value to set is taken from offsets.
    check.offsets[0] = 99;

    Buffer out = answer();

    assertEquals(77, out.readInt(0));
    assertEquals(0, out.readByte(0));
    assertEquals(99, probe);
  }

  @Test
  public void methodCallGetsItsSerializedArgumentsAndSendsAStringResult() throws Exception {
    ReflectiveTable check = queueCheck(3);
    check.methods[0] = class147Test.class.getMethod("echo", String.class);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
      output.writeObject("hi");
    }
    check.data[0] = new byte[][] {bytes.toByteArray()};

    Buffer out = answer();

    assertEquals(77, out.readInt(0));
    // A String result is sent with status 2, then as a string.
    assertEquals(2, out.readByte(0));
    assertEquals("hi!", out.readString(0));
  }

  @Test
  public void anUnreadableArgumentIsAnsweredWithItsErrorCode() throws Exception {
    ReflectiveTable check = queueCheck(3);
    check.methods[0] = class147Test.class.getMethod("echo", String.class);
    // Four bytes that are not a Java serialization stream, so reading the argument fails.
    check.data[0] = new byte[][] {{1, 2, 3, 4}};

    Buffer out = answer();

    assertEquals(77, out.readInt(0));
    assertEquals(-12, out.readByte(0));
  }
}
