/*
 * Holds an RSA public exponent and modulus beside unrelated static helpers: writing a
 * length-prefixed encoded string into a Buffer, reading a 24-byte seed from the shared cache file,
 * moving and re-aiming live projectiles each cycle, and following a chain of widget definitions.
 * None of the methods shown read the RSA constants, and the constructor throws, so the class is
 * never instantiated.
 */
package client;

import java.io.IOException;
import java.math.BigInteger;

public class RsaCrypto {

	public static final BigInteger publicExponent = new BigInteger("10001", 16);
	public static final BigInteger modulus = new BigInteger("83ff79a3e258b99ead1a70e1049883e78e513c4cdec538d8da9483879a9f81689c0c7d146d7b82b52d05cf26132b1cda5930eeef894e4ccf3d41eebc3aabe54598c4ca48eb5a31d736bfeea17875a35558b9e3fcd4aebe2a9cc970312a477771b36e173dc2ece6001ab895c553e2770de40073ea278026f36961c94428d8d7db", 16);
	
	RsaCrypto() throws Throwable {
		throw new Error();
	}
	
	public static int writeStringToBuffer(Buffer buffer, String str, int fieldCount) {
		int startPosition = buffer.position;
		byte[] bytes = GameEngine.toCp1252Bytes(str, -1647036454);
		buffer.writeLength(bytes.length, 2032349755);
		int afterLengthPos = buffer.position;
		// encodeInto writes the bytes at the current position and returns how many it wrote; the
		// position, kept in its multiplied form, is moved past them.
		buffer.position = afterLengthPos + -1176972367 * SessionHolder.loginSession.encodeInto(bytes, 0, bytes.length, buffer.data, buffer.position * 417305937, (short) -9593);
		int endPosition = buffer.position;
		// The result counts everything written, length prefix included; for example, a one-byte
		// prefix plus five encoded bytes gives 6.
		return endPosition * 417305937 - startPosition * 417305937;
	}
	public static void setActiveUiTarget(StreamSource mixer, int fieldCount) {
		ClientConfig.mixer = mixer;
	}
	public static byte[] generateSecureSeed(byte nope) {
		byte[] seed = new byte[24];
		try {
			CacheArchive.sharedFile.seek(0L);
			CacheArchive.sharedFile.readAll(seed, (byte)23);
			int index = 0;
			// Finds the first non-zero byte; if index reaches 24 the file held only zeros, and
			// that is treated like a failed read.
			do {
				if (index >= 24)
				break;
				if (seed[index] != 0)
				break;
				index++;
			} while (true);
			if (index >= 24) throw new IOException();
		} catch (Exception _ex) {
			// Any failure, including an all-zero seed, leaves 24 bytes of -1.
			for (int index = 0; index < 24; index++)
		        seed[index] = -1;
		}
		return seed;
	}
	
	public static void processPendingSpawns(byte nope) {
		for (Projectile projectile = (Projectile) Client.projectileList.next(); projectile != null; projectile = (Projectile) Client.projectileList.previous()) {
			// A projectile is dropped once it is on a plane other than
			// ParamDefinition.sharedIndexA or the cycle has passed its travelTime.
			if (projectile.originOffset * -44173615 != ParamDefinition.sharedIndexA * 344092479 || Client.cycle * 1582754953 > projectile.travelTime * 482283793) {
				projectile.unlink();
			} else if (Client.cycle * 1582754953 >= projectile.startDelay * -1534257565) {
				// A positive peakHeight selects the npc at index peakHeight - 1 and a negative one
				// the player at -peakHeight - 1, so -3 selects player 2; the local player comes
				// from Viewport.sharedWidget instead of Client.players.
				if (projectile.peakHeight * 1464452221 > 0) {
					Actor2 targetNpc = Client.npcs[projectile.peakHeight * 1464452221 - 1];
					// The target is followed only while both of its coordinates lie in 0..13311;
					// the aim height is the ground height there minus slope.
					if (targetNpc != null && targetNpc.exactMoveX * -1124178931 >= 0 && targetNpc.exactMoveX * -1124178931 < 13312 && targetNpc.exactMoveStartCycle * 1393210365 >= 0 && targetNpc.exactMoveStartCycle * 1393210365 < 13312)
						projectile.initTrajectory(targetNpc.exactMoveX * -1124178931, targetNpc.exactMoveStartCycle * 1393210365, SceneHelper.getInterpolatedHeight(targetNpc.exactMoveX * -1124178931, targetNpc.exactMoveStartCycle * 1393210365, projectile.originOffset * -44173615, (short)128) - projectile.slope * 541399285, Client.cycle * 1582754953, (byte)1);
				}
				if (projectile.peakHeight * 1464452221 < 0) {
					int n1 = -(projectile.peakHeight * 1464452221) - 1;

					ScreenSize player;
					if (n1 == Client.localPlayerIndex * -1534273927)
						player = Viewport.sharedWidget;
					else
						player = Client.players[n1];
					if (player != null && player.exactMoveX * -1124178931 >= 0 && player.exactMoveX * -1124178931 < 13312 && player.exactMoveStartCycle * 1393210365 >= 0 && player.exactMoveStartCycle * 1393210365 < 13312)
						projectile.initTrajectory(player.exactMoveX * -1124178931, player.exactMoveStartCycle * 1393210365, SceneHelper.getInterpolatedHeight(player.exactMoveX * -1124178931, player.exactMoveStartCycle * 1393210365, projectile.originOffset * -44173615, (short)128) - projectile.slope * 541399285, Client.cycle * 1582754953, (byte)1);
				}
				// After the start delay the projectile advances every cycle, whether or not a
				// target was found, and is added to the scene at its new position.
				projectile.advance(Client.frameDelta * -1940772635, (byte)0);
				PathFinder.dataSource.addEntity(344092479 * ParamDefinition.sharedIndexA, (int)projectile.posX, (int)projectile.posY, (int)projectile.posZ, 60, projectile, projectile.pitchAngle * 1414164787, -1L, false);
			}
		}
	}
	public static Widget getNestedWidget(Widget widget, int nope) {
		// typeBits says how many times to follow posOffset to the next definition; 0 yields null,
		// and so does any lookup along the way that finds nothing.
		int typeBits = Widget.extractTypeBits(Actor2.getCachedValue(widget, 16711680), 1772335344);
		if (typeBits != 0) {
			for (int i = 0; i < typeBits; i++) {
				widget = ScaledBlitter2.getDefinition((widget.posOffset * -287755505), 525108510);
				if (widget == null)
					return null;
			}
		} else
			widget = null;
		return widget;
	}
	
}
