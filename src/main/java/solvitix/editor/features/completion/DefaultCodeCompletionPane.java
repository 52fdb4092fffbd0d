/*
 * Renders completion candidates as a selectable list in a bordered panel, optionally headed by a
 * description label, and serves as the popup's content pane. setContent installs new
 * ExpansionOpportunity items. setReversedContent flips them in place when the popup sits above the
 * text, moving the label to the bottom and selecting the last row. Keyboard moves, mouse hover and
 * double-click all drive the same list selection. acceptSelectedItem expands the selection in a
 * way that depends on the owner's concrete manager type.
 */
package solvitix.editor.features.completion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import torn.gui.DataModels;

public class DefaultCodeCompletionPane extends JPanel implements CodeCompletionPane
{
    protected final CompletionManager owner;
    /**
     * Null when showDescription is false, so each use checks it.
     */
    protected final JLabel description;
    protected final JList list;

    private static final Color DESCRIPTION_BACKGROUND = new Color(200, 200, 200);
    private static final Color DESCRIPTION_FOREGROUND = new Color(180, 0, 0);

    private static final Color BORDER_COLOR = new Color(40, 40, 40);
    
    /**
     * The same list object passed to setContent; setReversedContent reverses it in place, so the
     * caller's list changes too.
     */
    private java.util.List<ExpansionOpportunity> items;
    private boolean reversedItems = false;

    /**
     * A null maxSize leaves the list's preferred size uncapped.
     */
    public DefaultCodeCompletionPane(CompletionManager owner, boolean showDescription, final Dimension maxSize)
    {
        super(new BorderLayout());
        this.owner = owner;

        if (showDescription)
        {
            description = createDescription();
        }
        else
        {
            description = null;
        }

         list = createList(maxSize);
        
        // parameter hints use a plain font
        if (owner instanceof ParameterCompletionManager)
        {
            list.setFont(list.getFont().deriveFont(Font.PLAIN));
        }

        setBorder(new LineBorder(BORDER_COLOR));
    }

    /**
     * The return type is the inner List class, not java.util.List; that inner class shadows the
     * imported name, which is why the fields write java.util.List in full. The preferred size is
     * capped per axis, e.g. 400x300 with maxSize 250x200 becomes 250x200.
     */
    private List createList(final Dimension maxSize) {
		List list = new List()
        {
            public Dimension getPreferredSize()
            {                
                Dimension preferredSize = super.getPreferredSize();
                if (maxSize != null)
                {
                    preferredSize.setSize(Math.min(preferredSize.width, maxSize.width), Math.min(preferredSize.height, maxSize.height));
                }
                return preferredSize;
            }
        };
        list.setCellRenderer(createExpansionOpportunityRenderer());

		JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBorder(null);
        // BorderLayout places it in the center, since no constraint is given.
        add(scrollPane);
        
		return list;
	}

	private JLabel createDescription() {
		JLabel description = new JLabel("*", SwingConstants.LEFT);
        description.setForeground(DESCRIPTION_FOREGROUND);
        description.setBackground(DESCRIPTION_BACKGROUND);
        description.setBorder(new EmptyBorder(0, 4, 0, 4));
        add(description, BorderLayout.NORTH);
		return description;
	}

    public JComponent getComponent()
	{
		return this;
	}
    
	/**
	 * With nothing selected (-1) this selects row 0, and from the last row it wraps to row 0.
	 */
	public void moveSelectionDown() {
        int index = list.getSelectedIndex() + 1;
        if (index == list.getModel().getSize())
        {
            index = 0;
        }
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
	}

	public void moveSelectionUp() {
        int index = list.getSelectedIndex() - 1;
        // Moving above the first item, or up with nothing selected, wraps to the last.
        if (index < 0)
        {
            index = list.getModel().getSize() - 1;
        }
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
	}

	/**
	 * Jumps ten rows and clamps at the end without wrapping, e.g. 25 items with row 20 selected
	 * gives row 24.
	 */
	public void fastMoveSelectionDown() {
        int index = Math.min(list.getModel().getSize() - 1, list.getSelectedIndex() + 10);
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
	}

	public void fastMoveSelectionUp() {
        int index = Math.max(0, list.getSelectedIndex() - 10);
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
	}

