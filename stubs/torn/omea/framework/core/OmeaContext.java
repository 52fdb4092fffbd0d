// Stand-in for the omea framework's context: the portal server, its objects held in memory and read from a
// data file whose lines are "pool<TAB>key<TAB>name=value..." (a value "@pool:key" is a reference).
package torn.omea.framework.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Query;

public class OmeaContext {
	private final Map<OmeaObjectId, OmeaObject> objects = new LinkedHashMap<OmeaObjectId, OmeaObject>();

	public OmeaContext(File dataFile) throws IOException {
		PalioMetaData metaData = PalioMetaData.getInstance();
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\t");
			OmeaObject object = new OmeaObject(metaData.getPool(fields[0]).getObjectId(Long.valueOf(fields[1])));
			for (int i = 2; i < fields.length; i++) {
				String name = fields[i].substring(0, fields[i].indexOf('='));
				String value = fields[i].substring(name.length() + 1);
				if (value.startsWith("@")) {
					int colon = value.lastIndexOf(':');
					object.references.put(name, metaData.getPool(value.substring(1, colon)).getObjectId(Long.valueOf(value.substring(colon + 1))));
				} else {
					object.attributes.put(name, value.replace("\\n", "\n").replace("\\t", "\t"));
				}
			}
			objects.put(object.getId(), object);
		}
	}

	public OmeaObject get(OmeaObjectId id) throws OmeaException {
		OmeaObject object = objects.get(id);
		if (object == null) {
			throw new OmeaException("No object " + id);
		}
		return object;
	}

	/**
	 * The flag asks for a cached copy where one serves; every object is in memory here.
	 */
	public OmeaObject get(OmeaObjectId id, boolean cached) throws OmeaException {
		return get(id);
	}

	public QueryResult select(Query query) {
		List<OmeaObject> result = new ArrayList<OmeaObject>();
		for (OmeaObject object : objects.values()) {
			if (query.accepts(object)) {
				result.add(object);
			}
		}
		return new QueryResult(result.iterator());
	}

	public void setAttribute(OmeaObjectId id, String name, Object value) throws OmeaException {
		get(id).attributes.put(name, value);
	}
}
