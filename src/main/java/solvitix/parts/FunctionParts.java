/*
 * Lets the user pick a function in a selection frame and inserts the chosen FunctionInfo's text
 * into the target editor; browseFunction also opens that frame on a function resolved by name and
 * parameter expressions through the session's module registry.
 */
package solvitix.parts;

import java.awt.Window;
import java.util.List;

import javax.swing.Action;

import solvitix.model.palio.PalioModelExpression;
import solvitix.modules.functions.FunctionInfo;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.SelectionFrame;
import palio.application.util.Messages;

import pl.com.torn.jpalio.lang.classes.PalioClassRegistryException;
import pl.com.torn.jpalio.lang.modules.PalioModuleFunctionInfo;

import torn.gui.GUIUtils;
import torn.omea.framework.errors.OmeaException;
import torn.util.ResourceManager;

/**
 * Wstawianie definicji funkcji w dostępne miejsca.
 */
public class FunctionParts extends PartInsertionModule {
	public FunctionParts(Session context, TextInsertable targetEditor, boolean readOnly) {		
		super("objects.insert-part.function-title", context, targetEditor, readOnly);
		putValue(Action.NAME, Language.getText("objects.insert-part.function-title"));
		putValue(Action.SHORT_DESCRIPTION, Language.getText("objects.insert-part.function-description"));
		putValue(Action.SMALL_ICON, ResourceManager.getIcon("small/function.png"));
		putValue("MenuItemIcon", ResourceManager.getIcon("small/function.png"));
	}

	// Impl.

	protected String toString(Object item) {
		// Items from the frame are expected to be FunctionInfo; any other type fails this cast.
		return ((FunctionInfo) item).textToInsert();
	}

	protected Window createWindow() {
		// The selection delegate is set at creation and set again in prepareWindow each time the
		// window is reused.
		SelectFunctionFrame frame = new SelectFunctionFrame(context, readOnly);
		frame.setSelectionDelegate(this);
		GUIUtils.toScreenCorner(frame, 2);
		return frame;
	}	

	protected void prepareWindow(Window window) {
		((SelectionFrame) window).setSelectionDelegate(this);
	}

	// Other

	public void browseFunction(String name, List<PalioModelExpression> params) {
		PalioModuleFunctionInfo function = null;
		try {
			// Any exception leaves function null, which ends in the not-found message; an
			// OmeaException is dropped without a trace.
			function = context.getModuleRegistry().getFunctionInfo(name, params);
		}
		catch(PalioClassRegistryException e) { e.printStackTrace(); }
		catch(OmeaException e) {  }
		catch(Exception e) { e.printStackTrace(); }
		
		if(function == null) {
			Messages.showInfoMessage(null, Language.getText("functions.not-found") + " : " + name);
		} else {
			// The cast below relies on window holding the SelectFunctionFrame built by
			// createWindow.
			showWindow();
			((SelectFunctionFrame) window).setSelectedFunction(function);
		}
	}
}
