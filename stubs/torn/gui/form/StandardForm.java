// Stand-in for the torn.gui library's StandardForm: a panel of named fields, each beside its label.
package torn.gui.form;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import torn.gui.AbstractControl;
import torn.gui.AbstractControlAdapters;

public class StandardForm extends JPanel {
	private final Map<String, AbstractControl> controls = new HashMap<String, AbstractControl>();
	private final Map<String, JComponent> components = new HashMap<String, JComponent>();
	private final Map<String, String> requiredLabels = new LinkedHashMap<String, String>();
	private final GridBagConstraints bag = new GridBagConstraints();

	public StandardForm() {
		super(new GridBagLayout());
		bag.anchor = GridBagConstraints.WEST;
		bag.insets = new Insets(2, 2, 2, 2);
	}

	/**
	 * A required field whose value is null makes validateFields refuse the form.
	 */
	public void addField(String name, String label, JComponent component, AbstractControl control, boolean required) {
		bag.gridwidth = 1;
		bag.fill = GridBagConstraints.NONE;
		add(new JLabel(label), bag);
		bag.gridwidth = GridBagConstraints.REMAINDER;
		bag.fill = GridBagConstraints.HORIZONTAL;
		add(component, bag);
		controls.put(name, control);
		components.put(name, component);
		if (required) requiredLabels.put(name, label);
	}

	public void addYesNoField(String name, String label) {
		JCheckBox box = new JCheckBox(label);
		addField(name, null, box, AbstractControlAdapters.asAbstractControl(box), false);
	}

	public void addBevelSeparator() {
		bag.gridwidth = GridBagConstraints.REMAINDER;
		bag.fill = GridBagConstraints.HORIZONTAL;
		add(new JSeparator(), bag);
	}

	public void setFieldToolTipText(String name, String text) {
		components.get(name).setToolTipText(text);
	}

	public void setFieldEnabled(String name, boolean enabled) {
		components.get(name).setEnabled(enabled);
	}

	public void setField(String name, Object value) {
		controls.get(name).setValue(value);
	}

	public Object getField(String name) {
		return controls.get(name).getValue();
	}

	/**
	 * Gives the message naming the first empty required field, or null when there is none.
	 */
	public String validateFields() {
		for (Map.Entry<String, String> required : requiredLabels.entrySet()) {
			if (getField(required.getKey()) == null) return "Please fill in: " + required.getValue();
		}
		return null;
	}
}
