/*
 * Keeps the friends and ignore lists of a session and the packets that change them. readFriends
 * fills the friends list from a server packet and sets state 1, tick then moves it to 2, and
 * isReady reports that. The add and remove methods all build the typed name with nameType first,
 * and they stop quietly on null or unnormalisable input. Removals drop the local entry before
 * sending, while adding a friend only sends a request and leaves the list to readFriends.
 */
package client;

/**
 * The friend system of the session (the friends list and the ignore list, and the packets that
 * change them), and the session values reset with the chat and login state: the authenticator
 * code and the file of the music track.
 */
public class Chat {

    /** The friend system of the logged-in session. */
    public static Chat instance;

    /** The file id of the music track that is set up; stored times 243914885, read times -42442675. */
    public static int musicFileId;

    /** The authenticator code typed on the login screen; stored times 1903541309. */
    public static int pinCode;

    /** 0 before the server sent the lists, 1 while they load, 2 once loaded; stored times 462176387. */
    public int state = 0;

    /** The friends, with their world and rank. */
    public ClipRenderer objectList;

    /** The ignored names. */
    public WidgetVisibility objectTable;

    /**
     * Passed to every LoginDrawer made here and to the ignore table, so names on both lists are
     * built with the same type.
     */
    public EnumType nameType;

    public Chat(EnumType nameType) {
        this.nameType = nameType;
        // Capacity 400. The overrides make every entry a ConnectionManager, which readFriends
        // relies on when it casts the result of a lookup.
        this.objectList = new ClipRenderer(400) {
            @Override
            public SortKey newEntry(byte dummy) {
                return new ConnectionManager();
            }

            @Override
            public SortKey[] newEntryArray(int size, int dummy) {
                return new ConnectionManager[size];
            }
        };
        this.objectTable = new WidgetVisibility(nameType);
    }

    /**
     * Once a game tick (Client): lists the server began sending (state 1) count as loaded on the
     * tick after: the tick is what moves the lists on to loaded.
     */
    public void tick(short dummy) {
        // Only state 1 advances: 0 stays until readFriends runs and 2 is final, so calling tick
        // repeatedly changes nothing more.
        if (this.state * 72224299 == 1) {
            this.state = 2 * 462176387;
        }
    }

    /**
     * Reads the friends list the server sends, records until the buffer offset reaches limit: a
     * flag byte (bit 0: renamed), the name, the previous name, the world (0 while offline), the
     * rank byte, and a byte whose bits 0 and 1 are the entry's primary and secondary flags. A
     * known name (or, renamed, its previous name) is updated, a new one added while there is
     * room. The lists then count as loading (state 1), and Chat.tick moves them on to loaded.
     */
    public void readFriends(Buffer src, int limit, int dummy) {
        // The record count is not sent, and the loop stops at the byte offset limit. Because the
        // test runs only before each record, a record that crosses limit is still read to its end.
        while (src.position * 417305937 < limit) {
            // Only bit 0 of the flag byte is used.
            boolean renamed = (src.readUnsignedByte(0) & 1) == 1;
            LoginDrawer name = new LoginDrawer(src.readString(0), this.nameType);
            LoginDrawer previousName = new LoginDrawer(src.readString(0), this.nameType);
            int world = src.readUnsignedShort(0);
            byte rank = src.readByte(0);
            int flags = src.readUnsignedByte(0);
            // A renamed friend is looked up under the name it had before, so its entry is updated
            // in place rather than duplicated.
            ConnectionManager entry = (ConnectionManager) this.objectList.get(renamed ? previousName : name, 0);
            if (entry != null) {
                this.objectList.updateEntry(entry, name, previousName, 0);
            } else if (!this.objectList.isFull(0)) {
                entry = (ConnectionManager) this.objectList.addEntry(name, previousName, 0);
            } else {
                // A new friend is skipped when the list is full. Its bytes are already read, so
                // the next record still starts in the right place.
                continue;
            }
            // The list's current count is passed along with the world. Rank and both flags are
            // then set on every kept record, whether new or known.
            entry.setValues(world, this.objectList.getCount(0), 0);
            entry.rank = rank * -1844715205;
            entry.primaryFlag = (flags & 1) == 1;
            entry.secondaryFlag = (flags & 2) == 2;
        }
        // Set after every packet, even one with no records, so tick can still mark the lists
        // loaded.
        this.state = 1 * 462176387;
    }

    /**
     * True only after tick has seen state 1, never straight after readFriends.
     */
    public boolean isReady(int dummy) {
        return this.state * 72224299 == 2;
    }

