/*
 * Keeps integer and string settings in a map and mirrors the keys marked persistent to a
 * preferences file. The constructor reads one persistent flag per key from the definitions, sizes
 * the slot-name array and then loads. load fills the map from the file, and save writes every
 * persistent entry back in version 2 format; both clear the dirty flag. autoSave calls save when
 * changes are pending. reset drops non-persistent values and blanks the slot names.
 */
package client;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PersistentStore {

    public long lastSaveTime;

    public boolean dirty;

    public Map values;

    public boolean[] persistent;

    public String[] slotNames;

    PersistentStore() {
        this.dirty = false;
        // This size bounds every key: for a key at or beyond it, persistent[key] throws
        // ArrayIndexOutOfBoundsException in setInt, save and reset, and load stops reading at such
        // a key.
        int count = SoundSequence.soundEffects.readSize(19, 1686791241);
        this.values = new HashMap();
        this.persistent = new boolean[count];

        for (int index = 0; index < count; ++index) {
            RequestDefinition definition = ActiveWidgetHolder.loadCachedSprite(index, 1795927008);
            this.persistent[index] = definition.enabled;
        }

        // With no page data for 15 there are no slot names, and any setSlotName or getSlotName
        // call throws.
        this.slotNames = new String[SoundSequence.soundEffects.hasPageData(15, 1168722988) ? SoundSequence.soundEffects.readSize(15, -1397200164) : 0];
        this.load(2103675533);
    }

    public boolean isDirty(int unused) {
        return this.dirty;
    }

    public void load(int unused) {
        PreferenceFile file = this.openStore(false, -1625477346);

        try {
            // The whole file is read into one array. A read that returns -1 before the array is
            // full raises EOFException, which the catch below absorbs, so no file values reach the
            // map.
            byte[] bytes = new byte[(int) file.length(1717434601)];

            int read;
            for (int offset = 0; offset < bytes.length; offset += read) {
                read = file.read(bytes, offset, bytes.length - offset, (byte) 0);
                if (read == -1) {
                    throw new EOFException();
                }
            }

            Buffer buffer = new Buffer(bytes);
            // An empty file or an unknown version leaves the dirty flag as it is.
            if (buffer.data.length - buffer.position * 417305937 < 1) {
                return;
            }

            int version = buffer.readUnsignedByte(-1653303149);
            if (version < 0 || version > 2) {
                return;
            }

            int count;
            int index;
            int key;
            // In version 2, each entry is a smart key, a type byte looked up in
            // UsernameSprite.values, and a value decoded by that type. Versions 0 and 1 hold only
            // integer values, followed by a block of key/long pairs that is read and discarded.
            if (version >= 2) {
                count = buffer.readSmart((byte) 19);

                for (index = 0; index < count; ++index) {
                    key = buffer.readSmart((byte) 19);
                    int type = buffer.readUnsignedByte(-1773585136);
                    Object value = ((UsernameSprite) Buffer.lookup(UsernameSprite.values(2132770188), type, -841291696)).readValue(buffer, (byte) 32);
                    // Values for keys not marked persistent are skipped.
                    if (this.persistent[key]) {
                        this.values.put(key, value);
                    }
                }
            } else {
                count = buffer.readSmart((byte) 19);

                for (index = 0; index < count; ++index) {
                    key = buffer.readSmart((byte) 19);
                    int value = buffer.readInt(372712692);
                    if (this.persistent[key]) {
                        this.values.put(key, value);
                    }
                }

                count = buffer.readSmart((byte) 19);

                for (index = 0; index < count; ++index) {
                    buffer.readSmart((byte) 19);
                    buffer.readLong(-820755116);
                }
            }
        } catch (Exception e) {
        } finally {
            // Close failures are ignored, and close runs on every path, including the early
            // returns.
            try {
                file.close(2071208805);
            } catch (Exception ignored) {
            }

        }

        // This is reached after a full parse or a caught exception, so a partly read file still
        // clears the dirty flag.
        this.dirty = false;
    }

    public int getInt(int key, int unused) {
        Object value = this.values.get(key);
        if (value instanceof Integer) {
            // A missing key or a non-Integer value gives -1, so a stored -1 cannot be told apart
            // from an absent one.
            return (Integer) value;
        } else {
            return -1;
        }
    }

    public String getString(int key, int unused) {
        Object value = this.values.get(key);
        if (value instanceof String) {
            return (String) value;
        } else {
            // A missing key or a non-String value gives an empty string.
            return "";
        }
    }

    public void save(int unused) {
        PreferenceFile file = this.openStore(true, -1991612667);

        try {
            // Header is a version byte and an entry count; each entry adds its key and type tag.
            int size = 3;
            int count = 0;

            for (Iterator iterator = this.values.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                int key = (Integer) entry.getKey();
                // The sizing pass uses the same persistent filter as the writing pass, so size and
                // count describe exactly the entries written.
                if (this.persistent[key]) {
                    Object value = entry.getValue();
                    size += 3;
                    if (value instanceof Integer) {
                        size += 4;
                    } else if (value instanceof String) {
                        // A String takes its length plus one, so one Integer and one 5-character
                        // String need 3 + 7 + 9 = 19 bytes.
                        size += StringUtil2.measureAdvance((String) value, 635263752);
                    }

                    ++count;
                }
            }

            Buffer buffer = new Buffer(size);
            // The version byte is always 2, so data loaded from an older version is rewritten in
            // the typed format on the next save.
            buffer.writeByte(2, 1123236790);
            buffer.writeShort(count, (byte) -84);

            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                int key = (Integer) entry.getKey();
                if (this.persistent[key]) {
                    buffer.writeShort(key, (byte) -100);
                    Object value = entry.getValue();
                    // The type byte is the code of the UsernameSprite matched to the value's
                    // class; load maps it back through UsernameSprite.values.
                    buffer.writeByte(UsernameSprite.forClass(value.getClass(), 556254963).code * -87996321, -880879898);
                    UsernameSprite.write(value, buffer, -559780018);
                }
            }

            // Only the bytes up to the buffer's current position are written.
            file.write(buffer.data, 0, buffer.position * 417305937, (byte) 16);
        } catch (Exception e) {
        } finally {
            try {
                file.close(2071208805);
            } catch (Exception ignored) {
            }

        }

        // dirty clears and lastSaveTime updates even when writing threw, because the catch
        // swallows the error.
        this.dirty = false;
        this.lastSaveTime = BlockTables.getMonotonicTime((byte) 56) * -1375917480068159729L;
    }

    public void setInt(int key, int value, int unused) {
        this.values.put(key, value);
        // Only persistent keys mark the store dirty; values under other keys stay in memory and
        // are never saved.
        if (this.persistent[key]) {
            this.dirty = true;
        }

    }

    public void setSlotName(int index, String name, byte unused) {
        this.slotNames[index] = name;
    }

    public void setString(int key, String value, int unused) {
        // setString never sets dirty, so a string change alone does not make autoSave write.
        this.values.put(key, value);
    }

    public PreferenceFile openStore(boolean write, int unused) {
        // Reads and writes use the same file name, "2", together with Client.gameMode.key.
        return TextureCache.openPreferences("2", Client.gameMode.key, write, -446910572);
    }

    // Saves pending changes at most once a minute.
    public void autoSave(byte unused) {
        // A clean store is never written here, however old its last save is.
        if (this.dirty && this.lastSaveTime * 3260080253395183599L < BlockTables.getMonotonicTime((byte) 76) - 60000L) {
            this.save(1154998961);
        }

    }

    public void reset(byte unused) {
        int index;
        for (index = 0; index < this.persistent.length; ++index) {
            // Keys at or beyond the flag count are not visited.
            if (!this.persistent[index]) {
                this.values.remove(index);
            }
        }

        for (index = 0; index < this.slotNames.length; ++index) {
            this.slotNames[index] = null;
        }

    }

    public String getSlotName(int index, int unused) {
        return this.slotNames[index];
    }
}
