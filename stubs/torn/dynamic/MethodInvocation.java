// Stand-in for the torn.dynamic library's MethodInvocation: a Function calling a public method without arguments.
package torn.dynamic;

import torn.util.Function;

public class MethodInvocation implements Function {
	private final Object target;
	private final String method;

	public MethodInvocation(Object target, String method) {
		this.target = target;
		this.method = method;
	}

	public Object invoke() {
		try {
			return target.getClass().getMethod(method).invoke(target);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
