// Stand-in for the omea framework's OmeaException: a failed request to the portal server.
package torn.omea.framework.errors;

public class OmeaException extends Exception {
	public OmeaException(String message) {
		super(message);
	}
}
