// Stand-in for the jPalio language library's PalioClassRegistryException.
package pl.com.torn.jpalio.lang.classes;

public class PalioClassRegistryException extends Exception {
	public PalioClassRegistryException(String message) {
		super(message);
	}
}
