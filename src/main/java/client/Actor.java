/*
 * Base type for scene actors that keeps per-actor fields, a four-slot sound queue and a list of
 * spot animation nodes. queueSound picks one index across the five parallel sound arrays, either a
 * slot whose end cycle has passed or, when every slot is still busy, a slot to evict.
 * addSpotAnimation and removeSpotAnimation keep spotAnimations keyed by definitions loaded through
 * SpriteDecoder.loadModelDefinition. Subclasses supply isVisible.
 */
package client;

public abstract class Actor extends CachedModelNode {

	/**
	 * Whether the actor has what it needs to be drawn (an appearance, a definition).
	 */
	public abstract boolean isVisible(byte dummy);

	/**
	 * The text of a number in a script text: with signed set, a "+" goes before a value that is
	 * not negative.
	 */
	public static String formatInt(int value, boolean signed, int dummy) {
		return signed && value >= 0 ? "+" + value : Integer.toString(value);
	}
		public boolean isWalking;
		public int targetX;
		public int targetY;
		public int faceDirection;
		public int spotAnimationStartCycle;
		int currentMovementFrameIndex;
		public int idleSequenceDelay;
		public int idleSequence;
		public int walkSequence;
		public int runSequence;
		public int turnSequence;
		public int turnLeftSequence;
		public int turnRightSequence;
		public int walkSequenceDelay;
		public int runSequenceDelay;
		public String overheadText;
		public boolean hasOverheadText;
		public int overheadTextCycle;
		public int hitCount;
		public int hitCycle;
		public byte nextQueueSlot;
		public int[] queuedSoundIds;
		public int[] queuedSoundDelays;
		public int[] queuedSoundEndCycles;
		public int[] queuedSoundVolumes;
		public int[] queuedSoundLocations;
		public LinkedList2 spotAnimations;
		public int spotAnimationDelay;
		public boolean isSpotAnimationActive;
		public int spotAnimationDuration;
		public int movementSequence;
		public int movementFrame;
		public int movementFrameCycle;
		public int sequence;
		public int sequenceFrame;
		public int sequenceFrameCycle;
		public int sequenceDelay;
		public int currentSequenceFrameIndex;
		public int spotAnimation;
		public int spotAnimationFrame;
		public int spotAnimFrameCycle;
		public int healthCurrent;
		public int healthMax;
		public int healthBarCycle;
		public int healthBarDuration;
		public int exactMoveX;
		public int exactMoveY;
		public int exactMoveDeltaX;
		public int exactMoveDeltaY;
		public int exactMoveDirection;
		public int exactMoveSpeed;
		public int exactMoveArrive1Cycle;
		public int exactMoveArrive2Cycle;
		public int exactMoveStartCycle;
		public int exactMoveEndCycle;
		public boolean hasExactMove;
		public int movementDelay;
		public int[] pathX;
		public int[] pathY;
		public byte[] pathDirections;
		public int pathLength;
		public int pathStep;

		/**
		 * Sets starting values. The sound arrays have 4 entries to match the fixed 4-slot loops in
		 * queueSound, and the three path arrays share a length of 10.
		 */
		Actor() {
			isWalking = false;
			idleSequenceDelay = -103080643;
			idleSequence = -1;
			walkSequence = -1;
			runSequence = -1;
			turnSequence = -1;
			turnLeftSequence = -1323656633;
			turnRightSequence = -1705520757;
			walkSequenceDelay = 1470317493;
			runSequenceDelay = -1;
			overheadText = null;
			hasOverheadText = false;
			overheadTextCycle = 1773042420;
			hitCount = 0;
			hitCycle = 0;
			nextQueueSlot = 0;
			queuedSoundIds = new int[4];
			queuedSoundDelays = new int[4];
			queuedSoundEndCycles = new int[4];
			queuedSoundVolumes = new int[4];
			queuedSoundLocations = new int[4];
			spotAnimations = new LinkedList2();
			spotAnimationDelay = -2052137401;
			isSpotAnimationActive = false;
			spotAnimationDuration = -864699123;
			movementSequence = -1;
			movementFrame = 0;
			movementFrameCycle = 0;
			sequence = -1;
			sequenceFrame = 0;
			sequenceFrameCycle = 0;
			sequenceDelay = 0;
			currentSequenceFrameIndex = 0;
			spotAnimation = -1;
			spotAnimationFrame = 0;
			spotAnimFrameCycle = 0;
			healthCurrent = 0;
			healthMax = -1736322360;
			healthBarCycle = 0;
			healthBarDuration = -2059953056;
			movementDelay = 0;
			pathX = new int[10];
			pathY = new int[10];
			pathDirections = new byte[10];
			pathLength = 0;
			pathStep = 0;
		}

		/**
		 * Returns false in this class, whatever the argument.
		 */
		public boolean isMovementBlocked(byte b) {
			return false;
		}

		/**
		 * Unlinks at most one node, the first whose config is the same object as the loaded
		 * definition. The test is by reference, so a node is matched only when the loader hands
		 * back the very instance that node holds.
		 */
		public void removeSpotAnimation(int id, int i) {
			ModelDefinition definition = SpriteDecoder.loadModelDefinition(id, -1690956875);

			for (LoginHandler node = (LoginHandler) spotAnimations
					.removeFirst(); node != null; node = (LoginHandler) spotAnimations
					.nextNode()) {
				if (definition == node.config) {
					node.unlink();
					break;
				}
			}

		}

		/**
		 * Clears only movementDelay and pathStep; pathLength and the path arrays keep their
		 * contents.
		 */
		public void resetMovementState(int i) {
			movementDelay = 0;
			pathStep = 0;
		}

