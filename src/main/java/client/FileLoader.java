/*
 * Downloads URLs on one low-priority background thread. Callers queue a ResourceRequest2 with
 * requestUrl or requestUrlWithListener, which notify the worker. run polls the queue under the
 * same monitor and waits while it is empty. It fetches each URL with five-second timeouts, stores
 * the whole body in the request's data and marks the request complete. shutdown sets the volatile
 * flag, wakes the worker and joins it.
 */
package client;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

public class FileLoader implements Runnable {
	/**
	 * Volatile so the worker loop sees a shutdown set from another thread.
	 */
	volatile boolean shutdownRequested;
	public Queue requestQueue = new LinkedList<>();
	public Thread workerThread = new Thread(this);

	public FileLoader() {
		workerThread.setPriority(1);
		workerThread.start();
	}

	public ResourceRequest2 requestUrl(URL url, short boot) {
			return requestUrlWithListener(url, null, 460821322);
	}

	public void shutdown(int i) {
		shutdownRequested = true;
		try {
			synchronized (this) {
				this.notify();
			}
			workerThread.join();
		} catch (InterruptedException _ex) {
		}
	}

	public ResourceRequest2 requestUrlWithListener(URL url, ResponseListener listener, int i) {
		ResourceRequest2 request = new ResourceRequest2(url, listener);
		synchronized (this) {
			requestQueue.add(request);
			this.notify();
		}
		return request;
	}

	@SuppressWarnings("resource")
	@Override
	public void run() {
		while (true) {
			if (shutdownRequested) {
				break;
			}
			try {
				ResourceRequest2 meta;
				synchronized (this) {
					meta = (ResourceRequest2) requestQueue.poll();
					if (meta == null) {
						try {
							// Re-checking the flag under the lock keeps the worker from waiting
							// after shutdown has already set it and sent its notify.
							if (!shutdownRequested)
								this.wait();
						} catch (InterruptedException _ex) {
						}
						continue;
					}
				}
				URLConnection connection = null;
				DataInputStream stream = null;
				try {
					connection = meta.url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setUseCaches(false);
					connection.setRequestProperty("Connection", "close");
					connection.setRequestProperty("Accept-Encoding", "identity");
					int fileSize = connection.getContentLength();
					// getContentLength gives -1 when the length is unknown; data is then not
					// assigned, but the request is still marked complete.
					if (fileSize >= 0) {
						byte[] fileData = new byte[fileSize];
						stream = new DataInputStream(connection.getInputStream());
						stream.readFully(fileData);
						meta.data = fileData;
					}
					meta.markComplete((byte) 3);
				} catch (IOException _ex) {
					// A failed fetch is marked complete too, so nothing stays pending on it; data
					// is not assigned.
					meta.markComplete((byte) 3);
				} finally {
					if (stream != null)
						stream.close();
					if (connection != null && connection instanceof HttpURLConnection)
						((HttpURLConnection) connection).disconnect();
				}
			} catch (Exception _ex) {
				// Any other exception is reported, and the loop goes on to the next request.
				ChannelNode.reportError(null, _ex, (byte) -93);
			}
		}
	}
}
