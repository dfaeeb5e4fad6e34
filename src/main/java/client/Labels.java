/*
 * Keeps the client's fixed texts as static strings set once in the static initializer, including
 * alias fields that repeat earlier texts. It also has static helpers. readOptionalInt parses a
 * marker-delimited list that may hold one int. loadMapRegion decodes four levels of 64x64 tiles,
 * placing one rotated 8x8 block into collision maps and reading past the rest. getCurrentOverlay
 * returns the overlay at the client's load index.
 */
package client;

public class Labels {
	public static String loadingConfigPrefix;

	public static String reconnectingMessage;

	public static String loadedUpdateList;

	public static String connectionLost;

	public static String loadingPleaseWait;

	public static String trustDevice;

	public static String preparedSoundEngine;

	public static String take;

	public static String hidden;

	public static String loadedFonts;

	public static String nullText;

	public static String membersObject;

	public static String ok;

	public static String drop;

	public static String discard;

	public static String loadingTitlePrefix;

	public static String preparedVisibilityMap;

	public static String startingEngine;

	public static String checkingUpdatesPrefix;

	public static String for30DaysPrefix;

	public static String continueText;

	public static String loadedTitleScreen;

	public static String loadingFontsPrefix;

	public static String loadedConfig;

	public static String select;

	public static String connectingUpdateServer;

	public static String profileTransferNotice;

	public static String loadedWordpack;

	public static String secondsSuffix;

	public static String supportPageHelp;

	public static String loadingTexturesPrefix;

	public static String loadedTextures;

	public static String errorConnectingServer;

	public static String connectionTimedOut;

	public static String noResponseServer;

	public static String loadingSpritesPrefix;

	public static String tryDifferentWorld;

	public static String loadedWorldMap;

	public static String emptyText1;

	public static String supportPageLabel;

	public static String tryDifferentWorldAgain;

	public static String emptyText2;

	public static String loadingWordpackPrefix;

	public static String loadingWorldMapPrefix;

	public static String emptyText3;

	public static String emptyText4;

	public static String justLeftWorld;

	public static String pinPrompt;

	public static String loadingInterfacesPrefix;

	public static String emptyText5;

	public static String loadedInterfaces;

	public static String loadedSprites;

	public static String accountDisabled;

	public static String emptyText6;

	public static String supportHelpText;

	public static String supportHelpAltText;

	public static String forMoreInformation;

	public static String termsLine;

	public static String emptyText7;

	public static String emptyText8;

	public static String pageOpenedMessage;

	public static String termsFullFormat;

	public static String termsShortFormat;

	// Other names under which callers read the labels above; each is given the same text.
	public static String loadingDefinitionsPrefix;
	public static String loadedSpriteArchives;
	public static String initialStatus;
	public static String footerText;
	public static String termsText;
	public static String loginLabel;
	public static String pinSecondLine;
	public static String errorTitle;
	public static String errorMessage;
	public static String stolenMessage;
	public static String retryLabel;
	public static String defaultText;
	public static String defaultInventoryOption;
	public static String boughtGroundOption;

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	Labels() throws Throwable {
		throw new Error();
	}

	static {
		loadingConfigPrefix = "Loading config - ";
		reconnectingMessage = "Please wait - attempting to reestablish";
		loadedUpdateList = "Loaded update list";
		connectionLost = "Connection lost";
		loadingPleaseWait = "Loading - please wait.";
		trustDevice = "Trust this device";
		preparedSoundEngine = "Prepared sound engine";
		take = "Take";
		hidden = "Hidden";
		loadedFonts = "Loaded fonts";
		nullText = "null";
		membersObject = "Members object";
		ok = "Ok";
		drop = "Drop";
		discard = "Discard";
		loadingTitlePrefix = "Loading title screen - ";
		preparedVisibilityMap = "Prepared visibility map";
		startingEngine = "Starting game engine...";
		checkingUpdatesPrefix = "Checking for updates - ";
		for30DaysPrefix = "for 30 days: ";
		continueText = "Continue";
		loadedTitleScreen = "Loaded title screen";
		loadingFontsPrefix = "Loading fonts - ";
		loadedConfig = "Loaded config";
		select = "Select";
		connectingUpdateServer = "Connecting to update server";
		profileTransferNotice = "Your profile will be transferred in:";
		loadedWordpack = "Loaded wordpack";
		secondsSuffix = " seconds.";
		supportPageHelp = "Please visit the support page for assistance.";
		loadingTexturesPrefix = "Loading textures - ";
		loadedTextures = "Loaded textures";
		errorConnectingServer = "Error connecting to server.";
		connectionTimedOut = "Connection timed out.";
		noResponseServer = "No response from server.";
		loadingSpritesPrefix = "Loading sprites - ";
		tryDifferentWorld = "Please try using a different world.";
		loadedWorldMap = "Loaded world map";
		emptyText1 = "";
		supportPageLabel = "Support Page";
		tryDifferentWorldAgain = "Please try using a different world.";
		emptyText2 = "";
		loadingWordpackPrefix = "Loading wordpack - ";
		loadingWorldMapPrefix = "Loading world map - ";
		emptyText3 = "";
		emptyText4 = "";
		justLeftWorld = "You have only just left another world.";
		pinPrompt = "Please enter a 6-digit PIN.";
		loadingInterfacesPrefix = "Loading interfaces - ";
		emptyText5 = "";
		loadedInterfaces = "Loaded interfaces";
		loadedSprites = "Loaded sprites";
		accountDisabled = "Your account has been disabled.";
		emptyText6 = "";
		// Static initialisation runs top to bottom, so these two lines must follow
		// supportPageHelp's assignment or they would copy null.
		supportHelpText = supportPageHelp;
		supportHelpAltText = supportPageHelp;
		forMoreInformation = "For more information, please take a look at";
		termsLine = "our terms and conditions.";
		emptyText7 = "";
		pageOpenedMessage = "Page has opened in the browser.";
		emptyText8 = "";
		// String.format places the three names, each between <col=ffd200> tags, into the sentence;
		// termsShortFormat does the same with two names.
		termsFullFormat = String.format("Use of this game is subject to our <col=ffd200>%s</col>, <col=ffd200>%s</col> and <col=ffd200>%s</col>.", new Object[]{"Terms and Conditions", "Privacy Policy", "Software Licence"});
		termsShortFormat = String.format("our <col=ffd200>%s</col> and <col=ffd200>%s</col>.", new Object[]{"Terms and Conditions", "Privacy Policy"});
		// Each alias copies a field assigned above it, so moving this block higher would leave the
		// aliases null.
		loadingDefinitionsPrefix = loadingConfigPrefix;
		loadedSpriteArchives = loadedSprites;
		initialStatus = startingEngine;
		footerText = termsFullFormat;
		termsText = termsShortFormat;
		loginLabel = continueText;
		pinSecondLine = for30DaysPrefix;
		errorTitle = accountDisabled;
		errorMessage = supportHelpText;
		stolenMessage = supportHelpAltText;
		retryLabel = supportPageLabel;
		defaultText = nullText;
		defaultInventoryOption = take;
		boughtGroundOption = discard;
	}

