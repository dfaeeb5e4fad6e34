/*
 * Shared per-plane tile tables, random hue and lightness offsets and four-way direction tables,
 * together with an actor turning routine and widget positioning. The height table is one cell
 * larger in each direction than the settings table. updateMovementDirection moves an actor's
 * facing toward its target angle by a fixed step per call, and applyWidgetLayout sets a widget's x
 * and y from its alignment modes and the given screen size.
 */
package client;

public class TileGrid {
	
	public static int tilesMinPlane = 99;
	/**
	 * rndHue falls in -8..8 and rndLightness in -16..16, each chosen once when the class loads.
	 */
	public static int rndHue = (int) (Math.random() * 17.0) - 8;
	public static int[][][] tileHeights = new int[4][105][105];
	public static byte[][][] tileShapes;
	public static int	   rndLightness = (int) (Math.random() * 33.0) - 16;
	public static SystemInfoRecord    tileOwner;
	public static byte[][][] tileSettings = new byte[4][104][104];
	public static final int[] bitMasks = {1,2,4,8};
	public static final int[] bitMasksHigh = {16,32,64,128};
	public static final int[] dirX = {1,0,-1,0};
	public static final int[] dirY = {0,-1,0,1};
	public static final int[] diagX = {1,-1,-1,1};
	public static final int[] diagY = {-1,-1,1,1};



						
	TileGrid() throws Throwable {
		throw new Error();
	}

