/*
 * Orders world entries and stores the settings string in a browser cookie. An instance sorts
 * ItemEntry objects by world, putting Client.currentWorld first when prioritizeLocalPlayer is set.
 * getTotalCount adds up ConnectionQueue counters. setSettingsCookie saves the settings in
 * Client.settingsString, then builds a cookie from two engine parameters.
 */
package client;

import java.security.SecureRandom;
import java.util.Comparator;

public class SortComparator implements Comparator {

	public static String cookieData;
	public static SecureRandom secureRandom;
	public boolean prioritizeLocalPlayer;

	SortComparator() {}

	/**
	 * Equal worlds give 0. With prioritizeLocalPlayer, the entry whose world matches
	 * Client.currentWorld sorts first. All other entries sort by ascending world.
	 */
	public int compareRank(ItemEntry first, ItemEntry second, int ignored) {
		if(second.world * -734832339 == first.world * -734832339) {
			return 0;
		} else {
			if(this.prioritizeLocalPlayer) {
				if(Client.currentWorld * -1062374873 == first.world * -734832339) {
					return -1;
				}

				if(second.world * -734832339 == Client.currentWorld * -1062374873) {
					return 1;
				}
			}

			return first.world * -734832339 < second.world * -734832339?-1:1;
		}
	}

	@Override
	public int compare(Object first, Object second) {
		// Anything other than an ItemEntry fails the cast here.
		return this.compareRank((ItemEntry)first, (ItemEntry)second, -1347635814);
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}

	/**
	 * The two flags choose which counter pairs go into the total; with both false it returns 0.
	 */
	public static int getTotalCount(boolean includeQueued, boolean includeRetries, byte ignored) {
		int total = 0;
		if(includeQueued) {
			total = total + ConnectionQueue.pendingCount * -666382805 + ConnectionQueue.requestCount * 58859231;
		}

		if(includeRetries) {
			total = total + ConnectionQueue.receivedCount * -1309201971 + ConnectionQueue.sentCount * -398598123;
		}

		return total;
	}

	public static void setSettingsCookie(String settings, int ignored) {
		Client.settingsString = settings;
		// Any failure, from parameter lookup to the final call, is swallowed, but
		// Client.settingsString has already been set.
		try {
			String prefix = Client.engine.getParameter(LicenceLink.cookiePrefix.key, (byte)31);
			String domain = Client.engine.getParameter(LicenceLink.cookieDomain.key, (byte)124);
			String cookie = new StringBuilder().append(prefix).append("settings=").append(settings).append("; version=1; path=/; domain=").append(domain).toString();
			// An empty settings string gets an expiry in the past and a Max-Age of 0, which
			// deletes the cookie.
			if(settings.length() == 0) {
				cookie = new StringBuilder().append(cookie).append("; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0").toString();
			} else {
				// A non-empty string lives 94608000 seconds (1095 days), given in milliseconds for
				// Expires and in seconds for Max-Age.
				cookie = new StringBuilder().append(cookie).append("; Expires=").append(CursorSprite.formatCookieDate(BlockTables.getMonotonicTime((byte) 76) + 94608000000L)).append("; Max-Age=").append(94608000).toString();
			}

			// The finished cookie is wrapped in a document.cookie assignment and passed with the
			// engine to ReflectionHelper.setFieldValue.
			ReflectionHelper.setFieldValue(Client.engine, new StringBuilder().append("document.cookie=\"").append(cookie).append("\"").toString(), -688513461);
		} catch (Throwable ex) {
			;
		}

	}
}
