/*
 * Holds a triangle mesh as parallel vertex and face arrays and changes it in place for the scene:
 * merging several meshes into one, copying into two reused shared instances, fitting vertex
 * heights to the terrain, skeletal animation, and fixed rotations, translations and scales. Bounds
 * are computed lazily. boundsState and extentX record which bounds are current, and each mutator
 * ends in invalidateBounds so the next bounds query recomputes them. Animation runs through
 * transform, where a type 0 step stores a pivot in static fields that later rotate and scale steps
 * read, so frame steps must run in order and two animations must not run at once. Copies share
 * face, texture and group arrays by reference with their source and own only their vertex
 * coordinates, plus alpha when it is not shared.
 */
package client;

public class Model extends CachedModelNode {
   /**
    * Pivot written by transform type 0 and read by types 2 and 3. It is static, so every model
    * shares it, and animate resets it at the start of each frame.
    */
   static int tempCenterX;
   static int tempCenterZ;
   static int tempCenterY;
   /**
    * Reused target for every copyIntoSharedA variant. Each call overwrites it, so a model returned
    * from one call is only good until the next call into the A pair.
    */
   static Model sharedModelA = new Model();
   /**
    * Alpha buffer handed to sharedModelA when alpha is not shared. It only grows: when it is too
    * short it is replaced with faceCount + 100 bytes, so moderately larger models reuse it.
    */
   static byte[] sharedBufferA = new byte[1];
   /**
    * Second reusable target, so a model copied into A and one copied into B can be live at the
    * same time.
    */
   static Model sharedModelB = new Model();
   static byte[] sharedBufferB = new byte[1];
   /**
    * Incremented for every new model and every copyStateInto, which gives each instance and each
    * fresh copy a new instanceId.
    */
   static int modelCounter = 0;
   static final int[] sinTable;
   static final int[] cosTable;
   /**
    * For each skeleton label, the indices of the vertices that label moves. When this is null,
    * animate and animate2/3 return without changing anything, and a merged model leaves it null.
    */
   int[][] vertexGroups;
   /**
    * For each skeleton label, the indices of the faces whose alpha a type 5 transform shifts.
    */
   int[][] faceGroups;
   /**
    * Middle of the box from the last computeBoundsBox run, in the frame rotated by that run's
    * angle.
    */
   int centerZ;
   /**
    * Horizontal radius after calculateBoundsCylinder, or full 3D radius after
    * calculateBoundingSphere. While either runs, it temporarily holds the largest squared distance
    * before the square root is taken.
    */
   int boundingRadius;
   int[] faceLabels;
   /**
    * Largest vertexY found by calculateBoundsCylinder, never below 0 because the scan starts from
    * 0.
    */
   int maxVertexY;
   /**
    * Cylinder radius plus the distance to the lowest rim, or twice the radius after
    * calculateBoundingSphere.
    */
   int boundingSphereRadius;
   /**
    * 0 when no bounds are current, 1 after calculateBoundsCylinder, and 2 after
    * calculateBoundingSphere. Each calculation returns early only when its own value is already
    * set.
    */
   int boundsState;
   /**
    * Distance from the axis origin to the top rim of the bounding cylinder, or the sphere radius
    * after calculateBoundingSphere.
    */
   int boundingCylinderRadius;
   int centerY;
   int centerX;
   int[] vertexLabels;
   /**
    * Number of vertices in use. In a shared copy the vertex arrays can be up to 100 longer than
    * this, so loops must go by the count and not by array length.
    */
   int vertexCount = 0;
   int faceCount = 0;
   /**
    * Draw priority for every face when faceType is null. In the merge constructor, -1 means no
    * model without a per-face table has been seen yet.
    */
   byte defaultFaceType = 0;
   int textureFaceCount = 0;
   /**
    * Adds 8 to extentX and extentZ in every box computation.
    */
   public boolean hasPadding = false;
   int instanceId = modelCounter++;
   boolean boundsValid = true;
   int lastKey = -1;
   /**
    * Set by copyStateInto on shared targets.
    */
   boolean isCopy = false;
   /**
    * Half-width of the box. The value -1 means the box is not computed; it is the only field the
    * box methods test, so invalidation resets only this one.
    */
   int extentX = -1;
   int extentY = -1;
   int extentZ = -1;
   /**
    * Vertex coordinates in model space, one entry per vertex. The terrain code treats 128 units as
    * one tile, and getHeight treats negative y as up.
    */
   int[] vertexX;
   int[] vertexY;
   int[] vertexZ;
   /**
    * Vertex indices of each face's three corners. They index the vertex arrays directly, which is
    * why merging has to offset them.
    */
   int[] faceA;
   int[] faceB;
   int[] faceC;
   /*
    * The lit colours of each face, as ModelData.toModel writes them and the renderers read them:
    * faceColor at corner A, faceSkin at B and facePriority at C, each an index into the HSL
    * palette. facePriority -1 marks a flat face drawn in faceColor alone and -2 a hidden face.
    * faceType holds each face's draw priority (0 to 11), or is null when all faces share
    * defaultFaceType.
    */
   int[] faceColor;
   int[] faceSkin;
   int[] facePriority;
   byte[] faceType;
   /**
    * A model that only ever stands on one tile: a hovered one is picked without the per-face
    * test.
    */
   public boolean singleTile = false;
   /** Marks an item's inventory model, cached lit. */
   public boolean isItemModel = false;
   /** The native renderer holds this model's geometry for good and never drops it. */
   public boolean isStatic = false;
   /** The native copy of the geometry is out of date and is sent again before the next draw. */
   public boolean dirty = true;
   /** Cycle of the last native draw, -1 while the model is not in the native renderer's list. */
   public int expireCycle = -1;
   /**
    * One byte per face, read as unsigned 0 to 255 by transform type 5. Null when no face has
    * alpha; a non-sharing copy then gets a buffer of zeros.
    */
   byte[] faceAlpha;
   /**
    * Texture per face, with -1 for an untextured face, which is what the merge writes for models
    * that have no textures.
    */
   short[] faceTexture;
   /**
    * Index into the textureTri arrays for each face, or -1 when the face has none.
    */
   byte[] faceTextureTriangle;
   /**
    * Vertex indices of the triangles that define texture mapping, textureFaceCount of them.
    * Merging offsets them just like face corners.
    */
   int[] textureTriA;
   int[] textureTriB;
   int[] textureTriC;

   static {
      // The tables are shared with SceneTileArrays, not copied. Rotations index them directly with an
      // angle.
      sinTable = SceneTileArrays.sinTable;
      cosTable = SceneTileArrays.cosTable;
   }

   /**
    * Leaves every array null and every count at zero. It serves as the empty shell for the shared
    * targets and the terrain copies, which are filled field by field afterwards.
    */
   Model() {}

   /**
    * Concatenates the non-null entries among the first count models in two passes. The first pass
    * sums the vertex, face and texture triangle counts and works out which optional arrays any
    * input needs. The second copies data, shifting each model's vertex indices by the vertices
    * already written. For example, with inputs of 10 and 6 vertices, a face corner 2 in the second
    * model becomes 12. Groups and labels are not carried over, so the result cannot be animated,
    * and its bounds start uncomputed.
    */
   public Model(Model[] models, int count) {
      this.vertexCount = 0;
      this.faceCount = 0;
      this.textureFaceCount = 0;
      this.defaultFaceType = -1;
      boolean mixedFaceTypes = false;
      boolean hasAlpha = false;
      boolean hasTextures = false;
      boolean hasTextureTriangles = false;

      int modelIndex;
      Model model;
      for(modelIndex = 0; modelIndex < count; ++modelIndex) {
         model = models[modelIndex];
         if (model != null) {
            this.vertexCount += model.vertexCount;
            this.faceCount += model.faceCount;
            this.textureFaceCount += model.textureFaceCount;
            // A per-face type table is needed as soon as one input has its own table or two inputs
            // have different defaults. For example, defaults 0 and 1 force faceType to be
            // allocated and filled per face.
            if (model.faceType == null) {
               if (this.defaultFaceType == -1) {
                  this.defaultFaceType = model.defaultFaceType;
               }

               if (this.defaultFaceType != model.defaultFaceType) {
                  mixedFaceTypes = true;
               }
            } else {
               mixedFaceTypes = true;
            }

            // Each optional array is allocated when at least one input has it. Inputs without it
            // get a filler value in the second pass.
            hasAlpha |= model.faceAlpha != null;
            hasTextures |= model.faceTexture != null;
            hasTextureTriangles |= model.faceTextureTriangle != null;
         }
      }

      this.vertexX = new int[this.vertexCount];
      this.vertexY = new int[this.vertexCount];
      this.vertexZ = new int[this.vertexCount];
      this.faceA = new int[this.faceCount];
      this.faceB = new int[this.faceCount];
      this.faceC = new int[this.faceCount];
      this.faceColor = new int[this.faceCount];
      this.faceSkin = new int[this.faceCount];
      this.facePriority = new int[this.faceCount];
      if (mixedFaceTypes) {
         this.faceType = new byte[this.faceCount];
      }

      if (hasAlpha) {
         this.faceAlpha = new byte[this.faceCount];
      }

      if (hasTextures) {
         this.faceTexture = new short[this.faceCount];
      }

      if (hasTextureTriangles) {
         this.faceTextureTriangle = new byte[this.faceCount];
      }

      if (this.textureFaceCount > 0) {
         this.textureTriA = new int[this.textureFaceCount];
         this.textureTriB = new int[this.textureFaceCount];
         this.textureTriC = new int[this.textureFaceCount];
      }

      // The counts are reused as write cursors. At any point in the second pass they equal what
      // has been written so far, and they end back at the totals.
      this.vertexCount = 0;
      this.faceCount = 0;
      this.textureFaceCount = 0;

      int index;
      for(modelIndex = 0; modelIndex < count; ++modelIndex) {
         model = models[modelIndex];
         if (model != null) {
            for(index = 0; index < model.faceCount; ++index) {
               // this.vertexCount still counts only the vertices of earlier models here, because
               // this model's vertices are appended after its faces. That is the offset its
               // indices need.
               this.faceA[this.faceCount] = model.faceA[index] + this.vertexCount;
               this.faceB[this.faceCount] = model.faceB[index] + this.vertexCount;
               this.faceC[this.faceCount] = model.faceC[index] + this.vertexCount;
               this.faceColor[this.faceCount] = model.faceColor[index];
               this.faceSkin[this.faceCount] = model.faceSkin[index];
               this.facePriority[this.faceCount] = model.facePriority[index];
               if (mixedFaceTypes) {
                  if (model.faceType != null) {
                     this.faceType[this.faceCount] = model.faceType[index];
                  } else {
                     // A model without a per-face table gets its single default copied onto each
                     // of its faces, so priorities survive the merge.
                     this.faceType[this.faceCount] = model.defaultFaceType;
                  }
               }

               // Faces from models without alpha keep the new array's zero.
               if (hasAlpha && model.faceAlpha != null) {
                  this.faceAlpha[this.faceCount] = model.faceAlpha[index];
               }

               if (hasTextures) {
                  if (model.faceTexture != null) {
                     this.faceTexture[this.faceCount] = model.faceTexture[index];
                  } else {
                     // -1 marks faces from untextured models as untextured in the merged array.
                     this.faceTexture[this.faceCount] = -1;
                  }
               }

               if (hasTextureTriangles) {
                  if (model.faceTextureTriangle != null && model.faceTextureTriangle[index] != -1) {
                     // Shifts the texture triangle index by the texture triangles of earlier
                     // models. For example, index 3 in a model that follows 5 earlier triangles
                     // becomes 8. A -1 stays -1.
                     this.faceTextureTriangle[this.faceCount] = (byte)(model.faceTextureTriangle[index] + this.textureFaceCount);
                  } else {
                     this.faceTextureTriangle[this.faceCount] = -1;
                  }
               }

               ++this.faceCount;
            }

            // Texture triangle corners are vertex indices, so they take the same vertex offset as
            // the face corners, before the vertex loop below moves the cursor.
            for(index = 0; index < model.textureFaceCount; ++index) {
               this.textureTriA[this.textureFaceCount] = model.textureTriA[index] + this.vertexCount;
               this.textureTriB[this.textureFaceCount] = model.textureTriB[index] + this.vertexCount;
               this.textureTriC[this.textureFaceCount] = model.textureTriC[index] + this.vertexCount;
               ++this.textureFaceCount;
            }

            // Vertices are appended last, and this step advances the vertex offset for the next
            // model.
            for(index = 0; index < model.vertexCount; ++index) {
               this.vertexX[this.vertexCount] = model.vertexX[index];
               this.vertexY[this.vertexCount] = model.vertexY[index];
               this.vertexZ[this.vertexCount] = model.vertexZ[index];
               ++this.vertexCount;
            }
         }
      }

   }

