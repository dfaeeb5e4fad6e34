/*
 * Parses an INI-style text format held as an array of lines and also runs two groups of numbered
 * script operations. Parsing keeps one shared cursor, lineIndex: readSectionName moves it past the
 * next "[name]" line, and then repeated readKeyValuePair calls return the pairs in that section
 * until they return null. The two static operation handlers read their operands from, and write
 * their results to, shared int slots (WorldRenderer.sceneFlags, counted by sceneCount) and string
 * slots (WorldRenderer.sceneTexts, counted by ColorFormatter.stringStackSize). Some client
 * operations also build an outgoing packet and queue it on Client.connection.
 */
package client;

import com.battlescape.oldscape.android.R;

import java.util.Collection;

public class ConfigParser {

	/**
	 * The constructor stores the caller's array reference as is, so later changes to that array
	 * are seen by the parser.
	 */
	public String[] lines;

	/**
	 * Holds the read position in encoded form. Each step adds 1088707353 and each read multiplies
	 * by -1522609879, so any new code that moves the cursor must use the same pair of constants.
	 */
	public int lineIndex = 0;

	/**
	 * The cursor starts at 0, so the first call reads from the first line.
	 */
	public ConfigParser(String[] lines) {
		this.lines = lines;
	}

	/**
	 * Reads the next "key = value" line, skipping comments and blank lines.
	 * Stops without consuming it when a section header is reached.
	 */
	public String[] readKeyValuePair(int ignored) {
		// Stays null unless a pair is found, so both reaching the end of the lines and reaching a
		// header return null.
		String[] pair = null;
		while (this.lineIndex * -1522609879 < this.lines.length) {
			// Advances the cursor before the line is checked, so skipped comment, blank and
			// malformed lines are consumed for good.
			String line = this.lines[(this.lineIndex += 1088707353) * -1522609879 - 1];
			line = line.trim();
			// Comment and blank checks run on the trimmed text, so an indented "# note" is also
			// skipped.
			if (!line.startsWith("#") && !line.startsWith("//") && line.length() != 0) {
				if (line.startsWith("[") && line.endsWith("]")) {
					// Subtracting the same constant that was just added undoes the step, which
					// leaves the header for the next readSectionName call.
					this.lineIndex -= 1088707353;
					break;
				}
				// Only the first '=' splits the line, so "a=b=c" gives key "a" and value "b=c". A
				// line with no '=' is skipped without an error.
				int separator = line.indexOf('=');
				if (separator != -1) {
					// Both sides are trimmed, so "  speed = 4 " yields {"speed", "4"}, while "=x"
					// yields an empty key.
					String key = line.substring(0, separator).trim();
					line = line.substring(separator + 1).trim();
					pair = new String[] { key, line };
					break;
				}
			}
		}
		return pair;
	}

	/** Skips ahead to the next "[section]" line and returns its name, or null at the end. */
	public String readSectionName(int ignored) {
		String section;
		while (true) {
			if (this.lineIndex * -1522609879 < this.lines.length) {
				String line = this.lines[(this.lineIndex += 1088707353) * -1522609879 - 1];
				line = line.trim();
				// Every line that is not a header is consumed and skipped here, including
				// key-value lines the caller never read.
				if (!line.startsWith("[") || !line.endsWith("]")) {
					continue;
				}
				// Trims inside the brackets, so "[ audio ]" gives "audio" and "[]" gives an empty
				// name. The header line stays consumed.
				section = line.substring(1, line.length() - 1).trim();
				break;
			}
			// Reached only when the cursor has passed the last line, so null means no more
			// sections.
			section = null;
			break;
		}
		return section;
	}

