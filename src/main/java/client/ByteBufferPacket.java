/*
 * Keeps bytes in a direct NIO buffer that setBytes allocates to the array's exact length, and
 * getBytes copies the whole capacity back into a new array.
 */
package client;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferPacket extends CameraController {
   public ByteBuffer buffer;

   ByteBufferPacket() {
   }

   @Override
   public byte[] getBytes(int dummy) {
      byte[] bytes = new byte[this.buffer.capacity()];
      ((Buffer) this.buffer).position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   @Override
   public void setBytes(byte[] bytes, int dummy) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      ((Buffer) this.buffer).position(0);
      this.buffer.put(bytes);
   }
}
