/*
 * Generates a stream of 32-bit key words from an integer seed. The constructor copies the seed
 * into slot and calls init, which scrambles eight accumulators, folds the seed into the 256-word
 * node array in two passes and fills slot with the first round of output. getOffset then hands out
 * slot words one at a time, and needMoreBits refills all 256 of them when they run out, while
 * getZero peeks at the same word without using it up. The static helpers at the end pass messages,
 * an archive and login settings on to other classes.
 */
package client;

public class IsaacCipher {
   /**
    * Set to a full round by init and by each refill inside getOffset and getZero; a stored value
    * of zero means every slot word has been used.
    */
   public int remaining;
   /**
    * aa, ba and ca are the running accumulators of needMoreBits: ca is stepped at the start of
    * each refill and added into ba before the round runs.
    */
   public int aa;
   public int ba;
   public int ca;
   /**
    * Internal memory of the generator, rewritten in full by each refill; every index into it is
    * masked with & 255, so it never leaves 0 to 255.
    */
   public int[] node = new int[256];
   /**
    * Holds the seed until init finishes, then the output words of the latest round.
    */
   public int[] slot = new int[256];
    /**
     * A seed longer than 256 words throws ArrayIndexOutOfBoundsException; a shorter one leaves the
     * remaining slot words at zero.
     */
    public IsaacCipher(int[] var1) {
        for (int var2 = 0; var2 < var1.length; ++var2) {
            this.slot[var2] = var1[var2];
        }

        this.init(-399977745);
    }

    public int readInt(byte var1) {
        return 0;
    }

    public void init(int var1) {
        // All eight accumulators start from the same constant; the four mixing rounds below make
        // them differ before any seed word is added.
        int var2 = -1640531527;
        int var3 = -1640531527;
        int var4 = -1640531527;
        int var5 = -1640531527;
        int var6 = -1640531527;
        int var7 = -1640531527;
        int var8 = -1640531527;
        int var9 = -1640531527;

        for (int var10 = 0; var10 < 4; ++var10) {
            var2 ^= var3 << 11;
            var5 += var2;
            var3 += var4;
            var3 ^= var4 >>> 2;
            var6 += var3;
            var4 += var5;
            var4 ^= var5 << 8;
            var7 += var4;
            var5 += var6;
            var5 ^= var6 >>> 16;
            var8 += var5;
            var6 += var7;
            var6 ^= var7 << 10;
            var9 += var6;
            var7 += var8;
            var7 ^= var8 >>> 4;
            var2 += var7;
            var8 += var9;
            var8 ^= var9 << 8;
            var3 += var8;
            var9 += var2;
            var9 ^= var2 >>> 9;
            var4 += var9;
            var2 += var3;
        }

        // First pass: mix the seed into the memory array
        for (int var10 = 0; var10 < 256; var10 += 8) {
            // Seed words are added eight at a time, so slot word k reaches accumulator k mod 8
            // before each mix.
            var2 += this.slot[var10];
            var3 += this.slot[var10 + 1];
            var4 += this.slot[var10 + 2];
            var5 += this.slot[var10 + 3];
            var6 += this.slot[var10 + 4];
            var7 += this.slot[var10 + 5];
            var8 += this.slot[var10 + 6];
            var9 += this.slot[var10 + 7];
            var2 ^= var3 << 11;
            var5 += var2;
            var3 += var4;
            var3 ^= var4 >>> 2;
            var6 += var3;
            var4 += var5;
            var4 ^= var5 << 8;
            var7 += var4;
            var5 += var6;
            var5 ^= var6 >>> 16;
            var8 += var5;
            var6 += var7;
            var6 ^= var7 << 10;
            var9 += var6;
            var7 += var8;
            var7 ^= var8 >>> 4;
            var2 += var7;
            var8 += var9;
            var8 ^= var9 << 8;
            var3 += var8;
            var9 += var2;
            var9 ^= var2 >>> 9;
            var4 += var9;
            var2 += var3;
            this.node[var10] = var2;
            this.node[var10 + 1] = var3;
            this.node[var10 + 2] = var4;
            this.node[var10 + 3] = var5;
            this.node[var10 + 4] = var6;
            this.node[var10 + 5] = var7;
            this.node[var10 + 6] = var8;
            this.node[var10 + 7] = var9;
        }

        // Second pass: mix the memory array with itself
        for (int var10 = 0; var10 < 256; var10 += 8) {
            // Reading node back makes each word depend on the whole seed, because the accumulators
            // carry the results of the entire first pass into this one.
            var2 += this.node[var10];
            var3 += this.node[var10 + 1];
            var4 += this.node[var10 + 2];
            var5 += this.node[var10 + 3];
            var6 += this.node[var10 + 4];
            var7 += this.node[var10 + 5];
            var8 += this.node[var10 + 6];
            var9 += this.node[var10 + 7];
            var2 ^= var3 << 11;
            var5 += var2;
            var3 += var4;
            var3 ^= var4 >>> 2;
            var6 += var3;
            var4 += var5;
            var4 ^= var5 << 8;
            var7 += var4;
            var5 += var6;
            var5 ^= var6 >>> 16;
            var8 += var5;
            var6 += var7;
            var6 ^= var7 << 10;
            var9 += var6;
            var7 += var8;
            var7 ^= var8 >>> 4;
            var2 += var7;
            var8 += var9;
            var8 ^= var9 << 8;
            var3 += var8;
            var9 += var2;
            var9 ^= var2 >>> 9;
            var4 += var9;
            var2 += var3;
            this.node[var10] = var2;
            this.node[var10 + 1] = var3;
            this.node[var10 + 2] = var4;
            this.node[var10 + 3] = var5;
            this.node[var10 + 4] = var6;
            this.node[var10 + 5] = var7;
            this.node[var10 + 6] = var8;
            this.node[var10 + 7] = var9;
        }

        // Produces the first round so slot holds output instead of the seed, and marks all 256
        // words as unused.
        this.needMoreBits(1521184125);
        this.remaining = -852866304;
    }

