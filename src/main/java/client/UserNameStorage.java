package client;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public abstract class UserNameStorage {

	public static BitInput sharedBuffer;

	UserNameStorage() {
	}

	public void onUpdate(int value, int dummy) {
	}

	/** The engine's region call: the surface's update hook (onUpdate). */
	public void setRegion(int region, int dummy) {
		this.onUpdate(region, dummy);
	}

	/** Before a frame of the game view is drawn: hands on whatever the last frame held back. */
	public void method3840(int dummy) {
		this.flushOutput(dummy);
	}

	public void flushOutput(int dummy) {
		this.getRasterizer(1452418301).flush(-1138046139);
		this.getWidgetHolder(-1549716926).render(-1537426342);
	}

	/**
	 * Posts "data1=req" and, once the stream ends, returns the first eight bytes as a long. It
	 * returns 0 on any exception, or when 1000 bytes arrive before the stream ends.
	 */
	public static long readRemoteLong(int dummy) {
		long result = 0L;

		try {
			String baseUrl = GameUrls.getWebsiteUrl("services", false, 1907063041);
			URL url = new URL(baseUrl + "m=accountappeal/login.ws");
			URLConnection connection = url.openConnection();
			connection.setRequestProperty("connection", "close");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(5000);
			OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
			writer.write("data1=req");
			writer.flush();
			InputStream input = connection.getInputStream();
			Buffer buffer = new Buffer(new byte[1000]);

			do {
				int read = input.read(buffer.data, buffer.position * 417305937, 1000 - buffer.position * 417305937);
				if (read == -1) {
					// The offset is rewound so the long is read from the start of the buffer.
					buffer.position = 0;
					result = buffer.readLong(2102638773);
					return result;
				}

				buffer.position += -1176972367 * read;
			} while(buffer.position * 417305937 < 1000);

			result = 0L;
		} catch (Exception e) {
			result = 0L;
		}

		return result;
	}

	// Cosine interpolation between the two values.
	public static int blendChannels(int from, int to, int step, int steps, int dummy) {
		// Subtraction happens before the shift, so the weight is half of (65536 - cos), in 16-bit
		// fixed point. A steps value of 0 throws ArithmeticException.
		int weight = 65536 - AbstractRasterizer.cosTable[step * 1024 / steps] >> 1;
		return (weight * to >> 16) + ((65536 - weight) * from >> 16);
	}

	/**
	 * Sends securely only when the banner's loader is ready (transactions are pending: the
	 * pending-transactions screen then comes before the connection), and plainly otherwise or when
	 * there is no banner (with the engine's session token, GameEngine.sessionToken as stored). A
	 * banner without a loader returns before any final state change.
	 */
	public static void sendMessage(String message, int sessionToken, int dummy) {
		BannerAd banner = Client.engine.getPlatform((byte) 1).getBannerAd(-2079703302);
		if (banner != null) {
			if (LoginState.screen * -1161121553 != 20) {
				LoginState.screen = 1606539564;
				banner.setRate(596438103);
			}

			FontLoader loader = banner.getFont(-1730870193);
			if (loader == null) {
				return;
			}

			if (loader.isReady((byte)12)) {
				LoginLogoSprite.sender.sendSecure(message, -1781172951);
				// Transactions are pending: the pending-transactions screen (16) offers to apply them.
				LoginState.screen = 16 * 1368817167;
				return;
			} else {
				LoginLogoSprite.sender.sendPlain(message, sessionToken, -170724999);
			}
		} else {
			LoginLogoSprite.sender.sendPlain(message, sessionToken, -1732343169);
		}

		LoginState.screen = -1557332962;
		SoundSequence.setCursorMode(false, -1827879726);
		RasterHelper.setState(20, -2001647851);
	}

	/** Presents the whole canvas with its top left corner at x, y. */
	public void drawAt(int x, int y, byte dummy) {
		ActiveWidgetHolder holder = this.getWidgetHolder(-1549716926);
		this.drawRegion(x, y, holder.width * 2123271805, holder.height * -1771958149, 0);
	}

	public abstract void setScale(float scale, int dummy);

	public abstract AbstractRasterizer getRasterizer(int dummy);

	public abstract void fill(int first, int second, int third);

	public abstract ActiveWidgetHolder getWidgetHolder(int dummy);

	public abstract SceneHelper getScene(byte dummy);

	public abstract void reset(short dummy);

	public abstract void resize(int width, int height, int dummy);

	public abstract void drawRegion(int x, int y, int width, int height, int dummy);
}
