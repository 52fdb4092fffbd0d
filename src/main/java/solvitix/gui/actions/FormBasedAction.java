/*
 * Builds a form through the subclass, lets the subclass fill it, shows it in a modal OK/Cancel
 * dialog and hands the confirmed form back to the subclass. actionPerformed calls createForm,
 * setupFrame and performAction in that order, all on one fresh StandardForm. An OmeaException from
 * setupFrame or performAction is caught and shown as an info message over the parent component.
 */
package solvitix.gui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import palio.application.util.Messages;

import torn.gui.form.StandardForm;
import torn.omea.framework.errors.OmeaException;
import torn.util.Property;

/**
 * An action asking for its input in a form: OK runs performAction once the form has every required
 * field; a refused form says why and stays open.
 */
public abstract class FormBasedAction extends AbstractAction {
	/**
	 * Boxed so it can be compared with equals against pane.getValue(), which is an Object; any
	 * other value, null included, counts as not OK.
	 */
	private static final Integer OK = JOptionPane.OK_OPTION;

	private final String title;
	private final Component parent;
	private final boolean resizable;

	public FormBasedAction(String name, String title, Component parent, boolean resizable, Property... properties) {
		super(name);
		this.title = title;
		this.parent = parent;
		this.resizable = resizable;
		for (Property property : properties) {
			putValue(property.key, property.value);
		}
	}

	public Component getParent() {
		return parent;
	}

	protected abstract void createForm(StandardForm form);

	/**
	 * Fills the form before it is shown; false shows nothing.
	 */
	protected abstract boolean setupFrame(StandardForm form) throws OmeaException;

	protected abstract void performAction(StandardForm form) throws OmeaException;

	public void actionPerformed(ActionEvent e) {
		try {
			StandardForm form = new StandardForm();
			createForm(form);
			if (!setupFrame(form)) return;
			JOptionPane pane = new JOptionPane(form, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			JDialog dialog = pane.createDialog(parent, title);
			dialog.setResizable(resizable);
			// Each pass shows the same modal dialog again, and setVisible blocks until a button or
			// the close box ends it; only OK runs validateFields, so Cancel or closing leaves the
			// loop at once.
			while (true) {
				dialog.setVisible(true);
				String problem = OK.equals(pane.getValue()) ? form.validateFields() : null;
				if (problem == null) break;
				Messages.showInfoMessage(dialog, problem);
			}
			dialog.dispose();
			// Checked again because the loop also ends on Cancel; performAction runs only after an
			// OK whose fields passed validation, once the dialog is disposed.
			if (OK.equals(pane.getValue())) performAction(form);
		} catch (OmeaException ex) {
			Messages.showInfoMessage(parent, ex.getMessage());
		}
	}
}
