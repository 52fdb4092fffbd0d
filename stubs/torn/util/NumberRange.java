// Stand-in for the torn.util library's NumberRange: the bounds a numeric field accepts.
package torn.util;

public class NumberRange {
	public final Number min;
	public final Number max;

	public NumberRange(Number min, Number max) {
		this.min = min;
		this.max = max;
	}
}
