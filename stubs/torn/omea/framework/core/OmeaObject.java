// Stand-in for the omea framework's OmeaObject: one object of the portal server with its attributes and references.
package torn.omea.framework.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class OmeaObject {
	private final OmeaObjectId id;
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	final Map<String, OmeaObjectId> references = new LinkedHashMap<String, OmeaObjectId>();

	OmeaObject(OmeaObjectId id) {
		this.id = id;
	}

	public OmeaObjectId getId() {
		return id;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public OmeaObjectId getReference(String name) {
		return references.get(name);
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public Map<String, OmeaObjectId> getReferences() {
		return references;
	}

	public String toString() {
		return attributes.containsKey("name") ? (String) attributes.get("name") : String.valueOf(attributes.get("code"));
	}
}
