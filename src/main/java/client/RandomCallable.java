package client;

import java.util.concurrent.Callable;

// Produces a SecureRandom when called.
public class RandomCallable implements Callable {

    RandomCallable() {
    }

    /**
     * Lets a SecureRandom be built through an executor instead of on the calling thread.
     */
    @Override
    public Object call() {
        return Randoms.newSecureRandom((byte) -121);
    }

    // Stores the value into its bit range of the packed slot, or zero when it does not fit.
    public static void setPackedField(int id, int value, int unused) {
        DefaultHolder definition = AbstractRasterizer.loadObjectDefinition(id, 1453864616);
        int index = definition.moveSpeed * -922129305;
        int lowBit = definition.originX * -1119358525;
        // The mask is indexed by the field's span, high bit minus low bit.
        int maxValue = SideIconsSprite.bitMasks[definition.originY * -544654337 - lowBit];
        if (value < 0 || value > maxValue) {
            value = 0;
        }

        // Example: maxValue 15 and lowBit 4 give mask 0xF0. Value 9 stores 0x90 and leaves all
        // other bits as they were.
        int mask = maxValue << lowBit;
        SideIconsSprite.intBufferB[index] = value << lowBit & mask | SideIconsSprite.intBufferB[index] & ~mask;
    }
}
