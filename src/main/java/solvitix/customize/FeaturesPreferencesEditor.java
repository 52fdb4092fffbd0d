/*
 * Builds a preferences page with four titled sections stacked vertically: auto text, marker, text
 * block collapsing and a syntax highlight line limit. Each section creates Swing controls and
 * registers them with addControl under a preference key; the surrounding layout only arranges
 * them. In two sections a master check box enables or disables its dependent controls through a
 * change listener. getPane returns the single box built in the constructor.
 */
package solvitix.customize;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.util.Language;

import torn.gui.AbstractControlAdapters;
import torn.gui.ColorField;
import torn.gui.NumericField;
import torn.prefs.gui.AbstractPreferencesNodeEditor;
import torn.util.NumberRange;

public class FeaturesPreferencesEditor extends AbstractPreferencesNodeEditor {


	/**
	 * This box is built once, and getPane hands out the same instance each time.
	 */
	private final Container pane;
	
	public FeaturesPreferencesEditor() {
		super();
		pane = Box.createVerticalBox();
		pane.add(createAutoTextChooser());
		pane.add(createMarkerChooser());
		pane.add(createTextBlockCollapsingChooser());
		pane.add(createSyntaxHighlightControl());
	}


	private Component createAutoTextChooser() {
		final JCheckBox enabledChoice = new JCheckBox(Language.getText("prefs.gui.features.auto-text-enabled"));
		final JCheckBox htmlAutoTextChoice = new JCheckBox(Language.getText("prefs.gui.features.auto-text-html"));
		final JCheckBox plsqlAutoTextChoice = new JCheckBox(Language.getText("prefs.gui.features.auto-text-plsql"));
		// A change listener also fires on rollover and press, which is harmless because it
		// recomputes from isSelected. The dependent boxes keep their default enabled state until
		// the master box's model next changes.
		enabledChoice.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				boolean enabled = enabledChoice.isSelected();
				htmlAutoTextChoice.setEnabled(enabled);
				plsqlAutoTextChoice.setEnabled(enabled);
			}
		});
		// Each key names the preference that its control edits. The check boxes are wrapped by an
		// adapter so the inherited editor can read and set their values.
		addControl("auto-text-enabled", AbstractControlAdapters.asAbstractControl(enabledChoice));
		addControl("auto-text-html", AbstractControlAdapters.asAbstractControl(htmlAutoTextChoice));
		addControl("auto-text-plsql", AbstractControlAdapters.asAbstractControl(plsqlAutoTextChoice));

		JPanel pane = new JPanel(new GridBagLayout());
		GridBagConstraints bag = new GridBagConstraints();
		bag.anchor = GridBagConstraints.WEST;
		bag.weightx = -1;
		bag.fill = GridBagConstraints.NONE;
		bag.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(enabledChoice, bag);
		// REMAINDER gives every component its own row, and the left inset set after the first one
		// indents the dependent boxes under the master box.
		bag.insets.left = 20;
		pane.add(htmlAutoTextChoice, bag);
		pane.add(plsqlAutoTextChoice, bag);

		// The left-aligned flow layout keeps the grid panel at its preferred size instead of
		// stretching it across the section.
		JPanel pane2 = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));
		pane2.add(pane);
		setTitle(pane2, Language.getText("prefs.gui.features.auto-text"));
		return pane2;
	}

	private Component createMarkerChooser() {
		final JCheckBox enabledChoice = new JCheckBox(Language.getText("prefs.gui.features.marker-enabled"));
		final ColorField colorChoice = new ColorField();
		addControl("marker-enabled", AbstractControlAdapters.asAbstractControl(enabledChoice));
		addControl("marker-color", AbstractControlAdapters.asAbstractControl(colorChoice));

		Box topPane = Box.createHorizontalBox();
		topPane.add(enabledChoice);
		topPane.add(Box.createHorizontalStrut(20));
		topPane.add(new JLabel(Language.getText("prefs.gui.features.marker-color") + " "));
		topPane.add(colorChoice);

		JPanel pane = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(topPane);
		setTitle(pane, Language.getText("prefs.gui.features.marker"));
		return pane;
	}

	private Component createTextBlockCollapsingChooser() {
		final JCheckBox enabledChoice = new JCheckBox(Language.getText("prefs.gui.features.text-block-collapsing-enabled"));
		final ColorField colorChoice = new ColorField();
		final JCheckBox scriptChoice = new JCheckBox(Language.getText("prefs.gui.features.text-block-collapsing-script"));
		final JCheckBox tagsChoice = new JCheckBox(Language.getText("prefs.gui.features.text-block-collapsing-tags"));
		final StringListPopupControl tagListChoice = new StringListPopupControl();

		addControl("text-block-collapsing-enabled", AbstractControlAdapters.asAbstractControl(enabledChoice));
		addControl("text-block-collapsing-color", AbstractControlAdapters.asAbstractControl(colorChoice));
		addControl("text-block-collapsing-script", AbstractControlAdapters.asAbstractControl(scriptChoice));
		addControl("text-block-collapsing-tags", AbstractControlAdapters.asAbstractControl(tagsChoice));
		// The tag list control is registered directly, without an adapter. Its getPane is the
		// component that is laid out and disabled.
		addControl("text-block-collapsing-tag-list", tagListChoice);

		Box topPane = Box.createHorizontalBox();
		topPane.add(enabledChoice);
		topPane.add(Box.createHorizontalStrut(20));
		topPane.add(new JLabel(Language.getText("prefs.gui.features.text-block-collapsing-color") + " "));
		topPane.add(colorChoice);

		// Unchecking the master box disables the script option, the tags option and the tag list
		// pane, but not the color field.
		enabledChoice.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				boolean enabled = enabledChoice.isSelected();
				scriptChoice.setEnabled(enabled);
				tagsChoice.setEnabled(enabled);
				tagListChoice.getPane().setEnabled(enabled);
			}
		});

		JPanel pane = new JPanel(new GridBagLayout());
		GridBagConstraints bag = new GridBagConstraints();
		bag.anchor = GridBagConstraints.WEST;
		bag.weightx = -1;
		bag.fill = GridBagConstraints.NONE;
		bag.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(topPane, bag);
		bag.insets.left = 20;
		pane.add(scriptChoice, bag);
		// A width of 1 leaves the tags box's row open, so the tag list pane follows on the same
		// row. REMAINDER then closes that row.
		bag.gridwidth = 1;
		pane.add(tagsChoice, bag);
		bag.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(tagListChoice.getPane(), bag);

		JPanel pane2 = new LimitHeightPanel(new FlowLayout(FlowLayout.LEFT));
		pane2.add(pane);
		setTitle(pane2, Language.getText("prefs.gui.features.text-block-collapsing"));
		return pane2;
	}

	private Component createSyntaxHighlightControl() {
		Box pane = Box.createHorizontalBox();

		pane.add(Box.createRigidArea(new Dimension(6, 0)));

		JLabel label = new JLabel(Language.getText("prefs.gui.features.disable-syntax-highlight-line-limit"));
		label.setForeground(Color.black);
		pane.add(label);

		pane.add(Box.createRigidArea(new Dimension(3, 0)));

		NumericField lineLimit = new NumericField(Integer.class, 11);
		// Input is limited to whole numbers from 0 to 999999.
		lineLimit.setRange(new NumberRange(new Integer(0), new Integer(999999)));
		pane.add(lineLimit);

		pane.add(Box.createHorizontalGlue());

		addControl("disable-syntax-highlight-line-limit", AbstractControlAdapters.asAbstractControl(lineLimit));

		// Unlike the other sections, this horizontal box is titled directly rather than wrapped in
		// a flow panel, so it may stretch to the page width.
		setTitle(pane, Language.getText("prefs.gui.features.disable-syntax-highlight-panel-title"));
		return pane;
	}

	@Override
	public Component getPane() {
		return pane;
	}


	/**
	 * The etched titled border replaces any border the component already had.
	 */
	private static void setTitle(JComponent pane, String title) {
		pane.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
	}

}
