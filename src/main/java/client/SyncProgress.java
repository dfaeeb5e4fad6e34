/*
 * Decodes gzip payloads from a Buffer with one reusable raw Inflater, and hosts two static
 * routines. One computes load progress from Client.gameDataStatuses. The other interprets string
 * script opcodes 4100 to 4121, reading operands from and writing results to two shared arrays:
 * strings in WorldRenderer.sceneTexts, positioned by ColorFormatter.stringStackSize, and ints in
 * WorldRenderer.sceneFlags, positioned by WorldRenderer.sceneCount. Each recognised opcode adjusts
 * those counters and returns 1; any other opcode returns 2 and changes nothing.
 */
package client;

import java.util.Date;
import java.util.zip.Inflater;

public class SyncProgress {
	public SyncProgress() {
		this(-1, 1000000, 1000000);
	}

	/**
	 * Ignores its arguments; the Inflater is created by the first decompress call instead.
	 */
	SyncProgress(int level, int bufferSize, int type) {
	}

	public void decompress(Buffer data, byte[] output, byte gzipMagic_isShort) {
		// The two bytes at the buffer position must be the gzip magic 0x1f 0x8b, or decoding is
		// refused.
		if (data.data[data.position * 417305937] != 31 || data.data[1 + data.position * 417305937] != -117) {
			throw new RuntimeException("");
		}
		if (this.inflater == null) {
			Inflater newInflater = new Inflater(true);
			this.inflater = newInflater;
		}
		try {
			// Input skips the fixed 10-byte gzip header and stops 8 bytes before the end of the
			// array, excluding the gzip trailer; the Inflater was created with nowrap, so it
			// expects raw deflate data.
			this.inflater.setInput(data.data, 10 + data.position * 417305937, data.data.length - (8 + data.position * 417305937 + 10));
			// Writes at most output.length bytes, so the caller must size output for the whole
			// payload.
			this.inflater.inflate(output);
		} catch (Exception exception) {
			// Reset happens on both failure and success, so the same Inflater can be used by the
			// next call.
			this.inflater.reset();
			throw new RuntimeException("");
		}
		this.inflater.reset();
	}

	public static int getProgress(int dummy) {
		int progress;
		// Sums loadedCount over statuses 0 through loadIndex inclusive and scales the sum against
		// Client.totalCount onto 0 to 10000; e.g. 3 loaded of 4 gives 7500. A missing list or an
		// index past its end reports 10000.
		if (Client.gameDataStatuses != null && Client.loadIndex * -1268373115 < Client.gameDataStatuses.size()) {
			int loadedTotal = 0;

			for (int index = 0; index <= Client.loadIndex * -1268373115; ++index) {
				loadedTotal += ((GameDataStatus) Client.gameDataStatuses.get(index)).loadedCount * 1306213069;
			}

			progress = loadedTotal * 10000 / (Client.totalCount * 1776792503);
		} else {
			progress = 10000;
		}
		return progress;
	}

