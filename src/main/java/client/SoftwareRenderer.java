/*
 * The software drawing path of the scene. It holds a TriangleRasterizer and a ModelRenderer built
 * over that same rasterizer. Models and terrain tiles are made relative to the camera, rotated by
 * yaw and pitch in fixed point, and projected to the screen. Back faces are culled, the tile under
 * the mouse is recorded when picking is on, and each face is drawn flat, textured, or flat in a
 * texture's average colour. Static helpers count title assets, set a scroll target, clear item
 * model caches, rotate points and scale zoom.
 */
package client;

public class SoftwareRenderer extends SceneHelper {
  public TriangleRasterizer context;
  /**
   * Returned by getSceneSlot and built over context, so both draw through one rasterizer.
   */
  public ModelRenderer faceBuffer;
  public static int frameCounter = 0;

  public SoftwareRenderer(TriangleRasterizer rasterizer) {
    this.context = rasterizer;
    ModelRenderer modelRenderer = new ModelRenderer(this.context);
    this.faceBuffer = modelRenderer;
  }

  @Override
  public CacheUtils getSceneSlot(int dummy) {
    return this.faceBuffer;
  }

  /**
   * The start of a frame's drawing. The software path keeps no models between frames (only the
   * native one expires uploaded models by cycle), so there is nothing to do.
   */
  public void updateCycle(int cycle, int dummy) {
  }