	public static void updateMovementDirection(Actor target0, final int doNotPass) {
		// Nothing happens for an actor whose turn step, healthBarDuration, is 0.
		if (target0.healthBarDuration * 1142515915 != 0) {
			if (target0.spotAnimationDelay * -20540279 != -1) {
				Actor target = null;
				// Ids below 32768 index Client.npcs and the rest index Client.players after
				// subtracting 32768. For example, 32770 selects widgets[2].
				if (target0.spotAnimationDelay * -20540279 < 32768)
					target = Client.npcs[target0.spotAnimationDelay * -20540279];
				else if (target0.spotAnimationDelay * -20540279 >= 32768)
					target = Client.players[target0.spotAnimationDelay * -20540279 - 32768];
				
				if (target != null) {

					final int deltaX = -1124178931 * target0.exactMoveX - ((Actor) target).exactMoveX * -1124178931;
					final int deltaY = target0.exactMoveStartCycle * 1393210365 - ((Actor) target).exactMoveStartCycle * 1393210365;
					if (deltaX != 0 || deltaY != 0)
						target0.targetY = ((int) (Math.atan2(deltaX, deltaY) * 325.949) & 0x7ff) * 1320732945;
				} else if (target0.isSpotAnimationActive) {
					target0.spotAnimationDelay = -2052137401;
					target0.isSpotAnimationActive = false;
				}
			}
			// A queued facing in spotAnimationDuration becomes the target only when movementDelay
			// is 0 or pathLength is above 0, and it is then reset.
			if (target0.spotAnimationDuration * -1918654917 != -1 && (target0.movementDelay == 0 || target0.pathLength > 0)) {
				target0.targetY = target0.spotAnimationDuration * 1506434283;
				target0.spotAnimationDuration = -864699123;
			}
			// degrees is how far the target lies ahead of the current facing, wrapped to 0..2047;
			// above 1024 the shorter way is to subtract the step, otherwise to add it.
			final int degrees = (target0.targetY * 1473726449 - target0.exactMoveDeltaX * 1448844903) & 0x7ff;
			if (degrees == 0 && target0.isSpotAnimationActive) {
				target0.spotAnimationDelay = -2052137401;
				target0.isSpotAnimationActive = false;
			}
			if (degrees != 0) {
				target0.healthBarCycle += 1754661983;
				if (degrees > 1024) {
					target0.exactMoveDeltaX -= target0.healthBarDuration * 1975458813;
					boolean correct = false;
					// When the remaining gap is within one step either way, the facing snaps to
					// the target (for example, a gap of 10 with a step of 32); otherwise correct
					// records that the turn is still going on.
					if (degrees < target0.healthBarDuration * 1142515915 || degrees > 2048 - target0.healthBarDuration * 1142515915)
						target0.exactMoveDeltaX = target0.targetY * 1229996007;
					else
						correct = true;
					// The turning animation replaces the idle one only when the idle sequence is
					// playing and the turn has run more than 25 cycles or is still unfinished; it
					// falls back to turnSequence when the directional sequence is -1.
					if (target0.idleSequence == target0.movementSequence && (target0.healthBarCycle * 403265439 > 25 || correct)) {
						if (target0.walkSequence != -1)
							target0.movementSequence = target0.walkSequence;
						else
							target0.movementSequence = target0.turnSequence;
					}
				} else {
					target0.exactMoveDeltaX += target0.healthBarDuration * 1975458813;
					boolean correct = false;
					if (degrees < target0.healthBarDuration * 1142515915 || degrees > 2048 - target0.healthBarDuration * 1142515915)
						target0.exactMoveDeltaX = target0.targetY * 1229996007;
					else
						correct = true;
					if (target0.idleSequence == target0.movementSequence && (target0.healthBarCycle * 403265439 > 25 || correct)) {
						if (target0.runSequence != -1)
							target0.movementSequence = target0.runSequence;
						else
							target0.movementSequence = target0.turnSequence;
					}
				}
				// Keeps the facing in 0..2047 after the step is added or subtracted.
				target0.exactMoveDeltaX = (target0.exactMoveDeltaX * 1448844903 & 0x7ff) * 814259543;
			} else
				target0.healthBarCycle = 0;
		}
	}
	public static void applyWidgetLayout(Widget target, int screenWidth, int screenHeight, final short doNotPass) {
		// Horizontal modes: 0 absolute, 1 centred plus offset, 2 measured from the right edge; 3,
		// 4 and any other value repeat these with widthBase as a fraction of screenWidth in
		// 1/16384 units. In these formulas offsetZ serves as the widget's width.
		if (target.scaleY * -697468319 == 0)
			target.offsetX = target.widthBase * -1176582663;
		else if (target.scaleY * -697468319 == 1)
			target.offsetX = ((screenWidth - target.offsetZ * 2097201213) / 2 + target.widthBase * 1274347719) * 1260700479;
		else if (target.scaleY * -697468319 == 2)
			target.offsetX = (screenWidth - target.offsetZ * 2097201213 - target.widthBase * 1274347719) * 1260700479;
		else if (target.scaleY * -697468319 == 3)
			target.offsetX = (target.widthBase * screenWidth * 1274347719 >> 14) * 1260700479;
		else if (target.scaleY * -697468319 == 4)
			target.offsetX = ((target.widthBase * screenWidth * 1274347719 >> 14) + (screenWidth - target.offsetZ * 2097201213) / 2) * 1260700479;
		else
			target.offsetX = (screenWidth - target.offsetZ * 2097201213 - (target.widthBase * screenWidth * 1274347719 >> 14)) * 1260700479;
		// Vertical placement uses the same six modes, with scaleZ, height and heightBase measured
		// against screenHeight.
		if (target.scaleZ * 32750743 == 0)
			target.offsetY = target.heightBase * 66850067;
		else if (target.scaleZ * 32750743 == 1)
			target.offsetY = ((screenHeight - target.height * -387732429) / 2 + target.heightBase * -988047535) * -490517213;
		else if (target.scaleZ * 32750743 == 2)
			target.offsetY = (screenHeight - target.height * -387732429 - target.heightBase * -988047535) * -490517213;
		else if (target.scaleZ * 32750743 == 3)
			target.offsetY = (target.heightBase * screenHeight * -988047535 >> 14) * -490517213;
		else if (target.scaleZ * 32750743 == 4)
			target.offsetY = ((screenHeight - target.height * -387732429) / 2 + (target.heightBase * screenHeight * -988047535 >> 14)) * -490517213;
		else
			target.offsetY = (screenHeight - target.height * -387732429 - (target.heightBase * screenHeight * -988047535 >> 14)) * -490517213;
	}

}
