/*
 * Combines three separate pieces. The first is a node that keeps a start time, a duration and
 * parallel offset and length arrays, and tests whether a value falls in one of those ranges. The
 * second is a helper that turns a code and a volume into a clamped level. The third is the startup
 * loader, which reads its stage as Client.loadingState times -651892685 and runs that stage's
 * work. Most stages store a new raw loadingState once their work is done. Later stages read the
 * stores, keys and fonts that earlier stages left in static fields, so stage order matters.
 */
package client;

import com.battlescape.oldscape.android.R;

/**
 * Only the constructor, the fields and isInRange need an instance. computeVolume and
 * updateLoadingState are static.
 */
public class LoadingSound extends HashNode {
    /** Config parameter 14, stored times 1697263329; nothing reads it yet, so it keeps its raw name. */
    public static int field46;
    public static int instanceCount;

    public int startTime;

    public int duration;

    /**
     * Parallel to offsets: lengths[i] is the span of the range that starts at offsets[i].
     */
    public int[] lengths;

    public int[] offsets;

    /**
     * startTime and duration are stored multiplied by fixed constants, so the fields do not hold
     * the raw arguments. Both arrays are kept by reference, not copied.
     */
    LoadingSound(int startTime, int duration, int[] lengths, int[] offsets, int unused) {
        this.startTime = 665577203 * startTime;
        this.duration = 2051007931 * duration;
        this.lengths = lengths;
        this.offsets = offsets;
    }

    /**
     * Bounds are checked against offsets.length only, so lengths needs at least as many entries.
     * Both ends are inclusive: with offsets[1] = 10 and lengths[1] = 5, values 10 through 15 give
     * true and 16 gives false. A negative or too-large index gives false instead of throwing.
     */
    public boolean isInRange(int value, int index, byte unused) {
        if (index >= 0 && index < this.offsets.length) {
            int start = this.offsets[index];

            return value >= start && value <= start + this.lengths[index];
        } else {
            return false;
        }
    }

    /**
     * Three cases. Code -2 returns the fixed value 12345678. Code -1 returns the inverted volume.
     * Any other code keeps bits 7 to 15 and replaces its low seven bits with a value scaled by
     * volume.
     */
    public static int computeVolume(int code, int volume, int unused) {
        int result;
        if (code == -2) {
            result = 12345678;
        } else if (code == -1) {
            // Volume is clamped to 0..127 before it is inverted, so 200 gives 0, -5 gives 127 and
            // 27 gives 100.
            if (volume < 0) {
                volume = 0;
            } else if (volume > 127) {
                volume = 127;
            }

            result = 127 - volume;
        } else {
            // Scales the low seven bits of code by volume/128, then clamps the result to 2..126.
            // For code 0x1C0 and volume 64, 64 * 64 / 128 = 32. A volume of 0 still yields 2.
            int scaled = (code & 0x7F) * volume / 128;
            if (scaled < 2) {
                scaled = 2;
            } else if (scaled > 126) {
                scaled = 126;
            }

            // Continuing the example, 0x1C0 & 0xFF80 is 0x180 (384), so the result is 416. The
            // mask also drops any bits above 15, including the sign bits of negative codes other
            // than -1 and -2.
            result = (code & 0xFF80) + scaled;
        }

        return result;
    }

