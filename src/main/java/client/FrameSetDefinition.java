/*
 * Parses a frame-set record from a byte array: a transform count, one type per transform, each
 * transform's label list, and an optional trailing block. Labels are kept both as jagged rows and
 * in a flat table with a fixed stride of 256. labelCounts mirrors the length of each row.
 */
package client;

public class FrameSetDefinition extends LinkNode {
	public int id;
	public int count;
	public int[] transformTypes;
	public int[][] labels;
	public int[] flatLabels;
	public int[] labelCounts;
	public MayaAnimationClass8 mayaAnimationClass8;

	FrameSetDefinition(int id, byte[] data) {
		this.id = 1935266197 * id;
		Buffer buffer = new Buffer(data);
		this.count = buffer.readSmart(-1832481086) * -1438994235;
		this.transformTypes = new int[this.count * -1525330419];
		this.labels = new int[this.count * -1525330419][];
		// 256 label slots per transform
		this.flatLabels = new int[this.count * 357436672];
		this.labelCounts = new int[this.count * -1525330419];

		int i;
		for(i = 0; i < this.count * -1525330419; ++i) {
			this.transformTypes[i] = buffer.readSmart(-1636146206);
		}

		for(i = 0; i < this.count * -1525330419; ++i) {
			this.labels[i] = new int[buffer.readSmart(-1622661358)];
		}

		int j;
		for(i = 0; i < this.count * -1525330419; ++i) {
			for(j = 0; j < this.labels[i].length; ++j) {
				// Each transform is assumed to hold at most 256 labels. A longer list would spill
				// into the next transform's slots in flatLabels.
				this.flatLabels[i * 256 + j] = this.labels[i][j] = buffer.readSmart(-1933895053);
			}
		}

		// The trailer is read only when bytes remain. A length byte of zero leaves
		// mayaAnimationClass8 null.
		if(buffer.getOffset() < data.length) {
			i = buffer.readUByte((byte)19);
			if(i > 0) {
				this.mayaAnimationClass8 = new MayaAnimationClass8(buffer, i);
			}
		}

		for(i = 0; i < this.count * -1525330419; ++i) {
			j = i;
			this.labelCounts[i] = this.labels[j].length;
		}

	}

	public int getCount() {
		return this.count * -1525330419;
	}

	public int[][] getList() {
		return this.labels;
	}

	public MayaAnimationClass8 getMayaAnimationClass8() {
		return this.mayaAnimationClass8;
	}
}