  @Override
  public void drawHealthBar(Camera camera, HealthBar model, int pitchSin, int pitchCos, int yawSin, int yawCos, int tileX, int tileY, int dummy) {
    // Each vertex is rotated by yaw about the vertical axis and then by pitch, with every sin and
    // cos product shifted right 16 bits. The resulting x and y are divided by depth and offset
    // from the rasterizer centre.
    int count = model.vertexX.length;

    for(int vertex = 0; vertex < count; ++vertex) {
      int x = model.vertexX[vertex] - Camera.cameraX;
      int y = model.vertexY[vertex] - Camera.cameraY;
      int z = model.vertexZ[vertex] - Camera.cameraZ;
      int sceneX = x * yawCos + yawSin * z >> 16;
      int rotatedZ = z * yawCos - yawSin * x >> 16;
      int sceneY = pitchCos * y - rotatedZ * pitchSin >> 16;
      int depth = y * pitchSin + rotatedZ * pitchCos >> 16;
      // Stop as soon as a vertex lies in front of the near plane
      if(depth < 50) {
        // Returning here skips the whole model. Earlier vertices keep the screen positions just
        // written, but no face is drawn.
        return;
      }

      // View-space coordinates are stored only for textured models, because only the textured call
      // reads them.
      if(model.textureIds != null) {
        model.viewX[vertex] = sceneX;
        model.viewY[vertex] = sceneY;
        model.viewZ[vertex] = depth;
      }

      // For example, a view x of 100 at depth 200 with a scale reading 512 lands 256 pixels right
      // of centre.
      model.screenX[vertex] = this.context.centerX * -1276306903 + sceneX * this.context.baseValue * -1534891189 / depth;
      model.screenY[vertex] = this.context.centerY * 1604212079 + sceneY * this.context.baseValue * -1534891189 / depth;
    }

    this.context.frameCounter = 0;
    // The length of faceB sets the face count, so faceA, faceC and the colour arrays must be at
    // least as long.
    count = model.faceB.length;

    for(int face = 0; face < count; ++face) {
      int indexB = model.faceB[face];
      int indexC = model.faceC[face];
      int indexA = model.faceA[face];
      int xB = model.screenX[indexB];
      int xC = model.screenX[indexC];
      int xA = model.screenX[indexA];
      int yB = model.screenY[indexB];
      int yC = model.screenY[indexC];
      int yA = model.screenY[indexA];
      // Back-face culling
      if((yA - yC) * (xB - xC) - (yB - yC) * (xA - xC) > 0) {
        // The flag is recomputed for each face and is set when any corner's x lies left of 0 or
        // past the clip width.
        this.context.outOfBounds = false;
        if(xB < 0 || xC < 0 || xA < 0 || xB > this.context.clipWidth * 1509087513 || xC > this.context.clipWidth * 1509087513 || xA > this.context.clipWidth * 1509087513) {
          this.context.outOfBounds = true;
        }

        // Picking records the tile passed in, not the face. Any front face under the mouse marks
        // that tile, and a later match overwrites an earlier one.
        if(Camera.pickEnabled && Camera.isInsideTriangle(Camera.mouseX, Camera.mouseY, yB, yC, yA, xB, xC, xA)) {
          Camera.hoveredTileX = tileX;
          Camera.hoveredTileY = tileY;
        }

        // A face with no texture is drawn flat, and a first colour equal to the 12345678 marker
        // hides it.
        if(model.textureIds == null || model.textureIds[face] == -1) {
          if(model.color1[face] != 12345678) {
            this.context.drawFlatTriangle(yB, yC, yA, xB, xC, xA, model.color1[face], model.color2[face], model.color3[face], (byte)16);
          }
        } else if(!Camera.texturesDisabled) {
          // Quad models map every face's texture from vertices 0, 1 and 3, while other models use
          // each face's own three corners.
          if(model.quads) {
            this.context.drawTexturedTriangle(yB, yC, yA, xB, xC, xA, model.color1[face], model.color2[face], model.color3[face], model.viewX[0], model.viewX[1], model.viewX[3], model.viewY[0], model.viewY[1], model.viewY[3], model.viewZ[0], model.viewZ[1], model.viewZ[3], model.textureIds[face], (byte)-4);
          } else {
            this.context.drawTexturedTriangle(yB, yC, yA, xB, xC, xA, model.color1[face], model.color2[face], model.color3[face], model.viewX[indexB], model.viewX[indexC], model.viewX[indexA], model.viewY[indexB], model.viewY[indexC], model.viewY[indexA], model.viewZ[indexB], model.viewZ[indexC], model.viewZ[indexA], model.textureIds[face], (byte)-120);
          }
        } else {
          // With textures turned off, each corner colour is passed through scaleLightness together
          // with the texture's average colour, and the face is drawn flat.
          TriangleRasterizer rasterizer = this.context;
          int palette = sceneFrame.getAverageColor(model.textureIds[face]);
          this.context.drawFlatTriangle(yB, yC, yA, xB, xC, xA, SystemInfo.scaleLightness(palette, model.color1[face], 519247395), SystemInfo.scaleLightness(palette, model.color2[face], 519247395), SystemInfo.scaleLightness(palette, model.color3[face], 519247395), (byte)16);
        }
      }
    }

  }

  @Override
  public AbstractRasterizer getRasterizer(int dummy) {
    return this.context;
  }

