/*
 * Holds the player rank constants and several static client routines that share global state. Each
 * rank stores an id and a value in an encoded form, and getRank decodes the id on read.
 * storeIndexedPair keeps a growable pair of int arrays per numeric key in TileBlendEntry.table.
 * drawLoginScreen renders one login frame from LoginState, Client and ScreenLayout fields, picking
 * its layout from the game state and the screen number. resetLoginState clears the login sprites
 * and flags that the screen draws with, so it is undone only once per load. The last three
 * routines apply a chosen world's settings, forward a tick opcode to the engine, and step an
 * actor's exact move toward its target.
 */
package client;

import java.util.Calendar;

public class PlayerRank implements Ranked {

	public static ClientCache cache;
	public static int[] tileBlendDirectionTracker;
	/**
	 * Rank ids run from 0 to 24 without gaps across the constants below, while rank values are
	 * sparse. The last two constructor flags decide crown and badge display.
	 */
	public static final PlayerRank NORMAL = new PlayerRank(0, -1, true, false, true);
	public static final PlayerRank MODERATOR_LEVEL_ONE = new PlayerRank(1, 0, true, true, true);
	/**
	 * This rank and COMMUNITY_MANAGER are the only constants that show a crown but pass false for
	 * the badge flag.
	 */
	public static final PlayerRank MODERATOR_LEVEL_TWO = new PlayerRank(2, 1, true, true, false);
	public static final PlayerRank PLAYER_LEVEL_ONE = new PlayerRank(3, 2, false, false, true);
	public static final PlayerRank PLAYER_LEVEL_TWO = new PlayerRank(4, 3, false, false, true);
	public static final PlayerRank PLAYER_LEVEL_THREE = new PlayerRank(5, 10, false, false, true);
	static final PlayerRank SUPPORT = new PlayerRank(6, 40, true, true, true);
	static final PlayerRank MODERATOR = new PlayerRank(7, 41, true, true, true);
	static final PlayerRank HEAD_MODERATOR = new PlayerRank(8, 42, true, true, true);
	static final PlayerRank COMMUNITY_MANAGER = new PlayerRank(9, 43, true, true, false);
	static final PlayerRank DONATOR_1 = new PlayerRank(10, 44, true, false, true);
	static final PlayerRank DONATOR_2 = new PlayerRank(11, 45, true, false, true);
	static final PlayerRank DONATOR_3 = new PlayerRank(12, 46, true, false, true);
	static final PlayerRank DONATOR_4 = new PlayerRank(13, 47, true, false, true);
	static final PlayerRank DONATOR_5 = new PlayerRank(14, 48, true, false, true);
	static final PlayerRank DONATOR_6 = new PlayerRank(15, 49, true, false, true);
	static final PlayerRank DONATOR_7 = new PlayerRank(16, 50, true, false, true);
	static final PlayerRank YOUTUBE = new PlayerRank(17, 51, true, false, true);
	static final PlayerRank DISCORD = new PlayerRank(18, 52, true, false, true);
	static final PlayerRank GROUP_IRONMAN = new PlayerRank(19, 53, true, false, true);
	static final PlayerRank GROUP_HARDCORE_IRONMAN = new PlayerRank(20, 54, true, false, true);
	static final PlayerRank GROUP_ULTIMATE_IRONMAN = new PlayerRank(21, 55, true, false, true);
	static final PlayerRank HELPER = new PlayerRank(22, 58, true, true, true);
	static final PlayerRank DONATOR_8 = new PlayerRank(23, 59, true, false, true);
	static final PlayerRank BRONZEMAN = new PlayerRank(24, 60, true, false, true);
	/**
	 * Held in encoded form; read it through getRank rather than directly, since the raw field is
	 * not the id.
	 */
	public int rankId;
	/**
	 * Encoded the same way as rankId, with its own multiplier, so the raw field is not the rank
	 * value.
	 */
	public int rankValue;
	public boolean showsCrown;
	public boolean showsBadge;

	/**
	 * Multiplies the two integers by fixed keys before storing them, so every reader must apply
	 * the matching decode multiplier. The third flag is not stored.
	 */
	PlayerRank(int rankId, int rankValue, boolean authentic, boolean showsCrown, boolean showsBadge) {
		// integer fields are stored multiplied by a key and decoded on read
		this.rankId = rankId * 1466961445;
		this.rankValue = rankValue * -557245491;
		this.showsCrown = showsCrown;
		this.showsBadge = showsBadge;
	}

	/**
	 * Decodes rankId with the multiplier that matches the constructor's key, so callers get the
	 * plain id, for example 7 for MODERATOR.
	 */
	@Override
	public int getRank(int garbage) {
		return -223912531 * this.rankId;
	}

	/**
	 * Stores first and second at position index of the entry for key, creating the entry on first
	 * use. keys and values are always grown together, so entry.values must be at least as long as
	 * entry.keys. A negative index throws ArrayIndexOutOfBoundsException.
	 */
	public static void storeIndexedPair(int key, int index, int first, int second, int garbage) {
		long tableKey = (long) key;
		TileBlendEntry entry = (TileBlendEntry) TileBlendEntry.table.get(tableKey);
		// A missing key gets a fresh entry registered under the same long key, so later calls with
		// that key reach the same arrays.
		if (entry == null) {
			entry = new TileBlendEntry();
			TileBlendEntry.table.put(entry, tableKey);
		}

		// grow both arrays so that index fits, padding new slots with -1 / 0
		if (entry.keys.length <= index) {
			// Example: with two existing slots and index 5, both new arrays get length 6.
			int[] newKeys = new int[index + 1];
			int[] newValues = new int[index + 1];

			// Copies up to keys.length from both arrays. This is where a values array shorter than
			// keys would throw.
			for (int i = 0; i < entry.keys.length; ++i) {
				newKeys[i] = entry.keys[i];
				newValues[i] = entry.values[i];
			}

			// Pads the gap between the old length and index. In the example, slots 2 to 4 get key
			// -1 and value 0, which lets readers tell them apart from stored pairs. Slot 5 is
			// written just below.
			for (int slot = entry.keys.length; slot < index; ++slot) {
				newKeys[slot] = -1;
				newValues[slot] = 0;
			}

			entry.keys = newKeys;
			entry.values = newValues;
		}

		// Overwrites any earlier pair at this index, so the last write for a position wins.
		entry.keys[index] = first;
		entry.values[index] = second;
	}

