/*
 * Static helpers around a sound-effect queue held in parallel Client arrays, indexed by the scaled
 * soundCount. The add methods pack a sound for an animation frame into the next slot, and
 * playSoundEffects loads, starts and removes those entries. The class also picks the cursor mode
 * from login state and redraws one plane's minimap image, decoration colours and map-function icon
 * list.
 */
package client;

import com.battlescape.oldscape.android.R;

public class SoundSequence {
    public static BitInput soundEffects;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public CachedModelNode firstFrame;
    public CachedModelNode lastFrame;
    public long lastUpdateTime = 0L;
    public int currentFrame = 0;

    SoundSequence() {
    }

    public static int getSoundEffect(int index, int unused) {
        return Base64Encoder.unpackHigh(ConfigTable.entries[index]);
    }

    public static void addSequenceSoundEffects(Blitter sequence, int frame, int x, int y) {
        // Nothing is queued once 50 entries wait or while the sound volume is zero, and frames
        // past the end of the sound array are ignored.
        if (Client.soundCount * 2065476045 < 50 && Client.soundVolume * 205728173 != 0 && sequence.soundEffects != null && frame < sequence.soundEffects.length) {
            addSoundEffect(sequence.soundEffects[frame], x, y);
        }
    }

    public static void addSequenceMayaSoundEffects(Blitter sequence, int frame, int x, int y) {
        // This uses the same gate, but the sound comes from a map keyed by frame, so only frames
        // with an entry queue anything.
        if (Client.soundCount * 2065476045 < 50 && Client.soundVolume * 205728173 != 0 && sequence.animMayaFrameSounds != null && sequence.animMayaFrameSounds.containsKey(frame)) {
            addSoundEffect((Integer)sequence.animMayaFrameSounds.get(frame), x, y);
        }
    }

    public static void addSoundEffect(int sound, int x, int y) {
        if (sound != 0) {
            // Bits 8 and up hold the sound id, bits 4 to 6 the loop count and bits 0 to 3 the
            // range: 0x1234 gives id 0x12, 3 loops and range 4.
            int soundId = sound >> 8;
            int loops = sound >> 4 & 7;
            int range = sound & 15;
            Client.soundIds[Client.soundCount * 2065476045] = soundId;
            Client.soundLoops[Client.soundCount * 2065476045] = loops;
            // With delay 0 and a null source, playSoundEffects loads and starts the entry on its
            // next pass.
            Client.soundDelays[Client.soundCount * 2065476045] = 0;
            Client.soundSources[Client.soundCount * 2065476045] = null;
            // World units are 128 per tile, less 64 before dividing: x 320 gives tile 2.
            int tileX = (x - 64) / 128;
            int tileY = (y - 64) / 128;
            Client.soundParams[Client.soundCount * 2065476045] = range + (tileY << 8) + (tileX << 16);
            Client.soundCount += 995650309;
        }
    }

    /**
     * One game cycle of the queued sound effects (Client.soundIds and the arrays beside it): a
     * delay counts down first; then the effect plays, loops times, and leaves the queue. One with
     * params 0 is the player's own, at the sound-effect volume; else params holds tile x << 16 |
     * tile y << 8 | range, and the area volume falls off with the local player's distance in
     * tiles, silent beyond range.
     */
    public static void playSoundEffects(int dummy) {
        for (int i = 0; i < Client.soundCount * 2065476045; ++i) {
            // A delayed entry only counts down on this pass and stays queued.
            if (Client.soundDelays[i] > 0) {
                --Client.soundDelays[i];
                continue;
            }

            if (Client.soundSources[i] == null) {
                Client.soundSources[i] = SoundEffect.load(SoundFxHolder.sharedTracker, Client.soundIds[i], 0);
                // A sound that cannot be loaded yet stays queued and is tried again on the next
                // call.
                if (Client.soundSources[i] == null) {
                    continue; // not loaded yet
                }
            }

            int params = Client.soundParams[i];
            int volume = Client.eventsEnabled * -970262423;
            if (params != 0) {
                // Distance is the larger of the x and y tile gaps, and volume falls linearly:
                // range bits 4 give range 5, so at distance 2 the volume is soundVolume * 3 / 5.
                int range = (params & 255) + 1;
                int distance = Math.max(Math.abs((params >> 16) - Viewport.sharedWidget.pathX[0]), Math.abs((params >> 8 & 255) - Viewport.sharedWidget.pathY[0]));
                volume = distance >= range ? 0 : Client.soundVolume * 205728173 * (range - distance) / range;
            }

            SampleVoice voice = SampleVoice.createVoice(Client.soundSources[i].toRawSound().transformInPlace(ButtonSprite.sceneChanges), 100, volume);
            // A silent voice, or one that could not be created, is not started, but its entry is
            // still removed below.
            if (voice != null && volume > 0) {
                voice.setLoopCount(Client.soundLoops[i] - 1);
                ClientState.streamQueue.addSource(voice);
            }

            Client.soundCount -= 995650309;
            // Later entries shift down one slot to keep the arrays packed, and i steps back so the
            // entry moved into slot i is handled on this pass.
            for (int j = i; j < Client.soundCount * 2065476045; ++j) {
                Client.soundIds[j] = Client.soundIds[j + 1];
                Client.soundLoops[j] = Client.soundLoops[j + 1];
                Client.soundDelays[j] = Client.soundDelays[j + 1];
                Client.soundSources[j] = Client.soundSources[j + 1];
                Client.soundParams[j] = Client.soundParams[j + 1];
            }
            --i;
        }
    }

