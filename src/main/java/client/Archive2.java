/*
 * Holds one index's reference table, its packed groups and their unpacked files, converting
 * between them on demand. applyPageData must run first: it sizes every per-group array by the
 * highest group id, so ids index them directly and unused ids leave holes. Reads go from getFile
 * through getFileXtea to unpackGroup; a group not present is requested through the subclass's
 * requestPage, and the call yields null or false until pages holds it. A present group is
 * optionally XTEA-decrypted, decompressed and split into files, and releaseGroups and releaseFiles
 * choose which layer is dropped afterwards. The many one-line wrappers all reach these few
 * methods.
 */
package client;

/**
 * One cache index: its groups (pages), each a container of one or more files, as its reference
 * table describes them. BitInput, the archive served by the update server, fetches the groups.
 *
 * Reference table (after the container is unpacked): format byte (5 or 6), an int version for
 * format 6, a flags byte (bit 0: names are hashed), the group count (unsigned short), the group
 * ids as deltas, the group name hashes (flag 0), the group CRCs, the group versions, the file
 * count of each group, the file ids of each group as deltas, and the file name hashes of each
 * group (flag 0). A group container unpacks to its files: one file is the whole data; with
 * several, the last byte is the chunk count, before it per chunk and per file the int size change
 * from the file's size in the previous chunk, and the chunk bytes come first, in the same order.
 */
public abstract class Archive2 {
    /** 0 for no limit, else the largest container length accepted; stored times -2007595283 (read * 24561381). */
    public static int maxDecompressedSize;
    /** Unpacks containers of compression type 2 (gzip). */
    public static SyncProgress decoder = new SyncProgress();
    /** The model archive object definitions load from (set by ViewPort.setIndexes). */
    public static Archive2 modelArchive;

    /** Drops a group's packed data once its files are unpacked. */
    public boolean releaseGroups;
    /** Drops an unpacked file once it has been handed out. */
    public boolean releaseFiles;
    public int groupCount;
    /**
     * Group ids in table order; every other per-group array is indexed by the id itself, not by
     * this position.
     */
    public int[] groupIds;
    public int[] groupNameHashes;
    public HashTable groupNameTable;
    /** Per group id: CRC of the packed group, without its two-byte version trailer. */
    public int[] pageCrcs;
    public int[] pageVersions;
    /** Per group id: how many files it holds, 0 for no group. */
    public int[] pageRequests;
    /**
     * Per group id: its file ids in table order, or null for a hole.
     */
    public int[][] fileIds;
    public HashTable[] fileNameTables;
    /** Per group id: the packed group (byte[] or CameraController) once loaded. */
    public Object[] pages;
    /** Per group id and file id: the unpacked files. */
    public Object[][] files;
    /**
     * The format 6 table version, 0 for format 5.
     */
    public int version;

    public Archive2(boolean releaseGroups, boolean releaseFiles) {
        this.releaseGroups = releaseGroups;
        this.releaseFiles = releaseFiles;
    }

    /**
     * Asks for the packed data of a group; it arrives later in pages.
     */
    public abstract void requestPage(int page, short dummy);

    /**
     * Called when a group's packed data is dropped.
     */
    public abstract void removePage(int page, int dummy);

    /**
     * How far the group has loaded, 0 to 100.
     */
    public int getPageProgress(int page, int dummy) {
        // Only 0 or 100 here, by whether packed data is present.
        return this.pages[page] != null ? 100 : 0;
    }

