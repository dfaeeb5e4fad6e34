/*
 * Groups unrelated static helpers: a precomputed level table, a bit-packed update of the local NPC
 * list, a registration-page opener, and forwarders into other static state. No instance is needed;
 * the constructor only throws.
 */
package client;

public class SpinnerSprite {

	/** A title-screen sprite, dropped with the others when the title screen is left. */
	public static Sprite sprite;

	public static final boolean[] flag = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
	public static int[] experienceTable = new int[99];
	/** The second colour tables of the five colour slots of a player (none here). */
	public static short[][] tileHeights = new short[5][0];
	public static SpriteFrame sceneCache;

	static {
		int var1 = 0;

		for (int var0 = 0; var0 < 99; ++var0) {
			int var2 = var0 + 1;
			double var3 = (double) var2 + 300.0D * Math.pow(2.0D, (double) var2 / 7.0D);
			var1 += (int) var3;
			experienceTable[var0] = var1 / 4;
		}

	}

	SpinnerSprite() throws Throwable {
		Error var1 = new Error();
		throw var1;
	}

	public static boolean isAccountType2(long var0) {
		return SceneUtils.getPlane(var0) == 2;
	}

	public static void setCurrentScene(Archive2 var0, int unused) {
		HeaderSprite.indexStore = var0;
	}

	/**
	 * Prefers the platform's banner ad when one exists; otherwise the platform listener opens the
	 * registration page, built from GameUrls.getWebsiteUrl with the path appended.
	 */
	public static void openRegisterPage(byte unused) {
		Platform platform = Client.engine.getPlatform((byte) 1);
		BannerAd ad = platform.getBannerAd(-182496759);
		if (ad != null) {
			ad.setStatus("acipK9", (byte) 7);
			ad.show(634103244);
		} else {
			ClientListener listener = platform.getListener(2145031968);
			listener.openUrl(GameUrls.getWebsiteUrl("secure", true, -433804932) + "register", true, 2065796891);
		}
	}

	/**
	 * Reads an 8-bit count, then for each of that many NPCs from the current local list a 1-bit
	 * changed flag and, if set, a 2-bit kind. NPCs beyond the count, and kind 3, go to
	 * removedNpcIndices; the rest are appended back to npcIndices in order, with healthCurrent set
	 * from Client.cycle.
	 */
	public static void updateLocalNpcs(int unused) {
		PacketBuffer var1 = Client.connection.packetBuffer;
		var1.markBitPosition(2055112673);
		int var2 = var1.readBits(8, 1221074056);

		int var3;
		int var4;
		int var7;
		if (var2 < Client.localNpcCount * -352951887) {
			for (var3 = var2; var3 < Client.localNpcCount * -352951887; ++var3) {
				var4 = Client.removedNpcCount + 2026810865;
				Client.removedNpcCount = var4;
				Client.removedNpcIndices[-874077423 * var4 - 1] = Client.npcIndices[var3];
			}
		}

		// A count above the current list size aborts before any list is rebuilt, since the removal
		// loop above runs only for smaller counts.
		if (var2 > Client.localNpcCount * -352951887) {
			var3 = Client.localNpcCount * -352951887;
			throw new RuntimeException("Bad local NPC totals: " + var2 + ", " + var3);
		} else {
			Client.localNpcCount = 0;
			var3 = 0;

			label198:
			while (true) {
				while (true) {
					while (true) {
						if (var3 >= var2) {
							break label198;
						}

						var4 = Client.npcIndices[var3];
						Actor2 var5 = Client.npcs[var4];
						int var6 = var1.readBits(1, 1528703966);
						if (var6 == 0) {
							var7 = Client.localNpcCount - 1545386159;
							Client.localNpcCount = var7;
							Client.npcIndices[var7 * -352951887 - 1] = var4;
							var5.healthCurrent = Client.cycle * 1582754953;
						} else {
							int var8 = var1.readBits(2, 1398097017);
							int var9;
							// Kind 0 keeps position and adds the NPC to actorIndices; kinds 1 and
							// 2 read one or two 3-bit directions for moveInDirection, then a 1-bit
							// flag deciding that same addition.
							if (var8 == 0) {
								var7 = Client.localNpcCount - 1545386159;
								Client.localNpcCount = var7;
								Client.npcIndices[var7 * -352951887 - 1] = var4;
								var5.healthCurrent = Client.cycle * 1582754953;
								var7 = Client.actorCount + 1839959693;
								Client.actorCount = var7;
								Client.actorIndices[var7 * 1145168965 - 1] = var4;
							} else if (var8 == 1) {
								var9 = Client.localNpcCount - 1545386159;
								Client.localNpcCount = var9;
								Client.npcIndices[var9 * -352951887 - 1] = var4;
								var5.healthCurrent = Client.cycle * 1582754953;
								var9 = var1.readBits(3, 1259160688);
								var5.moveInDirection(var9, (byte) 1, -1675794926);
								int var10 = var1.readBits(1, 1498386445);
								if (var10 == 1) {
									var9 = Client.actorCount + 1839959693;
									Client.actorCount = var9;
									Client.actorIndices[var9 * 1145168965 - 1] = var4;
								}
							} else if (var8 == 2) {
								var9 = Client.localNpcCount - 1545386159;
								Client.localNpcCount = var9;
								Client.npcIndices[var9 * -352951887 - 1] = var4;
								var5.healthCurrent = Client.cycle * 1582754953;
								var9 = var1.readBits(3, 2053111601);
								var5.moveInDirection(var9, (byte) 2, -1675794926);
								int var11 = var1.readBits(3, 1774296403);
								var5.moveInDirection(var11, (byte) 2, -1675794926);
								int var12 = var1.readBits(1, 1063010954);
								if (var12 == 1) {
									var9 = Client.actorCount + 1839959693;
									Client.actorCount = var9;
									Client.actorIndices[var9 * 1145168965 - 1] = var4;
								}
							} else if (var8 == 3) {
								var9 = Client.removedNpcCount + 2026810865;
								Client.removedNpcCount = var9;
								Client.removedNpcIndices[-874077423 * var9 - 1] = var4;
							}
						}

						++var3;
						break;
					}
				}
			}

		}
	}

	public static void sendMapAction(int var0, int var1, int unused) {
		PathFinder.dataSource.request(ParamDefinition.sharedIndexA * 344092479, var0, var1, false);
	}
}
