/*
 * Pairs a comparator that orders nodes by sortValue, ascending or descending, with static
 * login-screen helpers. One drops cached login data, one advances a staged music start, and one
 * checks the entered username and shows the dialog that matches the result. The music helper keeps
 * its partial work in shared static fields, so it can be called again and again until it reports
 * success.
 */
package client;

import java.util.Comparator;

public class LoginComparator implements Comparator {

    public boolean ascending;
    public static int sortCounter;

    public LoginComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareValues(BaseNode left, BaseNode right, int dummy) {
        // With ascending false the operands swap, so larger values sort first.
        return this.ascending ? left.sortValue * -1446537343 - right.sortValue * -1446537343 : right.sortValue * -1446537343 - left.sortValue * -1446537343;
    }

    @Override
    public int compare(Object left, Object right) {
        return this.compareValues((BaseNode)left, (BaseNode)right, -638451359);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Drops the references to the cached login slot tables, character widths, data blocks and OS
     * values.
     */
    public static void clearCaches(int dummy) {
        InputState.loginSlotIds = null;
        SystemInfo.osValues = null;
        InputState.loginSlotSizes = null;
        InputState.loginSlotOffsets = null;
        InputState.loginCharWidths = null;
        InputState.loginDataBlocks = (byte[][])null;
    }

    /**
     * Acts only when muteFlag reads 2. Each call reuses the MIDI track and background renderer
     * already built, and returns false while the track or its patches are not ready, keeping them
     * for the next call.
     */
    public static boolean tryStartMusic(int dummy) {
        try {
            if (MusicController.muteFlag * 1757613481 == 2) {
                if (AccountState.midiTrack == null) {
                    AccountState.midiTrack = MidiSequence.load(MusicController.archive, MusicController.playingFlag * 1088057311, Chat.musicFileId * -42442675);
                    if (AccountState.midiTrack == null) {
                        return false;
                    }
                }

                if (ScreenLayout.zoneCache == null) {
                    BackgroundRenderer renderer = new BackgroundRenderer(BlockTables.archiveLoader, NamedItem.sampleArchive);
                    ScreenLayout.zoneCache = renderer;
                }

                // Once the patches load, the sequence starts and every staging field, the archive
                // included, is cleared; muteFlag drops to 0, so later calls do nothing until it is
                // set again.
                if (MusicController.soundSystem.loadPatches(AccountState.midiTrack, MusicController.streamArchive, ScreenLayout.zoneCache, 22050, 65280)) {
                    MusicController.soundSystem.evictPatch((byte)-11);
                    MusicController.soundSystem.setMasterVolume(MusicController.pendingVolume * 310380447, -1338735656);
                    MusicController.soundSystem.startSequence(AccountState.midiTrack, FlagHolder.particulateOcclusion, (byte)1);
                    MusicController.muteFlag = 0;
                    AccountState.midiTrack = null;
                    ScreenLayout.zoneCache = null;
                    MusicController.archive = null;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MusicController.soundSystem.clearPatch(1319517195);
            MusicController.muteFlag = 0;
            AccountState.midiTrack = null;
            ScreenLayout.zoneCache = null;
            MusicController.archive = null;
        }

        return false;
    }

    public static void checkUsername(byte dummy) {
        // The trimmed name is written back, so a name of only spaces becomes empty and is
        // rejected.
        LoginState.username = LoginState.username.trim();
        if (LoginState.username.length() == 0) {
            ErrorDialog.showMessage("Please enter your Emberfall username", "or email address. Please note your Emberfall", "progress is not transferred to Emberfall.", (short)-25615);
        } else {
            long remoteValue = UserNameStorage.readRemoteLong(280841751);
            int result;
            // A zero remote value skips the login call and reports result 5, the generic website
            // error.
            if (0L == remoteValue) {
                result = 5;
            } else {
                result = CameraState.submitAppealLogin(remoteValue, LoginState.username, -2007790274);
            }

            // Results not listed here, such as 1, show no dialog; only result 2 also sends an
            // event and changes the login screen.
            switch(result) {
                case 2:
                    Client.engine.getPlatform((byte) 1).sendUrlEvent("ariMOV", 847709824);
                    ErrorDialog.showMessage(Labels.emptyText7, Labels.pageOpenedMessage, Labels.emptyText8, (short)-10558);
                    LoginState.screen = -377031590;
                    break;
                case 3:
                    ErrorDialog.showMessage("", "Error connecting to server.", "", (short)-27912);
                    break;
                case 4:
                    ErrorDialog.showMessage("The part of the website you are trying", "to connect to is offline at the moment.", "Please try again later.", (short)-3333);
                    break;
                case 5:
                    ErrorDialog.showMessage("Sorry, there was an error trying to", "log you in to this part of the website.", "Please try again later.", (short)-21903);
                    break;
                case 6:
                    ErrorDialog.showMessage("", "Error connecting to server.", "", (short)-22043);
                    break;
                case 7:
                    ErrorDialog.showMessage("You must enter a valid login to proceed. For accounts", "created after 24th November 2010, please use your", "email address. Otherwise please use your username.", (short)-18514);
            }

        }
    }
}
