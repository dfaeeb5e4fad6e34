/*
 * Draws models in software. Each projection method turns every vertex into screen coordinates and
 * a depth, plus camera-space coordinates when needed, in arrays shared through the instance, then
 * calls rasterizeFaces. rasterizeFaces culls back faces and sorts the rest into depth buckets.
 * When the model has faceType it regroups them into twelve type groups, and it hands each face to
 * drawFace. drawFace sends faces flagged for near-plane clipping to clipAndDrawFace, which cuts
 * them at depth 50 into one or two triangles, and draws the others straight from screen
 * coordinates. Projection must run before rasterizeFaces for the same model, since the face pass
 * reads only the per-vertex arrays written there.
 */
package client;

/**
 * The per-vertex and per-face work arrays, the sine and cosine tables, reciprocalTable, fillColors
 * and the rasterizer are all reached through this and CacheUtils, not declared here.
 */
public class ModelRenderer extends CacheUtils {

	/**
	 * Sorts and draws each face of target whose facePriority is not -2, reading screenX, screenY,
	 * vertexDepth and the camera arrays filled by a projection method. models makes the -5000
	 * near-plane marker count. click enables a hit test that pushes tag at most once per call.
	 * Nothing happens when boundingSphereRadius is not below the bucket array length.
	 */
	public void rasterizeFaces(Model target, boolean models, boolean click, long tag) {
		// boundingSphereRadius serves as the number of depth buckets, so a model needing more
		// buckets than are allocated is skipped entirely.
		if (target.boundingSphereRadius < this.bucketCounts.length) {

			int depth;
			// Only the buckets this model can reach are cleared; later ones keep stale counts but
			// are never read for this model.
			for (depth = 0; depth < target.boundingSphereRadius; ++depth) {
				this.bucketCounts[depth] = 0;
			}

			for (int face = 0; face < target.faceCount; ++face) {
				if (target.facePriority[face] != -2) {
					int a = target.faceA[face];
					int b = target.faceB[face];
					int c = target.faceC[face];
					int xA = this.screenX[a];
					int xB = this.screenX[b];
					int xC = this.screenX[c];
					// A screenX of -5000 marks a vertex nearer than the near plane, with no usable
					// screen position, so such faces are culled in camera space instead. When
					// models is false the marker is not checked and every face takes the
					// screen-space path.
					if (models && (xA == -5000 || xB == -5000 || xC == -5000)) {
						int deltaXA = this.cameraX[a];
						int baseX = this.cameraX[b];
						int deltaXC = this.cameraX[c];
						int deltaYA = this.cameraY[a];
						int baseY = this.cameraY[b];
						int deltaYC = this.cameraY[c];
						int deltaZA = this.cameraZ[a];
						int baseZ = this.cameraZ[b];
						int deltaZC = this.cameraZ[c];
						// Edges are taken relative to vertex b, so the normal below is the cross
						// product of (a - b) and (c - b).
						deltaXA -= baseX;
						deltaXC -= baseX;
						deltaYA -= baseY;
						deltaYC -= baseY;
						deltaZA -= baseZ;
						deltaZC -= baseZ;
						int normalX = deltaYA * deltaZC - deltaZA * deltaYC;
						int normalY = deltaZA * deltaXC - deltaZC * deltaXA;
						int normalZ = deltaYC * deltaXA - deltaYA * deltaXC;
						// back-face test in camera space for faces crossing the near plane
						if (normalX * baseX + normalZ * baseZ + normalY * baseY > 0) {
							// A face flagged here is later drawn by clipAndDrawFace instead of
							// straight from screen coordinates.
							this.faceNeedsClipping[face] = true;
							// The bucket is the mean of the three vertex depths plus depthOffset.
							// For example, depths 10, 20 and 30 with offset 100 go to bucket 120.
							// The result must lie in 0..boundingSphereRadius-1; otherwise an exception
							// ends drawing, and the callers discard it.
							int bucket = (this.vertexDepth[a] + this.vertexDepth[b] + this.vertexDepth[c]) / 3 + target.boundingCylinderRadius;
							this.depthBuckets[bucket][this.bucketCounts[bucket]++] = face;
						}
					} else {
						// The hit test uses a tolerance of 5 and runs before back-face culling, so
						// a back face can still register a hit. Clearing click afterwards pushes
						// tag once per call even when several faces cover the point.
						if (click && ClientState.isNearTriangle(this.screenY[a], this.screenY[b], this.screenY[c], xA, xB, xC, 5, (byte)-89)) {
							SideIconsSprite.pushLong(tag);
							click = false;
						}

						// This is twice the signed screen area with b as origin, and only positive
						// faces are kept. Example: a=(10,0), b=(0,0), c=(0,10) gives 10*10 - 0*0 =
						// 100, so the face is kept; swapping a and c gives -100 and culls it.
						if ((xA - xB) * (this.screenY[c] - this.screenY[b]) - (xC - xB) * (this.screenY[a] - this.screenY[b]) > 0) {
							this.faceNeedsClipping[face] = false;
							// faceOutOfBounds records whether any vertex x leaves the range from 0
							// to the clipWidth-based limit, so drawFace can hand the flag to the
							// rasterizer without recomputing it. y is not tested.
							if (xA >= 0 && xB >= 0 && xC >= 0 && xA <= this.rasterizer.clipWidth * 1509087513 && xB <= this.rasterizer.clipWidth * 1509087513 &&
								xC <= this.rasterizer.clipWidth * 1509087513) {
								this.faceOutOfBounds[face] = false;
							} else {
								this.faceOutOfBounds[face] = true;
							}

							// The bucket rule matches the clipping path, so clipped and unclipped
							// faces share one depth order.
							int bucket = (this.vertexDepth[b] + this.vertexDepth[a] + this.vertexDepth[c]) / 3 + target.boundingCylinderRadius;
							this.depthBuckets[bucket][this.bucketCounts[bucket]++] = face;
						}
					}
				}
			}

			// Without faceType every bucket is drawn from the highest index down. Larger
			// vertexDepth values are drawn first and smaller ones paint over them.
			if (target.faceType == null) {
				for (depth = target.boundingSphereRadius - 1; depth >= 0; --depth) {
					int count = this.bucketCounts[depth];
					if (count > 0) {
						int[] bucketFaces = this.depthBuckets[depth];

						for (int k = 0; k < count; ++k) {
							this.drawFace(target, bucketFaces[k], -1248181096);
						}
					}
				}

				return;
			}

			// There are twelve type groups, so faceType values must lie in 0..11.
			for (int priority = 0; priority < 12; ++priority) {
				this.priorityFaceCounts[priority] = 0;
				this.priorityDepthSums[priority] = 0;
			}

			// Walking buckets from the highest down keeps every type group in back-to-front order.
			// Types below 10 only add their depth to a sum for an average. Types 10 and 11 record
			// each face's depth so they can be slotted in between the lower groups later.
			for (depth = target.boundingSphereRadius - 1; depth >= 0; --depth) {
				int count = this.bucketCounts[depth];
				if (count > 0) {
					int[] bucketFaces = this.depthBuckets[depth];

					for (int k = 0; k < count; ++k) {
						int face = bucketFaces[k];
						byte priority = target.faceType[face];
						int slot = this.priorityFaceCounts[priority]++;
						this.priorityFaces[priority][slot] = face;
						if (priority < 10) {
							this.priorityDepthSums[priority] += depth;
						} else if (priority == 10) {
							this.priority10Depths[slot] = depth;
						} else {
							this.priority11Depths[slot] = depth;
						}
					}
				}
			}

			int averageDepth12;
			// Types 1 and 2 share one average depth, which is 0 when both groups are empty so
			// nothing divides by zero. Example: two type-1 faces at depths 40 and 60 and no type-2
			// faces give 100 / 2 = 50.
			if (this.priorityFaceCounts[1] <= 0 && this.priorityFaceCounts[2] <= 0) {
				averageDepth12 = 0;
			} else {
				averageDepth12 = (this.priorityDepthSums[1] + this.priorityDepthSums[2]) / (this.priorityFaceCounts[1] + this.priorityFaceCounts[2]);
			}

			int averageDepth34;
			if (this.priorityFaceCounts[3] <= 0 && this.priorityFaceCounts[4] <= 0) {
				averageDepth34 = 0;
			} else {
				averageDepth34 = (this.priorityDepthSums[3] + this.priorityDepthSums[4]) / (this.priorityFaceCounts[3] + this.priorityFaceCounts[4]);
			}

			int averageDepth68;
			// Types 3 and 4, and likewise 6 and 8, get averages in the same way; types 5, 7 and 9
			// get none.
			if (this.priorityFaceCounts[6] <= 0 && this.priorityFaceCounts[8] <= 0) {
				averageDepth68 = 0;
			} else {
				averageDepth68 = (this.priorityDepthSums[8] + this.priorityDepthSums[6]) / (this.priorityFaceCounts[8] + this.priorityFaceCounts[6]);
			}

			// faces of priority 10, then 11, are interleaved with the lower priorities by depth
			int faceIndex = 0;
			int faceCount = this.priorityFaceCounts[10];
			int[] faces = this.priorityFaces[10];
			int[] depths = this.priority10Depths;
			// With no type-10 faces the pass starts directly on the type-11 list.
			if (faceIndex == faceCount) {
				faceIndex = 0;
				faceCount = this.priorityFaceCounts[11];
				faces = this.priorityFaces[11];
				depths = this.priority11Depths;
			}

			int nextDepth;
			// -1000 marks that both lists are used up. Bucket depths are never negative, so it is
			// below every average and stops the while loops.
			if (faceIndex < faceCount) {
				nextDepth = depths[faceIndex];
			} else {
				nextDepth = -1000;
			}

			// Types 0 to 9 are drawn in order. Before type 0, type-10/11 faces deeper than the 1-2
			// average are drawn; before type 3, those deeper than the 3-4 average; before type 5,
			// those deeper than the 6-8 average. Example: with averages 50, 30 and 20, a type-10
			// face at depth 40 lands after type 2 and before type 3.
			for (int priority = 0; priority < 10; ++priority) {
				while (priority == 0 && nextDepth > averageDepth12) {
					this.drawFace(target, faces[faceIndex++], 446295711);
					// When type 10 runs out the pass moves on to type 11, so type 11 follows all
					// of type 10 rather than being merged with it by depth. The faces check stops
					// the switch repeating once on type 11.
					if (faceIndex == faceCount && faces != this.priorityFaces[11]) {
						faceIndex = 0;
						faceCount = this.priorityFaceCounts[11];
						faces = this.priorityFaces[11];
						depths = this.priority11Depths;
					}

					if (faceIndex < faceCount) {
						nextDepth = depths[faceIndex];
					} else {
						nextDepth = -1000;
					}
				}

				while (priority == 3 && nextDepth > averageDepth34) {
					this.drawFace(target, faces[faceIndex++], -1612693712);
					if (faceIndex == faceCount && faces != this.priorityFaces[11]) {
						faceIndex = 0;
						faceCount = this.priorityFaceCounts[11];
						faces = this.priorityFaces[11];
						depths = this.priority11Depths;
					}

					if (faceIndex < faceCount) {
						nextDepth = depths[faceIndex];
					} else {
						nextDepth = -1000;
					}
				}

				while (priority == 5 && nextDepth > averageDepth68) {
					this.drawFace(target, faces[faceIndex++], 464045030);
					if (faceIndex == faceCount && faces != this.priorityFaces[11]) {
						faceIndex = 0;
						faceCount = this.priorityFaceCounts[11];
						faces = this.priorityFaces[11];
						depths = this.priority11Depths;
					}

					if (faceIndex < faceCount) {
						nextDepth = depths[faceIndex];
					} else {
						nextDepth = -1000;
					}
				}

				int priorityCount = this.priorityFaceCounts[priority];
				int[] priorityFaceList = this.priorityFaces[priority];

				for (int k = 0; k < priorityCount; ++k) {
					this.drawFace(target, priorityFaceList[k], 184367785);
				}
			}

			// Type-10/11 faces not deeper than any average are drawn last, over everything else.
			while (nextDepth != -1000) {
				this.drawFace(target, faces[faceIndex++], -746932182);
				if (faceIndex == faceCount && faces != this.priorityFaces[11]) {
					faceIndex = 0;
					faceCount = this.priorityFaceCounts[11];
					faces = this.priorityFaces[11];
					depths = this.priority11Depths;
				}

				if (faceIndex < faceCount) {
					nextDepth = depths[faceIndex];
				} else {
					nextDepth = -1000;
				}
			}

		}
	}

