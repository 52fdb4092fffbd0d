/*
 * Displays and maintains a completion popup window attached to a text component, leaving the
 * content and the placement rule to subclasses. Listeners installed in the constructor watch
 * focus, ancestor movement, caret moves and document edits, and they either hide the popup, start
 * the 200 ms updater, or call the abstract activate(int) directly. Subclasses compute content and
 * call showPopup, which lazily creates the pane and window, converts the text position to screen
 * coordinates and passes it to preparePopup, which can use showPopupAboveText or
 * showPopupBeneathText. Activation is just popup visibility, so the listeners check isActivated()
 * first, and overrideAction binds keys whose behaviour depends on that state.
 */
package solvitix.editor.features.completion;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import torn.editor.common.TextComponentDocumentHandler;
import torn.util.Function;
import torn.util.Timeout;

/**
 * Shows a completion popup for a text component and keeps it up to date.
 * Class itself deals with positioning popup window and chaining of key actions.<br>
 * <br>
 * Implementation (classes CodeCompletionPane and ExpansionManager) do the
 * computation itself.<br>
 * <br>
 * While the popup is shown:<ul>
 * <li>insert or remove at the caret => refresh at once</li>
 * <li>caret changes => refresh after 200 milis</li>
 * <li>focus lost => deactivate</li>
 * <li>ancestor move => hide + restart timer</li>
 * <li>document replaced => deactivate</li>
 * </ul>
 */
