/*
 * Holds one map square's tile layers and decodes them from a byte buffer. loadMap fetches the file
 * named by archiveId and fileId and hands it to a subclass's readRegion; only after that returns
 * does it mark the object loaded. clear drops every array and both flags, so the square can be
 * read again. readTile decodes one tile's record: its flag byte picks between the short form in
 * readTileOverlay and the full form in readTileAttributes. Both write into arrays that must
 * already be allocated. createKeyboard is a static helper that builds a platform keyboard form
 * prefilled with the saved login name and password.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

import java.util.LinkedList;

public abstract class MapTileData {

    public int archiveId = 1822030553;
    public int fileId = -1003093289;
    public static PlayerList scene;
    public int regionX;
    public int regionY;
    public int originY;
    public int planeCount;
    public int baseY;
    public int baseX;
    /**
     * For underlayIds, overlayIds, overlayTypes and overlayRotations the first index is the layer,
     * then tile x, then tile y; readTileOverlay writes only layer 0.
     */
    public short[][][] underlayIds;
    public short[][][] overlayIds;
    public byte[][][] overlayTypes;
    public byte[][][] overlayRotations;
    /**
     * Indexed by layer, tile x and tile y; each cell holds the entries read for that tile, and
     * keeps its old value when the tile lists none for that layer.
     */
    public ItemComparator[][][][] locations;
    /**
     * headerLoaded and ready are set together by loadMap and cleared together by clear, and
     * isLoaded needs both.
     */
    public boolean headerLoaded;
    public boolean ready;

    public abstract void readHeader(Buffer buffer, int dummy);

    /** Reads the tiles (geography) of the square or section the header named. */
    public abstract void readRegion(Buffer buffer, int dummy);

    MapTileData() {
        new LinkedList<>();
        this.headerLoaded = false;
        this.ready = false;
    }

    public int getBaseY(int dummy) {
        return -1829138797 * baseY;
    }

    public int getBaseX(int dummy) {
        return 1971610805 * baseX;
    }

    /**
     * Short form, used when flag bit 0 is set. The optional overlay id (flag bit 1) comes before
     * the underlay id in the stream, the reverse of readTileAttributes, so the read order must
     * match the record layout.
     */
    public void readTileOverlay(int tileX, int tileY, Buffer buffer, int flags, int dummy) {
        boolean hasOverlays = (flags & 0x2) != 0;
        if (hasOverlays) {
            this.overlayIds[0][tileX][tileY] = (short)buffer.readUnsignedShort((byte)19);
        }
        this.underlayIds[0][tileX][tileY] = (short)buffer.readUnsignedShort((byte)19);
    }

    /**
     * A flag value of 0 means the record is just this byte, and the tile's arrays are left
     * untouched. Example: flags 0x03 goes to readTileOverlay and reads two shorts; flags 0x0C goes
     * to readTileAttributes and reads locations on two layers.
     */
    public void readTile(int tileX, int tileY, Buffer buffer, int dummy) {
        int flags = buffer.readUnsignedByte(-1698213652);
        if (flags != 0) {
            if ((flags & 0x1) != 0) {
                readTileOverlay(tileX, tileY, buffer, flags, 1334576705);
            }
            else {
                readTileAttributes(tileX, tileY, buffer, flags, (short)-3867);
            }
        }
    }

    /**
     * Does nothing once isLoaded is true. When getFile returns null the flags stay false, so a
     * later call can try again.
     */
    public void loadMap(Archive2 archive, int dummy) {
        if (!isLoaded(-1873543496)) {
            byte[] data = archive.getFile(-43312489 * archiveId, fileId * -416944359, 148687848);
            if (data == null) {
                return;
            }
            Buffer buffer = new Buffer(data);
            // The flags are set only after readRegion returns. If it throws, the map still counts
            // as not loaded.
            readRegion(buffer, -1764198793);
            this.headerLoaded = true;
            this.ready = true;
        }
    }

    public void readTileAttributes(int tileX, int tileY, Buffer buffer, int flags, short dummy) {
        boolean hasLocations, hasOverlays;
        hasOverlays = (flags & 0x2) != 0;
        hasLocations = (flags & 0x4) != 0;
        this.underlayIds[0][tileX][tileY] = (short)buffer.readUnsignedShort((byte)19);
        if (hasOverlays) {
            // Up to 255 overlay layers can be listed, and the arrays' first dimension must be at
            // least that count or the write throws.
            int size = buffer.readUnsignedByte(-2134570747);
            for (int i = 0; i < size; ++i) {
                int value = buffer.readUnsignedShort((byte)19);
                // An id of 0 has no type byte after it, so that layer costs two bytes and keeps
                // its old values.
                if (value != 0) {
                    this.overlayIds[i][tileX][tileY] = (short)value;
                    value = buffer.readUnsignedByte(-1641209685);
                    // The upper six bits give the type and the low two bits the rotation: a byte
                    // of 13 yields type 3 and rotation 1.
                    this.overlayTypes[i][tileX][tileY] = (byte)(value >> 2);
                    this.overlayRotations[i][tileX][tileY] = (byte)(value & 0x3);
                }
            }
        }
        if (hasLocations) {
            // Bits 3 and 4 add 0 to 3 extra layers, so 1 to 4 layers are read; for example, flags
            // 0x0C gives (0x08 >> 3) + 1 = 2.
            for (int i = 0; i < 1 + ((flags & 0x18) >> 3); ++i) {
                int count = buffer.readUnsignedByte(-2002186653);
                // A zero count reads nothing more and leaves the tile's existing entry for this
                // layer in place.
                if (count == 0) continue;
                ItemComparator[][] row = this.locations[i][tileX];
                ItemComparator[] list = new ItemComparator[count];
                row[tileY] = list;
                for (int j = 0; j < count; ++j) {
                    // Each entry is a four-byte id followed by one byte, which is split like an
                    // overlay byte into its upper six and low two bits.
                    int id = buffer.readInt((byte)-71);
                    int packed = buffer.readUnsignedByte(-1647402302);
                    list[j] = new ItemComparator(id, packed >> 2, packed & 0x3);
                }
            }
        }
    }

    /**
     * After this, readTile must not run until the arrays exist again, and clearing both flags lets
     * loadMap read the file afresh.
     */
    public void clear(int dummy) {
        this.overlayTypes = null;
        this.overlayIds = null;
        this.underlayIds = null;
        this.overlayRotations = null;
        this.locations = null;
        this.headerLoaded = false;
        this.ready = false;
    }

    public boolean isLoaded(int dummy) {
        return this.headerLoaded && this.ready;
    }

    public static KeyboardFormController createKeyboard(int dummy) {
        KeyboardFormController form = Client.engine.getPlatform((byte) 1).createKeyboard(0, -1166575988);
        // Slot 0 holds the username and slot 1 the password.
        form.setFormText(LoginState.username, 0, -1500293594);
        form.setFormText(LoginState.password, 1, -1477598583);
        return form;
    }
}
