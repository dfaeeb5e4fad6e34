/*
 * Recycles objects of one class. acquireItem pops a stored instance, or creates one with the
 * no-argument constructor when none is stored. releaseItem keeps objects only up to the array's
 * capacity and drops the rest. Both lock the pool.
 */
package client;

public class ObjectPool {

	public Class type;
	public Object[] dataSource;
	public int count;

	public ObjectPool(Class cls, int i) {
		type = cls;
		dataSource = new Object[i];
		count = 0;
	}

	public Object createItem() {
		Object object;
		try {
			object = type.newInstance();
		} catch (IllegalAccessException | InstantiationException e) {
			throw new RuntimeException();
		}
		return object;
	}

	public Object popItem() {
		return dataSource[--count];
	}

	public Object acquireItem() {
		synchronized (this) {
			Object object;
			if (count == 0)
				object = createItem();
			else
				object = popItem();
			return object;
		}
	}

	public void releaseItem(Object node) {
		synchronized (this) {
			if (count < dataSource.length) {
				dataSource[count++] = node;
			}
		}
	}
}
