/*
 * Keeps a model as raw geometry plus per-face colour data and makes lit Models from it on demand.
 * Data enters through tryLoad and the byte constructor or by merging parts, and variants are made
 * with the sharing constructor or copy. recolor, retexture and the move, scale, turn, mirror and
 * contour methods edit it in place. Every geometry edit calls invalidate, which drops the cached
 * normals so that the next computeNormals, run first by toModel, works them out from the new
 * positions. Copies that share vertex arrays also share those normals, so a shared copy must not
 * be moved.
 */
package client;

/**
 * Unlit model data as the models archive holds it: vertices, triangles with an HSL colour each
 * (hue 6 bits, saturation 3 bits, lightness 7 bits), optional render types, priorities, alpha,
 * textures, texture triangles and animation labels. Definitions load it, merge parts, recolour,
 * retexture and move it, then turn it into a lit Model with toModel.
 *
 * <p>The stored form (all numbers big-endian):
 * <pre>
 *   u16 vertexCount, u16 faceCount, u8 textureTriangleCount, u8 flags, u8 priority
 *   vertexCount  x (s16 x, s16 y, s16 z)
 *   faceCount    x (u16 a, u16 b, u16 c, u16 colour)
 *   flags & 1:   faceCount x u8 render type (0 smooth, 1 flat, 2 and 3 hidden)
 *   flags & 2:   faceCount x u8 priority (0 to 11), else every face has the priority above
 *   flags & 4:   faceCount x u8 alpha (0 opaque to 255)
 *   flags & 8:   vertexCount x u8 vertex label
 *   flags & 16:  faceCount x u8 face label
 *   flags & 32:  faceCount x (s16 texture, -1 none; s8 texture triangle, -1 none)
 *   textureTriangleCount x (u16 a, u16 b, u16 c)
 * </pre>
 * A model in sprite mode keeps its light levels (ambient in translateX, contrast in translateY)
 * and is lit each time the scene asks for its model.
 */
public class ModelData extends CachedModelNode {

	public int vertexCount;
	public int[] vertexX;
	public int[] vertexY;
	public int[] vertexZ;
	public int faceCount;
	public int[] faceA;
	public int[] faceB;
	public int[] faceC;
	public byte[] faceRenderType;
	public byte[] facePriority;
	public byte[] faceAlpha;
	/**
	 * 16-bit HSL kept in a short, so colours above 32767 are negative here. toModel masks them
	 * back with 0xffff.
	 */
	public short[] faceColor;
	public short[] faceTexture;
	public byte[] faceTextureTriangle;
	/**
	 * Used for every face when facePriority is null.
	 */
	public byte priority;
	public int textureTriangleCount;
	public int[] textureTriangleA;
	public int[] textureTriangleB;
	public int[] textureTriangleC;
	/**
	 * Labels are 0 to 255, read as unsigned bytes, and toModel groups indices by label.
	 */
	public int[] vertexLabels;
	public int[] faceLabels;
	/** Ambient light for lighting on demand (sprite mode). */
	public short translateX;
	/** Contrast for lighting on demand (sprite mode). */
	public short translateY;
	/** Summed face normals per vertex (x, y, z, face count), null until lighting needs them. */
	int[] normalX;
	int[] normalY;
	int[] normalZ;
	int[] normalCount;
	/** Face normals of flat faces, filled with the vertex normals. */
	int[] faceNormalX;
	int[] faceNormalY;
	int[] faceNormalZ;

	ModelData() {
	}

