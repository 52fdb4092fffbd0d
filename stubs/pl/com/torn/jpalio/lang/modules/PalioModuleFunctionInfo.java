// Stand-in for the jPalio language library's PalioModuleFunctionInfo.
package pl.com.torn.jpalio.lang.modules;

public class PalioModuleFunctionInfo {
	private final String module;
	private final String name;
	private final String[] parameterNames;

	public PalioModuleFunctionInfo(String module, String name, String[] parameterNames) {
		this.module = module;
		this.name = name;
		this.parameterNames = parameterNames;
	}

	public String getModule() {
		return module;
	}

	public String getName() {
		return name;
	}

	public String[] getParameterNames() {
		return parameterNames;
	}
}