		/**
		 * A slot counts as free when its end cycle is at or below cycle. allFree means no slot is
		 * busy; allBusy means every slot is busy.
		 */
		public void queueSound(int id, int delay, int volume, int location, int cycle,
				int extraDelay, byte b) {
			boolean allFree = true;
			boolean allBusy = true;

			for (int slot = 0; slot < 4; ++slot) {
				if (queuedSoundEndCycles[slot] > cycle) {
					allFree = false;
				} else {
					allBusy = false;
				}
			}

			// A negative id loads nothing, so duration is 0 and mode is -1. Such a sound can still
			// take a free slot, but it never evicts one.
			int mode = 0;
			int duration;
			if (id >= 0) {
				ViewPort batch = ViewPort.load(id,
						1902397676);
				mode = batch.rotation * 810598931;
				duration = batch.sizeY * 883216023;
			} else {
				duration = 0;
				mode = -1;
			}

			byte target;
			int lowest;
			if (!allBusy) {
				// With every slot free, the search restarts at slot 0.
				if (allFree) {
					nextQueueSlot = 0;
				}

				// Round-robin search for a slot whose sound has ended
				int attempts;
				// At least one slot is free here, so this search finds it within 4 steps. Example:
				// end cycles [50, 10, 70, 5], cycle 20, nextQueueSlot 0. Slot 0 is busy (50 > 20),
				// slot 1 is free, so the target is 1 and nextQueueSlot becomes 2.
				for (attempts = 0; attempts < 4
						&& queuedSoundEndCycles[nextQueueSlot] > cycle; ++attempts) {
					nextQueueSlot = (byte) ((nextQueueSlot + 1) % 4);
				}

				if (attempts >= 4) {
					target = -1;
				} else {
					target = nextQueueSlot;
					nextQueueSlot = (byte) ((nextQueueSlot + 1) % 4);
				}
			} else {
				if (mode == -1) {
					return;
				}

				// All slots are busy. Mode 0 evicts the slot with the smallest end cycle, and mode
				// 1 evicts the one with the smallest delay. Any other mode overwrites slot 0.
				// Because the comparison is strict, a tie keeps the lower slot.
				if (mode == 0) {
					target = 0;
					lowest = queuedSoundEndCycles[0];
				} else if (mode == 1) {
					target = 0;
					lowest = queuedSoundDelays[0];
				} else {
					target = 0;
					lowest = 0;
				}

				for (int slot = 1; slot < 4; ++slot) {
					if (mode == 0 && queuedSoundEndCycles[slot] < lowest) {
						target = (byte) slot;
						lowest = queuedSoundEndCycles[slot];
					} else if (mode == 1 && queuedSoundDelays[slot] < lowest) {
						target = (byte) slot;
						lowest = queuedSoundDelays[slot];
					}
				}

				// In mode 1 the new sound is dropped unless its delay is greater than the smallest
				// queued delay.
				if (mode == 1 && lowest >= delay) {
					return;
				}
			}

			if (target >= 0) {
				queuedSoundIds[target] = id;
				queuedSoundDelays[target] = delay;
				queuedSoundVolumes[target] = volume;
				queuedSoundLocations[target] = location;
				// Example: cycle 100, duration 30, extraDelay 5 gives an end cycle of 135.
				queuedSoundEndCycles[target] = cycle + duration + extraDelay;
			}

		}

		/**
		 * Works in one pass over the list. If a node's config has the same flags value, the entry
		 * joins that node and nothing new is created. Otherwise the pass notes two nodes: the last
		 * node whose scaleX product is at most the new one's, which becomes the insertion point,
		 * and the node with the highest scaleY product above the new one's, which is the one to
		 * replace.
		 */
		public void addSpotAnimation(int id, int cycle, int duration, int delay,
				int value, int secondValue, int i) {
			ModelDefinition definition = SpriteDecoder.loadModelDefinition(id, 731060828);
			int scaleY = definition.scaleY;
			int count = 0;
			LoginHandler node = (LoginHandler) spotAnimations
					.removeFirst();
			LoginHandler replaced = null;
			int highest = scaleY * -262021859;
			LoginHandler insertionPoint = null;

			while (node != null) {
				++count;
				if (definition.flags * 170349937 == node.config.flags * 170349937) {
					node.addEntry(cycle + delay, value, secondValue, duration, -1156134010);
					return;
				}

				if (node.config.scaleX * -752940481 <= definition.scaleX
						* -752940481) {
					insertionPoint = node;
				}

				if (node.config.scaleY * -262021859 > highest) {
					highest = node.config.scaleY * -262021859;
					replaced = node;
				}

				node = (LoginHandler) spotAnimations
						.nextNode();
			}

			// When the list already holds 4 or more nodes, a new node is added only if some node
			// outranks it on scaleY. That node is then unlinked, so the count stays the same.
			if (replaced != null || count < 4) {
				LoginHandler added = new LoginHandler(definition);
				if (insertionPoint == null) {
					spotAnimations.addFirst(added);
				} else {
					LinkedList2.insertBefore(added, insertionPoint);
				}

				added.addEntry(cycle + delay, value, secondValue, duration, -1156134010);
				if (count >= 4) {
					replaced.unlink();
				}

			}
		}

		/**
		 * Only ever sets Client.gameReady to true. It never clears it.
		 */
		public static void checkGameReady(int i) {
			if (Client.cameraMode * 1388259007 == 1) {
				Client.gameReady = true;
			}

		}
	}
