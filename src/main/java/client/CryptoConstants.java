package client;

import java.math.BigInteger;

public class CryptoConstants {

	CryptoConstants() throws Throwable {
		throw new Error();
	}

	/**
	 * An existing ClientConfig2 is printed, has the message appended and is returned as the same
	 * instance; any other throwable is wrapped without printing.
	 */
	public static ClientConfig2 wrapException(Throwable t, String message) {
		if (!(t instanceof ClientConfig2)) {
			return new ClientConfig2(t, message);
		}
		System.out.println(message);
		t.printStackTrace();
		ClientConfig2 e2 = (ClientConfig2) t;
		e2.message = e2.message + " " + message;
		return e2;
	}

	public static String getBuildInfo(int i) {
		return Cursor.buildInfo;
	}

	/**
	 * The game server's public key for the login block. The Android layer sets both from its
	 * string resources rsa_exponent and rsa_modulus (AndroidLauncher) before the engine starts.
	 */
	public static BigInteger RSA_EXPONENT = new BigInteger("80782894952180643741752986186714059433953886149239752893425047584684715842049");
	public static BigInteger RSA_MODULUS = new BigInteger("7237300117305667488707183861728052766358166655052137727439795191253340127955075499635575104901523446809299097934591732635674173519120047404024393881551683");
}
