// Stand-in for the omea framework's Queries: the selects of a pool's objects by their references.
package torn.omea.framework.queries;

import java.util.Collection;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;

public class Queries {
	public static Query all(final SimplePool pool) {
		return new Query() {
			public boolean accepts(OmeaObject object) {
				return ((SimplePool.Id) object.getId()).getPool() == pool;
			}
		};
	}

	public static Query accessNull(final SimplePool pool, final String ref) {
		return new Query() {
			public boolean accepts(OmeaObject object) {
				return all(pool).accepts(object) && object.getReference(ref) == null;
			}
		};
	}

	public static Query refAccessOneOf(final SimplePool pool, final String ref, final Collection<? extends OmeaObjectId> ids) {
		return new Query() {
			public boolean accepts(OmeaObject object) {
				return all(pool).accepts(object) && ids.contains(object.getReference(ref));
			}
		};
	}
}
