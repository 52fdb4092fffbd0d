// Stand-in for the torn.util library's Disposable.
package torn.util;

public interface Disposable {
	void dispose();
}