   /**
    * Returns sharedModelA holding a copy of this model's vertices. If shareAlpha is false and the
    * alpha buffer is shorter than faceCount, the buffer is first replaced with one sized faceCount
    * + 100, which copyStateInto relies on.
    */
   public Model copyIntoSharedA(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferA.length < this.faceCount) {
         sharedBufferA = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelA, sharedBufferA);
   }

   /**
    * Same steps as copyIntoSharedA, with the same target and buffer, so the two overwrite each
    * other's result.
    */
   public Model copyIntoSharedA2(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferA.length < this.faceCount) {
         sharedBufferA = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelA, sharedBufferA);
   }

   /**
    * Same as copyIntoSharedA and uses the same shared A model and buffer.
    */
   public Model copyIntoSharedA3(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferA.length < this.faceCount) {
         sharedBufferA = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelA, sharedBufferA);
   }

   /**
    * Same as copyIntoSharedA and uses the same shared A model and buffer.
    */
   public Model copyIntoSharedA4(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferA.length < this.faceCount) {
         sharedBufferA = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelA, sharedBufferA);
   }

   /**
    * Like copyIntoSharedA but with sharedModelB and sharedBufferB, so its result survives calls
    * into the A pair.
    */
   public Model copyIntoSharedB(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferB.length < this.faceCount) {
         sharedBufferB = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelB, sharedBufferB);
   }

   /**
    * Same as copyIntoSharedB and uses the same shared B model and buffer.
    */
   public Model copyIntoSharedB2(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferB.length < this.faceCount) {
         sharedBufferB = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelB, sharedBufferB);
   }

   /**
    * Same as copyIntoSharedB and uses the same shared B model and buffer.
    */
   public Model copyIntoSharedB3(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferB.length < this.faceCount) {
         sharedBufferB = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelB, sharedBufferB);
   }

   /**
    * Same as copyIntoSharedB and uses the same shared B model and buffer.
    */
   public Model copyIntoSharedB4(boolean shareAlpha) {
      if (!shareAlpha && sharedBufferB.length < this.faceCount) {
         sharedBufferB = new byte[this.faceCount + 100];
      }

      return this.copyStateInto(shareAlpha, sharedModelB, sharedBufferB);
   }

   /**
    * Makes target a copy that can be animated on its own. Vertex coordinates are copied into
    * target's own arrays, and every face, texture and group array is shared by reference, so face
    * data changed through either model changes both. Alpha is shared or copied into alphaBuffer,
    * which then must hold at least faceCount bytes. The target gets a new instanceId and
    * uncomputed bounds, so neither id nor bounds from its earlier contents carry over.
    */
   Model copyStateInto(boolean shareAlpha, Model target, byte[] alphaBuffer) {
      target.vertexCount = this.vertexCount;
      target.faceCount = this.faceCount;
      target.textureFaceCount = this.textureFaceCount;
      int index;
      // Target's arrays are kept whenever they are long enough and replaced with 100 spare slots
      // otherwise. They can therefore be longer than vertexCount, and entries past it keep values
      // from earlier contents.
      if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
         target.vertexX = new int[this.vertexCount + 100];
         target.vertexZ = new int[this.vertexCount + 100];
         target.vertexY = new int[this.vertexCount + 100];
      }

      for(index = 0; index < this.vertexCount; ++index) {
         target.vertexX[index] = this.vertexX[index];
         target.vertexZ[index] = this.vertexZ[index];
         target.vertexY[index] = this.vertexY[index];
      }

      // With shareAlpha, a type 5 animation on the copy changes the source's alpha too. Otherwise
      // the copy works on its own bytes, all zeros when the source has no alpha.
      if (shareAlpha) {
         target.faceAlpha = this.faceAlpha;
      } else {
         target.faceAlpha = alphaBuffer;
         if (this.faceAlpha == null) {
            for(index = 0; index < this.faceCount; ++index) {
               target.faceAlpha[index] = 0;
            }
         } else {
            for(index = 0; index < this.faceCount; ++index) {
               target.faceAlpha[index] = this.faceAlpha[index];
            }
         }
      }

      target.faceA = this.faceA;
      target.faceB = this.faceB;
      target.faceC = this.faceC;
      target.faceColor = this.faceColor;
      target.faceSkin = this.faceSkin;
      target.facePriority = this.facePriority;
      target.faceType = this.faceType;
      target.faceTextureTriangle = this.faceTextureTriangle;
      target.faceTexture = this.faceTexture;
      target.defaultFaceType = this.defaultFaceType;
      target.textureTriA = this.textureTriA;
      target.textureTriB = this.textureTriB;
      target.textureTriC = this.textureTriC;
      target.vertexGroups = this.vertexGroups;
      target.faceGroups = this.faceGroups;
      target.faceLabels = this.faceLabels;
      target.vertexLabels = this.vertexLabels;
      target.hasPadding = this.hasPadding;
      target.instanceId = modelCounter++;
      target.isCopy = true;
      target.invalidateBounds();
      return target;
   }

   /**
    * Same copy as copyStateInto. The caller must pass an alphaBuffer of at least faceCount bytes
    * when shareAlpha is false, because nothing here resizes it.
    */
   Model copyStateIntoLarge(boolean shareAlpha, Model target, byte[] alphaBuffer) {
      target.vertexCount = this.vertexCount;
      target.faceCount = this.faceCount;
      target.textureFaceCount = this.textureFaceCount;
      int index;
      if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
         target.vertexX = new int[this.vertexCount + 100];
         target.vertexY = new int[this.vertexCount + 100];
         target.vertexZ = new int[this.vertexCount + 100];
      }

      for(index = 0; index < this.vertexCount; ++index) {
         target.vertexX[index] = this.vertexX[index];
         target.vertexY[index] = this.vertexY[index];
         target.vertexZ[index] = this.vertexZ[index];
      }

      if (shareAlpha) {
         target.faceAlpha = this.faceAlpha;
      } else {
         target.faceAlpha = alphaBuffer;
         if (this.faceAlpha == null) {
            for(index = 0; index < this.faceCount; ++index) {
               target.faceAlpha[index] = 0;
            }
         } else {
            for(index = 0; index < this.faceCount; ++index) {
               target.faceAlpha[index] = this.faceAlpha[index];
            }
         }
      }

      target.faceA = this.faceA;
      target.faceB = this.faceB;
      target.faceC = this.faceC;
      target.faceColor = this.faceColor;
      target.faceSkin = this.faceSkin;
      target.facePriority = this.facePriority;
      target.faceType = this.faceType;
      target.faceTextureTriangle = this.faceTextureTriangle;
      target.faceTexture = this.faceTexture;
      target.defaultFaceType = this.defaultFaceType;
      target.textureTriA = this.textureTriA;
      target.textureTriB = this.textureTriB;
      target.textureTriC = this.textureTriC;
      target.vertexGroups = this.vertexGroups;
      target.faceGroups = this.faceGroups;
      target.faceLabels = this.faceLabels;
      target.vertexLabels = this.vertexLabels;
      target.hasPadding = this.hasPadding;
      target.instanceId = modelCounter++;
      target.isCopy = true;
      target.invalidateBounds();
      return target;
   }

   /**
    * Computes a box around the vertices once per invalidation, in a frame turned by angle about
    * the vertical axis. X and Z come from XRotation.rotatedX and ZRotation.rotatedZ applied to the
    * table entries at angle, and Y is used unturned. The min and max start at 0, so the box always
    * contains the origin. For example, x from -50 to 30 gives centerX -10 and extentX (30 + 50 +
    * 1) / 2 = 40.
    */
   void computeBoundsBox(int angle) {
      if (this.extentX == -1) {
         int cos = cosTable[angle];
         int sin = sinTable[angle];
         int maxX = 0;
         int minX = 0;
         int maxY = 0;
         int minY = 0;
         int maxZ = 0;
         int minZ = 0;

         for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int rotatedX = XRotation.rotatedX(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 1913207216);
            int y = this.vertexY[vertex];
            int rotatedZ = ZRotation.rotatedZ(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 32768);
            if (rotatedX < minX) {
               minX = rotatedX;
            }

            if (rotatedX > maxX) {
               maxX = rotatedX;
            }

            if (y < minY) {
               minY = y;
            }

            if (y > maxY) {
               maxY = y;
            }

            if (rotatedZ < minZ) {
               minZ = rotatedZ;
            }

            if (rotatedZ > maxZ) {
               maxZ = rotatedZ;
            }
         }

         this.centerX = (maxX + minX) / 2;
         this.centerY = (maxY + minY) / 2;
         this.centerZ = (maxZ + minZ) / 2;
         this.extentX = (maxX - minX + 1) / 2;
         this.extentY = (maxY - minY + 1) / 2;
         this.extentZ = (maxZ - minZ + 1) / 2;
         // Horizontal extents never drop below 32, so a thin or empty model still gets a usable
         // box. extentY is not clamped.
         if (this.extentX < 32) {
            this.extentX = 32;
         }

         if (this.extentZ < 32) {
            this.extentZ = 32;
         }

         if (this.hasPadding) {
            this.extentX += 8;
            this.extentZ += 8;
         }
      }
   }

   // Conforms vertex heights to the terrain under the model.
   public Model shadeOnTerrain(int[][] tileHeights, int x, int y, int z, boolean copy, int clipHeight) {
      // The footprint below comes from the horizontal bounding radius, so cylinder bounds must be
      // current.
      this.calculateBoundsCylinder();
      int minTileX = x - this.boundingRadius;
      int maxTileX = x + this.boundingRadius;
      int minTileZ = z - this.boundingRadius;
      int maxTileZ = z + this.boundingRadius;
      // Works in world units of 128 per tile. The model is returned unchanged when its footprint
      // runs off the height grid. The upper test uses one extra tile because interpolation below
      // reads tileX + 1 and tileZ + 1.
      if (minTileX >= 0 && maxTileX + 128 >> 7 < tileHeights.length && minTileZ >= 0 && maxTileZ + 128 >> 7 < tileHeights[0].length) {
         minTileX >>= 7;
         maxTileX = maxTileX + 127 >> 7;
         minTileZ >>= 7;
         maxTileZ = maxTileZ + 127 >> 7;
         // If the four corner tiles of the footprint all sit at the model's height y, the ground
         // is taken as flat and the model is returned as it is. Only the corners are checked, not
         // the tiles between them.
         if (tileHeights[minTileX][minTileZ] == y && tileHeights[maxTileX][minTileZ] == y && tileHeights[minTileX][maxTileZ] == y && tileHeights[maxTileX][maxTileZ] == y) {
            return this;
         } else {
            Model model;
            // A copy shares every array with this model except vertexY, which gets a fresh array,
            // so the source keeps its shape. Inputs are always read from this model.
            if (copy) {
               model = new Model();
               model.vertexCount = this.vertexCount;
               model.faceCount = this.faceCount;
               model.textureFaceCount = this.textureFaceCount;
               model.vertexX = this.vertexX;
               model.vertexZ = this.vertexZ;
               model.faceA = this.faceA;
               model.faceB = this.faceB;
               model.faceC = this.faceC;
               model.faceColor = this.faceColor;
               model.faceSkin = this.faceSkin;
               model.facePriority = this.facePriority;
               model.faceType = this.faceType;
               model.faceAlpha = this.faceAlpha;
               model.faceTextureTriangle = this.faceTextureTriangle;
               model.faceTexture = this.faceTexture;
               model.defaultFaceType = this.defaultFaceType;
               model.textureTriA = this.textureTriA;
               model.textureTriB = this.textureTriB;
               model.textureTriC = this.textureTriC;
               model.vertexGroups = this.vertexGroups;
               model.faceGroups = this.faceGroups;
               model.faceLabels = this.faceLabels;
               model.vertexLabels = this.vertexLabels;
               model.hasPadding = this.hasPadding;
               model.vertexY = new int[model.vertexCount];
            } else {
               model = this;
            }

            int vertex;
            // With clipHeight 0, every vertex follows the ground fully. The ground height is a
            // bilinear blend of the four tile corners around the vertex, weighted by its offset
            // inside the tile. For example, fracX 32 between heights 100 and 200 gives (100 * 96 +
            // 200 * 32) >> 7 = 125. The vertex moves by that height minus y.
            if (clipHeight == 0) {
               for(vertex = 0; vertex < model.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  int rowHeight = tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7;
                  int nextRowHeight = tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7;
                  int groundHeight = rowHeight * (128 - fracZ) + nextRowHeight * fracZ >> 7;
                  model.vertexY[vertex] = this.vertexY[vertex] + groundHeight - y;
               }
            } else {
               for(vertex = 0; vertex < model.vertexCount; ++vertex) {
                  // heightRatio is the vertex's height as a fraction of the model's height in
                  // 1/65536 units, using the decoded inherited height. Vertices below clipHeight
                  // get the ground offset scaled down linearly with height: full at ratio 0, and
                  // approaching none near clipHeight. Vertices at or above clipHeight are skipped.
                  int heightRatio = (-this.vertexY[vertex] << 16) / (height * 82885213);
                  if (heightRatio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int rowHeight = tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7;
                     int nextRowHeight = tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7;
                     int groundHeight = rowHeight * (128 - fracZ) + nextRowHeight * fracZ >> 7;
                     int offset = groundHeight - y;
                     model.vertexY[vertex] = this.vertexY[vertex] + offset * (clipHeight - heightRatio) / clipHeight;
                  }
               }
            }

            // Heights changed, so every cached bound is cleared and dirty is set.
            model.invalidateBounds();
            return model;
         }
      } else {
         return this;
      }
   }

   /**
    * Same steps as shadeOnTerrain: an unchanged return when off-grid or on flat ground, otherwise
    * each vertex height is blended toward the interpolated ground, in place or in a copy with its
    * own vertexY.
    */
   public Model shadeOnTerrainCopy(int[][] tileHeights, int x, int y, int z, boolean copy, int clipHeight) {
      this.calculateBoundsCylinder();
      int minTileX = x - this.boundingRadius;
      int maxTileX = x + this.boundingRadius;
      int minTileZ = z - this.boundingRadius;
      int maxTileZ = z + this.boundingRadius;
      // Footprint in 128-unit tiles, with an extra tile of margin for the interpolation's +1
      // reads.
      if (minTileX >= 0 && maxTileX + 128 >> 7 < tileHeights.length && minTileZ >= 0 && maxTileZ + 128 >> 7 < tileHeights[0].length) {
         minTileX >>= 7;
         maxTileX = maxTileX + 127 >> 7;
         minTileZ >>= 7;
         maxTileZ = maxTileZ + 127 >> 7;
         // Flat-ground shortcut, judged from the four corner tiles only.
         if (tileHeights[minTileX][minTileZ] == y && tileHeights[maxTileX][minTileZ] == y && tileHeights[minTileX][maxTileZ] == y && tileHeights[maxTileX][maxTileZ] == y) {
            return this;
         } else {
            Model model;
            if (copy) {
               model = new Model();
               model.vertexCount = this.vertexCount;
               model.faceCount = this.faceCount;
               model.textureFaceCount = this.textureFaceCount;
               model.vertexX = this.vertexX;
               model.vertexZ = this.vertexZ;
               model.faceA = this.faceA;
               model.faceB = this.faceB;
               model.faceC = this.faceC;
               model.faceColor = this.faceColor;
               model.faceSkin = this.faceSkin;
               model.facePriority = this.facePriority;
               model.faceType = this.faceType;
               model.faceAlpha = this.faceAlpha;
               model.faceTextureTriangle = this.faceTextureTriangle;
               model.faceTexture = this.faceTexture;
               model.defaultFaceType = this.defaultFaceType;
               model.textureTriA = this.textureTriA;
               model.textureTriB = this.textureTriB;
               model.textureTriC = this.textureTriC;
               model.vertexGroups = this.vertexGroups;
               model.faceGroups = this.faceGroups;
               model.faceLabels = this.faceLabels;
               model.vertexLabels = this.vertexLabels;
               model.hasPadding = this.hasPadding;
               model.vertexY = new int[model.vertexCount];
            } else {
               model = this;
            }

            int vertex;
            // Full ground following, by bilinear interpolation of the four surrounding tile
            // corners.
            if (clipHeight == 0) {
               for(vertex = 0; vertex < model.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  int rowHeight = tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7;
                  int nextRowHeight = tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7;
                  int groundHeight = rowHeight * (128 - fracZ) + nextRowHeight * fracZ >> 7;
                  model.vertexY[vertex] = this.vertexY[vertex] + groundHeight - y;
               }
            } else {
               for(vertex = 0; vertex < model.vertexCount; ++vertex) {
                  // Offset fades linearly from full at the origin's height to none at clipHeight;
                  // higher vertices are skipped.
                  int heightRatio = (-this.vertexY[vertex] << 16) / (height * 82885213);
                  if (heightRatio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int rowHeight = tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7;
                     int nextRowHeight = tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7;
                     int groundHeight = rowHeight * (128 - fracZ) + nextRowHeight * fracZ >> 7;
                     int offset = groundHeight - y;
                     model.vertexY[vertex] = this.vertexY[vertex] + offset * (clipHeight - heightRatio) / clipHeight;
                  }
               }
            }

            model.invalidateBounds();
            return model;
         }
      } else {
         return this;
      }
   }

   /**
    * Same steps as shadeOnTerrain, including the off-grid and flat-corner early returns that give
    * back this model.
    */
   public Model shadeOnTerrainScaled(int[][] tileHeights, int x, int y, int z, boolean copy, int clipHeight) {
      this.calculateBoundsCylinder();
      int minTileX = x - this.boundingRadius;
      int maxTileX = x + this.boundingRadius;
      int minTileZ = z - this.boundingRadius;
      int maxTileZ = z + this.boundingRadius;
      // Footprint in 128-unit tiles, with an extra tile of margin for the interpolation's +1
      // reads.
      if (minTileX >= 0 && maxTileX + 128 >> 7 < tileHeights.length && minTileZ >= 0 && maxTileZ + 128 >> 7 < tileHeights[0].length) {
         minTileX >>= 7;
         maxTileX = maxTileX + 127 >> 7;
         minTileZ >>= 7;
         maxTileZ = maxTileZ + 127 >> 7;
         // Flat-ground shortcut, judged from the four corner tiles only.
         if (tileHeights[minTileX][minTileZ] == y && tileHeights[maxTileX][minTileZ] == y && tileHeights[minTileX][maxTileZ] == y && tileHeights[maxTileX][maxTileZ] == y) {
            return this;
         } else {
            Model model;
            if (copy) {
               model = new Model();
               model.vertexCount = this.vertexCount;
               model.faceCount = this.faceCount;
               model.textureFaceCount = this.textureFaceCount;
               model.vertexX = this.vertexX;
               model.vertexZ = this.vertexZ;
               model.faceA = this.faceA;
               model.faceB = this.faceB;
               model.faceC = this.faceC;
               model.faceColor = this.faceColor;
               model.faceSkin = this.faceSkin;
               model.facePriority = this.facePriority;
               model.faceType = this.faceType;
               model.faceAlpha = this.faceAlpha;
               model.faceTextureTriangle = this.faceTextureTriangle;
               model.faceTexture = this.faceTexture;
               model.defaultFaceType = this.defaultFaceType;
               model.textureTriA = this.textureTriA;
               model.textureTriB = this.textureTriB;
               model.textureTriC = this.textureTriC;
               model.vertexGroups = this.vertexGroups;
               model.faceGroups = this.faceGroups;
               model.faceLabels = this.faceLabels;
               model.vertexLabels = this.vertexLabels;
               model.hasPadding = this.hasPadding;
               model.vertexY = new int[model.vertexCount];
            } else {
               model = this;
            }

            int vertex;
            // Full ground following, by bilinear interpolation of the four surrounding tile
            // corners.
            if (clipHeight == 0) {
               for(vertex = 0; vertex < model.vertexCount; ++vertex) {
                  int worldX = this.vertexX[vertex] + x;
                  int worldZ = this.vertexZ[vertex] + z;
                  int fracX = worldX & 127;
                  int fracZ = worldZ & 127;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  int rowHeight = tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7;
                  int nextRowHeight = tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7;
                  int groundHeight = rowHeight * (128 - fracZ) + nextRowHeight * fracZ >> 7;
                  model.vertexY[vertex] = this.vertexY[vertex] + groundHeight - y;
               }
            } else {
               for(vertex = 0; vertex < model.vertexCount; ++vertex) {
                  // Offset fades linearly from full at the origin's height to none at clipHeight;
                  // higher vertices are skipped.
                  int heightRatio = (-this.vertexY[vertex] << 16) / (height * 82885213);
                  if (heightRatio < clipHeight) {
                     int worldX = this.vertexX[vertex] + x;
                     int worldZ = this.vertexZ[vertex] + z;
                     int fracX = worldX & 127;
                     int fracZ = worldZ & 127;
                     int tileX = worldX >> 7;
                     int tileZ = worldZ >> 7;
                     int rowHeight = tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7;
                     int nextRowHeight = tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7;
                     int groundHeight = rowHeight * (128 - fracZ) + nextRowHeight * fracZ >> 7;
                     int offset = groundHeight - y;
                     model.vertexY[vertex] = this.vertexY[vertex] + offset * (clipHeight - heightRatio) / clipHeight;
                  }
               }
            }

            model.invalidateBounds();
            return model;
         }
      } else {
         return this;
      }
   }

   /**
    * Same box as computeBoundsBox. The early return keeps a box already computed since the last
    * invalidation, whatever angle it used.
    */
   void computeBoundsBox2(int angle) {
      if (this.extentX != -1) {
         return;
      }
      int cos = cosTable[angle];
      int sin = sinTable[angle];
      int maxX = 0;
      int minX = 0;
      int maxY = 0;
      int minY = 0;
      int maxZ = 0;
      int minZ = 0;
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedX = XRotation.rotatedX(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 47340625);
         int y = this.vertexY[vertex];
         int rotatedZ = ZRotation.rotatedZ(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 32768);
         if (rotatedX < minX) {
            minX = rotatedX;
         }
         if (rotatedX > maxX) {
            maxX = rotatedX;
         }
         if (y < minY) {
            minY = y;
         }
         if (y > maxY) {
            maxY = y;
         }
         if (rotatedZ < minZ) {
            minZ = rotatedZ;
         }
         if (rotatedZ > maxZ) {
            maxZ = rotatedZ;
         }
      }
      this.centerX = (maxX + minX) / 2;
      this.centerY = (maxY + minY) / 2;
      this.centerZ = (maxZ + minZ) / 2;
      this.extentX = (maxX - minX + 1) / 2;
      this.extentY = (maxY - minY + 1) / 2;
      this.extentZ = (maxZ - minZ + 1) / 2;
      // Minimum horizontal half-size of 32, with padding added afterwards.
      if (this.extentX < 32) {
         this.extentX = 32;
      }
      if (this.extentZ < 32) {
         this.extentZ = 32;
      }
      if (this.hasPadding) {
         this.extentX += 8;
         this.extentZ += 8;
      }
   }

   /**
    * Same box computation as computeBoundsBox, skipped when extentX is already set.
    */
   void computeBoundsBox3(int angle) {
      if (this.extentX != -1) {
         return;
      }
      int cos = cosTable[angle];
      int sin = sinTable[angle];
      int maxX = 0;
      int minX = 0;
      int maxY = 0;
      int minY = 0;
      int maxZ = 0;
      int minZ = 0;
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedX = XRotation.rotatedX(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 628201234);
         int y = this.vertexY[vertex];
         int rotatedZ = ZRotation.rotatedZ(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 32768);
         if (rotatedX < minX) {
            minX = rotatedX;
         }
         if (rotatedX > maxX) {
            maxX = rotatedX;
         }
         if (y < minY) {
            minY = y;
         }
         if (y > maxY) {
            maxY = y;
         }
         if (rotatedZ < minZ) {
            minZ = rotatedZ;
         }
         if (rotatedZ > maxZ) {
            maxZ = rotatedZ;
         }
      }
      this.centerX = (maxX + minX) / 2;
      this.centerY = (maxY + minY) / 2;
      this.centerZ = (maxZ + minZ) / 2;
      this.extentX = (maxX - minX + 1) / 2;
      this.extentY = (maxY - minY + 1) / 2;
      this.extentZ = (maxZ - minZ + 1) / 2;
      // Minimum horizontal half-size of 32, with padding added afterwards.
      if (this.extentX < 32) {
         this.extentX = 32;
      }
      if (this.extentZ < 32) {
         this.extentZ = 32;
      }
      if (this.hasPadding) {
         this.extentX += 8;
         this.extentZ += 8;
      }
   }

   /**
    * Same box computation as computeBoundsBox, skipped when extentX is already set.
    */
   void computeBoundsBox4(int angle) {
      if (this.extentX != -1) {
         return;
      }
      int cos = cosTable[angle];
      int sin = sinTable[angle];
      int maxX = 0;
      int minX = 0;
      int maxY = 0;
      int minY = 0;
      int maxZ = 0;
      int minZ = 0;
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedX = XRotation.rotatedX(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 1965968736);
         int y = this.vertexY[vertex];
         int rotatedZ = ZRotation.rotatedZ(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 32768);
         if (rotatedX < minX) {
            minX = rotatedX;
         }
         if (rotatedX > maxX) {
            maxX = rotatedX;
         }
         if (y < minY) {
            minY = y;
         }
         if (y > maxY) {
            maxY = y;
         }
         if (rotatedZ < minZ) {
            minZ = rotatedZ;
         }
         if (rotatedZ > maxZ) {
            maxZ = rotatedZ;
         }
      }
      this.centerX = (maxX + minX) / 2;
      this.centerY = (maxY + minY) / 2;
      this.centerZ = (maxZ + minZ) / 2;
      this.extentX = (maxX - minX + 1) / 2;
      this.extentY = (maxY - minY + 1) / 2;
      this.extentZ = (maxZ - minZ + 1) / 2;
      // Minimum horizontal half-size of 32, with padding added afterwards.
      if (this.extentX < 32) {
         this.extentX = 32;
      }
      if (this.extentZ < 32) {
         this.extentZ = 32;
      }
      if (this.hasPadding) {
         this.extentX += 8;
         this.extentZ += 8;
      }
   }

   /**
    * Same box computation as computeBoundsBox, skipped when extentX is already set.
    */
   void computeBoundsBox5(int angle) {
      if (this.extentX != -1) {
         return;
      }
      int cos = cosTable[angle];
      int sin = sinTable[angle];
      int maxX = 0;
      int minX = 0;
      int maxY = 0;
      int minY = 0;
      int maxZ = 0;
      int minZ = 0;
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedX = XRotation.rotatedX(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 534221039);
         int y = this.vertexY[vertex];
         int rotatedZ = ZRotation.rotatedZ(this.vertexX[vertex], this.vertexZ[vertex], cos, sin, 32768);
         if (rotatedX < minX) {
            minX = rotatedX;
         }
         if (rotatedX > maxX) {
            maxX = rotatedX;
         }
         if (y < minY) {
            minY = y;
         }
         if (y > maxY) {
            maxY = y;
         }
         if (rotatedZ < minZ) {
            minZ = rotatedZ;
         }
         if (rotatedZ > maxZ) {
            maxZ = rotatedZ;
         }
      }
      this.centerX = (maxX + minX) / 2;
      this.centerY = (maxY + minY) / 2;
      this.centerZ = (maxZ + minZ) / 2;
      this.extentX = (maxX - minX + 1) / 2;
      this.extentY = (maxY - minY + 1) / 2;
      this.extentZ = (maxZ - minZ + 1) / 2;
      // Minimum horizontal half-size of 32, with padding added afterwards.
      if (this.extentX < 32) {
         this.extentX = 32;
      }
      if (this.extentZ < 32) {
         this.extentZ = 32;
      }
      if (this.hasPadding) {
         this.extentX += 8;
         this.extentZ += 8;
      }
   }

   // The inherited height is kept in encoded form; the multipliers convert to and from it.
   public void calculateBoundsCylinder() {
      // Returns early only when cylinder bounds are current. Sphere bounds (state 2) are
      // overwritten, because they leave boundingRadius holding a 3D radius.
      if (this.boundsState == 1) {
         return;
      }
      this.boundsState = 1;
      int vertex = 0;
      // Height is reset through the inherited field in its encoded form, and the loop keeps it as
      // the largest -y seen. It starts from 0, so a model lying wholly below its origin gets
      // height 0.
      height = 0;
      this.maxVertexY = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int negatedY = -y;
         if (negatedY > height * 82885213) {
            height = negatedY * 839641589;
         }
         if (y > this.maxVertexY) {
            this.maxVertexY = y;
         }
         // Squared horizontal distance from the vertical axis. boundingRadius holds the largest
         // square until the root is taken after the loop.
         int distanceSquared = x * x + z * z;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      // Adding 0.99 before truncating rounds up unless the root is within 0.01 of an integer. For
      // example, a square of 50 gives 7.07 + 0.99, truncated to 8, so the radius covers every
      // vertex.
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      // Reaches from the origin to the top rim. For example, radius 30 and height 40 give sqrt(900
      // + 1600) = 50, and 50.99 truncates to 50.
      this.boundingCylinderRadius = (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + height * 82885213 * (height * 82885213)) + 0.99);
      // Adds the reach to the bottom rim. With the numbers above and maxVertexY 0, that adds 30,
      // giving 80.
      this.boundingSphereRadius = this.boundingCylinderRadius + (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + this.maxVertexY * this.maxVertexY) + 0.99);
   }

   /**
    * Same computation as calculateBoundsCylinder: horizontal radius, height and maxVertexY, then
    * the derived cylinder and sphere radii.
    */
   public void calculateBoundsCylinder2() {
      if (this.boundsState == 1) {
         return;
      }
      this.boundsState = 1;
      int vertex = 0;
      height = 0;
      this.maxVertexY = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int negatedY = -y;
         // Keeps the largest -y in the inherited encoded height.
         if (negatedY > height * 82885213) {
            height = negatedY * 839641589;
         }
         if (y > this.maxVertexY) {
            this.maxVertexY = y;
         }
         int distanceSquared = x * x + z * z;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      // The 0.99 rounds the root up except at near-integer values.
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + height * 82885213 * (height * 82885213)) + 0.99);
      this.boundingSphereRadius = this.boundingCylinderRadius + (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + this.maxVertexY * this.maxVertexY) + 0.99);
   }

   /**
    * Same computation as calculateBoundsCylinder, skipped when cylinder bounds are current.
    */
   public void calculateBoundsCylinder3() {
      if (this.boundsState == 1) {
         return;
      }
      this.boundsState = 1;
      int vertex = 0;
      height = 0;
      this.maxVertexY = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int negatedY = -y;
         if (negatedY > height * 82885213) {
            height = negatedY * 839641589;
         }
         if (y > this.maxVertexY) {
            this.maxVertexY = y;
         }
         int distanceSquared = x * x + z * z;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      // The 0.99 rounds the root up except at near-integer values.
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + height * 82885213 * (height * 82885213)) + 0.99);
      this.boundingSphereRadius = this.boundingCylinderRadius + (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + this.maxVertexY * this.maxVertexY) + 0.99);
   }

   /**
    * Same computation as calculateBoundsCylinder, skipped when cylinder bounds are current.
    */
   public void calculateBoundsCylinder4() {
      if (this.boundsState == 1) {
         return;
      }
      this.boundsState = 1;
      int vertex = 0;
      height = 0;
      this.maxVertexY = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int negatedY = -y;
         if (negatedY > height * 82885213) {
            height = negatedY * 839641589;
         }
         if (y > this.maxVertexY) {
            this.maxVertexY = y;
         }
         int distanceSquared = x * x + z * z;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      // The 0.99 rounds the root up except at near-integer values.
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + height * 82885213 * (height * 82885213)) + 0.99);
      this.boundingSphereRadius = this.boundingCylinderRadius + (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + this.maxVertexY * this.maxVertexY) + 0.99);
   }

   /**
    * Same computation as calculateBoundsCylinder, skipped when cylinder bounds are current.
    */
   public void calculateBoundsCylinder5() {
      if (this.boundsState == 1) {
         return;
      }
      this.boundsState = 1;
      int vertex = 0;
      height = 0;
      this.maxVertexY = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int negatedY = -y;
         if (negatedY > height * 82885213) {
            height = negatedY * 839641589;
         }
         if (y > this.maxVertexY) {
            this.maxVertexY = y;
         }
         int distanceSquared = x * x + z * z;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      // The 0.99 rounds the root up except at near-integer values.
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + height * 82885213 * (height * 82885213)) + 0.99);
      this.boundingSphereRadius = this.boundingCylinderRadius + (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + this.maxVertexY * this.maxVertexY) + 0.99);
   }

   /**
    * Same computation as calculateBoundsCylinder, skipped when cylinder bounds are current.
    */
   public void calculateBoundsCylinder6() {
      if (this.boundsState == 1) {
         return;
      }
      this.boundsState = 1;
      int vertex = 0;
      height = 0;
      this.maxVertexY = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int negatedY = -y;
         if (negatedY > height * 82885213) {
            height = negatedY * 839641589;
         }
         if (y > this.maxVertexY) {
            this.maxVertexY = y;
         }
         int distanceSquared = x * x + z * z;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      // The 0.99 rounds the root up except at near-integer values.
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + height * 82885213 * (height * 82885213)) + 0.99);
      this.boundingSphereRadius = this.boundingCylinderRadius + (int)(Math.sqrt(this.boundingRadius * this.boundingRadius + this.maxVertexY * this.maxVertexY) + 0.99);
   }

   /**
    * Replaces any cylinder bounds with a sphere about the origin. The largest 3D distance, rounded
    * up as in the cylinder case, becomes both the radius and the cylinder radius, and twice it the
    * sphere radius: radius 40 gives 80. Height and maxVertexY are left as they were.
    */
   void calculateBoundingSphere() {
      if (this.boundsState == 2) {
         return;
      }
      this.boundsState = 2;
      int vertex = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int distanceSquared = x * x + z * z + y * y;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = this.boundingRadius;
      this.boundingSphereRadius = this.boundingRadius + this.boundingRadius;
   }

   /**
    * Same sphere computation as calculateBoundingSphere, skipped when state 2 is current.
    */
   void calculateBoundingSphere2() {
      if (this.boundsState == 2) {
         return;
      }
      this.boundsState = 2;
      int vertex = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int distanceSquared = x * x + z * z + y * y;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = this.boundingRadius;
      this.boundingSphereRadius = this.boundingRadius + this.boundingRadius;
   }

   /**
    * Same sphere computation as calculateBoundingSphere, skipped when state 2 is current.
    */
   void calculateBoundingSphere3() {
      if (this.boundsState == 2) {
         return;
      }
      this.boundsState = 2;
      int vertex = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int distanceSquared = x * x + z * z + y * y;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = this.boundingRadius;
      this.boundingSphereRadius = this.boundingRadius + this.boundingRadius;
   }

   /**
    * Same sphere computation as calculateBoundingSphere, skipped when state 2 is current.
    */
   void calculateBoundingSphere4() {
      if (this.boundsState == 2) {
         return;
      }
      this.boundsState = 2;
      int vertex = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int distanceSquared = x * x + z * z + y * y;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = this.boundingRadius;
      this.boundingSphereRadius = this.boundingRadius + this.boundingRadius;
   }

   /**
    * Same sphere computation as calculateBoundingSphere, skipped when state 2 is current.
    */
   void calculateBoundingSphere5() {
      if (this.boundsState == 2) {
         return;
      }
      this.boundsState = 2;
      int vertex = 0;
      this.boundingRadius = 0;
      for(; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         int y = this.vertexY[vertex];
         int z = this.vertexZ[vertex];
         int distanceSquared = x * x + z * z + y * y;
         if (distanceSquared > this.boundingRadius) {
            this.boundingRadius = distanceSquared;
         }
      }
      this.boundingRadius = (int)(Math.sqrt(this.boundingRadius) + 0.99);
      this.boundingCylinderRadius = this.boundingRadius;
      this.boundingSphereRadius = this.boundingRadius + this.boundingRadius;
   }

   /**
    * Always the horizontal radius. If sphere bounds were current, they are replaced by cylinder
    * bounds first.
    */
   public int getBoundingRadius() {
      this.calculateBoundsCylinder();
      return this.boundingRadius;
   }

   /**
    * Same as getBoundingRadius: it makes cylinder bounds current, then returns the horizontal
    * radius.
    */
   public int getBoundingRadius2() {
      this.calculateBoundsCylinder();
      return this.boundingRadius;
   }

   /**
    * Same as getBoundingRadius: it makes cylinder bounds current, then returns the horizontal
    * radius.
    */
   public int getBoundingRadius3() {
      this.calculateBoundsCylinder();
      return this.boundingRadius;
   }

   /**
    * Same as getBoundingRadius: it makes cylinder bounds current, then returns the horizontal
    * radius.
    */
   public int getBoundingRadius4() {
      this.calculateBoundsCylinder();
      return this.boundingRadius;
   }

   /**
    * Called after every change to vertex positions. It clears the cylinder or sphere state and the
    * box, and it is the only variant that also sets dirty, so the native renderer resends the
    * geometry.
    */
   void invalidateBounds() {
      this.dirty = true;
      this.boundsState = 0;
      this.extentX = -1;
      this.boundsValid = true;
   }

   /**
    * Clears the cached bounds like invalidateBounds but leaves dirty as it is, so the native copy
    * is not flagged for resending.
    */
   void invalidateBounds2() {
      this.boundsState = 0;
      this.extentX = -1;
      this.boundsValid = true;
   }

   /**
    * Clears the bounds state and box; dirty is left unchanged.
    */
   void invalidateBounds3() {
      this.boundsState = 0;
      this.extentX = -1;
      this.boundsValid = true;
   }

   /**
    * Clears the bounds state and box; dirty is left unchanged.
    */
   void invalidateBounds4() {
      this.boundsState = 0;
      this.extentX = -1;
      this.boundsValid = true;
   }

   /**
    * Clears the bounds state and box; dirty is left unchanged.
    */
   void invalidateBounds5() {
      this.boundsState = 0;
      this.extentX = -1;
      this.boundsValid = true;
   }

   /**
    * Applies one frame's transforms to the vertices in frame order. Without vertex groups, or with
    * frameId -1, nothing changes and the bounds stay valid. The pivot starts at the origin, so
    * rotations and scales before any type 0 step pivot there.
    */
   public void animate(AnimationFrameSet frames, int frameId) {
      if (this.vertexGroups == null) {
         return;
      }
      if (frameId == -1) {
         return;
      }
      FrameIndexReader frame = frames.frames[frameId];
      FrameSetDefinition skeleton = frame.skeleton;
      int index = 0;
      tempCenterX = 0;
      tempCenterY = 0;
      tempCenterZ = 0;
      // Scans for an alpha (type 5) transform; the position found is not used.
      for(int scan = 0; scan < frame.transformCount && skeleton.transformTypes[frame.transformGroups[scan]] != 5; ++scan) {
      }
      for(; index < frame.transformCount; ++index) {
         int group = frame.transformGroups[index];
         // Each step names a skeleton group; the group's type and labels, together with this
         // step's deltas, decide what transform does.
         this.transform(skeleton.transformTypes[group], skeleton.labels[group], frame.deltaX[index], frame.deltaY[index], frame.deltaZ[index]);
      }
      // Vertices moved, so cached bounds are cleared and the native copy is marked dirty.
      this.invalidateBounds();
   }

   /**
    * Same as animate: the frame's steps are applied in order from a pivot at the origin, and it
    * does nothing for a model without groups or for frame -1.
    */
   public void animate2(AnimationFrameSet frames, int frameId) {
      if (this.vertexGroups == null) {
         return;
      }
      if (frameId == -1) {
         return;
      }
      // No range check: frameId must index frames.frames.
      FrameIndexReader frame = frames.frames[frameId];
      FrameSetDefinition skeleton = frame.skeleton;
      int index = 0;
      tempCenterX = 0;
      tempCenterY = 0;
      tempCenterZ = 0;
      for(int scan = 0; scan < frame.transformCount && skeleton.transformTypes[frame.transformGroups[scan]] != 5; ++scan) {
      }
      // Steps are applied in frame order, because type 0 steps set the pivot for the steps after
      // them.
      for(; index < frame.transformCount; ++index) {
         int group = frame.transformGroups[index];
         this.transform(skeleton.transformTypes[group], skeleton.labels[group], frame.deltaX[index], frame.deltaY[index], frame.deltaZ[index]);
      }
      this.invalidateBounds();
   }

   /**
    * Same as animate: the frame's steps are applied in order from a pivot at the origin, and it
    * does nothing for a model without groups or for frame -1.
    */
   public void animate3(AnimationFrameSet frames, int frameId) {
      if (this.vertexGroups == null) {
         return;
      }
      if (frameId == -1) {
         return;
      }
      FrameIndexReader frame = frames.frames[frameId];
      FrameSetDefinition skeleton = frame.skeleton;
      int index = 0;
      tempCenterX = 0;
      tempCenterY = 0;
      tempCenterZ = 0;
      // Scans for an alpha (type 5) step; the position found is not used.
      for(int scan = 0; scan < frame.transformCount && skeleton.transformTypes[frame.transformGroups[scan]] != 5; ++scan) {
      }
      // Steps are applied in frame order, because type 0 steps set the pivot for the steps after
      // them.
      for(; index < frame.transformCount; ++index) {
         int group = frame.transformGroups[index];
         this.transform(skeleton.transformTypes[group], skeleton.labels[group], frame.deltaX[index], frame.deltaY[index], frame.deltaZ[index]);
      }
      this.invalidateBounds();
   }

   // Applies the primary frame outside the interleaved groups and the secondary frame inside them.
   public void animateInterleaved(AnimationFrameSet primaryFrames, int primaryFrameId, AnimationFrameSet secondaryFrames, int secondaryFrameId, int[] interleaveGroups) {
      if (primaryFrameId == -1) {
         return;
      }
      // Without a group list or a secondary frame, this falls back to animate with the primary
      // frame alone. Unlike animate, the interleaved path runs without checking vertexGroups.
      if (interleaveGroups != null && secondaryFrameId != -1) {
         FrameIndexReader primary = primaryFrames.frames[primaryFrameId];
         FrameIndexReader secondary = secondaryFrames.frames[secondaryFrameId];
         FrameSetDefinition skeleton = primary.skeleton;
         int secondaryIndex = 0;
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         // interleaveGroups is walked with a cursor as the frame's group ids rise, so both the
         // list and each frame's groups must be ascending. The list's last entry must be at least
         // the largest group id, or the cursor runs past its end. For example, with list {3, 7},
         // group 5 moves the cursor to 7, and 5 is not 7, so the primary frame moves group 5.
         int nextGroup = interleaveGroups[0];
         int secondaryPosition = 1;
         int primaryPosition = 1;
         for(int primaryIndex = 0; primaryIndex < primary.transformCount; ++primaryIndex) {
            int group = primary.transformGroups[primaryIndex];
            while (group > nextGroup) {
               nextGroup = interleaveGroups[primaryPosition];
               ++primaryPosition;
            }
            // Type 0 steps run in both passes even for listed groups, so each pass has the pivots
            // its rotations and scales need.
            if (group != nextGroup || skeleton.transformTypes[group] == 0) {
               this.transform(skeleton.transformTypes[group], skeleton.labels[group], primary.deltaX[primaryIndex], primary.deltaY[primaryIndex], primary.deltaZ[primaryIndex]);
            }
         }
         // The pivot is reset so the secondary frame does not rotate around a pivot left by the
         // primary frame.
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         int nextSecondaryGroup = interleaveGroups[0];
         for(; secondaryIndex < secondary.transformCount; ++secondaryIndex) {
            int group = secondary.transformGroups[secondaryIndex];
            while (group > nextSecondaryGroup) {
               nextSecondaryGroup = interleaveGroups[secondaryPosition];
               ++secondaryPosition;
            }
            // The secondary frame moves only the listed groups, plus every type 0 step for its
            // pivots. With list {3, 7}, its group 7 is applied and its group 5 is not.
            if (group == nextSecondaryGroup || skeleton.transformTypes[group] == 0) {
               this.transform(skeleton.transformTypes[group], skeleton.labels[group], secondary.deltaX[secondaryIndex], secondary.deltaY[secondaryIndex], secondary.deltaZ[secondaryIndex]);
            }
         }
         // One invalidation covers both passes.
         this.invalidateBounds();
         return;
      }
      this.animate(primaryFrames, primaryFrameId);
   }

   /**
    * Same as animateInterleaved: the primary frame drives the groups not in interleaveGroups and
    * the secondary frame the listed ones, with pivot steps run in both passes.
    */
   public void animateInterleaved2(AnimationFrameSet primaryFrames, int primaryFrameId, AnimationFrameSet secondaryFrames, int secondaryFrameId, int[] interleaveGroups) {
      if (primaryFrameId == -1) {
         return;
      }
      if (interleaveGroups != null && secondaryFrameId != -1) {
         FrameIndexReader primary = primaryFrames.frames[primaryFrameId];
         FrameIndexReader secondary = secondaryFrames.frames[secondaryFrameId];
         FrameSetDefinition skeleton = primary.skeleton;
         int secondaryIndex = 0;
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         // Cursor into the ascending group list; the list's last entry must be at least the
         // largest group id either frame uses.
         int nextGroup = interleaveGroups[0];
         int secondaryPosition = 1;
         int primaryPosition = 1;
         for(int primaryIndex = 0; primaryIndex < primary.transformCount; ++primaryIndex) {
            int group = primary.transformGroups[primaryIndex];
            while (group > nextGroup) {
               nextGroup = interleaveGroups[primaryPosition];
               ++primaryPosition;
            }
            // Primary steps are skipped for listed groups, except pivot (type 0) steps.
            if (group != nextGroup || skeleton.transformTypes[group] == 0) {
               this.transform(skeleton.transformTypes[group], skeleton.labels[group], primary.deltaX[primaryIndex], primary.deltaY[primaryIndex], primary.deltaZ[primaryIndex]);
            }
         }
         // Fresh pivot for the secondary pass.
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         int nextSecondaryGroup = interleaveGroups[0];
         for(; secondaryIndex < secondary.transformCount; ++secondaryIndex) {
            int group = secondary.transformGroups[secondaryIndex];
            while (group > nextSecondaryGroup) {
               nextSecondaryGroup = interleaveGroups[secondaryPosition];
               ++secondaryPosition;
            }
            // Secondary steps apply only to listed groups, plus pivot steps.
            if (group == nextSecondaryGroup || skeleton.transformTypes[group] == 0) {
               this.transform(skeleton.transformTypes[group], skeleton.labels[group], secondary.deltaX[secondaryIndex], secondary.deltaY[secondaryIndex], secondary.deltaZ[secondaryIndex]);
            }
         }
         this.invalidateBounds();
         return;
      }
      this.animate(primaryFrames, primaryFrameId);
   }

   // Types: 0 sets the pivot, 1 translates, 2 rotates around the pivot, 3 scales around the pivot, 5 shifts face alpha.
   void transform(int type, int[] labels, int dx, int dy, int dz) {
      // Labels at or above the group count are skipped in every type. A vertex found in several
      // labelled groups is transformed once per group. Types other than those listed do nothing.
      int labelCount = labels.length;
      if (type == 0) {
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         // The pivot is the mean of all labelled vertices plus (dx, dy, dz), with integer division
         // truncating toward zero. For example, x values 10 and 21 give 31 / 2 = 15, plus dx. With
         // no vertices found, the pivot is just the delta.
         int counted = 0;
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  tempCenterX += this.vertexX[vertex];
                  tempCenterY += this.vertexY[vertex];
                  tempCenterZ += this.vertexZ[vertex];
                  ++counted;
               }
            }
         }
         if (counted > 0) {
            tempCenterX = tempCenterX / counted + dx;
            tempCenterY = tempCenterY / counted + dy;
            tempCenterZ = tempCenterZ / counted + dz;
         } else {
            tempCenterX = dx;
            tempCenterY = dy;
            tempCenterZ = dz;
         }
         return;
      }
      // Moves every labelled vertex by the delta; the pivot is not used.
      if (type == 1) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] += dx;
                  this.vertexY[vertex] += dy;
                  this.vertexZ[vertex] += dz;
               }
            }
         }
         return;
      }
      if (type == 2) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // Each delta keeps its low 8 bits times 8, mapping 256 steps onto the 2048-entry
                  // tables. For example, 64 becomes 512, a quarter turn. The turns are applied in
                  // the order roll (x-y plane), pitch (y-z plane), then yaw (x-z plane), each in
                  // fixed point shifted down by 16, and any zero angle is skipped.
                  int pitch = (dx & 0xff) * 8;
                  int yaw = (dy & 0xff) * 8;
                  int roll = (dz & 0xff) * 8;
                  if (roll != 0) {
                     int sin = sinTable[roll];
                     int cos = cosTable[roll];
                     int rotated = this.vertexY[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexY[vertex] = this.vertexY[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  if (pitch != 0) {
                     int sin = sinTable[pitch];
                     int cos = cosTable[pitch];
                     int rotated = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
                     this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
                     this.vertexY[vertex] = rotated;
                  }
                  if (yaw != 0) {
                     int sin = sinTable[yaw];
                     int cos = cosTable[yaw];
                     int rotated = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  // Moving the vertex back out from the pivot completes the rotation about that
                  // pivot.
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      // Scales offsets from the pivot in 1/128 units: 128 leaves a vertex in place, 256 doubles
      // its distance from the pivot, and 0 collapses it onto the pivot.
      if (type == 3) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  this.vertexX[vertex] = this.vertexX[vertex] * dx / 128;
                  this.vertexY[vertex] = this.vertexY[vertex] * dy / 128;
                  this.vertexZ[vertex] = this.vertexZ[vertex] * dz / 128;
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      // Shifts the alpha of the labelled faces by dx * 8 and clamps it to 0 to 255. For example,
      // alpha 200 with dx 10 gives 280, stored as 255. It does nothing unless the model has both
      // face groups and alpha.
      if (type == 5) {
         if (this.faceGroups != null && this.faceAlpha != null) {
            for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
               int label = labels[labelIndex];
               if (label < this.faceGroups.length) {
                  int[] group = this.faceGroups[label];
                  for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                     int face = group[groupIndex];
                     int alpha = (this.faceAlpha[face] & 0xff) + dx * 8;
                     if (alpha < 0) {
                        alpha = 0;
                     } else if (alpha > 255) {
                        alpha = 255;
                     }
                     this.faceAlpha[face] = (byte) alpha;
                  }
               }
            }
         }
         return;
      }
   }

   /**
    * Same transform steps as transform, selected by type: 0 sets the pivot, 1 translates, 2
    * rotates, 3 scales, and 5 shifts alpha.
    */
   void transform2(int type, int[] labels, int dx, int dy, int dz) {
      int labelCount = labels.length;
      if (type == 0) {
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         // Mean of the labelled vertices plus the delta, or just the delta if none are found.
         int counted = 0;
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  tempCenterX += this.vertexX[vertex];
                  tempCenterY += this.vertexY[vertex];
                  tempCenterZ += this.vertexZ[vertex];
                  ++counted;
               }
            }
         }
         if (counted > 0) {
            tempCenterX = tempCenterX / counted + dx;
            tempCenterY = tempCenterY / counted + dy;
            tempCenterZ = tempCenterZ / counted + dz;
         } else {
            tempCenterX = dx;
            tempCenterY = dy;
            tempCenterZ = dz;
         }
         return;
      }
      if (type == 1) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] += dx;
                  this.vertexY[vertex] += dy;
                  this.vertexZ[vertex] += dz;
               }
            }
         }
         return;
      }
      if (type == 2) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // Low 8 bits times 8, turned as roll, then pitch, then yaw about the pivot.
                  int pitch = (dx & 0xff) * 8;
                  int yaw = (dy & 0xff) * 8;
                  int roll = (dz & 0xff) * 8;
                  if (roll != 0) {
                     int sin = sinTable[roll];
                     int cos = cosTable[roll];
                     int rotated = this.vertexY[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexY[vertex] = this.vertexY[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  if (pitch != 0) {
                     int sin = sinTable[pitch];
                     int cos = cosTable[pitch];
                     int rotated = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
                     this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
                     this.vertexY[vertex] = rotated;
                  }
                  if (yaw != 0) {
                     int sin = sinTable[yaw];
                     int cos = cosTable[yaw];
                     int rotated = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      if (type == 3) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // 1/128 scale around the pivot.
                  this.vertexX[vertex] = this.vertexX[vertex] * dx / 128;
                  this.vertexY[vertex] = this.vertexY[vertex] * dy / 128;
                  this.vertexZ[vertex] = this.vertexZ[vertex] * dz / 128;
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      if (type == 5) {
         if (this.faceGroups != null && this.faceAlpha != null) {
            for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
               int label = labels[labelIndex];
               if (label < this.faceGroups.length) {
                  int[] group = this.faceGroups[label];
                  for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                     int face = group[groupIndex];
                     // Alpha moves by dx * 8, clamped to 0 to 255.
                     int alpha = (this.faceAlpha[face] & 0xff) + dx * 8;
                     if (alpha < 0) {
                        alpha = 0;
                     } else if (alpha > 255) {
                        alpha = 255;
                     }
                     this.faceAlpha[face] = (byte) alpha;
                  }
               }
            }
         }
         return;
      }
   }

   /**
    * Same transform steps as transform, selected by type: 0 sets the pivot, 1 translates, 2
    * rotates, 3 scales, and 5 shifts alpha.
    */
   void transform3(int type, int[] labels, int dx, int dy, int dz) {
      int labelCount = labels.length;
      if (type == 0) {
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         // Mean of the labelled vertices plus the delta, or just the delta if none are found.
         int counted = 0;
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  tempCenterX += this.vertexX[vertex];
                  tempCenterY += this.vertexY[vertex];
                  tempCenterZ += this.vertexZ[vertex];
                  ++counted;
               }
            }
         }
         if (counted > 0) {
            tempCenterX = tempCenterX / counted + dx;
            tempCenterY = tempCenterY / counted + dy;
            tempCenterZ = tempCenterZ / counted + dz;
         } else {
            tempCenterX = dx;
            tempCenterY = dy;
            tempCenterZ = dz;
         }
         return;
      }
      if (type == 1) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] += dx;
                  this.vertexY[vertex] += dy;
                  this.vertexZ[vertex] += dz;
               }
            }
         }
         return;
      }
      if (type == 2) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // Low 8 bits times 8, turned as roll, then pitch, then yaw about the pivot.
                  int pitch = (dx & 0xff) * 8;
                  int yaw = (dy & 0xff) * 8;
                  int roll = (dz & 0xff) * 8;
                  if (roll != 0) {
                     int sin = sinTable[roll];
                     int cos = cosTable[roll];
                     int rotated = this.vertexY[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexY[vertex] = this.vertexY[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  if (pitch != 0) {
                     int sin = sinTable[pitch];
                     int cos = cosTable[pitch];
                     int rotated = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
                     this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
                     this.vertexY[vertex] = rotated;
                  }
                  if (yaw != 0) {
                     int sin = sinTable[yaw];
                     int cos = cosTable[yaw];
                     int rotated = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      if (type == 3) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // 1/128 scale around the pivot.
                  this.vertexX[vertex] = this.vertexX[vertex] * dx / 128;
                  this.vertexY[vertex] = this.vertexY[vertex] * dy / 128;
                  this.vertexZ[vertex] = this.vertexZ[vertex] * dz / 128;
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      if (type == 5) {
         if (this.faceGroups != null && this.faceAlpha != null) {
            for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
               int label = labels[labelIndex];
               if (label < this.faceGroups.length) {
                  int[] group = this.faceGroups[label];
                  for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                     int face = group[groupIndex];
                     // Alpha moves by dx * 8, clamped to 0 to 255.
                     int alpha = (this.faceAlpha[face] & 0xff) + dx * 8;
                     if (alpha < 0) {
                        alpha = 0;
                     } else if (alpha > 255) {
                        alpha = 255;
                     }
                     this.faceAlpha[face] = (byte) alpha;
                  }
               }
            }
         }
         return;
      }
   }

   /**
    * Same transform steps as transform, selected by type: 0 sets the pivot, 1 translates, 2
    * rotates, 3 scales, and 5 shifts alpha.
    */
   void transform4(int type, int[] labels, int dx, int dy, int dz) {
      int labelCount = labels.length;
      if (type == 0) {
         tempCenterX = 0;
         tempCenterY = 0;
         tempCenterZ = 0;
         // Mean of the labelled vertices plus the delta, or just the delta if none are found.
         int counted = 0;
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  tempCenterX += this.vertexX[vertex];
                  tempCenterY += this.vertexY[vertex];
                  tempCenterZ += this.vertexZ[vertex];
                  ++counted;
               }
            }
         }
         if (counted > 0) {
            tempCenterX = tempCenterX / counted + dx;
            tempCenterY = tempCenterY / counted + dy;
            tempCenterZ = tempCenterZ / counted + dz;
         } else {
            tempCenterX = dx;
            tempCenterY = dy;
            tempCenterZ = dz;
         }
         return;
      }
      if (type == 1) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] += dx;
                  this.vertexY[vertex] += dy;
                  this.vertexZ[vertex] += dz;
               }
            }
         }
         return;
      }
      if (type == 2) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // Low 8 bits times 8, turned as roll, then pitch, then yaw about the pivot.
                  int pitch = (dx & 0xff) * 8;
                  int yaw = (dy & 0xff) * 8;
                  int roll = (dz & 0xff) * 8;
                  if (roll != 0) {
                     int sin = sinTable[roll];
                     int cos = cosTable[roll];
                     int rotated = this.vertexY[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexY[vertex] = this.vertexY[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  if (pitch != 0) {
                     int sin = sinTable[pitch];
                     int cos = cosTable[pitch];
                     int rotated = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
                     this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
                     this.vertexY[vertex] = rotated;
                  }
                  if (yaw != 0) {
                     int sin = sinTable[yaw];
                     int cos = cosTable[yaw];
                     int rotated = this.vertexZ[vertex] * sin + this.vertexX[vertex] * cos >> 16;
                     this.vertexZ[vertex] = this.vertexZ[vertex] * cos - this.vertexX[vertex] * sin >> 16;
                     this.vertexX[vertex] = rotated;
                  }
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      if (type == 3) {
         for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
            int label = labels[labelIndex];
            if (label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];
               for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                  int vertex = group[groupIndex];
                  this.vertexX[vertex] -= tempCenterX;
                  this.vertexY[vertex] -= tempCenterY;
                  this.vertexZ[vertex] -= tempCenterZ;
                  // 1/128 scale around the pivot.
                  this.vertexX[vertex] = this.vertexX[vertex] * dx / 128;
                  this.vertexY[vertex] = this.vertexY[vertex] * dy / 128;
                  this.vertexZ[vertex] = this.vertexZ[vertex] * dz / 128;
                  this.vertexX[vertex] += tempCenterX;
                  this.vertexY[vertex] += tempCenterY;
                  this.vertexZ[vertex] += tempCenterZ;
               }
            }
         }
         return;
      }
      if (type == 5) {
         if (this.faceGroups != null && this.faceAlpha != null) {
            for(int labelIndex = 0; labelIndex < labelCount; ++labelIndex) {
               int label = labels[labelIndex];
               if (label < this.faceGroups.length) {
                  int[] group = this.faceGroups[label];
                  for(int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
                     int face = group[groupIndex];
                     // Alpha moves by dx * 8, clamped to 0 to 255.
                     int alpha = (this.faceAlpha[face] & 0xff) + dx * 8;
                     if (alpha < 0) {
                        alpha = 0;
                     } else if (alpha > 255) {
                        alpha = 255;
                     }
                     this.faceAlpha[face] = (byte) alpha;
                  }
               }
            }
         }
         return;
      }
   }

   /**
    * Exact quarter turn without the tables: (x, z) becomes (z, -x), so (10, 3) becomes (3, -10). Y
    * is unchanged.
    */
   public void rotateQuarter() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         this.vertexX[vertex] = this.vertexZ[vertex];
         this.vertexZ[vertex] = -x;
      }
      this.invalidateBounds();
   }

   /**
    * Same exact quarter turn as rotateQuarter: (x, z) becomes (z, -x).
    */
   public void rotateQuarter2() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         this.vertexX[vertex] = this.vertexZ[vertex];
         this.vertexZ[vertex] = -x;
      }
      this.invalidateBounds();
   }

   /**
    * Same exact quarter turn as rotateQuarter: (x, z) becomes (z, -x).
    */
   public void rotateQuarter3() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         this.vertexX[vertex] = this.vertexZ[vertex];
         this.vertexZ[vertex] = -x;
      }
      this.invalidateBounds();
   }

   /**
    * Half turn about the vertical axis: (x, z) becomes (-x, -z).
    */
   public void rotateHalf() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = -this.vertexX[vertex];
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }
      this.invalidateBounds();
   }

   /**
    * Reverses rotateQuarter: (x, z) becomes (-z, x), so (10, 3) becomes (-3, 10), and a quarter
    * turn followed by this one restores the model exactly.
    */
   public void rotateThreeQuarter() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int z = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -z;
      }
      this.invalidateBounds();
   }

   /**
    * Same three-quarter turn as rotateThreeQuarter: (x, z) becomes (-z, x).
    */
   public void rotateThreeQuarter2() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int z = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -z;
      }
      this.invalidateBounds();
   }

   /**
    * Same three-quarter turn as rotateThreeQuarter: (x, z) becomes (-z, x).
    */
   public void rotateThreeQuarter3() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int z = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -z;
      }
      this.invalidateBounds();
   }

   /**
    * Same three-quarter turn as rotateThreeQuarter: (x, z) becomes (-z, x).
    */
   public void rotateThreeQuarter4() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int z = this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = -z;
      }
      this.invalidateBounds();
   }

   /**
    * Turns every vertex in the y-z plane by the table entry at angle, in fixed point shifted down
    * by 16. angle must index the tables. The old y is kept until z has been computed from it.
    */
   public void rotateX(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedY = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
         this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
         this.vertexY[vertex] = rotatedY;
      }
      this.invalidateBounds();
   }

   /**
    * Same y-z plane turn as rotateX.
    */
   public void rotateX2(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedY = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
         this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
         this.vertexY[vertex] = rotatedY;
      }
      this.invalidateBounds();
   }

   /**
    * Same y-z plane turn as rotateX.
    */
   public void rotateX3(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedY = this.vertexY[vertex] * cos - this.vertexZ[vertex] * sin >> 16;
         this.vertexZ[vertex] = this.vertexY[vertex] * sin + this.vertexZ[vertex] * cos >> 16;
         this.vertexY[vertex] = rotatedY;
      }
      this.invalidateBounds();
   }

   /**
    * Moves every vertex by the same offset; the cached bounds are cleared because they are
    * measured from the origin.
    */
   public void translate(int dx, int dy, int dz) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += dx;
         this.vertexY[vertex] += dy;
         this.vertexZ[vertex] += dz;
      }
      this.invalidateBounds();
   }

   /**
    * Same offset of every vertex as translate.
    */
   public void translate2(int dx, int dy, int dz) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += dx;
         this.vertexY[vertex] += dy;
         this.vertexZ[vertex] += dz;
      }
      this.invalidateBounds();
   }

   /**
    * Same offset of every vertex as translate.
    */
   public void translate3(int dx, int dy, int dz) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += dx;
         this.vertexY[vertex] += dy;
         this.vertexZ[vertex] += dz;
      }
      this.invalidateBounds();
   }

   /**
    * Same offset of every vertex as translate.
    */
   public void translate4(int dx, int dy, int dz) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] += dx;
         this.vertexY[vertex] += dy;
         this.vertexZ[vertex] += dz;
      }
      this.invalidateBounds();
   }

   // Scale factors are in 1/128 units.
   public void scale(int scaleX, int scaleY, int scaleZ) {
      // Each axis scales about the origin, with integer division truncating toward zero: scaleX 64
      // halves x, so 15 becomes 7 and -15 becomes -7.
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = this.vertexX[vertex] * scaleX / 128;
         this.vertexY[vertex] = this.vertexY[vertex] * scaleY / 128;
         this.vertexZ[vertex] = this.vertexZ[vertex] * scaleZ / 128;
      }
      this.invalidateBounds();
   }

   /**
    * Same per-axis scale about the origin as scale, in 1/128 units.
    */
   public void scale2(int scaleX, int scaleY, int scaleZ) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = this.vertexX[vertex] * scaleX / 128;
         this.vertexY[vertex] = this.vertexY[vertex] * scaleY / 128;
         this.vertexZ[vertex] = this.vertexZ[vertex] * scaleZ / 128;
      }
      this.invalidateBounds();
   }

   /**
    * Turns the model about the vertical axis by angle (2048 steps a turn): a quarter turn (512)
    * takes (x, z) to (z, -x), as rotateQuarter does.
    */
   public void rotateY(int angle) {
      int sin = sinTable[angle];
      int cos = cosTable[angle];
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int x = this.vertexX[vertex];
         // The original x is saved above, so z's new value is computed from the unrotated
         // coordinates.
         this.vertexX[vertex] = x * cos + this.vertexZ[vertex] * sin >> 16;
         this.vertexZ[vertex] = this.vertexZ[vertex] * cos - x * sin >> 16;
      }
      this.invalidateBounds();
   }

   /**
    * Height above the model's origin (the largest -y), from the cylinder bounds.
    */
   public int getHeight() {
      // Makes the cylinder bounds current, which recomputes the encoded height, before decoding it
      // with the multiplier.
      this.calculateBoundsCylinder();
      return height * 82885213;
   }

   @Override
   public final Model getModel() {
      // A model is already its own drawable geometry, so it returns itself.
      return this;
   }

   /**
    * Returns this model unchanged.
    */
   protected final Model asModel() {
      return this;
   }

   /**
    * Returns this model unchanged.
    */
   protected final Model toModel() {
      return this;
   }
}