	/**
	 * A 255 marker ends the list, giving the int if one was read and null otherwise; any marker
	 * other than 0 or 255 throws. A 0 marker opens a group whose entries run until the next 255.
	 * For example, the sequence 0, one entry, 255, 255 returns that entry's int, while 255 alone
	 * returns null.
	 */
	public static Integer readOptionalInt(Buffer buffer, int unused) {
		boolean found = false;
		int value = 0;

		// Entries start with 0 and the list ends with 255; at most one value may be present
		while (true) {
			while (true) {
				int marker = buffer.readMarker(-2122413783);
				if (marker == 255) {
					if (found) {
						return value;
					}

					return null;
				}

				if (marker != 0) {
					throw new IllegalStateException("");
				}

				for (; buffer.readMarker(-1810859677) != 255; found = true) {
					// Advances the read position before the flag, which must be zero.
					buffer.position += 1176972367;
					if (buffer.readFlag((byte) 19) != 0) {
						throw new IllegalStateException("");
					}

					// found is set after each entry by the loop update, so a second entry throws
					// even when it sits in a later group.
					if (found) {
						throw new IllegalStateException("");
					}

					value = buffer.readInt(54379648);
				}
			}
		}
	}

	public static void loadMapRegion(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] collisionMaps, int unused) {
		// Clear the 0x1000000 flag on the 8x8 target area before decoding
		for (int dx = 0; dx < 8; ++dx) {
			for (int dy = 0; dy < 8; ++dy) {
				// Only cells with both coordinates from 1 to 102 are cleared; cells on the edges
				// keep the flag.
				if (baseX + dx > 0 && baseX + dx < 103 && baseY + dy > 0 && baseY + dy < 103) {
					collisionMaps[plane].flags[baseX + dx][baseY + dy] &= -16777217;
				}
			}
		}

		Buffer buffer = new Buffer(data);

		// Data is read in level, then x, then y order, and readTile is called for every tile so
		// the buffer position stays aligned with the stream.
		for (int level = 0; level < 4; ++level) {
			for (int tileX = 0; tileX < 64; ++tileX) {
				for (int tileY = 0; tileY < 64; ++tileY) {
					// Only the 8x8 block at sourceX and sourceY on sourcePlane is placed. The
					// masks below give the offset within that block only when sourceX and sourceY
					// are multiples of 8.
					if (level == sourcePlane && tileX >= sourceX && tileX < sourceX + 8 && tileY >= sourceY && tileY < sourceY + 8) {
						int localX = tileX & 7;
						int localY = tileY & 7;
						int rotatedX = SceneUtils.rotateTile(localX, localY, rotation, (byte) 79);
						// rotateOffset gives the rotated y; with rotation 1 and localX 2 it
						// returns 7 - 2 = 5.
						int rotatedY = WorldPoint.rotateOffset(localX, localY, rotation, 777971197);
						PrivacyLink.readTile(buffer, plane, baseX + rotatedX, baseY + rotatedY, 0, 0, rotation);
					} else {
						// Tiles outside the chunk are read and discarded
						PrivacyLink.readTile(buffer, 0, -1, -1, 0, 0, 0);
					}
				}
			}
		}

	}

	public static GameDataStatus getDataStatus(int unused) {
		// Returns whatever getCurrentOverlay returns, including null.
		return getCurrentOverlay(unused);
	}

	public static GameDataStatus getCurrentOverlay(int unused) {
		// Null when the list is absent or the read load index is at or past its size; otherwise
		// the entry at that index, cast to GameDataStatus.
		return Client.overlays != null && Client.loadIndex * -1268373115 < Client.overlays.size() ? (GameDataStatus) Client.overlays.get(Client.loadIndex * -1268373115) : null;
	}
}
