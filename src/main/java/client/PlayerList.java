/*
 * PlayerList keeps a capped, name-keyed list of SpriteDecoder entries. The cap of 100 is given to
 * ClipRenderer, and names are LoginDrawer keys built with nameType. readFullList replaces the
 * whole list from a buffer, and readPlayerUpdate adds, updates or removes a single entry. Both
 * stamp each written entry with the next value of counter. Both also call updateLocalIndex, which
 * copies the rank of whichever entry matches lookupSource into localIndex. The static helpers at
 * the end are plain integer and color arithmetic.
 */
package client;

public class PlayerList extends ClipRenderer {

	public LookupSource lookupSource;
	public String otherName = null;
	public EnumType nameType;
	public int localIndex;
	public int counter = 596621929;
	public byte updateType;
	public String ownName = null;

	public PlayerList(EnumType nameType, LookupSource lookupSource) {
		super(100);
		this.nameType = nameType;
		this.lookupSource = lookupSource;
	}

	@Override
	public SortKey newEntry(byte dummy) {
		return new SpriteDecoder();
	}

	@Override
	public SortKey[] newEntryArray(int size, int dummy) {
		return new SpriteDecoder[size];
	}

	public void readPlayerUpdate(Buffer buffer, int dummy) {
		LoginDrawer name = new LoginDrawer(buffer.readString(-820755116), this.nameType);
		int index = buffer.readUnsignedShort((byte)19);
		byte rank = buffer.readByte(-2104548274);
		boolean removed = false;
		// A rank byte of -128 marks a removal rather than a real rank.
		if (rank == -128) {
			removed = true;
		}

		if (removed) {
			if (this.getCount(-1052575277) != 0) {
				SpriteDecoder entry = (SpriteDecoder)this.get(name, -1542785850);
				// The entry is removed only if its stored index matches the packet's index, so a
				// removal carrying an old index leaves the entry in place.
				if (entry != null && entry.getValue((byte)42) == index) {
					this.remove(entry, (byte)-124);
				}
			}

		} else {
			// This string is read and discarded so the buffer stays positioned on the next field.
			buffer.readString(-820755116);
			SpriteDecoder entry = (SpriteDecoder)this.get(name, -1542785850);
			if (entry == null) {
				// A name not yet listed is ignored once the list is over capacity, and the return
				// skips the rank and local-index updates too.
				if (this.getCount(771699747) > this.maxSize * -1790143725) {
					return;
				}

				entry = (SpriteDecoder)this.create(name, 278119672);
			}

			entry.setValues(index, 974222809 * (this.counter += 596621929) - 1, -1121624421);
			entry.rank = -1844715205 * rank;
			this.updateLocalIndex(entry, 1422863663);
		}
	}

	public void readFullList(Buffer buffer, int dummy) {
		this.setOtherName(buffer.readString(-820755116), 1447315324);
		this.setOwnName(NameCodec.decodeName(buffer.readLong(1924887289)), 1583640058);
		this.updateType = buffer.readByte(-2108911845);
		int count = buffer.readUnsignedByte(-1734727328);
		// A count of 255 means no list follows, so the current entries are kept unchanged.
		if (count != 255) {
			this.clear(253084989);

			for (int i = 0; i < count; ++i) {
				LoginDrawer name = new LoginDrawer(buffer.readString(-820755116), this.nameType);
				SpriteDecoder entry = (SpriteDecoder)this.create(name, 917032730);
				int index = buffer.readUnsignedShort((byte)19);
				// counter is advanced before use, so each entry gets a newer stamp than any
				// written before it.
				int nextCounter = this.counter + 596621929;
				this.counter = nextCounter;
				entry.setValues(index, 974222809 * nextCounter - 1, -1173301029);
				entry.rank = buffer.readByte(-2121867202) * -1844715205;
				buffer.readString(-820755116);
				this.updateLocalIndex(entry, -223061769);
			}

		}
	}

	public void setOwnName(String name, int dummy) {
		this.ownName = LoginState.formatName(name, (short)-3176);
	}

	public void hideAll(int dummy) {
		for (int i = 0; i < this.getCount(-1240268889); ++i) {
			((SpriteDecoder)this.getAt(i, 2032285612)).resetPrimaryState(-127809587);
		}

	}

	public void showAll(int dummy) {
		for (int i = 0; i < this.getCount(874940519); ++i) {
			((SpriteDecoder)this.getAt(i, 2032285612)).resetSecondaryState(481329077);
		}

	}

	public void updateLocalIndex(SpriteDecoder entry, int dummy) {
		// The match is checked on every write, so localIndex follows the latest rank of the
		// looked-up entry.
		if (entry.getSortKey(-893512741).equals(this.lookupSource.lookupEntry(4272935))) {
			this.localIndex = entry.rank * 563180649;
		}

	}

	public void setOtherName(String name, int dummy) {
		this.otherName = LoginState.formatName(name, (short)-25044);
	}

	public static int packKey(int high, int low, short dummy) {
		// Addition binds tighter than the shift. For example, high 1 and low 2 give 40001 * 256 +
		// 2 = 10240258. A low value above 255 carries into the high part.
		return (40000 + high << 8) + low;
	}

	// Division that rounds down for negative dividends when the divisor is positive.
	public static int floorDiv(int dividend, int divisor, int dummy) {
		// sign is 1 for a negative dividend and 0 otherwise. For example, -7 divided by 2 gives
		// (-6 / 2) - 1 = -4, the floor of -3.5, and -8 divided by 2 gives (-7 / 2) - 1 = -4.
		// Results are exact only for a positive divisor.
		int sign = dividend >>> 31;
		return (dividend + sign) / divisor - sign;
	}

	// Raises each color channel to the given exponent, keeping the bits above the RGB channels.
	public static int applyGamma(int color, double gamma) {
		// Dividing by 256 keeps each value below 1, so after scaling back every channel stays
		// within 0 to 255. For example, 128 with gamma 2 gives 0.25 * 256 = 64.
		double red = (color >> 16 & 0xff) / 256.0;
		double green = (color >> 8 & 0xff) / 256.0;
		double blue = (color & 0xff) / 256.0;
		red = Math.pow(red, gamma);
		green = Math.pow(green, gamma);
		double adjustedBlue = Math.pow(blue, gamma);
		int redValue = (int) (red * 256.0);
		int greenValue = (int) (green * 256.0);
		return ~0xffffff & color | (int) (256.0 * adjustedBlue) + (greenValue << 8) + (redValue << 16);
	}
}
