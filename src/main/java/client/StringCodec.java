/*
 * Implements ValueCodec for strings using Buffer's getString and putString. write casts its Object
 * argument, so passing a non-String throws a ClassCastException.
 */
package client;

public class StringCodec implements ValueCodec {
	StringCodec() {
	}

	@Override
	public Object read(Buffer buffer, int junk) {
		String value = buffer.getString(-820755116);
		return value;
	}

	@Override
	public void write(Object value, Buffer buffer, int junk) {
		this.writeString((String)value, buffer, -925890813);
	}

	public void writeString(String value, Buffer buffer, int junk) {
		buffer.putString(value, 759543328);
	}
}
