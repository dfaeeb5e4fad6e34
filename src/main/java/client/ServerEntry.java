/*
 * Describes one named entry. initialize records the creation time, the current client cycle, the
 * slot and the texts, then builds a name key from the hashed display name. isPrimaryEnabled looks
 * the key up in Chat.instance.objectList, and isSecondaryEnabled looks it up in objectTable.
 * takeFromPool hands out PacketBuffer2.children entries while nextId is below idCounter.
 */
package client;

// The two states cache list lookups for the name key; NORMAL means not yet checked.
public class ServerEntry extends HashNode {

    public int world;

    public int createdTime;

    public int slotIndex;

    public String displayName;

    public LoginDrawer nameKey;

    public String tag;

    public String description;

    public Category primaryState = Category.NORMAL;

    public Category secondaryState = Category.NORMAL;

    ServerEntry(int slotIndex, String displayName, String tag, String description) {
        this.initialize(slotIndex, displayName, tag, description, (byte) 120);
    }

    public void resetPrimaryState(int unused) {
        this.primaryState = Category.NORMAL;
    }

    public void refreshPrimary(byte unused) {
        this.primaryState = Chat.instance.objectList.contains(this.nameKey, -2083611233) ? Category.LOGIN : Category.WORLD;
    }

    public void initialize(int slotIndex, String displayName, String tag, String description, byte unused) {
        this.createdTime = TermsLink.currentTime((byte) -48) * 1477186867;
        this.world = Client.cycle * 637024339;
        this.slotIndex = 1231046559 * slotIndex;
        this.displayName = displayName;
        // computeKey runs after displayName is assigned because it hashes that field; a null name
        // gives a null key, which the later contains lookups then receive.
        this.computeKey(1473500726);
        this.tag = tag;
        this.description = description;
        // Resetting both states after new values are set makes the next enabled checks look up the
        // new key, rather than reuse results for the old name.
        this.resetPrimaryState(2059873825);
        this.resetSecondaryState(354976867);
    }

    public void resetSecondaryState(int unused) {
        this.secondaryState = Category.NORMAL;
    }

    public boolean isPrimaryEnabled(int unused) {
        if (this.primaryState == Category.NORMAL) {
            this.refreshPrimary((byte) -19);
        }

        // Only LOGIN counts as enabled; WORLD, the result of a lookup that found nothing, gives
        // false.
        if (this.primaryState == Category.LOGIN) {
            return true;
        } else {
            return false;
        }
    }

    public void computeKey(int unused) {
        if (this.displayName != null) {
            // The key pairs the display-name hash with Client.field939.
            this.nameKey = new LoginDrawer(TermsLink.nameHash(this.displayName, -171127379), Client.field939);
        } else {
            this.nameKey = null;
        }

    }

    public void refreshSecondary(int unused) {
        this.secondaryState = Chat.instance.objectTable.contains(this.nameKey, -2083611233) ? Category.LOGIN : Category.WORLD;
    }

    public boolean isSecondaryEnabled(int unused) {
        if (this.secondaryState == Category.NORMAL) {
            this.refreshSecondary(-828194614);
        }

        if (Category.LOGIN == this.secondaryState) {
            return true;
        } else {
            return false;
        }
    }

    public static PacketBuffer2 takeFromPool(int unused) {
        PacketBuffer2 buffer;
        // When nextId is no longer below idCounter the result is null; otherwise nextId is
        // advanced and the child at its advanced value minus one is returned.
        if (PacketBuffer2.nextId * -109622107 < PacketBuffer2.idCounter * -1063384913) {
            buffer = PacketBuffer2.children[(PacketBuffer2.nextId += 938457901) * -109622107 - 1];
        } else {
            buffer = null;
        }

        return buffer;
    }
}
