// Stand-in for the omea framework's SimplePool: a named pool whose objects are identified by keys.
package torn.omea.framework.core.std;

import torn.omea.framework.core.OmeaObjectId;

public class SimplePool {
	private final String name;

	public SimplePool(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Id getObjectId(Object key) {
		return new Id(this, key);
	}

	public static final class Id implements OmeaObjectId {
		private final SimplePool pool;
		private final Object key;

		private Id(SimplePool pool, Object key) {
			this.pool = pool;
			this.key = key;
		}

		public SimplePool getPool() {
			return pool;
		}

		public Object getKey() {
			return key;
		}

		public boolean equals(Object o) {
			return o instanceof Id && ((Id) o).pool == pool && ((Id) o).key.equals(key);
		}

		public int hashCode() {
			return pool.hashCode() * 31 + key.hashCode();
		}

		public String toString() {
			return pool.name + ':' + key;
		}
	}
}
