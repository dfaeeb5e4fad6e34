/*
 * Handles one frame of login-screen input and moves actors one step along their queued paths, plus
 * a few small static helpers. handleLoginClick copies this frame's mouse and key flags from
 * LoginState.mouse and then clears them. It handles the music button, records loading times and
 * eases the panel's scroll offset. When Client.gameState is 10 or 11 it runs one branch chosen by
 * LoginState.screen, whose hit tests change the screen, set status text through
 * LoginScreen.setStatus, open web pages or start a connection. Nearly all state is shared through
 * static fields of LoginState, Client, ScreenLayout and the loader. updateMovement moves one actor
 * a single step towards its next waypoint, choosing a facing, a movement sequence and a step size.
 */
package client;

import com.allabex.jagex3.client.input.softkeyboard.KeyboardFormController;

import java.util.Collection;

/**
 * Only static members are used; the constructor below always throws, so constructing an instance
 * always fails.
 */
public class InputState {

    public static int loginTimer;
    public static int[] loginSlotIds;
    public static byte[][] loginDataBlocks;
    public static int loginStage;
    public static int loginFocusIndex;
    public static int[] loginCharWidths;
    public static int[] loginSlotOffsets;
    public static int[] loginSlotSizes;
    public static int loginRetryCount;
    public static Collection pendingLoginListeners;

    InputState() throws Throwable {
        throw new Error();
    }

    /**
     * Maps five ligature or accented characters to one ASCII letter each, by code point: 198 (Æ)
     * and 338 (Œ) become 'E', 230 (æ) and 339 (œ) become 'e', and 223 (ß) becomes 's'. Every other
     * character, plain ASCII included, comes back as char 0, so a 0 result means the input was not
     * one of these five.
     */
    public static char foldLatinChar(char c, byte dummy) {
        int code = 101;
        if (c == 198) {
            code = 69;
        } else if (c == 230) {
            code = 101;
        } else if (c == 223) {
            code = 115;
        } else if (c == 338) {
            code = 69;
        } else if (c == 339) {
            code = 101;
        } else {
            code = 0;
        }
        return (char) code;
    }

    /**
     * Shifts right by 29 and keeps the lowest bit, so only bit 29 decides the result: 536870912 (1
     * << 29) gives true, 268435456 (1 << 28) gives false, and a negative value's sign bit has no
     * effect.
     */
    public static boolean isBit29Set(int value, byte dummy) {
        return (value >> 29 & 1) != 0;
    }

