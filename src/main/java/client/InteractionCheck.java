/*
 * A list node stamped at creation with the monotonic time divided by 1000, together with a drawer
 * and a short index. runCommand applies console commands in the client and then sends every
 * command it reaches the end with to the server. The first four toggles work for anyone, while the
 * rest need a privilege level of at least 2. hasEntry is a yes-or-no wrapper over a flag lookup.
 */
package client;

public class InteractionCheck extends LinkedNode {
	public static SpriteFrame[] frames;
	public int timestamp;
	public LoginDrawer drawer;
	public short index;

	InteractionCheck(LoginDrawer drawer, int index) {
		this.timestamp = (int) (BlockTables.getMonotonicTime((byte) 117) / 1000L) * -598641847;
		this.drawer = drawer;
		this.index = (short) index;
	}

	public static void runCommand(String command, int unused) {
		// Tests are separate ifs with no early return, so a command handled here still goes on to
		// be sent below.
		if (command.equalsIgnoreCase("toggleroof")) {
			DefaultHolder.loader.roofsHidden = !DefaultHolder.loader.roofsHidden;
			ScrollHandler.sendStoredData(1235947815);
			if (DefaultHolder.loader.roofsHidden) {
				IsaacCipher.showMessage(99, "", "Roofs are now all hidden", -1688437507);
			} else {
				IsaacCipher.showMessage(99, "", "Roofs will only be removed selectively", -1961379333);
			}
		}

		if (command.equalsIgnoreCase("displayfps")) {
			Client.field960 = !Client.field960;
		}

		if (command.equalsIgnoreCase("renderself")) {
			Client.refreshPending = !Client.refreshPending;
		}

		if (command.equalsIgnoreCase("mouseovertext")) {
			OverlayHolder.overlay.suspended = !OverlayHolder.overlay.suspended;
		}

		if (770908351 * Client.privilegeLevel >= 2) {
			if (command.equalsIgnoreCase("errortest")) {
				// This throws before the packet is built, so errortest is never sent.
				throw new RuntimeException();
			}

			if (command.equalsIgnoreCase("harderror")) {
				Client.field955 = true;
			}

			if (command.equalsIgnoreCase("showcoord")) {
				ColorPalette.palette.showCoords = !ColorPalette.palette.showCoords;
			}

			if (command.equalsIgnoreCase("fpson")) {
				Client.field960 = true;
			}

			if (command.equalsIgnoreCase("fpsoff")) {
				Client.field960 = false;
			}

			if (command.equalsIgnoreCase("gc")) {
				System.gc();
			}

			if (command.equalsIgnoreCase("clientdrop")) {
				CameraPitch.dropClient(1801217706);
			}

			if (command.startsWith("fpslimit ")) {
				// substring(9) drops the nine characters of "fpslimit " and parses the rest as a
				// decimal int.
				int limit = ModelLoader.parseDecimalInt(command.substring(9), 1147921021);
				Client.engine.setFrameLimit(limit, -1962205670);
			}

			// startsWith means any text after "shuttest" still matches.
			if (command.startsWith("shuttest")) {
				Client.shutdownDelay = 6000;
			}
		}

		OutgoingPacket packet = Actor2.createSpriteNode(PacketType.COMMAND, Client.connection.cipher, (short) -6341);
		// The size byte is one more than the command's length.
		packet.buffer.writeByte(command.length() + 1, -1633008483);
		packet.buffer.writeString(command, 759543328);
		Client.connection.addPacket(packet, 2045262057);
	}

	public static boolean hasEntry(int first, int second, long value) {
		boolean found;
		// A non-negative flag value counts as found; any negative result means absent.
		if (PathFinder.dataSource.getObjectFlags(344092479 * ParamDefinition.sharedIndexA, first, second,
				value) >= 0) {
			found = true;
		} else {
			found = false;
		}

		return found;
	}
}