    /**
     * Decodes the packed reference table; every group starts unloaded.
     */
    public void applyPageData(byte[] data, byte dummy) {
        // The table itself is a container and is unpacked before any field is read.
        Buffer buffer = new Buffer(DefaultHolder.decompress(data, 0));
        int format = buffer.readFormat(0);
        if (format < 5 || format > 6) {
            throw new RuntimeException("");
        }

        this.version = format >= 6 ? buffer.readVersion(0) : 0;
        int flags = buffer.readUnsignedByte(0);
        this.groupCount = buffer.readUnsignedShort(0);
        this.groupIds = new int[this.groupCount];
        int last = -1;
        int id = 0;
        for (int i = 0; i < this.groupCount; ++i) {
            // Ids are stored as deltas: 0, 3, 2 give groups 0, 3 and 5, so last ends at 5.
            this.groupIds[i] = id += buffer.readUnsignedShort(0);
            if (id > last) {
                last = id;
            }
        }

        // With last 5 the arrays hold 6 slots; ids 1, 2 and 4 stay null or 0, and a zero count
        // marks them as no group.
        int size = last + 1;
        this.pageCrcs = new int[size];
        this.pageVersions = new int[size];
        this.pageRequests = new int[size];
        this.fileIds = new int[size][];
        this.pages = new Object[size];
        this.files = new Object[size][];
        if ((flags & 1) != 0) {
            this.groupNameHashes = new int[size];
            for (int i = 0; i < size; ++i) {
                // -1 fills the slots of ids with no group before the real hashes are placed.
                this.groupNameHashes[i] = -1;
            }
            for (int i = 0; i < this.groupCount; ++i) {
                this.groupNameHashes[this.groupIds[i]] = buffer.readInt(0);
            }
            this.groupNameTable = new HashTable(this.groupNameHashes);
        }

        // CRCs, versions and counts follow in this fixed order, each with one entry per group in
        // table order, so the reads must stay in this sequence.
        for (int i = 0; i < this.groupCount; ++i) {
            this.pageCrcs[this.groupIds[i]] = buffer.readInt(0);
        }
        for (int i = 0; i < this.groupCount; ++i) {
            this.pageVersions[this.groupIds[i]] = buffer.readInt(0);
        }
        for (int i = 0; i < this.groupCount; ++i) {
            this.pageRequests[this.groupIds[i]] = buffer.readUnsignedShort(0);
        }

        for (int i = 0; i < this.groupCount; ++i) {
            int group = this.groupIds[i];
            int count = this.pageRequests[group];
            int[] ids = new int[count];
            int highest = -1;
            // File ids restart from 0 in every group and are deltas too.
            id = 0;
            for (int j = 0; j < count; ++j) {
                ids[j] = id += buffer.readUnsignedShort(0);
                if (id > highest) {
                    highest = id;
                }
            }
            this.fileIds[group] = ids;
            // Sized by the highest file id, so files 0 and 4 give five slots, three never filled.
            this.files[group] = new Object[highest + 1];
        }

        if ((flags & 1) != 0) {
            this.fileNameTables = new HashTable[size];
            for (int i = 0; i < this.groupCount; ++i) {
                int group = this.groupIds[i];
                // Same length as the group's file slots, with -1 for the unused ids.
                int[] hashes = new int[this.files[group].length];
                for (int j = 0; j < hashes.length; ++j) {
                    hashes[j] = -1;
                }
                for (int j = 0; j < this.pageRequests[group]; ++j) {
                    hashes[this.fileIds[group][j]] = buffer.readInt(0);
                }
                this.fileNameTables[group] = new HashTable(hashes);
            }
        }
    }

    /**
     * The file ids of a group, or null when there is no such group.
     */
    public int[] findPageData(int page, byte dummy) {
        // Out-of-range ids give null rather than an exception; a hole also gives null.
        return page >= 0 && page < this.fileIds.length ? this.fileIds[page] : null;
    }

    public int[] getFileIds(int group, byte dummy) {
        return this.findPageData(group, dummy);
    }

    public int[] getGroupFileIds(int group, byte dummy) {
        return this.findPageData(group, dummy);
    }

    /**
     * One more than the highest file id of the group, the size of an array indexed by file id.
     */
    public int getFileCount(int group, int dummy) {
        // No range check: the group must be in the table, since a hole holds null here. Files 0
        // and 2 give 3.
        return this.files[group].length;
    }

    public int getGroupFileCount(int group, int dummy) {
        return this.getFileCount(group, dummy);
    }

    public int readSize(int group, int dummy) {
        return this.getFileCount(group, dummy);
    }

