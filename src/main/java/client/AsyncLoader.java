/*
 * Runs file reads and writes on one background daemon thread through two locked queues. Callers
 * queue requests with addRequest; run takes each one with pollRequest. A request whose type value
 * reads as 0 writes its bytes to its stream. One that reads as 1 reads bytes from the stream and
 * is queued with addResponse for pollResponse to fetch. Every method locks this object, and the
 * shared status field decides when the worker exits and when waitIdle is woken. The two static
 * helpers build a case-folding character key and encode text as Windows-1252.
 */
package client;

public class AsyncLoader implements Runnable {

	public static BitInput bitInput;

	/**
	 * The single loader whose run method the worker thread executes, whichever object start is
	 * called on.
	 */
	public static final AsyncLoader instance = new AsyncLoader();
	/** The archive of client scripts (12). */
	public static BitInput errorHandler;

	public Thread thread;

	public LinkedDeque requestQueue = new LinkedDeque();

	public LinkedDeque responseQueue = new LinkedDeque();

	/**
	 * Shared lifecycle state, changed only while holding this object's lock; every check reads it
	 * through the same multiplication and compares that product.
	 */
	public int status = 0;

	AsyncLoader() {
	}

	/**
	 * Puts status back to its busy value so that the next tryFinish check fails.
	 */
	public void markActive(byte unused) {
		synchronized (this) {
			this.status = -1408296056;
		}

	}

	/**
	 * Waits at most once, not in a loop, so a spurious wakeup or an interrupt also returns early;
	 * tryFinish's notifyAll is the normal wakeup.
	 */
	public void waitIdle(int unused) {
		synchronized (this) {
			if (this.status * -716912261 != 0) {
				this.status = -2071089741;

				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}

		}
	}

	/**
	 * When the read status is at most one, this zeroes it, wakes any thread in waitIdle and
	 * returns true, which tells run to let the worker thread end.
	 */
	public boolean tryFinish(byte unused) {
		synchronized (this) {
			boolean finished;
			if (this.status * -716912261 <= 1) {
				this.status = 0;
				this.notifyAll();
				finished = true;
			} else {
				finished = false;
			}

			return finished;
		}
	}

	/**
	 * Takes the node returned by next() and unlinks it, so each request is handed out once; on an
	 * exception it reports the error and returns null.
	 */
	public AsyncRequest pollRequest(int unused) {
		synchronized (this) {
			LinkNode node;
			try {
				node = (AsyncRequest) this.requestQueue.next();
			} catch (Exception e) {
				ChannelNode.reportError(null, e, (byte) -93);
				node = null;
			}

			AsyncRequest request;
			if (node == null) {
				request = null;
			} else {
				node.unlink();
				request = (AsyncRequest) node;
			}

			return request;
		}
	}

	/**
	 * Searches the queued requests for a write (type 0) with the same key and stream. It returns
	 * the bytes still waiting to be written, or null if none matches or the walk fails.
	 */
	public byte[] findCachedData(int id, RequestHandler handler, int unused) {
		synchronized (this) {
			try {
				for (AsyncRequest request = (AsyncRequest) this.requestQueue.next(); request != null; request = (AsyncRequest) this.requestQueue.previous()) {
					if (id == request.key && handler == request.stream && 0 == request.length * -1998377733) {
						byte[] data = request.bytes;
						return data;
					}
				}
			} catch (Exception e) {
				ChannelNode.reportError(null, e, (byte) -53);
			}

			return null;
		}
	}

	public void addRequest(AsyncRequest request, int unused) {
		synchronized (this) {
			this.requestQueue.addFirst(request);
		}

	}

	public void incrementStatus(int unused) {
		synchronized (this) {
			this.status += 2071089741;
		}

	}

	/**
	 * Returns the node from peekFirst without unlinking it.
	 */
	public AsyncRequest pollResponse(byte unused) {
		synchronized (this) {
			AsyncRequest response;
			try {
				response = (AsyncRequest) this.responseQueue.peekFirst();
			} catch (Exception e) {
				ChannelNode.reportError(null, e, (byte) -77);
				response = null;
			}

			return response;
		}
	}

	/**
	 * Creates a thread only when the read status is zero; in every case it then sets the busy
	 * value.
	 */
	public void start(byte unused) {
		synchronized (this) {
			if (0 == this.status * -716912261) {
				this.thread = new Thread(instance);
				this.thread.setDaemon(true);
				this.thread.start();
				this.thread.setPriority(5);
			}

			this.status = -1408296056;
		}

	}