    public int genInt(byte var1) {
        return 0;
    }

    /**
     * Rewrites every node word and fills slot with 256 new output words in one pass. Each step
     * mixes aa with a shift chosen by the low two bits of the index, adds the node word half the
     * array away, and builds the new node word from ba, aa and a node word picked by bits 2 to 9
     * of the old one.
     */
    public void needMoreBits(int var1) {
        int var2 = this.ba;
        int var3 = this.ca += 1660354079;
        var2 += var3 * -2101297629;
        this.ba = var2;

        for (int var4 = 0; var4 < 256; ++var4) {
            int var5 = this.node[var4];
            // Shift pattern cycles through <<13, >>>6, <<2, >>>16
            if ((var4 & 2) == 0) {
                if ((var4 & 1) == 0) {
                    this.aa = (this.aa * -1401762923 ^ this.aa * -1401762923 << 13) * 978069437;
                } else {
                    this.aa = (this.aa * -1401762923 ^ this.aa * -1401762923 >>> 6) * 978069437;
                }
            } else if ((var4 & 1) == 0) {
                this.aa = (this.aa * -1401762923 ^ this.aa * -1401762923 << 2) * 978069437;
            } else {
                this.aa = (this.aa * -1401762923 ^ this.aa * -1401762923 >>> 16) * 978069437;
            }

            // Addition binds tighter than &, so this is (var4 + 128) & 255: index 200 reads
            // node[72].
            this.aa += 978069437 * this.node[var4 + 128 & 255];
            this.node[var4] = this.ba * -1436887275 + this.aa * -1401762923 + this.node[var5 >> 2 & 255];
            // The output word comes from the node word picked by bits 10 to 17 of the new node
            // word, plus the old node word.
            this.slot[var4] = var5 = this.node[this.node[var4] >> 10 & 255] + var5;
            this.ba = var5 * 765444157;
            this.slot[var4] = this.ba * -1436887275;
        }

    }

    /**
     * The next key word. remaining counts the words of slot not yet used (stored times
     * -3331509); a fresh round of 256 is generated when it reaches 0, and words are taken from
     * the top down.
     */
    public int getOffset(byte dummy) {
        // The check runs before the step, so a refill happens only when a word is requested after
        // the last one was taken.
        if (this.remaining * 1638059875 == 0) {
            this.needMoreBits(1521184125);
            this.remaining = -852866304;
        }

        // Adding the step lowers the count by one, so after a refill the first word returned is
        // slot[255] and the last is slot[0].
        this.remaining += 3331509;
        return this.slot[this.remaining * 1638059875];
    }

    /**
     * The word getOffset returns next, without using it up.
     */
    public int getZero(byte dummy) {
        // Refilling here keeps peek and read in step: a peek at zero triggers the refill, and the
        // following getOffset reads the same slot[255] without refilling again.
        if (this.remaining * 1638059875 == 0) {
            this.needMoreBits(1521184125);
            this.remaining = -852866304;
        }

        return this.slot[this.remaining * 1638059875 - 1];
    }

    /**
     * Both helpers end in TileRouting.registerServerEntry with a null fourth argument; showMessage
     * only forwards.
     */
    public static void showMessage(int type, String title, String message, int dummy) {
        showDialog(type, title, message, dummy);
    }

    public static void showDialog(int var0, String var1, String var2, int var3) {
        TileRouting.registerServerEntry(var0, var1, var2, (String) null, (byte) -2);
    }

    /**
     * Variable bit definitions (group 14 of the config archive).
     */
    public static void setActiveView(Archive2 configArchive, int dummy) {
        setDefaultSprite(configArchive, dummy);
    }

    public static void setDefaultSprite(Archive2 var0, int var1) {
        DefaultHolder.defaultSprite = var0;
    }

    public static String readString(Buffer var0, int var1) {
        String var2 = EntrySorter.readString(var0, 32767, (byte) 10);
        return var2;
    }

    /**
     * Does nothing unless LoginScreenState.loadTable returns true; then it turns on the alternate
     * input, zeros the retry count and delay, and drops the cached entry of EntrySorter.
     */
    public static void resetSession(byte var0) {
        if (LoginScreenState.loadTable((byte) 75)) {
            LoginState.alternateInput = true;
            LoginState.retryCount = 0;
            LoginState.retryDelay = 0;
            EntrySorter.cachedEntry = null;
        }
    }
}
