package client;

public class SizedEntry extends CacheEntry {

	public Object value;

	SizedEntry(Object value, int i) {
		super(i);
		this.value = value;
	}

	/**
	 * Entries of this type hold their value strongly; the value is returned as stored.
	 */
	@Override
	public boolean isSoft() {
		return false;
	}

	@Override
	public Object getValue() {
		return value;
	}

}
