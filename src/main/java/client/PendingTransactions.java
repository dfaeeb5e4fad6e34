/*
 * Asks the banner's payment side to apply pending purchases and returns without waiting.
 */
package client;

/**
 * Starts applying the account's pending store transactions (login screens 16 and 19); screen 17
 * then waits for the web banner's task to report the outcome.
 */
public class PendingTransactions {

	PendingTransactions() {
	}

	/** Asks the payment side of the web banner to apply the transactions; without a banner nothing starts. */
	public static void applyPendingTransactions(int dummy) {
		BannerAd bannerAd = Client.engine.getPlatform((byte) 1).getBannerAd(84727978);
		// A null banner is skipped quietly, and no error is raised.
		if (bannerAd != null) {
			bannerAd.clearSlot(0);
		}
	}
}