	/**
	 * Runs only while LoginState.loaded is set and clears that flag at the end. A second call
	 * before the next load therefore does nothing.
	 */
	public static void resetLoginState(int garbage) {
		if (LoginState.loaded) {
			// Drops the references to every login sprite and sprite table that drawLoginScreen
			// draws from. The screen must not be drawn again until they are set anew.
			LoginLogoSprite.titleBox = null;
			LoginState.buttonSprite = null;
			UsernameSprite.typeCache = null;
			PasswordSprite.cachedStore = null;
			ButtonSprite.sprites = null;
			SpinnerSprite.sprite = null;
			TitleSprite.sprite = null;
			GameLogo.sprite = null;
			SideIconsSprite.spriteTable = null;
			CheckboxOnSprite.sprite = null;
			Buffer.sprite = null;
			BlockTables.sprite = null;
			ErrorSprite.sprite = null;
			ArrowSprite.sprite = null;
			WorldSprite.sprite = null;
			WorldButtonSprite.sprite = null;
			ClickFlags.sprite = null;
			LinkSprite.sprite = null;
			ScrollSprite.sprite = null;
			DialogSprite.sprite = null;
			HeaderSprite.sprite = null;
			CursorSprite.sprite = null;
			TitleSprite.otherSprite = null;
			SplashSprite.sprite = null;
			// The session reset and the client-state message come after the sprites are cleared
			// and before the login fields are reset.
			ConnectionManager.resetSessionState(2, (byte) 1);
			LoginHandler.sendClientState(true, 1816222118);
			LoginState.statusMessage = "";
			// returnScreen is stored encoded like the other LoginState integers.
			LoginState.returnScreen = -799756711;
			LoginState.loaded = false;
			// Mouse state is reset last, so a click held across the reset is not carried into the
			// next login screen.
			LoginState.mouse.reset(442147064);
		}
	}

