// Stand-in for the torn.gui library's NumericField: a text field holding a number of the given class.
package torn.gui;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import torn.util.NumberRange;

/**
 * Text that is not a number in range is never committed as the value, and is reverted when the
 * field loses focus; valid text is committed at once.
 */
public class NumericField extends JFormattedTextField implements AbstractControl {
	private final NumberFormatter formatter;

	public NumericField(Class valueClass, int columns) {
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		formatter = new NumberFormatter(format);
		formatter.setValueClass(valueClass);
		formatter.setCommitsOnValidEdit(true);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setColumns(columns);
	}

	public void setRange(NumberRange range) {
		formatter.setMinimum((Comparable) range.min);
		formatter.setMaximum((Comparable) range.max);
	}
}
