/*
 * Loads every object of the "functions" pool once, at construction, and answers lookups by
 * qualified name and argument count. The "params" attribute is split on commas, dropping the
 * spaces around them, so "value, begin,end" gives three parameter names and a null or empty
 * attribute gives none.
 */
package solvitix.modules;

import java.util.ArrayList;
import java.util.List;

import solvitix.model.palio.PalioModelExpression;

import palio.services.designer.PalioMetaData;

import pl.com.torn.jpalio.lang.classes.PalioClassRegistryException;
import pl.com.torn.jpalio.lang.modules.PalioModuleFunctionInfo;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;

/**
 * The portal's module functions, read from the server's "functions" pool.
 */
public class ModuleRegistry {
	private final List<PalioModuleFunctionInfo> functions = new ArrayList<PalioModuleFunctionInfo>();

	public ModuleRegistry(OmeaContext context) {
		for(QueryResult result = context.select(Queries.all(PalioMetaData.getInstance().getPool("functions"))); result.hasNext();) {
			OmeaObject function = result.next();
			String params = (String) function.getAttribute("params");
			functions.add(new PalioModuleFunctionInfo((String) function.getAttribute("module"), (String) function.getAttribute("name"),
					params == null || params.isEmpty() ? new String[0] : params.split("\\s*,\\s*")));
		}
	}

	public List<PalioModuleFunctionInfo> getFunctions() {
		return functions;
	}

	/**
	 * The function "module.function" taking params.size() parameters, null when there is none.
	 */
	public PalioModuleFunctionInfo getFunctionInfo(String name, List<PalioModelExpression> params) throws PalioClassRegistryException, OmeaException {
		// Separates an unknown module, which throws, from a known module without that name or
		// arity, which returns null; for example "text.upper" with two arguments finds the module
		// "text." but no matching entry, so the result is null.
		boolean moduleKnown = false;
		for(PalioModuleFunctionInfo info : functions) {
			String module = info.getModule() + ".";
			if(name.startsWith(module)) {
				moduleKnown = true;
				if(name.equals(module + info.getName()) && info.getParameterNames().length == params.size()) return info;
			}
		}
		if(!moduleKnown) throw new PalioClassRegistryException(name);
		return null;
	}
}
