package client;

import java.io.IOException;

public class LoginHandler extends LinkNode {

	public LinkedList2 queue;
	public ModelDefinition config;

	LoginHandler(ModelDefinition config) {
		this.queue = new LinkedList2();
		this.config = config;
	}

	/**
	 * Every entry with boundsX at or below limit is unlinked except the last one. That one is
	 * returned only while boundsX + boundsHeight + contrast still exceeds limit; otherwise it is
	 * unlinked too and the result is null.
	 */
	public FlagHolder pollReady(int limit, short ignored) {
		FlagHolder current = (FlagHolder)this.queue.removeFirst();
		if(current != null && current.boundsX * -945481099 <= limit) {
			for(FlagHolder next = (FlagHolder)this.queue.nextNode(); next != null && next.boundsX * -945481099 <= limit; next = (FlagHolder)this.queue.nextNode()) {
				current.unlink();
				current = next;
			}

			if(current.boundsHeight * 1569478853 + current.boundsX * -945481099 + this.config.contrast * -1754481743 > limit) {
				return current;
			} else {
				current.unlink();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * An entry with the same boundsX is updated in place. Otherwise the new entry is placed next
	 * to the last entry whose boundsX is not above it. The queue holds at most 4 entries: a new
	 * entry with no such neighbour is dropped when 4 exist, otherwise the first entry is removed.
	 */
	public void addEntry(int boundsX, int boundsY, int boundsWidth, int boundsHeight, int ignored) {
		FlagHolder previous = null;
		int count = 0;

		for(FlagHolder entry = (FlagHolder)this.queue.removeFirst(); entry != null; entry = (FlagHolder)this.queue.nextNode()) {
			++count;
			if(entry.boundsX * -945481099 == boundsX) {
				entry.setBounds(boundsX, boundsY, boundsWidth, boundsHeight, (byte) 70);
				return;
			}

			if(entry.boundsX * -945481099 <= boundsX) {
				previous = entry;
			}
		}

		if(previous == null) {
			if(count < 4) {
				this.queue.addFirst(new FlagHolder(boundsX, boundsY, boundsWidth, boundsHeight));
			}
		} else {
			FlagHolder created = new FlagHolder(boundsX, boundsY, boundsWidth, boundsHeight);
			LinkedList2.insertBefore(created, previous);
			if(count >= 4) {
				this.queue.removeFirst().unlink();
			}
		}

	}

	public boolean isEmpty(int ignored) {
		return this.queue.isEmpty();
	}

	public static void sendClientState(boolean enabled, int ignored) {
		if(ConnectionQueue.connection != null) {
			Buffer buffer = null;
			try {
				buffer = new Buffer(4);
			} catch (Exception ex) {
				;
			}

			if(buffer != null) {
				try {
					// The 4-byte message is a status byte, 2 when enabled and 3 otherwise,
					// followed by a 3-byte 0.
					buffer.writeByte(enabled?2:3, 744048723);
					buffer.writeMedium(0, 781331212);
					ConnectionQueue.connection.write(buffer.data, 0, 4);
					return;
				} catch (IOException ex) {
					;
				}
			}

			// Any failure drops the connection
			try {
				ConnectionQueue.connection.close();
			} catch (Exception ex) {
				;
			}

			ConnectionQueue.openAttempts -= 143246477;
			ConnectionQueue.connection = null;
		}

	}

	/**
	 * Restarts the game connection's count of cycles without a packet: while the map loads no
	 * packet is read, and that wait must not count as a silent server (it
	 * runs before each keep-alive of InputController.sendPendingPacket).
	 */
	public static void resetLogin(byte dummy) {
		if(Client.connection != null) {
			Client.connection.idleCycles = 0;
		}
	}
}
