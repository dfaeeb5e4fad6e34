/*
 * One static lookup tries the cache first, then the config file. It runs postDecode, resolves the
 * variant links by calling itself, applies the members rule and only then stores the result, so a
 * cache hit returns a definition with all of this already done.
 */
package client;

/**
 * Looks up item definitions: group 10 of the config archive, one file per item id, decoded once
 * and kept in ItemDefinition.smallModelCache.
 */
public class ItemLoader {

	ItemLoader() throws Throwable {
		throw new Error();
	}

	/**
	 * The definition of item id. An id with no file gives a default definition, which is cached
	 * like the others. Noted, bought and placeholder variants take their looks from their template
	 * item and their name and stats from the item they stand for. On a free world a members item
	 * is named Labels.membersObject.
	 */
	public static ItemDefinition getItemDefinition(int id, int dummy) {
		ItemDefinition definition = (ItemDefinition) ItemDefinition.smallModelCache.find((long) id);
		if (definition != null) {
			return definition;
		}
		byte[] data = ItemDefinition.spriteIndex.getFile(10, id, 41040809);
		definition = new ItemDefinition();
		definition.id = id * 2000623917;
		// A missing file still yields a definition with constructor defaults, run through
		// postDecode and cached, so the lookup is not retried for that id.
		if (data != null) {
			definition.decodeAll(new Buffer(data), 131262684);
		}
		definition.postDecode((byte) 1);
		if (definition.extra98 * 1493157035 != -1) {
			definition.initNoted(getItemDefinition(definition.extra98 * 1493157035, dummy), getItemDefinition(definition.extra97 * 170284647, dummy), 0);
		}
		if (definition.boughtTemplateId * 160551459 != -1) {
			definition.initBought(getItemDefinition(definition.boughtTemplateId * 160551459, dummy), getItemDefinition(definition.boughtId * 1409809619, dummy), 0);
		}
		if (definition.placeholderTemplateId * 1459188783 != -1) {
			definition.initPlaceholder(getItemDefinition(definition.placeholderTemplateId * 1459188783, dummy), getItemDefinition(definition.placeholderId * -1306188453, dummy), (byte) 0);
		}
		// The name is decided when the definition is built; a cached definition keeps it until the
		// caches are cleared.
		if (!Client.isMembersWorld && definition.membersOnly) {
			definition.name = Labels.membersObject;
		}
		ItemDefinition.smallModelCache.insert(definition, (long) id);
		return definition;
	}
}
