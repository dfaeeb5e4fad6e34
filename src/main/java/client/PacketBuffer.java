/*
 * Extends Buffer for network packets with a cipher and bit-level reads. Keyed reads subtract a
 * value taken from the cipher's getOffset from each byte, and keyed writes add one. setCipher or
 * setCipherKey must therefore run before any keyed call. Bit reads use their own cursor,
 * bitPosition. markBitPosition sets it from the byte cursor, and alignToByte converts it back. The
 * class also holds unrelated static helpers: two methods that return fixed constant arrays, and
 * initLogin, which loads the login screen's images and builds its colour tables once.
 */
package client;

public class PacketBuffer extends Buffer {
    /**
     * Used by every keyed read and write; it stays null until one of the two setters runs.
     */
    public IsaacCipher cipher;
    protected static boolean flag;
    /**
     * Cursor in bits, kept apart from the byte cursor, so the two must be converted between when
     * switching modes.
     */
    public int bitPosition;
    public static CameraState cache;
    /**
     * Entry n has the low n bits set, from 0 for n = 0 up to -1 (all 32 bits) for n = 32. This
     * lets readBits mask any count from 0 to 32.
     */
    public static final int[] bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};

    public PacketBuffer(int size) {
        super(size);
    }

    public void alignToByte(int dummy) {
        // Adding 7 before dividing by 8 rounds up: a bit cursor of 13 and one of 16 both put the
        // byte cursor at 2.
        this.position = (this.bitPosition * -100749707 + 7) / 8 * -1176972367;
    }

    /**
     * Leaves bit access: the byte cursor goes to the first whole byte after the bits read.
     */
    public void endBitAccess(int dummy) {
        this.alignToByte(dummy);
    }

    @Override
    public void resetBits(byte dummy) {
        this.bitPosition = 0;
    }

    public void setCipher(IsaacCipher cipher, int dummy) {
        this.cipher = cipher;
    }

    public int readKeyedByte(short dummy) {
        // Reads the byte just behind the updated cursor, removes the cipher value and masks to
        // 0..255, so a stored 5 with a cipher value of 10 reads as 251.
        int value = this.data[(this.position -= 1176972367) * 417305937 - 1] - this.cipher.getOffset((byte) -112) & 255;
        return value;
    }

    public int readBits(int count, int dummy) {
        // byteIndex is the byte holding the next bit, and bitOffset is how many bits of that byte
        // remain, from 8 down to 1.
        int byteIndex = this.bitPosition * -100749707 >> 3;
        int bitOffset = 8 - (this.bitPosition * -100749707 & 7);
        int value = 0;
        // The cursor moves past all count bits at once; the loop below then works only from the
        // local byteIndex and bitOffset.
        this.bitPosition += count * 115552733;

        // Each pass takes every bit left in the current byte and shifts it above the bits still to
        // come. After the first pass a whole 8-bit byte is available. Bits are read high bit
        // first: at bit position 5 with count 6, the low 3 bits of byte 0 become bits 5 to 3 of
        // the result.
        for (; count > bitOffset; bitOffset = 8) {
            value += (this.data[byteIndex++] & bitMasks[bitOffset]) << (count -= bitOffset);
        }

        // When the request ends exactly at a byte boundary, the remaining low bits are taken
        // without shifting.
        if (bitOffset == count) {
            value += this.data[byteIndex] & bitMasks[bitOffset];
        } else {
            // Otherwise the wanted bits sit at the top of the byte. In the example above, byte 1
            // is shifted right by 5 and masked to 3 bits.
            value += this.data[byteIndex] >> bitOffset - count & bitMasks[count];
        }

        return value;
    }

    public void setCipherKey(int[] seed, int dummy) {
        // Builds a fresh cipher from the seed, replacing any earlier one.
        this.cipher = new IsaacCipher(seed);
    }

    public boolean peekFlag(int dummy) {
        // Looks at the byte under the cursor without moving it. It removes the cipher's getZero
        // value rather than a getOffset value, and reports whether bit 7 of the result is set,
        // which is how readSmartKeyed tells a one-byte value from a two-byte one.
        return (this.data[417305937 * this.position] - this.cipher.getZero((byte) 1) & 255) >= 128;
    }

    public void writeKeyedByte(int value, byte dummy) {
        // Adds the cipher value before storing, the inverse of the subtraction in readKeyedByte;
        // the sum is cut to a byte by the cast.
        this.data[(this.position -= 1176972367) * 417305937 - 1] = (byte) (value + this.cipher.getOffset((byte) -3));
    }

    public void markBitPosition(int dummy) {
        // Starts bit access at the current byte cursor, converted to a bit count.
        this.bitPosition = this.position * -1956954264;
    }

    public int getBitsRemaining(int length, int dummy) {
        // length is a byte count, so the result is length * 8 minus the bits already consumed; it
        // goes negative if the bit cursor has passed the end.
        return length * 8 - -100749707 * this.bitPosition;
    }

    public void readKeyedBytes(byte[] dest, int offset, int length, short dummy) {
        for (int i = 0; i < length; ++i) {
            // Decodes like readKeyedByte, one cipher value per byte, into dest from offset onward;
            // the cast to byte makes the 255 mask unnecessary.
            dest[offset + i] = (byte) (this.data[(this.position -= 1176972367) * 417305937 - 1] - this.cipher.getOffset((byte) -54));
        }

    }

    /**
     * Values below 128 take one keyed byte. Larger ones take two: the low seven bits of the first
     * become the high byte, and the second keyed byte is the low byte. For example, 129 followed
     * by 2 gives (1 << 8) + 2 = 258. Results range from 0 to 32767.
     */
    public int readSmartKeyed(byte dummy) {
        int value = this.data[(this.position -= 1176972367) * 417305937 - 1] - this.cipher.getOffset((byte) -51) & 255;
        if (value >= 128) {
            int low = this.data[(this.position -= 1176972367) * 417305937 - 1];
            int key = this.cipher.getOffset((byte) -74);
            value = (value - 128 << 8) + (low - key & 255);
        }

        return value;
    }

    public static DragHandler[] getAllAlignments(int dummy) {
        // Returns a new three-element array on each call, so a caller changing it does not affect
        // other callers.
        return new DragHandler[]{DragHandler.RIGHT_PRIMARY, DragHandler.LEFT_PRIMARY, DragHandler.CENTER_PRIMARY};
    }

    public static GameMode[] getAllDirections(byte dummy) {
        // Likewise returns a new array, holding six constants, on each call.
        return new GameMode[]{GameMode.game3, GameMode.stellarDawn, GameMode.battleScape, GameMode.game5, GameMode.game4, GameMode.oldScape};
    }

    /**
     * Prepares the login screen. Stage 4 flushes the blitter and records the screen stage on every
     * call. The rest runs only while LoginState.loaded is false, and setting loaded at the end
     * makes later calls skip it. That one-time part registers the mouse and decodes the title
     * background plus a mirrored copy. It loads the logo and button sprites, builds three
     * 256-entry colour ramps, allocates pixel buffers, resets the login fields, and either passes
     * the title track on or resets session state, depending on the music setting.
     */
    public static void initLogin(Archive2 binaryArchive, Archive2 spriteArchive, boolean clearCredentials, int stage, ActiveWidgetHolder widgetHolder, int dummy) {
        if (stage == 4) {
            Blitter.getBlitter(-764161892).flush(265219528);
            LoginState.screen = stage * 1368817167;
        }

        if (!LoginState.loaded) {
            InterfaceState.defaultFont.hardReset(-1983035867);
            GameEngine.activeInstance.addInputListener(LoginState.mouse, 396098474);
            GameEngine.activeInstance.getPlatform((byte) 1).setKeepScreenOn(false, -190888457);
            LoginState.mouse.hidden = !GameEngine.activeInstance.hasCustomCursor;
            // Stage 0 resets the login state through ScreenLayout; any other stage is stored as
            // the screen directly.
            if (stage == 0) {
                ScreenLayout.resetLoginState(clearCredentials, 1535365642);
            } else {
                LoginState.screen = stage * 1368817167;
            }

            widgetHolder.clear((byte) -103);
            SpinnerSprite.sceneCache = LandscapeData.decodeFromBytes(binaryArchive.getFile("titlewide.jpg", "", 70949546), (byte) 122);
            TitleSprite.cache = SpinnerSprite.sceneCache.mirrorHorizontal();
            // A set bit 29 (mask 536870912) in Client.flags picks the other logo sprite.
            if ((Client.flags * -1038238897 & 536870912) != 0) {
                GameLogo.sharedTemplate = SpriteDecoder.loadTextStyle(spriteArchive, "logo_deadman_mode", "", -2113106841);
            } else {
                GameLogo.sharedTemplate = SpriteDecoder.loadTextStyle(spriteArchive, "logo_osrs", "", -2113106841);
            }

            LoginLogoSprite.titleBox = SpriteDecoder.loadTextStyle(spriteArchive, "titlebox", "", -2113106841);
            LoginState.listTop = LoginLogoSprite.titleBox.height * 134521067;
            LoginState.buttonSprite = SpriteDecoder.loadTextStyle(spriteArchive, "titlebutton", "", -2113106841);
            UsernameSprite.typeCache = SpriteDecoder.loadTextStyle(spriteArchive, "titlebutton_large", "", -2113106841);
            PasswordSprite.cachedStore = SpriteDecoder.loadTextStyle(spriteArchive, "play_now_text", "", -2113106841);
            LoginState.boxSprite = SpriteDecoder.loadTextStyle(spriteArchive, "titlebutton_wide42,1", "", -2113106841);
            SpriteRasterizer.spriteArray = ColorFormatter.loadSprites(spriteArchive, "login_icons", "", 1083005602);
            ButtonSprite.sprites = ColorFormatter.loadSprites(spriteArchive, "runes", "", 680772202);
            SideIconsSprite.spriteTable = ColorFormatter.loadSprites(spriteArchive, "title_mute", "", -1203435054);
            CheckboxOnSprite.radioButtons0 = SpriteDecoder.loadTextStyle(spriteArchive, "options_radio_buttons,0", "", -2113106841);
            SessionHolder.loginBackground = SpriteDecoder.loadTextStyle(spriteArchive, "options_radio_buttons,4", "", -2113106841);
            Buffer.sprite = SpriteDecoder.loadTextStyle(spriteArchive, "options_radio_buttons,2", "", -2113106841);
            Cursor.radioButtons6 = SpriteDecoder.loadTextStyle(spriteArchive, "options_radio_buttons,6", "", -2113106841);
            // Sizes are read from sprites loaded just above, so these lines must stay after the
            // loads.
            GameLogo.templateCount = CheckboxOnSprite.radioButtons0.width * 2094950313;
            LoginState.buttonHeight = CheckboxOnSprite.radioButtons0.height * -1923445737;
            // Four 64-entry bands of 0xRRGGBB colours. i * 262144 equals (i * 4) << 16, so red
            // rises by 4 per step. The table runs black to red, red to yellow, yellow to white,
            // then plain white.
            ClickFlags.colorTable = new int[256];

            int i;
            for(i = 0; i < 64; ++i) {
                ClickFlags.colorTable[i] = i * 262144;
            }

            for(i = 0; i < 64; ++i) {
                ClickFlags.colorTable[i + 64] = 16711680 + i * 1024;
            }

            for(i = 0; i < 64; ++i) {
                ClickFlags.colorTable[i + 128] = 16776960 + i * 4;
            }

            for(i = 0; i < 64; ++i) {
                ClickFlags.colorTable[i + 192] = 16777215;
            }

            // Same layout with the channels swapped: black to green, green to cyan, cyan to white,
            // then white.
            LinkSprite.lightValues = new int[256];

            for(i = 0; i < 64; ++i) {
                LinkSprite.lightValues[i] = i * 1024;
            }

            for(i = 0; i < 64; ++i) {
                LinkSprite.lightValues[i + 64] = 65280 + i * 4;
            }

            for(i = 0; i < 64; ++i) {
                LinkSprite.lightValues[i + 128] = 65535 + i * 262144;
            }

            for(i = 0; i < 64; ++i) {
                LinkSprite.lightValues[i + 192] = 16777215;
            }

            // Third ramp: black to blue, blue to magenta, magenta to white, then white.
            ScrollSprite.shadeTable = new int[256];

            for(i = 0; i < 64; ++i) {
                ScrollSprite.shadeTable[i] = i * 4;
            }

            for(i = 0; i < 64; ++i) {
                ScrollSprite.shadeTable[i + 64] = 255 + i * 262144;
            }

            for(i = 0; i < 64; ++i) {
                ScrollSprite.shadeTable[i + 128] = 16711935 + i * 1024;
            }

            for(i = 0; i < 64; ++i) {
                ScrollSprite.shadeTable[i + 192] = 16777215;
            }

            DialogSprite.varpIndices = new int[256];
            HeaderSprite.pixels = new int[32768];
            CursorSprite.cursorPixels = new int[32768];
            ItemDefinition.initNoise((Sprite) null, (byte) 40);
            TitleSprite.indices = new int[32768];
            SplashSprite.sprite = new int[32768];
            // Credentials are blanked only when asked; the remembered username is restored in both
            // cases.
            if (clearCredentials) {
                LoginState.username = "";
                LoginState.password = "";
            }
            LoginState.restoreRememberedUsername(DefaultHolder.loader);

            Chat.pinCode = 0;
            PinHolder.numericInput = "";
            LoginState.showPanel = true;
            LoginState.connecting = false;
            LoginState.targetScroll = 1223920931;
            LoginState.centerY = -1214389599;
            LoginState.scrollFloat = LoginState.centerY * -2087425077;
            // With music enabled, the title track name is passed on; otherwise the session state
            // is reset instead.
            if (!DefaultHolder.loader.musicDisabled) {
                GroupedComparator.setStringField(2, MusicTracks.sharedBuffer, "scape main", "", 255, false, -1685806010);
            } else {
                ConnectionManager.resetSessionState(2, (byte) 1);
            }

            LoginHandler.sendClientState(false, 1849067159);
            // From here on, calls skip the whole one-time block, and only the layout values below
            // are computed after it.
            LoginState.loaded = true;
            LoginState.baseX = -1554716589 * ((-2147451975 * ScreenSize.nextIdA - 765) / 2);
            LoginState.centerX = -493915374 + LoginState.baseX * 938420151;
            ScreenLayout.layoutCenterX = LoginState.centerX * -983543537 - 171629444;
        }

    }
}
