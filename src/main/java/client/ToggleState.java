/*
 * Defines two fixed toggle values, OFF and ON, built from ids 0 and 1, and several static helpers.
 * roundUpPowerOfTwo and repeatChar are self-contained utilities. runOpcode serves one range of
 * script opcodes. Each handler reads its operands from the shared int array
 * WorldRenderer.sceneFlags and writes one result there, with WorldRenderer.sceneCount choosing the
 * slots; results come mostly from client state such as skills, energy, privilege and login status.
 * syncWorldSelection rebuilds the minimap only when the selected index changes. showLoginError
 * turns a login response code into an error dialog plus a change of login state.
 */
package client;

/**
 * OFF and ON are the only instances made here, and the constructor is package-private.
 */
public class ToggleState {

    public static short[][][] overlayIds;
    public static final ToggleState OFF;
    public static final ToggleState ON;
    public int id;

    static {
        OFF = new ToggleState(0);
        ON = new ToggleState(1);
    }

    ToggleState(int id) {
        this.id = -1300822115 * id;
    }

    /**
     * Copies the highest set bit of value - 1 into every lower bit, then adds one. Examples: 100
     * gives 99, which fills to 127, so the result is 128; 64 gives 63, so 64; 1 gives 0, so 1.
     * Zero, and negative inputs other than Integer.MIN_VALUE, fill to -1 and return 0.
     * Integer.MIN_VALUE and inputs above 2^30 overflow to Integer.MIN_VALUE.
     */
    public static int roundUpPowerOfTwo(int value, int dummy) {
        int mask = value - 1;
        mask |= mask >>> 1;
        mask |= mask >>> 2;
        mask |= mask >>> 4;
        mask |= mask >>> 8;
        mask |= mask >>> 16;
        return mask + 1;
    }
    
    /**
     * A count of 0 gives an empty string, while a negative count makes the array allocation throw
     * NegativeArraySizeException.
     */
    public static String repeatChar(char value, int count, int dummy) {
        char[] buffer = new char[count];
        for (int i = 0; i < count; i++) {
            buffer[i] = value;
        }
        String result = new String(buffer);
        return result;
    }

