/*
 * The request goes through one shared sender in a fixed order. sendSecure or sendPlain stores the
 * password and flags. buildRequest needs that password (it throws without one) and picks new seeds
 * on every call. handleResponse clears the password whatever the code is, as resetLogin does when
 * the title screen returns. seeds is rewritten by each build, so the request sent must be the last
 * one built. processCameraInput, which clamps the free camera's focus, shares the class but no
 * state with the rest.
 */
package client;

import java.util.Random;

/**
 * The login request: UserNameStorage.sendMessage hands the password over to the sender
 * (sendSecure when the web banner's loader is ready, sendPlain otherwise), which keeps it until
 * the connection asks for the request (the loader is the payment side's answer, VarLoader: ready
 * when the account has store transactions the game has not applied yet). buildRequest writes it
 * from what the client holds, and handleResponse turns the server's answer into the next step
 * or, through ToggleState.showLoginError, into the message on screen. The class also holds the
 * login screen's title box sprite and the sign-in session.
 *
 * The request (type 16, then a two-byte length of the rest):
 * <pre>
 *   int    revision
 *   short  length of the RSA block, then the block, RSA-encrypted as Buffer.encryptRsa does:
 *            byte 1, four ISAAC seeds (ints), byte 1 when the request came through
 *            sendSecure else 0, byte 1 when the session token is used else 0 (then the
 *            session id, an int), string password
 *   the rest, XTEA-encrypted with the four seeds as key (its last partial block stays plain):
 *            string username, byte 1 when the username is hidden else 0,
 *            short canvas width, short canvas height,
 *            24 bytes of random.dat (InputUtils.writeCachedData),
 *            the machine block (writeMachineInfo),
 *            the CRC of each archive 0 to 20 (0 for an archive the client lacks)
 * </pre>
 * The answer is one byte: 2 logged in, anything else the code showLoginError explains. After 2:
 * <pre>
 *   byte   the player's rights (Client.privilegeLevel, 0 a player)
 *   short  the local player's index in the player list, 1 to 2047 (Client.localPlayerIndex)
 * </pre>
 * then the game packets (ByteBuffer), their opcodes keyed with ISAAC from the four seeds. The
 * first of a new login is REBUILD_REGION, whose body starts with the player list fill
 * (CollisionMasks.addPlayerFromStream: 30 bits plane, x and y of the local player, then 18 bits
 * plane and region of every other index), then the region as usual. The username is the local
 * player's name (Client.localName).
 */
public class LoginLogoSprite {

	/** The protocol revision, the value the update-server handshake sends as well. */
	public static final int REVISION = 178;
	/** The request types: a new login, or a reconnect of a session that dropped. */
	public static final int TYPE_LOGIN = 16;
	public static final int TYPE_RECONNECT = 18;
	/** The response code of a successful login. */
	public static final int RESPONSE_OK = 2;

	/** The "titlebox" sprite: the loading box and the panel of the login screens. */
	public static Sprite titleBox;
	/** The web sign-in session (Google, Game Center or an account page). */
	public static OverlayState loginSession;
	/** The one request sender of the client. */
	public static LoginLogoSprite sender = new LoginLogoSprite();

	/** The password of the pending request, or null when none is pending. */
	public String password;
	/** True when the request came through sendSecure (the banner's loader was ready). */
	public boolean secure;
	/** True when the request carries the engine's session token. */
	public boolean useSessionToken;
	/** The session id the request carries when useSessionToken is set. */
	public int sessionId;
	/** The four ISAAC seeds of the last request built; the ciphers of the game connection start from them. */
	public int[] seeds;
	/**
	 * Every buildRequest takes four nextInt values from this for the seeds.
	 */
	public Random random = new Random();

	LoginLogoSprite() {
	}

	/** Keeps the password for a request made while the web banner's loader is ready. */
	public void sendSecure(String password, int dummy) {
		this.password = password;
		this.secure = true;
		// The secure path never carries the session token, even one left by an earlier sendPlain.
		this.useSessionToken = false;
	}

	/**
	 * Keeps the password for a plain request. sessionToken is the engine's session value as
	 * GameEngine stores it (read times -2140310929, as getSessionId does); 0 is none.
	 */
	public void sendPlain(String password, int sessionToken, int dummy) {
		this.password = password;
		this.secure = false;
		this.sessionId = sessionToken * -2140310929;
		// The flag follows the converted id: 0 means none, and any other value is sent.
		this.useSessionToken = this.sessionId != 0;
	}

	/** True while a request waits to be sent. */
	public boolean hasPending() {
		return this.password != null;
	}

