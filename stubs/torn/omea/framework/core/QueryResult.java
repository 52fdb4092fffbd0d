// Stand-in for the omea framework's QueryResult: the objects a query selected, read one by one.
package torn.omea.framework.core;

import java.util.Iterator;

public class QueryResult {
	private final Iterator<OmeaObject> objects;

	QueryResult(Iterator<OmeaObject> objects) {
		this.objects = objects;
	}

	public boolean hasNext() {
		return objects.hasNext();
	}

	public OmeaObject next() {
		return objects.next();
	}
}