	/**
	 * Reads one int operand and uses it to fetch a Widget definition, then writes one property
	 * chosen by opcode (2600 to 2614). It returns 1 when the opcode was handled and 2 otherwise.
	 */
	public static int runDefinitionOp(int opcode, ScriptContext script, boolean flag, short ignored) {
		// This operand read and lookup run before the opcode is checked, so they happen even when
		// the method returns 2.
		Widget definition = ScaledBlitter2.getDefinition(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], 768230978);
		if (opcode == 2600) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.rotation * 1257224063;
			return 1;
		} else if (opcode == 2601) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.clipType * -1569888945;
			return 1;
		} else if (opcode == 2602) {
			// Opcode 2602 is the only one here that writes a string, so it moves the string
			// counter rather than sceneCount.
			WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = definition.name;
			return 1;
		} else if (opcode == 2603) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.rotateX * -491002385;
			return 1;
		} else if (opcode == 2604) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.rotateY * 1311416173;
			return 1;
		} else if (opcode == 2605) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.tintL * 2011911869;
			return 1;
		} else if (opcode == 2606) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.tintI * -1779511747;
			return 1;
		} else if (opcode == 2607) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.tintK * 1435804383;
			return 1;
		} else if (opcode == 2608) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.tintJ * 432580343;
			return 1;
		} else if (opcode == 2609) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.frameCount * -310106581;
			return 1;
		} else if (opcode == 2610) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.moveSpeed * 1836548613;
			return 1;
		} else if (opcode == 2611) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.color * 734719851;
			return 1;
		} else if (opcode == 2612) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.activeColor * 319898351;
			return 1;
		} else if (opcode == 2613) {
			// The render mode is turned into an int by its own resolve call, not by a multiplier
			// like the other fields.
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.renderMode.resolve(R.style.Widget_Design_BottomNavigationView);
			return 1;
		} else if (opcode == 2614) {
			// A boolean property is written as 1 for true and 0 for false.
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = definition.hasFlash ? 1 : 0;
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Adds the three ViewPort caches in a fixed order. Whether adding twice creates duplicates
	 * depends on the collection the caller passes in.
	 */
	public static void addDefaultTags(Collection tags, int ignored) {
		tags.add(ViewPort.sharedCache);
		tags.add(ViewPort.modelCache);
		tags.add(ViewPort.spriteCache);
	}

	/**
	 * Because the method is static synchronized, concurrent calls queue on the class lock while
	 * FileStore.readBytes runs.
	 */
	public static synchronized byte[] loadFileData(int fileId, byte ignored) {
		return FileStore.readBytes(fileId, false, 1999969869);
	}

	/**
	 * Handles client opcodes 5000 to 5023 (gaps such as 5006, 5007 and 5010 to 5014 fall through).
	 * It returns 1 when the opcode was handled and 2 otherwise.
	 */
	public static int runClientOp(int opcode, ScriptContext script, boolean flag, int ignored) {
		if (opcode == 5000) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.selectedSlot * 1584253073;
			return 1;
		} else if (opcode == 5001) {
			// The counter moves by a different constant here, and the three operands are then read
			// from consecutive slots: slot, level, row.
			WorldRenderer.sceneCount -= 1104960757;
			Client.selectedSlot = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751] * 845084785;
			ItemComparator.activeComparator = KeyBindings.findById(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1], -2130472451);
			// A level id with no match falls back to PriorityLevel.MEDIUM, so activeComparator is
			// non-null before its level is sent.
			if (ItemComparator.activeComparator == null) {
				ItemComparator.activeComparator = PriorityLevel.MEDIUM;
			}
			Client.selectedRow = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2] * -1983106069;
			// The packet carries the three stored values in order: slot, comparator level, row.
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.SETTINGS_UPDATE, Client.connection.cipher, (short)-16197);
			packet.buffer.writeInt(Client.selectedSlot * 1584253073, 977828039);
			packet.buffer.writeInt(ItemComparator.activeComparator.level * 155309127, -222095498);
			packet.buffer.writeInt(Client.selectedRow * 1566858435, 502642711);
			Client.connection.addPacket(packet, 1800092184);
			return 1;
		} else if (opcode == 5002) {
			// Reads one string and two ints, with the second int at the slot after the first.
			String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
			int firstValue = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 2126671026) * 280841751];
			int secondValue = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.NAMED_REQUEST, Client.connection.cipher, (short)-21722);
			// The leading byte is the text's measured size plus 2. The text follows, then
			// firstValue minus one, then secondValue.
			packet.buffer.writeByte(StringUtil2.measureAdvance(text, 1343548169) + 2, -283422978);
			packet.buffer.writeString(text, 759543328);
			packet.buffer.writeByte(firstValue - 1, 601367006);
			packet.buffer.writeByte(secondValue, -955355038);
			Client.connection.addPacket(packet, 1961068883);
			return 1;
		} else if (opcode == 5003) {
			// Two int operands are read as a pair to find the entry.
			WorldRenderer.sceneCount += 2126671026;
			ServerEntry entry = InputController.lookupInterface(WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751], WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1], 414812613);
			if (entry != null) {
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.createdTime * 324922875;
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.world * -1182335949;
				// Null text fields become "", so the string slots never receive null.
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.displayName != null ? entry.displayName : "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.tag != null ? entry.tag : "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.description != null ? entry.description : "";
				// Primary is checked first, so an entry with both flags gives 1. It gives 2 for
				// secondary only and 0 for neither.
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.isPrimaryEnabled(1699429978) ? 1 : (entry.isSecondaryEnabled(-769336535) ? 2 : 0);
			} else {
				// With no entry, the same six results are still written (-1, 0, three empty
				// strings, 0), so the caller always gets the same number of results.
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -1;
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
			}
			return 1;
		} else if (opcode == 5004) {
			// Same result layout as 5003, but the entry is found by a single int and the first
			// value comes from slotIndex instead of createdTime.
			ServerEntry entry = Blitter2.findServerEntry(WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751], 280841751);
			if (entry != null) {
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.slotIndex * 624104543;
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.world * -1182335949;
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.displayName != null ? entry.displayName : "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.tag != null ? entry.tag : "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = entry.description != null ? entry.description : "";
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = entry.isPrimaryEnabled(2135832992) ? 1 : (entry.isSecondaryEnabled(-2076517137) ? 2 : 0);
			} else {
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -1;
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
				WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = "";
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
			}
			return 1;
		} else if (opcode == 5005) {
			// Writes -1 when no comparator has been chosen yet.
			if (ItemComparator.activeComparator == null) {
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -1;
			} else {
				WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ItemComparator.activeComparator.level * 155309127;
			}
			return 1;
		} else if (opcode == 5008) {
			String message = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
			int target = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
			// Prefix matching runs on a lower-cased copy and cuts the original, so "RED:Hi" gives
			// colour 1 and keeps "Hi" as typed.
			String lowered = message.toLowerCase();
			// colour prefix
			byte colour;
			if (lowered.startsWith("yellow:")) {
				colour = 0;
				message = message.substring("yellow:".length());
			} else if (lowered.startsWith("red:")) {
				colour = 1;
				message = message.substring("red:".length());
			} else if (lowered.startsWith("green:")) {
				colour = 2;
				message = message.substring("green:".length());
			} else if (lowered.startsWith("cyan:")) {
				colour = 3;
				message = message.substring("cyan:".length());
			} else if (lowered.startsWith("purple:")) {
				colour = 4;
				message = message.substring("purple:".length());
			} else if (lowered.startsWith("white:")) {
				colour = 5;
				message = message.substring("white:".length());
			} else if (lowered.startsWith("flash1:")) {
				colour = 6;
				message = message.substring("flash1:".length());
			} else if (lowered.startsWith("flash2:")) {
				colour = 7;
				message = message.substring("flash2:".length());
			} else if (lowered.startsWith("flash3:")) {
				colour = 8;
				message = message.substring("flash3:".length());
			} else if (lowered.startsWith("glow1:")) {
				colour = 9;
				message = message.substring("glow1:".length());
			} else if (lowered.startsWith("glow2:")) {
				colour = 10;
				message = message.substring("glow2:".length());
			} else if (lowered.startsWith("glow3:")) {
				colour = 11;
				message = message.substring("glow3:".length());
			} else if (Client.richTextEnabled * -1267338423 == 0) {
				colour = 0;
			} else if (lowered.startsWith("yellow:")) {
				colour = 0;
				message = message.substring("yellow:".length());
			} else if (lowered.startsWith("red:")) {
				colour = 1;
				message = message.substring("red:".length());
			} else if (lowered.startsWith("green:")) {
				colour = 2;
				message = message.substring("green:".length());
			} else if (lowered.startsWith("cyan:")) {
				colour = 3;
				message = message.substring("cyan:".length());
			} else if (lowered.startsWith("purple:")) {
				colour = 4;
				message = message.substring("purple:".length());
			} else if (lowered.startsWith("white:")) {
				colour = 5;
				message = message.substring("white:".length());
			} else if (lowered.startsWith("flash1:")) {
				colour = 6;
				message = message.substring("flash1:".length());
			} else if (lowered.startsWith("flash2:")) {
				colour = 7;
				message = message.substring("flash2:".length());
			} else if (lowered.startsWith("flash3:")) {
				colour = 8;
				message = message.substring("flash3:".length());
			} else if (lowered.startsWith("glow1:")) {
				colour = 9;
				message = message.substring("glow1:".length());
			} else if (lowered.startsWith("glow2:")) {
				colour = 10;
				message = message.substring("glow2:".length());
			} else {
				colour = 0;
				if (lowered.startsWith("glow3:")) {
					colour = 11;
					message = message.substring("glow3:".length());
				}
			}
			// effect prefix
			byte effect;
			// The effect prefix is checked only after any colour prefix is removed. So
			// "red:wave:hi" gives colour 1, effect 1 and text "hi", but "wave:red:hi" gives colour
			// 0, effect 1 and text "red:hi".
			lowered = message.toLowerCase();
			if (lowered.startsWith("wave:")) {
				effect = 1;
				message = message.substring("wave:".length());
			} else if (lowered.startsWith("wave2:")) {
				effect = 2;
				message = message.substring("wave2:".length());
			} else if (lowered.startsWith("shake:")) {
				effect = 3;
				message = message.substring("shake:".length());
			} else if (lowered.startsWith("scroll:")) {
				effect = 4;
				message = message.substring("scroll:".length());
			} else if (lowered.startsWith("slide:")) {
				effect = 5;
				message = message.substring("slide:".length());
			} else if (Client.richTextEnabled * -1267338423 == 0) {
				effect = 0;
			} else if (lowered.startsWith("wave:")) {
				effect = 1;
				message = message.substring("wave:".length());
			} else if (lowered.startsWith("wave2:")) {
				effect = 2;
				message = message.substring("wave2:".length());
			} else if (lowered.startsWith("shake:")) {
				effect = 3;
				message = message.substring("shake:".length());
			} else if (lowered.startsWith("scroll:")) {
				effect = 4;
				message = message.substring("scroll:".length());
			} else if (lowered.startsWith("slide:")) {
				effect = 5;
				message = message.substring("slide:".length());
			} else {
				effect = 0;
			}
			// Writes a two-byte placeholder and records the buffer position right after it. The
			// fields and text are then written, and the placeholder is filled with the number of
			// positions written since then.
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.STYLED_MESSAGE, Client.connection.cipher, (short)6205);
			packet.buffer.writeShort(0, 2128470794);
			int lengthStart = packet.buffer.position;
			packet.buffer.writeInt(target, 2121026897);
			packet.buffer.writeInt(colour, -771562172);
			packet.buffer.writeInt(effect, -1612304455);
			RsaCrypto.writeStringToBuffer(packet.buffer, message, -1188238196);
			// This must run after the whole body is written, or the count it records comes up
			// short.
			packet.buffer.writeShortLength(packet.buffer.position * 417305937 - 417305937 * lengthStart, 505183464);
			Client.connection.addPacket(packet, 1755277203);
			return 1;
		} else if (opcode == 5009) {
			// Moves the string counter by a different constant, then reads two strings from
			// consecutive slots: recipient first, then body.
			String recipient = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 196860726) * -922570605];
			String body = WorldRenderer.sceneTexts[ColorFormatter.stringStackSize * -922570605 + 1];
			OutgoingPacket packet = Actor2.createSpriteNode(PacketType.DIRECT_MESSAGE, Client.connection.cipher, (short)-9920);
			// A one-byte placeholder, filled by writeByteLength after the recipient and body are
			// written.
			packet.buffer.writeByte(0, (byte)-95);
			int lengthStart = packet.buffer.position;
			packet.buffer.writeString(recipient, 759543328);
			RsaCrypto.writeStringToBuffer(packet.buffer, body, -1188238196);
			packet.buffer.writeByteLength(packet.buffer.position * 417305937 - 417305937 * lengthStart, 1805704804);
			Client.connection.addPacket(packet, 1756584613);
			return 1;
		} else if (opcode == 5015) {
			String widgetText = "";
			// Writes "" when there is no shared widget or it has no name.
			if (Viewport.sharedWidget != null && Viewport.sharedWidget.name != null) {
				widgetText = Viewport.sharedWidget.name.getDisplayName(247023877);
			}
			WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = widgetText;
			return 1;
		} else if (opcode == 5016) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.selectedRow * 1566858435;
			return 1;
		} else if (opcode == 5017) {
			// Opcodes 5017 to 5019 each read one int and write one looked-up int.
			int value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = SpellTable.getSpellById(value, 2132348886);
			return 1;
		} else if (opcode == 5018) {
			int value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = FileStore.resolveId(value, 1112633899);
			return 1;
		} else if (opcode == 5019) {
			int value = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ThreadManager.lookupValue(value, -1290911022);
			return 1;
		} else if (opcode == 5020) {
			String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
			// Passes the operand string straight to InteractionCheck.runCommand.
			InteractionCheck.runCommand(text, -1078872138);
			return 1;
		} else if (opcode == 5021) {
			String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
			// Stored lower-cased and trimmed, so opcode 5022 gives back " Foo " as "foo".
			Client.lastCommand = text.toLowerCase().trim();
			return 1;
		} else if (opcode == 5022) {
			WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize -= 2049053285) * -922570605 - 1] = Client.lastCommand;
			return 1;
		} else if (opcode == 5023) {
			String text = WorldRenderer.sceneTexts[(ColorFormatter.stringStackSize += 2049053285) * -922570605];
			// Writes the operand string to standard output.
			System.out.println(text);
			return 1;
		} else {
			return 2;
		}
	}
}
