/*
 * Holds one script's instructions as parallel arrays indexed by instruction, plus its switch
 * tables and its local and argument counts, kept in a static LRU cache. The class also holds the
 * static list of loaded region positions. updateScriptState is an unrelated static step that
 * advances an actor's three animations by one cycle and counts down its sequence delay.
 */
package client;

/**
 * A loaded client script, as Widget.decodeContainer builds it and ResourceUtil.runScript runs it:
 * one opcode per instruction with its int operand (or its string operand for opcode 3), the
 * switch tables of opcode 60, and the counts of locals and arguments. Scripts are cached by id in
 * cache (the node key is the id, which error reports print).
 */
public class ScriptContext extends HashNode {

	/** Loaded scripts by id (by id << 16 for those found by name). */
	public static LruCache cache = new LruCache(128, (String) null);

	/**
	 * Packed positions (x << 8) + y, in 64-tile regions, of the map regions loaded for the scene;
	 * the region files are read in the same order.
	 */
	public static int[] regionPositions;

	/**
	 * Parallel to operands and stringConstants: instruction i is opcodes[i] with operands[i] or
	 * stringConstants[i].
	 */
	public int[] opcodes;

	/** The int operand of each instruction; for a jump, the offset added to the program counter. */
	public int[] operands;

	/** The string operand of each instruction (only opcode 3 has one). */
	public String[] stringConstants;

	/** Read as intLocalCount * -1737357581. */
	public int intLocalCount;

	/** Read as stringLocalCount * -1488033281. */
	public int stringLocalCount;

	/** Read as intArgCount * -886569279. */
	public int intArgCount;

	/** Read as stringArgCount * 1720878883. */
	public int stringArgCount;

	/** Case value to jump offset, one table per switch instruction. */
	public NodeHashTable[] switchTables;

	ScriptContext() {
	}

	/**
	 * Only makes the array; every table in it starts null and must be filled by the caller.
	 */
	public NodeHashTable[] allocSwitchTables(int count, int dummy) {
		return new NodeHashTable[count];
	}

	/**
	 * Advances the animations of an actor by one client cycle: its movement sequence (which
	 * repeats), its spot animation once Client.cycle reaches its start cycle (it ends after its
	 * last frame) and its action sequence once sequenceDelay has run down (past the last frame it
	 * steps back frameCount frames, or ends when that leaves the frames). The frame timing follows
	 * SequenceRenderable.getModel, one cycle a call.
	 */
	public static void updateScriptState(Actor actor, int dummy) {
		if (actor.movementSequence != -1) {
			Blitter movement = RenderWorker.getSequence(actor.movementSequence, 1933732925);
			if (movement == null) {
				actor.movementSequence = -1;
			} else if (movement.isMayaAnim()) {
				++actor.movementFrame;
				if (actor.movementFrame >= movement.getMayaTime()) {
					actor.movementFrame = 0;
				}
			} else if (movement.frameIds != null) {
				++actor.movementFrameCycle;
				// A frame advances once its cycle count passes the frame's length: with length 3
				// the frame shows on cycles 1 to 3, and the next one starts with the counter back
				// at 1.
				if (actor.movementFrame < movement.frameIds.length && actor.movementFrameCycle > movement.frameLengths[actor.movementFrame]) {
					actor.movementFrameCycle = 1;
					++actor.movementFrame;
				}
				// The movement sequence repeats from its first frame: it has no end of its own.
				if (actor.movementFrame >= movement.frameIds.length) {
					actor.movementFrameCycle = 0;
					actor.movementFrame = 0;
				}
			}
		}

		if (actor.spotAnimation != -1 && Client.cycle * 1582754953 >= actor.spotAnimationStartCycle) {
			// A negative frame marks a spot animation that has not started yet; it starts at 0.
			if (actor.spotAnimationFrame < 0) {
				actor.spotAnimationFrame = 0;
			}
			// A kit without a sequence (-1) ends the spot animation below.
			int sequenceId = AlphaBlitter2.loadKit(actor.spotAnimation, 1161732268).sequence;
			Blitter spot = sequenceId == -1 ? null : RenderWorker.getSequence(sequenceId, 1935466583);
			if (spot == null) {
				actor.spotAnimation = -1;
			} else if (spot.isMayaAnim()) {
				++actor.spotAnimationFrame;
				if (actor.spotAnimationFrame >= spot.getMayaTime()) {
					// The spot animation plays once, so reaching the end clears it.
					actor.spotAnimation = -1;
				}
			} else if (spot.frameIds != null) {
				++actor.spotAnimFrameCycle;
				if (actor.spotAnimationFrame < spot.frameIds.length && actor.spotAnimFrameCycle > spot.frameLengths[actor.spotAnimationFrame]) {
					actor.spotAnimFrameCycle = 1;
					++actor.spotAnimationFrame;
				}
				if (actor.spotAnimationFrame >= spot.frameIds.length) {
					actor.spotAnimation = -1;
				}
			} else {
				actor.spotAnimation = -1;
			}
		}

		// The delay is counted down at the end of the method, so a delay of 2 holds the sequence
		// for two calls and it runs on the third.
		if (actor.sequence != -1 && actor.sequenceDelay == 0) {
			Blitter sequence = RenderWorker.getSequence(actor.sequence, 2013381095);
			if (sequence == null) {
				actor.sequence = -1;
			} else if (sequence.isMayaAnim()) {
				++actor.sequenceFrame;
				if (actor.sequenceFrame >= sequence.getMayaTime()) {
					// Steps back frameCount frames to loop; for example, maya time 100 and
					// frameCount 40 go on from frame 60.
					actor.sequenceFrame = sequence.getMayaTime() - sequence.frameCount;
					++actor.currentSequenceFrameIndex;
					if (actor.sequenceFrame < 0 || actor.sequenceFrame >= sequence.getMayaTime()) {
						actor.sequence = -1;
					}
				}
			} else if (sequence.frameIds != null) {
				++actor.sequenceFrameCycle;
				if (actor.sequenceFrame < sequence.frameIds.length && actor.sequenceFrameCycle > sequence.frameLengths[actor.sequenceFrame]) {
					actor.sequenceFrameCycle = 1;
					++actor.sequenceFrame;
				}
				if (actor.sequenceFrame >= sequence.frameIds.length) {
					// currentSequenceFrameIndex counts the loops; openTerms clears it on a restart.
					actor.sequenceFrame -= sequence.frameCount;
					++actor.currentSequenceFrameIndex;
					// Ends when stepping back leaves the frames. For example, 5 frames with
					// frameCount 8 gives -3, and frameCount 0 leaves the frame at 5, past the end.
					if (actor.sequenceFrame < 0 || actor.sequenceFrame >= sequence.frameIds.length) {
						actor.sequence = -1;
					}
				}
			} else {
				actor.sequence = -1;
			}
		}

		// Counted down after the check above, so the call that brings the delay to 0 does not yet
		// advance the sequence.
		if (actor.sequenceDelay > 0) {
			--actor.sequenceDelay;
		}
	}
}
