// Stand-in for the omea framework's Query: which objects of one pool a select takes.
package torn.omea.framework.queries;

import torn.omea.framework.core.OmeaObject;

public interface Query {
	boolean accepts(OmeaObject object);
}