	public void addResponse(AsyncRequest response, int unused) {
		synchronized (this) {
			this.responseQueue.addFirst(response);
		}

	}

	/**
	 * Each pass handles one request and then tries to finish. An idle pass sleeps 100 ms before
	 * trying, and incrementStatus moves status a step toward the exit condition. Any exception is
	 * reported and ends the thread.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				AsyncRequest request = this.pollRequest(-2126671026);
				if (request != null) {
					// A request whose type value reads as anything other than 0 or 1 is dropped
					// without producing a response.
					if (0 == request.length * -1998377733) {
						request.stream.write((int) request.key, request.bytes, request.bytes.length, 2110483423);
					} else if (1 == request.length * -1998377733) {
						request.bytes = request.stream.read((int) request.key, (byte) 0);
						this.addResponse(request, 730133754);
					}

					if (this.tryFinish((byte) -22)) {
						return;
					}

					this.markActive((byte) 103);
				} else {
					ThreadUtils.sleep(100L);
					if (this.tryFinish((byte) -79)) {
						return;
					}

					this.incrementStatus(-79871810);
				}
			}
		} catch (Exception e) {
			ChannelNode.reportError(null, e, (byte) -79);
		}
	}

	/**
	 * Folds case and keeps the difference in the low bit: 'a' (97) gives 97 << 4 = 1552, and 'A'
	 * gives ('a' << 4) + 1 = 1553, so upper case sorts right after its lower case form.
	 */
	public static int getCharKey(char ch, int unused, byte unusedByte) {
		return !Character.isUpperCase(ch) && !Character.isTitleCase(ch) ? ch << 4 : (Character.toLowerCase(ch) << 4) + 1;
	}

	/**
	 * Writes exactly end - start bytes into output starting at outputOffset, and returns that
	 * count; the array needs room for all of them.
	 */
	public static int encodeWindows1252(CharSequence text, int start, int end, byte[] output, int outputOffset, int unused) {
		int count = end - start;

		for (int i = 0; i < count; ++i) {
			char ch = text.charAt(i + start);
			// The test ch > 0 leaves char 0 out, so it falls through to '?'. For example 'é' (233)
			// lies in 160..255 and is stored as byte -23.
			if (ch > 0 && ch < 128 || ch >= 160 && ch <= 255) {
				output[outputOffset + i] = (byte) ch;
			} else if (8364 == ch) {
				output[outputOffset + i] = -128;
			} else if (8218 == ch) {
				output[outputOffset + i] = -126;
			} else if (ch == 402) {
				output[outputOffset + i] = -125;
			} else if (8222 == ch) {
				output[outputOffset + i] = -124;
			} else if (ch == 8230) {
				output[outputOffset + i] = -123;
			} else if (ch == 8224) {
				output[outputOffset + i] = -122;
			} else if (8225 == ch) {
				output[outputOffset + i] = -121;
			} else if (ch == 710) {
				output[outputOffset + i] = -120;
			} else if (ch == 8240) {
				output[outputOffset + i] = -119;
			} else if (ch == 352) {
				output[outputOffset + i] = -118;
			} else if (ch == 8249) {
				output[outputOffset + i] = -117;
			} else if (ch == 338) {
				output[outputOffset + i] = -116;
			} else if (ch == 381) {
				output[outputOffset + i] = -114;
			} else if (ch == 8216) {
				output[outputOffset + i] = -111;
			} else if (8217 == ch) {
				output[outputOffset + i] = -110;
			} else if (ch == 8220) {
				output[outputOffset + i] = -109;
			} else if (ch == 8221) {
				output[outputOffset + i] = -108;
			} else if (ch == 8226) {
				output[outputOffset + i] = -107;
			} else if (ch == 8211) {
				output[outputOffset + i] = -106;
			} else if (ch == 8212) {
				output[outputOffset + i] = -105;
			} else if (ch == 732) {
				output[outputOffset + i] = -104;
			} else if (8482 == ch) {
				output[outputOffset + i] = -103;
			} else if (ch == 353) {
				output[outputOffset + i] = -102;
			} else if (ch == 8250) {
				output[outputOffset + i] = -101;
			} else if (339 == ch) {
				output[outputOffset + i] = -100;
			} else if (ch == 382) {
				output[outputOffset + i] = -98;
			} else if (376 == ch) {
				output[outputOffset + i] = -97;
			} else {
				output[outputOffset + i] = 63;
			}
		}

		return count;
	}

}
