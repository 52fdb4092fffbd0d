// Stand-in for the designer services' PalioMetaData: the named pools of the portal server's objects.
package palio.services.designer;

import java.util.HashMap;
import java.util.Map;

import torn.omea.framework.core.std.SimplePool;

public class PalioMetaData {
	private static final PalioMetaData instance = new PalioMetaData();
	private final Map<String, SimplePool> pools = new HashMap<String, SimplePool>();

	public static PalioMetaData getInstance() {
		return instance;
	}

	public synchronized SimplePool getPool(String name) {
		SimplePool pool = pools.get(name);
		if (pool == null) {
			pool = new SimplePool(name);
			pools.put(name, pool);
		}
		return pool;
	}

	public static SimplePool types() {
		return instance.getPool("types");
	}

	public static SimplePool objects() {
		return instance.getPool("objects");
	}

	public static SimplePool privs() {
		return instance.getPool("privs");
	}

	public static SimplePool pages() {
		return instance.getPool("pages");
	}

	public static SimplePool media() {
		return instance.getPool("media");
	}
}
