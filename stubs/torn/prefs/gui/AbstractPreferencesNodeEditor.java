// Stand-in for the torn.prefs library's AbstractPreferencesNodeEditor: a page of controls bound to a node's keys.
package torn.prefs.gui;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import torn.gui.AbstractControl;
import torn.prefs.Preferences;

public abstract class AbstractPreferencesNodeEditor {
	private final Map<String, AbstractControl> controls = new LinkedHashMap<String, AbstractControl>();

	protected void addControl(String key, AbstractControl control) {
		controls.put(key, control);
	}

	public abstract Component getPane();

	/**
	 * A control whose key has no value in the node keeps what it shows.
	 */
	public void load(Preferences node) {
		for (Map.Entry<String, AbstractControl> control : controls.entrySet()) {
			Object value = node.get(control.getKey(), null);
			if (value != null) control.getValue().setValue(value);
		}
	}

	public void store(Preferences node) {
		for (Map.Entry<String, AbstractControl> control : controls.entrySet()) {
			node.put(control.getKey(), control.getValue().getValue());
		}
	}
}