	/**
	 * Draws one login frame onto canvas. It first derives the layout centers, then draws the world
	 * list or the normal layout. The normal layout has a fade-in clip, a loading bar, the
	 * credentials box, a per-screen panel, flames, the music icon, the world button and the
	 * footer. Nearly every coordinate is built from LoginState.centerX/centerY, decoded, plus
	 * fixed offsets. The panel's horizontal center is the decoded centerX plus 180.
	 */
	public static void drawLoginScreen(Font boldFont, Font smallFont, Font plainFont, boolean flag, ActiveWidgetHolder canvas, int garbage) {
		// The canvas is reset before anything is drawn, including when the world list takes over.
		canvas.reset((byte) 20);
		// baseX is half the space left beside a 765-pixel-wide layout. Example: a screen width
		// value of 965 gives (965 - 765) / 2 = 100. centerX and layoutCenterX are then chained
		// from it, so all three must be recomputed together each frame.
		LoginState.baseX = (ScreenSize.nextIdA * -2147451975 - 765) / 2 * -1554716589;
		LoginState.centerX = LoginState.baseX * 938420151 - 493915374;
		ScreenLayout.layoutCenterX = LoginState.centerX * -983543537 - 171629444;
		// The world list, while open, replaces the whole login layout. No fade, background or
		// footer is drawn in that case.
		if (LoginState.alternateInput) {
			LoginDrawer.drawWorldSelect(boldFont, smallFont, canvas, 1582298463);
		} else {
			// One timestamp is read per frame, and every fade and banner comparison below uses
			// this same value.
			long now = BlockTables.getTimeMillis((byte) 53);
			// A fadeEnd of -1 means no fade is scheduled. The fade is then set to start 300 ms
			// from now, with fadeEnd derived from fadeStart. The rest of the frame draws nothing
			// until now reaches fadeStart.
			if (-1L == LoginState.fadeEnd * -2549895936104226745L) {
				LoginState.fadeStart = (300L + now) * -2933878632201813879L;
				LoginState.fadeEnd = LoginState.fadeStart * 7444890574013839871L + 7513840151697960680L;
			}

			// Before fadeStart, only the canvas reset happens, so the first 300 ms after
			// scheduling show an empty frame.
			if (now >= LoginState.fadeStart * 3808612051050362297L) {
				if (now < LoginState.fadeEnd * -2549895936104226745L) {
					// remaining is the time left divided by 600, so it falls toward 0 as the fade
					// ends. Example: 300 ms left gives 0.5, and the curve is fed 1 - 0.5 = 0.5.
					float remaining = (LoginState.fadeEnd * -2549895936104226745L - now) / 600.0F;
					// halfWidth is half the canvas width scaled by the eased progress. The clip
					// set below opens symmetrically around layoutCenterX and covers rows 0 to 503.
					int halfWidth = (int) (canvas.width * 2123271805 / 2
							* LoginState.fadeCurve.ease(1.0F - remaining, (byte) 116));
					canvas.setClipBounds(ScreenLayout.layoutCenterX * -1793019597 - halfWidth, 0, halfWidth + ScreenLayout.layoutCenterX * -1793019597, 503, -927868703);
				}

				BackgroundRenderer.drawCompass(canvas, 610729974);
				// Game states 0 and 5 show the loading bar and stage text.
				if (Client.gameState * -1452444205 == 0 || Client.gameState * -1452444205 == 5) {
					boldFont.drawCentered("BattleScape is loading - please wait...", LoginState.centerX * -954497795 + 180, LoginState.centerY * -2087425077 + 100 - 26 - 20, 16777215, -1, canvas);
					int barY = LoginState.centerY * -2087425077 + 100 - 18 - 20;
					// The bar follows the loading percent (statusDelay) and shows the stage text.
					LoginState.progressWidth = Math.max(0, Math.min(100, LoginState.statusDelay * 555151739)) * 3 * -458986351;
					LoginState.loadingText = LoginState.statusText;
					// A 304 by 34 outer frame and a 302 by 32 black inner frame leave a 300 by 30
					// area for the bar, offset by two pixels.
					canvas.drawRectOutline(LoginState.centerX * -954497795 + 180 - 152, barY, 304, 34, 9179409, 1083853525);
					canvas.drawRectOutline(LoginState.centerX * -954497795 + 180 - 151, barY + 1, 302, 32, 0, 2020232711);
					int rawCenterX = LoginState.centerX;
					barY += 2;
					// The filled part is drawn from the left edge at the progress width. The black
					// remainder below starts where it ends, so in the 40 percent example it is 180
					// pixels wide.
					canvas.fillRect(-954497795 * rawCenterX + 180 - 150, barY, 1665455217 * LoginState.progressWidth, 30, 9179409, (byte) 120);
					int barLeft = LoginState.centerX * -954497795 + 180 - 150;
					canvas.fillRect(LoginState.progressWidth * 1665455217 + barLeft, barY, 300 - LoginState.progressWidth * 1665455217, 30, 0, (byte) 84);
					// When the engine's session id is 3, the stage text is replaced with a fixed
					// initialising message.
					if (Client.engine.getSessionId((byte) -46) == 3) {
						LoginState.loadingText = "Initialising game";
					}
					boldFont.drawCentered(LoginState.loadingText, LoginState.centerX * -954497795 + 180, LoginState.centerY * -2087425077 + 100 + 5 - 20, 16777215, -1, canvas);
				}

				// This credentials box is drawn for game state 20 or for login screen 20,
				// independently of the 10/11 panel further down.
				if (Client.gameState * -1452444205 == 20 || LoginState.screen * -1161121553 == 20) {
					canvas.drawSprite(LoginLogoSprite.titleBox, LoginState.centerX * -954497795 + 180 - LoginLogoSprite.titleBox.width / 2, LoginState.centerY * -2087425077 + 100 - LoginLogoSprite.titleBox.height / 2, -1020864964);
					int lineY = LoginState.centerY * -2087425077 + 100 - 70;
					boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
					int secondLineY = lineY + 15;
					boldFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
					int thirdLineY = secondLineY + 15;
					boldFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, thirdLineY, 16776960, 0, canvas);
					int loginY = thirdLineY + 15 + 7;
					// The username and masked password lines are left out on screens 0, 4, 10, 16,
					// 18 and 20.
					if (LoginState.screen * -1161121553 != 4 && LoginState.screen * -1161121553 != 0 && LoginState.screen * -1161121553 != 10 && LoginState.screen * -1161121553 != 20 && LoginState.screen * -1161121553 != 18 && LoginState.screen * -1161121553 != 16) {
						boldFont.drawLeft("Login: ", LoginState.centerX * -954497795 + 180 - 110, loginY, 16777215, 0, canvas);

						String username;
						// Drops characters from the end until the name is at most 200 pixels wide,
						// so a long name keeps its beginning.
						for (username = UsernameHistory.getLastUsername(799610271); boldFont.stringWidth(username) > 200; username = username.substring(0, username.length() - 1)) {
							;
						}

						boldFont.drawLeft(Font.escape(username), LoginState.centerX * -954497795 + 180 - 70, loginY, 16777215, 0, canvas);
						// The password is drawn only as an asterisk string and is never rendered
						// as text.
						boldFont.drawLeft("Password: " + PasswordMasker.asteriskString(LoginState.password, 1600933495), LoginState.centerX * -954497795 + 180 - 108, loginY + 15, 16777215, 0, canvas);
					}

					if (LoginState.screen * -1161121553 == 20) {
						// On screen 20 this call runs on every frame the box is drawn, passing the
						// password and the engine's session token.
						UserNameStorage.sendMessage(LoginState.password, Client.engine.sessionToken, -1773338021);
					}
				}

				int x;
				// Game states 10 and 11 show the main panel. Its content depends on the decoded
				// LoginState.screen, from 0 to 23, and values outside the handled cases draw
				// nothing here.
				if (Client.gameState * -1452444205 == 10 || Client.gameState * -1452444205 == 11) {
					canvas.drawSprite(LoginLogoSprite.titleBox, LoginState.centerX * -954497795, LoginState.centerY * -2087425077, -1567573727);
					if (LoginState.screen * -1161121553 == 0) {
						int rawCenterY = LoginState.centerY;
						x = LoginState.centerX * -954497795 + 180;
						// When the platform reports a banner account that is ready or busy, two
						// boxed sign-in choices are drawn. Otherwise the New User / Existing User
						// buttons are drawn.
						BannerAd account = Client.engine.getPlatform((byte) 1).getBannerAd(1173381039);
						if (account != null && (account.isReady(-305015245) || account.isBusy(-1411955506))) {
							byte iconIndex;
							String label;
							// Ready is checked before busy, so a state that is both uses icon 1.
							// The empty label with icon 0 is reached only if neither holds on this
							// second check.
							if (account.isReady(-566768050)) {
								label = "Continue with Game Center";
								iconIndex = 1;
							} else if (account.isBusy(1466219582)) {
								label = "Continue with Google";
								iconIndex = 2;
							} else {
								label = "";
								iconIndex = 0;
							}

							int boxX = LoginState.centerY;
							boldFont.drawCentered("Welcome to BattleScape", LoginState.centerX * -954497795 + 180, -2087425077 * boxX + 100 - 56, 16776960, 0, canvas);
							int boxY = LoginState.centerY * -2087425077 + 100 - 42;
							boxX = x - LoginState.boxSprite.width / 2;
							canvas.drawSprite(LoginState.boxSprite, boxX, boxY, -1646566014);
							canvas.drawSprite(SpriteRasterizer.spriteArray[iconIndex], boxX + 4, boxY + 4, -778982059);
							// Both labels are shifted right of layoutCenterX by half of the chosen
							// icon's width plus 3, to clear the icon at the box's left edge.
							int labelX = SpriteRasterizer.spriteArray[iconIndex].width / 2 + ScreenLayout.layoutCenterX * -1793019597 + 3;
							boldFont.drawCentered(label, labelX, boxY + 26, 16777215, 0, canvas);
							// The second box sits 6 pixels below the first and always uses icon 0.
							boxY = LoginState.boxSprite.height + boxY + 6;
							canvas.drawSprite(LoginState.boxSprite, x - LoginState.boxSprite.width / 2, boxY, -1617546412);
							canvas.drawSprite(SpriteRasterizer.spriteArray[0], boxX + 5, boxY + 4, -444830312);
							boldFont.drawCentered("Continue with BattleScape account", labelX, boxY + 26, 16777215, 0, canvas);
						} else {
							boldFont.drawCentered("Welcome to BattleScape", LoginState.centerX * -954497795 + 180, -2087425077 * rawCenterY + 100 - 20, 16776960, 0, canvas);
							int rawY = LoginState.centerY;
							Sprite button = LoginState.buttonSprite;
							// The two buttons sit 80 pixels left and right of the panel center. 73
							// is subtracted so each sprite starts at its left edge.
							x = x - 80 - 73;
							int buttonY = -2087425077 * rawY + 100 + 20 - 20;
							canvas.drawSprite(button, x, buttonY, -1990742467);
							boldFont.drawString("New User", x, buttonY, 144, 40, 16777215, 0, 1, 1, 0, canvas);
							x = LoginState.centerX;
							button = LoginState.buttonSprite;
							x = -954497795 * x + 180 + 80 - 73;
							canvas.drawSprite(button, x, buttonY, -729902685);
							boldFont.drawString("Existing User", x, buttonY, 144, 40, 16777215, 0, 1, 1, 0, canvas);
						}

						// The data-sync banner is skipped while the engine's session id is 3.
						if (Client.engine.getSessionId((byte) -59) != 3) {
							int barY = LoginState.centerY * -2087425077 + 100 + 74;
							// The banner shows once syncStart is set and reached. It stays while
							// syncEnd is unset or for 5000 ms after syncEnd.
							if (-1L != LoginState.syncStart * 5416953769132833067L && now >= LoginState.syncStart * 5416953769132833067L && (-1L == LoginState.syncEnd * -3746906006620892021L || now < LoginState.syncEnd * -3746906006620892021L + 5000L)) {
								GameDataStatus status = Labels.getDataStatus(88964085);
								x = smallFont.stringWidth("All game data synchronised");
								int barX = LoginState.centerX * -954497795 + 180 - 150;
								int barValue;
								int fillWidth;
								String text;
								if (status != null) {
									// Sync progress is out of 10000. Example: 5000 fills 5000 *
									// 300 / 10000 = 150 pixels, and the text shows 5000 / 100 = 50
									// formatted as a percent.
									barValue = SyncProgress.getProgress(-1310482680);
									fillWidth = barValue * 300 / 10000;
									// width is measured on a fixed sample so the text does not jitter
									StringBuilder sample = new StringBuilder();
									sample.append("Synchronising game data - ");
									sample.append("99.11%");
									// x keeps the sample's width, not the real text's, and is used
									// below to place the text.
									x = smallFont.stringWidth(sample.toString());
									StringBuilder progressText = new StringBuilder();
									progressText.append("Synchronising game data - ");
									progressText.append(LoginState.percentFormat.format(barValue / 100.0F));
									progressText.append("%");
									text = progressText.toString();
									// From here barValue stops being progress and holds the banner
									// colour: one colour while syncing and another once complete.
									barValue = 3261415;
								} else {
									text = "All game data synchronised";
									fillWidth = 300;
									barValue = 9226041;
								}

								float alpha;
								// Alpha fades out over the last 300 ms of the 5000 ms window and
								// fades in over the first 300 ms after syncStart. Example: 4850 ms
								// after syncEnd gives 1 - 150 / 300 = 0.5.
								if (-1L != LoginState.syncEnd * -3746906006620892021L && now > LoginState.syncEnd * -3746906006620892021L + 4700L) {
									alpha = 1.0F - (now - LoginState.syncEnd * -3746906006620892021L - 4700L) / 300.0F;
								} else if (now < LoginState.syncStart * 5416953769132833067L + 300L) {
									alpha = (now - LoginState.syncStart * 5416953769132833067L) / 300.0F;
								} else {
									alpha = 1.0F;
								}

								// The clip is saved before drawing and restored after it, so the
								// reveal rectangle limits only the banner.
								canvas.getClip(LoginState.clipId, (byte) 1);
								// Only a partial alpha narrows the clip, through syncCurve, to a
								// centered slice of the 304-pixel banner. At full alpha, only the
								// saved clip applies.
								if (alpha != 1.0F) {
									int clipWidth = (int) (LoginState.syncCurve.ease(alpha, (byte) 103) * 304.0F);
									int clipX = LoginState.centerX * -954497795 + 180 - clipWidth / 2;
									int clipY = barY - 14;
									canvas.setClipBounds(clipX, clipY, clipX + clipWidth, clipY + 20, -1345332702);
								}

								// The bars are half-opaque at most (128 of 255), while the text
								// reaches full opacity at alpha 1.
								int barAlpha = (int) (128.0F * alpha);
								int textAlpha = (int) (255.0F * alpha);
								canvas.fillRectAlpha(barX - 2, barY - 14, 304, 20, barValue, barAlpha, (byte) 58);
								canvas.fillRectAlpha(barX, barY - 12, fillWidth, 16, barValue, barAlpha, 1553181794);
								smallFont.drawCenteredAlpha(text, LoginState.centerX * -954497795 + 180 - x / 2, barY, 16777215, 0, textAlpha, canvas);
								// Restores the clip saved before the banner, so the later drawing
								// is not cut to the banner's reveal rectangle.
								canvas.setClip(LoginState.clipId, (short) 1416);
							}
						}
					} else if (LoginState.screen * -1161121553 == 1) {
						boldFont.drawCentered(LoginState.titleText, LoginState.centerX * -954497795 + 180, LoginState.centerY * -2087425077 + 100 - 70, 16776960, 0, canvas);
						int lineY = LoginState.centerY * -2087425077 + 100 - 35;
						boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16777215, 0, canvas);
						int secondLineY = lineY + 15;
						boldFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16777215, 0, canvas);
						boldFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, secondLineY + 15, 16777215, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180 - 80;
						int labelY = LoginState.centerY * -2087425077 + 100 + 50;
						Sprite button = LoginState.buttonSprite;
						int buttonY = labelY - 20;
						canvas.drawSprite(button, buttonX - 73, buttonY, -1598140672);
						String label = Labels.loginLabel;
						labelY += 5;
						boldFont.drawCentered(label, buttonX, labelY, 16777215, 0, canvas);
						buttonX = LoginState.centerX * -954497795 + 180 + 80;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY, -1562919495);
						boldFont.drawCentered("Cancel", buttonX, labelY, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 2) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 70;
						boldFont.drawCentered(LoginState.line1, ScreenLayout.layoutCenterX * -1793019597, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 15;
						boldFont.drawCentered(LoginState.line2, ScreenLayout.layoutCenterX * -1793019597, secondLineY, 16776960, 0, canvas);
						int thirdLineY = secondLineY + 15;
						boldFont.drawCentered(LoginState.line3, ScreenLayout.layoutCenterX * -1793019597, thirdLineY, 16776960, 0, canvas);
						int offset = thirdLineY + 15 + 7;
						boldFont.drawLeft("Login: ", ScreenLayout.layoutCenterX * -1793019597 - 110, offset, 16777215, 0, canvas);

						String text;
						// Unlike the box above, this drops characters from the front, so the end
						// of a long name and the cursor after it stay visible.
						for (text = UsernameHistory.getLastUsername(1439250792); boldFont.stringWidth(text) > 200; text = text.substring(1)) {
							;
						}

						StringBuilder loginLine = new StringBuilder();
						loginLine.append(Font.escape(text));
						boolean focused;
						// Field 0 is the username and field 1 the password. Only the focused one
						// gets the cursor.
						if (LoginState.focusedField * -2138681355 == 0) {
							focused = true;
						} else {
							focused = false;
						}

						boolean blinkOn;
						// Over a 40-cycle period the cursor shows for cycles 0 to 19 and hides for
						// 20 to 39.
						if (Client.cycle * 1582754953 % 40 < 20) {
							blinkOn = true;
						} else {
							blinkOn = false;
						}

						if (focused & blinkOn) {
							StringBuilder cursor = new StringBuilder();
							// The cursor is a colour tag followed by CursorChar.symbol, appended
							// after the escaped text, so it takes the tag colour rather than
							// white.
							cursor.append(ColorFormatter.colorTag(16776960, 663106498));
							cursor.append(CursorChar.symbol);
							text = cursor.toString();
						} else {
							text = "";
						}

						loginLine.append(text);
						boldFont.drawLeft(loginLine.toString(), ScreenLayout.layoutCenterX * -1793019597 - 70, offset, 16777215, 0, canvas);
						StringBuilder passwordLine = new StringBuilder();
						passwordLine.append("Password: ");
						passwordLine.append(PasswordMasker.asteriskString(LoginState.password, 1600933495));
						if (LoginState.focusedField * -2138681355 == 1) {
							focused = true;
						} else {
							focused = false;
						}

						if (Client.cycle * 1582754953 % 40 < 20) {
							blinkOn = true;
						} else {
							blinkOn = false;
						}

						if (focused & blinkOn) {
							StringBuilder cursor = new StringBuilder();
							cursor.append(ColorFormatter.colorTag(16776960, 663106498));
							cursor.append(CursorChar.symbol);
							text = cursor.toString();
						} else {
							text = "";
						}

						passwordLine.append(text);
						boldFont.drawLeft(passwordLine.toString(), ScreenLayout.layoutCenterX * -1793019597 - 108, offset + 15, 16777215, 0, canvas);
						int pos = LoginState.centerY * -2087425077 + 106;
						offset = ScreenLayout.layoutCenterX * -1793019597 - 117;
						// The checkbox sprite is chosen from the stored flag together with the
						// checkbox's input state. The hide-username box below does the same with
						// the loader's mask flag.
						Sprite sprite = CheckboxHelper.getCheckbox(Client.rememberUsernameFlag, LoginState.rememberInput, -2058580212);
						canvas.drawSprite(sprite, offset, pos, -652569472);
						int size = sprite.width;
						text = "Remember username";
						int labelY = pos + 13;
						int labelX = offset + size + 5;
						size = labelY;
						smallFont.drawLeft(text, labelX, size, 16776960, 0, canvas);
						offset = ScreenLayout.layoutCenterX * -1793019597 + 24;
						sprite = CheckboxHelper.getCheckbox(DefaultHolder.loader.maskInput, LoginState.hideInput, -2058580212);
						canvas.drawSprite(sprite, offset, pos, -1371681391);
						pos = sprite.width;
						smallFont.drawLeft("Hide username", offset + pos + 5, labelY, 16776960, 0, canvas);
						pos = ScreenLayout.layoutCenterX * -1793019597 - 80;
						offset = LoginState.centerY * -2087425077 + 100 + 50;
						sprite = LoginState.buttonSprite;
						int buttonY = offset - 20;
						canvas.drawSprite(sprite, pos - 73, buttonY, -854377235);
						text = "Login";
						offset += 5;
						boldFont.drawCentered(text, pos, offset, 16777215, 0, canvas);
						pos = ScreenLayout.layoutCenterX * -1793019597 + 80;
						canvas.drawSprite(LoginState.buttonSprite, pos - 73, buttonY, -1100002481);
						boldFont.drawCentered("Cancel", pos, offset, 16777215, 0, canvas);
						int linkY = LoginState.centerY * -2087425077 + 100 + 86;
						// The link text changes when helpMode decodes to 2.
						if (LoginState.helpMode * 1036043515 != 2) {
							BannerAd.linkText = "<col=ffffff>Forgotten your password?";
						} else {
							BannerAd.linkText = "Having trouble logging in?";
						}

						// The link's hit area is rebuilt every frame from the current text width
						// and an 11-pixel height. Its x is layoutCenterX, the same x the centered
						// text is drawn at.
						TextHitArea.hitArea = new Rectangle(ScreenLayout.layoutCenterX * -1793019597, linkY, smallFont.stringWidth(BannerAd.linkText), 11);
						smallFont.drawCentered(BannerAd.linkText, ScreenLayout.layoutCenterX * -1793019597, linkY, 16777215, 0, canvas);
						// The account-creation box appears only when the engine session id is 3 or
						// 2.
						if (Client.engine.getSessionId((byte) -100) == 3 || Client.engine.getSessionId((byte) -78) == 2) {
							int boxY = LoginState.centerY * -2087425077 + 210;
							pos = ScreenLayout.layoutCenterX * -1793019597 - LoginState.boxSprite.width / 2;
							canvas.drawSprite(LoginState.boxSprite, pos, boxY, -1141684394);
							canvas.drawSprite(SpriteRasterizer.spriteArray[0], pos + 5, boxY + 4, -1430313082);
							pos = ScreenLayout.layoutCenterX;
							// The offset uses icon 1's width even though icon 0 is drawn, so this
							// label lines up with the boxed labels on screen 0.
							offset = SpriteRasterizer.spriteArray[1].width / 2;
							boldFont.drawCentered("Create BattleScape account", -1793019597 * pos + offset + 3, boxY + 26, 16777215, 0, canvas);
						}
					} else if (LoginState.screen * -1161121553 == 3) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 70;
						boldFont.drawCentered("Invalid credentials.", LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						int hintY = lineY + 20;
						smallFont.drawCentered("For accounts created after 24th November 2010, please use your", LoginState.centerX * -954497795 + 180, hintY, 16776960, 0, canvas);
						smallFont.drawCentered("email address to login. Otherwise please login with your username.", LoginState.centerX * -954497795 + 180, hintY + 15, 16776960, 0, canvas);
						int retryX = LoginState.centerX * -954497795 + 180;
						int retryY = LoginState.centerY * -2087425077 + 100 + 5;
						canvas.drawSprite(LoginState.buttonSprite, retryX - 73, retryY - 20, -1770979388);
						plainFont.drawCentered("Try again", retryX, retryY + 5, 16777215, 0, canvas);
						int forgotX = LoginState.centerX * -954497795 + 180;
						// retryX is reused here as the y of the second button, 55 below the
						// panel's vertical center.
						retryX = LoginState.centerY * -2087425077 + 100 + 55;
						canvas.drawSprite(LoginState.buttonSprite, forgotX - 73, retryX - 20, -1385028901);
						plainFont.drawCentered("Forgotten password?", forgotX, retryX + 5, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 4) {
						boldFont.drawCentered("Authenticator", LoginState.centerX * -954497795 + 180, LoginState.centerY * -2087425077 + 100 - 70, 16776960, 0, canvas);
						int lineY = LoginState.centerY * -2087425077 + 100 - 35;
						boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16777215, 0, canvas);
						int secondLineY = lineY + 15;
						boldFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16777215, 0, canvas);
						int thirdLineY = secondLineY + 15;
						boldFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, thirdLineY, 16777215, 0, canvas);
						int pinY = thirdLineY + 15;
						StringBuilder pinLine = new StringBuilder();
						pinLine.append("PIN: ");
						pinLine.append(PasswordMasker.asteriskString(PinHolder.numericInput, 1600933495));
						String text;
						// Screen 4 always shows the blink cursor on the PIN line, since there is
						// no focus check.
						if (Client.cycle * 1582754953 % 40 < 20) {
							StringBuilder cursor = new StringBuilder();
							cursor.append(ColorFormatter.colorTag(16776960, 663106498));
							cursor.append(CursorChar.symbol);
							text = cursor.toString();
						} else {
							text = "";
						}