    /**
     * Runs one stage per call. When the stage's data is not ready yet, the stage only updates the
     * status text and delay and returns, leaving loadingState unchanged so the next call repeats
     * it. The locals state, index and baseValue are reused later for unrelated values.
     */
    public static void updateLoadingState(int unused) {
        int state = Client.loadingState;
        int index = 0;
        boolean baseValue = true;
        // A decoded stage of 0 takes the initial setup at the bottom. Any other stage goes through
        // the chain of stage branches. A stage that matches no branch does nothing.
        if (-651892685 * state != 0) {
            boolean flag;
            // Stage 20 loads nothing. It only posts a status and moves on.
            if (Client.loadingState * -651892685 == 20) {
                LoginState.statusText = Labels.preparedVisibilityMap;
                LoginState.statusDelay = -884688642;
                Client.loadingState = 443136362;
            } else if (Client.loadingState * -651892685 == 30) {
                // The same low-memory flag is passed to every store opened below.
                flag = AnimationFrameSet.frameCache.isLowMemory((byte) 16);
                // Opens stores with ids 0 to 20, skipping 16. Each store goes into its own static
                // field, and stages 40 to 150 read those fields, so this stage must run before
                // them. The two booleans differ from store to store.
                GameUrls.cacheStore = BannerAd.createStore(0, false, true, flag, -2092540369);
                Bzip2Decompressor2.input = BannerAd.createStore(1, false, true, flag, -1310176049);
                SoundSequence.soundEffects = BannerAd.createStore(2, true, false, flag, -545327720);
                RenderWorker.renderStore = BannerAd.createStore(3, false, true, flag, -481138694);
                SoundFxHolder.sharedTracker = BannerAd.createStore(4, false, true, flag, -733708856);
                CacheArchives.archive = BannerAd.createStore(5, true, true, flag, -493993682);
                MusicTracks.sharedBuffer = BannerAd.createStore(6, true, true, flag, -1283824276);
                BitInput.lastInstance = BannerAd.createStore(7, false, true, flag, -727053715);
                ResourceProvider.textureCache = BannerAd.createStore(8, false, true, flag, -490923612);
                RenderState.renderCache = BannerAd.createStore(9, false, true, flag, -1703371855);
                LoginDrawer.preferences = BannerAd.createStore(10, false, true, flag, -1002710760);
                SpotAnimationEntity.frameCacheA = BannerAd.createStore(11, false, true, flag, -127505396);
                AsyncLoader.errorHandler = BannerAd.createStore(12, false, true, flag, -1586394398);
                TileRouting.mapRegions = BannerAd.createStore(13, true, false, flag, -2016336873);
                ScriptWidgetOps.widgetTable = BannerAd.createStore(14, false, true, flag, -983664387);
                SpotAnimationEntity.frameCacheB = BannerAd.createStore(15, false, true, flag, -1543760277);
                ModelDefinition.textureLoader = BannerAd.createStore(17, true, true, flag, -1760928965);
                KeyState.geographyStore = BannerAd.createStore(18, false, true, flag, -1231400402);
                Raster.sharedBuffer = BannerAd.createStore(19, false, true, flag, -638204243);
                Clock.groundStore = BannerAd.createStore(20, false, true, flag, -1151864321);
                LoginState.statusText = Labels.connectingUpdateServer;
                LoginState.statusDelay = -1769377284;
                Client.loadingState = 2022504248;
            } else if (Client.loadingState * -651892685 == 40) {
                // Each store's progress is weighted by integer division. With progress 50, a
                // weight of 4 gives 200 / 100 = 2.
                int animationsPercent = GameUrls.cacheStore.getProgress(-80843150) * 4 / 100;
                int skeletonsPercent = Bzip2Decompressor2.input.getProgress(-80843150) * 4 / 100;
                int soundEffectsPercent = SoundSequence.soundEffects.getProgress(-80843150) * 2 / 100;
                int renderStorePercent = RenderWorker.renderStore.getProgress(-80843150) * 2 / 100;
                int soundFxPercent = SoundFxHolder.sharedTracker.getProgress(-80843150) * 6 / 100;
                int mapsPercent = CacheArchives.archive.getProgress(-80843150) * 4 / 100;
                int musicTracksPercent = MusicTracks.sharedBuffer.getProgress(-80843150) * 2 / 100;
                // state is reused here for the Models store, which has the largest weight (56).
                state = BitInput.lastInstance.getProgress(-80843150) * 56 / 100;
                int spritesPercent = ResourceProvider.textureCache.getProgress(-80843150) * 2 / 100;
                int renderCachePercent = RenderState.renderCache.getProgress(-80843150) * 2 / 100;
                int sharedStorePercent = LoginDrawer.preferences.getProgress(-80843150) * 2 / 100;
                int musicJinglesPercent = SpotAnimationEntity.frameCacheA.getProgress(-80843150) * 2 / 100;
                int errorHandlerPercent = AsyncLoader.errorHandler.getProgress(-80843150) * 2 / 100;
                int mapRegionsPercent = TileRouting.mapRegions.getProgress(-80843150) * 2 / 100;
                int musicSamplesPercent = ScriptWidgetOps.widgetTable.getProgress(-80843150) * 2 / 100;
                int musicPatchesPercent = SpotAnimationEntity.frameCacheB.getProgress(-80843150) * 2 / 100;
                int worldMapPercent = Raster.sharedBuffer.getProgress(-80843150) * 1 / 100;
                int geographyPercent = KeyState.geographyStore.getProgress(-80843150) * 1 / 100;
                int groundPercent = Clock.groundStore.getProgress(-80843150) * 1 / 100;
                // The texture-loader term starts at 0 and becomes 1 only when isFailed and
                // isLoaded are both true.
                int textureLoaderPercent = index;
                if (ModelDefinition.textureLoader.isFailed(-773861719)) {
                    textureLoaderPercent = index;
                    if (ModelDefinition.textureLoader.isLoaded(-2086777016)) {
                        textureLoaderPercent = 1;
                    }
                }

                // The eighteen weights add to 99 when every getProgress returns 100, so the total
                // reaches exactly 100 only when the texture-loader term also gives 1. Integer
                // division loses fractions: progress 99 at weight 56 gives 55.
                index = textureLoaderPercent + animationsPercent + skeletonsPercent + soundEffectsPercent + renderStorePercent + soundFxPercent + mapsPercent + musicTracksPercent + state + spritesPercent + renderCachePercent + sharedStorePercent + musicJinglesPercent + errorHandlerPercent + mapRegionsPercent + musicSamplesPercent + musicPatchesPercent + worldMapPercent + geographyPercent + groundPercent + 0;
                if (index != 100) {
                    // At a total of 0 the status text is left as it is, while the delay is still
                    // reset below.
                    if (index != 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(Labels.checkingUpdatesPrefix);
                        builder.append(index);
                        builder.append("%");
                        LoginState.statusText = builder.toString();
                    }

                    LoginState.statusDelay = 1640901370;
                } else {
                    // Runs only once the total is 100. Thirteen of the stores are registered here
                    // under display names.
                    ButtonSprite.registerStore(GameUrls.cacheStore, "Animations", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(Bzip2Decompressor2.input, "Skeletons", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(SoundFxHolder.sharedTracker, "Sound FX", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(CacheArchives.archive, "Maps", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(MusicTracks.sharedBuffer, "Music Tracks", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(BitInput.lastInstance, "Models", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(ResourceProvider.textureCache, "Sprites", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(SpotAnimationEntity.frameCacheA, "Music Jingles", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(ScriptWidgetOps.widgetTable, "Music Samples", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(SpotAnimationEntity.frameCacheB, "Music Patches", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(Raster.sharedBuffer, "World Map", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(KeyState.geographyStore, "World Map Geography", R.string.abc_action_mode_done);
                    ButtonSprite.registerStore(Clock.groundStore, "World Map Ground", R.string.abc_action_mode_done);
                    // These keys are read as key0 to key10 by stage 80, so they must load before
                    // that stage.
                    EncryptionKeys keys = new EncryptionKeys();
                    ClickFlags.keys = keys;
                    ClickFlags.keys.load(ModelDefinition.textureLoader, -1899510594);
                    LoginState.statusText = Labels.loadedConfig;
                    LoginState.statusDelay = 1640901370;
                    Client.loadingState = 664704543;
                }
            } else if (Client.loadingState * -651892685 == 45) {
                // Stage 45 builds the sound engine. The flag is true only when not in low-memory
                // mode.
                flag = !Client.lowMemory;
                Rasterizer.setSampleRate(22050, flag, 2, 866601021);
                AudioMixer mixer = new AudioMixer();
                MusicController.soundSystem = mixer;
                // The mixer is stored in MusicController.soundSystem before
                // RasterHelper.setupAudio receives it together with three of the stores.
                MusicController.soundSystem.setChannelBank(9, 128, -2115143503);
                RasterHelper.setupAudio(SpotAnimationEntity.frameCacheB, ScriptWidgetOps.widgetTable, SoundFxHolder.sharedTracker, MusicController.soundSystem, (byte) -26);
                AbstractRasterizer.cachedBuffer = ConfigTable.createBuffer(Rasterizer.protectedCache, 0, 2048, -1322204978);
                StreamQueue streamQueue = new StreamQueue();
                ClientState.streamQueue = streamQueue;
                // The combined queue takes both the mixer and the new stream queue as sources, and
                // the buffer created just above is handed this queue.
                StreamQueue combinedQueue = new StreamQueue();
                combinedQueue.addSource(MusicController.soundSystem);
                combinedQueue.addSource(ClientState.streamQueue);
                AbstractRasterizer.cachedBuffer.setPendingNode(combinedQueue, 900051974);
                // Built for 22050, the same rate passed to setSampleRate above.
                ButtonSprite.sceneChanges = new Transformer(22050, ClientConfig.delayTime * -1803199391);
                LoginState.statusText = Labels.preparedSoundEngine;
                LoginState.statusDelay = -948926599;
                Client.loadingState = -693095162;
                // This runs in the same call, after loadingState has changed, so the resource map
                // is in place before stage 50 calls resolveAll.
                RotatedBlitter.resourceMap = new ResourceMap(ResourceProvider.textureCache, TileRouting.mapRegions);
            } else if (Client.loadingState * -651892685 == 50) {
                // Progress is the number of resolved resources against the number of names. With 2
                // of 3 resolved it shows 200 / 3 = 66%.
                int fontCount = ScrollSprite.getNameArray(1182446913).length;
                Client.resources = RotatedBlitter.resourceMap.resolveAll(ScrollSprite.getNameArray(1276258099), 502769744);
                if (Client.resources.size() < fontCount) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingFontsPrefix);
                    builder.append(Client.resources.size() * 100 / fontCount);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = 756212728;
                } else {
                    // Reached only when resolveAll has returned at least as many entries as there
                    // are names. The three fonts are picked by fixed indices from
                    // Client.resources.
                    MapRegion.sharedTemplate = (Font) Client.resources.get(ScrollSprite.IDX_FIRST);
                    InterfaceData.secondaryFont = (Font) Client.resources.get(ScrollSprite.IDX_SECOND);
                    ComparatorChain.sharedBuffer = (Font) Client.resources.get(ScrollSprite.IDX_THIRD);
                    TileGrid.tileOwner = Client.ownerSource.createInfo(-2112906571);
                    LoginState.statusText = Labels.loadedFonts;
                    LoginState.statusDelay = 756212728;
                    Client.loadingState = 886272724;
                }
            } else if (Client.loadingState * -651892685 == 60) {
                // Stays in stage 60 until every title sprite is counted, then also until
                // ScreenLayout.isReady (the music check). The "loaded" text shows while it waits.
                int loadedCount = SoftwareRenderer.countTitleSprites(LoginDrawer.preferences, ResourceProvider.textureCache, 1525483261);
                // The status percent is loadedCount * 100 / totalCount. For example, 15 of 20
                // shows 75%.
                int totalCount = ConversionUtils.getDefaultRadix(-212650227);
                if (loadedCount < totalCount) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingTitlePrefix);
                    builder.append(loadedCount * 100 / totalCount);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = -128475914;
                } else {
                    LoginState.statusText = Labels.loadedTitleScreen;
                    LoginState.statusDelay = -128475914;
                    // Sets the title screen up once (its sprites, and its music, which isReady
                    // waits for) from the title archive and the sprite archive counted above.
                    PacketBuffer.initLogin(LoginDrawer.preferences, ResourceProvider.textureCache, false, 0, Client.aClient.surface.getWidgetHolder(-1549716926), 0);
                    if (ScreenLayout.isReady((byte) 0)) {
                        // Runs only when isReady is true. If isReady stays false, every call
                        // repeats stage 60 and calls initLogin again.
                        RasterHelper.setState(5, -2001647851);
                        Client.loadingState = -1829326686;
                        AlphaBlitter.clearCaches((byte) 97);
                    }
                }
            } else if (Client.loadingState * -651892685 == 70) {
                // Stage 70 waits until the soundEffects store is fully loaded and shows its
                // completion percent in the meantime.
                if (!SoundSequence.soundEffects.isLoaded(-1985306097)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingDefinitionsPrefix);
                    builder.append(SoundSequence.soundEffects.getCompletionPercent((short) 6518));
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = -1013164556;
                } else {
                    // Once the store is loaded, all of this setup runs in a single call, and most
                    // of the steps are handed that same store.
                    PasswordMasker.setSharedRoots(SoundSequence.soundEffects, (byte) 1);
                    Cursor.applySounds(SoundSequence.soundEffects, -1005305056);
                    ButtonSprite.prepareBundle(SoundSequence.soundEffects, BitInput.lastInstance, (byte) 112);
                    ViewPort.setIndexes(SoundSequence.soundEffects, BitInput.lastInstance, Client.lowMemory, (byte) 14);
                    AlphaBlitter2.setFonts(SoundSequence.soundEffects, BitInput.lastInstance, 1794942920);
                    RotatedBlitter.prepareOverlay(SoundSequence.soundEffects, (byte) -89);
                    Archive2.setSoundState(SoundSequence.soundEffects, BitInput.lastInstance, Client.visibility, MapRegion.sharedTemplate, (byte) -4);
                    CameraState.setSequenceArchives(SoundSequence.soundEffects, GameUrls.cacheStore, Bzip2Decompressor2.input, -1219879691);
                    PasswordMasker.setSharedRoots(SoundSequence.soundEffects, BitInput.lastInstance, R.attr.cardMaxElevation);
                    IsaacCipher.setActiveView(SoundSequence.soundEffects, 2125129373);
                    ScreenSize.setCacheStore(SoundSequence.soundEffects, 350500720);
                    ArchiveLoader.loadTextures(RenderWorker.renderStore, BitInput.lastInstance, ResourceProvider.textureCache, TileRouting.mapRegions, 1364420483);
                    SpinnerSprite.setCurrentScene(SoundSequence.soundEffects, 2140736709);
                    ArchiveLoader.loadSounds(SoundSequence.soundEffects, -1474487887);
                    RenderState.applyState(SoundSequence.soundEffects, 1191523028);
                    AreaDefinition.setSharedArchive(SoundSequence.soundEffects, -2107137339);
                    ThreadManager.persistentStore = new PersistentStore();
                    Account.initAccount(SoundSequence.soundEffects, ResourceProvider.textureCache, TileRouting.mapRegions, (byte) 52);
                    FontLoader.load(SoundSequence.soundEffects, ResourceProvider.textureCache, -1762150770);
                    TermsLink.configure(SoundSequence.soundEffects, ResourceProvider.textureCache, -1043809932);
                    LoginState.statusText = Labels.loadedSprites;
                    LoginState.statusDelay = -1013164556;
                    Client.loadingState = -249958800;
                }
            } else if (Client.loadingState * -651892685 == 80) {
                // Each of the eleven slots below is loaded when it is null and counted when it was
                // already set. A slot filled in this call is counted only on a later call.
                int count = 0;
                if (ClientDropper.field1207 == null) {
                    ClientDropper.field1207 = SpriteLoader.load(ResourceProvider.textureCache, ClickFlags.keys.key0 * 2097373191, 0, -1287387528);
                } else {
                    ++count;
                }

                if (CheckboxOnSprite.sprite == null) {
                    CheckboxOnSprite.sprite = StringUtil.loadSprite(ResourceProvider.textureCache, ClickFlags.keys.key1 * -470971643, 0, -1599208671);
                } else {
                    ++count;
                }

                if (DistanceComparator.entryArray == null) {
                    DistanceComparator.entryArray = SoftwareRenderer.loadSpriteFrames(ResourceProvider.textureCache, ClickFlags.keys.key2 * 356075711, 0, (byte) -71);
                } else {
                    ++count;
                }

                if (ClientDropper.bitmapB == null) {
                    ClientDropper.bitmapB = BackgroundRenderer.loadItemList(ResourceProvider.textureCache, ClickFlags.keys.key3 * 1649443257, 270221132);
                } else {
                    ++count;
                }

                if (Category.categoryArray == null) {
                    Category.categoryArray = BackgroundRenderer.loadItemList(ResourceProvider.textureCache, ClickFlags.keys.key4 * -719481147, 270221132);
                } else {
                    ++count;
                }

                if (PasswordSprite.cachedEntries == null) {
                    PasswordSprite.cachedEntries = BackgroundRenderer.loadItemList(ResourceProvider.textureCache, ClickFlags.keys.key5 * -1179637461, 270221132);
                } else {
                    ++count;
                }

                if (InteractionCheck.frames == null) {
                    InteractionCheck.frames = BackgroundRenderer.loadItemList(ResourceProvider.textureCache, ClickFlags.keys.key6 * 1373259173, 270221132);
                } else {
                    ++count;
                }

                if (WorldSprite.fonts == null) {
                    WorldSprite.fonts = BackgroundRenderer.loadItemList(ResourceProvider.textureCache, ClickFlags.keys.key7 * -886079223, 270221132);
                } else {
                    ++count;
                }

                if (TitleSprite.caches == null) {
                    TitleSprite.caches = BackgroundRenderer.loadItemList(ResourceProvider.textureCache, ClickFlags.keys.key8 * -482358005, 270221132);
                } else {
                    ++count;
                }

                if (PlayerManager.players == null) {
                    PlayerManager.players = SoftwareRenderer.loadSpriteFrames(ResourceProvider.textureCache, ClickFlags.keys.key9 * -1115617169, 0, (byte) -124);
                } else {
                    ++count;
                }

                if (DefaultHolder.resourceArray == null) {
                    DefaultHolder.resourceArray = SoftwareRenderer.loadSpriteFrames(ResourceProvider.textureCache, ClickFlags.keys.key10 * 1776197047, 0, (byte) -107);
                } else {
                    ++count;
                }

                // The stage advances only when all eleven slots were already set at the start of a
                // call, so it needs at least two calls. The percent divides by 12, so 6 set slots
                // show 50%.
                if (count < 11) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingSpritesPrefix);
                    builder.append(count * 100 / 12);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = -1897853198;
                } else {
                    Font.activeResources = DefaultHolder.resourceArray;
                    CheckboxOnSprite.sprite.resizeToCanvas();
                    // Each of the three offsets is an integer from -10 to 10 (Math.random() * 21
                    // truncates to 0..20), and shift ranges from -20 to 20. Each colour argument
                    // therefore ranges from -30 to 30. count is reused here for the second offset.
                    int offsetX = (int) (Math.random() * 21.0D) - 10;
                    count = (int) (Math.random() * 21.0D) - 10;
                    int offsetZ = (int) (Math.random() * 21.0D) - 10;
                    int shift = (int) (Math.random() * 41.0D) - 20;
                    DistanceComparator.entryArray[0].shiftColor(offsetX + shift, count + shift, offsetZ + shift);
                    OverlayHolder.overlay = new ViewportRenderer(ComparatorChain.sharedBuffer, WorldSprite.fonts, true, ResourceProvider.textureCache);
                    LoginState.statusText = Labels.loadedSpriteArchives;
                    LoginState.statusDelay = -1897853198;
                    Client.loadingState = 1329409086;
                }
            } else if (Client.loadingState * -651892685 == 90) {
                // Stage 90 shows a fixed 0% until renderCache is loaded.
                if (!RenderState.renderCache.isLoaded(-2129912636)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingTexturesPrefix);
                    builder.append("0%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = 627736814;
                } else {
                    // The last argument is 64 in low-memory mode and 128 otherwise. The 0.8 here
                    // matches the value passed to applyScale.
                    PacketBuffer.cache = new CameraState(RenderState.renderCache, ResourceProvider.textureCache, 20, 0.8D, Client.lowMemory ? 64 : 128);
                    InputUtils.setActiveScreen(PacketBuffer.cache, 1148269443);
                    DisplayUtil.applyScale(0.8D);
                    // No status text is set on this step. Stage 100 posts the texture percent on
                    // the next call.
                    Client.loadingState = -1386190324;
                }
            } else if (Client.loadingState * -651892685 == 100) {
                int loaded;
                int percent = loaded = PacketBuffer.cache.getLoadedPercent(262547561);
                if (loaded < 100) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingTexturesPrefix);
                    builder.append(percent);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = 627736814;
                } else {
                    LoginState.statusText = Labels.loadedTextures;
                    LoginState.statusDelay = 627736814;
                    Client.loadingState = 1772545448;
                }
            } else if (Client.loadingState * -651892685 == 120) {
                // Stage 120 waits until the preferences store holds a "huffman" entry, then builds
                // the table from it.
                if (!LoginDrawer.preferences.containsEntry("huffman", "", 1019814975)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingWordpackPrefix);
                    builder.append(0);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = -585132102;
                } else {
                    HuffmanTable huffman = new HuffmanTable(LoginDrawer.preferences.getEntry("huffman", "", 70949546));
                    HuffmanLoader.load(huffman, -1493159113);
                    LoginState.statusText = Labels.loadedWordpack;
                    LoginState.statusDelay = -585132102;
                    Client.loadingState = -943053962;
                }
            } else if (Client.loadingState * -651892685 == 130) {
                // Stage 130 maps three stores onto one bar. renderStore fills 0 to 80 (100 * 4 /
                // 5). errorHandler fills 80 to 96 (100 / 6 + 80). mapRegions fills 96 to 98 (100 /
                // 50 + 96).
                if (!RenderWorker.renderStore.isLoaded(-2041393400)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingInterfacesPrefix);
                    builder.append(RenderWorker.renderStore.getCompletionPercent((short) 6518) * 4 / 5);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = 955917088;
                } else if (!AsyncLoader.errorHandler.isLoaded(-1905049473)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingInterfacesPrefix);
                    builder.append(AsyncLoader.errorHandler.getCompletionPercent((short) 6518) / 6 + 80);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = 955917088;
                } else if (!TileRouting.mapRegions.isLoaded(-2031971631)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingInterfacesPrefix);
                    builder.append(TileRouting.mapRegions.getCompletionPercent((short) 6518) / 50 + 96);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                    LoginState.statusDelay = 955917088;
                } else {
                    LoginState.statusText = Labels.loadedInterfaces;
                    LoginState.statusDelay = -1798001018;
                    Client.loadingState = 636313924;
                }
            } else if (Client.loadingState * -651892685 == 140) {
                // Set before the check, so both paths of stage 140 use this delay.
                LoginState.statusDelay = -256951828;
                if (!Raster.sharedBuffer.isKeyDown(RotatedBlitter.keyHandler.groupId, (byte) 1)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Labels.loadingWorldMapPrefix);
                    // The key count divided by 10 is shown as the percent, so a count of 750 shows
                    // 75%.
                    builder.append(Raster.sharedBuffer.getKeyCount(RotatedBlitter.keyHandler.groupId, 194575) / 10);
                    builder.append("%");
                    LoginState.statusText = builder.toString();
                } else {
                    // Created only when null, so a repeated call keeps the palette that was built
                    // first.
                    if (ColorPalette.palette == null) {
                        ColorPalette.palette = new ColorPalette();
                        ColorPalette.palette.init(Raster.sharedBuffer, KeyState.geographyStore, Clock.groundStore, ComparatorChain.sharedBuffer, Client.resources, DistanceComparator.entryArray, 1384440564);
                    }

                    LoginState.statusText = Labels.loadedWorldMap;
                    Client.loadingState = -2079285486;
                }
            } else if (Client.loadingState * -651892685 == 150) {
                // Stage 150 does not change loadingState, so later calls run this branch again
                // unless RasterHelper.setState or populateList changes it.
                IntGrid64.populateList((short) 828);
                RasterHelper.setState(10, -2001647851);
            }
        } else {
            Client client = Client.engine;
            // Display mode is true only when the decoded worldMode is 2.
            if (Client.worldMode * 1878759211 != 2) {
                baseValue = false;
            }

            Client.setDisplayMode(baseValue, 1354603723);
            // Builds a 4 by 104 by 104 structure over TileGrid.tileHeights, then one 104 by 104
            // CollisionMap for each of indices 0 to 3.
            PathFinder.dataSource = new Camera(4, 104, 104, TileGrid.tileHeights);

            for (index = 0; index < 4; ++index) {
                Client.collisionMaps[index] = new CollisionMap(104, 104);
            }

            SystemInfo.infoHolder = new SpriteFrame(512, 512);
            // The rasterizer gets the frame's own pixel array and the same 512 by 512 size.
            InterfaceData.spriteRasterizer = new SpriteRasterizer(SystemInfo.infoHolder.pixels, 512, 512);
            LoginState.statusText = Labels.initialStatus;
            LoginState.statusDelay = 1705139327;
            Client.loadingState = -1136231524;
        }

    }
}