	/**
	 * Writes the login request for the pending password and the current username (see the class
	 * comment), choosing fresh ISAAC seeds. stores are the client's archives 0 to 20, any of
	 * them null.
	 */
	public Buffer buildRequest(boolean reconnect, int width, int height, SystemInfoRecord machine, BitInput[] stores) {
		// A request cannot be built without a pending password; sendSecure or sendPlain must come
		// first.
		if (this.password == null) {
			throw new IllegalStateException("No login pending");
		}
		// New seeds are chosen on every call, reconnects included.
		this.seeds = new int[] {this.random.nextInt(), this.random.nextInt(), this.random.nextInt(), this.random.nextInt()};

		Buffer rsa = new Buffer(128 + this.password.length() * 2);
		rsa.writeByte(1, 0);
		for (int i = 0; i < 4; ++i) {
			rsa.writeInt(this.seeds[i], 0);
		}
		rsa.writeByte(this.secure ? 1 : 0, 0);
		rsa.writeByte(this.useSessionToken ? 1 : 0, 0);
		if (this.useSessionToken) {
			rsa.writeInt(this.sessionId, 0);
		}
		rsa.writeString(this.password, 0);
		// rsaLength is read from the position after this call, so it counts the encrypted block.
		rsa.encryptRsa(CryptoConstants.RSA_EXPONENT, CryptoConstants.RSA_MODULUS, (byte) 0);

		Buffer body = new Buffer(512 + LoginState.username.length() * 2);
		body.writeString(LoginState.username, 0);
		// A missing loader counts as not hidden.
		body.writeByte(DefaultHolder.loader != null && DefaultHolder.loader.maskInput ? 1 : 0, 0);
		body.writeShort(width, 0);
		body.writeShort(height, 0);
		InputUtils.writeCachedData(body, (short) 0);
		writeMachineInfo(body, machine);
		for (int i = 0; i < 21; ++i) {
			// Archives beyond the end of stores, or a null stores, are written as CRC 0, so the
			// count stays at 21 ints.
			BitInput store = stores != null && i < stores.length ? stores[i] : null;
			body.writeInt(store == null ? 0 : store.expectedCrc * 851332411, 0);
		}
		body.xteaEncrypt(this.seeds, (byte) 0);

		// Both lengths come from the buffers' positions, so only written bytes are copied and the
		// spare capacity is not.
		int rsaLength = rsa.position * 417305937;
		int bodyLength = body.position * 417305937;
		// Nine fixed bytes: type 1, length 2, revision 4 and RSA length 2.
		Buffer request = new Buffer(9 + rsaLength + bodyLength);
		request.writeByte(reconnect ? TYPE_RECONNECT : TYPE_LOGIN, 0);
		// The length leaves out the type and itself. Example: an RSA block of 128 bytes and a body
		// of 300 give 4 + 2 + 128 + 300 = 434, and the whole request is 437.
		request.writeShort(4 + 2 + rsaLength + bodyLength, 0);
		request.writeInt(REVISION, 0);
		request.writeShort(rsaLength, 0);
		request.writeBytes(rsa.data, 0, rsaLength, (byte) 0);
		request.writeBytes(body.data, 0, bodyLength, (byte) 0);
		return request;
	}

	/**
	 * The request as the login step of the client sends it: the frame size of the engine, the
	 * machine block the start-up took (TileGrid.tileOwner) and the client's archives (stores).
	 * The step writes request.data up to request.position * 417305937 to the game connection,
	 * reads the one answer byte and hands it to handleResponse.
	 */
	public Buffer buildRequest(boolean reconnect) {
		return this.buildRequest(reconnect, ScreenSize.nextIdA * -2147451975, Viewport.sharedIndex * -2090970959, TileGrid.tileOwner, stores());
	}

	/** The stores of archives 0 to 20 the start-up made (LoadingSound), null where one is missing. */
	public static BitInput[] stores() {
		// A new array is made per call, and the position is the archive number. Slot 16 is always
		// null, so its CRC is always sent as 0.
		return new BitInput[] {GameUrls.cacheStore, Bzip2Decompressor2.input, SoundSequence.soundEffects, RenderWorker.renderStore,
				SoundFxHolder.sharedTracker, CacheArchives.archive, MusicTracks.sharedBuffer, BitInput.lastInstance,
				ResourceProvider.textureCache, RenderState.renderCache, LoginDrawer.preferences, SpotAnimationEntity.frameCacheA,
				AsyncLoader.errorHandler, TileRouting.mapRegions, ScriptWidgetOps.widgetTable, SpotAnimationEntity.frameCacheB, null,
				ModelDefinition.textureLoader, KeyState.geographyStore, Raster.sharedBuffer, Clock.groundStore};
	}

