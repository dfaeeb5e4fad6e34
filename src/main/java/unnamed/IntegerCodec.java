/*
 * Adapts Integer values to the ValueCodec interface over a ByteReader: each read override returns
 * buffer.readIntValue, and each write path ends in buffer.writeInt. The Object-typed write
 * overrides cast to Integer and go through writeChecked, which rethrows any RuntimeException
 * wrapped by ExceptionWrapper with a label. readValue wraps its read the same way, while read,
 * readAlt and readOther let exceptions pass unchanged.
 */
package unnamed;

final class IntegerCodec implements ValueCodec {

   static Archive archive;

   void writeRaw(Integer value, ByteReader buffer) {
      buffer.writeInt(value, -1837674283);
   }

   void writeDirect(Integer value, ByteReader buffer) {
      buffer.writeInt(value, -1837674283);
   }

   void writeChecked(Integer value, ByteReader buffer, int unused) {
      try {
         buffer.writeInt(value, -1837674283);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ov.ao(" + ')');
      }
   }

   @Override
   public Object readValue(ByteReader buffer, int unused) {
      try {
         return buffer.readIntValue(1149478581);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ov.ah(" + ')');
      }
   }

   @Override
   public Object read(ByteReader buffer) {
      return buffer.readIntValue(1783171281);
   }

   @Override
   public Object readAlt(ByteReader buffer) {
      return buffer.readIntValue(1569437903);
   }

   @Override
   public Object readOther(ByteReader buffer) {
      return buffer.readIntValue(-88730533);
   }

   @Override
   public void write(Object value, ByteReader buffer) {
      // A non-Integer argument fails this cast before writeChecked's try block is entered, so the
      // ClassCastException escapes unwrapped here; writeValue catches and wraps the same failure.
      this.writeChecked((Integer) value, buffer, 1482581103);
   }

   @Override
   public void writeValue(Object value, ByteReader buffer, int unused) {
      try {
         this.writeChecked((Integer) value, buffer, 1482581103);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "ov.al(" + ')');
      }
   }

   @Override
   public void writeAlt(Object value, ByteReader buffer) {
      this.writeChecked((Integer) value, buffer, 1482581103);
   }
}
