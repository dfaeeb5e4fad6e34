/*
 * Static helpers that turn text, bytes and names into client objects, plus a cache lookup and a
 * login reset; the constructor throws, so the class is never instantiated.
 */
package client;

public class ModelLoader {

    public static int loadedCount;
    ModelLoader() throws Throwable {
        throw new Error();
        
    }
    
    public static int parseDecimalInt(CharSequence text, final int doNotPass) {
        return Archive2.parseInteger(text, 10, true, (byte) -8);
    }

    public static IntGrid64 newTextFromBytes(byte[] data, final int doNotPass) {
        // A null array yields an empty IntGrid64; otherwise LandscapeData decodes the bytes and
        // only its pixels are kept.
        return (data == null ? new IntGrid64() : new IntGrid64(LandscapeData.decodeFromBytes(data, (byte) 7).pixels));
    }

    public static Font createModelFromNames(final Archive2 archive, final Archive2 index, final String name2, final String name, final int doNotPass) {
        // The group is resolved from name2 first, then name is looked up only inside that group.
        final int dirId = archive.getGroupIdByName(name2, 1989558161);
        final int fileId = archive.getFileIdByName(dirId, name, -226747520);
        return Category.getHoveredItem(archive, index, dirId, fileId, (byte)8);
    }
    public static int getSpellById(int id, final int doNotPass) {
		CacheSlotBucket slot = (CacheSlotBucket) ResourceCache.map.get(id);
		// Ids with no slot in ResourceCache.map read as 0.
		return slot == null ? 0 : slot.getValue((byte) -72);
	}
    public static void resetAndApplyState(ActiveWidgetHolder widgetHolder, final int doNotPass) {
		LoginState.loginActive = false;
		BackgroundRenderer.drawCompass(widgetHolder, 610729974);
    }   
}
