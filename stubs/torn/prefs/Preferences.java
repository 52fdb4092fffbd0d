// Stand-in for the torn.prefs library's Preferences: nodes of values by path, kept in memory for the run.
package torn.prefs;

import java.util.HashMap;
import java.util.Map;

public class Preferences {
	private static final Preferences global = new Preferences();
	private static final Map<String, Preferences> nodes = new HashMap<String, Preferences>();

	private final Map<String, Object> values = new HashMap<String, Object>();

	public static Preferences getGlobalInstance() {
		return global;
	}

	public Preferences node(String path) {
		Preferences node = nodes.get(path);
		if (node == null) nodes.put(path, node = new Preferences());
		return node;
	}

	/**
	 * A key without a value, or with null put under it, gives the default.
	 */
	public Object get(String key, Object defaultValue) {
		Object value = values.get(key);
		return value != null ? value : defaultValue;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public int getInt(String key, int defaultValue) {
		return ((Number) get(key, defaultValue)).intValue();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return (Boolean) get(key, defaultValue);
	}
}
