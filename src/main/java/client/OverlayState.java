/*
 * Holds the state of one small overlay, which is a ColorUtils kind, a text, a label model, an icon
 * model, a tooltip, a start cycle and a BannerAd listener, and draws its text into a Buffer. The
 * show methods clear the old state before they set a new kind and text. The static
 * drawActorOverlays paints one actor's name, stacked health bars, head icons and up to four hit
 * splats, and it queues overhead text into Client arrays. Before each overlay is drawn,
 * setOverlayHeight projects a point above the actor into Client.baseX/baseY, and the drawing code
 * then reads those values, skipping any step that finds baseX at -1.
 */
package client;

import com.battlescape.oldscape.android.R;

public class OverlayState {
	/**
	 * Only the listener is stored, and owner is not kept. Every other field starts as null or 0,
	 * so kind is null and both visibility checks return false until a show or reset method runs.
	 */
	OverlayState(BannerAd listener, ListenerOwner owner) {
		this.listener = listener;
	}

	/**
	 * Replaces only the label model and leaves kind and text as they are. The int argument is not
	 * read.
	 */
	public void setLabelModel(TitleSprite labelModel, int dummy) {
		this.labelModel = labelModel;
	}

	public void setIconModel(PathFinder iconModel, int dummy) {
		this.iconModel = iconModel;
	}

	public TitleSprite getLabelModel(byte dummy) {
		return this.labelModel;
	}

	/**
	 * Gives false when no listener is attached, so callers need no null check of their own.
	 */
	public boolean isListenerReady(byte dummy) {
		return this.listener != null ? this.listener.isReady(-1501724899) : false;
	}

	/**
	 * Nulling first means an older label model never survives this call. A fresh TitleSprite with
	 * a null name and 2 is made only when there is no listener or the listener is not open.
	 */
	public void initLabelModel(int dummy) {
		this.labelModel = null;
		// The label model is left null while an account is signed in through the listener's panel.
		if (this.listener == null || !this.listener.isOpen(-1762966486)) {
			this.labelModel = new TitleSprite((String)null, 2);
		}

	}

	/**
	 * Turns the boolean into one of two kinds, FLOOR for true and STRAIGHT_WALL for false.
	 * showTextOfKind then also drops any label model and restamps startTime.
	 */
	public void showText(String text, boolean floor, int dummy) {
		ColorUtils kind;
		if (floor) {
			kind = ColorUtils.FLOOR;
		} else {
			kind = ColorUtils.STRAIGHT_WALL;
		}

		this.showTextOfKind(text, kind, -280803033);
	}

	/**
	 * clear runs first because it nulls labelModel, which would otherwise wipe the new default
	 * label model set just after it. The listener, when present, receives the paused flag.
	 */
	public void resetToDefault(boolean paused, int dummy) {
		this.clear(1739652820);
		this.kind = ColorUtils.CORNER;
		this.labelModel = new TitleSprite((String)null, 2);
		if (this.listener != null) {
			this.listener.setPaused(paused, 2113447826);
		}

	}

	/**
	 * Leaves startTime, listener, iconModel and tooltip untouched. draw reads kind without a
	 * check, so a kind must be set again before the next draw.
	 */
	public void clear(int dummy) {
		this.kind = null;
		this.labelModel = null;
		this.text = null;
	}

	public void showDefaultText(String text, int dummy) {
		this.showTextOfKind(text, ColorUtils.FLOOR_DECOR, -1458528667);
	}

	/**
	 * Changes only the kind and keeps any text or label model already set, unlike the show
	 * methods.
	 */
	public void setDefaultKind(int dummy) {
		this.kind = ColorUtils.ROOF;
	}