    /**
     * One more than the highest group id.
     */
    public int getGroupCount(int dummy) {
        // Holes count, so groups 0, 3 and 5 give 6.
        return this.files.length;
    }

    public int readCount(int dummy) {
        return this.getGroupCount(dummy);
    }

    /**
     * True when the group's packed data is here; otherwise it is requested.
     */
    public boolean tryLoadGroup(int group, byte dummy) {
        if (this.pages[group] != null) {
            return true;
        }
        // requestPage may fill pages before returning, which the second check sees; otherwise the
        // data arrives later and a later call returns true.
        this.requestPage(group, (short) 0);
        return this.pages[group] != null;
    }

    public boolean hasGroup(int group, int dummy) {
        return this.tryLoadGroup(group, (byte) 0);
    }

    /**
     * True when the file can be taken now; otherwise its group is requested.
     */
    public boolean tryLoadFile(int group, int file, byte dummy) {
        // Ids outside the table return false without requesting anything.
        if (group < 0 || group >= this.files.length || this.files[group] == null || file < 0 || file >= this.files[group].length) {
            return false;
        }
        // An unpacked file counts even when releaseGroups dropped the packed group.
        if (this.files[group][file] != null) {
            return true;
        }
        return this.tryLoadGroup(group, (byte) 0);
    }

    public boolean isFileReady(int group, int file, byte dummy) {
        return this.tryLoadFile(group, file, dummy);
    }

    public boolean requestFile(int group, int file, byte dummy) {
        return this.tryLoadFile(group, file, dummy);
    }

    /**
     * Requests the group of that name; true when it is already here.
     */
    public boolean requestFile(String groupName, int dummy) {
        int group = this.getGroupId(groupName, 0);
        return group >= 0 && this.tryLoadGroup(group, (byte) 0);
    }

    /**
     * True when every group is here; the missing ones are requested.
     */
    public boolean isLoaded(int dummy) {
        boolean loaded = true;
        // Only real group ids are walked, so holes never count as missing; every missing group is
        // requested, not just the first.
        for (int i = 0; i < this.groupIds.length; ++i) {
            int group = this.groupIds[i];
            if (this.pages[group] == null) {
                this.requestPage(group, (short) 0);
                if (this.pages[group] == null) {
                    loaded = false;
                }
            }
        }
        return loaded;
    }

    /**
     * Drops the packed data of every group.
     */
    public void close(int dummy) {
        for (int i = 0; i < this.pages.length; ++i) {
            // removePage is called only for groups that held data.
            if (this.pages[i] != null) {
                this.pages[i] = null;
                this.removePage(i, 0);
            }
        }
    }

    /**
     * Drops every unpacked file.
     */
    public void reset(byte dummy) {
        for (int i = 0; i < this.files.length; ++i) {
            if (this.files[i] != null) {
                // Fresh arrays of the same length keep file ids valid; the files unpack again from
                // pages when next asked for.
                this.files[i] = new Object[this.files[i].length];
            }
        }
    }

    // ---- names ----

    /**
     * Group id of a name (case-insensitive), or -1.
     */
    public int getGroupId(String name, int dummy) {
        if (this.groupNameTable == null) {
            return -1;
        }
        // Lowercasing first makes the lookup case-insensitive: "Title" and "title" hash alike.
        int group = this.groupNameTable.lookupIndex(Viewport.hashString(name.toLowerCase(), 0));
        // A group with no files counts as not found.
        return group >= 0 && this.pageRequests[group] > 0 ? group : -1;
    }

    public int findArchiveId(String name, int dummy) {
        return this.getGroupId(name, dummy);
    }

    public int getGroupIdByName(String name, int dummy) {
        return this.getGroupId(name, dummy);
    }

    public int getGroupIndex(String name, int dummy) {
        return this.getGroupId(name, dummy);
    }

    public int getFileId(String name, int dummy) {
        return this.getGroupId(name, dummy);
    }

