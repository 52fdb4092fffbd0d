package solvitix.util;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import solvitix.types.palio.PalioEnvironment;

import palio.services.designer.PalioMetaData;

import torn.gui.AbstractControl;
import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.queries.Queries;

/**
 * Form fields shared by the designer's actions.
 */
public class Shared {

	/**
	 * A choice of the pool's objects, shown as "code - name", whose value is the chosen object's id;
	 * a field that is not required starts with an empty entry, the value null.
	 */
	public static void addChoiceField(PalioEnvironment env, StandardForm form, String name, String label, String poolName, boolean required) {
		// Display text per object id. The combo holds the ids themselves, so the field's value is
		// the chosen id.
		final Map<Object, String> texts = new HashMap<Object, String>();
		final JComboBox choice = new JComboBox();
		// The empty entry renders as texts.get(null), which is null, so it shows as a blank line.
		if (!required) choice.addItem(null);
		for (QueryResult result = env.context().select(Queries.all(PalioMetaData.getInstance().getPool(poolName))); result.hasNext();) {
			OmeaObject object = result.next();
			// E.g. code "home" and name "Home" show as "home - Home".
			texts.put(object.getId(), object.getAttribute("code") + " - " + object.getAttribute("name"));
			choice.addItem(object.getId());
		}
		choice.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
				return super.getListCellRendererComponent(list, texts.get(value), index, selected, focused);
			}
		});
		form.addField(name, label, choice, new AbstractControl() {
			public Object getValue() {
				return choice.getSelectedItem();
			}

			public void setValue(Object value) {
				choice.setSelectedItem(value);
			}
		}, required);
	}
}