    public static void setCursorMode(boolean enabled, int unused) {
        if (enabled) {
            // Otherwise mode 2 is chosen only when the session's scaled startTime is non-zero and
            // is a key in DefaultHolder.loader.entries; else mode 3.
            Client.cursorMode = LoginState.enabled ? Rotation.ROTATION_ID1 : Rotation.ROTATION_ID0;
        } else if (LoginLogoSprite.loginSession.startTime * 322375745 != 0 && DefaultHolder.loader.entries.containsKey(LoginLogoSprite.loginSession.startTime * 322375745)) {
            Client.cursorMode = Rotation.ROTATION_ID2;
        } else {
            Client.cursorMode = Rotation.ROTATION_ID3;
        }

    }

    public static void buildMinimap(int plane, byte unused) {
        int[] pixels = SystemInfo.infoHolder.pixels;
        int pixelCount = pixels.length;

        int y;
        for(y = 0; y < pixelCount; ++y) {
            pixels[y] = -16777216;
        }

        for(y = 1; y < 103; ++y) {
            // Each tile is 4 pixels wide and 4 rows tall in a 512-pixel-wide image, with y
            // flipped: y 1 starts at 24628 + 102 * 2048 = 233524.
            int offset = 24628 + (103 - y) * 512 * 4;

            for(int x = 1; x < 103; ++x) {
                // A tile with flag bits 8 and 16 clear is drawn from this plane. A tile whose
                // plane above has bit 8 set is then drawn from that plane as well.
                if ((TileGrid.tileSettings[plane][x][y] & 24) == 0) {
                    PathFinder.dataSource.drawShadow(pixels, offset, 512, plane, x, y);
                }

                if (plane < 3 && (TileGrid.tileSettings[plane + 1][x][y] & 8) != 0) {
                    PathFinder.dataSource.drawShadow(pixels, offset, 512, plane + 1, x, y);
                }

                offset += 4;
            }
        }

        // Slightly randomised colours for the tile decorations.
        int red = 238 + (int)(Math.random() * 20.0) - 10 << 16;
        int green = 238 + (int)(Math.random() * 20.0) - 10 << 8;
        int blue = 238 + (int)(Math.random() * 20.0) - 10;
        // Each channel, and secondaryColor, is 238 plus a random offset from -10 to 9, so it lies
        // from 228 to 247.
        int secondaryColor = 238 + (int)(Math.random() * 20.0) - 10 << 16;

        for(int tileY = 1; tileY < 103; ++tileY) {
            for(int tileX = 1; tileX < 103; ++tileX) {
                if ((TileGrid.tileSettings[plane][tileX][tileY] & 24) == 0) {
                    HeaderSprite.drawTileDecorations(plane, tileX, tileY, red + green + blue, secondaryColor, -1838581606);
                }

                if (plane < 3 && (TileGrid.tileSettings[plane + 1][tileX][tileY] & 8) != 0) {
                    HeaderSprite.drawTileDecorations(plane + 1, tileX, tileY, red + green + blue, secondaryColor, -1957431439);
                }
            }
        }

        Client.minimapCount = 0;

        int objectId;
        int mapFunction;
        for(int x = 0; x < 104; ++x) {
            for(int z = 0; z < 104; ++z) {
                // Each tile with a non-zero floor decoration tag, whose definition gives a
                // non-negative map function, adds one icon at its tile coordinates.
                long tag = PathFinder.dataSource.getFloorDecorationTag(ParamDefinition.sharedIndexA * 344092479, x, z);
                if (tag != 0L) {
                    objectId = Base64Encoder.unpackHigh(tag);
                    mapFunction = UsernameHistory.loadActorType(objectId, (byte)8).skyColor * -2130094415;
                    if (mapFunction >= 0) {
                        Client.minimapSprites[Client.minimapCount * -520801125] = ScreenLayout.getWidget(mapFunction, R.attr.textAppearanceHeadline2).getBounds(false, (byte)113);
                        Client.minimapX[Client.minimapCount * -520801125] = x;
                        Client.minimapY[Client.minimapCount * -520801125] = z;
                        Client.minimapCount += 1646629267;
                    }
                }
            }
        }
        Client.field1189 = true;

    }
}
