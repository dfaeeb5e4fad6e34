/*
 * Fills 24 bytes from a fresh SecureRandom on each call, so two calls give unrelated seeds.
 */
package client;

import java.security.SecureRandom;

/**
 * Makes the 24 bytes that identify an installation when no random.dat has been read.
 */
public class SeedGenerator {

	SeedGenerator() {
	}

	public static byte[] generateSecureSeed(byte dummy) {
		byte[] seed = new byte[24];
		new SecureRandom().nextBytes(seed);
		return seed;
	}
}