	/**
	 * Decodes the stored form described above.
	 */
	ModelData(byte[] data) {
		// The read position lives in a one-element array so that the static readers can advance
		// it.
		int[] position = new int[1];
		this.vertexCount = readShort(data, position);
		this.faceCount = readShort(data, position);
		this.textureTriangleCount = readByte(data, position);
		int flags = readByte(data, position);
		this.priority = (byte) readByte(data, position);
		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			// The cast makes the stored 16 bits signed, so coordinates run from -32768 to 32767.
			this.vertexX[vertex] = (short) readShort(data, position);
			this.vertexY[vertex] = (short) readShort(data, position);
			this.vertexZ[vertex] = (short) readShort(data, position);
		}
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColor = new short[this.faceCount];
		for (int face = 0; face < this.faceCount; ++face) {
			// Corner indices stay unsigned, so up to 65535 vertices can be addressed.
			this.faceA[face] = readShort(data, position);
			this.faceB[face] = readShort(data, position);
			this.faceC[face] = readShort(data, position);
			this.faceColor[face] = (short) readShort(data, position);
		}
		if ((flags & 1) != 0) {
			this.faceRenderType = readBytes(data, position, this.faceCount);
		}
		if ((flags & 2) != 0) {
			this.facePriority = readBytes(data, position, this.faceCount);
		}
		if ((flags & 4) != 0) {
			this.faceAlpha = readBytes(data, position, this.faceCount);
		}
		if ((flags & 8) != 0) {
			this.vertexLabels = new int[this.vertexCount];
			for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
				this.vertexLabels[vertex] = readByte(data, position);
			}
		}
		if ((flags & 16) != 0) {
			this.faceLabels = new int[this.faceCount];
			for (int face = 0; face < this.faceCount; ++face) {
				this.faceLabels[face] = readByte(data, position);
			}
		}
		if ((flags & 32) != 0) {
			this.faceTexture = new short[this.faceCount];
			this.faceTextureTriangle = new byte[this.faceCount];
			for (int face = 0; face < this.faceCount; ++face) {
				this.faceTexture[face] = (short) readShort(data, position);
				// Stored as an unsigned byte, so 255 becomes -1, the value for none.
				this.faceTextureTriangle[face] = (byte) readByte(data, position);
			}
		}
		// Allocated even when the count is 0, so the merge constructor can always read these
		// arrays.
		this.textureTriangleA = new int[this.textureTriangleCount];
		this.textureTriangleB = new int[this.textureTriangleCount];
		this.textureTriangleC = new int[this.textureTriangleCount];
		for (int triangle = 0; triangle < this.textureTriangleCount; ++triangle) {
			this.textureTriangleA[triangle] = readShort(data, position);
			this.textureTriangleB[triangle] = readShort(data, position);
			this.textureTriangleC[triangle] = readShort(data, position);
		}
	}

	/**
	 * Unsigned, 0 to 255.
	 */
	static int readByte(byte[] data, int[] position) {
		return data[position[0]++] & 255;
	}

	static int readShort(byte[] data, int[] position) {
		int value = (data[position[0]] & 255) << 8 | data[position[0] + 1] & 255;
		position[0] += 2;
		return value;
	}

	static byte[] readBytes(byte[] data, int[] position, int count) {
		byte[] values = new byte[count];
		// Bytes are copied raw, so an alpha of 255 is held as -1 in the byte array.
		System.arraycopy(data, position[0], values, 0, count);
		position[0] += count;
		return values;
	}

	/**
	 * Merges the non-null parts among the first count entries. Face and texture triangle corners
	 * are moved past the vertices of the parts before them. A per-face array that only some parts
	 * have is filled for the others: render type 0, the part's own priority, alpha 0, no texture.
	 */
	public ModelData(ModelData[] parts, int count) {
		boolean renderTypes = false;
		boolean priorities = false;
		boolean alpha = false;
		boolean textures = false;
		boolean vertexLabels = false;
		boolean faceLabels = false;
		// -1 means no single part priority has been seen yet.
		this.priority = -1;
		for (int index = 0; index < count; ++index) {
			ModelData part = parts[index];
			if (part != null) {
				this.vertexCount += part.vertexCount;
				this.faceCount += part.faceCount;
				this.textureTriangleCount += part.textureTriangleCount;
				renderTypes |= part.faceRenderType != null;
				alpha |= part.faceAlpha != null;
				textures |= part.faceTexture != null;
				vertexLabels |= part.vertexLabels != null;
				faceLabels |= part.faceLabels != null;
				// A per-face priority array is needed when any part has one, or when parts without
				// one differ. For example, parts of priority 3 and 5 give every face its own
				// part's priority.
				if (part.facePriority != null) {
					priorities = true;
				} else if (this.priority == -1) {
					this.priority = part.priority;
				} else if (this.priority != part.priority) {
					priorities = true;
				}
			}
		}
		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColor = new short[this.faceCount];
		// New arrays are zero-filled, which gives render type 0 and alpha 0 to faces of parts that
		// have no such array.
		this.faceRenderType = renderTypes ? new byte[this.faceCount] : null;
		this.facePriority = priorities ? new byte[this.faceCount] : null;
		this.faceAlpha = alpha ? new byte[this.faceCount] : null;
		this.faceTexture = textures ? new short[this.faceCount] : null;
		this.faceTextureTriangle = textures ? new byte[this.faceCount] : null;
		this.vertexLabels = vertexLabels ? new int[this.vertexCount] : null;
		this.faceLabels = faceLabels ? new int[this.faceCount] : null;
		this.textureTriangleA = new int[this.textureTriangleCount];
		this.textureTriangleB = new int[this.textureTriangleCount];
		this.textureTriangleC = new int[this.textureTriangleCount];
		int vertexBase = 0;
		int faceBase = 0;
		int triangleBase = 0;
		for (int index = 0; index < count; ++index) {
			ModelData part = parts[index];
			if (part == null) {
				continue;
			}
			for (int face = 0; face < part.faceCount; ++face) {
				int to = faceBase + face;
				// Corners are shifted past earlier parts' vertices: after a 10-vertex part, vertex
				// 0 of the next part becomes 10.
				this.faceA[to] = part.faceA[face] + vertexBase;
				this.faceB[to] = part.faceB[face] + vertexBase;
				this.faceC[to] = part.faceC[face] + vertexBase;
				this.faceColor[to] = part.faceColor[face];
				if (renderTypes && part.faceRenderType != null) {
					this.faceRenderType[to] = part.faceRenderType[face];
				}
				if (priorities) {
					this.facePriority[to] = part.facePriority != null ? part.facePriority[face] : part.priority;
				}
				if (alpha && part.faceAlpha != null) {
					this.faceAlpha[to] = part.faceAlpha[face];
				}
				if (textures) {
					if (part.faceTexture != null) {
						this.faceTexture[to] = part.faceTexture[face];
						int triangle = part.faceTextureTriangle[face];
						// The stored byte is read unsigned before the shift: with two earlier
						// parts holding 4 texture triangles, triangle 2 becomes 6.
						this.faceTextureTriangle[to] = (byte) (triangle == -1 ? -1 : (triangle & 255) + triangleBase);
					} else {
						this.faceTexture[to] = -1;
						this.faceTextureTriangle[to] = -1;
					}
				}
				if (faceLabels && part.faceLabels != null) {
					this.faceLabels[to] = part.faceLabels[face];
				}
			}
			for (int triangle = 0; triangle < part.textureTriangleCount; ++triangle) {
				this.textureTriangleA[triangleBase + triangle] = part.textureTriangleA[triangle] + vertexBase;
				this.textureTriangleB[triangleBase + triangle] = part.textureTriangleB[triangle] + vertexBase;
				this.textureTriangleC[triangleBase + triangle] = part.textureTriangleC[triangle] + vertexBase;
			}
			for (int vertex = 0; vertex < part.vertexCount; ++vertex) {
				this.vertexX[vertexBase + vertex] = part.vertexX[vertex];
				this.vertexY[vertexBase + vertex] = part.vertexY[vertex];
				this.vertexZ[vertexBase + vertex] = part.vertexZ[vertex];
				if (vertexLabels && part.vertexLabels != null) {
					this.vertexLabels[vertexBase + vertex] = part.vertexLabels[vertex];
				}
			}
			// The bases advance only after the part's faces, triangles and vertices are all copied
			// at the old bases.
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
			triangleBase += part.textureTriangleCount;
		}
		// The priority stays -1 when every part had per-face priorities or no part was given; 0 is
		// used then.
		if (this.priority == -1) {
			this.priority = 0;
		}
	}

	/**
	 * A copy that shares with model what the caller will not change: the vertex positions when
	 * shareVertices (so no move, turn or scale may follow), the colours when shareColors (no
	 * recolour), the textures when shareTextures (no retexture) and the alpha when shareAlpha.
	 * Faces, labels and texture triangles are always shared.
	 */
	public ModelData(ModelData model, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareAlpha) {
		this.vertexCount = model.vertexCount;
		this.faceCount = model.faceCount;
		this.textureTriangleCount = model.textureTriangleCount;
		// Normals depend on positions, so they are shared only together with the vertices.
		// Otherwise they stay null and are worked out afresh.
		if (shareVertices) {
			this.vertexX = model.vertexX;
			this.vertexY = model.vertexY;
			this.vertexZ = model.vertexZ;
			this.normalX = model.normalX;
			this.normalY = model.normalY;
			this.normalZ = model.normalZ;
			this.normalCount = model.normalCount;
			this.faceNormalX = model.faceNormalX;
			this.faceNormalY = model.faceNormalY;
			this.faceNormalZ = model.faceNormalZ;
		} else {
			this.vertexX = model.vertexX.clone();
			this.vertexY = model.vertexY.clone();
			this.vertexZ = model.vertexZ.clone();
		}
		this.faceColor = shareColors ? model.faceColor : model.faceColor.clone();
		// A missing texture or alpha array stays null whatever the flag says.
		if (shareTextures || model.faceTexture == null) {
			this.faceTexture = model.faceTexture;
		} else {
			this.faceTexture = model.faceTexture.clone();
		}
		if (shareAlpha || model.faceAlpha == null) {
			this.faceAlpha = model.faceAlpha;
		} else {
			this.faceAlpha = model.faceAlpha.clone();
		}
		this.faceA = model.faceA;
		this.faceB = model.faceB;
		this.faceC = model.faceC;
		this.faceRenderType = model.faceRenderType;
		this.facePriority = model.facePriority;
		this.faceTextureTriangle = model.faceTextureTriangle;
		this.priority = model.priority;
		this.textureTriangleA = model.textureTriangleA;
		this.textureTriangleB = model.textureTriangleB;
		this.textureTriangleC = model.textureTriangleC;
		this.vertexLabels = model.vertexLabels;
		this.faceLabels = model.faceLabels;
		this.translateX = model.translateX;
		this.translateY = model.translateY;
	}

	/**
	 * Reads model id (file file of group id) from the archive; null while it is not there.
	 */
	public static ModelData tryLoad(Archive2 archive, int id, int file) {
		byte[] data = archive.getFile(id, file, -38841204);
		return data == null ? null : new ModelData(data);
	}

	/**
	 * A copy with its own vertex positions, so it can be moved without touching this one.
	 */
	public ModelData copy() {
		// Normals may be shared although the positions are cloned. The positions are still equal,
		// and any move on the copy calls invalidate, which replaces only the copy's references.
		ModelData copy = new ModelData(this, false, true, true, true);
		copy.normalX = this.normalX;
		copy.normalY = this.normalY;
		copy.normalZ = this.normalZ;
		copy.normalCount = this.normalCount;
		copy.faceNormalX = this.faceNormalX;
		copy.faceNormalY = this.faceNormalY;
		copy.faceNormalZ = this.faceNormalZ;
		return copy;
	}

	public void recolor(short from, short to) {
		for (int face = 0; face < this.faceCount; ++face) {
			// Matches the exact 16-bit HSL and replaces it on every face that has it.
			if (this.faceColor[face] == from) {
				this.faceColor[face] = to;
			}
		}
	}

	public void retexture(short from, short to) {
		// A model without textures is left as it is.
		if (this.faceTexture != null) {
			for (int face = 0; face < this.faceCount; ++face) {
				if (this.faceTexture[face] == from) {
					this.faceTexture[face] = to;
				}
			}
		}
	}

	public void translate(int dx, int dy, int dz) {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] += dx;
			this.vertexY[vertex] += dy;
			this.vertexZ[vertex] += dz;
		}
		this.invalidate();
	}

	/**
	 * Scales each axis by scale / 128: 128 keeps the size, 256 doubles it.
	 */
	public void resize(int scaleX, int scaleY, int scaleZ) {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			// Integer division truncates towards zero: x 100 at scale 192 becomes 150, and x -3 at
			// scale 64 becomes -1.
			this.vertexX[vertex] = this.vertexX[vertex] * scaleX / 128;
			this.vertexY[vertex] = this.vertexY[vertex] * scaleY / 128;
			this.vertexZ[vertex] = this.vertexZ[vertex] * scaleZ / 128;
		}
		this.invalidate();
	}

	/**
	 * Turns the model about the vertical axis by angle (2048 steps a turn).
	 */
	public void rotate(int angle) {
		// angle indexes the tables directly, so it must be a valid index.
		int sin = SceneTileArrays.sinTable[angle];
		int cos = SceneTileArrays.cosTable[angle];
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = this.vertexX[vertex];
			this.vertexX[vertex] = XRotation.rotatedX(x, this.vertexZ[vertex], cos, sin, 0);
			this.vertexZ[vertex] = ZRotation.rotatedZ(x, this.vertexZ[vertex], cos, sin, 0);
		}
		this.invalidate();
	}

	/** A quarter turn: (x, z) becomes (z, -x). */
	public void rotate90() {
		// Quarter, half and three-quarter turns swap and negate coordinates exactly, with no table
		// rounding.
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = this.vertexX[vertex];
			this.vertexX[vertex] = this.vertexZ[vertex];
			this.vertexZ[vertex] = -x;
		}
		this.invalidate();
	}

	/** A half turn: (x, z) becomes (-x, -z). */
	public void rotate180() {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = -this.vertexX[vertex];
			this.vertexZ[vertex] = -this.vertexZ[vertex];
		}
		this.invalidate();
	}

	/** Three quarter turns: (x, z) becomes (-z, x). */
	public void rotate270() {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int z = this.vertexZ[vertex];
			this.vertexZ[vertex] = this.vertexX[vertex];
			this.vertexX[vertex] = -z;
		}
		this.invalidate();
	}

	/**
	 * Mirrors the model in z. Each face's winding is reversed (b and c swap) so that it still faces
	 * outward.
	 */
	public void mirror() {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			// Negating z alone reverses the handedness, which is why the windings are swapped
			// below.
			this.vertexZ[vertex] = -this.vertexZ[vertex];
		}
		for (int face = 0; face < this.faceCount; ++face) {
			int b = this.faceB[face];
			this.faceB[face] = this.faceC[face];
			this.faceC[face] = b;
		}
		this.invalidate();
	}

	/**
	 * Follows the ground: like Model.shadeOnTerrain, each vertex moves by the height of the
	 * ground under it (bilinear in the 128-unit tiles of heights) less y, the height the model
	 * stands at. With clipHeight above 0, the move fades out towards the top of the model and
	 * vertices whose height ratio (of 65536) reaches clipHeight stay. With copy the result is a
	 * copy and this data stays as it is. Models reaching past the height grid are returned as
	 * they are.
	 */
	public ModelData contour(int[][] heights, int x, int y, int z, boolean copy, int clipHeight) {
		int top = 0;
		int radius = 0;
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			// y grows downwards, so top is the height of the highest vertex above the base, as a
			// positive number.
			top = Math.max(top, -this.vertexY[vertex]);
			radius = Math.max(radius, Math.abs(this.vertexX[vertex]));
			radius = Math.max(radius, Math.abs(this.vertexZ[vertex]));
		}
		// + binds before >>, so this is the tile index of x + radius + 128. The extra tile keeps
		// tileX + 1 and tileZ + 1 inside the grid for every vertex.
		if (x - radius < 0 || x + radius + 128 >> 7 >= heights.length || z - radius < 0 || z + radius + 128 >> 7 >= heights[0].length) {
			return this;
		}
		// The loop reads positions from this and writes to model, so a copy is built from
		// unchanged positions.
		ModelData model = copy ? new ModelData(this, false, true, true, true) : this;
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int worldX = this.vertexX[vertex] + x;
			int worldZ = this.vertexZ[vertex] + z;
			int fracX = worldX & 127;
			int fracZ = worldZ & 127;
			int tileX = worldX >> 7;
			int tileZ = worldZ >> 7;
			// Blends along x on both tile rows, then along z. With fracX 32 and heights 100 and
			// 200, row = (100 * 96 + 200 * 32) >> 7 = 125.
			int row = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
			int nextRow = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
			int offset = (row * (128 - fracZ) + nextRow * fracZ >> 7) - y;
			if (clipHeight == 0) {
				model.vertexY[vertex] = this.vertexY[vertex] + offset;
			} else if (top > 0) {
				// ratio is 0 at the base and 65536 at the top. With clipHeight 32768, a vertex at
				// ratio 16384 moves by half the ground offset, and the upper half stays.
				int ratio = (-this.vertexY[vertex] << 16) / top;
				if (ratio < clipHeight) {
					model.vertexY[vertex] = this.vertexY[vertex] + offset * (clipHeight - ratio) / clipHeight;
				}
			}
		}
		// Moving y changes the normals, so they are worked out again.
		model.invalidate();
		return model;
	}

	void invalidate() {
		// computeNormals tests only normalX, and it allocates all the normal arrays anew once
		// normalX is null.
		this.normalX = null;
		this.faceNormalX = null;
	}

	/**
	 * Works out the vertex normals (the sum of the normals of the faces around each vertex, each
	 * scaled to length 256) and the normals of the flat faces.
	 */
	public void computeNormals() {
		if (this.normalX != null) {
			return;
		}
		this.normalX = new int[this.vertexCount];
		this.normalY = new int[this.vertexCount];
		this.normalZ = new int[this.vertexCount];
		this.normalCount = new int[this.vertexCount];
		this.faceNormalX = new int[this.faceCount];
		this.faceNormalY = new int[this.faceCount];
		this.faceNormalZ = new int[this.faceCount];
		for (int face = 0; face < this.faceCount; ++face) {
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			int abX = this.vertexX[b] - this.vertexX[a];
			int abY = this.vertexY[b] - this.vertexY[a];
			int abZ = this.vertexZ[b] - this.vertexZ[a];
			int acX = this.vertexX[c] - this.vertexX[a];
			int acY = this.vertexY[c] - this.vertexY[a];
			int acZ = this.vertexZ[c] - this.vertexZ[a];
			// The cross product of ab and ac. It is computed in long because products of 16-bit
			// differences can overflow an int.
			long nx = (long) abY * acZ - (long) acY * abZ;
			long ny = (long) abZ * acX - (long) acZ * abX;
			long nz = (long) abX * acY - (long) acX * abY;
			double length = Math.sqrt((double) nx * nx + (double) ny * ny + (double) nz * nz);
			// A face with no area gets the normal (0, 0, 0) instead of a division by zero.
			if (length <= 0.0D) {
				length = 1.0D;
			}
			// Scaled to length 256: (0, -500, 0) becomes (0, -256, 0).
			int x = (int) (nx * 256 / length);
			int y = (int) (ny * 256 / length);
			int z = (int) (nz * 256 / length);
			this.faceNormalX[face] = x;
			this.faceNormalY[face] = y;
			this.faceNormalZ[face] = z;
			// Only smooth faces add to the vertex normals, so flat and hidden faces do not change
			// how their neighbours are shaded.
			if (this.faceRenderType == null || this.faceRenderType[face] == 0) {
				for (int vertex : new int[] {a, b, c}) {
					this.normalX[vertex] += x;
					this.normalY[vertex] += y;
					this.normalZ[vertex] += z;
					++this.normalCount[vertex];
				}
			}
		}
	}

	/**
	 * Lights the model for sprite mode with the stored ambient and contrast: the normals are
	 * worked out now so that each later getModel only has to shade.
	 */
	public void updateLighting() {
		this.computeNormals();
	}

	/**
	 * Lightness of an HSL colour after light: intensity 128 keeps it, lower darkens, higher
	 * brightens, and the result stays within 2 to 126.
	 */
	static int shade(int hsl, int intensity) {
		// With lightness 64 and intensity 148, (64 * 148) >> 7 gives 74.
		int lightness = (hsl & 127) * intensity >> 7;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		// hsl & 0xff80 keeps the hue and saturation bits and replaces only the 7 lightness bits.
		return (hsl & 0xff80) + lightness;
	}

	/**
	 * Light intensity of a normal (length 256 times count) under a light from (lightX, lightY,
	 * lightZ): ambient plus the cosine of the angle between them, scaled down by contrast.
	 */
	static int intensity(int ambient, int contrast, int lightX, int lightY, int lightZ, int lightLength, int x, int y, int z, int count) {
		int dot = lightX * x + lightY * y + lightZ * z;
		// Dividing by count turns the vertex normal sum into an average. With light (-50, -10,
		// -50) of length 71, contrast 768 gives divisor 213. A normal (-181, 0, -181) has dot
		// 18100, which adds 84 to ambient 64 for an intensity of 148.
		int divisor = contrast * lightLength * Math.max(count, 1) >> 8;
		// A contrast of 0 or a light at the origin makes the divisor 0, and then only the ambient
		// is left.
		return ambient + (divisor == 0 ? 0 : dot / divisor);
	}

	/**
	 * The lit model. Smooth faces get a colour per corner from the vertex normals, flat faces one
	 * colour from the face normal (the third colour -1), hidden faces (render type 2 and 3) -2.
	 * Textured faces carry light levels (0 to 127) instead of colours. ambient 64 and contrast 768
	 * give a plain light; the light comes from (lightX, lightY, lightZ).
	 */
	public Model toModel(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		this.computeNormals();
		// The length is truncated: (-50, -10, -50) gives 71.
		int lightLength = (int) Math.sqrt((double) (lightX * lightX + lightY * lightY + lightZ * lightZ));
		Model model = new Model();
		model.vertexCount = this.vertexCount;
		model.faceCount = this.faceCount;
		model.textureFaceCount = this.textureTriangleCount;
		// Positions are cloned so that the Model can move its vertices without changing this data.
		// Faces, alpha and textures are shared.
		model.vertexX = this.vertexX.clone();
		model.vertexY = this.vertexY.clone();
		model.vertexZ = this.vertexZ.clone();
		model.faceA = this.faceA;
		model.faceB = this.faceB;
		model.faceC = this.faceC;
		model.faceColor = new int[this.faceCount];
		// On smooth faces, faceSkin and facePriority carry the second and third corner colours.
		// facePriority also holds -1 for flat faces and -2 for hidden ones.
		model.faceSkin = new int[this.faceCount];
		model.facePriority = new int[this.faceCount];
		model.faceType = this.facePriority;
		model.defaultFaceType = this.priority;
		model.faceAlpha = this.faceAlpha;
		model.faceTexture = this.faceTexture;
		model.faceTextureTriangle = this.faceTextureTriangle;
		model.textureTriA = this.textureTriangleA;
		model.textureTriB = this.textureTriangleB;
		model.textureTriC = this.textureTriangleC;
		// This must follow the assignments above, because it may replace the model's texture
		// triangle arrays and count.
		this.addOwnTextureTriangles(model);
		for (int face = 0; face < this.faceCount; ++face) {
			int type = this.faceRenderType == null ? 0 : this.faceRenderType[face];
			boolean textured = this.faceTexture != null && this.faceTexture[face] != -1;
			// Textured faces are shaded from lightness 127 and keep only its 7 bits. Intensity 148
			// gives 146, which is clamped to 126.
			int hsl = textured ? 127 : this.faceColor[face] & 0xffff;
			if (type >= 2) {
				model.facePriority[face] = -2;
			} else if (type == 1) {
				int light = intensity(ambient, contrast, lightX, lightY, lightZ, lightLength, this.faceNormalX[face], this.faceNormalY[face], this.faceNormalZ[face], 1);
				model.faceColor[face] = textured ? shade(127, light) & 127 : shade(hsl, light);
				model.facePriority[face] = -1;
			} else {
				int[] corners = {this.faceA[face], this.faceB[face], this.faceC[face]};
				int[] colors = new int[3];
				for (int corner = 0; corner < 3; ++corner) {
					int vertex = corners[corner];
					int light = intensity(ambient, contrast, lightX, lightY, lightZ, lightLength, this.normalX[vertex], this.normalY[vertex], this.normalZ[vertex], this.normalCount[vertex]);
					colors[corner] = textured ? shade(127, light) & 127 : shade(hsl, light);
				}
				model.faceColor[face] = colors[0];
				model.faceSkin[face] = colors[1];
				model.facePriority[face] = colors[2];
			}
		}
		model.vertexLabels = this.vertexLabels;
		model.faceLabels = this.faceLabels;
		// Built afresh on each call from the label arrays, which are shared with the Model.
		model.vertexGroups = groups(this.vertexLabels, this.vertexCount);
		model.faceGroups = groups(this.faceLabels, this.faceCount);
		return model;
	}

	/**
	 * A textured face without a texture triangle is mapped by its own corners. The lit model gets
	 * such a triangle for each, so that its texture triangle count says whether it has textured
	 * faces (the renderers keep camera-space positions only then). At most 255 triangles fit.
	 */
	void addOwnTextureTriangles(Model model) {
		if (this.faceTexture == null) {
			return;
		}
		int count = this.textureTriangleCount;
		int added = 0;
		for (int face = 0; face < this.faceCount; ++face) {
			if (this.faceTexture[face] != -1 && (this.faceTextureTriangle == null || this.faceTextureTriangle[face] == -1)) {
				++added;
			}
		}
		// When nothing needs a triangle, or the total would pass 255, the Model keeps the data's
		// own arrays.
		if (added == 0 || count + added > 255) {
			return;
		}
		byte[] triangles = new byte[this.faceCount];
		// Existing triangles keep their indices; new ones are appended after them.
		int[] a = java.util.Arrays.copyOf(this.textureTriangleA, count + added);
		int[] b = java.util.Arrays.copyOf(this.textureTriangleB, count + added);
		int[] c = java.util.Arrays.copyOf(this.textureTriangleC, count + added);
		for (int face = 0; face < this.faceCount; ++face) {
			triangles[face] = this.faceTextureTriangle == null ? -1 : this.faceTextureTriangle[face];
			if (this.faceTexture[face] != -1 && triangles[face] == -1) {
				a[count] = this.faceA[face];
				b[count] = this.faceB[face];
				c[count] = this.faceC[face];
				// With 3 triangles already present, the first face needing one gets triangle 3,
				// the next 4.
				triangles[face] = (byte) count++;
			}
		}
		model.faceTextureTriangle = triangles;
		model.textureTriA = a;
		model.textureTriB = b;
		model.textureTriC = c;
		model.textureFaceCount = count;
	}

	/**
	 * groups[label] lists, in order, the indices whose label it is; null without labels.
	 */
	static int[][] groups(int[] labels, int count) {
		if (labels == null) {
			return null;
		}
		// Labels are unsigned bytes, so 256 counters cover every label.
		int[] sizes = new int[256];
		int highest = -1;
		for (int index = 0; index < count; ++index) {
			++sizes[labels[index]];
			highest = Math.max(highest, labels[index]);
		}
		// Only labels up to the highest get an entry, and unused labels in between get empty
		// arrays. Labels [2, 0, 2] give {1}, {} and {0, 2}.
		int[][] groups = new int[highest + 1][];
		for (int label = 0; label <= highest; ++label) {
			groups[label] = new int[sizes[label]];
			// The sizes are reset so they can serve as fill positions in the pass below.
			sizes[label] = 0;
		}
		for (int index = 0; index < count; ++index) {
			int label = labels[index];
			groups[label][sizes[label]++] = index;
		}
		return groups;
	}

	/**
	 * Sprite mode: lit on each request with the stored ambient and contrast.
	 */
	@Override
	public Model getModel() {
		// A new Model is built and lit on every call, with the light from (-50, -10, -50).
		return this.toModel(this.translateX, this.translateY, -50, -10, -50);
	}
}
