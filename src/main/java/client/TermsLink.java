/*
 * Three link constants with ids 0 to 2, found through getRank, plus unrelated static helpers.
 * These are a name cleaner, a running entry counter, a chat channel leave, a sequence starter for
 * actors, the archive setup of ModelDefinition, a menu block test and the NPC count.
 */
package client;

/**
 * The links a web banner can open (modeA to modeC, looked up by id), the footer's "Terms and
 * Conditions" area, and a few statics the scripts and menus use.
 */
public class TermsLink implements Ranked {

	public static final TermsLink modeA = new TermsLink(0);
	public static final TermsLink modeB = new TermsLink(1);
	public static final TermsLink modeC = new TermsLink(2);

	/** Where "Terms and Conditions" is drawn in the login screen's footer (set on first draw). */
	public static Rectangle bounds;

	public final int id;

	TermsLink(int id) {
		this.id = id;
	}

	@Override
	public int getRank(int dummy) {
		return this.id;
	}

	/**
	 * A name as the social lists keep it: markup tags (<...>) removed, non-breaking spaces made
	 * plain and the ends trimmed. Null stays null.
	 */
	public static String sanitize(String name, int dummy) {
		if (name == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(name.length());
		// Every character from '<' up to the next '>' is dropped, and an unclosed '<' drops the
		// rest of the name. A '>' outside a tag is kept. For example, "<col=ff0000>Bob</col>" plus
		// a non-breaking space gives "Bob".
		boolean inTag = false;
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if (c == '<') {
				inTag = true;
			} else if (c == '>' && inTag) {
				inTag = false;
			} else if (!inTag) {
				// The non-breaking space becomes ' ' here because String.trim only removes
				// characters up to ' ', so without this it would stay at the ends.
				builder.append(c == '\u00a0' ? ' ' : c);
			}
		}
		return builder.toString().trim();
	}

	/** The name a list entry is keyed by: its display name cleaned as sanitize does. */
	public static String nameHash(String displayName, int dummy) {
		return sanitize(displayName, dummy);
	}

	/** The number of list entries made so far. */
	static int entryCount;

	/** The next id of a list entry: a running count, so no two entries share one. */
	public static int currentTime(byte dummy) {
		// Pre-increment, so the first call returns 1.
		return ++entryCount;
	}

	/** Leaves the joined chat channel: a channel request with an empty name. */
	public static void reset(int dummy) {
		RasterSprite.sendNameRequest("", (byte) 1);
	}

	/**
	 * Starts a sequence on an actor (script opcode 3101: sequence id, then delay). The sequence it
	 * already plays restarts by that sequence's reply mode (1 restarts with the new delay, 2 only
	 * rewinds the frame index); another sequence replaces it.
	 */
	public static void openTerms(Actor actor, int sequence, int delay, byte dummy) {
		// -1 never counts as the same sequence, so passing -1 always takes the replace branch and
		// stores -1.
		if (actor.sequence == sequence && sequence != -1) {
			int replyMode = RenderWorker.getSequence(sequence, 2062793167).replyMode * 1501199585;
			// Any reply mode other than 1 or 2 leaves the running sequence untouched.
			if (replyMode == 1) {
				actor.sequenceFrame = 0;
				actor.sequenceFrameCycle = 0;
				actor.sequenceDelay = delay;
				actor.currentSequenceFrameIndex = 0;
			}
			// Mode 2 keeps the frame, the frame cycle and the delay; only the frame index
			// restarts.
			if (replyMode == 2) {
				actor.currentSequenceFrameIndex = 0;
			}
		} else {
			actor.sequence = sequence;
			actor.sequenceFrame = 0;
			actor.sequenceFrameCycle = 0;
			actor.sequenceDelay = delay;
			actor.currentSequenceFrameIndex = 0;
		}
	}

	/** The config and sprite archives of the definitions of config group 33 (ModelDefinition). */
	public static void configure(Archive2 config, Archive2 sprites, int dummy) {
		// Only stores the two references: config goes to animIndex and sprites to modelIndex.
		// Nothing is loaded here.
		ModelDefinition.animIndex = config;
		ModelDefinition.modelIndex = sprites;
	}

	/** The menu stays shut while a held click on the focused widget is in progress. */
	public static boolean isBlocked(byte dummy) {
		return ClickFlags.isClicking;
	}

	/** The number of NPCs in the local list (Client.npcIndices). */
	public static int getActorCount(int dummy) {
		return Client.localNpcCount * -352951887;
	}
}