    /**
     * Whether the name is on the friends list; with online set, only while that friend is in a
     * world.
     */
    public boolean submitRequest(LoginDrawer name, boolean online, int dummy) {
        // With online false any entry counts; with online true, isActive decides.
        BaseNode friend = (BaseNode) this.objectList.get(name, dummy);
        return friend != null && (!online || friend.isActive(0));
    }

    /**
     * Only tests whether the name is on the ignore list; nothing is sent.
     */
    public boolean trySubmitRequest(LoginDrawer name, byte dummy) {
        return this.objectTable.get(name, 0) != null;
    }

    public void addFriend(String text, int dummy) {
        if (text == null) {
            return;
        }
        LoginDrawer name = new LoginDrawer(text, this.nameType);
        if (!name.hasNormalizedName(0)) {
            return;
        }
        // The checks run in this order, so a full list reports full even for one's own name or a
        // name already listed.
        if (this.objectList.isFull(0)) {
            Category.showMessage("Your friends list is full.", (byte) 0);
        } else if (this.isSelf(name)) {
            Category.showMessage("You can't add yourself to your own friends list.", (byte) 0);
        } else if (this.objectList.get(name, 0) != null) {
            Category.showMessage(text + " is already on your friends list.", (byte) 0);
        } else if (this.objectTable.get(name, 0) != null) {
            Category.showMessage("Remove " + text + " from your ignore list first.", (byte) 0);
        } else {
            // The local list is not changed here; the friend appears only when a later friends
            // packet is read.
            LoginDrawer.sendAddFriend(text, 0);
        }
    }

    public void removeFriend(String text, int dummy) {
        if (text == null) {
            return;
        }
        LoginDrawer name = new LoginDrawer(text, this.nameType);
        if (!name.hasNormalizedName(0)) {
            return;
        }
        SortKey friend = this.objectList.get(name, 0);
        if (friend != null) {
            // The entry is removed locally first, and then the name is sent.
            this.objectList.remove(friend, (byte) 0);
            send(PacketType.REMOVE_FRIEND, text);
        }
    }

    public void addIgnore(String text, byte dummy) {
        if (text == null) {
            return;
        }
        LoginDrawer name = new LoginDrawer(text, this.nameType);
        if (!name.hasNormalizedName(0)) {
            return;
        }
        // Same order as addFriend: full first, then self, then already ignored, then on the
        // friends list.
        if (this.objectTable.isFull(0)) {
            Category.showMessage("Your ignore list is full.", (byte) 0);
        } else if (this.isSelf(name)) {
            // Trying to ignore oneself goes to ComparatorChain.warnSelfIgnore instead of a message
            // here.
            ComparatorChain.warnSelfIgnore(0);
        } else if (this.objectTable.get(name, 0) != null) {
            Category.showMessage(text + " is already on your ignore list.", (byte) 0);
        } else if (this.objectList.get(name, 0) != null) {
            Category.showMessage("Remove " + text + " from your friends list first.", (byte) 0);
        } else {
            // As with adding a friend, the ignore list is left unchanged here and only the request
            // is sent.
            send(PacketType.ADD_IGNORE, text);
        }
    }

    public void removeIgnore(String text, int dummy) {
        if (text == null) {
            return;
        }
        LoginDrawer name = new LoginDrawer(text, this.nameType);
        if (!name.hasNormalizedName(0)) {
            return;
        }
        SortKey ignored = this.objectTable.get(name, 0);
        if (ignored != null) {
            // Removed locally before the packet is sent, as in removeFriend.
            this.objectTable.remove(ignored, (byte) 0);
            send(PacketType.REMOVE_IGNORE, text);
        }
    }

    private boolean isSelf(LoginDrawer name) {
        // Before the local player exists sharedWidget is null, so no name counts as self.
        ScreenSize self = Viewport.sharedWidget;
        return self != null && name.equals(self.name);
    }

    /**
     * A packet that carries one name: its length byte, then the name.
     */
    private static void send(PacketType type, String text) {
        OutgoingPacket packet = Actor2.createSpriteNode(type, Client.connection.cipher, (short) 0);
        // The first byte is what StringUtil2.measureAdvance returns for the text, written before
        // the string itself.
        packet.buffer.writeByte(StringUtil2.measureAdvance(text, 0), 0);
        packet.buffer.writeString(text, 0);
        // Queued on the shared connection whose cipher the packet was built with.
        Client.connection.addPacket(packet, 0);
    }
}