	public static int executeStringOp(int opcode, ScriptContext context, boolean canBlock, int opcodeBase) {
		int result;
		// Appends the popped int to the popped string in decimal form.
		if (opcode == 4100) {
			String left = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			int number = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = left + number;
			result = 1;
		} else if (opcode == 4101) {
			ColorFormatter.stringStackSize -= 196860726;
			String left = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605];
			String right = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = left + right;
			result = 1;
		} else if (opcode == 4102) {
			String left = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			int number = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = left + Actor.formatInt(number, true, 1077258783);
			result = 1;
		} else if (opcode == 4103) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = text.toLowerCase();
			result = 1;
		} else if (opcode == 4104) {
			long days = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.calendar.setTime(new Date(86400000L * (days + 11745L)));
			int day = WorldRenderer.calendar.get(5);
			int month = WorldRenderer.calendar.get(2);
			int year = WorldRenderer.calendar.get(1);
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = day + "-" + WorldRenderer.months[month] + "-" + year;
			result = 1;
		} else if (opcode == 4105) {
			ColorFormatter.stringStackSize -= 196860726;
			String right = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605];
			String left = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1];
			// Picks the second string when the local player's appearance is female. Otherwise
			// it picks the first.
			if (Viewport.sharedWidget.animator != null && Viewport.sharedWidget.animator.female)
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = left;
			else
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = right;
			result = 1;
		} else if (opcode == 4106) {
			int number = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = Integer.toString(number);
			result = 1;
		} else if (opcode == 4107) {
			ColorFormatter.stringStackSize -= 196860726;
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = ClientUtils.signum(ThreadManager.joinKeys(WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605], WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1], Client.richTextEnabled * -1267338423, 981755416), 2128058815);
			result = 1;
		} else if (opcode == 4108) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			WorldRenderer.sceneCount += 2126671026;
			int maxWidth = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int fontId = WorldRenderer.sceneFlags[1 + WorldRenderer.sceneCount * 280841751];
			byte[] regionData = TileRouting.mapRegions.getRegionData(fontId, 0, -327968490);
			Font font = new Font(regionData);
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = font.computeWidth(text, maxWidth);
			result = 1;
		} else if (opcode == 4109) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			WorldRenderer.sceneCount += 2126671026;
			int maxWidth = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int fontId = WorldRenderer.sceneFlags[1 + WorldRenderer.sceneCount * 280841751];
			byte[] regionData = TileRouting.mapRegions.getRegionData(fontId, 0, 1459201050);
			Font font = new Font(regionData);
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = font.computeHeight(text, maxWidth);
			result = 1;
		} else if (opcode == 4110) {
			ColorFormatter.stringStackSize -= 196860726;
			String after = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605];
			String before = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1];
			if (WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)] == 1)
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = after;
			else
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = before;
			result = 1;
		} else if (opcode == 4111) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = Font.stripTags(text);
			result = 1;
		} else if (opcode == 4112) {
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			char ch = (char) WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = text + ch;
			result = 1;
		} else if (opcode == 4113) {
			int ch = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = BufferedFile.isPrintableChar((char) ch, 1549702919) ? 1 : 0;
			result = 1;
		} else if (opcode == 4114) {
			int ch = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = CacheArchives.isAlphanumeric((char) ch, (byte) 12) ? 1 : 0;
			result = 1;
		} else if (opcode == 4115) {
			int ch = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = CacheArchives.isAlpha((char) ch, (byte) -15) ? 1 : 0;
			result = 1;
		} else if (opcode == 4116) {
			int ch = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = ResourceCache.isDigit((char) ch, (byte) -28) ? 1 : 0;
			result = 1;
		} else if (opcode == 4117) {
			// A null string yields length 0 instead of an exception.
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			if (text != null)
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = text.length();
			else
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			result = 1;
		} else if (opcode == 4118) {
			// Substring from the first int, inclusive, to the second, exclusive; String.substring
			// throws when the range is out of bounds.
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			WorldRenderer.sceneCount += 2126671026;
			int fromIndex = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int toIndex = WorldRenderer.sceneFlags[1 + WorldRenderer.sceneCount * 280841751];
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = text.substring(fromIndex, toIndex);
			result = 1;
		} else if (opcode == 4119) {
			// Drops everything from a '<' through the next '>'. An unmatched '<' drops the rest of
			// the text, and a stray '>' alone is removed; e.g. "a<b>c" becomes "ac".
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			StringBuilder builder = new StringBuilder(text.length());
			boolean insideTag = false;
			for (int index = 0; index < text.length(); index++) {
				char ch = text.charAt(index);
				if (ch == '<')
					insideTag = true;
				else if (ch == '>')
					insideTag = false;
				else if (!insideTag)
					builder.append(ch);
			}
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = builder.toString();
			result = 1;
		} else if (opcode == 4120) {
			// Writes the first index of the char code, or -1 when it is absent.
			String text = WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize += 2049053285)];
			int ch = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = text.indexOf(ch);
			result = 1;
		} else if (opcode == 4121) {
			// Searches the first string for the second, starting at the int index; the result is
			// -1 when there is no match.
			ColorFormatter.stringStackSize -= 196860726;
			String text = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605];
			String str = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1];
			int afterIndex = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = text.indexOf(str, afterIndex);
			result = 1;
		} else
			result = 2;
		return result;
	}

	/**
	 * Created on first use by decompress and reset after every call.
	 */
	public Inflater inflater;
}
