/*
 * The two constant keys are shared objects, while every other key gets a new instance on each
 * values call.
 */
package client;

/**
 * The footer's "Software Licence" area, and the keys of the settings the client reads from its
 * config (each key a number as text; the cookie prefix and domain among them).
 */
public class LicenceLink {

	public static Rectangle bounds;

	/** The cookie name prefix and the cookie domain (string parameters 2 and 19). */
	public static final LicenceLink cookiePrefix = new LicenceLink("2");
	public static final LicenceLink cookieDomain = new LicenceLink("19");

	/** Every parameter the client reads at start-up, in key order. */
	public static LicenceLink[] values(int dummy) {
		String[] keys = {"1", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "14", "15", "17"};
		// There are sixteen slots. The two constants take 0 and 1, which is why keys 2 and 19 are
		// not in the string list; the fourteen listed keys fill slots 2 onward.
		LicenceLink[] all = new LicenceLink[keys.length + 2];
		all[0] = cookiePrefix;
		all[1] = cookieDomain;
		for (int i = 0; i < keys.length; ++i) {
			all[i + 2] = new LicenceLink(keys[i]);
		}
		return all;
	}

	/** The parameter's key as the config page names it. */
	public final String key;

	LicenceLink(String key) {
		this.key = key;
	}
}
