/*
 * Mixes a pending SoundSource tree into an int buffer and, on a countdown, chooses which nodes of
 * that tree are enabled by queueing them into eight linked-list levels and draining those levels
 * under a budget of summed channel counts. render drives that selection through insertNode and
 * then mixes. setPendingNode, runSafely and shutdown lock the instance, and shutdown releases the
 * static ThreadManager and executor shared by every instance once both client slots are empty.
 * Subclasses supply update and may override the empty hooks such as onTick and onShutdown.
 * Unrelated static helpers also live here: an arithmetic opcode interpreter over a shared int
 * stack, a camera plane chooser and a walk-path queuer.
 */
package client;

import java.util.concurrent.ScheduledExecutorService;

public abstract class ClientConfig {

	public int maxSamples;
	public int tickOffset;
	public int outputBuffer[];
	public static boolean stereo;
	public boolean active;
	public int delayRemaining;
	public static int delayTime;
	public SoundSource pendingNode;
	/**
	 * headNodes and tailNodes describe eight levels, each a singly linked list chained through
	 * SoundSource.after; a level is empty when its head and tail are both null, and render leaves
	 * every level empty when its pass ends.
	 */
	public SoundSource[] headNodes;
	public SoundSource[] tailNodes;

	/**
	 * Shared by all instances: shutdown clears threadManager and executor only after neither of
	 * the manager's two client slots points to an instance.
	 */
	public static ThreadManager threadManager;
	public static StreamSource mixer;
	public static ScheduledExecutorService executor = null;
	public static int sampleCounter = 0;

	ClientConfig() {
		this.active = false;
		this.maxSamples = -1723458016;
		BlockTables.getMonotonicTime((byte) 42);
		this.delayRemaining = 0;
		// Eight entries per array match the eight levels that insertNode derives from sortKey >>
		// 5.
		this.headNodes = new SoundSource[8];
		this.tailNodes = new SoundSource[8];
	}

	protected void onShutdown(byte dummy) {
	}

	public static long packKey(int middle, int low, int high, byte dummy) {
		// The fields are shifted and ORed in int arithmetic before widening, so they stay apart
		// only while low and middle fit in eight bits; middle 2, low 3, high 1 gives 0x010203 =
		// 66051.
		long key = middle << 8 | high << 16 | low;
		return key;
	}

	/**
	 * Appends at the tail, so nodes with the same level keep insertion order. Level is sortKey >>
	 * 5, e.g. 70 goes to level 2; keys outside 0..255 overflow the 8 lists. node.after is not
	 * reset, so a node still linked elsewhere brings its followers along.
	 */
	public void insertNode(SoundSource node, int sortKey, byte b) {
		int level = sortKey >> 5;
		SoundSource parent = this.tailNodes[level];

		if (parent == null) {
			this.headNodes[level] = node;
		} else {
			parent.after = node;
		}

		this.tailNodes[level] = node;
		// sortBase is kept because render scales each child's level by it when this node is
		// processed.
		node.sortBase = sortKey;
	}

