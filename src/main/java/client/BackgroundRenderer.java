/*
 * Loads and caches PCM sound buffers from two archives, and also holds several static helpers for
 * scripts and drawing. loadSprite decodes through a VorbisDecoder that stays in rawCache until
 * conversion succeeds. decodeSprite builds samples from SoundEffect data. Both store their results
 * in the shared decodedCache, so their keys must not collide. getSprite and getDecodedSprite turn
 * a single id into a group and file pair before delegating. The static runStringOp and runIntOp
 * handlers read arguments from and write results to the shared stacks in WorldRenderer and
 * ColorFormatter, returning 1 when they handle an opcode and 2 otherwise.
 */
package client;

import com.battlescape.oldscape.android.R;

public class BackgroundRenderer {

	/**
	 * Holds VorbisDecoder nodes that loadSprite has fetched but not yet turned into PCM, under the
	 * same keys it uses in decodedCache.
	 */
	public NodeTable rawCache;

	/**
	 * Holds the finished PcmBuffer results of both loadSprite and decodeSprite.
	 */
	public NodeTable decodedCache;

	/**
	 * Read by decodeSprite through SoundEffect.load, and by getDecodedSprite for its group and
	 * file counts.
	 */
	public Archive2 spriteArchive;

	/**
	 * Read by loadSprite through VorbisDecoder.fetchDecoder, and by getSprite for its group and
	 * file counts.
	 */
	public Archive2 indexArchive;

	public BackgroundRenderer(Archive2 spriteArchive, Archive2 indexArchive) {
		this.rawCache = new NodeTable(256);
		this.decodedCache = new NodeTable(256);
		this.spriteArchive = spriteArchive;
		this.indexArchive = indexArchive;
	}

	/**
	 * Returns the cached PCM for the pair, or else decodes it through a VorbisDecoder. Returns
	 * null when the budget array holds zero or less, when no decoder can be fetched, or when toPcm
	 * yields nothing. A null budget skips the budget check, and this method never charges the
	 * budget itself but passes the array on to toPcm.
	 */
	public PcmBuffer loadSprite(int group, int file, int[] budget, int garbage) {
		// Bit 32 keeps these keys apart from the ones used by decodeSprite
		long key = ((group << 4 & 0xffff | group >>> 12) ^ file | group << 16) ^ 0x100000000L;
		PcmBuffer sample = (PcmBuffer) this.decodedCache.find(key);
		if (sample != null) {
			return sample;
		} else if (budget != null && budget[0] <= 0) {
			return null;
		} else {
			VorbisDecoder reader = (VorbisDecoder) this.rawCache.find(key);
			if (reader == null) {
				reader = VorbisDecoder.fetchDecoder(this.indexArchive, group, file);
				if (reader == null) {
					return null;
				}

				// Keeping the decoder cached lets a later call retry with the same decoder when
				// toPcm returns null this time.
				this.rawCache.insert(reader, key);
			}

			sample = reader.toPcm(budget);
			if (sample == null) {
				return null;
			} else {
				// Once the PCM exists, the decoder node is unlinked and the result is cached under
				// the same key.
				reader.unlink();
				this.decodedCache.insert(sample, key);
				return sample;
			}
		}
	}

	/**
	 * Treats id as a file of group 0 when the archive has exactly one group, and otherwise as a
	 * group whose only file is 0. An id whose group holds more or fewer than one file throws
	 * RuntimeException.
	 */
	public PcmBuffer getSprite(int id, int[] budget, int garbage) {
		if (this.indexArchive.getGroupCount(1261048339) == 1) {
			return this.loadSprite(0, id, budget, R.layout.notification_template_media_custom);
		} else if (this.indexArchive.getFileCount(id, 1965286739) == 1) {
			return this.loadSprite(id, 0, budget, R.layout.notification_template_media_custom);
		} else {
			throw new RuntimeException();
		}
	}

	public PcmBuffer decodeSprite(int group, int file, int[] budget, int garbage) {
		// Uses the same mix as loadSprite without the bit-32 flip, so group 1 and file 2 give key
		// 65554 here.
		long key = (group << 4 & 0xffff | group >>> 12) ^ file | group << 16;
		PcmBuffer sample = (PcmBuffer) this.decodedCache.find(key);
		if (sample != null) {
			return sample;
		} else if (budget != null && budget[0] <= 0) {
			return null;
		} else {
			SoundEffect effect = SoundEffect.load(this.spriteArchive, group, file);
			if (effect == null) {
				return null;
			} else {
				sample = effect.toRawSound();
				this.decodedCache.insert(sample, key);
				if (budget != null) {
					// Charges the sample's byte length against the budget. The budget can go
					// negative, and while it stays at or below zero, new decoding is refused.
					budget[0] -= sample.data.length;
				}

				return sample;
			}
		}
	}

