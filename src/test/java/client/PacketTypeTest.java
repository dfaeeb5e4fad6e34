/*
 * Checks the packet tables by reflection and by known cases. Every outgoing PacketType constant
 * must have a distinct opcode below 256 and a size from -2 to 259, and chosen sizes must match
 * what their writers put in. Incoming types are looked up by opcode, with null for an opcode that
 * has none.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketTypeTest {

  /**
   * Both fields are stored so that multiplying by these constants gives the real value.
   */
  private static int opcode(PacketType type) {
    return type.opcode * 1123261555;
  }

  private static int size(PacketType type) {
    return type.size * 269036999;
  }

  @Test
  public void everyOutgoingTypeHasItsOwnOneByteOpcodeAndAValidSize() throws Exception {
    Set<Integer> seen = new HashSet<>();
    int types = 0;
    for (Field field : PacketType.class.getFields()) {
      // Only static fields of type PacketType are counted.
      if (!Modifier.isStatic(field.getModifiers()) || field.getType() != PacketType.class) {
        continue;
      }
      PacketType type = (PacketType) field.get(null);
      types++;
      // Set.add returns false on a repeat, so two types that share an opcode fail with the second
      // field's name.
      assertTrue(field.getName(), seen.add(opcode(type)));
      assertTrue(field.getName(), opcode(type) >= 0 && opcode(type) < 256);
      assertTrue(field.getName(), size(type) >= -2 && size(type) < 260);
    }
    assertTrue(types > 80);
  }

  @Test
  public void sizesComeFromTheWritesAfterCreation() {
    // menu action 5 writes an int, a short (add form), an int and a byte
    assertEquals(11, size(PacketType.PACKET_4218));
    // a camera pitch and yaw, two shorts
    assertEquals(4, size(PacketType.PACKET_4182));
    // the minimap walk leads with its own length byte
    assertEquals(-1, size(PacketType.TYPE_POSITION));
    // a chat message behind a two-byte length
    assertEquals(-2, size(PacketType.STYLED_MESSAGE));
    assertEquals(0, size(PacketType.KEEP_ALIVE));
  }

  @Test
  public void incomingTypesAreFoundByOpcodeOnly() {
    assertSame(ByteBuffer.PLAYER_UPDATE, ByteBuffer.forOpcode(ByteBuffer.PLAYER_UPDATE.id));
    assertSame(ByteBuffer.REBUILD_REGION, ByteBuffer.forOpcode(ByteBuffer.REBUILD_REGION.id));
    assertNotNull(ByteBuffer.forOpcode(ByteBuffer.REFLECTION_CHECK.id));
    // No incoming type has opcode 255, so the lookup gives null rather than throwing.
    assertNull(ByteBuffer.forOpcode(255));
  }
}