    /**
     * File id of a name (case-insensitive) inside a group, or -1.
     */
    public int getFileId(int group, String name, int dummy) {
        // -1 when the index has no name hashes, or the group is out of range or a hole.
        if (this.fileNameTables == null || group < 0 || group >= this.fileNameTables.length || this.fileNameTables[group] == null) {
            return -1;
        }
        int file = this.fileNameTables[group].lookupIndex(Viewport.hashString(name.toLowerCase(), 0));
        return file;
    }

    public int getFileIdByName(int group, String name, int dummy) {
        return this.getFileId(group, name, dummy);
    }

    /**
     * True when the named file exists and can be taken now.
     */
    public boolean hasFile(String groupName, String fileName, int dummy) {
        int group = this.getGroupId(groupName, 0);
        if (group < 0) {
            return false;
        }
        int file = this.getFileId(group, fileName, 0);
        return file >= 0 && this.tryLoadFile(group, file, (byte) 0);
    }

    /**
     * True when the named file exists, loaded or not.
     */
    public boolean fileExists(String groupName, String fileName, int dummy) {
        int group = this.getGroupId(groupName, 0);
        // Only the reference table is consulted; nothing is requested.
        return group >= 0 && this.getFileId(group, fileName, 0) >= 0;
    }

    public byte[] getFile(String groupName, String fileName, int dummy) {
        int group = this.getGroupId(groupName, 0);
        if (group < 0) {
            return null;
        }
        int file = this.getFileId(group, fileName, 0);
        return file < 0 ? null : this.getFile(group, file, 0);
    }

    public byte[] getFileByName(String groupName, String fileName, int dummy) {
        return this.getFile(groupName, fileName, dummy);
    }

    public boolean tryLoadFile(String groupName, String fileName, int dummy) {
        return this.hasFile(groupName, fileName, dummy);
    }

    public boolean containsEntry(String groupName, String fileName, int dummy) {
        return this.hasFile(groupName, fileName, dummy);
    }

    public byte[] getEntry(String groupName, String fileName, int dummy) {
        return this.getFile(groupName, fileName, dummy);
    }

    /**
     * True when the named group is here; otherwise it is requested (false for an unknown name).
     */
    public boolean isKeyDown(String groupName, byte dummy) {
        return this.requestFile(groupName, 0);
    }

    /**
     * How far the named group has loaded, 0 to 100 (0 for an unknown name).
     */
    public int getKeyCount(String groupName, int dummy) {
        int group = this.getGroupId(groupName, 0);
        return group < 0 ? 0 : this.getPageProgress(group, 0);
    }

    public int getEntryCount(int group, int dummy) {
        return this.getFileCount(group, dummy);
    }

    public byte[] getEntryData(int group, int file, int dummy) {
        return this.getFile(group, file, dummy);
    }

    /**
     * Drops the unpacked files of one group; its packed data stays, so they can be taken again.
     */
    public void releaseGroup(int group, int dummy) {
        if (group >= 0 && group < this.files.length && this.files[group] != null) {
            // Same length, so ids stay valid; getFile unpacks them again while pages still holds
            // the group.
            this.files[group] = new Object[this.files[group].length];
        }
    }

    // ---- files ----

    /**
     * The file, or null while its group is not here (it is then requested) or when there is no
     * such file.
     */
    public byte[] getFile(int group, int file, int dummy) {
        return this.getFileXtea(group, file, null, dummy);
    }

    /**
     * Like getFile, for a group whose container is XTEA encrypted with keys (null or all zero for
     * none).
     */
    public byte[] getFileXtea(int group, int file, int[] keys, int dummy) {
        // Out-of-range ids and holes give null without a request.
        if (group < 0 || group >= this.files.length || this.files[group] == null || file < 0 || file >= this.files[group].length) {
            return null;
        }
        if (this.files[group][file] == null) {
            // First try with what is here; if the group is absent it is requested and unpacked at
            // once when requestPage filled it synchronously, else null until it arrives.
            if (!this.unpackGroup(group, keys)) {
                this.tryLoadGroup(group, (byte) 0);
                if (!this.unpackGroup(group, keys)) {
                    return null;
                }
            }
        }
        // The stored array itself is returned, since toBytes is called with copy false.
        byte[] bytes = toBytes(this.files[group][file], false);
        // With releaseFiles the slot is cleared, so the next call unpacks the group again from
        // pages or, if releaseGroups dropped it, requests it.
        if (this.releaseFiles) {
            this.files[group][file] = null;
        }
        return bytes;
    }

