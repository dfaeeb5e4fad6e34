/*
 * Holds eleven integer keys that start with built-in defaults and can be replaced from an opcode
 * stream read out of an archive file. load fetches the file chosen by the default channel's index
 * and then reads opcodes until it meets 0. Opcode 1 skips one field, opcode 2 reads all eleven
 * keys in order, and any other opcode is ignored.
 */
package client;

public class EncryptionKeys {
    public int key0 = -437915063;
    public int key1 = 1619359283;
    public int key2 = -632170303;
    public int key3 = -161035401;
    public int key4 = 390629363;
    public int key5 = 1662300797;
    public int key6 = -2082675245;
    public int key7 = -2066505017;
    public int key8 = 1842047325;
    public int key9 = 1160161649;
    public int key10 = 1419522041;
    public EncryptionKeys() {
    }
    /**
     * The int parameter is not read. The file id is taken from the default channel rather than
     * passed in.
     */
    public void load(Archive2 archive, int unused) {
        byte[] data = archive.getFile(client.Channel.CHANNEL_DEFAULT.channelIndex * 841884297, -1555414779);
        Buffer buffer = new Buffer(data);
        while (true) {
            int opcode = buffer.readOpcode(-2086469624);
            if (opcode == 0) {
                break;
            }
            switch (opcode) {
                case 1:
                    buffer.skipField((byte)-34);
                    break;
                case 2:
                    // Each key is stored as the value read multiplied by a constant, not as the
                    // raw value.
                    this.key0 = buffer.readValueInt((byte)-1) * 437915063;
                    this.key1 = buffer.readValueInt((byte)-61) * -1619359283;
                    this.key2 = buffer.readValueInt((byte)-79) * 632170303;
                    this.key3 = buffer.readValueInt((byte)-45) * 161035401;
                    this.key4 = buffer.readValueInt((byte)-113) * -390629363;
                    this.key5 = buffer.readValueInt((byte)-35) * -1662300797;
                    this.key6 = buffer.readValueInt((byte)-44) * 2082675245;
                    this.key7 = buffer.readValueInt((byte)-102) * 2066505017;
                    this.key8 = buffer.readValueInt((byte)-13) * -1842047325;
                    this.key9 = buffer.readValueInt((byte)-85) * -1160161649;
                    this.key10 = buffer.readValueInt((byte)-85) * -1419522041;
                    break;
                // An unknown opcode consumes no further bytes here, so the very next byte read is
                // taken as the next opcode.
                default:
                    break;
            }
        }
    }
}