						pinLine.append(text);
						boldFont.drawLeft(pinLine.toString(), LoginState.centerX * -954497795 + 180 - 108, pinY, 16777215, 0, canvas);
						pinY -= 8;
						boldFont.drawLeft(Labels.pinPrompt, LoginState.centerX * -954497795 + 180 - 9, pinY, 16776960, 0, canvas);
						int pos = pinY + 15;
						boldFont.drawLeft(Labels.pinSecondLine, LoginState.centerX * -954497795 + 180 - 9, pos, 16776960, 0, canvas);
						int anchor = LoginState.centerX;
						int offset = boldFont.stringWidth(Labels.pinSecondLine);
						int ascent = boldFont.ascent;
						// The sprite after the second prompt line reflects LoginState.pinChecked,
						// and is placed 15 pixels past the width of that line.
						Sprite sprite = LoginState.pinChecked ? Buffer.sprite : CheckboxOnSprite.sprite;
						canvas.drawSprite(sprite, -954497795 * anchor + 180 - 9 + offset + 15, pos - ascent, -2075659588);
						pos = LoginState.centerX * -954497795 + 180 - 80;
						anchor = LoginState.centerY * -2087425077 + 100 + 50;
						sprite = LoginState.buttonSprite;
						int buttonY = anchor - 20;
						canvas.drawSprite(sprite, pos - 73, buttonY, -1123212824);
						text = Labels.loginLabel;
						offset = anchor + 5;
						boldFont.drawCentered(text, pos, offset, 16777215, 0, canvas);
						pos = LoginState.centerX * -954497795 + 180 + 80;
						canvas.drawSprite(LoginState.buttonSprite, pos - 73, buttonY, -1174885784);
						boldFont.drawCentered("Cancel", pos, offset, 16777215, 0, canvas);
						smallFont.drawCentered("<u=ff>Can't Log In?</u>", LoginState.centerX * -954497795 + 180, anchor + 36, 255, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 5) {
						boldFont.drawCentered("Forgotten your password?", LoginState.centerX * -954497795 + 180, LoginState.centerY * -2087425077 + 100 - 70, 16776960, 0, canvas);
						int lineY = LoginState.centerY * -2087425077 + 100 - 50;
						plainFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 15;
						plainFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
						int thirdLineY = secondLineY + 15;
						plainFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, thirdLineY, 16776960, 0, canvas);
						int inputY = thirdLineY + 15 + 14;
						boldFont.drawLeft("Username/email: ", LoginState.centerX * -954497795 + 180 - 145, inputY, 16777215, 0, canvas);