public abstract class CompletionManager
{
    protected static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    
    // dependant resources
    protected final JTextComponent textComponent;
    /**
     * May be replaced or set to null through setExpansionManager; getExpansionInfo then falls back
     * to defaultExpansionManager.
     */
    protected ExpansionManager expansionManager;
    protected /*derived resource*/ ExpansionManager defaultExpansionManager;
    /**
     * Created on the first showPopup and reused afterwards; while it is null or hidden,
     * isActivated() is false.
     */
    protected /*derived resource*/ JWindow popup;

    
    
    
    /**
     * Java runs field initializers before this body, so updater, documentHandler and focusListener
     * are already set here even though they are declared below.
     */
    protected CompletionManager(JTextComponent textComponent,
			ExpansionManager expansionManager) {
		if (expansionManager == null)
        {
            throw new IllegalArgumentException("Null component");
        }
        this.textComponent = textComponent;
        this.expansionManager = expansionManager;
        this.defaultExpansionManager = new DefaultExpansionManager();

        textComponent.addFocusListener(focusListener);
        textComponent.addAncestorListener(new AncestorListener()
        {
            public void ancestorRemoved(AncestorEvent ancestorEvent)
            {
            }

            // The popup is placed in screen coordinates, so moving an ancestor leaves it at a
            // stale spot; it is hidden and the updater later calls activate() to compute a new
            // position.
            public void ancestorMoved(AncestorEvent ancestorEvent)
            {
                if (CompletionManager.this.isActivated())
                {
                    // hide only, without deactivate(); the updater shows the popup again
                    if (CompletionManager.this.popup != null)
                    {
                        CompletionManager.this.popup.setVisible(false);
                    }
                    CompletionManager.this.updater.start();
                }
            }

            public void ancestorAdded(AncestorEvent ancestorEvent)
            {
            }
        });
        documentHandler.install(textComponent);
        textComponent.addCaretListener(new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                if (CompletionManager.this.isActivated())
                {
                    CompletionManager.this.updater.start();
                }
            }

        });
	}

    /**
     * When it fires, it refreshes at the current caret position, 200 ms after being started.
     */
    protected final Timeout updater = new Timeout(200, new Runnable()
    {
        public void run()
        {
            activate();
        }
    });
	protected final TextComponentDocumentHandler documentHandler = new TextComponentDocumentHandler()
    {
        public void insertUpdate(DocumentEvent e)
        {
            // Only inserts that begin exactly at the caret trigger a refresh. The end of the
            // inserted text is passed explicitly rather than read from the caret, e.g. typing one
            // character with the caret at 10 gives offset 10, length 1, so activate(11).
            if (isActivated() && e.getOffset() == textComponent.getCaretPosition())
            {
                activate(e.getOffset() + e.getLength());
            }
        }

        public void removeUpdate(DocumentEvent e)
        {
            // Only removals that end at the caret count, e.g. a backspace with the caret at 10
            // removes offset 9, length 1; 9 + 1 == 10, so the refresh runs at 9.
            if (isActivated() && e.getOffset() + e.getLength() == textComponent.getCaretPosition())
            {
                activate(e.getOffset());
            }
        }

        public void changedUpdate(DocumentEvent e)
        {
        }

        public void documentChanged()
        {
            deactivate();
        }
    };
    
    protected final FocusListener focusListener = new FocusListener()
    {
        public void focusLost(FocusEvent e)
        {
            deactivate();
        }

        public void focusGained(FocusEvent e)
        {
        }
    };
    
    protected CodeCompletionPane codeCompletionPane;
    
    /**
     * Chains a key binding so that withAction runs when the popup's visibility equals
     * activationState, and the previous behaviour runs otherwise.
     */
    protected final void overrideAction(KeyStroke keyStroke, Function withAction, boolean activationState)
    {
        InputMap inputMap = textComponent.getInputMap();
        ActionMap actionMap = textComponent.getActionMap();

        Object actionKey = inputMap.get(keyStroke);
        // With no existing binding, the new action acts as its own key in both maps, and in the
        // other state it does nothing because it has no previous action.
        if (actionKey == null)
        {
            Action newAction = new ActionOverride(null, withAction, activationState);
            inputMap.put(keyStroke, newAction);
            actionMap.put(newAction, newAction);
        }
        else
        {
            // InputMap.get also searches parent maps, so the key may come from a parent; putting
            // the wrapper into this ActionMap under the same key leaves the binding intact.
            // Calling this again for the same keystroke wraps the previous wrapper.
            Action oldAction = actionMap.get(actionKey);
            Action newAction = new ActionOverride(oldAction, withAction, activationState);
            actionMap.put(actionKey, newAction);
        }
    }

    public final ExpansionManager getExpansionManager()
    {
        return this.expansionManager;
    }

    public final void setExpansionManager(ExpansionManager expansionManager)
    {
        this.expansionManager = expansionManager;
    }

    public final boolean isActivated()
    {
        return popup != null && popup.isVisible();
    }

    public final void deactivate()
    {
        // Stopping the timer first keeps a pending refresh from showing the popup again after it
        // has been hidden.
        updater.stop();
        if (isActivated())
        {
            popup.setVisible(false);
        }
    }

    /* falls back to the default expansion manager */
    protected final ExpansionInfo getExpansionInfo(int location)
    {
        // Returns null when there is no document, and also when the default manager finds nothing.
        Document document = textComponent.getDocument();
        if (document == null)
        {
            return null;
        }
        ExpansionInfo result;
        if (expansionManager == null)
        {
            result = null;
        }
        else
        {
            result = expansionManager.getExpansionInfo(document, location);
        }
        if (result == null)
        {
            result = defaultExpansionManager.getExpansionInfo(document, location);
        }
        return result;
    }

    public final void activate()
    {
        activate(textComponent.getCaretPosition());
    }

    /**
     * Called with an explicit location by the document listener and with the caret position by
     * activate().
     */
    protected abstract void activate(int location);
    protected abstract CodeCompletionPane createCodeCompletionPane();


    /**
     * textPosition is changed in place to screen coordinates. If its top-left corner is outside
     * the visible part of the component, for example after scrolling, the popup is hidden instead
     * of shown.
     */
    protected void showPopup(Rectangle textPosition, String description, List<ExpansionOpportunity> opportunities)
    {
    	Point location = textPosition.getLocation();
        if (textComponent.getVisibleRect().contains(location))
        {
            // from here on textPosition is in screen coordinates
            SwingUtilities.convertPointToScreen(location, textComponent);
            textPosition.setLocation(location);
            
            if (codeCompletionPane == null)
            {
                codeCompletionPane = createCodeCompletionPane();
            }
            if (popup == null)
            {
                // The window's owner is the component's window, and it is kept on top of other
                // windows.
                popup = new JWindow(SwingUtilities.getWindowAncestor(textComponent));
                popup.setAlwaysOnTop(true);
            }
            // The content is set before preparePopup so that the preferred size used during
            // placement reflects the new items.
            popup.setContentPane(codeCompletionPane.getComponent());
            codeCompletionPane.setContent(description, opportunities);

            preparePopup(textPosition);

            popup.validate();
            popup.setVisible(true);
        }
        else
        {
            if (popup != null)
            {
                popup.setVisible(false);
            }
        }
    }

    protected abstract void preparePopup(Rectangle textPosition); 

    /**
     * The height is capped at 90% of the space between the screen top and the text, e.g. text at
     * y=500 with bounds.y=0 allows at most 450. If the popup would cross the right edge it is
     * shifted left by the overshoot: x=1800, width 300 on a screen 1920 wide gives
     * 1800+300-1920=180, so x=1620.
     */
    protected void showPopupAboveText(Rectangle textPosition)
    {
        Rectangle bounds = textComponent.getGraphicsConfiguration().getBounds();
        Dimension preferred = popup.getPreferredSize();
        preferred.setSize(Math.min(preferred.width, bounds.width + bounds.x), Math.min(preferred.height, (int) (0.9F * (textPosition.y - bounds.y))));
        popup.setBounds(textPosition.x - ((textPosition.x + preferred.width > bounds.width + bounds.x) ? textPosition.x + preferred.width - bounds.width - bounds.x : 0), textPosition.y - preferred.height, preferred.width, preferred.height);
        // Reversed order, with the first candidate at the bottom, nearest the text.
        codeCompletionPane.setReversedContent(true);
    }
    protected void showPopupBeneathText(Rectangle textPosition)
    {
        Rectangle bounds = textComponent.getGraphicsConfiguration().getBounds();
        Dimension preferred = popup.getPreferredSize();
        // The height is capped at 90% of the space from the bottom of the text line to the screen
        // bottom, e.g. bounds.y=0, height 1080, text y=500, height 20 gives 0.9*560=504.
        preferred.setSize(Math.min(preferred.width, bounds.width + bounds.x), Math.min(preferred.height, (int) (0.9F * (bounds.height + bounds.y - textPosition.y - textPosition.height))));
        popup.setBounds(textPosition.x - ((textPosition.x + preferred.width > bounds.width + bounds.x) ? textPosition.x + preferred.width - bounds.width - bounds.x : 0), textPosition.y + textPosition.height, preferred.width, preferred.height);
        codeCompletionPane.setReversedContent(false);
    }

    
    
    protected final class ActionOverride extends AbstractAction
    {
        private final Action oldAction;
        private final Function withAction;
        private final boolean activationState;

        ActionOverride(Action oldAction, Function withAction, boolean activationState)
        {
            this.oldAction = oldAction;
            this.withAction = withAction;
            this.activationState = activationState;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Example: Escape bound with activationState true hides the visible popup, and while
            // the popup is hidden it runs whatever Escape did before.
            if (CompletionManager.this.isActivated() == activationState) withAction.invoke();
            else if (oldAction != null) oldAction.actionPerformed(e);
        }
    }
    
}
