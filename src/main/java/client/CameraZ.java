/*
 * Defines three fixed instances that are looked up by id, plus static routines for player update
 * packets, overlay drawing and widget lookup. readEntityUpdates reads each pending player's update
 * mask from a packet and passes the buffer on. drawEntityOverlays first asks each player and NPC
 * to draw its overlays, then lays out the queued overlay texts so they don't overlap and paints
 * each one. The constructor stores each instance field multiplied by a constant, and the readers
 * multiply by a second constant before using it.
 */
package client;

public class CameraZ {

    public static final CameraZ HIGH;
    public static final CameraZ MEDIUM;
    public static final CameraZ LOW;
    public int sortKey;
    public int id;
    public int threshold;
    public static String label;
    public static int value;
    /** Focus point Y of the camera, stored times -1341867977's inverse. */
    public static int counter;

    static {
        HIGH = new CameraZ(0, 0, 4);
        MEDIUM = new CameraZ(2, 1, 2);
        LOW = new CameraZ(1, 2, 0);
    }

    /**
     * Each argument is stored multiplied by its own constant, and findById and isAboveThreshold
     * multiply by a different constant when reading. Any new write to these fields has to use the
     * same store constant as here.
     */
    CameraZ(int sortKey, int id, int threshold) {
        this.sortKey = -1138686297 * sortKey;
        this.id = 875124903 * id;
        this.threshold = -814637597 * threshold;
    }

    /**
     * The int threshold is widened to float before the >= test, and the second argument is
     * ignored.
     */
    public boolean isAboveThreshold(float amount, int unused) {
        return amount >= this.threshold * 1565691851;
    }

    /**
     * Builds a new array on each call, in the order HIGH, LOW, MEDIUM, which is the order findById
     * searches.
     */
    public static CameraZ[] values(int unused) {
        return new CameraZ[]{HIGH, LOW, MEDIUM};
    }