	/**
	 * Uses the same group and file selection as getSprite, applied to spriteArchive.
	 */
	public PcmBuffer getDecodedSprite(int id, int[] budget, int garbage) {
		if (this.spriteArchive.getGroupCount(-1583963886) == 1) {
			return this.decodeSprite(0, id, budget, 15225439);
		} else if (this.spriteArchive.getFileCount(id, -322432462) == 1) {
			return this.decodeSprite(id, 0, budget, 15225439);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Handles three lookup opcodes against InputFactory definitions fetched by id; any other
	 * opcode returns 2 and touches no stack.
	 */
	public static int runStringOp(int opcode, ScriptContext script, boolean alternate, int garbage) {
		if (opcode == 3408) {
			// Moves the int stack counter back, then reads keyType, valueType, definitionId and
			// key from four consecutive slots starting at the new position.
			WorldRenderer.sceneCount -= 41625244;
			int keyType = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int valueType = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			int definitionId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 2];
			int key = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 3];
			InputFactory definition = TextHitArea.getCachedDefinition(definitionId, (byte) 4);
			boolean found = false;
			// The lookup runs only when both the key type and the value type match the definition;
			// otherwise a null text or 0 is pushed. Value type 115 sends every result to the
			// string stack, and any other type sends it to the int stack.
			if (keyType == definition.keyType && valueType == definition.valueType) {
				for (int index = 0; index < definition.entryCount * -1052837653; ++index) {
					if (key == definition.keys[index]) {
						if (valueType == 115) {
							// Each push adjusts the counter first and then stores at one less than
							// its scaled value, so the counter already counts the new entry.
							WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = definition.stringValues[index];
						} else {
							WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = definition.intValues[index];
						}

						found = true;
						break;
					}
				}

				// When no key matched, the definition's default value of the chosen kind is pushed
				// instead.
				if (!found) {
					if (valueType == 115) {
						WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = definition.defaultString;
					} else {
						WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = definition.defaultInt * 38194097;
					}
				}
			} else if (valueType == 115) {
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = Labels.nullText;
			} else {
				WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = 0;
			}

			return 1;
		} else if (opcode == 3400) {
			// Reads definitionId and key from two consecutive slots. This opcode always pushes a
			// string and does not check the value type.
			WorldRenderer.sceneCount += 2126671026;
			int definitionId = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751];
			int key = WorldRenderer.sceneFlags[WorldRenderer.sceneCount * 280841751 + 1];
			InputFactory definition = TextHitArea.getCachedDefinition(definitionId, (byte) 4);
			char valueType = definition.valueType;

			for (int index = 0; index < definition.entryCount * -1052837653; ++index) {
				if (key == definition.keys[index]) {
					WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = definition.stringValues[index];
					// Clearing the local reference marks the key as found, so the default push
					// below is skipped.
					definition = null;
					break;
				}
			}

			if (definition != null) {
				WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = definition.defaultString;
			}

			return 1;
		} else if (opcode == 3411) {
			// The counter is raised and then lowered by the same amount, so it ends where it
			// started, and the definition's entry count is written as the result.
			InputFactory definition = TextHitArea.getCachedDefinition(WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount += 1063335513)], (byte) 4);
			WorldRenderer.sceneFlags[280841751 * (WorldRenderer.sceneCount -= 1063335513) - 1] = definition.getEntryCount(-320287148);
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Pushes one property of the chosen widget for each opcode from 1600 to 1614 and returns 1, or
	 * returns 2 for any other opcode. When alternate is set, WidgetVisibility.sharedResource is
	 * used instead of WorldRenderer.widgetProvider.
	 */
	public static int runIntOp(int opcode, ScriptContext script, boolean alternate, int garbage) {
		Widget widget;
		if (alternate) {
			widget = WidgetVisibility.sharedResource;
		} else {
			widget = WorldRenderer.widgetProvider;
		}

		if (opcode == 1600) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.rotation * 1257224063;
		} else if (opcode == 1601) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.clipType * -1569888945;
		} else if (opcode == 1602) {
			// Opcode 1602 gives the only string result and goes on the string stack.
			WorldRenderer.sceneTexts[-922570605 * (ColorFormatter.stringStackSize -= 2049053285) - 1] = widget.name;
		} else if (opcode == 1603) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.rotateX * -491002385;
		} else if (opcode == 1604) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.rotateY * 1311416173;
		} else if (opcode == 1605) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.tintL * 2011911869;
		} else if (opcode == 1606) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.tintI * -1779511747;
		} else if (opcode == 1607) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.tintK * 1435804383;
		} else if (opcode == 1608) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.tintJ * 432580343;
		} else if (opcode == 1609) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.frameCount * -310106581;
		} else if (opcode == 1610) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.moveSpeed * 1836548613;
		} else if (opcode == 1611) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.color * 734719851;
		} else if (opcode == 1612) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.activeColor * 319898351;
		} else if (opcode == 1613) {
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.renderMode.getIndex(R.style.Widget_Design_BottomNavigationView);
		} else if (opcode == 1614) {
			// The boolean is pushed on the int stack as 1 or 0.
			WorldRenderer.sceneFlags[(WorldRenderer.sceneCount -= 1063335513) * 280841751 - 1] = widget.toggled ? 1 : 0;
		} else {
			return 2;
		}

		return 1;
	}

	public static SpriteFrame[] loadItemList(Archive2 archive, int group, int garbage) {
		// Returns null when Section.loadGroup returns false; otherwise returns the frames built by
		// ArrowSprite.buildTextures.
		return !Section.loadGroup(archive, group, -665738358) ? null : ArrowSprite.buildTextures(1258663290);
	}

	/**
	 * Draws two background images, then the logo centred horizontally on 382 plus the scaled baseX
	 * and vertically on 89.
	 */
	public static void drawCompass(ActiveWidgetHolder holder, int garbage) {
		// offset is how far the scaled baseX reaches past the left image's width minus 383. For a
		// 383-wide image and a scaled baseX of 10, offset is 10.
		int offset = LoginState.baseX * 153197531 - (SpinnerSprite.sceneCache.fullWidth - 383);
		// A positive offset leaves the left edge uncovered, so both images are first drawn at
		// double size against the left and right edges as a backdrop.
		if (offset > 0) {
			holder.drawFrameScaled(SpinnerSprite.sceneCache, 0, 0, SpinnerSprite.sceneCache.fullWidth * 2, SpinnerSprite.sceneCache.fullHeight * 2, -469327132);
			holder.drawFrameScaled(TitleSprite.cache, holder.width * 2123271805 - TitleSprite.cache.fullWidth * 2, 0, TitleSprite.cache.fullWidth * 2, TitleSprite.cache.fullHeight * 2, 1583802720);
		}

		holder.drawFrameCopy(SpinnerSprite.sceneCache, offset, 0, (short) 18041);
		holder.drawFrameCopy(TitleSprite.cache, 383 + LoginState.baseX * 153197531 - 1, 0, (short) 9488);
		holder.drawSprite(GameLogo.sharedTemplate, 382 + LoginState.baseX * 153197531 - GameLogo.sharedTemplate.canvasWidth / 2 - GameLogo.sharedTemplate.offsetX, 89 - GameLogo.sharedTemplate.canvasHeight / 2, -1318906558);
	}

	/**
	 * Overwrites and returns the single shared Client.drawBounds, so an earlier returned object
	 * changes on the next call; width and height are always set to fixed constants.
	 */
	public static PathBlocker setDrawBounds(int x, int y, int garbage) {
		Client.drawBounds.x = x * -980688617;
		Client.drawBounds.y = y * 639109941;
		Client.drawBounds.width = -1930878157;
		Client.drawBounds.height = -1871806559;
		return Client.drawBounds;
	}

	/**
	 * Clamps rotation to the range 0 to rotateX minus offsetZ, and clipType to the range 0 to
	 * rotateY minus height, then passes the widget to TileRouting.flagWidget.
	 */
	public static void clampScroll(Widget widget, int scrollX, int scrollY, int garbage) {
		widget.rotation = scrollX * 380110975;
		if (widget.rotation * 1257224063 > widget.rotateX * -491002385 - widget.offsetZ * 2097201213) {
			widget.rotation = widget.rotateX * -918648431 - widget.offsetZ * 1869170243;
		}

		// The upper clamp runs first, so when the limit is negative the value still ends at 0.
		// With a scaled rotateX of 100 and offsetZ of 150 the limit is -50, and a scrollX of 30
		// becomes -50 and then 0.
		if (widget.rotation * 1257224063 < 0) {
			widget.rotation = 0;
		}

		widget.clipType = scrollY * -934637137;
		if (widget.clipType * -1569888945 > widget.rotateY * 1311416173 - widget.height * -387732429) {
			widget.clipType = widget.rotateY * -789464957 - widget.height * -957769251;
		}

		if (widget.clipType * -1569888945 < 0) {
			widget.clipType = 0;
		}

		TileRouting.flagWidget(widget, -1308981306);
	}

	public static void clearWidgetTimers(int interfaceId, int garbage) {
		// Resets only when loadCacheEntries returns true for the interface, and skips null slots
		// in instanceCache.
		if (InputQueue.loadCacheEntries(interfaceId, -1376915450)) {
			Widget[] widgets = Widget.instanceCache[interfaceId];
			int count = widgets.length;

			for (int index = 0; index < count; ++index) {
				Widget widget = widgets[index];
				if (widget != null) {
					widget.animationFrame = 0;
					widget.animationCycle = 0;
				}
			}

		}
	}
}