	/**
	 * Sets the colour from the kind's rank, then picks the string by the kind's shapeId. Shapes 0,
	 * 1, 2, 5 and 7 write the plain text, 4, 6 and 8 write the label model's name, and 3 or any
	 * other value writes nothing. For 4, 6 and 8 labelModel must be non-null.
	 */
	public void draw(Buffer target, int dummy) {
		target.setColor(this.kind.getRank(R.style.Widget_Design_BottomNavigationView), 1397852305);
		switch(this.kind.shapeId * 1234559609) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 7:
			target.drawText(this.text, 759543328);
			break;
		case 3:
			break;
		case 4:
		case 6:
		case 8:
			target.drawText(this.labelModel.getName(2097629870), 759543328);
		}

	}

	public TargetFilter getTooltip(byte dummy) {
		return this.tooltip;
	}

	/**
	 * Clearing first drops any label model, so a text kind never carries a name from an earlier
	 * state. startTime is stamped from CameraPosition.getCycle at the moment of showing.
	 */
	public void showTextOfKind(String text, ColorUtils kind, int dummy) {
		this.clear(1796863666);
		this.kind = kind;
		this.text = text;
		this.startTime = CameraPosition.getCycle(2019815759) * 390922177;
	}

	public PathFinder getIconModel(short dummy) {
		return this.iconModel;
	}

	/**
	 * Drops the label model and zeroes startTime but keeps kind and text. The listener is closed
	 * only if one is attached.
	 */
	public void releaseListener(int dummy) {
		this.labelModel = null;
		this.startTime = 0;
		if (this.listener != null) {
			this.listener.close((byte) 1);
		}

	}

	/**
	 * Both visibility checks come from flags on the current kind and give false when no kind is
	 * set.
	 */
	public boolean isTextVisible(int dummy) {
		return this.kind != null ? this.kind.isLarge(-410217480) : false;
	}

	public boolean isIconVisible(int dummy) {
		return this.kind != null ? this.kind.isFlagged(1765526405) : false;
	}

	public void setTooltip(TargetFilter tooltip, int dummy) {
		this.tooltip = tooltip;
	}

	/**
	 * Builds a new array on each call, in the order ZERO, ONE, TWO, so changes a caller makes to
	 * it do not reach other callers.
	 */
	public static LinkSprite[] getDefaultModes(int dummy) {
		return new LinkSprite[]{LinkSprite.ZERO, LinkSprite.ONE, LinkSprite.TWO};
	}

	/**
	 * The tile cache is static on SceneRenderer, so clearing it affects every user of that cache,
	 * not only this instance.
	 */
	public static void clearSharedCache(int dummy) {
		SceneRenderer.tileCache.clear();
	}

	public static int getScaleFactor(int dummy) {
		// The display mode updateTick was last given: 2 for a mode of 2 or more, else 1.
		return Client.field1119 ? 2 : 1;
	}

	/**
	 * Draws in a fixed order: name, health bars, head icons, overhead text (queued into Client
	 * arrays, not drawn here), then hit splats. An index below CheckboxOnSprite.count is treated
	 * as a player and the actor is cast to ScreenSize. Any other index is treated as an NPC whose
	 * queue slot is index minus that count. All drawing goes to one widget holder, and after each
	 * sprite bar the clip is reset to x, y, width, height.
	 */
	public static void drawActorOverlays(Actor actor, int index, int x, int y, int width, int height, byte dummy) {
		ActiveWidgetHolder holder = Client.aClient.surface.getWidgetHolder(-1549716926);
		// A null or invisible actor gets no overlays at all.
		if (actor != null && actor.isVisible((byte)-44)) {
			if (actor instanceof Actor2) {
				ActorDefinition definition = ((Actor2)actor).animatedModel;
				ActorDefinition resolved = definition;
				// An NPC whose impostor resolves to null returns here, before anything is
				// projected or drawn.
				if (definition.impostorIds != null) {
					resolved = definition.getImpostor((byte)64);
				}

				if (resolved == null) {
					return;
				}
			}

			int cachedCount = CheckboxOnSprite.count * -923415063;
			int[] cachedFlags = CheckboxOnSprite.indices;
			byte nameOffset;
			// The name is drawn only on the cycle the player was put in the scene and only if
			// shouldProcess agrees; it then lifts later icons by 18.
			if (index < cachedCount && Client.cycle * 1582754953 == actor.exactMoveY * 2143194695 && ScaledBlitter2.shouldProcess((ScreenSize)actor, 1691964887)) {
				ScreenSize player = (ScreenSize)actor;
				if (index < cachedCount) {
					// The point projected 15 above healthMax sits over the head. The name's
					// baseline is then raised 9 more, and nameOffset pushes later icons above it.
					OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 + 15, -1826688944);
					((Font)Client.resources.get(ScrollSprite.scrollFontKey)).drawCentered(player.name.getDisplayName(247023877), Client.baseX * 1526594311 + x, Client.baseY * 512793533 + y - 9, 16777215, 0, holder);
					nameOffset = 18;
				} else {
					nameOffset = 0;
				}
			} else {
				nameOffset = 0;
			}

			// stacked health bars; offset grows upward with each drawn bar
			int offset = -2;
			// A projection is made only when the actor has at least one bar entry, so actors
			// without bars keep whatever baseX/baseY was set before.
			if (!actor.spotAnimations.isEmpty()) {
				OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 + 15, -1401860207);
				for (LoginHandler bar = (LoginHandler)actor.spotAnimations.getFirst(); bar != null; bar = (LoginHandler)actor.spotAnimations.getNext()) {
					// pollReady gives null when no update is due this cycle. A bar that also
					// reports empty is unlinked from the actor's list.
					FlagHolder update = bar.pollReady(Client.cycle * 1582754953, (short)5949);
					if (update == null) {
						if (bar.isEmpty(2033686457)) {
							bar.unlink();
						}
					} else {
						ModelDefinition config = bar.config;
						SpriteFrame backSprite = config.getSecondaryModel(-1061369925);
						SpriteFrame frontSprite = config.getPrimaryModel((byte)1);
						int barWidth;
						int padding;
						// A sprite bar narrows to the front sprite's width minus a pad on each
						// side, and the pad applies only when it is smaller than that width. For
						// example, width 30 with pad 3 gives barWidth 24. Without both sprites the
						// bar width comes straight from the config.
						if (backSprite != null && frontSprite != null) {
							int pad;
							if (config.retextureIndex * -184012118 < frontSprite.width) {
								pad = config.retextureIndex * 2055477589;
							} else {
								pad = 0;
							}

							barWidth = frontSprite.width - pad * 2;
							padding = pad;
						} else {
							barWidth = config.recolorIndex * -926020157;
							padding = 0;
						}

						int elapsed = Client.cycle * 1582754953 - update.boundsX * -945481099;
						// The fill is proportional to the update's value over the config maximum.
						// For example, a value of 15 of 30 on a 24-wide bar gives 12.
						int fill = update.boundsWidth * barWidth * -1549449651 / (config.recolorIndex * -926020157);
						int alpha;
						// While elapsed is still under the update's duration, the fill moves from
						// startFill toward fill in whole steps of ambientLight cycles. For
						// example, with duration 10, step 4 and elapsed 7 the step is 4, so a
						// start of 6 and a target of 12 give 6 + 6*4/10 = 8.
						if (update.boundsHeight * 1569478853 > elapsed) {
							int step;
							if (config.ambientLight * 1583017591 == 0) {
								step = 0;
							} else {
								step = elapsed / (config.ambientLight * 1583017591) * (config.ambientLight * 1583017591);
							}

							int startFill = update.boundsY * barWidth * 122836539 / (config.recolorIndex * -926020157);
							fill = startFill + (fill - startFill) * step / (update.boundsHeight * 1569478853);
							alpha = 255;
						} else {
							// The shift binds after the sums, so the whole of (contrast + duration
							// - elapsed) is multiplied by 256. For example, contrast 20, rotation
							// 10, duration 10 and elapsed 25 give 5*256/10 = 128.
							if (config.rotation * 257802109 >= 0) {
								alpha = (config.contrast * -1754481743 + update.boundsHeight * 1569478853 - elapsed << 8) / (config.contrast * -1754481743 - config.rotation * 257802109);
							} else {
								alpha = 255;
							}
						}

						int filled = fill;
						// Any nonzero value shows at least one filled pixel, even when integer
						// division rounded it to 0.
						if (update.boundsWidth * -1549449651 > 0 && fill < 1) {
							filled = 1;
						}

						if (backSprite != null && frontSprite != null) {
							int drawnWidth;
							// A full bar also includes the right pad, while a partial one stops
							// after the left pad plus the fill. The expanded clip then cuts the
							// front sprite at that width, so the back sprite shows through the
							// unfilled part.
							if (barWidth == filled) {
								drawnWidth = padding * 2 + filled;
							} else {
								drawnWidth = filled + padding;
							}

							int barHeight = backSprite.height;
							// offset starts at -2 and grows by each bar's height plus a gap of 2,
							// so bars stack upward from the projected point.
							offset += barHeight;
							int barY = Client.baseY * 512793533 + y - offset;
							int barX = Client.baseX * 1526594311 + x - (barWidth >> 1) - padding;
							// An alpha from 0 to 254 draws translucent, and any other value takes
							// the opaque path.
							if (alpha >= 0 && alpha < 255) {
								holder.drawFrameTranslucent(backSprite, barX, barY, alpha, (byte)126);
								holder.expandClip(barX, barY, barX + drawnWidth, barY + barHeight, (byte)25);
								holder.drawFrameTranslucent(frontSprite, barX, barY, alpha, (byte)123);
							} else {
								holder.drawFrame(backSprite, barX, barY, (byte)1);
								holder.expandClip(barX, barY, drawnWidth + barX, barHeight + barY, (byte)25);
								holder.drawFrame(frontSprite, barX, barY, (byte)1);
							}

							holder.setClipBounds(x, y, x + width, y + height, -222224663);
							offset += 2;
						} else {
							// Plain bars are 5 high with a 2 gap. The filled and empty parts are
							// two fillRects in different colours that together span barWidth.
							offset += 5;
							if (Client.baseX * 1526594311 > -1) {
								int barX = Client.baseX * 1526594311 + x - (barWidth >> 1);
								int barY = Client.baseY * 512793533 + y - offset;
								holder.fillRect(barX, barY, filled, 5, 65280, (byte)119);
								holder.fillRect(barX + filled, barY, barWidth - filled, 5, 16711680, (byte)65);
							}

							offset += 2;
						}
					}
				}
			}

			// If no bar moved offset from -2, icons start 5 above the point. Otherwise they start
			// above the stacked bars, plus 18 when a name was drawn.
			int iconOffset = (offset == -2 ? offset + 7 : offset) + nameOffset;
			if (index < cachedCount) {
				ScreenSize player = (ScreenSize)actor;
				// This return ends the method, so such a player also gets no overhead text and no
				// splats.
				if (player.memberOnly) {
					return;
				}

				// Each present icon raises iconOffset by 25 before drawing, so a second icon sits
				// 25 above the first. Icons are drawn 12 left of the projected x.
				if (player.sessionKeyA * 1213186691 != -1 || player.sessionKeyB * -1000266975 != -1) {
					OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 + 15, -2027924774);
					if (Client.baseX * 1526594311 > -1) {
						if (player.sessionKeyA * 1213186691 != -1) {
							iconOffset += 25;
							holder.drawFrame(ClientDropper.bitmapB[player.sessionKeyA * 1213186691], Client.baseX * 1526594311 + x - 12, Client.baseY * 512793533 + y - iconOffset, (byte)1);
						}

						if (player.sessionKeyB * -1000266975 != -1) {
							iconOffset += 25;
							holder.drawFrame(Category.categoryArray[player.sessionKeyB * -1000266975], Client.baseX * 1526594311 + x - 12, Client.baseY * 512793533 + y - iconOffset, (byte)1);
						}
					}
				}

				// The arrow is lifted by its own height above iconOffset, so its bottom edge meets
				// the top of the highest icon.
				if (index >= 0 && Client.specialMode * -1189057991 == 10 && cachedFlags[index] == Client.flagValue * 332851569) {
					OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 + 15, -1541128733);
					if (Client.baseX * 1526594311 > -1) {
						int arrowHeight = PasswordSprite.cachedEntries[1].height;
						holder.drawFrame(PasswordSprite.cachedEntries[1], Client.baseX * 1526594311 + x - 12, Client.baseY * 512793533 + y - (arrowHeight + iconOffset), (byte)1);
					}
				}
			} else {
				// NPC path: the impostor is resolved again, and a categoryId outside categoryArray
				// simply draws no icon.
				ActorDefinition definition = ((Actor2)actor).animatedModel;
				ActorDefinition resolved = definition;
				if (definition.impostorIds != null) {
					resolved = definition.getImpostor((byte)127);
				}

				if (resolved.categoryId * -1476543559 >= 0 && resolved.categoryId * -1476543559 < Category.categoryArray.length) {
					OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 + 15, -1964974993);
					if (Client.baseX * 1526594311 > -1) {
						holder.drawFrame(Category.categoryArray[resolved.categoryId * -1476543559], Client.baseX * 1526594311 + x - 12, Client.baseY * 512793533 + y - 30, (byte)1);
					}
				}

				// cycle % 20 < 10 shows the arrow for 10 of every 20 cycles, which makes it blink.
				if (Client.specialMode * -1189057991 == 1 && Client.queuedOffsets[index - cachedCount] == Client.queueKey * -77587787 && Client.cycle * 1582754953 % 20 < 10) {
					OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 + 15, -510853375);
					if (Client.baseX * 1526594311 > -1) {
						holder.drawFrame(PasswordSprite.cachedEntries[0], Client.baseX * 1526594311 + x - 12, Client.baseY * 512793533 + y - 28, (byte)1);
					}
				}
			}

			// NPCs always qualify when they have overheadText. Players qualify only when
			// hasOverheadText is false and either selectedSlot is 4, or hasExactMove is false and
			// the slot is 0 or 3, or the slot is 1 and the player is an online friend.
			if (actor.overheadText != null && (index >= cachedCount || !actor.hasOverheadText && (Client.selectedSlot * 1584253073 == 4 || !actor.hasExactMove && (Client.selectedSlot * 1584253073 == 0 || Client.selectedSlot * 1584253073 == 3 || Client.selectedSlot * 1584253073 == 1 && ((ScreenSize)actor).isOnlineFriend(-610690304))))) {
				// This projection uses healthMax with no +15, so the text sits lower than the
				// icons.
				OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713, -545710767);
				// Entries go into parallel Client arrays at overlayCount. Once overlayMax is
				// reached, further text this pass is dropped.
				if (Client.baseX * 1526594311 > -1 && Client.overlayCount * 1437587447 < Client.overlayMax * -743810313) {
					Client.overlayHalfWidths[Client.overlayCount * 1437587447] = ComparatorChain.sharedBuffer.stringWidth(actor.overheadText) / 2;
					Client.overlayHeights[Client.overlayCount * 1437587447] = ComparatorChain.sharedBuffer.lineHeight;
					Client.overlayX[Client.overlayCount * 1437587447] = Client.baseX * 1526594311;
					Client.overlayY[Client.overlayCount * 1437587447] = Client.baseY * 512793533;
					Client.overlayColors[Client.overlayCount * 1437587447] = actor.hitCount * -1333596189;
					Client.overlayEffects[Client.overlayCount * 1437587447] = actor.hitCycle * -413259131;
					Client.overlayTimers[Client.overlayCount * 1437587447] = actor.overheadTextCycle * -1302726003;
					Client.overlayTexts[Client.overlayCount * 1437587447] = actor.overheadText;
					Client.overlayCount += 730339783;
				}
			}

			// up to four hit splats, each with an optional secondary part
			for(int slot = 0; slot < 4; ++slot) {
				int endCycle = actor.queuedSoundDelays[slot];
				ViewPort primary;
				int duration;
				// A slot with an id is skipped once its end cycle has passed. A slot without an id
				// still goes on when its end cycle is 0 or more, and is reset to -1 further down.
				if (actor.queuedSoundIds[slot] >= 0) {
					if (endCycle <= Client.cycle * 1582754953) {
						continue;
					}

					ViewPort loaded = ViewPort.load(actor.queuedSoundIds[slot], 1305198102);
					duration = loaded.sizeY * 883216023;
					primary = loaded;
					// If a transform fails the slot is marked -1, so it is not tried on later
					// cycles.
					if (loaded != null && loaded.modelIds != null) {
						primary = loaded.transform((byte)-111);
						if (primary == null) {
							actor.queuedSoundDelays[slot] = -1;
							continue;
						}
					}
				} else {
					if (endCycle < 0) {
						continue;
					}

					primary = null;
					duration = 0;
				}

				// The secondary part is optional. A negative id or a failed load leaves it null,
				// and the layout then treats every secondary width as 0.
				int secondaryId = actor.queuedSoundLocations[slot];
				ViewPort secondary;
				if (secondaryId >= 0) {
					ViewPort loaded = ViewPort.load(secondaryId, 1429683546);
					secondary = loaded;
					if (loaded != null && loaded.modelIds != null) {
						secondary = loaded.transform((byte)-114);
					}
				} else {
					secondary = null;
				}

				// A splat appears only once endCycle minus its duration has passed, so each one
				// lasts at most duration cycles.
				if (endCycle - duration <= Client.cycle * 1582754953) {
					if (primary == null) {
						actor.queuedSoundDelays[slot] = -1;
					} else {
						// Splats are projected at half the actor's height, lower than the bars.
						OverlayState.setOverlayHeight(actor, actor.healthMax * 2024651713 / 2, -2089363500);
						if (Client.baseX * 1526594311 > -1) {
							// Slots 1 to 3 shift the projected point so the four splats don't
							// overlap. The shift stays in Client.baseX/baseY until the next
							// projection.
							if (slot == 1) {
								Client.baseY -= 396056484;
							}

							if (slot == 2) {
								Client.baseX -= 490711225;
								Client.baseY += 1949455406;
							}

							if (slot == 3) {
								Client.baseX += 490711225;
								Client.baseY += 1949455406;
							}

							// Measures the head, fill, start and end pieces. A missing piece
							// counts as width 0 and offset 0, so the layout below simply closes
							// the gap.
							SpriteFrame headSprite = primary.getSecondaryModel((byte)-27);
							int headWidth;
							int maxHeight;
							int headOffset;
							if (headSprite != null) {
								headWidth = headSprite.width;
								maxHeight = headSprite.height;
								if (maxHeight <= 0) {
									maxHeight = 0;
								}

								headOffset = headSprite.offsetX;
							} else {
								headWidth = 0;
								maxHeight = 0;
								headOffset = 0;
							}

							SpriteFrame fillSprite = primary.getFourthModel(-105791904);
							int fillWidth;
							int fillOffset;
							if (fillSprite != null) {
								fillWidth = fillSprite.width;
								if (fillSprite.height > maxHeight) {
									maxHeight = fillSprite.height;
								}

								fillOffset = fillSprite.offsetX;
							} else {
								fillWidth = 0;
								fillOffset = 0;
							}

							SpriteFrame startSprite = primary.getThirdModel(-551509376);
							int startWidth;
							int startOffset;
							if (startSprite != null) {
								startWidth = startSprite.width;
								if (startSprite.height > maxHeight) {
									maxHeight = startSprite.height;
								}

								startOffset = startSprite.offsetX;
							} else {
								startOffset = 0;
								startWidth = 0;
							}

							SpriteFrame endSprite = primary.getModel(-1557162245);
							int endWidth;
							int endOffset;
							if (endSprite != null) {
								endWidth = endSprite.width;
								if (endSprite.height > maxHeight) {
									maxHeight = endSprite.height;
								}

								endOffset = endSprite.offsetX;
							} else {
								endOffset = 0;
								endWidth = 0;
							}

							SpriteFrame secondaryHead;
							SpriteFrame secondaryFill;
							SpriteFrame secondaryStart;
							SpriteFrame secondaryEnd;
							int secondaryHeadWidth;
							int secondaryHeadOffset;
							int secondaryFillWidth;
							int secondaryFillOffset;
							int secondaryStartWidth;
							int secondaryStartOffset;
							int secondaryEndWidth;
							int secondaryEndOffset;
							if (secondary != null) {
								secondaryHead = secondary.getSecondaryModel((byte)36);
								if (secondaryHead != null) {
									secondaryHeadWidth = secondaryHead.width;
									if (secondaryHead.height > maxHeight) {
										maxHeight = secondaryHead.height;
									}

									secondaryHeadOffset = secondaryHead.offsetX;
								} else {
									secondaryHeadOffset = 0;
									secondaryHeadWidth = 0;
								}

								secondaryFill = secondary.getFourthModel(-544742281);
								if (secondaryFill != null) {
									secondaryFillWidth = secondaryFill.width;
									if (secondaryFill.height > maxHeight) {
										maxHeight = secondaryFill.height;
									}

									secondaryFillOffset = secondaryFill.offsetX;
								} else {
									secondaryFillOffset = 0;
									secondaryFillWidth = 0;
								}

								secondaryStart = secondary.getThirdModel(-551509376);
								if (secondaryStart != null) {
									secondaryStartWidth = secondaryStart.width;
									if (secondaryStart.height > maxHeight) {
										maxHeight = secondaryStart.height;
									}

									secondaryStartOffset = secondaryStart.offsetX;
								} else {
									secondaryStartOffset = 0;
									secondaryStartWidth = 0;
								}

								secondaryEnd = secondary.getModel(-182577055);
								if (secondaryEnd != null) {
									secondaryEndWidth = secondaryEnd.width;
									if (secondaryEnd.height > maxHeight) {
										maxHeight = secondaryEnd.height;
									}

									secondaryEndOffset = secondaryEnd.offsetX;
								} else {
									secondaryEndOffset = 0;
									secondaryEndWidth = 0;
								}
							} else {
								secondaryStart = null;
								secondaryEnd = null;
								secondaryEndOffset = 0;
								secondaryHeadWidth = 0;
								secondaryHeadOffset = 0;
								secondaryFillWidth = 0;
								secondaryFillOffset = 0;
								secondaryStartWidth = 0;
								secondaryStartOffset = 0;
								secondaryEndWidth = 0;
								secondaryHead = null;
								secondaryFill = null;
							}

							// Either font falls back to MapRegion.sharedTemplate when the
							// definition has none.
							Font primaryFont = primary.getSprite((byte)-87);
							if (primaryFont == null) {
								primaryFont = MapRegion.sharedTemplate;
							}

							Font secondaryFont;
							if (secondary != null) {
								secondaryFont = secondary.getSprite((byte)-6);
								if (secondaryFont == null) {
									secondaryFont = MapRegion.sharedTemplate;
								}
							} else {
								secondaryFont = MapRegion.sharedTemplate;
							}

							String primaryText = primary.formatDescription(actor.queuedSoundEndCycles[slot], 1913709417);
							int primaryTextWidth = primaryFont.stringWidth(primaryText);
							String secondaryText;
							int secondaryTextWidth;
							if (secondary != null) {
								secondaryText = secondary.formatDescription(actor.queuedSoundVolumes[slot], -775565214);
								secondaryTextWidth = secondaryFont.stringWidth(secondaryText);
							} else {
								secondaryText = null;
								secondaryTextWidth = 0;
							}

							int primaryRepeats;
							// Enough fill repeats are made to cover the text, width / fill + 1.
							// For example, 23 px of text with an 8 px fill gives 3 repeats, or 24
							// px. With no start or end piece a single repeat is used.
							if (fillWidth > 0) {
								if (startSprite == null && endSprite == null) {
									primaryRepeats = 1;
								} else {
									primaryRepeats = primaryTextWidth / fillWidth + 1;
								}
							} else {
								primaryRepeats = 0;
							}

							int secondaryRepeats;
							if (secondary != null && secondaryFillWidth > 0) {
								if (secondaryStart == null && secondaryEnd == null) {
									secondaryRepeats = 1;
								} else {
									secondaryRepeats = secondaryTextWidth / secondaryFillWidth + 1;
								}
							} else {
								secondaryRepeats = 0;
							}

							// horizontal layout of the splat pieces, relative to drawX
							int startX = (headWidth > 0 ? headWidth + 0 : 0) + 2;
							int fillX;
							if (startWidth > 0) {
								fillX = startWidth + startX;
							} else {
								fillX = startX;
							}

							int endX;
							int primaryTextX;
							if (fillWidth > 0) {
								int fillSpan = primaryRepeats * fillWidth;
								endX = fillX + fillSpan;
								primaryTextX = fillX + (fillSpan - primaryTextWidth) / 2;
							} else {
								endX = fillX + primaryTextWidth;
								primaryTextX = fillX;
							}

							int primaryEnd;
							if (endWidth > 0) {
								primaryEnd = endX + endWidth;
							} else {
								primaryEnd = endX;
							}

							int totalWidth;
							int secondaryHeadX;
							int secondaryStartX;
							int secondaryFillX;
							int secondaryEndX;
							int secondaryTextX;
							if (secondary != null) {
								// The secondary part starts 2 after the primary's right edge.
								// totalWidth covers both parts so the pair can be centred
								// together.
								secondaryHeadX = primaryEnd + 2;
								secondaryStartX = (secondaryHeadWidth > 0 ? secondaryHeadX + secondaryHeadWidth : secondaryHeadX) + 2;
								if (secondaryStartWidth > 0) {
									secondaryFillX = secondaryStartX + secondaryStartWidth;
								} else {
									secondaryFillX = secondaryStartX;
								}

								if (secondaryFillWidth > 0) {
									int fillSpan = secondaryRepeats * secondaryFillWidth;
									secondaryEndX = fillSpan + secondaryFillX;
									secondaryTextX = (fillSpan - secondaryTextWidth) / 2 + secondaryFillX;
								} else {
									secondaryEndX = secondaryTextWidth + secondaryFillX;
									secondaryTextX = secondaryFillX;
								}

								if (secondaryEndWidth > 0) {
									totalWidth = secondaryEndWidth + secondaryEndX;
								} else {
									totalWidth = secondaryEndX;
								}
							} else {
								totalWidth = primaryEnd;
								secondaryHeadX = 0;
								secondaryStartX = 0;
								secondaryEndX = 0;
								secondaryTextX = 0;
								secondaryFillX = 0;
							}

							// slide and rise scale the definition's width and height by the cycles
							// remaining over the duration, so the splat drifts as it ages. drawX
							// centres totalWidth on the projected x.
							int remaining = actor.queuedSoundDelays[slot] - Client.cycle * 1582754953;
							int rawWidth = primary.width;
							int slide = primary.width * remaining * 706047137 / (primary.sizeY * 883216023);
							int drawY = -(primary.height * 2140046047);
							int rise = primary.height * remaining * 2140046047 / (primary.sizeY * 883216023);
							int drawX = 706047137 * rawWidth - slide + (Client.baseX * 1526594311 + x - (totalWidth >> 1));
							drawY = drawY + rise + (Client.baseY * 512793533 + y - 12);
							// Text is placed 15 below the splat's top, plus the definition's own
							// vertical adjustment.
							int textBaseY = drawY + 15;
							int textY = textBaseY + -1207497659 * primary.ambient;
							int fontWidth = primaryFont.maxWidth;
							int fontHeight = primaryFont.ascent;
							int secondaryTextY;
							if (secondary != null) {
								secondaryTextY = textBaseY + secondary.ambient * -1207497659;
								int secondaryFontWidth = secondaryFont.maxWidth;
								int secondaryFontHeight = secondaryFont.ascent;
							} else {
								secondaryTextY = 0;
							}

							int alpha;
							// With a fade start set, alpha = remaining*256 / (duration - offsetY).
							// For example, remaining 10, duration 70 and offsetY 30 give 2560/40 =
							// 64. Remaining at 40 or more reaches 256, and the splat draws opaque.
							if (primary.offsetY * -70087593 >= 0) {
								alpha = (remaining << 8) / (primary.sizeY * 883216023 - primary.offsetY * -70087593);
							} else {
								alpha = 255;
							}

							if (alpha >= 0 && alpha < 255) {
								if (headSprite != null) {
									holder.drawFrameTranslucent(headSprite, drawX + 0 - headOffset, drawY, alpha, (byte)61);
								}

								if (startSprite != null) {
									holder.drawFrameTranslucent(startSprite, startX + drawX - startOffset, drawY, alpha, (byte)119);
								}

								if (fillSprite != null) {
									for(int i = 0; i < primaryRepeats; ++i) {
										holder.drawFrameTranslucent(fillSprite, fillWidth * i + (fillX + drawX - fillOffset), drawY, alpha, (byte)43);
									}
								}

								if (endSprite != null) {
									holder.drawFrameTranslucent(endSprite, endX + drawX - endOffset, drawY, alpha, (byte)120);
								}

								primaryFont.drawStringAlpha(primaryText, drawX + primaryTextX, textY, primary.sizeX * -1340870753, 0, alpha, holder);
								if (secondary != null) {
									if (secondaryHead != null) {
										holder.drawFrameTranslucent(secondaryHead, drawX + secondaryHeadX - secondaryHeadOffset, drawY, alpha, (byte)107);
									}

									if (secondaryStart != null) {
										holder.drawFrameTranslucent(secondaryStart, drawX + secondaryStartX - secondaryStartOffset, drawY, alpha, (byte)84);
									}

									if (secondaryFill != null) {
										for(int i = 0; i < secondaryRepeats; ++i) {
											holder.drawFrameTranslucent(secondaryFill, secondaryFillWidth * i + (drawX + secondaryFillX - secondaryFillOffset), drawY, alpha, (byte)101);
										}
									}

									if (secondaryEnd != null) {
										holder.drawFrameTranslucent(secondaryEnd, secondaryEndX + drawX - secondaryEndOffset, drawY, alpha, (byte)45);
									}

									secondaryFont.drawStringAlpha(secondaryText, drawX + secondaryTextX, secondaryTextY, secondary.sizeX * -1340870753, 0, alpha, holder);
								}
							} else {
								if (headSprite != null) {
									holder.drawFrame(headSprite, drawX + 0 - headOffset, drawY, (byte)1);
								}

								if (startSprite != null) {
									holder.drawFrame(startSprite, startX + drawX - startOffset, drawY, (byte)1);
								}

								if (fillSprite != null) {
									for(int i = 0; i < primaryRepeats; ++i) {
										holder.drawFrame(fillSprite, fillWidth * i + (drawX + fillX - fillOffset), drawY, (byte)1);
									}
								}

								if (endSprite != null) {
									holder.drawFrame(endSprite, endX + drawX - endOffset, drawY, (byte)1);
								}

								// ORing in 0xff000000 fills the colour's alpha byte, so opaque
								// text is drawn fully covered.
								primaryFont.drawLeft(primaryText, primaryTextX + drawX, textY, -1340870753 * primary.sizeX | 0xff000000, 0, holder);
								if (secondary != null) {
									if (secondaryHead != null) {
										holder.drawFrame(secondaryHead, secondaryHeadX + drawX - secondaryHeadOffset, drawY, (byte)1);
									}

									if (secondaryStart != null) {
										holder.drawFrame(secondaryStart, drawX + secondaryStartX - secondaryStartOffset, drawY, (byte)1);
									}

									if (secondaryFill != null) {
										for(int i = 0; i < secondaryRepeats; ++i) {
											holder.drawFrame(secondaryFill, secondaryFillWidth * i + (drawX + secondaryFillX - secondaryFillOffset), drawY, (byte)1);
										}
									}

									if (secondaryEnd != null) {
										holder.drawFrame(secondaryEnd, drawX + secondaryEndX - secondaryEndOffset, drawY, (byte)1);
									}

									secondaryFont.drawLeft(secondaryText, drawX + secondaryTextX, secondaryTextY, secondary.sizeX * -1340870753 | 0xff000000, 0, holder);
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Projects the point height units above the actor's position to the screen, into
	 * Client.baseX/baseY (-1 when off screen), where the overlays read it.
	 */
	public static void setOverlayHeight(Actor actor, int height, int dummy) {
		// The actor's exactMoveX and exactMoveStartCycle give the ground position, and the dummy
		// is passed through unchanged.
		ModifierState.projectToScreen(actor.exactMoveX * -1124178931, actor.exactMoveStartCycle * 1393210365, height, dummy);
	}

	/**
	 * Sets up a platform sign-in (the callers have just put the platform account in startTime):
	 * a kind whose draw writes nothing after its rank, with no text or label model left over.
	 * startTime stays, so the cursor mode can still find the account.
	 */
	public void reset(int dummy) {
		// The same dummy is handed to clear, which does not read it.
		this.clear(dummy);
		this.kind = ColorUtils.SMALL_CORNER;
	}

	/**
	 * Forgets the platform account chosen for sign-in, so the next cursor mode is the plain one.
	 */
	public void clearSelection(int dummy) {
		this.startTime = 0;
	}

	public BannerAd listener;
	/**
	 * A null kind means nothing is shown. It is set only by the show, reset and setDefaultKind
	 * methods.
	 */
	public ColorUtils kind;
	public TitleSprite labelModel;
	/**
	 * Stamped by showTextOfKind and set back to 0 by releaseListener and clearSelection.
	 */
	public int startTime;
	public PathFinder iconModel;
	public String text;
	public TargetFilter tooltip;
	public static int instanceCount;
}
