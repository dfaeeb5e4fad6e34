/*
 * Represents a plane and x/y point whose fields are stored scaled by constants and read back
 * through matching multipliers. packed puts plane at bit 28 and x at bit 14 above y. hashCode uses
 * packed, and equals compares all three read values. toString splits x and y into a part above bit
 * 6 and a 0-63 remainder.
 */
package client;

public class WorldPoint {
	public int plane;

	public int x;

	public int y;

	public WorldPoint(WorldPoint other) {
		this.plane = other.plane * 1;
		this.x = other.x * 1;
		this.y = other.y * 1;
	}

	public WorldPoint(int plane, int x, int y) {
		this.plane = plane * 516538421;
		this.x = x * -1043987277;
		this.y = y * 228114597;
	}

	/**
	 * Input -1 stores the scaled form of plane -1 and leaves x and y zero. Otherwise 2 bits of
	 * plane and 14 bits each of x and y are taken: (1<<28)|(5<<14)|7 gives plane 1, x 5 and y 7.
	 */
	public WorldPoint(int packed) {
		if (packed == -1) {
			this.plane = -516538421;
		} else {
			this.plane = 516538421 * (packed >> 28 & 3);
			this.x = (packed >> 14 & 16383) * -1043987277;
			this.y = (packed & 16383) * 228114597;
		}

	}

	public boolean isSamePoint(WorldPoint other, int unused) {
		return other.plane * 340496925 == this.plane * 340496925 && -176141701 * this.x == -176141701 * other.x && this.y * 2097751853 == 2097751853 * other.y;
	}

	public int packed(byte unused) {
		return this.plane * 340496925 << 28 | this.x * -176141701 << 14 | 2097751853 * this.y;
	}

	public String toDelimitedString(String delimiter, int unused) {
		// x 3205 appears as 50 and 5, since 3205 = 50*64 + 5.
		return this.plane * 340496925 + delimiter + (this.x * -176141701 >> 6) + delimiter + (this.y * 2097751853 >> 6) + delimiter + (this.x * -176141701 & 63) + delimiter + (this.y * 2097751853 & 63);
	}

	@Override
	public boolean equals(Object object) {
		return this == object ? true : (!(object instanceof WorldPoint) ? false : this.isSamePoint((WorldPoint) object, 2105811792));
	}

	@Override
	public int hashCode() {
		int hash = this.packed((byte) -22);
		return hash;
	}

	@Override
	public String toString() {
		String text = this.toDelimitedString(",", 1664010138);
		return text;
	}

	/**
	 * Rotation is masked to 0-3, so 5 acts as 1; with x 2, y 3 and rotation 2, the result is 7 - 3
	 * = 4.
	 */
	public static int rotateOffset(int x, int y, int rotation, int unused) {
		int quarter = rotation & 3;
		if (quarter == 0) {
			return y;
		} else if (quarter == 1) {
			return 7 - x;
		} else if (quarter == 2) {
			return 7 - y;
		} else {
			return x;
		}
	}
}
