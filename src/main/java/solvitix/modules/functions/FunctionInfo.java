/*
 * Wraps a module function for display: toString renders "module.name(p1, p2)" and textToInsert
 * puts "$" in front, e.g. "$text.upper(value)".
 */
package solvitix.modules.functions;

import pl.com.torn.jpalio.lang.modules.PalioModuleFunctionInfo;

/**
 * A module function as listed in the function window.
 */
public class FunctionInfo {
	private final PalioModuleFunctionInfo info;

	public FunctionInfo(PalioModuleFunctionInfo info) {
		this.info = info;
	}

	public String textToInsert() {
		return "$" + this;
	}

	public String toString() {
		return info.getModule() + "." + info.getName() + "(" + String.join(", ", info.getParameterNames()) + ")";
	}
}
