/*
 * Static client helpers: opening the preferences file with fallbacks, activating a soft keyboard
 * field, resolving an overlay colour to opaque ARGB, joining strings, clamping a camera value and
 * sending a packet then flushing hooks. Instances only hold an index and two WorldPoints.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

import java.io.File;
import java.io.IOException;

public class TextureCache {
	/** The XTEA keys of the map regions being loaded, four ints a region. */
	public static int[][] colorTable;
	/** The camera's fixed step added to each eased move; read times -1405343103. */
	public static int colorIndex;
	public static int[][] sharedTable;
	public static int sharedValue;
	public int index;
	public WorldPoint positionA;
	public WorldPoint positionB;

	public TextureCache(int index, WorldPoint positionA,
			WorldPoint positionB) {
		// index is kept multiplied by a constant, like the other stored ints.
		this.index = index * -1254379017;
		this.positionA = positionA;
		this.positionB = positionB;
	}

	/**
	 * Tries preferences<suffix>.dat in homeDir, then unless skipLegacy the legacy file in
	 * cacheDir, and last opens or creates the homeDir file. Errors on the first two fall through
	 * silently; the last throws a RuntimeException without a cause.
	 */
	public static PreferenceFile openPreferences(String suffix,
			String gameName, boolean skipLegacy, int dummy) {
		File homeDir = CacheArchive.homeDir;
		File preferencesFile = new File(homeDir,
				"preferences" + suffix + ".dat");
		if (preferencesFile.exists()) {
			try {
				PreferenceFile file = new PreferenceFile(preferencesFile,
						"rw", 10000L);
				return file;
			} catch (IOException e) {
			}
		}

		String buildSuffix = "";
		// Example: suffix "2", gameName "g" and nextId reading 34 give
		// jagex_g_preferences2_wip.dat.
		if (PasswordMasker.nextId * 2111586263 == 33) {
			buildSuffix = "_rc";
		} else if (PasswordMasker.nextId
				* 2111586263 == 34) {
			buildSuffix = "_wip";
		}

		File cacheDir = DefaultHolder.cacheDir;
		File legacyFile = new File(cacheDir,
				"jagex_" + gameName + "_preferences" + suffix
						+ buildSuffix + ".dat");
		if (!skipLegacy && legacyFile.exists()) {
			try {
				PreferenceFile file = new PreferenceFile(legacyFile,
						"rw", 10000L);
				return file;
			} catch (IOException e) {
			}
		}

		try {
			PreferenceFile file = new PreferenceFile(preferencesFile,
					"rw", 10000L);
			return file;
		} catch (IOException e) {
			throw new RuntimeException();
		}
	}

	public static void sendKeyboardEvent(int fieldId, int dummy) {
		KeyboardFormController controller = Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte) -50);
		// The platform's keyboard is preferred; if creating one also gives null, the call does
		// nothing.
		if (controller == null) {
			controller = MapTileData.createKeyboard(-1401865449);
		}

		if (controller != null) {
			controller.activateField(fieldId, (byte) -41);
		}

	}

	public static int getOverlayColor(int colorId, int defaultColor,
			int dummy3) {
		HslColor hslColor;
		// Priority is blendColor, then the texture's average colour, then the HSL fields; a
		// baseColor of 16711935 counts as no colour, and every found colour is made fully opaque.
		if ((hslColor = ViewPort.getColor(colorId)) != null) {
			if (hslColor.blendColor >= 0)
				return hslColor.blendColor | 0xff000000;
			else if (hslColor.colorOverride >= 0) {
				int cscolor = GameMode.scalePackedVolume(
				    PacketBuffer.cache.getAverageColor(
				        hslColor.colorOverride),
				    96);
				return AbstractRasterizer.colorLookup[cscolor]
				         | 0xff000000;
			} else if (hslColor.baseColor != 16711935) {
				int cscolor = GameMode.scalePackedVolume(
				    Tile.packHsl(hslColor.hue,
				        hslColor.saturation, hslColor.lightness,
				        -108906160),
				    96);
				return AbstractRasterizer.colorLookup[cscolor]
				         | 0xff000000;
			}
		}
		return defaultColor;
	}

	/**
	 * Nulls become "null". Example: {"a", null, "bc"} with offset 0 and count 3 sizes the builder
	 * to 1 + 4 + 2 = 7 and returns "anullbc".
	 */
	public static String joinStrings(CharSequence[] strings, int offset,
			int count, int dummy) {
		String joinedString;
		if (count == 0)
			joinedString = ("");

		else if (count == 1) {
			CharSequence singleString = strings[offset];
			if (singleString == null)
				joinedString = ("null");

			else
				joinedString = singleString.toString();
		} else {
			int totalLength = 0;
			int maxIndex = count + offset;
			for (int i = offset; i < maxIndex; i++) {
				CharSequence currentString = strings[i];
				if (currentString == null)
					totalLength += 4;

				else
					totalLength += currentString.length();
			}
			StringBuilder builder = new StringBuilder(
			    totalLength);
			for (int i = offset; i < maxIndex; i++) {
				CharSequence currentString = strings[i];
				if (currentString == null)
					builder.append("null");

				else
					builder.append(currentString);
			}
			joinedString = builder.toString();
		}
		return joinedString;
	}

	public static int getClampedZoom(float sensitivity, int argb) {
		// The float sum is truncated, then clamped; example: 400.7 becomes 400, then 383.
		int zoom = (int) ((-822681339 * Client.cameraPitch)
		    + (945760775 * Client.zoomFactor * sensitivity));
		if (zoom < 128)
			zoom = 128;
		else if (zoom > 383)
			zoom = 383;
		return zoom;
	}

	/**
	 * The packet is queued first; only hooks whose state reads 0 or 3 are processed, and
	 * pendingRouting is cleared after flagging, so its widget is flagged once.
	 */
	public static void clearPendingMessages(byte dummy) {
		OutgoingPacket packet = Actor2.createSpriteNode(
		    PacketType.loadSpritePacket, Client.connection.cipher,
		    (short) -12249);
		Client.connection.addPacket(packet, 1872049240);
		Hook hook = (Hook) Client.hookCache.nextNode();

		while (hook != null) {
			if (hook.state * 1261554991 == 0
			    || hook.state * 1261554991 == 3)
				ColorFormatter.processHook(hook, true,
				    -1852322132);

			hook = (Hook) Client.hookCache.advance();
		}

		if (Client.pendingRouting != null) {
			TileRouting.flagWidget((Widget) Client.pendingRouting,
			    1101821274);
			Client.pendingRouting = null;
		}
	}
}
