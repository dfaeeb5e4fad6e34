/*
 * Node holding two cached checks of its name against Chat.instance lists, plus static loaders for
 * model definitions and sprites, a string sort wrapper and the update pass over spot animations.
 * Each state starts at NORMAL, meaning not yet computed. The two query methods compute it on first
 * use and keep it until the matching reset.
 */
package client;

import com.battlescape.oldscape.android.R;

public class SpriteDecoder extends BaseNode {

	public Category primaryState = Category.NORMAL;
	public Category secondaryState = Category.NORMAL;

	SpriteDecoder() {
	}

	public void refreshPrimaryState(int dummy) {
		// LOGIN marks the name as found in objectList, WORLD as absent.
		if(Chat.instance.objectList.contains(this.name, -2083611233)) {
			this.primaryState = Category.LOGIN;
		} else {
			this.primaryState = Category.WORLD;
		}

	}

	public boolean isSecondaryActive(int dummy) {
		if(this.secondaryState == Category.NORMAL) {
			// R.attr.chipIconTint is only the argument value, which refreshSecondaryState does not
			// read.
			this.refreshSecondaryState(R.attr.chipIconTint);
		}

		return this.secondaryState == Category.LOGIN;
	}

	public void resetPrimaryState(int dummy) {
		this.primaryState = Category.NORMAL;
	}

	public boolean isPrimaryActive(int dummy) {
		if(this.primaryState == Category.NORMAL) {
			this.refreshPrimaryState(-1857351946);
		}

		return this.primaryState == Category.LOGIN;
	}

	public void refreshSecondaryState(int attr) {
		if(Chat.instance.objectTable.contains(this.name, -2083611233)) {
			this.secondaryState = Category.LOGIN;
		} else {
			this.secondaryState = Category.WORLD;
		}

	}

	public void resetSecondaryState(int dummy) {
		this.secondaryState = Category.NORMAL;
	}

	public static ModelDefinition loadModelDefinition(int index, int dummy) {
		// The same pattern as loadCachedSprite: a miss reads getFile(33, index), decodes it if
		// present, and caches even an undecoded default.
		ModelDefinition definition = (ModelDefinition)ModelDefinition.cache.find((long)index);
		if(definition == null) {
			byte[] data = ModelDefinition.animIndex.getFile(33, index, 253155284);
			definition = new ModelDefinition();
			if(data != null) {
				Buffer buffer = new Buffer(data);
				definition.readOpcodes(buffer, -431236363);
			}

			ModelDefinition.cache.insert(definition, (long)index);
		}

		return definition;
	}

	public static Sprite loadTextStyle(Archive2 archive, String groupName, String name, int dummy) {
		// The group is found by name, then the file by name within it.
		int fileId = archive.getGroupId(groupName, 1989558161);
		int fileIndex = archive.getFileId(fileId, name, -226747520);
		Sprite sprite = StringUtil.loadSprite(archive, fileId, fileIndex, -1753951872);
		return sprite;
	}

	public static Sprite[] decodeStyles(byte[] data, byte dummy) {
		Tile.decode(data, (byte) 18);
		Sprite[] sprites = ConversionUtils.buildDefinitions(1432549098);
		return sprites;
	}

	public static void sortStrings(String[] strings, short[] values, int dummy) {
		EventType.quickSort(strings, values, 0, strings.length - 1, 591391953);
	}

	public static void processPendingTasks(int dummy) {
		for(SpotAnimationEntity entity = (SpotAnimationEntity)Client.spotAnimations.next(); entity != null; entity = (SpotAnimationEntity)Client.spotAnimations.previous()) {
			// Entries on another plane than sharedIndexA, or already finished, are unlinked. The
			// rest wait until Client.cycle reaches their start cycle, then advance by frameDelta
			// and, if still running, are added to the scene at their position.
			if(entity.plane * -430736065 != ParamDefinition.sharedIndexA * 344092479 || entity.isFinished) {
				entity.unlink();
			} else if(Client.cycle * 1582754953 >= entity.startCycle * -766849301) {
				entity.advanceAnimation(Client.frameDelta * -1940772635, -1687243520);
				if(entity.isFinished) {
					entity.unlink();
				} else {
					PathFinder.dataSource.addEntity(entity.plane * -430736065, entity.x * 1507624741, entity.y * 1472771231, entity.height * 13782377, 60, entity, 0, -1L, false);
				}
			}
		}

	}

	public static byte[][][] tileShadowIntensity;
	public static Sprite defaultCardStyle;
}
