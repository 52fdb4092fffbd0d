// Stand-in for the torn.gui library's AbstractControlAdapters: components seen as AbstractControls.
package torn.gui;

import javax.swing.JCheckBox;

public class AbstractControlAdapters {

	public static AbstractControl asAbstractControl(final JCheckBox box) {
		return new AbstractControl() {
			public Object getValue() {
				return box.isSelected();
			}

			public void setValue(Object value) {
				box.setSelected((Boolean) value);
			}
		};
	}

	/**
	 * ColorField and NumericField are controls already.
	 */
	public static AbstractControl asAbstractControl(AbstractControl control) {
		return control;
	}
}