	/**
	 * Deactivating before expand matters: the edit reaches the owner's document listener, which
	 * refreshes only while the popup is visible, so the popup stays closed. For a parameter
	 * manager the popup stays up and refreshes after an insert at the caret; other owner types do
	 * nothing.
	 */
	public void acceptSelectedItem() {
        ExpansionOpportunity selectedValue = (ExpansionOpportunity) list.getSelectedValue();
        if (selectedValue != null)
        {
            if (owner instanceof CodeCompletionManager)
            {
                owner.deactivate();
                selectedValue.expand();
            }
            else
            if (owner instanceof ParameterCompletionManager)
            {
                selectedValue.expand();
            }
        }
	}

	/**
	 * Mouse events are ignored after a content change until the pane's preferred
	 * size is asked for again, i.e. until the popup has been resized.
	 */
	private boolean ignoreMouseMotionBetweenContentChangeAndPopupResize = false;

	public void setContent(String description, java.util.List<ExpansionOpportunity> items) {
		this.items = items;
		// The new list arrives in natural order, so the flag is reset without reversing, and a
		// following setReversedContent(true) does the flip.
		reversedItems = false;
        // Cleared again in getPreferredSize, which popup placement calls, so pointer events are
        // not applied to the new list before it is laid out.
        this.ignoreMouseMotionBetweenContentChangeAndPopupResize = true;

		if (this.description != null) this.description.setText(description);
		updateDirection();
	}
	
	public void setReversedContent(boolean reverse) {
		// Returning early keeps repeated calls with the same value from reversing the list twice.
		if (reversedItems == reverse) return;
		reversedItems = reverse;
		Collections.reverse(items);
		updateDirection();
	}

	private void updateDirection() {
		if (description != null) {
	        remove(description);
	        add(description, reversedItems ? BorderLayout.SOUTH : BorderLayout.NORTH);
	        validate();
		}

        // A row is selected only when the label exists; without it the list starts with no
        // selection. The row that is scrolled into view is the end nearest the text.
        list.setModel(DataModels.createListModel(items));
        if (description != null && ! items.isEmpty())
        {
            list.setSelectedIndex(reversedItems ? list.getModel().getSize() - 1 : 0);
        }
        list.ensureIndexIsVisible(reversedItems ? list.getModel().getSize() - 1 : 0);
        list.repaint();
	}
    
    private class List extends JList
    {
        public List()
        {
            setBorder(null);
            // Mouse clicks then do not take focus from the text component, whose focusLost would
            // hide the popup.
            setRequestFocusEnabled(false);
            addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    if (ignoreMouseMotionBetweenContentChangeAndPopupResize) return;
                    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
                    {
                        acceptSelectedItem();
                    }
                }
            });
            addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseMoved(MouseEvent e)
                {
					if (ignoreMouseMotionBetweenContentChangeAndPopupResize) return;
                	
                    // Hovering selects the row under the pointer; -1 means no row there.
                    int index = locationToIndex(e.getPoint());
                    if (index != -1)
                    {
                        setSelectedIndex(index);
                    }
                }
            });
        }

        /**
         * The list itself is never focused, so do not ask for focus
         */
        public boolean isFocusTraversable()
        {
            return false;
        }

        /**
         * Sizes the scroll pane viewport to the capped preferred size, so longer lists scroll
         * within maxSize.
         */
        public Dimension getPreferredScrollableViewportSize()
        {
            return getPreferredSize();
        }
    }

    /**
     * A single label is reused to paint every cell; the no-op validate and repaint overrides skip
     * layout and painting work for it.
     */
    private static final class Renderer extends JLabel implements ListCellRenderer
    {
        Renderer()
        {
            this.setBorder(new EmptyBorder(0, 4, 0, 8));
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            final ExpansionOpportunity item = (ExpansionOpportunity) value;
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setIcon(item.getIcon());
            setText(item.getDescription());
            return this;
        }

        public void validate()
        {
        }

        public void revalidate()
        {
        }

        public void repaint(long tm, int x, int y, int width, int height)
        {
        }

        public void repaint(Rectangle r)
        {
        }
    }

    protected ListCellRenderer createExpansionOpportunityRenderer()
    {
        return new Renderer();
    }

    public Dimension getPreferredSize()
    {
        this.ignoreMouseMotionBetweenContentChangeAndPopupResize = false;
        Dimension preferredSize = super.getPreferredSize();
        // Adds 30 pixels of width with a 60-pixel minimum, e.g. 100 becomes 130 and 20 becomes 60.
        return new Dimension(Math.max(60, preferredSize.width + 30), preferredSize.height);
    }

}
