// Stand-in for the torn.util library's Property: a key and value put into an action.
package torn.util;

public class Property {
	public final String key;
	public final Object value;

	public Property(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