    public byte[] getFile(int group, int file, byte dummy) {
        return this.getFile(group, file, 0);
    }

    public byte[] takeFile(int group, int file, int dummy) {
        return this.getFile(group, file, dummy);
    }

    public byte[] getFileBytes(int group, int file, byte dummy) {
        return this.getFile(group, file, 0);
    }

    public byte[] getFileData(int group, int file, int dummy) {
        return this.getFile(group, file, dummy);
    }

    public byte[] readFile(int group, int file, int dummy) {
        return this.getFile(group, file, dummy);
    }

    public byte[] getEntry(int group, int file, int dummy) {
        return this.getFile(group, file, dummy);
    }

    public byte[] getRegionData(int group, int file, int dummy) {
        return this.getFile(group, file, dummy);
    }

    /**
     * By a single id: a file of the only group, or the only file of that group.
     */
    public byte[] getFile(int id, int dummy) {
        // With one group the id is a file id; otherwise it is a group id whose only slot is file
        // 0. Anything else throws.
        if (this.files.length == 1) {
            return this.getFile(0, id, 0);
        }
        if (id >= 0 && id < this.files.length && this.files[id] != null && this.files[id].length == 1) {
            return this.getFile(id, 0, 0);
        }
        throw new RuntimeException();
    }

    public byte[] readArchive(int id, int dummy) {
        return this.getFile(id, dummy);
    }

    public byte[] getEntry(int id, int dummy) {
        return this.getFile(id, dummy);
    }

    /**
     * Splits a loaded group into its files; false while the group is not here.
     */
    public boolean unpackGroup(int group, int[] keys) {
        // Packed data absent: false, and nothing is requested here.
        if (this.pages[group] == null) {
            return false;
        }
        int count = this.pageRequests[group];
        int[] ids = this.fileIds[group];
        Object[] groupFiles = this.files[group];
        boolean complete = true;
        // If every listed file is present nothing is decoded; one missing file, such as one
        // cleared by releaseFiles, unpacks the whole group again and overwrites all its files.
        for (int i = 0; i < count; ++i) {
            if (groupFiles[ids[i]] == null) {
                complete = false;
                break;
            }
        }
        if (complete) {
            return true;
        }

        byte[] packed = toBytes(this.pages[group], false);
        // A null key or all four words zero means no encryption.
        if (keys != null && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
            // Everything after the 5-byte header (compression type and length) is encrypted.
            packed = Viewport.copyBytes(packed, (byte) 0);
            // Bytes 1 to 4 hold the big-endian length.
            int length = ((packed[1] & 255) << 24) + ((packed[2] & 255) << 16) + ((packed[3] & 255) << 8) + (packed[4] & 255);
            // Type 0 has only the 5-byte header; other types have 4 more header bytes, which fall
            // inside the decrypted span. Type 2 with length 100 gives end 109, so bytes 5 to 108
            // are decrypted.
            int end = (packed[0] == 0 ? 5 : 9) + length;
            Buffer body = new Buffer(java.util.Arrays.copyOfRange(packed, 5, end));
            body.position = (end - 5) * -1176972367;
            body.xteaDecrypt(keys, 0);
            // The decrypted bytes go back over the same span before decompression.
            System.arraycopy(body.data, 0, packed, 5, end - 5);
        }

        byte[] data = DefaultHolder.decompress(packed, 0);
        // Dropped only after decompression, so a later unpack (after releaseFiles or reset) must
        // request the group again.
        if (this.releaseGroups) {
            this.pages[group] = null;
            this.removePage(group, 0);
        }

        if (count == 1) {
            // A single file is the whole unpacked data, with no size table.
            groupFiles[ids[0]] = ComponentTemplate.decodeArchive(data, false, (short) 0);
            return true;
        }

        int chunks = data[data.length - 1] & 255;
        // The table is chunks × count ints just before the final byte. Example: one chunk of files
        // sized 3 and 5 stores ints 3 and 2; with 8 data bytes the length is 17, so the table
        // starts at 17 - 1 - 8 = 8.
        int tablePosition = data.length - 1 - chunks * count * 4;
        Buffer table = new Buffer(data);
        table.position = tablePosition * -1176972367;
        int[] sizes = new int[count];
        // Within a chunk each int is the change from the previous file's size in that chunk, since
        // size restarts at 0 per chunk; this pass totals each file's length over all chunks.
        for (int chunk = 0; chunk < chunks; ++chunk) {
            int size = 0;
            for (int i = 0; i < count; ++i) {
                size += table.readInt(0);
                sizes[i] += size;
            }
        }

        byte[][] contents = new byte[count][];
        for (int i = 0; i < count; ++i) {
            contents[i] = new byte[sizes[i]];
            // The totals now live in the array lengths, so sizes is reused as each file's write
            // offset.
            sizes[i] = 0;
        }

        // Second pass over the same table, copying data in chunk order and, within a chunk, in
        // file order, so offset walks the data from its start.
        table.position = tablePosition * -1176972367;
        int offset = 0;
        for (int chunk = 0; chunk < chunks; ++chunk) {
            int size = 0;
            for (int i = 0; i < count; ++i) {
                size += table.readInt(0);
                System.arraycopy(data, offset, contents[i], sizes[i], size);
                sizes[i] += size;
                offset += size;
            }
        }

        for (int i = 0; i < count; ++i) {
            groupFiles[ids[i]] = ComponentTemplate.decodeArchive(contents[i], false, (short) 0);
        }
        return true;
    }

