/*
 * Builds the horizontal status bar shown under the editor: fixed-width caret-position and
 * insert-mode labels, a tool bar, then two combo boxes listing every highlighting level and web
 * language. The combos are exposed through getters and are only filled and preselected here.
 * updateActions can later replace the tool bar's contents from the same kind of mixed array used
 * at construction.
 */
package solvitix.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

import solvitix.util.Language;

import palio.application.gui.CommonUIManager;
import palio.application.gui.Swing;
import palio.application.util.GUICreator;
import palio.application.util.Utils;

import torn.editor.features.CaretPositionPane;
import torn.editor.features.TextInsertionModeSwitch;

/**
 * Pokazuje pozycje kursora, informacje o trybie, pasek narzedzi
 * i wybor poziomu oraz rodzaju podswietlania.
 */
public class EditorStatusLine extends JPanel {
    
    private final JComboBox highlightingTypeCombo;
    private final JComboBox highlightingLevelCombo;
    private JToolBar toolBar;

    public JToolBar getToolBar() {
        return toolBar;
    }

    public void setToolBar(JToolBar toolBar) {
        this.toolBar = toolBar;
    }

    EditorStatusLine(JTextComponent editor,
                     TextInsertionModeSwitch textInsertionModeSwitch,
                     Object[] actions) {
        super(null);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Labels have fixed widths but unbounded height, so BoxLayout can stretch them vertically
        // and never horizontally.
        JLabel lineAndColumnInfo = new CaretPositionPane(editor);
        lineAndColumnInfo.setForeground(Color.black);
        lineAndColumnInfo.setMinimumSize(new Dimension(60, 24));
        lineAndColumnInfo.setPreferredSize(new Dimension(60, 24));
        lineAndColumnInfo.setMaximumSize(new Dimension(60, Integer.MAX_VALUE));
        lineAndColumnInfo.setBorder(new InsetBorder());

        JLabel modeInfo = textInsertionModeSwitch.createLabelComponent();
        modeInfo.setForeground(Color.black);
        modeInfo.setMinimumSize(new Dimension(40, 24));
        modeInfo.setPreferredSize(new Dimension(40, 24));
        modeInfo.setMaximumSize(new Dimension(40, Integer.MAX_VALUE));
        modeInfo.setBorder(new InsetBorder());

        add(lineAndColumnInfo);
        add(Utils.createRigidHorizontalStrut(4));
        add(modeInfo);
        // Together with the strut added before the tool bar this leaves a 16-pixel gap after the
        // mode label.
        add(Utils.createRigidHorizontalStrut(8));

        toolBar = Swing.toolBar(false, actions);
        add(Utils.createRigidHorizontalStrut(8));
        add(toolBar);
        
        //Listbox do wyboru poziomu glebokosci analizy semantycznej kodu
        highlightingLevelCombo = new JComboBox(DocumentSharingContext.Level.values());
        highlightingLevelCombo.setSelectedItem(DocumentSharingContext.Level.INSPECTIONS);        
        // Capping the maximum at the preferred size stops BoxLayout from widening the combo to
        // fill spare space.
        highlightingLevelCombo.setMaximumSize(highlightingLevelCombo.getPreferredSize());
        // Newlines in the localized description become <br/> inside an HTML tooltip, so it shows
        // on several lines.
        highlightingLevelCombo.setToolTipText("<html>" + Language.getText("objects.level.description").replaceAll("\n", "<br/>")+"</html>");

        add(highlightingLevelCombo);
        add(Utils.createRigidHorizontalStrut(4));
        
      //Listbox do wyboru rodzaju jezyka dla dokumentu
        highlightingTypeCombo = new JComboBox(DocumentSharingContext.WebLanguage.values());
        highlightingTypeCombo.setSelectedItem(DocumentSharingContext.WebLanguage.HTML);        
        highlightingTypeCombo.setMaximumSize(highlightingTypeCombo.getPreferredSize());

        add(highlightingTypeCombo);
        
    }

    public JComboBox getHighlightingLevelCombo() {
		return highlightingLevelCombo;
	}

    public JComboBox getHighlightingTypeCombo() {
		return highlightingTypeCombo;
	}
    
    /**
     * Unbounded width but preferred height, so a BoxLayout parent stretches the bar across and
     * never makes it taller.
     */
    public Dimension getMaximumSize() {
        Dimension size = getPreferredSize();
        return new Dimension(Integer.MAX_VALUE, size.height);
    }

    /**
     * Empties the tool bar and refills it in array order: Actions become styled buttons, using the
     * ToolBarText value as label when present, Components are added as they are, "-" adds a
     * separator, and anything else throws IllegalArgumentException after the earlier elements are
     * already added.
     */
    public void updateActions(Object[] toolBarData) {
        toolBar.removeAll();
        for (Object element : toolBarData) {
            if (element instanceof Action) {
                Action action = (Action) element;
                JButton button = GUICreator.createButton(action, false);
                Object toolbarText = action.getValue("ToolBarText");
                if (toolbarText != null) {
                	button.setText((String) toolbarText);
                }
                toolBar.add(button);
                CommonUIManager.getToolBarButtonStyle().setupComponent(button);
            } else if (element instanceof Component) {
                toolBar.add((Component) element);
            } else if (element.equals("-")) {
                toolBar.addSeparator();
            } else {
                throw new IllegalArgumentException("Bad data used to create tool bar");
            }
        }
        
        // Needed so the layout accounts for the new tool bar size after its children changed.
        revalidate();
    }
    
}