    /**
     * Each matched opcode writes one int into WorldRenderer.sceneFlags at the slot picked by a -=
     * step on WorldRenderer.sceneCount, and returns 1. Operands, where needed, are read from slots
     * reached by += steps taken before that write. Any opcode not matched below returns 2 and
     * touches neither the array nor the counter.
     */
    public static int runOpcode(int opcode, ScriptContext context, boolean isServerScript, int dummy) {
        if (opcode == 3300) {
            // Takes no operand; the result comes from Client.cycle.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.cycle * 1582754953;
            return 1;
        }
        else if (opcode == 3301) {
            // The single += step before the reads covers both operands, which sit in adjacent
            // slots with first below second. Opcodes 3302, 3303 and 3313 to 3315 read their
            // operands the same way.
            WorldRenderer.sceneCount += 2126671026;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = CollisionMap.getTileValue(first, second, -676076514);
            return 1;
        }
        else if (opcode == 3302) {
            WorldRenderer.sceneCount += 2126671026;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ClipRenderer.getClipValue(first, second, (byte)0);
            return 1;
        }
        else if (opcode == 3303) {
            WorldRenderer.sceneCount += 2126671026;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ScaledBlitter2.sumValues(first, second, 425817628);
            return 1;
        }
        else if (opcode == 3304) {
            // Reads one index operand, looks up that definition through
            // GameDataStatus.getDefinition and returns its groupId field.
            int index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = GameDataStatus.getDefinition(index, -1700467999).groupId * 1674254321;
            return 1;
        }
        else if (opcode == 3305) {
            int index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            // The index goes into Client.skillLevels without a range check, so a value outside the
            // array throws ArrayIndexOutOfBoundsException. Opcodes 3306 and 3307 do the same with
            // skillBoosts and skillXp.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.skillLevels[index];
            return 1;
        }
        else if (opcode == 3306) {
            int index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.skillBoosts[index];
            return 1;
        }
        else if (opcode == 3307) {
            int index = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.skillXp[index];
            return 1;
        }
        else if (opcode == 3308) {
            // Takes no operand and packs ParamDefinition.sharedIndexA, Settings.baseX,
            // CollisionMasks.baseY and two fields of the shared viewport widget into one int. Each
            // widget field is shifted right by 7 before it is added to its base value.
            int indexA = ParamDefinition.sharedIndexA;
            int regionX = Settings.baseX;
            int widgetX = Viewport.sharedWidget.exactMoveX;
            int widgetY = Viewport.sharedWidget.exactMoveStartCycle;
            int baseY = CollisionMasks.baseY;
            // packed as: indexA in bits 28+, region x in bits 14-27, low bits from baseY
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = -650885325 * baseY + ((-1124178931 * widgetX >> 7) + 1350367659 * regionX << 14) + (1393210365 * widgetY >> 7) + (344092479 * indexA << 28);
            return 1;
        }
        else if (opcode == 3309) {
            // Opcodes 3309 to 3311 unpack that layout. 3309 takes bits 14 to 27 with a 14-bit
            // mask, 3310 the bits from 28 up, and 3311 the low 14 bits. Example: 52792448, which
            // is (3222 << 14) + 3200, gives 3222, 0 and 3200.
            int packed = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = (packed >> 14 & 16383);
            return 1;
        }
        else if (opcode == 3310) {
            int packed = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            // The shift is arithmetic, so a packed value with the sign bit set gives a negative
            // result: bits 28 and up holding 8 return -8.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = packed >> 28;
            return 1;
        }
        else if (opcode == 3311) {
            int packed = WorldRenderer.sceneFlags[(WorldRenderer.sceneCount += 1063335513) * 280841751];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = (packed & 16383);
            return 1;
        }
        else if (opcode == 3312) {
            // Booleans are written as 1 or 0, as opcode 3323 also does.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.isLoggedIn ? 1 : 0;
            return 1;
        }
        else if (opcode == 3313) {
            WorldRenderer.sceneCount += 2126671026;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            // Opcodes 3313 to 3315 repeat 3301 to 3303 but add 32768 to the first operand before
            // the lookup.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = CollisionMap.getTileValue(32768 + first, second, -1110195281);
            return 1;
        }
        else if (opcode == 3314) {
            WorldRenderer.sceneCount += 2126671026;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ClipRenderer.getClipValue(32768 + first, second, (byte)0);
            return 1;
        }
        else if (opcode == 3315) {
            WorldRenderer.sceneCount += 2126671026;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = ScaledBlitter2.sumValues(32768 + first, second, 490653313);
            return 1;
        }
        else if (opcode == 3316) {
            // Reports the computed privilege level only when it is 2 or more; a level of 0 or 1 is
            // written as 0.
            if (Client.privilegeLevel * 770908351 >= 2) {
                WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.privilegeLevel * 770908351;
                return 1;
            }
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
            return 1;
        }
        else if (opcode == 3317) {
            // Opcodes 3317, 3318, 3321, 3322 and 3324 take no operand and each write a single
            // client field.
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.musicVolume;
            return 1;
        }
        else if (opcode == 3318) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.currentWorld * -1062374873;
            return 1;
        }
        else if (opcode == 3321) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.runEnergy * -1593470793;
            return 1;
        }
        else if (opcode == 3322) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.specialEnergy * -2117598725;
            return 1;
        }
        else if (opcode == 3323) {
            // Writes 1 while Client.isMuted is set and 0 otherwise.
            if (Client.isMuted) {
                WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 1;
                return 1;
            }
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = 0;
            return 1;
        }
        else if (opcode == 3324) {
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = Client.flags * -1038238897;
            return 1;
        }
        else if (opcode == 3325) {
            // Opcode 3325 builds the layout that 3309 to 3311 read back. It reads four operands
            // from consecutive slots, first from the lowest, and combines them as (third << 28) +
            // (second << 14) + first + fourth. fourth is added without a mask, so if first plus
            // fourth exceeds 16383 the excess carries into the middle field. Example: first 3200,
            // second 3222, third 0 and fourth 0 give 52792448.
            WorldRenderer.sceneCount -= 41625244;
            int first = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
            int second = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
            int third = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2];
            int fourth = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 3];
            WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = (third << 28) + first + (second << 14) + fourth;
            return 1;
        }
        return 2;
    }

    /**
     * Compares Client.lastWorldSelected with ParamDefinition.sharedIndexA. Only on a change does
     * it store the new value and call SoundSequence.buildMinimap, so calling it every cycle
     * rebuilds the minimap once per change.
     */
    public static void syncWorldSelection(int dummy) {
        if (Client.lastWorldSelected * -2046745867 != ParamDefinition.sharedIndexA * 344092479) {
            Client.lastWorldSelected = ParamDefinition.sharedIndexA * -661081885;
            SoundSequence.buildMinimap(ParamDefinition.sharedIndexA * 344092479, (byte)56);
        }
    }

    /**
     * Most codes show a three-line dialog and then reach the shared tail at the end. Codes 3, 4,
     * 18, 55, 56, 57, 61, 62, 63, 65 and 67 return early and set their own state, as does code 6
     * in its second branch. Any code with no branch, including 0, 1 and 2, gets the generic
     * unexpected-response dialog.
     */
    public static void showLoginError(int errorCode, int dummy) {
        if (errorCode == -3) {
            ErrorDialog.show(Labels.connectionTimedOut, Labels.tryDifferentWorldAgain, Labels.emptyText3, (short)-29153);
        }
        else if (errorCode == -2) {
            ErrorDialog.show(Labels.emptyText5, Labels.errorConnectingServer, Labels.emptyText1, (short)-8298);
        }
        else if (errorCode == -1) {
            ErrorDialog.show(Labels.noResponseServer, Labels.tryDifferentWorld, Labels.emptyText6, (short)-4980);
        }
        else if (errorCode == 3) {
            // Codes 3, 4 and 18 open no dialog; they only adjust login state, set state 10 and
            // skip the shared tail.
            AnimationFrameSet.frameCache.sendUrlEvent("lfPMvO", 796174206);
            LoginState.screen = -188515795;
            LoginState.helpMode = -1774541261;
            RasterHelper.setState(10, -2001647851);
            return;
        }
        else if (errorCode == 4) {
            ThreadManager.setLoginResult(0, 2119882983);
            RasterHelper.setState(10, -2001647851);
            return;
        }
        else if (errorCode == 5) {
            LoginState.helpMode = 745884774;
            ErrorDialog.show("Your account has not logged out from its last", "session or the server is too busy right now.", "Please try again in a few minutes.", (short)-3705);
        }
        else if (errorCode == 68 || (!Client.engine.getPlatform((byte) 1).isAllowed((byte) 0) && errorCode == 6)) {
            ErrorDialog.show("Emberfall has been updated!", "Please restart the app.", "", (short)-32228);
        }
        else if (errorCode == 7) {
            ErrorDialog.show("This world is full.", "Please use a different world.", "", (short)-2303);
        }
        else if (errorCode == 8) {
            ErrorDialog.show("Unable to connect.", "Login server offline.", "", (short)-18783);
        }
        else if (errorCode == 9) {
            ErrorDialog.show("Login limit exceeded.", "Too many connections from your address.", "", (short)-13307);
        }
        else if (errorCode == 10) {
            ErrorDialog.show("Unable to connect.", "Bad session id.", "", (short)-20718);
        }
        else if (errorCode == 11) {
            ErrorDialog.show("We suspect someone knows your password.", "Press 'change your password' on front page.", "", (short)-4422);
        }
        else if (errorCode == 12) {
            ErrorDialog.show("You need a members account to login to this world.", "Please subscribe, or use a different world.", "", (short)-14856);
        }
        else if (errorCode == 13) {
            ErrorDialog.show("Could not complete login.", "Please try using a different world.", "", (short)-20774);
        }
        else if (errorCode == 14) {
            ErrorDialog.show("The server is being updated.", "Please wait 1 minute and try again.", "", (short)-24353);
        }
        else if (errorCode == 16) {
            ErrorDialog.show("Too many login attempts.", "Please wait a few minutes before trying again.", "", (short)-24389);
        }
        else if (errorCode == 17) {
            ErrorDialog.show("You are standing in a members-only area.", "To play on this world move to a free area first", "", (short)-4787);
        }
        else if (errorCode == 18) {
            ThreadManager.setLoginResult(1, 1987129440);
            RasterHelper.setState(10, -2001647851);
            return;
        }
        else if (errorCode == 19) {
            ErrorDialog.show("This world is running a closed Beta.", "Sorry invited players only.", "Please use a different world.", (short)-26665);
        }
        else if (errorCode == 20) {
            ErrorDialog.show("Invalid loginserver requested.", "Please try using a different world.", "", (short)-15761);
        }
        else if (errorCode == 22) {
            // Code 22 picks its text from the computed game state: the disconnect message when it
            // equals 40, otherwise the malformed-packet message.
            if ((-1452444205 * Client.gameState) == 40) {
                ErrorDialog.show("You were disconnected.", "Please try again.", "", (short)-23583);
            }
            else {
                ErrorDialog.show("Malformed login packet.", "Please try again.", "", (short)-11115);
            }
        }
        else if (errorCode == 23) {
            ErrorDialog.show("No reply from loginserver.", "Please wait 1 minute and try again.", "", (short)-3482);
        }
        else if (errorCode == 24) {
            ErrorDialog.show("Error loading your profile.", "Please contact customer support.", "", (short)-11186);
        }
        else if (errorCode == 25) {
            ErrorDialog.show("Unexpected loginserver response.", "Please try using a different world.", "", (short)-30594);
        }
        else if (errorCode == 26) {
            ErrorDialog.show("This device's address has been blocked", "as it was used to break our rules.", "", (short)-4823);
        }
        else if (errorCode == 27) {
            ErrorDialog.show("", "Service unavailable.", "", (short)-22265);
        }
        else if (errorCode == 31) {
            ErrorDialog.show("Your account must have a displayname set", "in order to play the game.  Please set it", "via the website, or the main game.", (short)-8817);
        }
        else if (errorCode == 32) {
            ErrorDialog.show("Your attempt to log into your account was", "unsuccessful.  Don't worry, you can sort", "this out by visiting the billing system.", (short)-31205);
        }
        else if (errorCode == 37) {
            ErrorDialog.show("Your account is currently inaccessible.", "Please try again in a few minutes.", "", (short)-3044);
        }
        else if (errorCode == 38) {
            ErrorDialog.show("You need to vote to play!", "Visit emberfall.example and vote,", "and then come back here!", (short)-21412);
        }
        else {
            if (errorCode == 55) {
                ErrorDialog.show("Sorry, but your account is not eligible to play.", "For more information, please take a look at", "our terms and conditions.", (short)-15366);
                LoginState.screen = -1934364552;
                RasterHelper.setState(10, -2001647851);
                return;
            }
            if (errorCode == 56) {
                // Codes 56 and 57 move to state 11 instead of 10, after calling
                // SoundSequence.setCursorMode(true).
                ErrorDialog.show("Enter the 6-digit code generated by your", "authenticator app.", "", (short)-25166);
                SoundSequence.setCursorMode(true, -1827879726);
                RasterHelper.setState(11, -2001647851);
                return;
            }
            if (errorCode == 57) {
                ErrorDialog.show("The code you entered was incorrect.", "Please try again.", "", (short)-7307);
                SoundSequence.setCursorMode(true, -1827879726);
                RasterHelper.setState(11, -2001647851);
                return;
            }
            if (errorCode == 61) {
                LoginState.screen = 991785577;
                RasterHelper.setState(10, -2001647851);
                return;
            }
            if (errorCode == 62) {
                RasterHelper.setState(10, -2001647851);
                LoginState.screen = -565547385;
                ErrorDialog.show("Login attempt timed out.", "Please try again.", "", (short)-18863);
                return;
            }
            if (errorCode == 63) {
                RasterHelper.setState(10, -2001647851);
                LoginState.screen = -565547385;
                ErrorDialog.show("You were signed out.", "Please sign in again.", "", (short)-19053);
                // Code 63 also releases the login session's listener and replaces the frame
                // cache's permissions before returning.
                LoginLogoSprite.loginSession.releaseListener(-10110112);
                AnimationFrameSet.frameCache.setPermissions(new String[]{"wgahnagl", "name"}, (byte)-3);
                return;
            }
            // Codes 65 and 67 share one dialog and set the same screen value as codes 62 and 63.
            if (errorCode == 65 || errorCode == 67) {
                RasterHelper.setState(10, -2001647851);
                LoginState.screen = -565547385;
                ErrorDialog.show("Failed to login.", "Please try again.", "", (short)-9922);
                return;
            }
            if (errorCode == 6) {
                RasterHelper.setState(10, -2001647851);
                LoginState.screen = 49206602;
                ErrorDialog.show("Emberfall has been updated!", "Please update the app.", "", (short)-3124);
                return;
            }
            // Fallback for every code that no branch above matched; unlike the early-return
            // branches it goes on to the shared tail.
            ErrorDialog.show("Unexpected server response", "Please try using a different world.", "", (short)-6723);
        }
        // Reached by every branch that does not return. LoginState.screen changes here only when
        // loginSession.isListenerReady reports true.
        RasterHelper.setState(10, -2001647851);
        if (LoginLogoSprite.loginSession.isListenerReady((byte)-118)) {
            LoginState.screen = -565547385;
        }
    }
}