    /**
     * The bytes of a packed or unpacked entry (a byte array or a CameraController).
     */
    public static byte[] toBytes(Object value, boolean copy) {
        // Null passes through, so slots still empty give null.
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            return copy ? Viewport.copyBytes(bytes, (byte) 0) : bytes;
        }
        // copy applies only to byte arrays; a CameraController always goes through getBytes.
        if (value instanceof CameraController) {
            return ((CameraController) value).getBytes(0);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Item definitions: group 10 of the config archive, and their models. The other two values are
     * not kept here; item names read Client.isMembersWorld themselves.
     */
    public static void setSoundState(Archive2 configArchive, Archive2 modelArchive, int members, Font font, byte dummy) {
        ItemDefinition.spriteIndex = configArchive;
        ItemDefinition.modelIndex = modelArchive;
    }

    /**
     * Integer.parseInt-like: digits of the radix, with one leading '-' or '+' when signed is set;
     * anything else, no digits or an overflow throw NumberFormatException.
     */
    public static int parseInteger(CharSequence text, int radix, boolean signed, byte dummy) {
        // 2 to 36 is the range Character.digit handles; other radixes throw
        // IllegalArgumentException naming the radix.
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        boolean negative = false;
        boolean digits = false;
        long value = 0L;
        int length = text.length();
        for (int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            // A sign counts only as the first character and only when signed is set; otherwise "+"
            // reaches Character.digit and throws.
            if (i == 0 && signed && (c == '-' || c == '+')) {
                negative = c == '-';
                continue;
            }
            int digit = Character.digit(c, radix);
            if (digit < 0) {
                throw new NumberFormatException();
            }
            value = value * radix + digit;
            // The bound is one larger when negative, so "-2147483648" parses to Integer.MIN_VALUE
            // while "2147483648" throws; checking after each digit keeps the long from growing
            // past it.
            if (value > (negative ? 2147483648L : 2147483647L)) {
                throw new NumberFormatException();
            }
            digits = true;
        }
        // Empty text, or a sign alone such as "-", has no digits and throws.
        if (!digits) {
            throw new NumberFormatException();
        }
        if (negative) {
            value = -value;
        }
        return (int) value;
    }
}
