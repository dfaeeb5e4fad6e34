package client;

import com.battlescape.oldscape.android.R;
import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

import java.io.File;
import java.util.Map;

public abstract class Platform implements PlatformBase {
	/**
	 * One shared array is returned to every caller, so writing to it changes what later callers
	 * see.
	 */
	public static final int[] EMPTY_INTS = new int[] { 0, 0 };

	protected ClientListener listener;

	protected KeyboardFormController softKeyboard;

	protected BannerAd sink;

	protected boolean started;

	public boolean active = false;

	protected Platform() {
	}

	/**
	 * These defaults return fixed values and ignore their arguments; subclasses override what they
	 * need.
	 */
	public int adjustValue(int limit, int signHint) {
		return limit;
	}

	public boolean isAvailable(int signHint) {
		return true;
	}

	public boolean isReady(int layer) {
		return true;
	}

	public void setActive(int layer) {
		active = true;
	}

	/** The PCM output the sound plays through (ConfigTable.createBuffer); this one sends it nowhere. */
	public ClientConfig createOutput(int signHint) {
		return new SequenceLoader();
	}

	public boolean isEnabled(byte signHint) {
		return true;
	}

	public int getCode(byte layer) {
		return -1;
	}

	public float getScale(byte layer) {
		return -1.0F;
	}

	public void setInactive(short limit) {
		active = false;
	}

	public int[] getDimensions(int signHint) {
		return Platform.EMPTY_INTS;
	}

	public void start(int signHint) {
		// The option is set before marking the platform started and showing the banner.
		setOption("mglwnafh", true, -620681943);
		started = true;
		if (sink != null) {
			sink.show(-561099052);
		}
	}

	public boolean isStarted(int layer) {
		return started;
	}

	public boolean isActive(byte signHint) {
		return active;
	}

	public void sendEvent(String name, Map params, int signHint) {
		if (sink != null) {
			sink.track(name, params, 511153934);
		}
	}

	@Override
	public File getRandomFile(int type, int signHint) {
		// The type is ignored; every call returns the same file under the data path.
		return new File(getDataPath((byte) 0), "random.dat");
	}

	@Override
	public File getCacheDir(byte signHint) {
		return new File(getDataPath((byte) 0));
	}

	public void showLicence(int signHint) {
		// The dialog is only shown when the resource exists.
		String licence = (String) getResource(ResourceRequest.LICENCE_KEY, -887910143);
		if (licence != null) {
			showDialog("Software Licence", licence, 926163399);
		}
	}

	public void reset(int signHint) {
	}

	@Override
	public File getStorageFile(String name, String extension, int type, int signHint) {
		// Name, extension and type are ignored; this returns the data directory itself.
		return new File(getDataPath((byte) 0));
	}

	public boolean isAllowed(byte signHint) {
		return true;
	}

	/**
	 * Whether the device is short of memory, so that the cache stores keep less in memory (the
	 * flag LoadingSound passes to BannerAd.createStore). False unless a subclass says otherwise.
	 */
	public boolean isLowMemory(byte signHint) {
		return false;
	}

	public boolean hasKeyboard(int signHint) {
		return softKeyboard != null;
	}

	public ClientListener getListener(int signHint) {
		return listener;
	}

	public void stopKeyboard(int signHint) {
		if (softKeyboard != null) {
			softKeyboard.hideKeyboard(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
			// Clearing the field makes hasKeyboard false and turns a second call into a no-op.
			softKeyboard = null;
		}
	}

	public void onStop(int signHint) {
	}

	public KeyboardFormController getSoftKeyboard(byte signHint) {
		return softKeyboard;
	}

	/** Keeps the device's screen on or lets it sleep (the login screen lets it sleep); nothing here, the device platform does it. */
	public void setKeepScreenOn(boolean keepOn, int signHint) {
	}

	/** The web banner that createBannerAd made (the login screen's sign-in and store panel), null before. */
	public BannerAd getBannerAd(int signHint) {
		return sink;
	}

	public void sendUrlEvent(String name, int signHint) {
		// Sent with null parameters.
		sendEvent(name, null, -639123599);
	}

	/**
	 * Adds the m parameter unless "?m=" or "&m=" is already present, using '&' when a query
	 * exists. With the flag false, "a?b=2" becomes "a?b=2&m=0" and "a" becomes "a?m=0".
	 */
	public String appendModeParam(String url, int signHint) {
		if (!url.contains("?m=") && !url.contains("&m=")) {
			boolean hasQuery = url.contains("?");
			boolean premium = getFlag("fhtagn", false, 1582754953);
			if (hasQuery) {
				return url + (premium ? "&m=1" : "&m=0");
			}
			return url + (premium ? "?m=1" : "?m=0");
		}
		return url;
	}

	public abstract SpriteFrame createSprite(byte[] data, byte signHint);

	public abstract void stop(int signHint);

	public abstract Object getResource(ResourceRequest request, int signHint);

	public abstract KeyboardFormController createKeyboard(int type, int signHint);

	public abstract void openLink(String title, String url, int signHint);

	public abstract void sendAnalytics(String category, String action, String label, int signHint);

	public abstract void setup(byte signHint);

	public abstract void setPermissions(String[] permissions, byte signHint);

	public abstract void setMuted(boolean muted, int signHint);

	public abstract void openUrl(String url, int type, int signHint);

	public abstract void runOnUi(Runnable task, byte signHint);

	public abstract String getDataPath(byte signHint);

	public abstract void setOption(String name, boolean value, int signHint);

	public abstract int getSetting(String name, int defaultValue, short signHint);

	public abstract BannerAd createBannerAd(int signHint);

	/** Keeps a text setting under name (the local player's name, "name"). */
	public abstract void setString(String name, String value, int signHint);

	/** Opens the game's page in the device's app store (login screen 22, after an update). */
	public abstract void openStore(byte signHint);

	public abstract boolean getFlag(String name, boolean defaultValue, int signHint);

	public abstract void showDialog(String title, String message, int signHint);

	public abstract String resolvePath(String directory, String name, byte signHint);
}
