/*
 * Sortable node ranked by compareOrder, used by both compareEntry and compareTo, plus a static
 * reset of music and session fields.
 */
package client;

public class ConnectionManager extends BaseNode {

	public boolean primaryFlag;
	public boolean secondaryFlag;

	ConnectionManager() {
	}

	@Override
	public int compareEntry(SortKey other, int dummy) {
		return this.compareOrder((ConnectionManager)other, (byte)-18);
	}

	// Orders by a match with the current world, then a non-zero world, then both flags, then the sort value.
	public int compareOrder(ConnectionManager other, byte dummy) {
		int result = 0;
		// A side matching Client.currentWorld wins unless both match, in which case the later
		// tests decide.
		if(Client.currentWorld * -1062374873 == this.world * 209482561 && other.world * 209482561 != Client.currentWorld * -1062374873) {
			result = -1;
		} else if(other.world * 209482561 == Client.currentWorld * -1062374873 && Client.currentWorld * -1062374873 != this.world * 209482561) {
			result = 1;
		} else if(this.world * 209482561 != 0 && other.world * 209482561 == 0) {
			result = -1;
		} else if(other.world * 209482561 != 0 && this.world * 209482561 == 0) {
			result = 1;
		} else if(this.primaryFlag && !other.primaryFlag) {
			result = -1;
		} else if(!this.primaryFlag && other.primaryFlag) {
			result = 1;
		} else if(this.secondaryFlag && !other.secondaryFlag) {
			result = -1;
		} else if(!this.secondaryFlag && other.secondaryFlag) {
			result = 1;
		} else if(this.world * 209482561 != 0) {
			result = this.sortValue * -1446537343 - other.sortValue * -1446537343;
		} else {
			result = other.sortValue * -1446537343 - this.sortValue * -1446537343;
		}

		return result;
	}

	@Override
	public int compareTo(Object other) {
		return this.compareOrder((ConnectionManager)other, (byte) -59);
	}

	/**
	 * Returns every listed session field to its starting value; only DirectionalComparator.sortCount depends
	 * on params.
	 */
	public static void resetSessionState(int params, byte state) {
		// state is not read.
		MusicController.muteFlag = 1045423769;
		MusicController.archive = null;
		MusicController.playingFlag = 915272673;
		Chat.musicFileId = -243914885;
		MusicController.pendingVolume = 0;
		FlagHolder.particulateOcclusion = false;
		DirectionalComparator.sortCount = -1295138015 * params;
	}
}
