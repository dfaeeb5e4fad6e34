/*
 * Extends Actor with appearance, names, a movement path, and attached spot-animation and object
 * models. readUpdate decodes an appearance block into equipment, colours and sequence ids and
 * passes them to the AlphaBlitter2 animator. getModel later asks that animator for the posed model
 * before merging any spot animation and any timed object model. moveTo either pushes a waypoint
 * onto the path arrays or teleports when the target or current tile is outside the 104 by 104
 * area. Friend and ignore states are worked out on first query and kept until the reset methods
 * set them back to NORMAL.
 */
package client;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ScreenSize extends Actor {

	/** The width of the game canvas; stored times 890575497, read times -2147451975. */
	public static int nextIdA;

	/** The slot of the frame-time ring the next frame writes; read times -264749363. */
	public static int frameTimeIndex;

	public static int sharedCounter;

	public static int sharedIndex;

	/**
	 * sessionKeyA and sessionKeyB are filled from the two ints near the start of each appearance
	 * block read by readUpdate.
	 */
	public int sessionKeyA;

	public int sessionKeyB;

	public AlphaBlitter2 animator;

	/**
	 * Replaced on every readUpdate; the previous display name is compared with the new one to
	 * detect a change.
	 */
	public LoginDrawer name;

	/**
	 * Holds three lines, each starting as an empty string.
	 */
	public String[] chatLines;

	public int skill;

	public int combatLevel;

	public int startX;

	public int startY;

	public int targetY2;

	public int spotStartZ;

	public Model spotAnimationModel;

	/**
	 * Together with spotEndTick, gives the Client.cycle window, start included and end excluded,
	 * during which getModel merges spotAnimationModel.
	 */
	public int spotStartTick;

	public int spotEndTick;

	public boolean hidden;

	/**
	 * Reset to 0 on each readUpdate, then set from the teamCape value of any equipped id of 512 or
	 * above that has a nonzero one; the last such item wins.
	 */
	public int animatorSize;

	public boolean memberOnly;

	/**
	 * NORMAL means not yet checked. isOnlineFriend then stores LOGIN or WORLD and keeps it until
	 * resetFriendStatus.
	 */
	public Category friendStatus;

	/**
	 * Works as the same three-state cache as friendStatus, driven by isIgnored and
	 * resetIgnoreStatus.
	 */
	public Category ignoreStatus;

	public int spotTargetZ;
	/** The player's slot in the player list; stored times 1858073701. */
	public int pathX2;
	/** The far x and y of the tiles a player turned into a location covers (stored times -14478491 and 739723467). */
	public int pathY2;
	public int targetX2;

	public int spotFlag;

	public boolean hasUpdate;

	public int stepCounter;

	public int waitTicks;

	public int idleTicks;

	public int boundsMinX;

	public int boundsMaxX;

	public int boundsMaxY;

	/**
	 * Starts with empty chat lines, cleared counters and both status caches at NORMAL, so the
	 * first query computes them.
	 */
	ScreenSize() {
		this.sessionKeyA = 920904661;
		this.sessionKeyB = 1229184799;
		this.chatLines = new String[3];

		for (int index = 0; index < 3; ++index) {
			this.chatLines[index] = "";
		}

		this.skill = 0;
		this.combatLevel = 0;
		this.spotStartTick = 0;
		this.spotEndTick = 0;
		this.hidden = false;
		this.animatorSize = 0;
		this.memberOnly = false;
		this.friendStatus = Category.NORMAL;
		this.ignoreStatus = Category.NORMAL;
		this.hasUpdate = false;
	}

	@Override
	public boolean isVisible(byte garbage) {
		// Visible only once readUpdate has created the animator.
		return this.animator != null;
	}

	/**
	 * Clears the queued path and puts the actor straight on the tile. The exact position fields
	 * are recomputed from the tile and from getSize, so a larger footprint shifts them.
	 */
	public void teleport(int x, int y, int garbage) {
		this.movementDelay = 0;
		this.pathStep = 0;
		this.pathLength = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
		int size = this.getSize(1194314542);
		this.exactMoveX = this.pathX[0] * 54878848 + -2120044224 * size;
		this.exactMoveStartCycle = -623880896 * size + this.pathY[0] * -1247761792;
	}

	public boolean isOnlineFriend(int garbage) {
		if (this.friendStatus == Category.NORMAL) {
			this.updateFriendStatus(354685820);
		}

		return Category.LOGIN == this.friendStatus;
	}

	public void updateFriendStatus(int garbage) {
		this.friendStatus = Chat.instance.submitRequest(this.name, false, -1093925214) ? Category.LOGIN : Category.WORLD;
	}

	/**
	 * Cancels a running sequence whose priority is 1, then either records a waypoint or teleports.
	 */
	public void moveTo(int x, int y, byte moveType, int garbage) {
		if (this.sequence != -1 && RenderWorker.getSequence(this.sequence, 2062793167).priority == 1) {
			this.sequence = -1;
		}

		this.spotAnimationDuration = -864699123;
		// Both the target and the current head of the path must lie in 0..103 on each axis. For
		// example, a target x of 104 or a head at -1 takes the teleport branch.
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			if (this.pathX[0] >= 0 && this.pathX[0] < 104 && this.pathY[0] >= 0 && this.pathY[0] < 104) {
				// Move type 2 also queues a walk path through ClientConfig before the waypoint is
				// pushed.
				if (moveType == 2) {
					ClientConfig.queueWalkPath(this, x, y, (byte) 2, 1237069779);
				}

				this.pushWaypoint(x, y, moveType, -2004282189);
			} else {
				this.teleport(x, y, 2026541336);
			}
		} else {
			this.teleport(x, y, 2128818504);
		}
	}

	/**
	 * The buffer order is fixed: body type, two session ints, up to twelve equipment slots, five
	 * colours, seven sequence shorts, the name string, skill, combat level and the member byte.
	 * Reading always restarts at position 0.
	 */
	public void readUpdate(Buffer buffer, byte garbage) {
		// Stays -1 unless the first slot announces a transform id
		int transformId = -1;
		buffer.position = 0;
		int bodyType = buffer.readByte(-1776794225);
		this.sessionKeyA = buffer.readInt(-2143540689) * -920904661;
		this.sessionKeyB = buffer.readInt(-2108058331) * -1229184799;
		this.animatorSize = 0;
		int[] equipment = new int[12];

		int slot;
		int value;
		for (slot = 0; slot < 12; ++slot) {
			value = buffer.readByte(-1613185423);
			// A zero byte marks an empty slot with no second byte. Any other value is the high
			// byte of a two-byte id: bytes 2 and 5 give 517, which is at least 512, so item 5 is
			// looked up.
			if (value == 0) {
				equipment[slot] = 0;
			} else {
				equipment[slot] = value << 8;
				equipment[slot] += buffer.readByte(-1740524584);
				// A slot 0 value of 65535 announces a transform. Its id follows as an unsigned
				// short, and the remaining slots stay 0.
				if (slot == 0 && equipment[0] == 65535) {
					transformId = buffer.readUnsignedShort((byte) 19);
					break;
				}

				if (equipment[slot] >= 512) {
					value = ItemLoader.getItemDefinition(equipment[slot] - 512, 2118992455).teamCape * -1029494301;
					if (value != 0) {
						this.animatorSize = value * 1904574887;
					}
				}
			}
		}

		int[] colors = new int[5];

		for (slot = 0; slot < 5; ++slot) {
			value = buffer.readByte(-1637944754);
			// An out-of-range colour index falls back to 0, so each index stays within
			// CameraPitch.styleColors for its slot.
			if (value < 0 || value >= CameraPitch.styleColors[slot].length) {
				value = 0;
			}

			colors[slot] = value;
		}

		this.idleSequence = buffer.readUnsignedShort((byte) 19);
		// A value of 65535 means no sequence and is stored as -1.
		if (this.idleSequence == 65535) {
			this.idleSequence = -1;
		}

		this.walkSequence = buffer.readUnsignedShort((byte) 19);
		if (this.walkSequence == 65535) {
			this.walkSequence = -1;
		}

		// The run sequence is copied from the walk sequence; the stream carries no separate value
		// for it.
		this.runSequence = this.walkSequence;
		this.turnSequence = buffer.readUnsignedShort((byte) 19);
		if (this.turnSequence == 65535) {
			this.turnSequence = -1;
		}

		this.turnLeftSequence = buffer.readUnsignedShort((byte) 19) * 1323656633;
		if (this.turnLeftSequence * 2020151433 == 65535) {
			// For scaled fields, the no-sequence value is -1 times the store multiplier, which
			// here is -1323656633.
			this.turnLeftSequence = -1323656633;
		}

		this.turnRightSequence = buffer.readUnsignedShort((byte) 19) * 1705520757;
		if (this.turnRightSequence * 2060300765 == 65535) {
			this.turnRightSequence = -1705520757;
		}

		this.walkSequenceDelay = buffer.readUnsignedShort((byte) 19) * -1470317493;
		if (this.walkSequenceDelay * 719203683 == 65535) {
			this.walkSequenceDelay = 1470317493;
		}

		this.runSequenceDelay = buffer.readUnsignedShort((byte) 19);
		if (this.runSequenceDelay == 65535) {
			this.runSequenceDelay = -1;
		}

		String previousName = "";
		if (this.name != null) {
			previousName = this.name.getDisplayName(247023877);
		}

		this.name = new LoginDrawer(buffer.readString(-820755116), Client.field939);
		// A new name invalidates both cached status checks.
		this.resetFriendStatus((byte) 8);
		this.resetIgnoreStatus(-1850567599);
		// Only for the actor equal to Viewport.sharedWidget is the display name copied to
		// SortComparator.cookieData. It is written to the platform's name setting only when it
		// differs from the previous name.
		if (this == Viewport.sharedWidget) {
			String displayName = this.name.getDisplayName(247023877);
			SortComparator.cookieData = displayName;
			if (!previousName.equals(displayName)) {
				Client.engine.getPlatform((byte) 1).setString("name", displayName, -682641178);
			}
		}

		this.skill = buffer.readByte(-1996750245) * -1504787181;
		this.combatLevel = buffer.readUnsignedShort((byte) 19) * -2102696241;
		this.memberOnly = buffer.readByte(-2070703170) == 1;
		// memberOnly is forced off when the scaled worldMode is 0 and the scaled privilege level
		// is 2 or more.
		if (Client.worldMode * 1878759211 == 0 && Client.privilegeLevel * 770908351 >= 2) {
			this.memberOnly = false;
		}

		// The animator is created once and reused on later updates.
		if (this.animator == null) {
			this.animator = new AlphaBlitter2();
		}

		this.animator.setEquipment(equipment, colors, bodyType == 1, transformId, (byte) 97);
	}

	public boolean isIgnored(int garbage) {
		if (this.ignoreStatus == Category.NORMAL) {
			this.updateIgnoreStatus(-1681345605);
		}

		return Category.LOGIN == this.ignoreStatus;
	}

	public void resetFriendStatus(byte garbage) {
		this.friendStatus = Category.NORMAL;
	}

	/**
	 * Gives the footprint in tiles: 1, unless the animator holds an override id other than -1, in
	 * which case the object definition's size is used.
	 */
	public int getSize(int garbage) {
		return this.animator != null && this.animator.overrideId * -1303194123 != -1 ? 705158761 * SequenceLoader.getObjectDefinition(this.animator.overrideId * -1303194123, 1376846426).size : 1;
	}

	/**
	 * Shifts the path one slot toward the end and puts the new point at index 0. movementDelay
	 * counts entries and stops at 9, so the path arrays need at least ten slots, and at the cap
	 * the entry at index 9 is dropped. For example, a count of 2 becomes 3, and entries 0 to 2
	 * move to 1 to 3.
	 */
	public void pushWaypoint(int x, int y, byte moveType, int garbage) {
		if (this.movementDelay < 9) {
			++this.movementDelay;
		}

		for (int index = this.movementDelay; index > 0; --index) {
			this.pathX[index] = this.pathX[index - 1];
			this.pathY[index] = this.pathY[index - 1];
			this.pathDirections[index] = this.pathDirections[index - 1];
		}

		this.pathX[0] = x;
		this.pathY[0] = y;
		this.pathDirections[0] = moveType;
	}

	public void updateIgnoreStatus(int garbage) {
		// A null MapTileData.scene gives WORLD, so isIgnored then returns false.
		this.ignoreStatus = MapTileData.scene != null && MapTileData.scene.contains(this.name, -2083611233) ? Category.LOGIN : Category.WORLD;
	}

	/**
	 * Returns null without an animator or a posed model. Otherwise it poses the animator with the
	 * action and movement sequences, stores the model height in healthMax, and merges any spot
	 * animation and any object model whose tick window is current, marking the result singleTile.
	 */
	@Override
	public Model getModel() {
		if (this.animator == null) {
			return null;
		} else {
			Blitter animation = null;
			// An action sequence counts only once its delay has reached 0.
			if (this.sequence != -1 && this.sequenceDelay == 0) {
				animation = RenderWorker.getSequence(this.sequence, 2135175875);
			}

			Blitter movement = null;
			// The movement pose is skipped while hidden, and also when it equals the idle sequence
			// while an action plays, so idle is not combined with that action.
			if (this.movementSequence != -1 && !this.hidden && (this.idleSequence != this.movementSequence || animation == null)) {
				movement = RenderWorker.getSequence(this.movementSequence, 1947643888);
			}

			Model model = this.animator.getModel(animation, this.sequenceFrame, movement, this.movementFrame, 46875);
			if (model == null) {
				return null;
			} else {
				model.calculateBoundsCylinder();
				this.healthMax = model.height * -2073176675;

				Object combined = model;
				if (!this.hidden && this.spotAnimation != -1 && this.spotAnimationFrame != -1) {
					Model spotModel = AlphaBlitter2.loadKit(this.spotAnimation, -712574341).getModel(this.spotAnimationFrame, -1641936996);
					if (spotModel != null) {
						// The spot animation model is raised by the scaled exactMoveDeltaY before
						// merging.
						spotModel.translate(0, -(this.exactMoveDeltaY * -150720659), 0);
						combined = new Model(new Model[]{model, spotModel}, 2);
					}
				}

				if (!this.hidden && this.spotAnimationModel != null) {
					// At or past spotEndTick the model is released; the window check below then
					// fails as well, so it is not drawn this frame.
					if (Client.cycle * 1582754953 >= this.spotEndTick * 1477165395) {
						this.spotAnimationModel = null;
					}

					if (Client.cycle * 1582754953 >= this.spotStartTick * 1941088981 && Client.cycle * 1582754953 < this.spotEndTick * 1477165395) {
						Model objectModel = this.spotAnimationModel;
						objectModel.translate(this.startY * 1193048025 - this.exactMoveX * -1124178931, this.startX * 259677935 - this.targetY2 * -1447788301, this.spotStartZ * -665172511 - this.exactMoveStartCycle * 1393210365);
						// Quarter turns before and after the merge always add up to four: 512
						// gives three then one, 1024 gives two and two, and 1536 gives one then
						// three. Any other value gives none.
						if (this.targetY * 1473726449 == 512) {
							objectModel.rotateQuarter();
							objectModel.rotateQuarter();
							objectModel.rotateQuarter();
						} else if (this.targetY * 1473726449 == 1024) {
							objectModel.rotateQuarter();
							objectModel.rotateQuarter();
						} else if (1536 == this.targetY * 1473726449) {
							objectModel.rotateQuarter();
						}

						combined = new Model(new Model[]{(Model) combined, objectModel}, 2);
						// Undo the rotation and translation applied to the shared model above
						if (this.targetY * 1473726449 == 512) {
							objectModel.rotateQuarter();
						} else if (1024 == this.targetY * 1473726449) {
							objectModel.rotateQuarter();
							objectModel.rotateQuarter();
						} else if (1536 == this.targetY * 1473726449) {
							objectModel.rotateQuarter();
							objectModel.rotateQuarter();
							objectModel.rotateQuarter();
						}

						objectModel.translate(this.exactMoveX * -1124178931 - this.startY * 1193048025, this.targetY2 * -1447788301 - this.startX * 259677935, this.exactMoveStartCycle * 1393210365 - this.spotStartZ * -665172511);
					}
				}

				((Model) combined).singleTile = true;

				return (Model) combined;
			}
		}
	}

	public void resetIgnoreStatus(int garbage) {
		this.ignoreStatus = Category.NORMAL;
	}

	/**
	 * Sets the loader before counting, because the count is read through it; the scaled file count
	 * of group 16 is then cached.
	 */
	public static void setCacheStore(Archive2 archive, int garbage) {
		ParamDefinition.sharedLoader = archive;
		ParamDefinition.sharedCount = ParamDefinition.sharedLoader.getFileCount(16, 1313429336) * 662404333;
	}

	/**
	 * Opens the cache file as a BufferedFile over a PreferenceFile. An IOException is swallowed,
	 * and CacheArchive.sharedFile then keeps its previous value.
	 */
	public static void openCacheFile(File file, int garbage) {
		try {
			if (file.exists()) {
				CacheArchive.sharedFile = new BufferedFile(new PreferenceFile(file, "rw", 25L), 24, 0);
			} else {
				// Opening a RandomAccessFile in rw mode creates the missing file. Reading the new,
				// empty file returns -1, and write stores only its low byte, so the new file ends
				// up one byte long before it is reopened.
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				int firstByte = raf.read();
				raf.seek(0L);
				raf.write(firstByte);
				raf.seek(0L);
				raf.close();
				CacheArchive.sharedFile = new BufferedFile(new PreferenceFile(file, "rw", 25L), 24, 0);
			}
		} catch (IOException e) {
			;
		}

	}

	/**
	 * Keeps the low seven bits, giving a value from 0 to 127; 300 gives 44.
	 */
	public static int extractSlot(long value) {
		return (int) (value >>> 0 & 127L);
	}
}