    /**
     * A linear search over values() that returns the first instance whose decoded id equals id. It
     * returns null when none matches, for example for an id outside the three defined ones.
     */
    public static CameraZ findById(int id, int unused) {
        CameraZ[] all = values(-1317372040);

        for (int i = 0; i < all.length; ++i) {
            CameraZ candidate = all[i];
            if (id == (-891891945 * candidate.id)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Reads one mask for each of the first pendingSize entries of CheckboxOnSprite.pendingStack,
     * in stack order. The buffer goes to applyActorUpdate before the next player's mask byte is
     * read, so the loop depends on the buffer position advancing in step with the packet layout.
     */
    public static void readEntityUpdates(PacketBuffer buffer, int unused) {
        for (int i = 0; i < -1076695155 * CheckboxOnSprite.pendingSize; ++i) {
            int index = CheckboxOnSprite.pendingStack[i];
            ScreenSize actor = Client.players[index];
            int mask = buffer.readUnsignedByte(-1620350512);
            // bit 8 signals an extended mask carried in a second byte
            if ((mask & 8) != 0) {
                // The second byte fills bits 8 to 15. For example, a first byte of 9 and a second
                // of 2 give 9 + 512 = 521, and the flag value 8 stays set in the result.
                mask += buffer.readUnsignedByte(-1602805666) << 8;
            }

            UsernameHistory.applyActorUpdate(buffer, index, actor, mask, -686061899);
        }

    }

    /**
     * Players from CheckboxOnSprite.indices and then NPCs share one running slot number, and the
     * focused player and the Viewport.sharedWidget player are held back from the first pass. The
     * highlighted player is drawn next, and the focused player last. The queued texts are then
     * moved and painted.
     */
    public static void drawEntityOverlays(int x, int y, int width, int height, int unused) {
        ActiveWidgetHolder target = Client.aClient.surface.getWidgetHolder(-1549716926);
        // Reset before any actor is drawn; the text loop below reads exactly Client.overlayCount
        // entries once the actor passes are done.
        Client.overlayCount = 0;
        boolean focusedFound = false;
        int focusedSlot = 0;
        // -1 means no highlighted player was met. If Client.highlightEnabled is false, that
        // player's overlays are not drawn at all this frame.
        int highlightedSlot = -1;
        int actorCount = -923415063 * CheckboxOnSprite.count;
        int[] actorIndices = CheckboxOnSprite.indices;

        int slot;
        Actor entity;
        for (slot = 0; slot < actorCount + Client.localNpcCount * -352951887; ++slot) {
            if (slot < actorCount) {
                Actor actor = Client.players[actorIndices[slot]];
                // the focused actor is drawn last so it ends up on top
                if (actorIndices[slot] == 1218210419 * Client.scriptIndex) {
                    focusedFound = true;
                    focusedSlot = slot;
                    continue;
                }

                if (actor == Viewport.sharedWidget) {
                    highlightedSlot = slot;
                    continue;
                }

                entity = actor;
            } else {
                // NPC slots continue after the player slots, so slot - actorCount indexes
                // Client.npcIndices.
                entity = Client.npcs[Client.npcIndices[slot - actorCount]];
            }

            OverlayState.drawActorOverlays(entity, slot, x, y, width, height, (byte) -57);
        }

        if (Client.highlightEnabled && highlightedSlot != -1) {
            OverlayState.drawActorOverlays(Viewport.sharedWidget, highlightedSlot, x, y, width, height, (byte) -71);
        }

        if (focusedFound) {
            OverlayState.drawActorOverlays(Client.players[1218210419 * Client.scriptIndex], focusedSlot, x, y, width, height, (byte) -24);
        }

        for (slot = 0; slot < Client.overlayCount * 1437587447; ++slot) {
            int textX = Client.overlayX[slot];
            int textY = Client.overlayY[slot];
            int halfWidth = Client.overlayHalfWidths[slot];
            int textHeight = Client.overlayHeights[slot];
            boolean moved = true;

            // move the text upwards until it no longer overlaps any earlier overlay
            while (moved) {
                moved = false;

                for (int other = 0; other < slot; ++other) {
                    // Two boxes clash when they overlap vertically with a 2-pixel margin and
                    // horizontally by their half-widths, and the earlier box's top lies above
                    // textY. For example, textY 100 with height 12 against an earlier overlay at y
                    // 105 with height 12 (top 93) that overlaps in x: textY becomes 93, and the
                    // scan repeats because the new position may hit another earlier box.
                    if (textY + 2 > Client.overlayY[other] - Client.overlayHeights[other] && textY - textHeight < 2 + Client.overlayY[other] && textX - halfWidth < Client.overlayHalfWidths[other] + Client.overlayX[other] && textX + halfWidth > Client.overlayX[other] - Client.overlayHalfWidths[other] && Client.overlayY[other] - Client.overlayHeights[other] < textY) {
                        textY = Client.overlayY[other] - Client.overlayHeights[other];
                        moved = true;
                    }
                }
            }

            Client.baseX = Client.overlayX[slot] * 1464369847;
            // Written back so that later slots test against the moved position, not the original
            // one.
            Client.overlayY[slot] = textY;
            Client.baseY = textY * 234551189;
            String text = Client.overlayTexts[slot];
            // The default color. It is used when the text mode is nonzero, by colors 9 to 11 once
            // 150 minus the timer reaches 150 or more, and by any index 12 or above.
            int color = 16776960;
            if (Client.overlayTextMode * 655608603 == 0) {
                if (Client.overlayColors[slot] < 6) {
                    color = Client.colorPalette[Client.overlayColors[slot]];
                }

                // colors 6 to 8 flash between two values
                if (Client.overlayColors[slot] == 6) {
                    // The cycle mod 20 picks the first value for 10 cycles and the second for the
                    // next 10. For example, cycle 23 gives 3 and so the first value.
                    color = Client.animationCycle * 834906961 % 20 < 10 ? 16711680 : 16776960;
                }

                if (Client.overlayColors[slot] == 7) {
                    color = Client.animationCycle * 834906961 % 20 < 10 ? 255 : 65535;
                }

                if (Client.overlayColors[slot] == 8) {
                    color = Client.animationCycle * 834906961 % 20 < 10 ? 45056 : 8454016;
                }

                // colors 9 to 11 fade through three stages over the overlay's lifetime
                int phase;
                if (Client.overlayColors[slot] == 9) {
                    // phase counts up as the timer counts down from 150. For example, timer 130
                    // gives phase 20 and color 16711680 + 1280 * 20 = 16737280.
                    phase = 150 - Client.overlayTimers[slot];
                    if (phase < 50) {
                        color = 16711680 + 1280 * phase;
                    } else if (phase < 100) {
                        color = 16776960 - (phase - 50) * 327680;
                    } else if (phase < 150) {
                        color = 65280 + 5 * (phase - 100);
                    }
                }

                if (Client.overlayColors[slot] == 10) {
                    phase = 150 - Client.overlayTimers[slot];
                    if (phase < 50) {
                        color = 16711680 + phase * 5;
                    } else if (phase < 100) {
                        color = 16711935 - (phase - 50) * 327680;
                    } else if (phase < 150) {
                        color = 255 - 5 * (phase - 100) + (phase - 100) * 327680;
                    }
                }

                if (Client.overlayColors[slot] == 11) {
                    phase = 150 - Client.overlayTimers[slot];
                    if (phase < 50) {
                        color = 16777215 - 327685 * phase;
                    } else if (phase < 100) {
                        color = 65280 + 327685 * (phase - 50);
                    } else if (phase < 150) {
                        color = 16777215 - 327680 * (phase - 100);
                    }
                }

                if (Client.overlayEffects[slot] == 0) {
                    ComparatorChain.sharedBuffer.drawCentered(text, 1526594311 * Client.baseX + x, 512793533 * Client.baseY + y, color, 0, target);
                }

                if (Client.overlayEffects[slot] == 1) {
                    ComparatorChain.sharedBuffer.drawWaving(text, x + 1526594311 * Client.baseX, y + Client.baseY * 512793533, color, 0, Client.animationCycle * 834906961, target);
                }

                if (Client.overlayEffects[slot] == 2) {
                    ComparatorChain.sharedBuffer.drawSwaying(text, x + 1526594311 * Client.baseX, 512793533 * Client.baseY + y, color, 0, 834906961 * Client.animationCycle, target);
                }

                if (Client.overlayEffects[slot] == 3) {
                    ComparatorChain.sharedBuffer.drawShaking(text, x + 1526594311 * Client.baseX, y + Client.baseY * 512793533, color, 0, Client.animationCycle * 834906961, 150 - Client.overlayTimers[slot], target);
                }

                // effect 4 scrolls the text horizontally through a narrow clip window
                if (Client.overlayEffects[slot] == 4) {
                    // The text travels its own width plus 100 pixels over the 150-tick lifetime.
                    // With a width of 60 and a timer of 75, phase is 160 * 75 / 150 = 80, so the
                    // left edge sits at centre + 50 - 80, which is 30 pixels left of centre. It
                    // starts at the window's right edge and ends fully past its left edge.
                    phase = (ComparatorChain.sharedBuffer.stringWidth(text) + 100) * (150 - Client.overlayTimers[slot]) / 150;
                    int clipLeft = 1526594311 * Client.baseX + x - 50;
                    int clipRight = x + Client.baseX * 1526594311 + 50;
                    int clipBottom = y + height;
                    // Sets a clip from 50 pixels left to 50 pixels right of the overlay's centre
                    // for this text only. setClipBounds then puts back the full x, y, width,
                    // height area so later overlays are not cut off.
                    target.expandClip(clipLeft, y, clipRight, clipBottom, (byte) 25);
                    ComparatorChain.sharedBuffer.drawLeft(text, 1526594311 * Client.baseX + x + 50 - phase, 512793533 * Client.baseY + y, color, 0, target);
                    target.setClipBounds(x, y, x + width, clipBottom, 1490855796);
                }

                // effect 5 slides the text in at the start and out at the end
                if (Client.overlayEffects[slot] == 5) {
                    // Fewer than 25 elapsed ticks give a negative offset that raises the text (10
                    // gives -15). More than 125 give a positive offset that lowers it (140 gives
                    // 15). In between, the text rests at its place.
                    phase = 150 - Client.overlayTimers[slot];
                    if (phase < 25) {
                        phase -= 25;
                    } else if (phase > 125) {
                        phase -= 125;
                    } else {
                        phase = 0;
                    }

                    // The clip runs from one pixel above the font ascent to 5 pixels below the
                    // baseline, so the shifted text is cut off as it slides in or out.
                    int clipTop = y + Client.baseY * 512793533 - ComparatorChain.sharedBuffer.ascent - 1;
                    target.expandClip(x, clipTop, x + width, 512793533 * Client.baseY + y + 5, (byte) 25);
                    ComparatorChain.sharedBuffer.drawCentered(text, x + Client.baseX * 1526594311, y + Client.baseY * 512793533 + phase, color, 0, target);
                    target.setClipBounds(x, y, x + width, y + height, -340263084);
                }
            } else {
                // A nonzero text mode ignores the per-overlay color and effect and draws every
                // text centred in the default color.
                ComparatorChain.sharedBuffer.drawCentered(text, x + 1526594311 * Client.baseX, 512793533 * Client.baseY + y, 16776960, 0, target);
            }
        }

    }

    /**
     * Returns the widget that RsaCrypto.getNestedWidget yields for this widget, or widget.parent
     * when that is null.
     */
    public static Widget resolveComponent(Widget widget, int unused) {
        Widget nested = RsaCrypto.getNestedWidget(widget, 1864814668);
        Widget result = nested;
        if (nested == null) {
            result = widget.parent;
        }

        return result;
    }

}
