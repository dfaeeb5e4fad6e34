/*
 * Dispatches one event only when InputQueue.loadCacheEntries passes for the group. It then hands
 * the group's widgets from Widget.instanceCache to CollisionMasks.runWidgetEvents.
 */
package client;

/**
 * Passes a widget event on to a hooked interface group.
 */
public class WidgetRunner {

	WidgetRunner() throws Throwable {
		throw new Error();
	}

	/**
	 * Runs the event over the widgets of group groupId, once the group is loaded; a group that is
	 * not loaded yet misses the event.
	 */
	public static void runWidgetChildren(int groupId, int eventType, byte dummy) {
		if (InputQueue.loadCacheEntries(groupId, 886182924)) {
			// instanceCache is indexed by groupId with no bound check here.
			CollisionMasks.runWidgetEvents(Widget.instanceCache[groupId], eventType, 1445918302);
		}
	}
}
