/*
 * Collects object ids and writes them into a zip when exportAll is called. exportAll first adds
 * the tag referenced by each collected object of the objects pool. It then writes one text entry
 * per id in insertion order and, last, the execute entry if one was set. Every attribute and
 * reference is read through the given context at export time.
 */
package solvitix.portal;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;

/**
 * Gathers portal objects and writes them to a portal file: a zip with one entry "pool/key.txt" per
 * object, lines "attribute=value" and "reference->pool:key", and an entry "execute.txt" naming the
 * object to execute; an object's tag, which holds its code, goes with it. With codes, a reference
 * names its target's code where the target has one.
 */
public class CreatePortalFileProcess {
	private final boolean codes;
	/**
	 * Insertion-ordered set: an id added twice is written once, at its first position.
	 */
	private final LinkedHashSet<OmeaObjectId> objects = new LinkedHashSet<OmeaObjectId>();
	private OmeaObjectId objectToExecute;

	public CreatePortalFileProcess(Component parent, boolean codes) {
		this.codes = codes;
	}

	public void addObject(OmeaObjectId id) {
		objects.add(id);
	}

	public void addObjects(QueryResult result) {
		while (result.hasNext()) addObject(result.next().getId());
	}

	public void addObjects(Collection<? extends OmeaObjectId> ids) {
		objects.addAll(ids);
	}

	public void addObjectToExecute(OmeaObjectId id) {
		objectToExecute = id;
	}

	/**
	 * Compares pools by identity, so only ids whose pool is that very SimplePool instance are
	 * returned, in insertion order.
	 */
	public List<OmeaObjectId> getCreatedOrUpdatedObjects(SimplePool pool) {
		List<OmeaObjectId> result = new ArrayList<OmeaObjectId>();
		for (OmeaObjectId id : objects) {
			if (((SimplePool.Id) id).getPool() == pool) result.add(id);
		}
		return result;
	}

	public void exportAll(OmeaContext context, File file) throws OmeaException {
		// Iterates over a separate list, so adding tags does not change the set being walked; tags
		// land after every id given earlier and are not themselves scanned for further tags.
		for (OmeaObjectId id : getCreatedOrUpdatedObjects(PalioMetaData.objects())) addObject(context.get(id).getReference("tag"));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (OmeaObjectId id : objects) {
				OmeaObject object = context.get(id);
				StringBuilder text = new StringBuilder();
				for (Map.Entry<String, Object> attribute : object.getAttributes().entrySet()) {
					text.append(attribute.getKey()).append('=').append(attribute.getValue()).append('\n');
				}
				for (Map.Entry<String, OmeaObjectId> reference : object.getReferences().entrySet()) {
					text.append(reference.getKey()).append("->").append(name(context, reference.getValue())).append('\n');
				}
				SimplePool.Id poolId = (SimplePool.Id) id;
				write(zip, poolId.getPool().getName() + '/' + poolId.getKey() + ".txt", text.toString());
			}
			if (objectToExecute != null) write(zip, "execute.txt", name(context, objectToExecute) + '\n');
		} catch (IOException e) {
			// IO failures, an unwritable file among them, are rethrown as OmeaException carrying
			// only the message.
			throw new OmeaException(e.getMessage());
		}
	}

	private String name(OmeaContext context, OmeaObjectId id) throws OmeaException {
		// With codes on, a target whose code is C in pool P is written as "P:C"; with codes off,
		// or when the code is null, the id's own toString is used.
		Object code = codes ? context.get(id).getAttribute("code") : null;
		return code != null ? ((SimplePool.Id) id).getPool().getName() + ':' + code : id.toString();
	}

	private static void write(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}
}