	/**
	 * Draws face idx against the near plane at camera depth 50, walking vertices a, b, c in order.
	 * A vertex at depth 50 or more is emitted with its screen position and colour. Where an edge
	 * crosses that depth from a nearer vertex, the crossing is emitted instead, projected by 50
	 * with interpolated colour. The 3 or 4 resulting points are drawn as one triangle or two; with
	 * no vertex that far, nothing is drawn. extra is not read.
	 */
	public void clipAndDrawFace(Model target, int idx, byte extra) {
		int centerX = this.rasterizer.centerX * -1276306903;
		int centerY = this.rasterizer.centerY * 1604212079;
		int a = target.faceA[idx];
		int b = target.faceB[idx];
		int c = target.faceC[idx];
		int depthA = this.cameraZ[a];
		int depthB = this.cameraZ[b];
		int depthC = this.cameraZ[c];
		// faceAlpha, masked to 0..255, reaches the rasterizer through its frameCounter field;
		// models without faceAlpha pass 0.
		if (target.faceAlpha == null) {
			this.rasterizer.frameCounter = 0;
		} else {
			this.rasterizer.frameCounter = -1681605633 * (target.faceAlpha[idx] & 255);
		}

		// clip the triangle against the near plane at depth 50
		int points;
		// The per-vertex colours are faceColor for a, faceSkin for b and facePriority for c. A
		// near vertex a contributes the crossings on edge a-c and then a-b, which keeps the
		// winding of the triangle.
		if (depthA >= 50) {
			this.clipX[0] = this.screenX[a];
			this.clipY[0] = this.screenY[a];
			points = target.faceColor[idx];
			this.clipColors[0] = points;
			points = 1;
		} else {
			int originX = this.cameraX[a];
			int originY = this.cameraY[a];
			int originColor = target.faceColor[idx];
			int scale;
			if (depthC >= 50) {
				// scale is reciprocalTable indexed by the depth difference times the distance to
				// depth 50, then applied with >>16 as a fraction along edge a-c. The index is
				// positive because depthC is at least 50 and depthA is below it.
				scale = CacheUtils.reciprocalTable[depthC - depthA] * (50 - depthA);
				// Every crossing point lies at depth 50, so it is projected by dividing by 50
				// instead of by a per-vertex depth.
				this.clipX[0] = (originX + ((this.cameraX[c] - originX) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerX;
				this.clipY[0] = (originY + ((this.cameraY[c] - originY) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerY;
				this.clipColors[0] = originColor + ((target.facePriority[idx] - originColor) * scale >> 16);
				points = 1;
			} else {
				points = 0;
			}

			if (depthB >= 50) {
				scale = CacheUtils.reciprocalTable[depthB - depthA] * (50 - depthA);
				this.clipX[points] = (originX + ((this.cameraX[b] - originX) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerX;
				this.clipY[points] = (originY + ((this.cameraY[b] - originY) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerY;
				this.clipColors[points] = originColor + ((target.faceSkin[idx] - originColor) * scale >> 16);
				++points;
			}
		}

		// Vertex b follows the same pattern, with crossings on b-a and then b-c.
		if (depthB >= 50) {
			this.clipX[points] = this.screenX[b];
			this.clipY[points] = this.screenY[b];
			this.clipColors[points++] = target.faceSkin[idx];
		} else {
			int originX = this.cameraX[b];
			int originY = this.cameraY[b];
			int originColor = target.faceSkin[idx];
			int scale;
			if (depthA >= 50) {
				scale = CacheUtils.reciprocalTable[depthA - depthB] * (50 - depthB);
				this.clipX[points] = (originX + ((this.cameraX[a] - originX) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerX;
				this.clipY[points] = this.rasterizer.baseValue * (originY + ((this.cameraY[a] - originY) * scale >> 16)) * -1534891189 / 50 + centerY;
				this.clipColors[points++] = originColor + ((target.faceColor[idx] - originColor) * scale >> 16);
			}

			if (depthC >= 50) {
				scale = CacheUtils.reciprocalTable[depthC - depthB] * (50 - depthB);
				this.clipX[points] = (originX + ((this.cameraX[c] - originX) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerX;
				this.clipY[points] = (originY + ((this.cameraY[c] - originY) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerY;
				this.clipColors[points++] = originColor + ((target.facePriority[idx] - originColor) * scale >> 16);
			}
		}

		// Vertex c follows it too, with crossings on c-b and then c-a. All three near gives 0
		// points; one near gives 4; two near gives 3.
		if (depthC >= 50) {
			this.clipX[points] = this.screenX[c];
			this.clipY[points] = this.screenY[c];
			this.clipColors[points++] = target.facePriority[idx];
		} else {
			int originX = this.cameraX[c];
			int originY = this.cameraY[c];
			int originColor = target.facePriority[idx];
			int scale;
			if (depthB >= 50) {
				scale = CacheUtils.reciprocalTable[depthB - depthC] * (50 - depthC);
				this.clipX[points] = (originX + ((this.cameraX[b] - originX) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerX;
				this.clipY[points] = (originY + ((this.cameraY[b] - originY) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerY;
				this.clipColors[points++] = originColor + ((target.faceSkin[idx] - originColor) * scale >> 16);
			}

			if (depthA >= 50) {
				scale = CacheUtils.reciprocalTable[depthA - depthC] * (50 - depthC);
				this.clipX[points] = (originX + ((this.cameraX[a] - originX) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerX;
				this.clipY[points] = (originY + ((this.cameraY[a] - originY) * scale >> 16)) * this.rasterizer.baseValue * -1534891189 / 50 + centerY;
				this.clipColors[points++] = originColor + ((target.faceColor[idx] - originColor) * scale >> 16);
			}
		}

		int x0 = this.clipX[0];
		int x1 = this.clipX[1];
		int x2 = this.clipX[2];
		int y0 = this.clipY[0];
		int y1 = this.clipY[1];
		int y2 = this.clipY[2];
		// outOfBounds is recomputed from the clipped points, testing x only.
		this.rasterizer.outOfBounds = false;
		if (points == 3) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > this.rasterizer.clipWidth * 1509087513 || x1 > this.rasterizer.clipWidth * 1509087513 || x2 > this.rasterizer.clipWidth * 1509087513) {
				this.rasterizer.outOfBounds = true;
			}

			// Texture mapping reads camera coordinates of the original vertices, or of the texture
			// triangle chosen by faceTextureTriangle, never the clipped points. The texture's
			// placement therefore does not shift where the face is cut.
			if (target.faceTexture != null && target.faceTexture[idx] != -1) {
				int textureA;
				int textureB;
				int textureC;
				if (target.faceTextureTriangle != null && target.faceTextureTriangle[idx] != -1) {
					textureC = target.faceTextureTriangle[idx] & 255;
					textureA = target.textureTriA[textureC];
					textureB = target.textureTriB[textureC];
					textureC = target.textureTriC[textureC];
				} else {
					textureA = a;
					textureB = b;
					textureC = c;
				}

				// A facePriority of -1 means one colour for the whole face. Textured faces then
				// get faceColor three times, and untextured ones go through drawShadedTriangle
				// with the fillColors entry.
				if (target.facePriority[idx] == -1) {
					((TriangleRasterizer)this.rasterizer).drawTexturedTriangleFlipped(y0, y1, y2, x0, x1, x2, 
						target.faceColor[idx], target.faceColor[idx], target.faceColor[idx], 
						this.cameraX[textureA], this.cameraX[textureB], this.cameraX[textureC], 
						this.cameraY[textureA], this.cameraY[textureB], this.cameraY[textureC], 
						this.cameraZ[textureA], this.cameraZ[textureB], this.cameraZ[textureC], target.faceTexture[idx], (byte)125);
				} else {
					((TriangleRasterizer)this.rasterizer).drawTexturedTriangleFlipped(y0, y1, y2, x0, x1, x2, 
						this.clipColors[0], this.clipColors[1], this.clipColors[2], 
						this.cameraX[textureA], this.cameraX[textureB], this.cameraX[textureC], 
						this.cameraY[textureA], this.cameraY[textureB], this.cameraY[textureC], 
						this.cameraZ[textureA], this.cameraZ[textureB], this.cameraZ[textureC], target.faceTexture[idx], (byte)126);
				}
			} else if (target.facePriority[idx] == -1) {
				((TriangleRasterizer)this.rasterizer).drawShadedTriangle(y0, y1, y2, x0, x1, x2, CacheUtils.fillColors[target.faceColor[idx]], 1774289032);
			} else {
				((TriangleRasterizer)this.rasterizer).drawFlatTriangle(y0, y1, y2, x0, x1, x2, this.clipColors[0], this.clipColors[1], this.clipColors[2], (byte)16);
			}
		}

		// Four points form a quad split into triangles (0,1,2) and (0,2,3), which share edge 0-2.
		// Both halves get the same texture mapping, and point 3 joins the bounds test.
		if (points == 4) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > this.rasterizer.clipWidth * 1509087513 || x1 > this.rasterizer.clipWidth * 1509087513 || x2 > this.rasterizer.clipWidth * 1509087513 || this.clipX[3] < 0 || this.clipX[3] > this.rasterizer.clipWidth * 1509087513) {
				this.rasterizer.outOfBounds = true;
			}

			if (target.faceTexture != null && target.faceTexture[idx] != -1) {
				int textureA;
				int textureB;
				int textureC;
				if (target.faceTextureTriangle != null && target.faceTextureTriangle[idx] != -1) {
					textureC = target.faceTextureTriangle[idx] & 255;
					textureA = target.textureTriA[textureC];
					textureB = target.textureTriB[textureC];
					textureC = target.textureTriC[textureC];
				} else {
					textureA = a;
					textureB = b;
					textureC = c;
				}

				short texture = target.faceTexture[idx];
				if (target.facePriority[idx] == -1) {
					((TriangleRasterizer)this.rasterizer).drawTexturedTriangleFlipped(y0, y1, y2, x0, x1, x2, 
						target.faceColor[idx], target.faceColor[idx], target.faceColor[idx], 
						this.cameraX[textureA], this.cameraX[textureB], this.cameraX[textureC], 
						this.cameraY[textureA], this.cameraY[textureB], this.cameraY[textureC], 
						this.cameraZ[textureA], this.cameraZ[textureB], this.cameraZ[textureC], texture, (byte)123);
					((TriangleRasterizer)this.rasterizer).drawTexturedTriangleFlipped(y0, y2, this.clipY[3], x0, x2, this.clipX[3], 
						target.faceColor[idx], target.faceColor[idx], target.faceColor[idx], 
						this.cameraX[textureA], this.cameraX[textureB], this.cameraX[textureC], 
						this.cameraY[textureA], this.cameraY[textureB], this.cameraY[textureC], 
						this.cameraZ[textureA], this.cameraZ[textureB], this.cameraZ[textureC], texture, (byte)123);
				} else {
					((TriangleRasterizer)this.rasterizer).drawTexturedTriangleFlipped(y0, y1, y2, x0, x1, x2, 
						this.clipColors[0], this.clipColors[1], this.clipColors[2], 
						this.cameraX[textureA], this.cameraX[textureB], this.cameraX[textureC], 
						this.cameraY[textureA], this.cameraY[textureB], this.cameraY[textureC], 
						this.cameraZ[textureA], this.cameraZ[textureB], this.cameraZ[textureC], texture, (byte)123);
					((TriangleRasterizer)this.rasterizer).drawTexturedTriangleFlipped(y0, y2, this.clipY[3], x0, x2, this.clipX[3], 
						this.clipColors[0], this.clipColors[2], this.clipColors[3], 
						this.cameraX[textureA], this.cameraX[textureB], this.cameraX[textureC], 
						this.cameraY[textureA], this.cameraY[textureB], this.cameraY[textureC], 
						this.cameraZ[textureA], this.cameraZ[textureB], this.cameraZ[textureC], texture, (byte)126);
				}
			} else if (target.facePriority[idx] == -1) {
				int fillColor = CacheUtils.fillColors[target.faceColor[idx]];
				((TriangleRasterizer)this.rasterizer).drawShadedTriangle(y0, y1, y2, x0, x1, x2, fillColor, 962059115);
				((TriangleRasterizer)this.rasterizer).drawShadedTriangle(y0, y2, this.clipY[3], x0, x2, this.clipX[3], fillColor, -1128246891);
			} else {
				((TriangleRasterizer)this.rasterizer).drawFlatTriangle(y0, y1, y2, x0, x1, x2, this.clipColors[0], this.clipColors[1], this.clipColors[2], (byte)16);
				((TriangleRasterizer)this.rasterizer).drawFlatTriangle(y0, y2, this.clipY[3], x0, x2, this.clipX[3], this.clipColors[0], this.clipColors[2], this.clipColors[3], (byte)16);
			}
		}

	}

	/**
	 * Hands rasterizer to the CacheUtils constructor; every draw here reaches it through
	 * this.rasterizer cast to TriangleRasterizer.
	 */
	ModelRenderer(TriangleRasterizer rasterizer) {
		super(rasterizer);
	}

	/**
	 * Rotates and translates the model, projects it with scaleY as a fixed divisor and draws its faces.
	 */
	@Override
	public void projectAndDraw(Model target, int pitch, int yaw, int roll, int x, int y, int z, int scaleX, int scaleY, int scaleZ) {
		// bucketCounts[0] is overwritten when rasterizeFaces clears the buckets.
		bucketCounts[0] = -1;

		if (target.boundsState != 2 && target.boundsState != 1) {
			target.calculateBoundingSphere();
		}

		int centerX = rasterizer.centerX * -1276306903;
		int centerY = rasterizer.centerY;
		// Angles index sinTable and cosTable directly, so each must be a valid table index. x is
		// used as a fourth angle applied after translation.
		int pitchSin = sinTable[pitch];
		int pitchCos = cosTable[pitch];
		int yawSin = sinTable[yaw];
		int yawCos = cosTable[yaw];
		int rollSin = sinTable[roll];
		int rollCos = cosTable[roll];
		int xSin = sinTable[x];
		int xCos = cosTable[x];

		for (int vertex = 0; vertex < target.vertexCount; ++vertex) {
			int vertexX = target.vertexX[vertex];
			int vertexY = target.vertexY[vertex];
			int vertexZ = target.vertexZ[vertex];
			int rotated;
			// Rotations run roll, then pitch, then yaw, each skipped when its angle is 0;
			// reordering them changes the result. Every product is shifted right by 16, so table
			// values act as fixed-point factors.
			if (roll != 0) {
				rotated = vertexY * rollCos - vertexX * rollSin >> 16;
				vertexX = vertexY * rollSin + vertexX * rollCos >> 16;
				vertexY = rotated;
			}

			if (pitch != 0) {
				rotated = vertexZ * pitchCos + vertexY * pitchSin >> 16;
				vertexY = pitchCos * vertexY - vertexZ * pitchSin >> 16;
				vertexZ = rotated;
			}

			if (yaw != 0) {
				rotated = vertexZ * yawCos - vertexX * yawSin >> 16;
				vertexX = vertexX * yawCos + vertexZ * yawSin >> 16;
				vertexZ = rotated;
			}

			// The model is moved by y, z and scaleX and then turned by angle x; rotated becomes
			// the view y and vertexZ the view depth.
			vertexX += y;
			vertexY += z;
			vertexZ += scaleX;
			rotated = vertexY * xCos - vertexZ * xSin >> 16;
			vertexZ = vertexZ * xCos + vertexY * xSin >> 16;
			// The subtracted term is the depth the translation point itself reaches after the x
			// turn, so vertexDepth is measured from the model origin. rasterizeFaces adds
			// boundingCylinderRadius to the mean of three of these to pick a bucket.
			vertexDepth[vertex] = vertexZ - (xCos * scaleX + xSin * z >> 16);
			// A scaleY of 0 throws ArithmeticException out of this method, since the loop is
			// outside the try.
			screenX[vertex] = rasterizer.baseValue * vertexX * -1534891189 / scaleY + centerX;
			screenY[vertex] = 1604212079 * centerY + rasterizer.baseValue * rotated * -1534891189 / scaleY;
			// Camera coordinates are stored only for models with textured faces. No vertex gets
			// the -5000 marker and rasterizeFaces is called with models false, so no face here is
			// flagged for clipping.
			if (target.textureFaceCount > 0) {
				cameraX[vertex] = vertexX;
				cameraY[vertex] = rotated;
				cameraZ[vertex] = vertexZ;
			}
		}

		// An exception from rasterizeFaces ends drawing silently, leaving whatever faces were
		// already drawn.
		try {
			rasterizeFaces(target, false, false, 0L);
		} catch (Exception e) {
		}

	}

	/**
	 * Rotates and translates the model, projects it by each vertex's depth and draws its faces.
	 */
	@Override
	public void projectAndDrawPerspective(Model target, int pitch, int yaw, int roll, int x, int y, int z, int scaleX, int scaleY) {
		bucketCounts[0] = -1;

		if (target.boundsState != 2 && target.boundsState != 1) {
			target.calculateBoundingSphere();
		}

		int centerX = rasterizer.centerX * -1276306903;
		int centerY = rasterizer.centerY;
		int pitchSin = sinTable[pitch];
		int pitchCos = cosTable[pitch];
		int yawSin = sinTable[yaw];
		int yawCos = cosTable[yaw];
		int rollSin = sinTable[roll];
		int rollCos = cosTable[roll];
		int xSin = sinTable[x];
		int xCos = cosTable[x];

		for (int vertex = 0; vertex < target.vertexCount; ++vertex) {
			int vertexX = target.vertexX[vertex];
			int vertexY = target.vertexY[vertex];
			int vertexZ = target.vertexZ[vertex];
			int rotated;
			if (roll != 0) {
				rotated = vertexY * rollCos - vertexX * rollSin >> 16;
				vertexX = rollCos * vertexX + vertexY * rollSin >> 16;
				vertexY = rotated;
			}

			if (pitch != 0) {
				rotated = pitchSin * vertexY + vertexZ * pitchCos >> 16;
				vertexY = pitchCos * vertexY - pitchSin * vertexZ >> 16;
				vertexZ = rotated;
			}

			if (yaw != 0) {
				rotated = vertexZ * yawCos - vertexX * yawSin >> 16;
				vertexX = yawSin * vertexZ + vertexX * yawCos >> 16;
				vertexZ = rotated;
			}

			vertexX += y;
			vertexY += z;
			vertexZ += scaleX;
			rotated = vertexY * xCos - xSin * vertexZ >> 16;
			vertexZ = vertexY * xSin + vertexZ * xCos >> 16;
			vertexDepth[vertex] = vertexZ - (xSin * z + xCos * scaleX >> 16);
			// Each vertex is divided by its own vertexZ, so a vertex at depth 0 throws out of this
			// method. No near-plane marker is set, so rasterizeFaces never flags these faces for
			// clipping.
			screenX[vertex] = rasterizer.baseValue * vertexX * -1534891189 / vertexZ + centerX;
			screenY[vertex] = 1604212079 * centerY + rasterizer.baseValue * rotated * -1534891189 / vertexZ;
			if (target.textureFaceCount > 0) {
				cameraX[vertex] = vertexX;
				cameraY[vertex] = rotated;
				cameraZ[vertex] = vertexZ;
			}
		}

		try {
			rasterizeFaces(target, false, false, 0L);
		} catch (Exception e) {
		}

	}

	/**
	 * Draws one face picked by rasterizeFaces using the flags stored there. faceNeedsClipping
	 * routes it to clipAndDrawFace; otherwise faceOutOfBounds becomes the rasterizer's outOfBounds
	 * and the face is drawn from screenX and screenY. tier is not read.
	 */
	public void drawFace(Model target, int idx, int tier) {
		if (faceNeedsClipping[idx]) {
			clipAndDrawFace(target, idx, (byte)-34);
		} else {
			int a = target.faceA[idx];
			int b = target.faceB[idx];
			int c = target.faceC[idx];
			rasterizer.outOfBounds = faceOutOfBounds[idx];

			if (target.faceAlpha == null) {
				rasterizer.frameCounter = 0;
			} else {
				rasterizer.frameCounter = -1681605633 * (target.faceAlpha[idx] & 255);
			}

			// Textured faces map from camera coordinates of the face's own vertices or of the
			// texture triangle from faceTextureTriangle, masked to 0..255. Those coordinates exist
			// only if the projection stored them.
			if (target.faceTexture != null && target.faceTexture[idx] != -1) {
				int ta;
				int tb;
				int tc;
				if (target.faceTextureTriangle != null && target.faceTextureTriangle[idx] != -1) {
					tc = target.faceTextureTriangle[idx] & 255;
					ta = target.textureTriA[tc];
					tb = target.textureTriB[tc];
					tc = target.textureTriC[tc];
				} else {
					ta = a;
					tb = b;
					tc = c;
				}

				// facePriority -1 gives the same faceColor to all three vertices; otherwise
				// faceColor, faceSkin and facePriority are the colours of a, b and c.
				if (target.facePriority[idx] == -1) {
					((TriangleRasterizer)rasterizer).drawTexturedTriangleFlipped(screenY[a], screenY[b], screenY[c], 
						screenX[a], screenX[b], screenX[c], 
						target.faceColor[idx], target.faceColor[idx], target.faceColor[idx], 
						cameraX[ta], cameraX[tb], cameraX[tc], 
						cameraY[ta], cameraY[tb], cameraY[tc], 
						cameraZ[ta], cameraZ[tb], cameraZ[tc], target.faceTexture[idx], (byte)123);
				} else {
					((TriangleRasterizer)rasterizer).drawTexturedTriangleFlipped(screenY[a], screenY[b], screenY[c], 
						screenX[a], screenX[b], screenX[c], 
						target.faceColor[idx], target.faceSkin[idx], target.facePriority[idx], 
						cameraX[ta], cameraX[tb], cameraX[tc], 
						cameraY[ta], cameraY[tb], cameraY[tc], 
						cameraZ[ta], cameraZ[tb], cameraZ[tc], target.faceTexture[idx], (byte)125);
				}
			} else {
				if (target.facePriority[idx] == -1) {
					((TriangleRasterizer)rasterizer).drawShadedTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], CacheUtils.fillColors[target.faceColor[idx]], 305139783);
				} else {
					((TriangleRasterizer)rasterizer).drawFlatTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], target.faceColor[idx], target.faceSkin[idx], target.facePriority[idx], (byte)16);
				}

			}
		}
	}

	/**
	 * Culls a cached model against the view, decides whether the cursor picks it, projects its
	 * vertices with perspective and draws them through rasterizeFaces. offsetX, offsetY and
	 * offsetZ place the model relative to the camera before the yaw and pitch turns. orientation
	 * turns the model itself in the x-z plane. A null model draws nothing.
	 */
	@Override
	public void drawCachedModel(CachedModelNode target, int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int offsetX, int offsetY, int offsetZ, long tag) {
		Model model = target.getModel();
		if (model != null) {
			boolean needsClipping = false;
			this.bucketCounts[0] = -1;
			if (model.boundsState != 1) {
				model.calculateBoundsCylinder();
			}

			model.computeBoundsBox(orientation);
			// Only the model centre is transformed first. centerDepth is its view depth, and
			// farDepth adds the radius scaled by pitchCos for the edge tests below.
			int rotatedZ = offsetZ * yawCos - yawSin * offsetX >> 16;
			int centerDepth = rotatedZ * pitchCos + pitchSin * offsetY >> 16;
			int radiusDepth = model.boundingRadius * pitchCos >> 16;
			int farDepth = radiusDepth + centerDepth;
			// The model is skipped when even farDepth is 50 or less or when its centre depth is
			// 3500 or more.
			if (farDepth > 50 && centerDepth < 3500) {
				int centerX = yawSin * offsetZ + offsetX * yawCos >> 16;
				int leftEdge = this.rasterizer.baseValue * (centerX - model.boundingRadius) * -1534891189;
				// Each edge test projects the bounding radius at farDepth and compares it with a
				// rasterizer offset; failing any test ends the call with nothing drawn.
				if (leftEdge / farDepth < this.rasterizer.rightOffset * -843637607) {
					int rightEdge = this.rasterizer.baseValue * (model.boundingRadius + centerX) * -1534891189;
					if (rightEdge / farDepth > this.rasterizer.leftOffset * -1623294853) {
						int centerY = offsetY * pitchCos - pitchSin * rotatedZ >> 16;
						int radiusHeight = model.boundingRadius * pitchSin >> 16;
						int bottomEdge = this.rasterizer.baseValue * (centerY + radiusHeight) * -1534891189;
						if (bottomEdge / farDepth > this.rasterizer.topOffset * -1952212529) {
							// The top bound also extends by model.height turned by pitch.
							int topEdge = this.rasterizer.baseValue * (centerY - ((model.height * pitchCos * 82885213 >> 16) + radiusHeight)) * -1534891189;
							if (topEdge / farDepth < this.rasterizer.bottomOffset * -5195143) {
								// nearPlane is true when the nearest bound may reach depth 50 or
								// less. Camera coordinates are then kept so clipAndDrawFace has
								// what it needs.
								boolean nearPlane = centerDepth - ((model.height * pitchSin * 82885213 >> 16) + radiusDepth) <= 50;
								boolean keepCameraCoords = nearPlane || model.textureFaceCount > 0;
								int mouseX = ConfigTable.targetX * -1634595165;
								int mouseY = ConfigTable.targetY * -1688918025;
								boolean inputEnabled = InputState.isStaticFlagSet(-1846911341);
								boolean picked;
								// Picking is possible only when Cursor.isHighlighted(tag) and the
								// input flag are both true.
								if (!Cursor.isHighlighted(tag) || !inputEnabled) {
									picked = false;
								} else {
									if (ConfigTable.reachCheckEnabled) {
										picked = TextEditorBase.canReach(model, offsetX, offsetY, offsetZ, this, (byte)51);
									} else {
										// The rectangle uses nearDepth for one side and farDepth
										// for the other, chosen by which side of the centre line
										// the model is on. Clamping nearDepth to at least 50
										// avoids dividing by small, zero or negative depths.
										int nearDepth = centerDepth - radiusDepth;
										if (nearDepth <= 50) {
											nearDepth = 50;
										}

										int minX;
										int maxX;
										if (centerX > 0) {
											minX = leftEdge / farDepth;
											maxX = rightEdge / nearDepth;
										} else {
											maxX = rightEdge / farDepth;
											minX = leftEdge / nearDepth;
										}

										int minY;
										int maxY;
										if (centerY > 0) {
											minY = topEdge / farDepth;
											maxY = bottomEdge / nearDepth;
										} else {
											maxY = bottomEdge / farDepth;
											minY = topEdge / nearDepth;
										}

										// Mouse coordinates are taken relative to the projection
										// centre to match the projected bounds.
										int relativeX = mouseX - this.rasterizer.centerX * -1276306903;
										int relativeY = mouseY - this.rasterizer.centerY * 1604212079;
										picked = relativeX > minX && relativeX < maxX && relativeY > minY && relativeY < maxY;
									}

									// A single-tile model is reported at once by pushing tag, and
									// picked is cleared so rasterizeFaces does no per-face test.
									if (picked && model.singleTile) {
										SideIconsSprite.pushLong(tag);
										picked = false;
									}
								}

								int screenCenterX = this.rasterizer.centerX;
								int screenCenterY = this.rasterizer.centerY;
								int orientationSin = 0;
								int orientationCos = 0;
								// With orientation 0 the turn is skipped, so the zero sin and cos
								// are never used.
								if (orientation != 0) {
									orientationSin = sinTable[orientation];
									orientationCos = cosTable[orientation];
								}

								for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
									int x = model.vertexX[vertex];
									int y = model.vertexY[vertex];
									int z = model.vertexZ[vertex];
									if (orientation != 0) {
										int rotatedX = z * orientationSin + x * orientationCos >> 16;
										z = z * orientationCos - x * orientationSin >> 16;
										x = rotatedX;
									}

									x += offsetX;
									y += offsetY;
									z += offsetZ;
									int viewX = x * yawCos + yawSin * z >> 16;
									int viewZ = z * yawCos - yawSin * x >> 16;
									int viewY = y * pitchCos - pitchSin * viewZ >> 16;
									int depth = pitchSin * y + viewZ * pitchCos >> 16;
									// vertexDepth is measured from the centre's depth;
									// rasterizeFaces adds boundingCylinderRadius to the mean of
									// three of these to pick a bucket.
									this.vertexDepth[vertex] = depth - centerDepth;
									// Vertices nearer than 50 get screenX -5000 and no screenY,
									// and needsClipping makes rasterizeFaces look for that marker.
									if (depth >= 50) {
										this.screenX[vertex] = -1276306903 * screenCenterX + this.rasterizer.baseValue * viewX * -1534891189 / depth;
										this.screenY[vertex] = 1604212079 * screenCenterY + this.rasterizer.baseValue * viewY * -1534891189 / depth;
									} else {
										this.screenX[vertex] = -5000;
										needsClipping = true;
									}

									// clipAndDrawFace and textured drawing read these camera
									// coordinates.
									if (keepCameraCoords) {
										this.cameraX[vertex] = viewX;
										this.cameraY[vertex] = viewY;
										this.cameraZ[vertex] = depth;
									}
								}

								// Exceptions from face drawing are swallowed, leaving a partly
								// drawn model.
								try {
									this.rasterizeFaces(model, needsClipping, picked, tag);
								} catch (Exception e) {
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a SpotAnimation from plane, the tile corner and the far corner (tileX + sizeX, tileY
	 * + sizeY), plus timing and model fields from definition. It is added at the front of
	 * SpotAnimation.sharedTemplate. dummy is not read.
	 */
	public static void spawnSprite(int plane, int tileX, int tileY, DialogSprite definition, int orientation, int dummy) {
		SpotAnimation animation = new SpotAnimation();
		animation.loopCount = plane * -1244770727;
		animation.offsetY = tileX * 378522240;
		animation.priority = tileY * 1825239168;
		int sizeX = definition.modelScaleX;
		int sizeY = definition.modelScaleY;
		// Orientations 1 and 3 swap the two sizes, so a 2 by 1 definition covers 1 by 2 tiles.
		if (orientation == 1 || orientation == 3) {
			sizeX = definition.modelScaleY;
			sizeY = definition.modelScaleX;
		}

		animation.offsetX = (tileX + sizeX) * 671255936;
		animation.rotation = (tileY + sizeY) * -1943950208;
		animation.sequenceId = definition.morphBaseId * -11388431;
		animation.tickCount = definition.morphCount * -1820126592;
		animation.frameLength = definition.frameLength * -1951119263;
		animation.duration = definition.duration * -1928139187;
		animation.frameIds = definition.extraModelIds;
		// loader is set before updateSequence runs, and both happen only when alternateModelIds
		// exists.
		if (definition.alternateModelIds != null) {
			animation.loader = definition;
			animation.updateSequence(65280);
		}

		SpotAnimation.sharedTemplate.addFirst(animation);
		// With frame ids, frameCounter starts at a random point between frameLength and duration,
		// after their stored multipliers. Identical sprites placed together therefore start at
		// different values.
		if (animation.frameIds != null) {
			animation.frameCounter = 1003198005 * (1677130313 * animation.frameLength + (int)(Math.random() * (double)(-411235173 * animation.duration - 1677130313 * animation.frameLength)));
		}

	}

	/**
	 * Returns a new RequestImpl typed as ErrorDialog; dummy is not read.
	 */
	public static ErrorDialog createRecord(int dummy) {
		RequestImpl request = new RequestImpl();
		return request;
	}

	/**
	 * Calls resetIgnoreStatus on each player listed in CheckboxOnSprite.indices, up to the scaled
	 * count. It then notifies SceneHelper listeners and resets MapTileData.scene when one exists.
	 * dummy is not read.
	 */
	public static void resetScene(int dummy) {
		for (int i = 0; i < CheckboxOnSprite.count * -923415063; ++i) {
			Client.players[CheckboxOnSprite.indices[i]].resetIgnoreStatus(8);
		}

		SceneHelper.notifyAllListeners(-1719722197);
		if (MapTileData.scene != null) {
			MapTileData.scene.reset(-1772662768);
		}

	}
}
