// Stand-in for the torn.util library's Function: a call without arguments.
package torn.util;

public interface Function {
	Object invoke();
}