	public void render(int[] buffer, int count) {
		// In stereo the buffer holds twice count entries, so count 256 clears 512 ints.
		int sampleCount = stereo ? count << 1 : count;
		ArrayUtils.fillZero(buffer, 0, sampleCount);
		// The countdown shrinks in step with count on every call; the selection pass below runs
		// only when a pending node exists and the scaled countdown has run out, and it then
		// refills the countdown from delayTime.
		this.delayRemaining -= -2029109791 * count;

		if (pendingNode != null && this.delayRemaining * 1359922721 <= 0) {
			this.delayRemaining += (delayTime * -1803199391 >> 4) * -2029109791;
			TitleSprite.resetNodeTree(pendingNode, 1355175802);

			// The pending node is queued by its own cost, so its level is getLevel() >> 5 and must
			// fall in 0..7.
			this.insertNode(pendingNode, pendingNode.getLevel(), (byte) 1);

			// Levels are visited in an interleaved order; a node is skipped (and its level kept
			// pending) while its owner's key is above the threshold of the current pass.
			int levelMask = 255;
			// renderedSamples sums getChannelCount() of every enabled node; once it reaches the
			// scaled maxSamples budget the pass stops and later nodes stay unprocessed.
			int renderedSamples = 0;
			int slotBit = 7;
			SoundSource pNode;

			outer: while (levelMask != 0) {
				int slotIdx;
				int threshold;

				// slotBit 7 down to 0 visits level slotBit at threshold 0; negative values cycle
				// slotIdx through 3, 2, 1, 0 while threshold rises by one every four passes, e.g.
				// -1 gives slot 3 at threshold 1 and -5 gives slot 3 at threshold 2.
				if (slotBit < 0) {
					slotIdx = slotBit & 3;
					threshold = -(slotBit >> 2);
				} else {
					slotIdx = slotBit;
					threshold = 0;
				}

				// Picks the mask bits at slotIdx and slotIdx + 4, one per nibble, and the inner
				// loop adds one to threshold for the second; slotBit 3 checks level 3 at threshold
				// 0 and level 7 at threshold 1.
				int singleBits = levelMask >>> slotIdx & 0x11111111;

				for (int slotBase = slotIdx; singleBits != 0; singleBits >>>= 4) {
					if ((singleBits & 1) != 0) {
						int levelBit = 1 << slotBase;
						// The level bit is cleared before the walk and set again only if a node is
						// skipped, so the outer loop ends once no level holds a skipped node.
						levelMask &= ~levelBit;
						SoundSource currentNode = this.headNodes[slotBase];
						SoundSource pnode = null;

						while (true) {
							if (currentNode == null) {
								break;
							}

							SoundNode sNode = currentNode.buffer;

							// A node without a buffer is always taken; otherwise adding its
							// channel count to the buffer's sortKey makes later nodes with that
							// same buffer wait for a higher threshold.
							if (sNode == null || sNode.sortKey <= threshold) {
								currentNode.enabled = true;
								int renderLower = currentNode.getChannelCount();
								renderedSamples += renderLower;
								if (sNode != null) {
									sNode.sortKey += renderLower;
								}

								// Leaving here keeps the remaining nodes linked; the cleanup loop
								// after the pass unlinks them.
								if (renderedSamples >= this.maxSamples * -2017542127) {
									break outer;
								}

								SoundSource children = currentNode.getFirstChild();
								int sortBase;
								if (children != null) {
									sortBase = currentNode.sortBase;

									// Children are enumerated by calling getNextSibling on the
									// parent, and each goes to key getLevel() * sortBase >> 8;
									// level 128 under sortBase 100 gives key 50, level 1.
									for (; children != null; children = currentNode.getNextSibling()) {
										this.insertNode(children, children.getLevel() * sortBase >> 8, (byte) 1);
									}
								}

								// after is read only now so that children just appended to this
								// same level, when this node was its tail, are walked in the
								// current sweep.
								pNode = currentNode.after;

								// pnode is the last skipped node before the taken one, or null
								// when it was the head; the tail moves back to pnode when the
								// taken node was last.
								currentNode.after = null;

								if (pnode == null) {
									this.headNodes[slotBase] = pNode;
								} else {
									pnode.after = pNode;
								}

								if (pNode == null) {
									this.tailNodes[slotBase] = pnode;
								}
								currentNode = pNode;
							} else {
								// Skipped nodes stay in place and re-set the level bit so a later
								// pass with a higher threshold revisits them.
								levelMask |= levelBit;
								pNode = currentNode.after;
								pnode = currentNode;
								currentNode = pNode;
							}
						}
					}

					slotBase += 4;
					++threshold;
				}

				--slotBit;
			}

			// Every list is emptied and each after link cleared, including nodes left by the
			// budget break, so stale links cannot drag old chains into the next pass.
			for (int i = 0; i < 8; ++i) {
				SoundSource node = this.headNodes[i];

				for (this.headNodes[i] = this.tailNodes[i] = null; node != null; node = pNode) {
					pNode = node.after;
					node.after = null;
				}
			}
		}

		// A negative countdown is clamped so an overshoot is not carried into the next wait.
		if (this.delayRemaining * 1359922721 < 0) {
			this.delayRemaining = 0;
		}

		// Mixing happens on every call with a pending node, whether or not the selection pass ran.
		if (this.pendingNode != null) {
			this.pendingNode.mix(buffer, 0, count);
		}

		BlockTables.getMonotonicTime((byte) 122);
	}