    /**
     * Consumes one frame of login input. When LoginState.alternateInput is set, the whole frame
     * goes to KeyState.handleInput instead. Otherwise the steps below run in order, and several of
     * them return early, which skips everything after them for this frame.
     */
    public static void handleLoginClick(GameEngine engine, ActiveWidgetHolder widgetHolder, int dummy) {
        if (LoginState.alternateInput) {
            KeyState.handleInput(engine, widgetHolder, (byte) -46);
        } else {
            // The click and key flags are copied to locals first because reset below clears them.
            // Every later test in this call works on these copies.
            int mouseX = 245623637 * LoginState.mouse.mouse_x;
            int mouseY = -1860114581 * LoginState.mouse.mouse_y;
            boolean click = LoginState.mouse.click_consumed;
            boolean enter = LoginState.mouse.down;
            boolean tab = LoginState.mouse.enter;
            boolean shift = LoginState.mouse.end;
            // Clearing after the copy means each click or key press is seen by one call only.
            // Moving this above the reads would drop the input.
            LoginState.mouse.reset(326800337);
            // Music toggle: a 65 by 65 square at the right edge of a 765-wide area shifted by
            // LoginState.baseX. Its left and top edges are inclusive and its right and bottom
            // edges exclusive. With baseX at 0 it covers x 700 to 764 and y 438 to 502. It is
            // checked in every game state, before the gameState test below.
            if (click && mouseX >= 153197531 * LoginState.baseX + 765 - 65 && mouseX < 153197531 * LoginState.baseX + 765 && mouseY >= 438 && mouseY < 503) {
                // The new setting is saved at once through ScrollHandler.sendStoredData, as the
                // mask toggle further down also is.
                DefaultHolder.loader.musicDisabled = !DefaultHolder.loader.musicDisabled;
                ScrollHandler.sendStoredData(-1710073393);
                // Turning music back on starts the named track from MusicTracks.sharedBuffer;
                // turning it off calls Toggle.resetState.
                if (!DefaultHolder.loader.musicDisabled) {
                    PathStep.applyNamedState(MusicTracks.sharedBuffer, "scape main", "", 255, false, (byte) 4);
                } else {
                    Toggle.resetState(-1764484773);
                }
            }
            // With Client.gameState at 5, nothing past the music toggle runs.
            if (-1452444205 * Client.gameState != 5) {
                // -1 marks syncStart as unset. The first call that reaches here stamps it with the
                // current monotonic time plus 1000.
                if (-1L == 5416953769132833067L * LoginState.syncStart) {
                    LoginState.syncStart = (BlockTables.getMonotonicTime((byte) 124) + 1000L) * -4369758612945715837L;
                }

                // The time is read once and reused for the syncEnd stamp below.
                long time = BlockTables.getMonotonicTime((byte) 44);
                // Once TileRouting reports all game data loaded, the finish time is stored in
                // syncEnd. This happens only once, since syncEnd is then no longer -1. If loading
                // ended after the syncStart stamp, syncStart is overwritten from syncEnd.
                if (TileRouting.isAllGameDataLoaded((byte) 106) && -1L == -3746906006620892021L * LoginState.syncEnd) {
                    LoginState.syncEnd = 2837088167536833315L * time;
                    if (LoginState.syncEnd * -3746906006620892021L > 5416953769132833067L * LoginState.syncStart) {
                        LoginState.syncStart = LoginState.syncEnd * -6859576875924872671L;
                    }
                }

                // pendingDelay is lowered once on every call that gets past the gameState check,
                // whatever the screen.
                LoginState.pendingDelay -= 1348766433;
                // The screen handling below runs only for game states 10 and 11.
                if (-1452444205 * Client.gameState == 10 || Client.gameState * -1452444205 == 11) {
                    // The footer controls are live only while richTextEnabled reads 0.
                    if (-1267338423 * Client.richTextEnabled == 0) {
                        if (click) {
                            // Button area from baseX + 20 to baseX + 120 across and from 448 to
                            // 483 down, all edges inclusive. A hit calls IsaacCipher.resetSession
                            // and ends this frame's handling, so no screen branch sees the click.
                            int loginButtonX = 20 + 153197531 * LoginState.baseX;
                            if (mouseX >= loginButtonX && mouseX <= loginButtonX + 100 && mouseY >= 448 && mouseY <= 483) {
                                IsaacCipher.resetSession((byte) 27);
                                return;
                            }

                            // The three footer links share one vertical band taken from
                            // TermsLink.bounds, extended 30 pixels above and below; a link at y
                            // 400 with height 12 gives a band of 370 to 442. Inside the band the x
                            // ranges are tried in the order terms, privacy, licence, and the first
                            // one containing the pointer wins.
                            if (TermsLink.bounds != null && mouseY >= TermsLink.bounds.y * -1668533627 - 30 && mouseY <= TermsLink.bounds.y * -1668533627 + TermsLink.bounds.height * 1355625363 + 30) {
                                if (mouseX >= 992130721 * TermsLink.bounds.x && mouseX <= TermsLink.bounds.x * 992130721 + TermsLink.bounds.width * -1146887721) {
                                    Client.engine.getPlatform((byte) 1).getListener(2141936304).openUrl("https://www.studio.example/terms", true, 2043941723);
                                } else if (mouseX >= 992130721 * PrivacyLink.bounds.x && mouseX <= PrivacyLink.bounds.x * 992130721 + PrivacyLink.bounds.width * -1146887721) {
                                    Client.engine.getPlatform((byte) 1).getListener(2134885804).openUrl("https://www.studio.example/terms/privacy", true, 1963263397);
                                } else if (mouseX >= 992130721 * LicenceLink.bounds.x && mouseX <= LicenceLink.bounds.x * 992130721 + LicenceLink.bounds.width * -1146887721) {
                                    Client.engine.getPlatform((byte) 1).showLicence(-2010648116);
                                }
                            }
                        }

                        // Whenever PacketBuffer2.cacheEntry is set, resetSession runs on every
                        // frame, click or not. Unlike the button above, this call does not return.
                        if (PacketBuffer2.cacheEntry != null) {
                            IsaacCipher.resetSession((byte) 47);
                        }
                    }

                    // getScaledProgress is polled every frame. A change stores the new value in
                    // lastSelection and stamps eventTick with the current cycle, which restarts
                    // the settle wait below.
                    int progress = Client.engine.getScaledProgress(721101230);
                    if (LoginState.lastSelection * -996242875 != progress) {
                        LoginState.lastSelection = 352319629 * progress;
                        EventType.eventTick = Client.cycle * -1072911251;
                    }

                    // A new scroll target is picked only after the value has held for 8 cycles.
                    if (Client.cycle * 1582754953 >= EventType.eventTick * 1904867085 + 8) {
                        // A value below listTop + 171 scrolls to half its distance below listTop,
                        // clamped at 0 and using integer division. With listTop 0, a value of 100
                        // gives a target of 50 and 170 gives 85, while 171 or more takes the else
                        // branch. A lastSelection of -1 also takes the else branch, which stores a
                        // fixed target.
                        if (-996242875 * LoginState.lastSelection != -1 && progress < 171 + LoginState.listTop * -545716285) {
                            LoginState.targetScroll = (progress - LoginState.listTop * -545716285) / 2 * 2066732393;
                            if (-1955722535 * LoginState.targetScroll < 0) {
                                LoginState.targetScroll = 0;
                            }
                        } else {
                            LoginState.targetScroll = 1223920931;
                        }
                    }

                    // Ease the scroll offset towards the target, snapping once the step is below half a pixel.
                    float scrollStep;
                    float step;
                    // Easing runs only while the integer centerY differs from the target; once
                    // they match, the float is left as it is.
                    if (LoginState.centerY * -2087425077 != LoginState.targetScroll * -1955722535) {
                        // Each frame covers a quarter of the remaining distance, measured from the
                        // float. Going from 0 towards 100, the offset becomes 25, then 43.75, then
                        // about 57.8, and so on.
                        scrollStep = ((float) (LoginState.targetScroll * -1955722535) - LoginState.scrollFloat) * 0.25F;
                        step = scrollStep;
                        // When the quarter step is replaced, the step becomes the whole integer
                        // gap from centerY. For example, target 100, scrollFloat 98.2 and centerY
                        // 98 give a step of 0.45, replaced by 2. That leaves scrollFloat at 100.2
                        // and centerY at 100, which ends the easing.
                        if (scrollStep > -0.5F && scrollStep < 0.5F) {
                            step = (float) (-1955722535 * LoginState.targetScroll - -2087425077 * LoginState.centerY);
                        }

                        LoginState.scrollFloat += step;
                        // centerY is the truncated float, and every button position below is built
                        // from it.
                        LoginState.centerY = (int) LoginState.scrollFloat * -82451997;
                    }

                    // A click outside the panel centred on layoutCenterX, vertically from
                    // scrollOffset to scrollOffset plus the panel height, closes the keyboard. The
                    // tests are strict, so clicks on the edges count as inside.
                    if (click && (mouseX < -1793019597 * ScreenLayout.layoutCenterX - LoginLogoSprite.titleBox.width / 2 || mouseX > LoginLogoSprite.titleBox.width / 2 + -1793019597 * ScreenLayout.layoutCenterX || mouseY < -2087425077 * LoginState.centerY || mouseY > LoginState.centerY * -2087425077 + LoginLogoSprite.titleBox.height)) {
                        Client.engine.getPlatform((byte) 1).stopKeyboard(-273724383);
                    }

                    // Scratch coordinates shared by all screen branches; each branch sets them
                    // before its first test. Most buttons are 150 by 40 boxes centred on (buttonX,
                    // buttonY), so a hit means x within 75 and y within 20 of the centre, edges
                    // included.
                    int buttonX;
                    int buttonY;
                    // Only one screen branch runs per call, even when a branch changes
                    // LoginState.screen. The new screen's input is therefore first handled on the
                    // next call.
                    if (LoginState.screen * -1161121553 == 0) {
                        // On this screen the tab flag resets the platform and skips the buttons
                        // for the frame.
                        if (tab) {
                            Client.engine.getPlatform((byte) 1).reset(-1350870682);
                        } else {
                            BannerAd bannerAd = Client.engine.getPlatform((byte) 1).getBannerAd(-1717711114);
                            // With a banner ad that is ready or busy, a column of boxSprite-sized
                            // buttons is centred at centerX + 180. The first button's top sits 42
                            // above centerY + 100, and the second sits boxHeight + 6 below it.
                            // Without such an ad, two buttons sit 80 either side of layoutCenterX.
                            if (bannerAd != null && (bannerAd.isReady(-27067240) || bannerAd.isBusy(-1630319125))) {
                                buttonX = LoginState.centerX * -954497795 + 180;
                                buttonY = LoginState.centerY * -2087425077 + 100 - 42;
                                int halfWidth = LoginState.boxSprite.width / 2;
                                int boxHeight = LoginState.boxSprite.height;
                                if (click && mouseX >= buttonX - halfWidth && mouseX <= buttonX + halfWidth && mouseY >= buttonY && mouseY <= buttonY + boxHeight) {
                                    // isReady is tested before isBusy, so an ad reporting both
                                    // takes this first branch.
                                    if (bannerAd.isReady(1689255220)) {
                                        // queueAction and trySetPendingTarget get the same index,
                                        // and the second is called only if the first returned
                                        // false. Either returning true ends this frame's handling
                                        // before flushQueue runs. The busy branch below follows
                                        // the same pattern with index 3.
                                        if (ItemDefinition.queueAction(2, (byte) -9) || TitleSprite.trySetPendingTarget(2, 135182281)) {
                                            return;
                                        }

                                        CacheStore.flushQueue((byte) 10);
                                    } else if (bannerAd.isBusy(-1870285023)) {
                                        if (ItemDefinition.queueAction(3, (byte) -58) || TitleSprite.trySetPendingTarget(3, -103201592)) {
                                            return;
                                        }

                                        ScriptInstruction.connectToGoogle(1829305692);
                                    }
                                }

                                // With boxHeight 30 and centerY 0, the first button spans y 58 to
                                // 88 and this one spans 94 to 124.
                                buttonY += boxHeight + 6;
                                // A click or the enter flag takes effect only when queueAction(1)
                                // and then trySetPendingTarget(1) both return false. It then sends
                                // a URL event and, unless InterfaceData reports a pending request,
                                // calls setCursorActive(false). The right-hand button of the other
                                // layout behaves the same way.
                                if ((click && mouseX >= buttonX - halfWidth && mouseX <= buttonX + halfWidth && mouseY >= buttonY && mouseY <= buttonY + boxHeight || enter) && !ItemDefinition.queueAction(1, (byte) 15) && !TitleSprite.trySetPendingTarget(1, 807850928)) {
                                    Client.engine.getPlatform((byte) 1).sendUrlEvent("crsG39", 1940937699);
                                    if (!InterfaceData.hasPendingRequest(-1103953112)) {
                                        CursorSprite.setCursorActive(false, (byte) -56);
                                    }
                                }
                            } else {
                                buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                                buttonY = LoginState.centerY * -2087425077 + 100 + 20;
                                if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                    // Index 0 is offered only to queueAction; trySetPendingTarget
                                    // is not consulted for this button. A true result returns
                                    // before openRegisterPage.
                                    if (ItemDefinition.queueAction(0, (byte) -13)) {
                                        return;
                                    }

                                    SpinnerSprite.openRegisterPage((byte) -38);
                                }

                                buttonX = -1793019597 * ScreenLayout.layoutCenterX + 80;
                                if ((click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20 || enter) && !ItemDefinition.queueAction(1, (byte) 6) && !TitleSprite.trySetPendingTarget(1, 2044725087)) {
                                    Client.engine.getPlatform((byte) 1).sendUrlEvent("crsG39", 729068451);
                                    if (!InterfaceData.hasPendingRequest(1105341068)) {
                                        CursorSprite.setCursorActive(false, (byte) -73);
                                    }
                                }
                            }
                        }
                    } else if (-1161121553 * LoginState.screen == 1) {
                        // Tab resets the login state; otherwise the enter flag has the same effect
                        // as the left button below.
                        if (tab) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        } else if (enter) {
                            CursorSprite.setCursorActive(false, (byte) -59);
                        }

                        // The left and right buttons span layoutCenterX - 155 to - 5 and + 5 to +
                        // 155, so one click can hit at most one of them.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            CursorSprite.setCursorActive(false, (byte) -101);
                        }

                        buttonX = -1793019597 * ScreenLayout.layoutCenterX + 80;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }
                    } else if (-1161121553 * LoginState.screen == 2) {
                        // When the platform's soft keyboard form has an active field, its index
                        // replaces focusedField, keeping focus in step with the form. A negative
                        // index leaves focus alone.
                        KeyboardFormController softKeyboard = Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte) -24);
                        if (softKeyboard != null) {
                            int activeIndex = softKeyboard.findActiveIndex((byte) 86);
                            if (activeIndex >= 0) {
                                LoginState.focusedField = 579642461 * activeIndex;
                            }
                        }

                        // The two field rows sit at centerY + 82 and 15 pixels below that. Each is
                        // hit across the full titleBox width in a 14-pixel band running from 12
                        // above the row to just under 2 below it; with centerY 0 the bands are y
                        // 70 to 83 and 85 to 98. The first row makes the call used when the
                        // username is empty, and the second the call used when the password is
                        // empty.
                        buttonY = LoginState.centerY * -2087425077 + 100 - 70 + 52;
                        if (click && mouseX >= -1793019597 * ScreenLayout.layoutCenterX - LoginLogoSprite.titleBox.width / 2 && mouseX <= LoginLogoSprite.titleBox.width / 2 + -1793019597 * ScreenLayout.layoutCenterX && mouseY >= buttonY - 12 && mouseY < buttonY + 2) {
                            FlagHolder.resetViewport((short) -31847);
                        }

                        buttonY += 15;
                        if (click && mouseX >= -1793019597 * ScreenLayout.layoutCenterX - LoginLogoSprite.titleBox.width / 2 && mouseX <= LoginLogoSprite.titleBox.width / 2 + -1793019597 * ScreenLayout.layoutCenterX && mouseY >= buttonY - 12 && mouseY < buttonY + 2) {
                            ViewPort.resetLoginState(-828883557);
                        }

                        // The help link sits 190 below centerY and is hit in the 15 pixels above
                        // that line, across hitArea's width centred on its x. A hitArea 100 wide
                        // centred at 400 covers x 350 to 450.
                        buttonY = LoginState.centerY * -2087425077 + 90 + 100;
                        // With no hit area, the help link is not checked at all. Case 1 returns at
                        // once. Case 2 opens the page and falls through to the checks below. Any
                        // other helpAction does nothing.
                        if (TextHitArea.hitArea != null) {
                            int halfWidth = TextHitArea.hitArea.width * -1146887721 / 2;
                            if (click && mouseX >= 992130721 * TextHitArea.hitArea.x - halfWidth && mouseX <= TextHitArea.hitArea.x * 992130721 + halfWidth && mouseY >= buttonY - 15 && mouseY < buttonY) {
                                switch (1036043515 * LoginState.helpMode) {
                                    case 1:
                                        SearchState.openSearchPage((byte) -87);
                                        return;
                                    case 2:
                                        Client.engine.getPlatform((byte) 1).getListener(2141439289).openUrl("https://support.game.example/hc/en-gb", true, 2114331414);
                                }
                            }
                        }

                        // Login button. Only it or the controls in the else part are handled in
                        // one frame, so a click here skips the hover updates and the tab, enter
                        // and shift handling.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            // The trimmed username is stored back, while the password is used
                            // untrimmed. The username is checked first, so with both fields empty
                            // only the username message shows.
                            LoginState.username = LoginState.username.trim();
                            if (LoginState.username.length() == 0) {
                                FlagHolder.resetViewport((short) -22328);
                                LoginScreen.setStatus("", "Please enter your username/email address.", "", (short) -19895);
                            } else if (LoginState.password.length() == 0) {
                                ViewPort.resetLoginState(-828883557);
                                LoginScreen.setStatus("", "Please enter your password.", "", (short) -14366);
                            } else {
                                // With both fields filled, the keyboard is closed and the status
                                // shown before the password and Client.engine.sessionToken go to
                                // UserNameStorage.sendMessage.
                                Client.engine.getPlatform((byte) 1).stopKeyboard(-843661311);
                                LoginScreen.setStatus("", "Connecting to server...", "", (short) -14826);
                                UserNameStorage.sendMessage(LoginState.password, Client.engine.sessionToken, -1773338021);
                            }
                        } else {
                            // This button is placed from centerX, while its neighbours use
                            // layoutCenterX.
                            buttonX = LoginState.centerX * -954497795 + 180 + 80;
                            // A hit here does the same as the tab flag below: it resets the login
                            // state and sets optionsOpen.
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                ScreenLayout.resetLoginState(true, 1535365642);
                                LoginState.optionsOpen = true;
                            }

                            // Both toggles are sensed over an area templateCount wide and
                            // buttonHeight tall, with inclusive left and top edges and exclusive
                            // right and bottom edges. This one starts 117 left of layoutCenterX
                            // and the other 24 right of it, both 106 below centerY.
                            buttonX = -1793019597 * ScreenLayout.layoutCenterX - 117;
                            buttonY = LoginState.centerY * -2087425077 + 106;
                            boolean hovered;
                            if (mouseX >= buttonX && mouseX < GameLogo.templateCount * -922014567 + buttonX && mouseY >= buttonY && mouseY < 21457831 * LoginState.buttonHeight + buttonY) {
                                hovered = true;
                            } else {
                                hovered = false;
                            }

                            // The hover flag is stored on every frame, not only on a click, and
                            // the toggle then acts on the stored value.
                            LoginState.primaryHover = hovered;
                            if (click && LoginState.primaryHover) {
                                Client.rememberUsernameFlag = !Client.rememberUsernameFlag;
                                // Turning "Remember username" off forgets the remembered name and
                                // saves only if one was set. Turning it on saves nothing.
                                if (!Client.rememberUsernameFlag && DefaultHolder.loader.pendingListener != null) {
                                    DefaultHolder.loader.pendingListener = null;
                                    ScrollHandler.sendStoredData(850765695);
                                }
                            }

                            // The extra register button is checked only for session ids 2 and 3.
                            // Its box is boxSprite-sized and centred on layoutCenterX, with its
                            // top 210 below centerY and all edges inclusive.
                            if (Client.engine.getSessionId((byte) -16) == 3 || Client.engine.getSessionId((byte) -62) == 2) {
                                int rawCenterX = ScreenLayout.layoutCenterX;
                                int halfBoxWidth = LoginState.boxSprite.width / 2;
                                buttonY = LoginState.centerY * -2087425077 + 210;
                                if (click && mouseX >= -1793019597 * ScreenLayout.layoutCenterX - LoginState.boxSprite.width / 2 && mouseX <= LoginState.boxSprite.width / 2 + -1793019597 * ScreenLayout.layoutCenterX && mouseY >= buttonY && mouseY <= LoginState.boxSprite.height + buttonY) {
                                    SpinnerSprite.openRegisterPage((byte) -5);
                                }
                            }

                            buttonX = -1793019597 * ScreenLayout.layoutCenterX + 24;
                            buttonY = LoginState.centerY * -2087425077 + 106;
                            if (mouseX >= buttonX && mouseX < GameLogo.templateCount * -922014567 + buttonX && mouseY >= buttonY && mouseY < 21457831 * LoginState.buttonHeight + buttonY) {
                                hovered = true;
                            } else {
                                hovered = false;
                            }

                            LoginState.secondaryHover = hovered;
                            if (click && LoginState.secondaryHover) {
                                // Unlike the remember toggle, this one saves the settings on every
                                // flip. Turning it off also empties the username, drops the
                                // loader's pendingListener and calls ClipRenderer.resetFields.
                                DefaultHolder.loader.maskInput = !DefaultHolder.loader.maskInput;
                                if (!DefaultHolder.loader.maskInput) {
                                    LoginState.username = "";
                                    DefaultHolder.loader.pendingListener = null;
                                    ClipRenderer.resetFields(673107958);
                                }

                                ScrollHandler.sendStoredData(-2111810914);
                            }

                            // At most one of the tab, enter and shift flags is acted on per frame,
                            // with tab first and shift last.
                            if (tab) {
                                ScreenLayout.resetLoginState(true, 1535365642);
                                LoginState.optionsOpen = true;
                            } else if (enter) {
                                // Enter with a focusedField other than 0 submits, using the same
                                // checks and messages as the login button. With focusedField 0 it
                                // only makes the call used for an empty password.
                                if (-2138681355 * LoginState.focusedField != 0) {
                                    LoginState.username = LoginState.username.trim();
                                    if (LoginState.username.length() == 0) {
                                        LoginScreen.setStatus("", "Please enter your username/email address.", "", (short) -18661);
                                        FlagHolder.resetViewport((short) -25253);
                                    } else if (LoginState.password.length() == 0) {
                                        LoginScreen.setStatus("", "Please enter your password.", "", (short) -29128);
                                        ViewPort.resetLoginState(-828883557);
                                    } else {
                                        Client.engine.getPlatform((byte) 1).stopKeyboard(-566342779);
                                        LoginScreen.setStatus("", "Connecting to server...", "", (short) -5875);
                                        UserNameStorage.sendMessage(LoginState.password, Client.engine.sessionToken, -1773338021);
                                    }
                                } else {
                                    ViewPort.resetLoginState(-828883557);
                                }
                            } else if (shift) {
                                // The shift flag swaps between the two field calls: focusedField 0
                                // gets the empty-password call, and any other value gets the
                                // empty-username call.
                                if (-2138681355 * LoginState.focusedField == 0) {
                                    ViewPort.resetLoginState(-828883557);
                                } else {
                                    FlagHolder.resetViewport((short) -1133);
                                }
                            }
                        }
                    } else if (-1161121553 * LoginState.screen == 3) {
                        // The two buttons are checked independently. The upper one at centerY +
                        // 105 also fires on the enter or tab flag and resets the login state. The
                        // lower one, 50 below it, opens the same search page as help mode 1.
                        buttonX = LoginState.centerX * -954497795 + 180;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 5;
                        if (enter || tab || click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }

                        buttonX = LoginState.centerX * -954497795 + 180;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 55;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            SearchState.openSearchPage((byte) 13);
                        }
                    } else if (-1161121553 * LoginState.screen == 4) {
                        // A click on the left button at centerX + 100 and centerY + 150, or the
                        // enter flag, submits the code in the else branch. Anything else goes to
                        // the controls inside the if.
                        buttonX = LoginState.centerX * -954497795 + 180 - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        if (!enter && (!click || mouseX < buttonX - 75 || mouseX > buttonX + 75 || mouseY < buttonY - 20 || mouseY > buttonY + 20)) {
                            // The input field runs from centerX + 50 to + 170 and from centerY +
                            // 92 to + 125. A hit activates the platform's soft keyboard, or one
                            // made by Blitter.createForm when the platform has none. If that is
                            // null too, nothing happens.
                            if (click && mouseX >= LoginState.centerX * -954497795 + 180 - 130 && mouseX <= LoginState.centerX * -954497795 + 180 - 10 && mouseY >= LoginState.centerY * -2087425077 + 100 - 8 && mouseY <= LoginState.centerY * -2087425077 + 100 + 25) {
                                KeyboardFormController platformKeyboard = Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte) -36);
                                KeyboardFormController keyboard = platformKeyboard;
                                if (platformKeyboard == null) {
                                    keyboard = Blitter.createForm(-2081789389);
                                }

                                if (keyboard != null) {
                                    keyboard.activate(1181351011);
                                }
                            }

                            // The option area starts at centerX + 171, one pixel past the field's
                            // right edge, so a click never lands in both.
                            if (click && mouseX >= LoginState.centerX * -954497795 + 180 - 9 && mouseX <= LoginState.centerX * -954497795 + 180 + 130 && mouseY >= LoginState.centerY * -2087425077 + 100 - 8 && mouseY <= LoginState.centerY * -2087425077 + 100 + 25) {
                                LoginState.optionsOpen = !LoginState.optionsOpen;
                            }

                            // A link 68 pixels wide, centred at centerX + 180 and running from
                            // centerY + 180 to + 192, opens a page on the site given by
                            // GameUrls.getWebsiteUrl, with a fixed path appended.
                            if (click && mouseX >= LoginState.centerX * -954497795 + 180 - 34 && mouseX <= -954497795 * LoginState.centerX + 34 + 180 && mouseY >= LoginState.centerY * -2087425077 + 80 + 100 && mouseY <= -2087425077 * LoginState.centerY + 100 + 92) {
                                ClientListener listener = Client.engine.getPlatform((byte) 1).getListener(2132519131);
                                StringBuilder urlBuilder = new StringBuilder();
                                urlBuilder.append(GameUrls.getWebsiteUrl("secure", true, 1664810712));
                                urlBuilder.append("m=totp-authenticator/disableTOTPRequest");
                                listener.openUrl(urlBuilder.toString(), true, 1962806768);
                            }

                            // The right button or the tab flag turns cursor mode off and resets
                            // the login state.
                            buttonX = LoginState.centerX * -954497795 + 180 + 80;
                            if (tab || click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                SoundSequence.setCursorMode(false, -1827879726);
                                ScreenLayout.resetLoginState(true, 1535365642);
                            }
                        } else {
                            PinHolder.numericInput.trim();
                            // The code must be exactly six characters long. Any other length
                            // leaves the input in place and shows the Labels prompt.
                            if (PinHolder.numericInput.length() != 6) {
                                LoginScreen.setStatus(Labels.emptyText4, Labels.pinPrompt, Labels.emptyText2, (short) -22125);
                            } else {
                                // Integer.parseInt throws NumberFormatException if the six
                                // characters do not form an int, for example when they include
                                // letters; a leading sign is accepted. The parsed value goes to
                                // Chat.pinCode, and the input is cleared before the connection
                                // starts.
                                Chat.pinCode = 1903541309 * Integer.parseInt(PinHolder.numericInput);
                                PinHolder.numericInput = "";
                                LoginScreen.setStatus("", "Connecting to server...", "", (short) -28480);
                                // The login session is reset only when its listener is ready. The
                                // cursor-mode and state-20 calls follow either way.
                                if (LoginLogoSprite.loginSession.isListenerReady((byte) 0)) {
                                    LoginLogoSprite.loginSession.resetToDefault(true, -1068939892);
                                }

                                SoundSequence.setCursorMode(true, -1827879726);
                                RasterHelper.setState(20, -2001647851);
                            }
                        }
                    } else if (-1161121553 * LoginState.screen == 5) {
                        // The wide field, 280 by 40 and centred at centerX + 180, centerY + 109,
                        // takes priority. A hit activates the keyboard, falling back to
                        // WidgetUtils.createMenuEntry when the platform has none, and skips every
                        // other control.
                        buttonX = LoginState.centerX * -954497795 + 180;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 9;
                        if (click && mouseX >= buttonX - 140 && mouseX <= buttonX + 140 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            KeyboardFormController platformKeyboard = Client.engine.getPlatform((byte) 1).getSoftKeyboard((byte) -61);
                            KeyboardFormController keyboard = platformKeyboard;
                            if (platformKeyboard == null) {
                                keyboard = WidgetUtils.createMenuEntry(1951418865);
                            }

                            if (keyboard != null) {
                                keyboard.activate(861519249);
                            }
                        } else {
                            buttonX = LoginState.centerX * -954497795 + 180 - 80;
                            buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                            // The left button at centerX + 100, centerY + 150 calls checkUsername
                            // in the else branch; the rest runs only when that button was not hit.
                            if (!click || mouseX < buttonX - 75 || mouseX > buttonX + 75 || mouseY < buttonY - 20 || mouseY > buttonY + 20) {
                                buttonX = LoginState.centerX * -954497795 + 180 + 80;
                                if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                    CursorSprite.setCursorActive(true, (byte) -68);
                                }

                                // Tab does what the right button does. Enter calls checkUsername
                                // and returns, so the link below is skipped.
                                if (tab) {
                                    CursorSprite.setCursorActive(true, (byte) -24);
                                } else if (enter) {
                                    LoginComparator.checkUsername((byte) 0);
                                    return;
                                }

                                // A 200 by 30 link centred 185 below centerY sends a URL event and
                                // then opens a site page with a fixed path.
                                buttonX = LoginState.centerX * -954497795 + 180;
                                buttonY = LoginState.centerY * -2087425077 + 100 + 85;
                                if (click && mouseX >= buttonX - 100 && mouseX <= buttonX + 100 && mouseY >= buttonY - 15 && mouseY <= buttonY + 15) {
                                    Platform platform = Client.engine.getPlatform((byte) 1);
                                    platform.sendUrlEvent("flSB8L", 1643406386);
                                    ClientListener listener = platform.getListener(2142494060);
                                    StringBuilder urlBuilder = new StringBuilder();
                                    urlBuilder.append(GameUrls.getWebsiteUrl("secure", true, 1936247457));
                                    urlBuilder.append("m=email-register/g=oldscape/forgotLogin");
                                    listener.openUrl(urlBuilder.toString(), true, 2100280129);
                                }
                            } else {
                                LoginComparator.checkUsername((byte) 0);
                            }
                        }
                    } else if (-1161121553 * LoginState.screen == 6) {
                        if (enter || tab) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }

                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        // This band has no x test: any click within 20 pixels of centerY + 150,
                        // anywhere across the width, resets the login state.
                        if (click && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }
                    } else if (-1161121553 * LoginState.screen == 7) {
                        // The left button opens a site page, reports this in the status and
                        // switches to another screen. The right button, tested only when the left
                        // one missed, calls setCursorActive(true).
                        buttonX = LoginState.centerX * -954497795 + 180 - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            ClientListener listener = Client.engine.getPlatform((byte) 1).getListener(2141302454);
                            StringBuilder urlBuilder = new StringBuilder();
                            urlBuilder.append(GameUrls.getWebsiteUrl("secure", true, -2135661428));
                            urlBuilder.append("m=dob/set_dob.ws");
                            listener.openUrl(urlBuilder.toString(), true, 2015819287);
                            LoginScreen.setStatus("", "Page has opened in the browser.", "", (short) -31628);
                            LoginState.screen = -377031590;
                        } else {
                            buttonX = LoginState.centerX * -954497795 + 180 + 80;
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                CursorSprite.setCursorActive(true, (byte) -121);
                            }
                        }
                    } else if (-1161121553 * LoginState.screen == 8) {
                        // Same layout as the screen before: the left button opens a fixed page and
                        // switches screen, and the right button resets the login state.
                        buttonX = LoginState.centerX * -954497795 + 180 - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            Client.engine.getPlatform((byte) 1).getListener(2137843415).openUrl("https://www.studio.example/terms", true, 1988272850);
                            LoginScreen.setStatus("", "Page has opened in the browser.", "", (short) -10587);
                            LoginState.screen = -377031590;
                        } else {
                            buttonX = LoginState.centerX * -954497795 + 180 + 80;
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                ScreenLayout.resetLoginState(true, 1535365642);
                            }
                        }
                    } else if (LoginState.screen * -1161121553 == 9) {
                        // A single centred button, or the enter or tab flag, resets the login
                        // state.
                        buttonX = LoginState.centerX * -954497795 + 180;
                        buttonY = LoginState.centerY * -2087425077 + 40 + 100;
                        if (enter || tab || click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }
                    } else if (LoginState.screen * -1161121553 == 10) {
                        buttonX = LoginState.centerX * -954497795 + 180;
                        buttonY = LoginState.centerY * -2087425077 + 100 - 62;
                        // An area 218 wide and 68 tall, with its top at centerY + 38, or the enter
                        // flag, starts a connection. This path skips the listener-ready test used
                        // on the code screen and passes false to resetToDefault.
                        if (enter || click && mouseX >= buttonX - 109 && mouseX <= buttonX + 109 && mouseY >= buttonY && mouseY <= buttonY + 68) {
                            LoginScreen.setStatus("", "Connecting to server...", "", (short) -20531);
                            LoginLogoSprite.loginSession.resetToDefault(false, -1068939892);
                            SoundSequence.setCursorMode(false, -1827879726);
                            RasterHelper.setState(20, -2001647851);
                        }

                        // The lower area is anchored at its top: 150 wide and 40 tall from centerY
                        // + 140. It or the tab flag switches to another screen. Both areas are
                        // tested, so a frame with both enter and tab does both.
                        buttonY = LoginState.centerY * -2087425077 + 40 + 100;
                        if (tab || click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY && mouseY <= buttonY + 40) {
                            LoginState.screen = -2122880347;
                        }
                    } else if (LoginState.screen * -1161121553 == 11) {
                        // The left button clears the session's selection, passes a two-entry
                        // permission list to the platform and resets the login state. The right
                        // button or enter switches to another screen.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 20;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            LoginLogoSprite.loginSession.clearSelection(1307300957);
                            Client.engine.getPlatform((byte) 1).setPermissions(new String[]{"wgahnagl", "name"}, (byte) -52);
                            ScreenLayout.resetLoginState(true, 1535365642);
                        }

                        buttonX = -1793019597 * ScreenLayout.layoutCenterX + 80;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20 || enter) {
                            LoginState.screen = 803269782;
                        }
                    } else if (LoginState.screen * -1161121553 == 12) {
                        // Two text links share a 40-pixel band centred 55 below centerY. x from
                        // layoutCenterX - 105 to + 15 opens the first page, + 40 to + 130 opens
                        // the second, and the gap between them does nothing.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX;
                        buttonY = LoginState.centerY * -2087425077 + 100 - 45;
                        if (click && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            if (mouseX < buttonX - 105 || mouseX > buttonX + 15) {
                                if (mouseX >= buttonX + 40 && mouseX <= buttonX + 130) {
                                    Client.engine.getPlatform((byte) 1).getListener(2145022047).openUrl("https://www.studio.example/terms/privacy", true, 2004347186);
                                }
                            } else {
                                Client.engine.getPlatform((byte) 1).getListener(2143842795).openUrl("https://www.studio.example/terms", true, 2081818544);
                            }
                        }

                        buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                        buttonY = LoginState.centerY * -2087425077 + 40 + 100;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            Client.engine.getPlatform((byte) 1).start(785522423);
                            // After the platform start call, trySetPendingTarget is given
                            // returnScreen; the login is reset only when it returns false.
                            if (!TitleSprite.trySetPendingTarget(-1082636777 * LoginState.returnScreen, 2123336932)) {
                                LoginLogoSprite.resetLogin((byte) -70);
                            }
                        }

                        // The right button or enter clears returnScreen and switches screen. Tab
                        // also clears it but resets the login state instead.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX + 80;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20 || enter) {
                            LoginState.returnScreen = -799756711;
                            LoginState.screen = 614753987;
                        }

                        if (tab) {
                            LoginState.returnScreen = -799756711;
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }
                    } else if (-1161121553 * LoginState.screen == 13) {
                        // A single button centred on layoutCenterX, or the tab flag, resets the
                        // login state.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 50;
                        if (tab || click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            ScreenLayout.resetLoginState(false, 1535365642);
                        }
                    } else if (-1161121553 * LoginState.screen == 14) {
                        String supportUrl = "";
                        // errorCode 0 and 1 each pick a support article. Any other value resets
                        // the login state at once, and the buttons below are still tested in the
                        // same frame.
                        switch (930834367 * LoginState.errorCode) {
                            case 0:
                                supportUrl = "https://support.game.example/hc/en-gb/articles/115002238729-Account-Bans";
                                break;
                            case 1:
                                supportUrl = "https://support.game.example/hc/en-gb/articles/206103939-My-account-is-locked";
                                break;
                            default:
                                ScreenLayout.resetLoginState(false, 1535365642);
                        }

                        // The upper button opens the chosen article, shows a status and switches
                        // screen. Only when it misses is the lower one tested, which resets the
                        // login state if the session listener is ready and otherwise calls
                        // setCursorActive(false).
                        buttonX = LoginState.centerX * -954497795 + 180;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 5;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            Client.engine.getPlatform((byte) 1).getListener(2141256278).openUrl(supportUrl, true, 2132796763);
                            LoginScreen.setStatus("", "Page has opened in the browser.", "", (short) -763);
                            LoginState.screen = -377031590;
                        } else {
                            buttonX = LoginState.centerX * -954497795 + 180;
                            buttonY = LoginState.centerY * -2087425077 + 100 + 55;
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                if (LoginLogoSprite.loginSession.isListenerReady((byte) -76)) {
                                    ScreenLayout.resetLoginState(false, 1535365642);
                                } else {
                                    CursorSprite.setCursorActive(false, (byte) -115);
                                }
                            }
                        }
                    } else if (-1161121553 * LoginState.screen != 16 && -1161121553 * LoginState.screen != 19) {
                        if (-1161121553 * LoginState.screen == 18) {
                            long now = BlockTables.getMonotonicTime((byte) 90);
                            // timeoutStart holds -1 until first use. This branch then waits until
                            // more than 2000 units of getMonotonicTime have passed, for example
                            // from 10000 until 12001, before rewriting the stamp and starting the
                            // connection.
                            if (-7832940389022689159L * LoginState.timeoutStart == -1L) {
                                LoginState.timeoutStart = -3895452951591464503L * now;
                            }

                            if (now - -7832940389022689159L * LoginState.timeoutStart > 2000L) {
                                LoginState.timeoutStart = 3895452951591464503L;
                                LoginLogoSprite.loginSession.resetToDefault(true, -1068939892);
                                SoundSequence.setCursorMode(false, -1827879726);
                                RasterHelper.setState(20, -2001647851);
                            }
                        } else if (-1161121553 * LoginState.screen == 17) {
                            // The result is polled: while the ad's task is null nothing changes,
                            // and the same screen is handled again next frame. A non-null task
                            // sends the screen one way when enabled and another way when not, and
                            // a missing banner ad counts as failure at once.
                            BannerAd bannerAd = Client.engine.getPlatform((byte) 1).getBannerAd(84727978);
                            if (bannerAd != null) {
                                Toggle toggle = bannerAd.getTask(-1544150183);
                                if (toggle != null) {
                                    if (toggle.getEnabled(-282354928)) {
                                        LoginScreen.setStatus("Transactions applied successfully", "", "Continuing with login...", (short) -24668);
                                        LoginState.screen = -1131094770;
                                    } else {
                                        LoginScreen.setStatus("Failed to apply transactions", "", "Retry?", (short) -25040);
                                        LoginState.screen = 237722397;
                                    }
                                }
                            } else {
                                LoginScreen.setStatus("Failed to apply transactions", "", "Retry?", (short) -19182);
                                LoginState.screen = 237722397;
                            }
                        } else if (-1161121553 * LoginState.screen == 15) {
                            // Also polled: a null tooltip means the result is not in yet. Once it
                            // arrives it is handled and then cleared with setTooltip(null), so
                            // each result is acted on only once.
                            TargetFilter targetFilter = LoginLogoSprite.loginSession.getTooltip((byte) 21);
                            if (targetFilter != null) {
                                // An eligible result sets the screen and status, resets the
                                // session's startTime, passes it to the platform's openUrl, resets
                                // the session and starts the connection.
                                if (targetFilter.isEligible((byte) -62)) {
                                    LoginState.screen = 803269782;
                                    LoginScreen.setStatus("", "Connecting to server...", "", (short) -19836);
                                    LoginLogoSprite.loginSession.startTime = -80153064;
                                    Client.engine.getPlatform((byte) 1).openUrl("wgahnagl", LoginLogoSprite.loginSession.startTime * 322375745, 1889267371);
                                    LoginLogoSprite.loginSession.reset(878838141);
                                    SoundSequence.setCursorMode(false, -1827879726);
                                    RasterHelper.setState(20, -2001647851);
                                } else {
                                    Platform platform = Client.engine.getPlatform((byte) 1);
                                    // Error code 1 goes to one screen, while code 2 and every
                                    // other code share another screen, each with its own event
                                    // name and messages.
                                    switch (targetFilter.getErrorCode(-1910319662)) {
                                        case 1:
                                            platform.sendUrlEvent("gcu1M3", 1654823240);
                                            LoginScreen.setStatus("Sorry, you are not eligible to play.", Labels.forMoreInformation, Labels.termsLine, (short) -32192);
                                            LoginState.screen = -1934364552;
                                            break;
                                        case 2:
                                            platform.sendUrlEvent("gcu2QC", 1021472349);
                                            LoginScreen.setStatus("Game Center is disabled.", "Please go to your settings and enable", "Game Center if you wish to use this.", (short) -27944);
                                            LoginState.screen = -565547385;
                                            break;
                                        default:
                                            platform.sendUrlEvent("gcu2QC", 2046782698);
                                            LoginScreen.setStatus("Unable to connect to Game Center.", "Please wait and try again.", "", (short) -10671);
                                            LoginState.screen = -565547385;
                                    }
                                }

                                LoginLogoSprite.loginSession.setTooltip((TargetFilter) null, -1802153384);
                            }
                        } else if (-1161121553 * LoginState.screen == 23) {
                            // Same polling pattern, using the session's icon model. Enabled starts
                            // the connection as the previous screen does. Otherwise a value of 1
                            // returns to screen 0, and any other value shows an error and switches
                            // screen. The model is cleared afterwards.
                            PathFinder pathFinder = LoginLogoSprite.loginSession.getIconModel((short) 4223);
                            if (pathFinder != null) {
                                if (pathFinder.isEnabled((byte) 1)) {
                                    LoginState.screen = 803269782;
                                    LoginScreen.setStatus("", "Connecting to server...", "", (short) -9693);
                                    LoginLogoSprite.loginSession.startTime = -80153064;
                                    Client.engine.getPlatform((byte) 1).openUrl("wgahnagl", LoginLogoSprite.loginSession.startTime * 322375745, 1889267371);
                                    LoginLogoSprite.loginSession.reset(1272128164);
                                    SoundSequence.setCursorMode(false, -1827879726);
                                    RasterHelper.setState(20, -2001647851);
                                } else {
                                    Platform platform = Client.engine.getPlatform((byte) 1);
                                    if (pathFinder.getValue(-1555353615) != 1) {
                                        platform.sendUrlEvent("gsu6PD", 2050256330);
                                        LoginScreen.setStatus("Unable to connect to Google.", "Please wait and try again.", "", (short) -18814);
                                        LoginState.screen = -565547385;
                                    } else {
                                        platform.sendUrlEvent("gscD0G", 1868063563);
                                        LoginState.screen = 0;
                                    }
                                }

                                LoginLogoSprite.loginSession.setIconModel((PathFinder) null, -394140211);
                            }
                        } else if (-1161121553 * LoginState.screen == 21) {
                            // Both buttons sit 80 either side of layoutCenterX, at centerY + 140.
                            buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                            buttonY = LoginState.centerY * -2087425077 + 40 + 100;
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                Client.engine.getPlatform((byte) 1).setActive(528123393);
                                LoginLogoSprite.resetLogin((byte) -74);
                            }

                            buttonX = -1793019597 * ScreenLayout.layoutCenterX + 80;
                            // Enter or the right button clears the return screen and resets. The
                            // left button accepts the data notice and resets the login.
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20 || enter) {
                                LoginState.returnScreen = -799756711;
                                ScreenLayout.resetLoginState(false, 1535365642);
                            }
                        } else if (-1161121553 * LoginState.screen == 22) {
                            // Every frame with a hit or the enter flag sets the status and calls
                            // openStore again.
                            buttonX = LoginState.centerX * -954497795 + 180;
                            buttonY = LoginState.centerY * -2087425077 + 100 + 30;
                            if (enter || click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                LoginScreen.setStatus("", "Opening store...", "", (short) 113);
                                Client.engine.getPlatform((byte) 1).openStore((byte) 29);
                            }
                        }
                    } else {
                        // Screens 16 and 19: the left button applies pending transactions and
                        // switches screen, and the right button starts the connection. Tab, acted
                        // on only when neither button was hit, takes the screen from
                        // MathUtil.getDefaultState.
                        buttonX = -1793019597 * ScreenLayout.layoutCenterX - 80;
                        buttonY = LoginState.centerY * -2087425077 + 100 + 20;
                        if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                            PendingTransactions.applyPendingTransactions(-1476056906);
                            LoginScreen.setStatus("", "Applying pending transactions...", "", (short) -12275);
                            LoginState.screen = 1795055359;
                        } else {
                            buttonX = -1793019597 * ScreenLayout.layoutCenterX + 80;
                            if (click && mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                LoginScreen.setStatus("", "Connecting to server...", "", (short) -15425);
                                LoginLogoSprite.loginSession.resetToDefault(true, -1068939892);
                                SoundSequence.setCursorMode(false, -1827879726);
                                RasterHelper.setState(20, -2001647851);
                            } else if (tab) {
                                LoginState.screen = 1368817167 * MathUtil.getDefaultState(-1312662214);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns ConfigTable.staticFlag as it stands; nothing is computed here.
     */
    public static boolean isStaticFlagSet(int dummy) {
        return ConfigTable.staticFlag;
    }

    /**
     * Runs one movement tick for an actor. movementDelay is used as the count of queued waypoints,
     * with entry movementDelay - 1 of pathX, pathY and pathDirections as the next target.
     * pathLength counts ticks spent held by an animation, which later buy faster steps.
     */
    public static void updateMovement(Actor actor, int dummy) {
        // Every call starts from the idle sequence, so a branch that never sets a movement
        // sequence leaves the actor idle this tick.
        actor.movementSequence = actor.idleSequence;
        // With no waypoints left, the held-tick count is dropped.
        if (actor.movementDelay == 0) {
            actor.pathLength = 0;
        } else {
            // While an animation plays and sequenceDelay is 0, its definition can hold the actor.
            // With pathStep above 0, a precedenceAnimating of 0 holds it; with pathStep at 0 or
            // below, a priority of 0 does. A held tick adds one to pathLength and moves nothing.
            if (actor.sequence != -1 && actor.sequenceDelay == 0) {
                Blitter sequence = RenderWorker.getSequence(actor.sequence, 2076971044);
                if (actor.pathStep > 0 && sequence.precedenceAnimating == 0) {
                    ++actor.pathLength;
                    return;
                }

                if (actor.pathStep <= 0 && sequence.priority == 0) {
                    ++actor.pathLength;
                    return;
                }
            }

            // Targets are the waypoint coordinate times 128 plus the offset read from
            // idleSequenceDelay, so coordinate 10 gives 1280 plus that offset.
            int currentX = -1124178931 * actor.exactMoveX;
            int currentY = actor.exactMoveStartCycle * 1393210365;
            int destX = -1079474880 * actor.idleSequenceDelay + actor.pathX[actor.movementDelay - 1] * 128;
            int destY = actor.idleSequenceDelay * -1079474880 + actor.pathY[actor.movementDelay - 1] * 128;
            // Face the next waypoint.
            if (currentX < destX) {
                if (currentY < destY) {
                    actor.targetY = -1678945024;
                } else if (currentY > destY) {
                    actor.targetY = 226457344;
                } else {
                    actor.targetY = 1421239808;
                }
            } else if (currentX > destX) {
                if (currentY < destY) {
                    actor.targetY = 710619904;
                } else if (currentY > destY) {
                    actor.targetY = -1194782464;
                } else {
                    actor.targetY = 1905402368;
                }
            } else if (currentY < destY) {
                actor.targetY = -484162560;
            } else if (currentY > destY) {
                actor.targetY = 0;
            }

            // When current and target are equal on both axes, none of the tests above matches, so
            // targetY keeps its last value. A direction entry of 2 doubles the step below.
            byte direction = actor.pathDirections[actor.movementDelay - 1];
            // A target more than 256 away on either axis is not walked to. The else branches place
            // the actor on it at once and pop the waypoint, leaving the idle sequence set at the
            // start.
            if (destX - currentX <= 256 && destX - currentX >= -256) {
                if (destY - currentY <= 256 && destY - currentY >= -256) {
                    // The difference between the wanted and current facing is taken modulo 2048
                    // and then shifted into -1023..1024. Wanted 100 and current 1900 give 248;
                    // wanted 1900 and current 100 give 1800, which becomes -248.
                    int angleDelta = 1473726449 * actor.targetY - 1448844903 * actor.exactMoveDeltaX & 2047;
                    if (angleDelta > 1024) {
                        angleDelta -= 2048;
                    }

                    // The turn difference picks the sequence: -256..256 uses turnSequence,
                    // 257..767 the one read from walkSequenceDelay, and -768..-257 the one read
                    // from turnRightSequence. Anything outside those ranges uses the one read from
                    // turnLeftSequence. The values 256 and -256 fall into the first range because
                    // it is tested first.
                    int chosenSequence = actor.turnLeftSequence * 2020151433;
                    if (angleDelta >= -256 && angleDelta <= 256) {
                        chosenSequence = actor.turnSequence;
                    } else if (angleDelta >= 256 && angleDelta < 768) {
                        chosenSequence = actor.walkSequenceDelay * 719203683;
                    } else if (angleDelta >= -768 && angleDelta <= -256) {
                        chosenSequence = 2060300765 * actor.turnRightSequence;
                    }

                    // -1 means the chosen slot has no sequence, so the actor falls back to
                    // turnSequence.
                    if (chosenSequence == -1) {
                        chosenSequence = actor.turnSequence;
                    }

                    actor.movementSequence = chosenSequence;
                    boolean visible;
                    // Only Actor2 instances can report a hidden model; every other actor takes the
                    // visible branch.
                    if (actor instanceof Actor2) {
                        visible = ((Actor2) actor).animatedModel.visible;
                    } else {
                        visible = true;
                    }

                    // Step size grows with the number of queued waypoints.
                    byte speed;
                    // Visible actors step 4 by default. The step drops to 2 while the actor is
                    // still turning, spotAnimationDelay reads -1 and healthBarDuration is
                    // non-zero. It rises to 6 with more than two waypoints queued and to 8 with
                    // more than three. Later tests override earlier ones, so a turning actor with
                    // four waypoints still gets 8.
                    if (visible) {
                        speed = 4;
                        if (1473726449 * actor.targetY != 1448844903 * actor.exactMoveDeltaX && actor.spotAnimationDelay * -20540279 == -1 && 1142515915 * actor.healthBarDuration != 0) {
                            speed = 2;
                        }

                        if (actor.movementDelay > 2) {
                            speed = 6;
                        }

                        if (actor.movementDelay > 3) {
                            speed = 8;
                        }

                        // Held ticks are paid back one per step at speed 8, but only while more
                        // than one waypoint remains.
                        if (actor.pathLength > 0 && actor.movementDelay > 1) {
                            speed = 8;
                            --actor.pathLength;
                        }
                    } else {
                        // Hidden actors use thresholds one lower, 6 above one waypoint and 8 above
                        // two, and have no slowed turning case.
                        speed = 4;
                        if (actor.movementDelay > 1) {
                            speed = 6;
                        }

                        if (actor.movementDelay > 2) {
                            speed = 8;
                        }

                        if (actor.pathLength > 0 && actor.movementDelay > 1) {
                            speed = 8;
                            --actor.pathLength;
                        }
                    }

                    // Direction 2 doubles the step, so 4 becomes 8 and 8 becomes 16; the largest
                    // result, 16, still fits the byte.
                    if (direction == 2) {
                        speed <<= 1;
                    }

                    // At speed 8 or more, an actor on its straight sequence switches to the run
                    // sequence when one is set, that is, not -1.
                    if (speed >= 8 && actor.turnSequence == actor.movementSequence && actor.runSequenceDelay != -1) {
                        actor.movementSequence = actor.runSequenceDelay;
                    }

                    // Each axis moves by the step on its own and is clamped at the target, so it
                    // never passes it. From 1276 towards 1280 at speed 8 the result is 1280, not
                    // 1284. When the two gaps differ, one axis arrives before the other.
                    if (destX != currentX || destY != currentY) {
                        if (currentX < destX) {
                            actor.exactMoveX += speed * -301561147;
                            if (-1124178931 * actor.exactMoveX > destX) {
                                actor.exactMoveX = destX * -301561147;
                            }
                        } else if (currentX > destX) {
                            actor.exactMoveX -= speed * -301561147;
                            if (actor.exactMoveX * -1124178931 < destX) {
                                actor.exactMoveX = destX * -301561147;
                            }
                        }

                        if (currentY < destY) {
                            actor.exactMoveStartCycle += speed * -680836779;
                            if (actor.exactMoveStartCycle * 1393210365 > destY) {
                                actor.exactMoveStartCycle = destY * -680836779;
                            }
                        } else if (currentY > destY) {
                            actor.exactMoveStartCycle -= speed * -680836779;
                            if (actor.exactMoveStartCycle * 1393210365 < destY) {
                                actor.exactMoveStartCycle = destY * -680836779;
                            }
                        }
                    }

                    // Reaching the target on both axes pops the waypoint. pathStep is lowered with
                    // it but never below 0.
                    if (actor.exactMoveX * -1124178931 == destX && destY == actor.exactMoveStartCycle * 1393210365) {
                        --actor.movementDelay;
                        if (actor.pathStep > 0) {
                            --actor.pathStep;
                        }
                    }

                } else {
                    // A far target is reached in one jump, with the same waypoint pop as an
                    // arrival.
                    actor.exactMoveX = destX * -301561147;
                    actor.exactMoveStartCycle = -680836779 * destY;
                    --actor.movementDelay;
                    if (actor.pathStep > 0) {
                        --actor.pathStep;
                    }

                }
            } else {
                actor.exactMoveX = destX * -301561147;
                actor.exactMoveStartCycle = -680836779 * destY;
                --actor.movementDelay;
                if (actor.pathStep > 0) {
                    --actor.pathStep;
                }

            }
        }
    }
}
