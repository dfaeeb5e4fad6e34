/*
 * Decodes a skeleton's bone table from a Buffer positioned at its start, keeping per bone its
 * parent and rest offset in parallel arrays indexed by bone.
 */
package client;

/**
 * The bones of a skeleton that Maya (curve) animations move, read from the end of a
 * FrameSetDefinition: per bone a u8 parent (255 for a root) and its rest position as three s16
 * (x, y, z) relative to the parent.
 */
public class MayaAnimationClass8 {

	public int boneCount;
	public int[] parents;
	public int[] restX;
	public int[] restY;
	public int[] restZ;

	MayaAnimationClass8(Buffer buffer, int boneCount) {
		this.boneCount = boneCount;
		this.parents = new int[boneCount];
		this.restX = new int[boneCount];
		this.restY = new int[boneCount];
		this.restZ = new int[boneCount];
		for (int bone = 0; bone < boneCount; ++bone) {
			int parent = buffer.readUnsignedByte(0);
			// 255 becomes -1, so a root bone has no parent index to follow.
			this.parents[bone] = parent == 255 ? -1 : parent;
			// The cast turns the unsigned 16 bits into a signed value: 65535 becomes -1 and 32768
			// becomes -32768.
			this.restX[bone] = (short) buffer.readUnsignedShort(0);
			this.restY[bone] = (short) buffer.readUnsignedShort(0);
			this.restZ[bone] = (short) buffer.readUnsignedShort(0);
		}
	}
}
