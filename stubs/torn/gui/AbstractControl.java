// Stand-in for the torn.gui library's AbstractControl: a component's value, read and set.
package torn.gui;

public interface AbstractControl {
	Object getValue();

	void setValue(Object value);
}