	/**
	 * The machine block: OS type, 64-bit flag, OS version, vendor, Java major/minor/update
	 * version, a flag, memory in MB, processors, then the device strings (each a string, an empty
	 * one for null) and the renderer details.
	 */
	public static void writeMachineInfo(Buffer buffer, SystemInfoRecord info) {
		if (info == null) {
			// A null record is written as one 0 byte; otherwise a 1 comes before the fields.
			buffer.writeByte(0, 0);
			return;
		}
		buffer.writeByte(1, 0);
		buffer.writeByte(info.osType, 0);
		buffer.writeByte(info.is64Bit ? 1 : 0, 0);
		buffer.writeShort(info.osVersionId, 0);
		buffer.writeByte(info.vendorId, 0);
		buffer.writeByte(info.majorVersion, 0);
		buffer.writeByte(info.minorVersion, 0);
		buffer.writeByte(info.updateVersion, 0);
		buffer.writeByte(info.flag ? 1 : 0, 0);
		buffer.writeShort(info.maxMemoryMb, 0);
		buffer.writeByte(info.availableProcessors, 0);
		buffer.writeShort(info.revision, 0);
		buffer.writeShort(info.reserved, 0);
		buffer.writeString(text(info.name), 0);
		buffer.writeString(text(info.deviceName), 0);
		buffer.writeString(text(info.version), 0);
		buffer.writeString(text(info.driverVersion), 0);
		buffer.writeShort(info.year, 0);
		buffer.writeByte(info.month, 0);
		buffer.writeShort(info.vendorCode, 0);
		buffer.writeInt(info.videoMemory, 0);
		buffer.writeString(text(info.rendererVersion), 0);
		buffer.writeString(text(info.rendererName), 0);
		int[] flags = info.featureFlags;
		// A null flag array is written as count 0 with no ints.
		int count = flags == null ? 0 : flags.length;
		buffer.writeByte(count, 0);
		for (int i = 0; i < count; ++i) {
			buffer.writeInt(flags[i], 0);
		}
		buffer.writeInt(info.deviceId, 0);
		buffer.writeString(text(info.extensions), 0);
	}

	private static String text(String value) {
		// Every device string goes through this, so writeMachineInfo never passes null to
		// writeString.
		return value == null ? "" : value;
	}

	/**
	 * Takes the server's answer to the request. A successful login clears the pending password
	 * and returns true; any other code goes to ToggleState.showLoginError, which puts its
	 * message on screen, and returns false.
	 */
	public boolean handleResponse(int code) {
		// This is cleared before the code is checked, so any answer ends the pending request and a
		// retry needs a new sendSecure or sendPlain.
		this.password = null;
		if (code == RESPONSE_OK) {
			// The preferences are written only on success, and only when
			// LoginState.rememberUsername returns true.
			if (LoginState.rememberUsername(DefaultHolder.loader)) {
				ScrollHandler.sendStoredData(0);
			}
			return true;
		}
		ToggleState.showLoginError(code, 0);
		return false;
	}

	/**
	 * The free camera's step before it moves (ResourceProvider.updateCamera, camera mode 1): its
	 * focus (OverlayState.instanceCount, CameraZ.counter, in 1/128 tiles) is kept on the 104 by
	 * 104 tiles of the scene, so the height and tile reads under it stay in range.
	 */
	public static void processCameraInput(byte dummy) {
		// With 104 tiles of 128 units, the focus may run from 0 to 13311.
		int limit = 104 * 128 - 1;
		int focusX = OverlayState.instanceCount * -451816571;
		int focusY = CameraZ.counter * -1341867977;
		// Example: a focus x of -20 becomes 0, 13400 becomes 13311, and 500 is kept.
		int clampedX = Math.max(0, Math.min(limit, focusX));
		int clampedY = Math.max(0, Math.min(limit, focusY));
		// Only a value that changed is written back, in stored form.
		if (clampedX != focusX) {
			OverlayState.instanceCount = clampedX * -13554355;
		}
		if (clampedY != focusY) {
			CameraZ.counter = clampedY * 888176007;
		}
	}

	/**
	 * After the notices are accepted: back to the title screen (the pending request dropped, the
	 * status lines cleared), then the title screen's action the notices held up
	 * (LoginState.returnScreen: 0 New User, 1 Existing User, 2 and 3 the two sign-in buttons) runs
	 * as the button's own tap does.
	 */
	public static void resetLogin(byte dummy) {
		// This is read before returnScreen is overwritten below.
		int action = LoginState.returnScreen * -1082636777;
		sender.password = null;
		LoginState.returnScreen = -799756711;
		LoginState.screen = 0;
		ErrorDialog.show("", "", "", (short) 0);
		// Values outside 0 to 3 only return to the title screen.
		if (action == 0) {
			SpinnerSprite.openRegisterPage((byte) 0);
		} else if (action == 1) {
			Client.engine.getPlatform((byte) 1).sendUrlEvent("crsG39", 0);
			// The cursor is switched off only when InterfaceData reports no pending request.
			if (!InterfaceData.hasPendingRequest(0)) {
				CursorSprite.setCursorActive(false, (byte) 0);
			}
		} else if (action == 2) {
			CacheStore.flushQueue((byte) 0);
		} else if (action == 3) {
			ScriptInstruction.connectToGoogle(0);
		}
	}
}
