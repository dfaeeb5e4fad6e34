/*
 * Implements TextEditEvent with handlers that accept every event, alongside static helpers that
 * act on shared client state. These helpers set a widget's key-op slot, save the loader's next
 * entry to the preferences file, add ResourceProvider.definitionCache to a collection, refresh
 * hooked widget groups, and begin dragging a widget.
 */
package client;

import java.util.Collection;

public class ScrollHandler implements TextEditEvent {
	ScrollHandler() {
	}

	@Override
	public boolean onHoverStart(int x, long modifier) {
		return true;
	}

	@Override
	public boolean onHoverEnd(int x, long modifier) {
		return true;
	}

	@Override
	public boolean onPress(int x, int y, long modifier) {
		return true;
	}

	@Override
	public boolean onDrag(int x, int y, int fromX, int fromY, long modifier) {
		return true;
	}

	@Override
	public boolean onRelease(int x, int y, int fromX, int fromY, long modifier) {
		return true;
	}

	@Override
	public boolean onKeyTyped(char key, long modifier) {
		return true;
	}

	@Override
	public boolean onMove(int x, int y, int amount, long modifier) {
		return true;
	}

	@Override
	public boolean onKeyDown(int key, long modifier) {
		return true;
	}

	@Override
	public boolean onKeyUp(int key, long modifier) {
		return true;
	}

	/**
	 * Sets the repeat ticks and first-fire offset of key op index. A widget with no key ops is rejected.
	 */
	public static void setSlot(Widget widget, int index, int firstIndex, int secondIndex, int dummy) {
		if (widget.delayTicks == null)
			throw new RuntimeException();
		widget.delayTicks[index] = firstIndex;
		widget.offsets[index] = secondIndex;
		return;
	}

	public static void sendStoredData(int dummy) {
		// Saves the bytes of DefaultHolder.loader's next entry into the preferences file for the
		// current game mode. Open and write errors are swallowed, and the file is closed
		// afterwards if it was opened.
		PreferenceFile preferenceFile = null;
		try {
			preferenceFile = TextureCache.openPreferences("", Client.gameMode.key, true, -464027540);
			Buffer packet = DefaultHolder.loader.nextEntry(-1462651203);
			preferenceFile.write(packet.data, 0, packet.position * 417305937, (byte) 16);
		} catch (Exception exception) {
		}
		if (preferenceFile != null) {
			try {
				preferenceFile.close(true, -1813372662);
			} catch (Exception exception) {
			}
		}
	}

	public static void addDefaultEntry(Collection targetCollection, int dummy) {
		targetCollection.add(ResourceProvider.definitionCache);
	}

	public static void refreshLinkedObjects(int dummy) {
		// For each hook whose group InputQueue reports as loadable, a group that is not yet
		// decoded gets the hook's widget flagged through TileRouting.
		for (Hook hook = (Hook) Client.hookCache.nextNode(); hook != null; hook = (Hook) Client.hookCache.advance()) {
			int key = -1461337445 * hook.id;
			if (InputQueue.loadCacheEntries(key, -1509836885)) {
				Widget[] widgets = Widget.instanceCache[key];
				// the first present widget decides whether the group is already decoded
				boolean contentActive = true;
				for (int index = 0; index < widgets.length; index++) {
					if (widgets[index] != null) {
						contentActive = widgets[index].decoded;
						break;
					}
				}
				if (!contentActive) {
					Widget newWidget = ScaledBlitter2.getDefinition((int) hook.key, 1351052947);
					if (newWidget != null)
						TileRouting.flagWidget(newWidget, -53034000);
				}
			}
		}
	}

	public static void setCurrentTarget(Widget widget, byte dummy) {
		// Acts only when no widget is selected and the overlay is closed. It then marks the
		// default font as dragging, records the widget as selected, turns selection on, and copies
		// the widget's rotation and clip type into shared state.
		if (Client.selectedWidget == null && !OverlayHolder.overlay.isOpen(1896592722)) {
			(InterfaceState.defaultFont).dragging = true;
			Client.selectedWidget = widget;
			PacketBuffer2.selectionActive = true;
			Client.selectedRotation = widget.rotation * 1491990183;
			RenderMode.sequence = widget.clipType * -607947479;
		}
		return;
	}
}