	public void shutdown(byte flags) {
		// Uses the same monitor as runSafely and setPendingNode, so a tick or node swap cannot
		// interleave with teardown.
		synchronized (this) {
			if (threadManager != null) {
				boolean allNull = true;
				// Both slots are checked: this instance is removed from whichever holds it, and
				// the shared executor and manager are dropped only when neither slot still holds a
				// client.
				for (int i = 0; i < 2; i++) {
					if (ClientConfig.this == threadManager.clients[i]) {
						threadManager.clients[i] = null;
					}
					if (threadManager.clients[i] != null) {
						allNull = false;
					}
				}
				if (allNull) {
					executor.shutdownNow();
					executor = null;
					threadManager = null;
				}
			}
			this.onShutdown((byte) -89);
			outputBuffer = null;
		}
	}

	public void runSafely(byte dummy) {
		synchronized (this) {
			// Any exception from onTick is absorbed: the subclass gets onShutdown and the call
			// returns normally.
			try {
				this.onTick(-188265660);
			} catch (Exception e) {
				this.onShutdown((byte) -55);
				BlockTables.getMonotonicTime((byte) 98);
			}
		}
	}

	/**
	 * Returns 1 when the opcode is handled here and 2 otherwise, leaving the stack untouched. Each
	 * branch moves the counter sceneCount, reads its operands from consecutive sceneFlags slots
	 * starting at the resulting index, then moves it back by one step and writes the single result
	 * one slot below the new index.
	 */
	public static int executeScriptOp(int opcode, ScriptContext context, boolean flag, int dummy) {
		int result;
		if (opcode == 4000) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = second + first;
			result = 1;
		} else if (opcode == 4001) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = first - second;
			result = 1;
		} else if (opcode == 4002) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = second * first;
			result = 1;
		} else if (opcode == 4003) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			// A second operand of 0 throws ArithmeticException; division truncates toward zero, so
			// -7 and 2 give -3.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = first / second;
			result = 1;
		} else if (opcode == 4004) {
			int bound = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			// Yields 0 up to bound - 1; opcode 4005 also allows bound itself.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) (Math.random() * bound);
			result = 1;
		} else if (opcode == 4005) {
			int bound = WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) (Math.random() * (bound + 1));
			result = 1;
		} else if (opcode == 4006) {
			WorldRenderer.sceneCount += 1021710269;
			int outMin = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int outMax = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			int inMin = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2];
			int inMax = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 3];
			int value = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 4];
			// Maps value linearly from inMin..inMax onto outMin..outMax in int arithmetic: out
			// 0..100, in 0..10, value 5 gives 100 * 5 / 10 = 50. Equal inMin and inMax throw
			// ArithmeticException.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = outMin + (outMax - outMin) * (value - inMin) / (inMax - inMin);
			result = 1;
		} else if (opcode == 4007) {
			WorldRenderer.sceneCount += 2126671026;
			int value = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int percent = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			// Adds percent of value, truncated: 200 and 15 give 200 + 3000 / 100 = 230.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = value + value * percent / 100;
			result = 1;
		} else if (opcode == 4008) {
			WorldRenderer.sceneCount += 2126671026;
			int value = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int bit = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			// Java uses only the low five bits of bit, so 33 acts as 1; value 5 with bit 1 gives
			// 7.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = value | 1 << bit;
			result = 1;
		} else if (opcode == 4009) {
			WorldRenderer.sceneCount += 2126671026;
			int value = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int bit = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			// -1 - (1 << bit) equals ~(1 << bit), so this clears the bit: 7 with bit 1 gives 5.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = value & -1 - (1 << bit);
			result = 1;
		} else if (opcode == 4010) {
			WorldRenderer.sceneCount += 2126671026;
			int value = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int bit = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0 != (value & 1 << bit) ? 1 : 0;
			result = 1;
		} else if (opcode == 4011) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = first % second;
			result = 1;
		} else if (opcode == 4012) {
			WorldRenderer.sceneCount += 2126671026;
			int base = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int exponent = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			// Base 0 is answered with 0 because Math.pow(0, negative) is infinity and would cast
			// to Integer.MAX_VALUE; other results truncate and saturate, so 2 and 40 give
			// Integer.MAX_VALUE.
			if (base == 0) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) Math.pow(base, exponent);
			}

			result = 1;
		} else if (opcode == 4013) {
			WorldRenderer.sceneCount += 2126671026;
			int value = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int root = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			if (value == 0) {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			} else {
				// Roots 2 to 4 use sqrt, cbrt and a double sqrt, e.g. 81 with root 4 gives 3; root
				// 0 gives Integer.MAX_VALUE, and a negative value under an even root yields NaN,
				// which casts to 0.
				switch (root) {
					case 0:
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = Integer.MAX_VALUE;

						break;
					case 1:
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = value;

						break;
					case 2:
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) Math.sqrt(value);

						break;
					case 3:
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) Math.cbrt(value);

						break;
					case 4:
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) Math.sqrt(Math.sqrt(value));

						break;
					default:
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) Math.pow(value, 1.0D / root);
				}
			}

			result = 1;
		} else if (opcode == 4014) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = first & second;
			result = 1;
		} else if (opcode == 4015) {
			WorldRenderer.sceneCount += 2126671026;
			int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = first | second;
			result = 1;
		} else if (opcode == 4018) {
			WorldRenderer.sceneCount += -1104960757;
			long first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			long divisor = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			long multiplier = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2];
			// Operands are widened to long so the product may exceed int before dividing: first
			// 50000, divisor 1000, multiplier 60000 gives 3000000. The divisor is the second
			// operand and the multiplier the third.
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = (int) (first * multiplier / divisor);
			result = 1;
		} else {
			result = 2;
		}

		return result;
	}

	public void onStart(byte dummy) {
	}

	public void setActive(boolean active, byte b) {
		this.active = active;
	}

	public void onPrepare(int b, int c) throws Exception {
	}

	public static int getPlane(int dummy) {
		int plane;
		// With roofs hidden the current plane from sharedIndexA is used; otherwise that plane is
		// kept only when the terrain height minus the scaled CameraYaw.yaw is under 800 and the
		// camera's tile has bit 4 set, and every other case gives 3.
		if (DefaultHolder.loader.roofsHidden) {
			plane = ParamDefinition.sharedIndexA * 344092479;
		} else {
			int relativeHeight = SceneHelper.getInterpolatedHeight(CameraPosition.cameraX, ScaledBlitter2.counter, ParamDefinition.sharedIndexA * 344092479, (short) 128) - CameraYaw.yaw
					* -2067192837;
			// Camera coordinates shift by 7 to tile indexes, so cameraX 6400 reads column 50.
			if (relativeHeight < 800 && (TileGrid.tileSettings[ParamDefinition.sharedIndexA * 344092479][CameraPosition.cameraX >> 7][ScaledBlitter2.counter >> 7] & 4) != 0) {
				plane = ParamDefinition.sharedIndexA * 344092479;
			} else {
				plane = 3;
			}
		}

		return plane;
	}

	public static void queueWalkPath(ScreenSize entity, int destX, int destY, byte moveType, int dummy) {
		int startX = entity.pathX[0];
		int startY = entity.pathY[0];
		int size = entity.getSize(1194314542);
		// Start and destination must lie in [size, 104 - size) on both axes, e.g. 1..102 for size
		// 1; otherwise nothing is queued.
		int limit = 104 - size;
		if (startX >= size && startX < limit && startY >= size && startY < limit && destX >= size && destX < limit
				&& destY >= size && destY < limit) {
			int steps = OverlayTypes.findPathSteps(startX, startY, entity.getSize(1194314542), BackgroundRenderer.setDrawBounds(destX, destY, 1899008207),
					Client.collisionMaps[entity.spotFlag * -550560053], true, Client.pathBufferX, Client.pathBufferY, -329449135);
			// steps counts entries written to Client.pathBufferX and pathBufferY; only the first
			// steps - 1 are pushed, so 4 steps push entries 0 to 2 and 0 or 1 pushes nothing.
			if (steps >= 1) {
				for (int i = 0; i < steps - 1; ++i) {
					entity.pushWaypoint(Client.pathBufferX[i], Client.pathBufferY[i], moveType, -2100246433);
				}
			}
		}
	}

	public void onTick(int dummy) throws Exception {
	}

	public void onFrame(int dummy) throws Exception {
	}

	public void setPendingNode(SoundSource pendingNode, int dummy) {
		synchronized (this) {
			this.pendingNode = pendingNode;
		}
	}

	public abstract void update(int value);

}