						String text;
						// The same front-trimming as screen 2, with a tighter 174-pixel limit to
						// fit after the wider label.
						for (text = UsernameHistory.getLastUsername(314430288); boldFont.stringWidth(text) > 174; text = text.substring(1)) {
							;
						}

						StringBuilder inputLine = new StringBuilder();
						inputLine.append(Font.escape(text));
						if (Client.cycle * 1582754953 % 40 < 20) {
							StringBuilder cursor = new StringBuilder();
							cursor.append(ColorFormatter.colorTag(16776960, 663106498));
							cursor.append(CursorChar.symbol);
							text = cursor.toString();
						} else {
							text = "";
						}

						inputLine.append(text);
						boldFont.drawLeft(inputLine.toString(), LoginState.centerX * -954497795 + 180 - 34, inputY, 16777215, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180 - 80;
						int labelY = LoginState.centerY * -2087425077 + 100 + 50;
						Sprite button = LoginState.buttonSprite;
						int buttonY = labelY - 20;
						canvas.drawSprite(button, buttonX - 73, buttonY, -591259215);
						text = "Recover";
						labelY += 5;
						boldFont.drawCentered(text, buttonX, labelY, 16777215, 0, canvas);
						buttonX = LoginState.centerX * -954497795 + 180 + 80;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY, -1828956202);
						boldFont.drawCentered("Back", buttonX, labelY, 16777215, 0, canvas);
						int rawCenterY = LoginState.centerY;
						smallFont.drawCentered("Forgotten your login?", ScreenLayout.layoutCenterX * -1793019597, -2087425077 * rawCenterY + 100 + 85, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 6) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 70;
						boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 15;
						boldFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
						boldFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, secondLineY + 15, 16776960, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180;
						int buttonY = LoginState.centerY * -2087425077 + 100 + 50;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY - 20, -535802975);
						boldFont.drawCentered("Back", buttonX, buttonY + 5, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 7) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 55;
						boldFont.drawCentered("Your date of birth isn't set.", LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 15;
						plainFont.drawCentered("Please verify your account status by", LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
						plainFont.drawCentered("setting your date of birth.", LoginState.centerX * -954497795 + 180, secondLineY + 15, 16776960, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180 - 80;
						int labelY = LoginState.centerY * -2087425077 + 100 + 50;
						Sprite button = LoginState.buttonSprite;
						int buttonY = labelY - 20;
						canvas.drawSprite(button, buttonX - 73, buttonY, -303207632);
						String label = "Set Date of Birth";
						labelY += 5;
						boldFont.drawCentered(label, buttonX, labelY, 16777215, 0, canvas);
						buttonX = LoginState.centerX * -954497795 + 180 + 80;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY, -1267961086);
						boldFont.drawCentered("Back", buttonX, labelY, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 8) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 55;
						boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 15;
						plainFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
						plainFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, secondLineY + 15, 16776960, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180 - 80;
						int labelY = LoginState.centerY * -2087425077 + 100 + 50;
						Sprite button = LoginState.buttonSprite;
						int buttonY = labelY - 20;
						canvas.drawSprite(button, buttonX - 73, buttonY, -261269573);
						String label = "Terms & Conditions";
						labelY += 5;
						boldFont.drawCentered(label, buttonX, labelY, 16777215, 0, canvas);
						buttonX = LoginState.centerX * -954497795 + 180 + 80;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY, -2113279965);
						boldFont.drawCentered("Back", buttonX, labelY, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 9) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 50;
						boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 25;
						boldFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
						boldFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, secondLineY + 25, 16776960, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180;
						int buttonY = LoginState.centerY * -2087425077 + 40 + 100;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY - 20, -599366538);
						boldFont.drawCentered("Try again", buttonX, buttonY + 5, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 10) {
						int centerX = LoginState.centerX * -954497795 + 180;
						int rowY = LoginState.centerY * -2087425077 + 38;
						boldFont.drawCentered("Welcome to BattleScape", LoginState.centerX * -954497795 + 180, rowY, 16776960, 0, canvas);
						rowY += 20;
						canvas.drawSprite(UsernameSprite.typeCache, centerX - 109, rowY, -292225256);
						// Without a status message, the second sprite sits 18 pixels down. With
						// one, it moves up to 5 and the message is drawn beneath it.
						if (StringUtil.trim(LoginState.statusMessage, 2134273809).isEmpty()) {
							canvas.drawSprite(PasswordSprite.cachedStore, centerX - 48, rowY + 18, -1265748426);
						} else {
							canvas.drawSprite(PasswordSprite.cachedStore, centerX - 48, rowY + 5, -334993673);
							boldFont.drawCentered(LoginState.statusMessage, centerX, rowY + 68 - 15, 16776960, 0, canvas);
						}

						rowY = LoginState.centerY * -2087425077 + 40 + 100;
						canvas.drawSprite(LoginState.buttonSprite, centerX - 73, rowY, -2079924583);
						boldFont.drawCentered("Sign out", centerX, rowY + 25, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 11) {
						int rawCenterY = LoginState.centerY;
						boldFont.drawCentered("Are you sure you want to sign out?", LoginState.centerX * -954497795 + 180, -2087425077 * rawCenterY + 100 - 20, 16776960, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180 - 80;
						int labelY = LoginState.centerY * -2087425077 + 100 + 20;
						Sprite button = LoginState.buttonSprite;
						int buttonY = labelY - 20;
						canvas.drawSprite(button, buttonX - 73, buttonY, -1036364099);
						labelY += 5;
						boldFont.drawCentered("Yes", buttonX, labelY, 16777215, 0, canvas);
						buttonX = LoginState.centerX * -954497795 + 180 + 80;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY, -342709307);
						boldFont.drawCentered("No", buttonX, labelY, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 12) {
						int centerX = ScreenLayout.layoutCenterX * -1793019597;
						int lineY = LoginState.centerY * -2087425077 + 100 - 55;
						plainFont.drawCentered("Before using the app, please read and accept", centerX, lineY, 16777215, 0, canvas);
						lineY += 17;
						plainFont.drawCentered(Labels.termsText, centerX, lineY, 16777215, 0, canvas);
						lineY += 17;
						plainFont.drawCentered("By tapping \"Accept\", you agree to the terms", centerX, lineY, 16777215, 0, canvas);
						plainFont.drawCentered("laid out in those documents.", centerX, lineY + 17, 16777215, 0, canvas);
						int buttonX = ScreenLayout.layoutCenterX * -1793019597 - 80;
						lineY = LoginState.centerY * -2087425077 + 40 + 100;
						Sprite button = LoginState.buttonSprite;
						int buttonY = lineY - 20;
						canvas.drawSprite(button, buttonX - 73, buttonY, -1709756404);
						String label = "Accept";
						lineY += 5;
						boldFont.drawCentered(label, buttonX, lineY, 16777215, 0, canvas);
						buttonX = ScreenLayout.layoutCenterX * -1793019597 + 80;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY, -598459284);
						boldFont.drawCentered("Decline", buttonX, lineY, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 13) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 40;
						plainFont.drawCentered("You must accept our Terms & Conditions", LoginState.centerX * -954497795 + 180, lineY, 16777215, 0, canvas);
						plainFont.drawCentered("and Privacy Policy before using the app.", LoginState.centerX * -954497795 + 180, lineY + 20, 16777215, 0, canvas);
						int buttonX = LoginState.centerX * -954497795 + 180;
						int buttonY = LoginState.centerY * -2087425077 + 40 + 100;
						canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY - 20, -1622398148);
						boldFont.drawCentered("Back", buttonX, buttonY + 5, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 == 14) {
						int lineY = LoginState.centerY * -2087425077 + 100 - 70;
						// This runs on every frame that screen 14 is shown. Codes 0 and 1 open an
						// error dialog, and any other code resets the login state through
						// ScreenLayout.
						switch (LoginState.errorCode * 930834367) {
							case 0:
								ErrorDialog.showError(Labels.errorTitle, Labels.errorMessage, "", (short) -13740);
								break;
							case 1:
								ErrorDialog.showError("Account locked as we suspect it has been stolen.", Labels.stolenMessage, "", (short) -94);
								break;
							default:
								ScreenLayout.resetLoginState(false, 1535365642);
								break;
						}

						boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						lineY += 15;
						plainFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
						plainFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, lineY + 15, 16776960, 0, canvas);
						int retryX = LoginState.centerX * -954497795 + 180;
						int buttonY = LoginState.centerY * -2087425077 + 100 + 5;
						canvas.drawSprite(LoginState.buttonSprite, retryX - 73, buttonY - 20, -1308207312);
						boldFont.drawCentered(Labels.retryLabel, retryX, buttonY + 5, 16777215, 0, canvas);
						int backX = LoginState.centerX * -954497795 + 180;
						buttonY = LoginState.centerY * -2087425077 + 100 + 55;
						canvas.drawSprite(LoginState.buttonSprite, backX - 73, buttonY - 20, -521702892);
						boldFont.drawCentered("Back", backX, buttonY + 5, 16777215, 0, canvas);
					} else if (LoginState.screen * -1161121553 != 16 && LoginState.screen * -1161121553 != 19) {
						if (LoginState.screen * -1161121553 != 17 && LoginState.screen * -1161121553 != 18) {
							if (LoginState.screen * -1161121553 != 15 && LoginState.screen * -1161121553 != 23) {
								if (LoginState.screen * -1161121553 == 21) {
									int centerX = ScreenLayout.layoutCenterX * -1793019597;
									int lineY = LoginState.centerY * -2087425077 + 100 - 55;
									plainFont.drawCentered("Additional data (less than 100MB) will be", centerX, lineY, 16777215, 0, canvas);
									lineY += 17;
									plainFont.drawCentered("downloaded while you play. We recommend", centerX, lineY, 16777215, 0, canvas);
									lineY += 17;
									plainFont.drawCentered("playing over Wi-Fi during your first adventure", centerX, lineY, 16777215, 0, canvas);
									plainFont.drawCentered("to avoid additional data charges.", centerX, lineY + 17, 16777215, 0, canvas);
									lineY = ScreenLayout.layoutCenterX * -1793019597 - 80;
									int labelY = LoginState.centerY * -2087425077 + 40 + 100;
									Sprite button = LoginState.buttonSprite;
									int buttonY = labelY - 20;
									canvas.drawSprite(button, lineY - 73, buttonY, -526856393);
									String label = "Accept";
									labelY += 5;
									boldFont.drawCentered(label, lineY, labelY, 16777215, 0, canvas);
									lineY = ScreenLayout.layoutCenterX * -1793019597 + 80;
									canvas.drawSprite(LoginState.buttonSprite, lineY - 73, buttonY, -1218589337);
									boldFont.drawCentered("Cancel", lineY, labelY, 16777215, 0, canvas);
								} else if (LoginState.screen * -1161121553 == 22) {
									int lineY = LoginState.centerY * -2087425077 + 100 - 50;
									boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
									int secondLineY = lineY + 25;
									plainFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
									plainFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, secondLineY + 25, 16776960, 0, canvas);
									int buttonX = LoginState.centerX * -954497795 + 180;
									int buttonY = LoginState.centerY * -2087425077 + 30 + 100;
									canvas.drawSprite(LoginState.buttonSprite, buttonX - 73, buttonY - 20, -833708603);
									boldFont.drawCentered("Update App", buttonX, buttonY + 5, 16777215, 0, canvas);
								}
							} else {
								int lineY = LoginState.centerY * -2087425077 + 100 - 50;
								boldFont.drawCentered(LoginState.line1, LoginState.centerX * -954497795 + 180, lineY, 16776960, 0, canvas);
								int secondLineY = lineY + 25;
								boldFont.drawCentered(LoginState.line2, LoginState.centerX * -954497795 + 180, secondLineY, 16776960, 0, canvas);
								boldFont.drawCentered(LoginState.line3, LoginState.centerX * -954497795 + 180, secondLineY + 25, 16776960, 0, canvas);
							}
						} else {
							int lineY = LoginState.centerY * -2087425077 + 100 - 70;
							boldFont.drawCentered(LoginState.line1, ScreenLayout.layoutCenterX * -1793019597, lineY, 16776960, 0, canvas);
							int secondLineY = lineY + 15;
							boldFont.drawCentered(LoginState.line2, ScreenLayout.layoutCenterX * -1793019597, secondLineY, 16776960, 0, canvas);
							boldFont.drawCentered(LoginState.line3, ScreenLayout.layoutCenterX * -1793019597, secondLineY + 15, 16776960, 0, canvas);
						}
					} else {
						int lineY = LoginState.centerY * -2087425077 + 100 - 70;
						boldFont.drawCentered(LoginState.line1, ScreenLayout.layoutCenterX * -1793019597, lineY, 16776960, 0, canvas);
						int secondLineY = lineY + 15;
						boldFont.drawCentered(LoginState.line2, ScreenLayout.layoutCenterX * -1793019597, secondLineY, 16776960, 0, canvas);
						boldFont.drawCentered(LoginState.line3, ScreenLayout.layoutCenterX * -1793019597, secondLineY + 15, 16776960, 0, canvas);
						String label;
						// Screen 16 labels the left button Apply, and screen 19 labels it Retry.
						// The right button is Skip on both.
						if (LoginState.screen * -1161121553 == 16) {
							label = "Apply";
						} else {
							label = "Retry";
						}

						int buttonX = LoginState.centerX;
						int rawCenterY = LoginState.centerY;
						Sprite leftButton = LoginState.buttonSprite;
						buttonX = -954497795 * buttonX + 180 - 80 - 73;
						int buttonY = -2087425077 * rawCenterY + 100 + 20 - 20;
						canvas.drawSprite(leftButton, buttonX, buttonY, -1428964506);
						boldFont.drawString(label, buttonX, buttonY, 144, 40, 16777215, 0, 1, 1, 0, canvas);
						buttonX = LoginState.centerX;
						Sprite rightButton = LoginState.buttonSprite;
						buttonX = -954497795 * buttonX + 180 + 80 - 73;
						canvas.drawSprite(rightButton, buttonX, buttonY, -1438025804);
						boldFont.drawString("Skip", buttonX, buttonY, 144, 40, 16777215, 0, 1, 1, 0, canvas);
					}
				}

				// Any positive pending delay is cleared back to 0 on this frame.
				if (LoginState.pendingDelay * 237094623 > 0) {
					int previousDelay = LoginState.pendingDelay;
					LoginState.pendingDelay = 0;
				}

				// The flame animation and palette update start only once the fade has finished.
				if (now >= LoginState.fadeEnd * -2549895936104226745L) {
					LoginState.updateFlames(Client.cycle * 1582754953);
					LoginFrameRenderer.updatePalette(canvas, 2007860292);
				}

				Sprite[] sideIcons = SideIconsSprite.spriteTable;
				byte toggleIndex;
				// The music toggle icon is picked by the loader's music flag: index 1 when music
				// is off and 0 when it is on. It is drawn near the right edge at baseX + 765 - 55.
				if (DefaultHolder.loader.musicDisabled) {
					toggleIndex = 1;
				} else {
					toggleIndex = 0;
				}

				canvas.drawSprite(sideIcons[toggleIndex], LoginState.baseX * 153197531 + 765 - 55, 448, -978577973);
				// The world button and footer need a game state above 5 and richTextEnabled
				// decoding to 0.
				if (Client.gameState * -1452444205 > 5 && Client.richTextEnabled * -1267338423 == 0) {
					// On the first frame without a world button sprite, the sprite is only loaded,
					// so the button first appears on the next frame.
					if (WorldButtonSprite.sprite != null) {
						int worldX = LoginState.baseX * 153197531 + 20;
						canvas.drawSprite(WorldButtonSprite.sprite, worldX, 448, -537224766);
						StringBuilder worldText = new StringBuilder();
						worldText.append("World");
						worldText.append(" ");
						worldText.append(Client.currentWorld * -1062374873);
						boldFont.drawCentered(worldText.toString(), worldX + 50, 463, 16777215, 0, canvas);
						// While a world entry is loading, the hint is replaced by a loading
						// message.
						if (PacketBuffer2.cacheEntry != null) {
							smallFont.drawCentered("Loading...", worldX + 50, 477, 16777215, 0, canvas);
						} else {
							String hint;
							if (!Client.engine.hasCustomCursor) {
								hint = "Tap to switch";
							} else {
								hint = "Click to switch";
							}
							smallFont.drawCentered(hint, worldX + 50, 477, 16777215, 0, canvas);
						}
					} else {
						WorldButtonSprite.sprite = SpriteDecoder.loadTextStyle(ResourceProvider.textureCache, "sl_button", "", -2113106841);
					}

					x = ScreenLayout.layoutCenterX * -1793019597;
					smallFont.drawCentered(String.format("", Integer.valueOf(Calendar.getInstance().get(1))), x, 465, 16777215, 0, canvas);
					smallFont.drawCentered(Labels.footerText, x, 477, 16777215, 0, canvas);
					// clickable areas for the links inside the footer text
					if (TermsLink.bounds == null || PrivacyLink.bounds == null || LicenceLink.bounds == null) {
						// Each link's x is the footer's left edge, found from its centered width,
						// plus the width of the text before that phrase. Example: a 400-pixel
						// footer centered at 383 starts at 183.
						int footerLeft = x - smallFont.stringWidth(Labels.footerText) / 2;
						x = smallFont.stringWidth(Labels.footerText.substring(0, Labels.footerText.indexOf("Terms and Conditions")));
						int privacyOffset = smallFont.stringWidth(Labels.footerText.substring(0, Labels.footerText.indexOf("Privacy Policy")));
						int licenceOffset = smallFont.stringWidth(Labels.footerText.substring(0, Labels.footerText.indexOf("Software Licence")));
						TermsLink.bounds = new Rectangle(x + footerLeft, 477, smallFont.stringWidth("Terms and Conditions"), 11);
						PrivacyLink.bounds = new Rectangle(privacyOffset + footerLeft, 477, smallFont.stringWidth("Privacy Policy"), 11);
						LicenceLink.bounds = new Rectangle(licenceOffset + footerLeft, 477, smallFont.stringWidth("Software Licence"), 11);
					}
				}
			}
		}
	}

	/**
	 * Makes the chosen world current: its members flag (item names follow it; the platform keeps it
	 * as "fhtagn"), host, id, mode and the game ports.
	 */
	public static void applyServerSettings(PacketBuffer2 settings, byte garbage) {
		// The members flag is compared first. Fonts are reloaded and the platform option is set
		// only when it changes, so reselecting a world with the same flag skips that work.
		if (settings.hasFlag0(-1903579284) != Client.isMembersWorld) {
			Client.isMembersWorld = settings.hasFlag0(1618064154);
			FontLoader.load(settings.hasFlag0(-1774056724), 531194310);
			Client.engine.getPlatform((byte) 1).setOption("fhtagn", settings.hasFlag0(-1092535700), 769078460);
		}

		class105.field1361 = settings.label;
		// The world number and mode are stored in encoded form, like the other Client integers.
		Client.currentWorld = settings.offsetX * 2113987933;
		Client.worldMode = settings.worldFlags * -1458217387;
		int port;
		// Mode 0 uses the fixed ports 43594 and 443. Any other mode adds the number read from
		// settings.offsetX to 40000 and to 50000. Example: 5 gives 40005 and 50005.
		if (Client.worldMode * 1878759211 == 0) {
			port = 43594;
		} else {
			port = settings.offsetX * 1478449963 + 40000;
		}

		class105.field1362 = -1583032341 * port;
		if (Client.worldMode * 1878759211 == 0) {
			port = 443;
		} else {
			port = settings.offsetX * 1478449963 + 50000;
		}

		class122.field1653 = -615173861 * port;
		// The active port is set to the first of the two ports, not the second.
		CursorSprite.activePort = class105.field1362 * 776235393;
	}

	public static void sendOpcode(int opcode, byte garbage) {
		Client.engine.updateTick(opcode, 825302180);
	}

	public static void interpolateMovement(Actor actor, int garbage) {
		// remaining cycles until the exact move ends, at least one
		int cyclesLeft = Math.max(1, actor.exactMoveArrive1Cycle - Client.cycle * 1582754953);
		int targetX = actor.exactMoveDirection;
		int targetY = actor.idleSequenceDelay;
		int targetZ = actor.targetX;
		int targetYAgain = actor.idleSequenceDelay;
		// Each axis moves by the gap between its target and its current position divided by the
		// cycles left, so the actor arrives on the arrival cycle. Example: a gap of 120 with 4
		// cycles left moves 30 now. The stored results are re-encoded.
		actor.exactMoveX += (targetY * -1079474880 + -1098929280 * targetX - actor.exactMoveX * -1124178931) / cyclesLeft * -301561147;
		actor.exactMoveStartCycle += (targetYAgain * -1079474880 + 510861440 * targetZ - actor.exactMoveStartCycle * 1393210365) / cyclesLeft * -680836779;
		// Clearing the path length drops any queued walk steps, so the exact move is not mixed
		// with pathing. The facing target is then taken from faceDirection.
		actor.pathLength = 0;
		actor.targetY = actor.faceDirection * 647695285;
	}
}
