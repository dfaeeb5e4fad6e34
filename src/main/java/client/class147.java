/*
 * Writes the answers into the caller's buffer in entry order. Each entry sends exactly one status
 * byte, followed by its payload when the status is 0. Entries are independent: a failure writes
 * its error code and the loop continues with the next entry. The check leaves the queue only after
 * all its entries are written, so each call answers one check.
 */
package client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The reply to the server's reflection check: the oldest check that LandscapeData
 * .readReflectionData queued (GaussianMath.defaultInstance, one ReflectiveTable each) is answered
 * entry by entry and taken off the queue.
 */
public class class147 {

	class147() {
	}

	/**
	 * Writes the check's id, then one answer per entry: an entry that failed to resolve sends its
	 * negative code (-1 to -5, set when it was read); otherwise code 0 and its result. By the entry
	 * type as it was read: 0 a static int field's value, 1 sets that field to the value sent (no
	 * result), 2 the field's modifiers, 3 calls the static method with the serialized arguments
	 * (result: 0 null, 1 a number as a long, 2 a string, 4 any other object), 4 the method's
	 * modifiers. An error while answering sends a code below -10 by its kind.
	 */
	public static void method3860(Buffer buffer, int dummy) {
		// getFirst only looks at the oldest check; it stays queued until unlink at the end.
		ReflectiveTable check = (ReflectiveTable) GaussianMath.defaultInstance.getFirst();
		// With no check queued, nothing is written, not even an id.
		if (check == null) {
			return;
		}
		// capacity, read through its multiplier, holds the check's id here.
		buffer.writeInt(check.capacity * -644383937, dummy);
		// The entry count is read through its multiplier, so the keys, hashes and other arrays are
		// read only up to that count.
		for (int i = 0; i < check.size * 1735822221; ++i) {
			// A non-zero key is the failure code recorded when the entry was read, and it is sent
			// alone.
			if (check.keys[i] != 0) {
				buffer.writeByte(check.keys[i], dummy);
				continue;
			}
			try {
				// hashes holds each entry's type.
				int type = check.hashes[i];
				if (type == 0) {
					int value = check.fields[i].getInt(null);
					buffer.writeByte(0, dummy);
					buffer.writeInt(value, dummy);
				} else if (type == 1) {
					// For type 1, offsets holds the value that is written into the field.
					check.fields[i].setInt(null, check.offsets[i]);
					buffer.writeByte(0, dummy);
				} else if (type == 2) {
					int modifiers = check.fields[i].getModifiers();
					buffer.writeByte(0, dummy);
					buffer.writeInt(modifiers, dummy);
				} else if (type == 3) {
					Method method = check.methods[i];
					byte[][] serialized = check.data[i];
					Object[] arguments = new Object[serialized.length];
					for (int a = 0; a < serialized.length; ++a) {
						// Each argument is deserialized from its own byte array.
						ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(serialized[a]));
						arguments[a] = input.readObject();
					}
					// A static call, so the receiver is null.
					Object result = method.invoke(null, arguments);
					if (result == null) {
						buffer.writeByte(0, dummy);
					} else if (result instanceof Number) {
						buffer.writeByte(1, dummy);
						buffer.writeLong(((Number) result).longValue());
					} else if (result instanceof String) {
						buffer.writeByte(2, dummy);
						buffer.writeString((String) result, dummy);
					} else {
						// Other objects send only the tag, with no data.
						buffer.writeByte(4, dummy);
					}
				} else if (type == 4) {
					int modifiers = check.methods[i].getModifiers();
					buffer.writeByte(0, dummy);
					buffer.writeInt(modifiers, dummy);
				}
			} catch (ClassNotFoundException e) {
				// Catch order matters: the specific stream exceptions come before IOException, and
				// Exception and Throwable come last.
				buffer.writeByte(-10, dummy);
			} catch (InvalidClassException e) {
				buffer.writeByte(-11, dummy);
			} catch (StreamCorruptedException e) {
				buffer.writeByte(-12, dummy);
			} catch (OptionalDataException e) {
				buffer.writeByte(-13, dummy);
			} catch (IllegalAccessException e) {
				buffer.writeByte(-14, dummy);
			} catch (IllegalArgumentException e) {
				buffer.writeByte(-15, dummy);
			} catch (InvocationTargetException e) {
				buffer.writeByte(-16, dummy);
			} catch (SecurityException e) {
				buffer.writeByte(-17, dummy);
			} catch (IOException e) {
				buffer.writeByte(-18, dummy);
			} catch (NullPointerException e) {
				buffer.writeByte(-19, dummy);
			} catch (Exception e) {
				buffer.writeByte(-20, dummy);
			} catch (Throwable e) {
				buffer.writeByte(-21, dummy);
			}
		}
		// Unlinked even when entries failed, so each check is answered only once.
		check.unlink();
	}
}
