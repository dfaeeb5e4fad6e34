/*
 * Adapts Long values to ValueCodec over a ByteReader: reads return buffer.readLongValue and writes
 * end in buffer.writeLong. The Object-typed write overrides cast to Long and call writeChecked,
 * which wraps any RuntimeException via ExceptionWrapper. readValue and writeValue also wrap, each
 * with its own label, while read, readAlt, readOther and writeRaw let exceptions pass unchanged.
 */
package unnamed;

final class LongCodec implements ValueCodec {

   void writeRaw(Long value, ByteReader buffer) {
      buffer.writeLong(value);
   }

   void writeChecked(Long value, ByteReader buffer, int unused) {
      try {
         buffer.writeLong(value);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "om.ao(" + ')');
      }
   }

   @Override
   public Object readValue(ByteReader buffer, int unused) {
      try {
         return buffer.readLongValue(2011342866);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "om.ah(" + ')');
      }
   }

   @Override
   public Object read(ByteReader buffer) {
      return buffer.readLongValue(2048945535);
   }

   @Override
   public Object readAlt(ByteReader buffer) {
      return buffer.readLongValue(1964011618);
   }

   @Override
   public Object readOther(ByteReader buffer) {
      return buffer.readLongValue(1906562637);
   }

   @Override
   public void write(Object value, ByteReader buffer) {
      // A value that is not a Long fails this cast outside any try block, so the
      // ClassCastException reaches the caller unwrapped.
      this.writeChecked((Long) value, buffer, -1447747123);
   }

   @Override
   public void writeValue(Object value, ByteReader buffer, int unused) {
      try {
         this.writeChecked((Long) value, buffer, -1305051061);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "om.al(" + ')');
      }
   }

   @Override
   public void writeAlt(Object value, ByteReader buffer) {
      this.writeChecked((Long) value, buffer, -1932775496);
   }
}
