/*
 * Passes sign-in answers from the service's thread to the game thread through one lock-guarded
 * first-in first-out queue, and stores the archives that account-screen definitions read.
 */
package client;

import java.util.ArrayDeque;

/**
 * The platform account: the answers of the mobile sign-in service, which arrive on the service's
 * thread and wait here, in order, until the game thread takes them; the address of the world list;
 * and the archives of the definitions that the account screens draw with.
 */
public class Account {

	/** The one queue that every sign-in listener feeds. */
	public static final Account accountInstance = new Account();

	/** The address the world list is fetched from (LoginScreenState.loadTable). */
	public static String baseUrl;

	/**
	 * ArrayDeque has no locking of its own, so both ends synchronize on it; answers are added at
	 * the tail and taken from the head, which keeps arrival order.
	 */
	final ArrayDeque<TitleSprite> results = new ArrayDeque<TitleSprite>();

	/** Queues one answer of the sign-in service (a token or null, and its response code). */
	public void showSprite(TitleSprite result, int dummy) {
		synchronized (this.results) {
			this.results.addLast(result);
		}
	}

	/** The oldest answer not taken yet, or null when none is waiting. */
	public TitleSprite takeSprite(int dummy) {
		synchronized (this.results) {
			return this.results.pollFirst();
		}
	}

	/**
	 * The archives of the ViewPort definitions: the config archive they are decoded from, the
	 * sprites they show and the fonts of their text (the same archive the interfaces use).
	 */
	public static void initAccount(Archive2 config, Archive2 sprites, Archive2 fonts, byte dummy) {
		// Only stores the three references in other classes' static fields; nothing is loaded
		// here.
		ViewPort.indexStore = config;
		IntegerCodec.sharedArchive = sprites;
		Widget.spriteArchive = fonts;
	}
}