  @Override
  public void drawTile(Camera camera, Tile tile, int plane, int pitchSin, int pitchCos, int yawSin, int yawCos, int tileX, int tileY, int dummy) {
    // Corners are 128 units apart: corner 0 is at (x0, z0), 1 at (x1, z0), 2 at (x1, z1) and 3 at
    // (x0, z1). Heights come from the four surrounding height-map points, so heights needs entries
    // at tileX + 1 and tileY + 1.
    int x0 = (tileX << 7) - Camera.cameraX;
    int z0 = (tileY << 7) - Camera.cameraZ;
    int x1 = x0 + 128;
    int z1 = z0 + 128;
    int height00 = camera.heights[plane][tileX][tileY] - Camera.cameraY;
    int height10 = camera.heights[plane][tileX + 1][tileY] - Camera.cameraY;
    int height11 = camera.heights[plane][tileX + 1][tileY + 1] - Camera.cameraY;
    int height01 = camera.heights[plane][tileX][tileY + 1] - Camera.cameraY;
    int viewX0 = x0 * yawCos + z0 * yawSin >> 16;
    int rotZ0 = z0 * yawCos - x0 * yawSin >> 16;
    int viewY0 = pitchCos * height00 - rotZ0 * pitchSin >> 16;
    int viewZ0 = pitchSin * height00 + pitchCos * rotZ0 >> 16;
    // The nested checks draw nothing unless all four corners have a depth of at least 50, so a
    // tile that crosses the near plane is dropped entirely.
    if(viewZ0 >= 50) {
      int viewX1 = x1 * yawCos + z0 * yawSin >> 16;
      int rotZ1 = z0 * yawCos - x1 * yawSin >> 16;
      int viewY1 = pitchCos * height10 - rotZ1 * pitchSin >> 16;
      int viewZ1 = pitchSin * height10 + pitchCos * rotZ1 >> 16;
      if(viewZ1 >= 50) {
        int viewX2 = x1 * yawCos + z1 * yawSin >> 16;
        int rotZ2 = z1 * yawCos - x1 * yawSin >> 16;
        int viewY2 = pitchCos * height11 - rotZ2 * pitchSin >> 16;
        int viewZ2 = pitchSin * height11 + pitchCos * rotZ2 >> 16;
        if(viewZ2 >= 50) {
          int viewX3 = x0 * yawCos + z1 * yawSin >> 16;
          int rotZ3 = z1 * yawCos - x0 * yawSin >> 16;
          int viewY3 = pitchCos * height01 - rotZ3 * pitchSin >> 16;
          int viewZ3 = pitchSin * height01 + pitchCos * rotZ3 >> 16;
          if(viewZ3 >= 50) {
            int screenX0 = this.context.centerX * -1276306903 + viewX0 * this.context.baseValue * -1534891189 / viewZ0;
            int screenY0 = this.context.centerY * 1604212079 + viewY0 * this.context.baseValue * -1534891189 / viewZ0;
            int screenX1 = this.context.centerX * -1276306903 + viewX1 * this.context.baseValue * -1534891189 / viewZ1;
            int screenY1 = this.context.centerY * 1604212079 + viewY1 * this.context.baseValue * -1534891189 / viewZ1;
            int screenX2 = this.context.centerX * -1276306903 + viewX2 * this.context.baseValue * -1534891189 / viewZ2;
            int screenY2 = this.context.centerY * 1604212079 + viewY2 * this.context.baseValue * -1534891189 / viewZ2;
            int screenX3 = this.context.centerX * -1276306903 + viewX3 * this.context.baseValue * -1534891189 / viewZ3;
            int screenY3 = this.context.centerY * 1604212079 + viewY3 * this.context.baseValue * -1534891189 / viewZ3;
            // The rasterizer counter is reset once per tile, before either triangle is drawn.
            this.context.frameCounter = 0;
            // The tile is drawn as two triangles: corners 2-3-1 and 0-1-3
            if((screenY1 - screenY3) * (screenX2 - screenX3) - (screenX1 - screenX3) * (screenY2 - screenY3) > 0) {
              this.context.outOfBounds = false;
              if(screenX2 < 0 || screenX3 < 0 || screenX1 < 0 || screenX2 > this.context.clipWidth * 1509087513 || screenX3 > this.context.clipWidth * 1509087513 || screenX1 > this.context.clipWidth * 1509087513) {
                this.context.outOfBounds = true;
              }

              if(Camera.pickEnabled && Camera.isInsideTriangle(Camera.mouseX, Camera.mouseY, screenY2, screenY3, screenY1, screenX2, screenX3, screenX1)) {
                Camera.hoveredTileX = tileX;
                Camera.hoveredTileY = tileY;
              }

              // The first triangle takes colours A, B and C, and a texture id of -1 selects flat
              // shading.
              if(tile.textureId * -1316915393 == -1) {
                if(tile.colorA != 12345678) {
                  this.context.drawFlatTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, tile.colorA, 1644560649 * tile.colorB, -2130628705 * tile.colorC, (byte)16);
                }
              } else if(!Camera.texturesDisabled) {
                // Flipped tiles take their texture space from corners 0, 1 and 3; other tiles use
                // 2, 3 and 1, which are this triangle's own corners.
                if(tile.flipped) {
                  this.context.drawTexturedTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, tile.colorA, 1644560649 * tile.colorB, -2130628705 * tile.colorC, viewX0, viewX1, viewX3, viewY0, viewY1, viewY3, viewZ0, viewZ1, viewZ3, tile.textureId * -1316915393, (byte)-52);
                } else {
                  this.context.drawTexturedTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, tile.colorA, tile.colorB * 1644560649, tile.colorC * -2130628705, viewX2, viewX3, viewX1, viewY2, viewY3, viewY1, viewZ2, viewZ3, viewZ1, tile.textureId * -1316915393, (byte)-124);
                }
              } else {
                TriangleRasterizer rasterizer = this.context;
                int palette = sceneFrame.getAverageColor(tile.textureId * -1316915393);
                this.context.drawFlatTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, SystemInfo.scaleLightness(palette, tile.colorA, 519247395), SystemInfo.scaleLightness(palette, tile.colorB * 1644560649, 519247395), SystemInfo.scaleLightness(palette, tile.colorC * -2130628705, 519247395), (byte)16);
              }
            }

            // The second triangle gives corner 0 colour D, then C and B, and always takes its
            // texture space from corners 0, 1 and 3.
            if((screenY3 - screenY1) * (screenX0 - screenX1) - (screenX3 - screenX1) * (screenY0 - screenY1) > 0) {
              this.context.outOfBounds = false;
              if(screenX0 < 0 || screenX1 < 0 || screenX3 < 0 || screenX0 > this.context.clipWidth * 1509087513 || screenX1 > this.context.clipWidth * 1509087513 || screenX3 > this.context.clipWidth * 1509087513) {
                this.context.outOfBounds = true;
              }

              if(Camera.pickEnabled && Camera.isInsideTriangle(Camera.mouseX, Camera.mouseY, screenY0, screenY1, screenY3, screenX0, screenX1, screenX3)) {
                Camera.hoveredTileX = tileX;
                Camera.hoveredTileY = tileY;
              }

              if(tile.textureId * -1316915393 == -1) {
                // This is the same marker check as for the first triangle but on colour D, so each
                // half of the tile can be hidden on its own.
                if(tile.colorD * 1454236085 != 12345678) {
                  this.context.drawFlatTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, tile.colorD * 1454236085, tile.colorC * -2130628705, tile.colorB * 1644560649, (byte)16);
                }
              } else if(!Camera.texturesDisabled) {
                this.context.drawTexturedTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, tile.colorD * 1454236085, tile.colorC * -2130628705, tile.colorB * 1644560649, viewX0, viewX1, viewX3, viewY0, viewY1, viewY3, viewZ0, viewZ1, viewZ3, tile.textureId * -1316915393, (byte)-84);
              } else {
                TriangleRasterizer rasterizer = this.context;
                int palette = sceneFrame.getAverageColor(tile.textureId * -1316915393);
                this.context.drawFlatTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, SystemInfo.scaleLightness(palette, tile.colorD * 1454236085, 519247395), SystemInfo.scaleLightness(palette, tile.colorC * -2130628705, 519247395), SystemInfo.scaleLightness(palette, tile.colorB * 1644560649, 519247395), (byte)16);
              }
            }

          }
        }
      }
    }
  }

  public static Sprite[] loadSpriteFrames(Archive2 archive, int groupId, int fileId, byte dummy) {
    // Returns null when the group or file is absent from the archive.
    return !InterfaceData.exists(archive, groupId, fileId, (byte)0)?null:ConversionUtils.buildDefinitions(-2023670658);
  }

  /**
   * Counts how many of fifteen named assets are present: the wide title image in the title archive
   * and fourteen names in the sprite archive. The result therefore ranges from 0 to 15.
   */
  public static int countTitleSprites(Archive2 titleArchive, Archive2 spriteArchive, int dummy) {
    int count = 0;
    if(titleArchive.hasFile("titlewide.jpg", "", 128630347)) {
      ++count;
    }

    if(spriteArchive.hasFile("logo_osrs", "", -1464736088)) {
      ++count;
    }

    if(spriteArchive.hasFile("logo_deadman_mode", "", 1153063402)) {
      ++count;
    }

    if(spriteArchive.hasFile("titlebox", "", 740446583)) {
      ++count;
    }

    if(spriteArchive.hasFile("titlebutton", "", -1616570917)) {
      ++count;
    }

    if(spriteArchive.hasFile("titlebutton_large", "", -706307980)) {
      ++count;
    }

    if(spriteArchive.hasFile("play_now_text", "", 153505032)) {
      ++count;
    }

    if(spriteArchive.hasFile("titlebutton_wide42,1", "", -1425399849)) {
      ++count;
    }

    if(spriteArchive.hasFile("runes", "", -1427487269)) {
      ++count;
    }

    if(spriteArchive.hasFile("title_mute", "", 2029776320)) {
      ++count;
    }

    if(spriteArchive.hasFile("options_radio_buttons,0", "", 1328400718)) {
      ++count;
    }

    if(spriteArchive.hasFile("options_radio_buttons,2", "", 2011840456)) {
      ++count;
    }

    if(spriteArchive.hasFile("options_radio_buttons,4", "", -500819202)) {
      ++count;
    }

    if(spriteArchive.hasFile("options_radio_buttons,6", "", -1273501293)) {
      ++count;
    }

    if(spriteArchive.hasFile("login_icons", "", -1313447368)) {
      ++count;
    }

    // Checked but not counted
    spriteArchive.hasFile("sl_back", "", -346092452);
    spriteArchive.hasFile("sl_flags", "", 2033751050);
    spriteArchive.hasFile("sl_arrows", "", 1102952328);
    spriteArchive.hasFile("sl_stars", "", 1668345428);
    spriteArchive.hasFile("sl_button", "", -150863309);

    return count;
  }

  public static void setScrollState(int x, int y, boolean active, byte dummy) {
    // Besides storing the target and the flag, every call zeroes the pending count and turns reach
    // checking off.
    ConfigTable.targetX = 1069683979 * x;
    ConfigTable.targetY = -1514419769 * y;
    ConfigTable.staticFlag = active;
    ConfigTable.pendingLongCount = 0;
    ConfigTable.reachCheckEnabled = false;
  }

  public static void clearCaches(int dummy) {
    // Empties all three item model caches together.
    ItemDefinition.smallModelCache.clear();
    ItemDefinition.modelCache.clear();
    ItemDefinition.largeModelCache.clear();
  }

  public static int rotateDot(int x, int z, int cos, int sin, int dummy) {
    // A fixed-point rotation term: with cos 65536 and sin 0, the result is x unchanged.
    return sin * z + cos * x >> 16;
  }

  public static int computeZoomScale(int value, int height, int dummy) {
    // Heights above 334 are clamped to a 0..100 percent, which picks a scale between zoomMin and
    // zoomMax that is then divided by 256. With zoomMin 256, zoomMax 512 and height 384, the
    // percent is 50 and the scale 256 + 128 = 384, so a value of 100 becomes 150.
    int percent = height - 334;
    if(percent < 0) {
      percent = 0;
    } else if(percent > 100) {
      percent = 100;
    }

    return value * (percent * (Client.zoomMax - Client.zoomMin) / 100 + Client.zoomMin) / 256;
  }
}
