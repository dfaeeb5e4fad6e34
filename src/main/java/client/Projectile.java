/*
 * Models a projectile flying from a start point to a target. initTrajectory sets the horizontal
 * velocity to reach the target by the end of travelTime and solves for the gravity that lands it
 * at targetZ. advance integrates position, velocity and facing over some ticks while stepping the
 * animation, and getModel fetches the current frame's model from the spot kit and rotates it. The
 * first advance sets initialized, after which initTrajectory keeps the current position and
 * vertical velocity and only re-aims.
 */
package client;

public class Projectile extends CachedModelNode {
	public static BitInput sharedTracker;
	public double posX;
	public double posY;
	public double posZ;
	public double velocityX;
	public double velocityY;
	public double velocityZ;
	public double horizontalSpeed;
	public double gravity;
	public int startX;
	public int startY;
	public int startZ;
	public int startDelay;
	public int travelTime;
	public int speed;
	public int slope;
	public int peakHeight;
	public int launchAngle;
	public boolean initialized;
	public Blitter sequence;
	public int frameIndex;
	public int frameTimer;
	public int yawAngle;
	public int pitchAngle;
	public int spotId;
	public int originOffset;

	Projectile(int spotId, int originOffset, int startX, int startY, int startZ, int startDelay, int travelTime, int launchAngle, int speed, int peakHeight, int slope) {
		this.initialized = false;
		this.frameIndex = 0;
		this.frameTimer = 0;
		this.spotId = spotId * -2267005;
		this.originOffset = originOffset * 696001073;
		this.startX = startX * -1932283533;
		this.startY = startY * -1447127047;
		this.startZ = startZ * 1024556563;
		this.startDelay = startDelay * -1814422709;
		this.travelTime = travelTime * -1139671055;
		this.launchAngle = launchAngle * -366886263;
		this.speed = speed * 1450147955;
		this.peakHeight = peakHeight * -922168107;
		this.slope = slope * -2122001571;
		this.initialized = false;
		int sequenceId = AlphaBlitter2.loadKit(this.spotId * 214181419, -1292969303).sequence;
		// A sequence id of -1 leaves sequence null, so advance skips frame stepping.
		if (sequenceId != -1) {
			this.sequence = RenderWorker.getSequence(sequenceId, 1935466583);
		} else {
			this.sequence = null;
		}

	}

	public void advance(int ticks, byte guard) {
		this.initialized = true;
		this.posX += this.velocityX * (double) ticks;
		this.posY += this.velocityZ * (double) ticks;
		this.posZ += 0.5D * this.gravity * (double) ticks * (double) ticks + this.velocityY * (double) ticks;
		this.velocityY += this.gravity * (double) ticks;
		// Masking with 2047 wraps the scaled angle into 0 to 2047, and pitch adds 1024 before
		// wrapping.
		this.pitchAngle = ((int) (Math.atan2(this.velocityX, this.velocityZ) * 325.949D) + 1024 & 2047) * 1673982459;
		this.yawAngle = ((int) (Math.atan2(this.velocityY, this.horizontalSpeed) * 325.949D) & 2047) * 442970917;
		if (this.sequence != null) {
			// Frame-based sequences spend frameLengths from frameTimer and, past the end, step
			// back frameCount frames, or to 0 if that falls out of range. With 3-tick frames a
			// timer of 7 advances two frames and leaves 1, while exactly 3 does not advance
			// because the test is strict.
			if (!this.sequence.isMayaAnim()) {
				this.frameTimer += 1380206575 * ticks;

				while (-633616625 * this.frameTimer > this.sequence.frameLengths[this.frameIndex]) {
					this.frameTimer -= this.sequence.frameLengths[this.frameIndex] * 1380206575;
					++this.frameIndex;
					if (this.frameIndex >= this.sequence.frameIds.length) {
						this.frameIndex -= this.sequence.frameCount;
						if (this.frameIndex < 0 || this.frameIndex >= this.sequence.frameIds.length) {
							this.frameIndex = 0;
						}
					}
				}
			} else {
				// This branch counts raw ticks in frameIndex and, past getMayaTime, restarts
				// frameCount ticks before the end.
				this.frameIndex += ticks;
				int mayaTime = this.sequence.getMayaTime();
				if (this.frameIndex >= mayaTime) {
					this.frameIndex = mayaTime - this.sequence.frameCount;
				}
			}

		}
	}

	public void initTrajectory(int targetX, int targetY, int targetZ, int cycle, byte guard) {
		// On the first call the projectile starts speed units from its start toward the target, so
		// start (0,0), target (30,40) and speed 10 give (6,8).
		if (!this.initialized) {
			double deltaX = (double) (targetX - this.startX * 1899027387);
			double deltaY = (double) (targetY - this.startY * -1735755191);
			double distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
			this.posX = (double) (this.startX * 1899027387) + deltaX * (double) (this.speed * -1991301957) / distance;
			this.posY = (double) (this.startY * -1735755191) + deltaY * (double) (this.speed * -1991301957) / distance;
			this.posZ = (double) (this.startZ * -94372837);
		}

		// Cycles left through travelTime inclusive, e.g. travelTime 50 at cycle 40 gives 11, and
		// the remaining distance is spread evenly over them.
		double remaining = (double) (this.travelTime * 482283793 + 1 - cycle);
		this.velocityX = ((double) targetX - this.posX) / remaining;
		this.velocityZ = ((double) targetY - this.posY) / remaining;
		this.horizontalSpeed = Math.sqrt(this.velocityX * this.velocityX + this.velocityZ * this.velocityZ);
		if (!this.initialized) {
			// The vertical speed is the negated horizontal speed times the tangent of the scaled
			// launchAngle. It is set once, and later calls adjust only gravity.
			this.velocityY = -this.horizontalSpeed * Math.tan(0.02454369D * (double) (this.launchAngle * -1119333447));
		}

		// Solves posZ plus velocityY times t plus gravity times t squared over 2 equal to targetZ
		// at t equal to remaining, matching advance's update, so the arc ends at targetZ.
		this.gravity = 2.0D * ((double) targetZ - this.posZ - this.velocityY * remaining) / (remaining * remaining);
	}

	@Override
	public Model getModel() {
		Model model = AlphaBlitter2.loadKit(this.spotId * 214181419, -1022002476).getModel(this.frameIndex, -1359250314);
		if (model == null) {
			return null;
		} else {
			model.rotateY(this.yawAngle * 300265645);
			return model;
		}
	}

	public static void flagReady(int guard) {
		Client.flagTimestamp = Client.frameTime * -1800497759;
		TextHitArea.enabled = true;
	}
}
