/*
 * Describes a rectangle of 64-tile regions over a run of planes, given once as world region bounds
 * and once as map region bounds, and converts coordinates between the two. decode fills all the
 * bounds from a buffer. covers and getColors check against the world side, while containsPoint and
 * getPoint check against the map side. applyEffect grows a renderer's chunk bounds to take in the
 * map rectangle, and the separate static loadListenerOwner reads a preferences file into a
 * ListenerOwner.
 */
package client;

import java.io.IOException;

public class GameLogo implements TileProvider {

    public static Sprite sprite;
    /** The title screen logo. */
    public static Sprite sharedTemplate;
    /** Width of a login screen radio button, stored times 2094950313. */
    public static int templateCount;
    public int plane;
    public int planeCount;
    public int worldMinX;
    public int worldMaxX;
    public int worldMinY;
    public int worldMaxY;
    public int mapMinX;
    public int mapMaxX;
    public int mapMinY;
    public int mapMaxY;
    public static int value;

    GameLogo() {
    }

    @Override
    public boolean covers(int level, int x, int y, int unused) {
        boolean result;
        // The plane range is half-open: with plane 1 and planeCount 2, levels 1 and 2 are covered
        // but level 3 is not.
        if (level >= this.plane * 703194903) {
            if (level >= this.plane * 703194903 + this.planeCount * -1236273175) {
                result = false;
            } else {
                // tile coordinates are compared at region granularity (64 tiles)
                x >>= 6;
                // For example, x 3200 becomes region 50, which must lie between worldMinX and
                // worldMaxX inclusive.
                if (x >= this.worldMinX * -1602877903 && x <= 1481504475 * this.worldMaxX) {
                    y >>= 6;
                    result = y >= this.worldMinY * -1029537881 && y <= -807050843 * this.worldMaxY;
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int[] getColors(int level, int x, int y, int unused) {
        // Returns null for any tile that covers rejects, so callers must check for null before
        // reading the pair.
        if (!this.covers(level, x, y, 474122840)) {
            return null;
        } else {
            // Shifts by the difference between the map and world origins. getPoint subtracts
            // the same offset, so the two calls round-trip.
            int localX = 1125905472 * this.mapMinX - 495029312 * this.worldMinX + x;
            int localY = -1390592704 * this.mapMinY - -1465914944 * this.worldMinY + y;
            return new int[]{localX, localY};
        }
    }

    @Override
    public void applyEffect(LoginFrameRenderer renderer, byte unused) {
        // Each bound is only ever widened, with a minimum lowered and a maximum raised. Calling
        // this for several providers therefore leaves the renderer spanning all of them.
        if (renderer.minChunkX * 957517551 > this.mapMinX * -317952047) {
            renderer.minChunkX = this.mapMinX * 2136534335;
        }

        if (-385504541 * renderer.maxChunkX < this.mapMaxX * 2130985215) {
            renderer.maxChunkX = 2112790581 * this.mapMaxX;
        }

        if (renderer.minChunkY * 661942343 > this.mapMinY * -1296796427) {
            renderer.minChunkY = this.mapMinY * -1752372509;
        }

        if (renderer.maxChunkY * -1943716751 < this.mapMaxY * 121492759) {
            renderer.maxChunkY = -652538361 * this.mapMaxY;
        }

    }

    @Override
    public WorldPoint getPoint(int x, int y, int unused) {
        // This checks the map-side bounds, not the world-side ones that getColors checks.
        if (!this.containsPoint(x, y, -1582593003)) {
            return null;
        } else {
            int level = 703194903 * this.plane;
            int worldX = (x - this.mapMinX * 1125905472 + 495029312 * this.worldMinX) * 1;
            int worldY = (y + -1465914944 * this.worldMinY - -1390592704 * this.mapMinY) * 1;
            return new WorldPoint(level, worldX, worldY);
        }
    }

    @Override
    public boolean containsPoint(int x, int y, int unused) {
        x >>= 6;
        if (x >= this.mapMinX * -317952047 && x <= this.mapMaxX * 2130985215) {
            y >>= 6;
            return y >= -1296796427 * this.mapMinY && y <= 121492759 * this.mapMaxY;
        } else {
            return false;
        }
    }

    public void onUpdate(byte unused) {
    }

    @Override
    public void decode(Buffer buffer, int unused) {
        // The wire order is plane, then planeCount, then world min X, min Y, max X, max Y, then
        // the same four values for the map side. The two bytes and eight shorts must be read in
        // exactly this order.
        this.plane = buffer.readUnsignedByte(-2133538581) * 1297072295;
        this.planeCount = buffer.readUnsignedByte(-1777401405) * 11161689;
        this.worldMinX = buffer.readUnsignedShort((byte) 19) * 1370329809;
        this.worldMinY = buffer.readUnsignedShort((byte) 19) * -336185321;
        this.worldMaxX = buffer.readUnsignedShort((byte) 19) * -818211501;
        this.worldMaxY = buffer.readUnsignedShort((byte) 19) * 950181421;
        this.mapMinX = buffer.readUnsignedShort((byte) 19) * -1812182735;
        this.mapMinY = buffer.readUnsignedShort((byte) 19) * 1686214493;
        this.mapMaxX = buffer.readUnsignedShort((byte) 19) * -1485127937;
        this.mapMaxY = buffer.readUnsignedShort((byte) 19) * 1266725543;
        this.onUpdate((byte) 119);
    }

    public static ListenerOwner loadListenerOwner(int unused) {
        PreferenceFile file = null;

        ListenerOwner result;
        try {
            // The whole file is read into memory before parsing, and a failure while opening or
            // reading falls through to the catch below.
            file = TextureCache.openPreferences("", Client.gameMode.key, false, 332624517);
            byte[] data = new byte[(int)file.length(1717434601)];

            int read;
            // read may return fewer bytes than asked for, so the loop advances by the count
            // returned until the array is full. A return of -1 means the file ended early and
            // becomes an IOException.
            for (int offset = 0; offset < data.length; offset += read) {
                read = file.read(data, offset, data.length - offset, (byte) 0);
                if (read == -1) {
                    throw new IOException();
                }
            }

            Buffer buffer = new Buffer(data);
            ListenerOwner loaded = new ListenerOwner(buffer);
            result = loaded;
        } catch (Exception ex) {
            // fall back to an empty instance when the file is missing or unreadable
            result = new ListenerOwner();
        }

        // file stays null if opening failed, so there is nothing to close. A failure on close is
        // ignored and does not change the result.
        if (file != null) {
            try {
                file.close(2071208805);
            } catch (Exception ex) {
                ;
            }
        }

        return result;
    }
}
