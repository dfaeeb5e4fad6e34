/*
 * Tracks one on/off value and a dirty flag. method7805 sets the value from the frame, method8984
 * writes it into a buffer, and method8977 clears the flag once the report has gone out. method7764
 * resets the shared instance in class219.
 */
package client;

/**
 * Whether the client's sound output is on (the platform allows sound and the output is not
 * driven from the frame instead), kept each frame by Client.renderFrame, and the change that waits
 * to be reported to the server (Client's game tick sends it in PACKET_4147). The frame gives
 * it the on state and the tick sends it once per change.
 */
public class class323 {

	public boolean active;

	/** A change of active waits to be sent. */
	public boolean field4392;

	public void method7805(boolean active, int dummy) {
		// Only a real change marks the report: setting true twice in a row leaves the flag as the
		// first call left it.
		if (active != this.active) {
			this.active = active;
			this.field4392 = true;
		}
	}

	/** The report: 1 when on, 0 when off. */
	public void method8984(Buffer buffer, int dummy) {
		buffer.writeByte(this.active ? 1 : 0, dummy);
	}

	/** The report went out. */
	public void method8977(int dummy) {
		this.field4392 = false;
	}

	/** On shutdown: the output is off, with nothing left to send. */
	public static void method7764(int dummy) {
		class219.field2854.active = false;
		class219.field2854.field4392 = false;
	}
}
