package solvitix.types.palio;

import torn.omea.framework.core.OmeaContext;

/**
 * The portal server the designer works on.
 */
public class PalioEnvironment {
	/**
	 * Set once at construction.
	 */
	private final OmeaContext context;

	public PalioEnvironment(OmeaContext context) {
		this.context = context;
	}

	public OmeaContext context() {
		return context;
	}
}
