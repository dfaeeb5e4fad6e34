/*
 * Projects model vertices into screen space, sorts the visible faces by depth and draws them one
 * triangle at a time, and also hands models to the native renderer with culling, mouse hit-testing
 * and upload/expiry tracking. projectAndDraw and projectAndDrawPerspective fill the shared
 * screenX, screenY, vertexDepth and cameraX/Y/Z arrays from CacheUtils and then call
 * rasterizeFaces. rasterizeFaces fills depthBuckets and faceNeedsClipping, and renderFace reads
 * them, so projection must run first for the same model. drawCachedModel adds non-static models to
 * pendingModels, and setCurrentCycle then prunes that list through removeExpiredModels. The static
 * helpers copy or blend 16.16-scaled sprites, cache decoded definitions and show messages or
 * widgets.
 */
package client;

import com.allabex.oldscape.osrenderer.al;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ScaledAlphaBlitter extends CacheUtils {

	/**
	 * Stored scaled by one constant in setCurrentCycle and read back through another before any
	 * comparison with expireCycle, so it should be written only through that method.
	 */
	public int currentCycle;
	public static int unusedCounter;

	/**
	 * Non-static models that drawCachedModel has sent to the native renderer. removeExpiredModels
	 * removes them once they go stale.
	 */
	public List pendingModels;

	ScaledAlphaBlitter(CameraGl cameraGl) {
		super(cameraGl);
		this.pendingModels = new LinkedList();
	}

	/**
	 * Picks one of three paths for a face. If there is no texture, a facePriority of -1 gives one
	 * flat colour looked up in fillColors, and any other value sends faceColor, faceSkin and
	 * facePriority to the Gouraud fill. Textured faces work out per-corner u/v from the
	 * model-space vertices and draw with camera-space coordinates.
	 */
	public void renderFace(Model modelGl, int face, int bsp) {
		int texUvA = 0;
		int texUvB = 0;
		int texUvC = 0;
		int a = modelGl.faceA[face];
		int b = modelGl.faceB[face];
		int c = modelGl.faceC[face];

		// Set by rasterizeFaces for faces that reach past the left or right edge of the viewport.
		rasterizer.outOfBounds = faceNeedsClipping[face];

		// A model without a faceAlpha array gives every face the value 0. Otherwise the face's
		// byte is read unsigned (0..255) before scaling.
		if (modelGl.faceAlpha == null) {
			rasterizer.frameCounter = 0;
		} else {
			rasterizer.frameCounter = (modelGl.faceAlpha[face] & 0xff) * -1681605633;
		}

		CameraGl gl = (CameraGl) rasterizer;

		if (modelGl.faceTexture == null || modelGl.faceTexture[face] == -1) {
			if (modelGl.facePriority[face] == -1) {
				gl.drawFlatTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
						fillColors[modelGl.faceColor[face]], -154211700);

			} else {
				gl.drawGouraudTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
						modelGl.faceColor[face], modelGl.faceSkin[face], modelGl.facePriority[face],
						(byte) 11);
			}

		} else {

			// Texture space comes from either the face's own corners or a separate texture
			// triangle. The byte index is masked so values above 127 are not read as negative.
			if (modelGl.faceTextureTriangle == null || modelGl.faceTextureTriangle[face] == -1) {
				texUvA = a;
				texUvB = b;
				texUvC = c;
			} else {
				texUvA = modelGl.textureTriA[modelGl.faceTextureTriangle[face] & 0xff];
				texUvB = modelGl.textureTriB[modelGl.faceTextureTriangle[face] & 0xff];
				texUvC = modelGl.textureTriC[modelGl.faceTextureTriangle[face] & 0xff];
			}

			// Builds texture axes from the texture triangle: P is texUvA, M = B - P, N = C - P,
			// and n = M x N is the plane normal. u of a point Q is dot(Q - P, N x n) / dot(M, N x
			// n), so u is 0 at P and at texUvC, and 1 at texUvB.
			float x = (float) modelGl.vertexX[texUvA];
			float y = (float) modelGl.vertexY[texUvA];
			float z = (float) modelGl.vertexZ[texUvA];
			float x2 = (float) modelGl.vertexX[texUvB] - x;
			float y2 = (float) modelGl.vertexY[texUvB] - y;
			float z2 = (float) modelGl.vertexZ[texUvB] - z;
			float x3 = (float) modelGl.vertexX[texUvC] - x;
			float y3 = (float) modelGl.vertexY[texUvC] - y;
			float z3 = (float) modelGl.vertexZ[texUvC] - z;
			float x4 = (float) modelGl.vertexX[a] - x;
			float y4 = (float) modelGl.vertexY[a] - y;
			float z4 = (float) modelGl.vertexZ[a] - z;
			float x5 = (float) modelGl.vertexX[b] - x;
			float y5 = (float) modelGl.vertexY[b] - y;
			float z5 = (float) modelGl.vertexZ[b] - z;
			float x6 = (float) modelGl.vertexX[c] - x;
			float y6 = (float) modelGl.vertexY[c] - y;
			float z6 = (float) modelGl.vertexZ[c] - z;
			float nx = y2 * z3 - z2 * y3;
			float ny = z2 * x3 - x2 * z3;
			float nz = x2 * y3 - y2 * x3;
			float axisX = y3 * nz - z3 * ny;
			float axisY = z3 * nx - nz * x3;
			float axisZ = ny * x3 - nx * y3;
			float scale = 1.0F / (z2 * axisZ + axisY * y2 + axisX * x2);
			float uA = (axisX * x4 + y4 * axisY + z4 * axisZ) * scale;
			float uB = (x5 * axisX + y5 * axisY + z5 * axisZ) * scale;
			float uC = (axisX * x6 + axisY * y6 + axisZ * z6) * scale;
			// The v axis is M x n, divided by dot(N, M x n), so v is 0 at P and at texUvB and 1 at
			// texUvC. When the face is its own texture triangle, the corners get u = (0, 1, 0) and
			// v = (0, 0, 1). A zero-area texture triangle makes the float divisor zero, which
			// gives infinite or NaN coordinates rather than an exception.
			axisX = nz * y2 - ny * z2;
			axisY = nx * z2 - nz * x2;
			axisZ = ny * x2 - nx * y2;
			scale = 1.0F / (y3 * axisY + x3 * axisX + z3 * axisZ);
			float vA = (y4 * axisY + x4 * axisX + z4 * axisZ) * scale;
			float vB = (axisY * y5 + axisX * x5 + z5 * axisZ) * scale;
			float vC = (axisX * x6 + y6 * axisY + axisZ * z6) * scale;

			// Snap texture coordinates that are one whole repeat apart, within rounding error
			float snappedUB = uB;
			// Each check compares two corners, and later checks see earlier snapped values. With
			// uA = 0 and uB = 1.02, the delta of 1.02 falls in (0.99, 1.1), so snappedUB becomes
			// exactly 1.0. Only u is snapped; v is passed through unchanged.
			float delta = uB - uA;
			if (delta > 0.99F && delta < 1.1F) {
				snappedUB = 1.0F;
			}

			delta = uC - snappedUB;
			float snappedUC = uC;
			if (delta > 0.99F && delta < 1.1F) {
				snappedUC = 1.0F;
			}

			delta = uA - snappedUC;
			float snappedUA = uA;
			if (delta > 0.99F && delta < 1.1F) {
				snappedUA = 1.0F;
			}

			delta = snappedUA - snappedUB;
			if (delta > 0.99F && delta < 1.1F) {
				snappedUA = 1.0F;
			}

			delta = snappedUB - snappedUC;
			if (delta > 0.99F && delta < 1.1F) {
				snappedUB = 1.0F;
			}

			delta = snappedUC - snappedUA;
			if (delta > 0.99F && delta < 1.1F) {
				snappedUC = 1.0F;
			}

			// These calls read cameraX/Y/Z rather than screenX/Y. A facePriority of -1 repeats
			// faceColor for all three corners, while any other value passes the three per-corner
			// values.
			if (modelGl.facePriority[face] == -1) {
				gl.drawTexturedTriangle(cameraY[a], cameraY[b], cameraY[c], cameraX[a], cameraX[b],
						cameraX[c], cameraZ[a], cameraZ[b], cameraZ[c], modelGl.faceColor[face],
						modelGl.faceColor[face], modelGl.faceColor[face], snappedUA, snappedUB, snappedUC,
						vA, vB, vC, modelGl.faceTexture[face], (byte) 1);
			} else {
				gl.drawTexturedTriangle(cameraY[a], cameraY[b], cameraY[c], cameraX[a], cameraX[b],
						cameraX[c], cameraZ[a], cameraZ[b], cameraZ[c], modelGl.faceColor[face],
						modelGl.faceSkin[face], modelGl.facePriority[face], snappedUA, snappedUB, snappedUC,
						vA, vB, vC, modelGl.faceTexture[face], (byte) 1);
			}

		}

	}

	/**
	 * Sorts a model's faces by depth, far to near, and draws them through renderFace. Models whose
	 * boundingSphereRadius is 1600 or more are not drawn here at all. Faces with facePriority -2
	 * are never drawn. Only buckets 0 to boundingSphereRadius - 1 are cleared and walked.
	 */
	public void rasterizeFaces(Model model, boolean checkOffscreen, boolean pickFaces, long cycle) {
		if (model.boundingSphereRadius < 1600) {
			for (int bucket = 0; bucket < model.boundingSphereRadius; ++bucket) {
				bucketCounts[bucket] = 0;
			}

			for (int faceIndex = 0; faceIndex < model.faceCount; ++faceIndex) {
				if (model.facePriority[faceIndex] != -2) {
					int vertexA = model.faceA[faceIndex];
					int vertexB = model.faceB[faceIndex];
					int vertexC = model.faceC[faceIndex];
					int screenXA = screenX[vertexA];
					int screenXB = screenX[vertexB];
					int screenXC = screenX[vertexC];
					boolean frontFacing;

					// With checkOffscreen set, a face touching a vertex marked -5000 is culled in
					// camera space. Edges are taken relative to B, and the face is kept when the
					// normal points toward the camera, i.e. its dot product with B's position is
					// positive.
					if (checkOffscreen && (screenXA == -5000 || screenXB == -5000 || screenXC == -5000)) {
						int viewXA = cameraX[vertexA];
						int viewXB = cameraX[vertexB];
						int viewXC = cameraX[vertexC];
						int viewYA = cameraY[vertexA];
						int viewYB = cameraY[vertexB];
						int viewYC = cameraY[vertexC];
						int viewZA = cameraZ[vertexA];
						int viewZB = cameraZ[vertexB];
						int viewZC = cameraZ[vertexC];
						viewXA -= viewXB;
						viewXC -= viewXB;
						viewYA -= viewYB;
						viewYC -= viewYB;
						viewZA -= viewZB;
						viewZC -= viewZB;
						int normalZ = viewYC * viewXA - viewXC * viewYA;
						int normalY = viewZA * viewXC - viewZC * viewXA;
						int normalX = viewZC * viewYA - viewYC * viewZA;
						frontFacing = normalZ * viewZB + normalY * viewYB + normalX * viewXB > 0;

						if (frontFacing) {
							faceOutOfBounds[faceIndex] = true;
							// Average depth plus boundingCylinderRadius shifts depths centred on
							// zero into a non-negative index. For example, depths 10, 20 and 30
							// with a radius of 100 give bucket 120.
							int bucket = (vertexDepth[vertexA] + vertexDepth[vertexB]
									+ vertexDepth[vertexC]) / 3 + model.boundingCylinderRadius;
							depthBuckets[bucket][bucketCounts[bucket]++] = faceIndex;
						}
					} else {
						// At most one push per call: the first face that passes isTriangleVisible
						// pushes cycle, and then pickFaces is cleared.
						if (pickFaces
								&& CacheDefinition.isTriangleVisible(screenY[vertexA], screenY[vertexB],
										screenY[vertexC], screenXA, screenXB, screenXC, 0, (byte) -19)) {
							SideIconsSprite.pushLong(cycle);
							pickFaces = false;
						}

						// Screen-space winding test using edges from B. A=(10,10), B=(10,0),
						// C=(0,0) gives 0*0 - (-10)*10 = 100, so the face is kept. The reverse
						// order gives -100 and is culled, and zero-area faces are culled as well.
						if ((screenXA - screenXB) * (screenY[vertexC] - screenY[vertexB])
								- (screenXC - screenXB) * (screenY[vertexA] - screenY[vertexB]) > 0) {
							faceOutOfBounds[faceIndex] = false;

							if (screenXA < 0 || screenXB < 0 || screenXC < 0
									|| screenXA > rasterizer.clipWidth * 1509087513
									|| screenXB > rasterizer.clipWidth * 1509087513
									|| screenXC > rasterizer.clipWidth * 1509087513) {
								// renderFace copies this flag to rasterizer.outOfBounds for faces reaching
								// past either horizontal edge of the viewport.
								faceNeedsClipping[faceIndex] = true;
							} else {
								faceNeedsClipping[faceIndex] = false;
							}

							int bucket = (vertexDepth[vertexC] + vertexDepth[vertexA] + vertexDepth[vertexB]) / 3
									+ model.boundingCylinderRadius;
							depthBuckets[bucket][bucketCounts[bucket]++] = faceIndex;
						}
					}
				}
			}

			// Without faceType, buckets are drawn from the highest index (farthest) down, each in
			// the order its faces were added.
			if (model.faceType == null) {
				for (int bucket = model.boundingSphereRadius - 1; bucket >= 0; --bucket) {
					int bucketSize = bucketCounts[bucket];

					if (bucketSize > 0) {
						int[] bucketFaces = depthBuckets[bucket];

						for (int index = 0; index < bucketSize; ++index) {
							renderFace(model, bucketFaces[index], -180606523);
						}
					}
				}
			} else {
				// With faceType, faces are regrouped into twelve priority lists. Because buckets
				// are walked far to near, every list ends up in far-to-near order.
				for (int priority = 0; priority < 12; ++priority) {
					priorityFaceCounts[priority] = 0;
					priorityDepthSums[priority] = 0;
				}

				for (int bucket = model.boundingSphereRadius - 1; bucket >= 0; --bucket) {
					int bucketSize = bucketCounts[bucket];

					if (bucketSize > 0) {
						int[] bucketFaces = depthBuckets[bucket];

						for (int index = 0; index < bucketSize; ++index) {
							int faceIndex = bucketFaces[index];
							byte priority = model.faceType[faceIndex];
							int slot = priorityFaceCounts[priority]++;
							priorityFaces[priority][slot] = faceIndex;

							// Priorities below 10 only keep a depth sum for averaging. Priorities
							// 10 and 11 keep one depth per slot, parallel to their face list, so
							// they can be merged by depth later.
							if (priority < 10) {
								priorityDepthSums[priority] += bucket;
							} else if (priority == 10) {
								priority10Depths[slot] = bucket;
							} else {
								priority11Depths[slot] = bucket;
							}
						}
					}
				}

				// Average depth of the priority 1 and 2 faces, or 0 if there are none. Buckets 40
				// and 60 for priority 1 and nothing for priority 2 give 100 / 2 = 50. The other
				// two averages use priorities 3 and 4, and 6 and 8.
				int lowPriorityDepth = 0;

				if (priorityFaceCounts[1] > 0 || priorityFaceCounts[2] > 0) {
					lowPriorityDepth = (priorityDepthSums[1] + priorityDepthSums[2])
							/ (priorityFaceCounts[1] + priorityFaceCounts[2]);
				}

				int midPriorityDepth = 0;

				if (priorityFaceCounts[3] > 0 || priorityFaceCounts[4] > 0) {
					midPriorityDepth = (priorityDepthSums[3] + priorityDepthSums[4])
							/ (priorityFaceCounts[3] + priorityFaceCounts[4]);
				}

				int highPriorityDepth = 0;

				if (priorityFaceCounts[6] > 0 || priorityFaceCounts[8] > 0) {
					highPriorityDepth = (priorityDepthSums[8] + priorityDepthSums[6])
							/ (priorityFaceCounts[8] + priorityFaceCounts[6]);
				}

				// Faces of priority 10 and 11 are interleaved with the lower priorities by depth
				int lateCount = priorityFaceCounts[10];
				int[] lateFaces = priorityFaces[10];
				int[] lateDepths = priority10Depths;
				int lateDepth;

				// If there are no priority 10 faces, the merge starts straight on the priority 11
				// list. A lateDepth of -1000 means no late faces remain.
				if (lateCount == 0) {
					lateCount = priorityFaceCounts[11];
					lateFaces = priorityFaces[11];
					lateDepths = priority11Depths;
				}

				if (lateCount > 0) {
					lateDepth = lateDepths[0];
				} else {
					lateDepth = -1000;
				}

				int lateIndex = 0;

				// Before drawing priority lists 0, 3 and 5, late faces deeper than the matching
				// average are drawn first. Since late depths run far to near, each loop stops at
				// the first one that is not deeper: with late depths [90, 70, 30] and
				// lowPriorityDepth 50, the faces at 90 and 70 are drawn before priority 0 and the
				// one at 30 waits.
				for (int priority = 0; priority < 10; ++priority) {
					int index = lateIndex;

					while (priority == 0 && lateDepth > lowPriorityDepth) {
						int nextIndex = index + 1;
						renderFace(model, lateFaces[index], -938010525);

						// When the priority 10 list runs out, the merge moves to the start of the
						// priority 11 list. If that list is empty, the next check sets lateDepth
						// to -1000.
						if (lateCount == nextIndex && lateFaces != priorityFaces[11]) {
							lateCount = priorityFaceCounts[11];
							lateFaces = priorityFaces[11];
							lateDepths = priority11Depths;
							index = 0;
						} else {
							index = nextIndex;
						}

						if (index < lateCount) {
							lateDepth = lateDepths[index];
						} else {
							lateDepth = -1000;
						}
					}

					while (priority == 3 && lateDepth > midPriorityDepth) {
						int nextIndex = index + 1;
						renderFace(model, lateFaces[index], -352385747);

						if (lateCount == nextIndex && lateFaces != priorityFaces[11]) {
							lateCount = priorityFaceCounts[11];
							lateFaces = priorityFaces[11];
							lateDepths = priority11Depths;
							index = 0;
						} else {
							index = nextIndex;
						}

						if (index < lateCount) {
							lateDepth = lateDepths[index];
						} else {
							lateDepth = -1000;
						}
					}

					while (priority == 5 && lateDepth > highPriorityDepth) {
						int nextIndex = index + 1;
						renderFace(model, lateFaces[index], -1232387724);

						if (lateCount == nextIndex && lateFaces != priorityFaces[11]) {
							lateCount = priorityFaceCounts[11];
							lateFaces = priorityFaces[11];
							lateDepths = priority11Depths;
							index = 0;
						} else {
							index = nextIndex;
						}

						if (index < lateCount) {
							lateDepth = lateDepths[index];
						} else {
							lateDepth = -1000;
						}
					}

					int priorityCount = priorityFaceCounts[priority];
					int[] priorityFaceList = priorityFaces[priority];

					for (int faceSlot = 0; faceSlot < priorityCount; ++faceSlot) {
						renderFace(model, priorityFaceList[faceSlot], 1157202378);
					}

					// Carries the position in the current late list into the next priority's
					// loops.
					lateIndex = index;
				}

				// Any late faces still left are drawn after all ten lower priorities, whatever
				// their depth.
				while (lateDepth != -1000) {
					int nextIndex = lateIndex + 1;
					renderFace(model, lateFaces[lateIndex], -834290322);

					if (nextIndex == lateCount && lateFaces != priorityFaces[11]) {
						lateFaces = priorityFaces[11];
						lateCount = priorityFaceCounts[11];
						lateDepths = priority11Depths;
						nextIndex = 0;
					}

					lateIndex = nextIndex;

					if (lateIndex < lateCount) {
						lateDepth = lateDepths[lateIndex];
					} else {
						lateDepth = -1000;
					}
				}
			}

		}
	}

	/**
	 * Vertices are rolled, pitched and yawed, translated by the offsets, then pitched by the
	 * rasterizer. Every vertex is divided by the same depthScale, so projection ignores per-vertex
	 * depth.
	 */
	@Override
	public void projectAndDraw(Model model, int pitch, int yaw, int roll, int cameraPitch, int offsetX,
			int offsetY, int offsetZ, int depthScale, int reserved) {
		// rasterizeFaces only clears bucketCounts up to the model's radius, so this write to index
		// 0 is kept only when the radius is 0 or 1600 or more.
		bucketCounts[0] = -1;
		// Bounds are computed unless boundsState is already 1 or 2. rasterizeFaces relies on
		// boundingSphereRadius and boundingCylinderRadius.
		if (model.boundsState != 2 && model.boundsState != 1) {
			model.calculateBoundingSphere();
		}
		int centerX = rasterizer.centerX * -1276306903;
		int centerY = rasterizer.centerY;
		// Every table product is shifted right by 16, so the values are 16.16 fixed point. A
		// cosine of 65536 with a sine of 0 leaves a coordinate unchanged.
		int pitchSin = CacheUtils.sinTable[pitch];
		int pitchCos = CacheUtils.cosTable[pitch];
		int yawSin = CacheUtils.sinTable[yaw];
		int yawCos = CacheUtils.cosTable[yaw];
		int rollSin = CacheUtils.sinTable[roll];
		int rollCos = CacheUtils.cosTable[roll];
		int cameraSin = CacheUtils.sinTable[cameraPitch];
		int cameraCos = CacheUtils.cosTable[cameraPitch];

		for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
			int x = model.vertexX[vertex];
			int y = model.vertexY[vertex];
			int z = model.vertexZ[vertex];
			int rolledY;
			int rolledX;
			int pitchedZ;
			int pitchedY;
			int yawedZ;
			int yawedX;
			// The order is roll in the XY plane, pitch in YZ, yaw in XZ, then the translation,
			// then the camera pitch. A zero angle skips its multiply, so coordinates pass through
			// exactly.
			if (roll != 0) {
				rolledY = y * rollCos - x * rollSin >> 16;
				rolledX = rollSin * y + x * rollCos >> 16;
			} else {
				rolledY = y;
				rolledX = x;
			}

			if (pitch != 0) {
				pitchedZ = z * pitchCos + rolledY * pitchSin >> 16;
				pitchedY = rolledY * pitchCos - z * pitchSin >> 16;
			} else {
				pitchedZ = z;
				pitchedY = rolledY;
			}

			if (yaw != 0) {
				yawedZ = pitchedZ * yawCos - rolledX * yawSin >> 16;
				yawedX = pitchedZ * yawSin + rolledX * yawCos >> 16;
			} else {
				yawedZ = pitchedZ;
				yawedX = rolledX;
			}

			int viewPointX = yawedX + offsetX;
			int translatedY = pitchedY + offsetY;
			int translatedZ = yawedZ + offsetZ;
			int viewPointY = translatedY * cameraCos - cameraSin * translatedZ >> 16;
			int viewPointZ = translatedZ * cameraCos + translatedY * cameraSin >> 16;
			// Depth is measured relative to the camera-pitched offset, so the model's origin sits
			// near zero. A view Z of 520 with an offset depth of 500 gives 20.
			vertexDepth[vertex] = viewPointZ - (cameraSin * offsetY + cameraCos * offsetZ >> 16);
			// Integer division truncates toward zero before the centre is added.
			screenX[vertex] = rasterizer.baseValue * viewPointX * -1534891189 / depthScale + centerX;
			screenY[vertex] = rasterizer.baseValue * viewPointY * -1534891189 / depthScale + 1604212079 * centerY;

			// The textured path of renderFace reads cameraX, cameraY and cameraZ, which are filled only
			// when needsProjection is positive.
			if (model.textureFaceCount > 0) {
				cameraX[vertex] = viewPointX;
				cameraY[vertex] = viewPointY;
				cameraZ[vertex] = viewPointZ;
			}
		}

		// Any exception thrown during rasterizing is discarded, so the model may be left partly
		// drawn and the caller carries on.
		try {
			rasterizeFaces(model, false, false, 0L);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the new cycle, then immediately releases models that have become stale under it.
	 */
	public void setCurrentCycle(int cycle, byte dummy) {
		this.currentCycle = cycle * -1491233223;
		this.pendingModels.size();
		this.removeExpiredModels(678959046);
	}

	/**
	 * The same pipeline as projectAndDraw, except each vertex is divided by its own view depth
	 * viewPointZ, which gives perspective.
	 */
	@Override
	public void projectAndDrawPerspective(Model model, int pitch, int yaw, int roll, int cameraPitch, int offsetX,
			int offsetY, int offsetZ, int reserved) {
		bucketCounts[0] = -1;
		if (model.boundsState != 2 && model.boundsState != 1) {
			model.calculateBoundingSphere();
		}
		int centerX = rasterizer.centerX * -1276306903;
		int centerY = rasterizer.centerY;
		int pitchSin = CacheUtils.sinTable[pitch];
		int pitchCos = CacheUtils.cosTable[pitch];
		int yawSin = CacheUtils.sinTable[yaw];
		int yawCos = CacheUtils.cosTable[yaw];
		int rollSin = CacheUtils.sinTable[roll];
		int rollCos = CacheUtils.cosTable[roll];
		int cameraSin = CacheUtils.sinTable[cameraPitch];
		int cameraCos = CacheUtils.cosTable[cameraPitch];

		for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
			int x = model.vertexX[vertex];
			int y = model.vertexY[vertex];
			int z = model.vertexZ[vertex];
			int rolledY;
			int rolledX;
			int pitchedZ;
			int pitchedY;
			int yawedZ;
			int yawedX;
			if (roll != 0) {
				rolledY = y * rollCos - rollSin * x >> 16;
				rolledX = rollCos * x + y * rollSin >> 16;
			} else {
				rolledY = y;
				rolledX = x;
			}

			if (pitch != 0) {
				pitchedZ = rolledY * pitchSin + z * pitchCos >> 16;
				pitchedY = rolledY * pitchCos - z * pitchSin >> 16;
			} else {
				pitchedZ = z;
				pitchedY = rolledY;
			}

			if (yaw != 0) {
				yawedZ = yawCos * pitchedZ - rolledX * yawSin >> 16;
				yawedX = yawSin * pitchedZ + rolledX * yawCos >> 16;
			} else {
				yawedZ = pitchedZ;
				yawedX = rolledX;
			}

			int viewPointX = yawedX + offsetX;
			int translatedY = pitchedY + offsetY;
			int translatedZ = yawedZ + offsetZ;
			int viewPointY = cameraCos * translatedY - cameraSin * translatedZ >> 16;
			int viewPointZ = translatedY * cameraSin + translatedZ * cameraCos >> 16;
			// Uses the same origin-relative depth as projectAndDraw, so the bucket offsets in
			// rasterizeFaces work the same way.
			vertexDepth[vertex] = viewPointZ - (cameraCos * offsetZ + cameraSin * offsetY >> 16);
			screenX[vertex] = rasterizer.baseValue * viewPointX * -1534891189 / viewPointZ + centerX;
			screenY[vertex] = 1604212079 * centerY + rasterizer.baseValue * viewPointY * -1534891189 / viewPointZ;

			if (model.textureFaceCount > 0) {
				cameraX[vertex] = viewPointX;
				cameraY[vertex] = viewPointY;
				cameraZ[vertex] = viewPointZ;
			}
		}

		try {
			rasterizeFaces(model, false, false, 0L);
		} catch (Exception e) {
		}
	}

	/**
	 * Walks pendingModels with its iterator so entries can be removed during the walk.
	 */
	public void removeExpiredModels(int dummy) {
		int cycle = this.currentCycle;

		for (Iterator iterator = this.pendingModels.iterator(); iterator.hasNext();) {
			Model model = (Model) iterator.next();

			// Release native models that have not been drawn for 100 cycles
			if (cycle * 1977841673 - 100 >= model.expireCycle) {
				this.releaseModel(model, 2098178994);
				// Setting -1 lets drawCachedModel add the model back to the list. Setting dirty
				// makes the next draw upload it again.
				model.expireCycle = -1;
				model.dirty = true;
				iterator.remove();
			}
		}
	}

	/**
	 * Active only when nativeRendering is set. It culls the model against depth and the four
	 * viewport edges, hit-tests it against the mouse, uploads it if dirty, sends the placement to
	 * al.bn and refreshes the expiry of non-static models.
	 */
	@Override
	public void drawCachedModel(CachedModelNode renderable, int orientation, int pitchSin, int pitchCos, int yawSin,
			int yawCos, int x, int y, int z, long tag) {
		if (CacheUtils.nativeRendering) {
			System.nanoTime();
			Model model = renderable.getModel();
			if (model != null) {
				if (model.boundsState != 1) {
					model.calculateBoundsCylinder();
				}
				model.computeBoundsBox(orientation);
				int radiusDepth = model.boundingRadius * pitchCos >> 16;
				int radiusHeight = model.boundingRadius * pitchSin >> 16;
				int rotatedZ = z * yawCos - yawSin * x >> 16;
				int depth = rotatedZ * pitchCos + pitchSin * y >> 16;
				int farDepth = depth + radiusDepth;
				int nearDepth = 50;
				// Skip models outside the view frustum
				if (farDepth > 50 && depth < 3500) {
					int rotatedX = yawSin * z + x * yawCos >> 16;
					int screenLeft = rasterizer.baseValue * (rotatedX - model.boundingRadius) * -1534891189;
					if (screenLeft / farDepth < rasterizer.rightOffset * -843637607) {
						int screenRight = rasterizer.baseValue * (model.boundingRadius + rotatedX) * -1534891189;
						if (screenRight / farDepth > rasterizer.leftOffset * -1623294853) {
							int rotatedY = y * pitchCos - pitchSin * rotatedZ >> 16;
							int screenBottom = rasterizer.baseValue * (rotatedY + radiusHeight) * -1534891189;
							if (screenBottom / farDepth > rasterizer.topOffset * -1952212529) {
								int height = model.height;
								int screenTop = rasterizer.baseValue
										* (rotatedY - ((height * pitchCos * 82885213 >> 16) + radiusHeight))
										* -1534891189;
								if (screenTop / farDepth < rasterizer.bottomOffset * -5195143) {
									int mouseX = ConfigTable.targetX * -1634595165;
									int mouseY = ConfigTable.targetY * -1688918025;
									boolean mouseInViewport = InputState.isStaticFlagSet(-1612116413);
									// Hit-testing runs only for a highlighted tag while the
									// viewport flag is set. It uses canReach when
									// reachCheckEnabled is set, and otherwise a screen-space
									// bounding box.
									if (Cursor.isHighlighted(tag) && mouseInViewport) {
										boolean hovered = false;
										if (ConfigTable.reachCheckEnabled) {
											hovered = TextEditorBase.canReach(model, x, y, z, this,
													(byte) -5);
										} else {
											// The near divisor never drops below 50. Depth 300
											// with radiusDepth 100 gives 200, while depth 120
											// gives 20 and so keeps 50.
											int nearZ = depth - radiusDepth;
											if (nearZ > 50) {
												nearDepth = nearZ;
											}
											int minX;
											int maxX;
											// The far depth is used on the side nearer the screen
											// centre and the near depth on the outer side. For a
											// model right of centre, the right edge is divided by
											// the smaller depth, which widens the box.
											if (rotatedX > 0) {
												minX = screenLeft / farDepth;
												maxX = screenRight / nearDepth;
											} else {
												maxX = screenRight / farDepth;
												minX = screenLeft / nearDepth;
											}
											int minY;
											int maxY;
											if (rotatedY > 0) {
												minY = screenTop / farDepth;
												maxY = screenBottom / nearDepth;
											} else {
												maxY = screenBottom / farDepth;
												minY = screenTop / nearDepth;
											}
											int relativeX = mouseX - rasterizer.centerX * -1276306903;
											int relativeY = mouseY - rasterizer.centerY * 1604212079;
											if (relativeX > minX && relativeX < maxX && relativeY > minY
													&& relativeY < maxY) {
												hovered = true;
											}
										}
										// A box hit counts only for singleTile models or when
										// isModelOccluded finds a face passing isTriangleVisible.
										// That check overwrites screenX and screenY.
										if (hovered && (model.singleTile || isModelOccluded(model, orientation,
												pitchSin, pitchCos, yawSin, yawCos, x, y, z, 514158740))) {
											SideIconsSprite.pushLong(tag);
										}
									}
									int orientationSin = CacheUtils.sinTable[orientation];
									int orientationCos = CacheUtils.cosTable[orientation];
									// Models with a radius of 1600 or more pass every test above
									// but are not sent to the native renderer.
									if (model.boundingSphereRadius < 1600) {
										if (model.dirty) {
											uploadModel(model, -1969995316);
										}
										al.bn(model.instanceId, tag, model.boundingSphereRadius, model.boundingCylinderRadius,
												pitchSin, pitchCos, yawSin, yawCos, orientationSin, orientationCos,
												x, y, z, depth, false, 398175721);
										if (!model.isStatic) {
											// A model already tracked keeps a non-negative
											// expireCycle, so it is not added to pendingModels
											// twice.
											if (model.expireCycle == -1) {
												pendingModels.add(model);
											}
											model.expireCycle = currentCycle * 1977841673;
										}
										System.nanoTime();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Releases the native instance. removeExpiredModels pairs this with marking the model dirty
	 * for a later upload.
	 */
	public void releaseModel(Model model, int dummy) {
		al.bl(model.instanceId, (byte) 11);
	}

	/**
	 * Sends every geometry array under the model's instanceId, then clears dirty so later draws
	 * skip the upload until the model expires.
	 */
	public void uploadModel(Model model, int dummy) {
		al.br(model.instanceId, model.dirty, model.isStatic, model.vertexCount,
				model.faceCount, model.textureFaceCount, model.vertexX, model.vertexY, model.vertexZ,
				model.faceA, model.faceB, model.faceC, model.faceColor, model.faceSkin,
				model.faceLabels, model.textureTriA, model.textureTriB, model.textureTriC,
				model.faceAlpha, model.faceTexture, model.faceTextureTriangle, model.faceType,
				model.facePriority, model.vertexLabels, (byte) -27);
		model.dirty = false;
	}

	/**
	 * Returns true as soon as one face with facePriority other than -2, and all three corners at
	 * depth 50 or more, passes isTriangleVisible with the value 5. It returns false for radius
	 * 1600 or more, or when no face passes.
	 */
	public boolean isModelOccluded(Model model, int orientation, int pitchSin, int pitchCos, int yawSin,
			int yawCos, int x, int y, int z, int dummy) {
		if (model.boundingSphereRadius >= 1600) {
			return false;
		} else {
			int centerX = rasterizer.centerX;
			int centerY = rasterizer.centerY;
			int orientationSin = CacheUtils.sinTable[orientation];
			int orientationCos = CacheUtils.cosTable[orientation];

			for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
				int modelX = model.vertexX[vertex];
				int modelY = model.vertexY[vertex];
				int modelZ = model.vertexZ[vertex];
				int rotatedZ = modelZ;
				int rotatedX = modelX;
				// Applies the model's own orientation about the vertical axis, then the world
				// position, camera yaw and camera pitch.
				if (orientation != 0) {
					rotatedZ = modelZ * orientationCos - modelX * orientationSin >> 16;
					rotatedX = orientationCos * modelX + orientationSin * modelZ >> 16;
				}

				rotatedX += x;
				int worldY = modelY + y;
				int worldZ = rotatedZ + z;
				int cameraZ = worldZ * yawCos - yawSin * rotatedX >> 16;
				int depth = pitchSin * worldY + cameraZ * pitchCos >> 16;
				if (depth >= 50) {
					screenX[vertex] = -1276306903 * centerX
							+ (rotatedX * yawCos + yawSin * worldZ >> 16) * rasterizer.baseValue * -1534891189 / depth;
					screenY[vertex] = 1604212079 * centerY
							+ (worldY * pitchCos - pitchSin * cameraZ >> 16) * rasterizer.baseValue * -1534891189 / depth;
				} else {
					// Vertices nearer than 50 are marked -1, and the face loop skips any face that
					// touches one.
					screenY[vertex] = screenX[vertex] = -1;
				}
			}

			for (int faceIndex = 0; faceIndex < model.faceCount; ++faceIndex) {
				if (model.facePriority[faceIndex] != -2) {
					int vertexA = model.faceA[faceIndex];
					int vertexB = model.faceB[faceIndex];
					int vertexC = model.faceC[faceIndex];
					int screenXA = screenX[vertexA];
					int screenXB = screenX[vertexB];
					int screenXC = screenX[vertexC];
					if (screenXA != -1 && screenXB != -1 && screenXC != -1) {
						boolean visible = CacheDefinition.isTriangleVisible(screenY[vertexA], screenY[vertexB],
								screenY[vertexC], screenXA, screenXB, screenXC, 5, (byte) -14);
						if (visible) {
							return true;
						}
					}
				}
			}

			return false;
		}
	}

	public static void showIgnoreRemoveMessage(String name, int dummy) {
		Category.showMessage("Please remove " + name + " from your ignore list first", (byte) 101);
	}

	/**
	 * On a cache miss, the data is read with the fixed value 16 and the id. If there is no data, a
	 * default-constructed definition is cached, so later calls do not try to read it again.
	 */
	public static ParamDefinition loadModelDefinition(int id, short dummy) {
		ParamDefinition definition = (ParamDefinition) ParamDefinition.cache.find((long) id);

		if (definition == null) {
			byte[] data = ParamDefinition.sharedLoader.getFileData(16, id, 860684984);
			ParamDefinition decoded = new ParamDefinition();

			if (data != null) {
				Buffer buffer = new Buffer(data);
				decoded.decodeAll(buffer, -1893163811);
			}

			ParamDefinition.cache.insert(decoded, (long) id);
			definition = decoded;
		}

		return definition;
	}

	/**
	 * Source coordinates are 16.16 fixed point, and zero source pixels are skipped. Red and blue
	 * blend together under the 0xff00ff mask and green blends separately. With alpha 128, a source
	 * of 0xFF0000 over black gives 0x7F0000. An alpha of 256 copies the source unchanged.
	 */
	public static void drawTransparentSprite(int[] dest, int[] src, int unusedOffset, int srcXStart, int srcY,
			int destOffset, int destStep, int width, int height, int xStep, int yStep, int srcWidth, int alpha,
			int unusedFlag) {
		int inverseAlpha = 256 - alpha;

		// Row and column counters run from negative values up to zero.
		for (int row = -height; row < 0; ++row) {
			int srcX = srcXStart;

			for (int col = -width; col < 0; ++col) {
				int srcPixel = src[(srcY >> 16) * srcWidth + (srcX >> 16)];

				if (srcPixel != 0) {
					int destPixel = dest[destOffset];
					dest[destOffset++] = (~0xff00ff & (0xff00ff & destPixel) * inverseAlpha
							+ (0xff00ff & srcPixel) * alpha)
							+ (0xff0000 & (0xff00 & srcPixel) * alpha + (0xff00 & destPixel) * inverseAlpha) >> 8;
				} else {
					++destOffset;
				}

				srcX += xStep;
			}

			srcY += yStep;
			destOffset += destStep;
		}

	}

	/**
	 * Scales each non-zero source pixel by alpha, then adds it to the destination with each
	 * channel clamped at 0xFF. Carries out of each channel are detected and turned into a full
	 * 0xFF. For example, a red of 0xC0 plus 0x80 gives 0xFF instead of spilling into the next
	 * byte.
	 */
	public static void drawAdditiveSprite(int unusedX, int unusedY, int unusedFlags, int[] dest, int[] src,
			int srcOffset, int unusedSrcStep, int destStart, int unusedDestStep, int width, int height,
			int destStep, int srcStep, int alpha, int unusedFlag) {
		for (int row = -height; row < 0; ++row) {
			int col = -width;
			int destOffset = destStart;

			while (col < 0) {
				int pixel = src[srcOffset];

				if (pixel != 0) {
					int redBlue = alpha * (0xff00ff & pixel);
					pixel = (~0xff00ff & redBlue) + (alpha * pixel - redBlue & 0xff0000) >>> 8;
					int destPixel = dest[destOffset];
					int sum = destPixel + pixel;
					int carry = (0xff00ff & pixel) + (0xff00ff & destPixel);
					carry = (sum - carry & 0x10000) + (0x1000100 & carry);
					dest[destOffset] = carry - (carry >>> 8) | sum - carry;
					destOffset++;
				} else {
					destOffset++;
				}

				col++;
				srcOffset++;
			}

			// Each row restarts at destStart, which moves to the end of the previous row plus
			// destStep. srcOffset advances by one per pixel plus srcStep per row.
			destStart = destStep + destOffset;
			srcOffset += srcStep;
		}
	}

	/**
	 * The widget at id is handled only when loadCacheEntries reports that its entries are
	 * available.
	 */
	public static void showInterfaceModel(int id, int dummy) {
		if (InputQueue.loadCacheEntries(id, 886182924)) {
			KeyState.handleWidget(Widget.instanceCache[id], -1, -808889271);
		}

	}

	/**
	 * The opaque sibling of drawTransparentSprite: copies a source stretched by 16.16 steps,
	 * skipping zero (transparent) source pixels.
	 */
	public static void drawScaled(int[] dest, int[] src, int unusedOffset, int srcXStart, int srcY, int destOffset,
			int destStep, int width, int height, int xStep, int yStep, int srcWidth, int unusedFlag) {
		for (int row = -height; row < 0; ++row) {
			int srcX = srcXStart;
			// The source row offset is worked out once per row, because srcY only changes between
			// rows.
			int rowStart = (srcY >> 16) * srcWidth;

			for (int col = -width; col < 0; ++col) {
				int srcPixel = src[rowStart + (srcX >> 16)];
				if (srcPixel != 0) {
					dest[destOffset] = srcPixel;
				}

				++destOffset;
				srcX += xStep;
			}

			srcY += yStep;
			destOffset += destStep;
		}
	}
}
