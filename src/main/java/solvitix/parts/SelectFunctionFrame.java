/*
 * Lists the session's registered module functions in registry order and can highlight one of them.
 * The LinkedHashMap keeps that order and lets setSelectedFunction turn a registry entry back into
 * the wrapper instance that is actually in the list.
 */
package solvitix.parts;

import java.util.LinkedHashMap;
import java.util.Map;

import solvitix.modules.functions.FunctionInfo;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.SelectionFrame;

import pl.com.torn.jpalio.lang.modules.PalioModuleFunctionInfo;

public class SelectFunctionFrame extends SelectionFrame {
	private final Map<PalioModuleFunctionInfo, FunctionInfo> functions = new LinkedHashMap<PalioModuleFunctionInfo, FunctionInfo>();

	public SelectFunctionFrame(Session session, boolean readOnly) {
		super(Language.getText("objects.insert-part.function-title"), readOnly);
		for(PalioModuleFunctionInfo info : session.getModuleRegistry().getFunctions())
			functions.put(info, new FunctionInfo(info));
		list.setListData(functions.values().toArray());
	}

	public void setSelectedFunction(PalioModuleFunctionInfo function) {
		list.setSelectedValue(functions.get(function), true);
	}
}
