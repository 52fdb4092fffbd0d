package solvitix.project;

import solvitix.modules.ModuleRegistry;
import solvitix.types.palio.PalioEnvironment;

/**
 * A designer's connection to one portal: its server and its module functions.
 */
public class Session {
	/**
	 * Both are set once at construction and never replaced.
	 */
	private final PalioEnvironment palio;
	private final ModuleRegistry moduleRegistry;

	public Session(PalioEnvironment palio, ModuleRegistry moduleRegistry) {
		this.palio = palio;
		this.moduleRegistry = moduleRegistry;
	}

	public PalioEnvironment palio() {
		return palio;
	}

	public ModuleRegistry getModuleRegistry() {
		return moduleRegistry;
	}
}
