/*
 * Exports a type tree and chosen related records into a zip portal file through
 * CreatePortalFileProcess. If no root is set, the export starts from every top-level type. setRoot
 * must be called before the form is set up, because setupFrame enables the ancestor and descendant
 * options only when a root exists. performAction first collects types by walking down the "parent"
 * reference one level at a time. It then adds objects, privileges, pages, media and their mime
 * types for those types, adds the root's ancestors and an optional object to execute, and finally
 * writes everything to the chosen file.
 */
package solvitix.navigator.actions;

import java.awt.Component;
import java.io.File;
import java.util.LinkedList;

import solvitix.gui.actions.FormBasedAction;
import solvitix.portal.CreatePortalFileProcess;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;
import solvitix.util.Shared;

import palio.application.gui.FormUtils;
import palio.services.designer.PalioMetaData;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.util.Property;

public class ExportTypeToPortalFileAction extends FormBasedAction {
	private final PalioEnvironment env;
	/**
	 * Null means the export starts from all types that have no parent.
	 */
	private OmeaObjectId root;

	public ExportTypeToPortalFileAction(PalioEnvironment env, Component parent) {					
		super(Language.getText("navigator.export-type.title"), Language.getText("navigator.export-type.title"), parent, false, new Property("ShortDescription", Language.getText("navigator.export-type.description")));		
		this.env = env;
	}

	public void setRoot(OmeaObjectId root) {
		this.root = root;
	}

	protected void createForm(StandardForm form) {
		FormUtils.addSaveFileField(form, "file", Language.getText("navigator.export-type.file-description"), Language.getText("navigator.export-type.file-title"), "*.zip");
		form.addBevelSeparator();
		form.addYesNoField("codes", Language.getText("navigator.export-type.codes"));
		form.addYesNoField("ancestors", Language.getText("navigator.export-type.ancestors"));
		form.addYesNoField("descendants", Language.getText("navigator.export-type.descendants"));
		form.addBevelSeparator();
		form.addYesNoField("include-objects", Language.getText("navigator.export-type.include-objects"));
		form.addYesNoField("include-pages", Language.getText("navigator.export-type.include-pages"));
		form.addYesNoField("include-privs", Language.getText("navigator.export-type.include-privs"));
		form.addYesNoField("include-media", Language.getText("navigator.export-type.include-media"));
		form.addBevelSeparator();		
		Shared.addChoiceField(env, form, "object-to-execute", Language.getText("navigator.export-type.object-to-execute"), "objects", false);
		form.setFieldToolTipText("object-to-execute", Language.getText("navigator.export-type.object-to-execute-description"));
	}

	protected boolean setupFrame(StandardForm form) throws OmeaException {
		form.setField("file", null);
		form.setField("codes", true);
		// Ancestors are found by walking up from the root, so the option makes no sense without
		// one; descendants are always walked when there is no root, whatever the checkbox says.
		form.setField("ancestors", false); form.setFieldEnabled("ancestors", root != null);
		form.setField("descendants", true); form.setFieldEnabled("descendants", root != null);
		form.setField("include-objects", true);
		form.setField("include-pages", false);
		form.setField("include-privs", true);
		form.setField("include-media", false);
		form.setField("object-to-execute", null);
		return true;
	}

	protected void performAction(StandardForm form) throws OmeaException {
		// setupFrame clears this field to null, so the form is expected to require a file before
		// performAction runs.
		File target = new File((String) form.getField("file"));		
		boolean codes = (Boolean) form.getField("codes");
		boolean ancestors = (Boolean) form.getField("ancestors");
		boolean descendants = (Boolean) form.getField("descendants");
		boolean objects = (Boolean) form.getField("include-objects");
		boolean pages = (Boolean) form.getField("include-pages");
		boolean privs = (Boolean) form.getField("include-privs");
		boolean media = (Boolean) form.getField("include-media");
		OmeaObjectId objectToExecute = (OmeaObjectId) form.getField("object-to-execute");

		// The codes flag only reaches the process constructor; every other option decides which
		// ids are added here.
		CreatePortalFileProcess process = new CreatePortalFileProcess(getParent(), codes);
		if(root != null) process.addObject(root);

		// With no root, the descendant walk is forced, because the top-level types alone would
		// leave out their subtypes.
		if(root == null || descendants) {
			LinkedList<OmeaObjectId> typesToCheck = new LinkedList();

			if(root == null) {
				// accessNull picks the types whose parent reference is null, which are the
				// top-level types; each one is added and seeds the walk.
				for(QueryResult result = env.context().select(Queries.accessNull(PalioMetaData.types(), "parent")); result.hasNext();) {
					OmeaObjectId x = result.next().getId();
					typesToCheck.add(x);
					process.addObject(x);
				}
			} else {
				typesToCheck.add(root);
			}
			
			// Each pass queries the children of every type in the current level and makes them the
			// next level. For example, with root A having children B and C, and B having child D,
			// pass one yields B and C, pass two yields D, and pass three finds nothing and breaks.
			while(!typesToCheck.isEmpty()) {
				QueryResult result;
				OmeaObjectId x;
				
				result = env.context().select(Queries.refAccessOneOf(PalioMetaData.types(), "parent", typesToCheck));
				if(!result.hasNext()) break;

				x = result.next().getId();
				// The list is cleared only after the query has used it, so it then holds just the
				// new level; process.addObject receives every type found.
				typesToCheck.clear(); typesToCheck.add(x); process.addObject(x);
				while(result.hasNext()) {
					x = result.next().getId();
					typesToCheck.add(x); process.addObject(x);
				}					
			}
		}

		// These queries use the types added to the process so far, so they must run after the type
		// walk; the ancestor types are added later, near the end.
		if(objects) process.addObjects(env.context().select(Queries.refAccessOneOf(PalioMetaData.objects(), "type", process.getCreatedOrUpdatedObjects(PalioMetaData.types()))));
		if(privs) process.addObjects(env.context().select(Queries.refAccessOneOf(PalioMetaData.privs(), "type", process.getCreatedOrUpdatedObjects(PalioMetaData.types()))));

		if(pages) {
			LinkedList<OmeaObjectId> selectedPages = new LinkedList();
			for(QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.pages(), "type", process.getCreatedOrUpdatedObjects(PalioMetaData.types()))); result.hasNext(); ) 
				selectedPages.add(result.next().getId());
			process.addObjects(selectedPages);
			for(OmeaObjectId pageId : selectedPages) {
				OmeaObject page = env.context().get(pageId);
				// Each page's mime type record is added so the export carries what the page
				// references.
				if(page.getReference("mimeType") != null) process.addObject(page.getReference("mimeType"));
			}
			// Page privilege links are read only when both pages and privileges are wanted, and
			// the query is skipped for an empty page list.
			if(!selectedPages.isEmpty() && privs) {
				for(QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.getInstance().getPool("pages privs"), "page", selectedPages)); result.hasNext(); ) {
					OmeaObject pagePriv = result.next();
					process.addObject(pagePriv.getId());
					// Both the link record and the privilege it points to are exported.
					process.addObject(pagePriv.getReference("priv"));
				}
			}
		}

		if(media) {
			LinkedList<OmeaObjectId> selectedMedia = new LinkedList();
			for(QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.media(), "type", process.getCreatedOrUpdatedObjects(PalioMetaData.types()))); result.hasNext(); ) 
				selectedMedia.add(result.next().getId());
			process.addObjects(selectedMedia);
			for(OmeaObjectId mediaId : selectedMedia) {
				OmeaObject _media = env.context().get(mediaId);
				if(_media.getReference("mimeType") != null) process.addObject(_media.getReference("mimeType"));
			}
		}

		// The root itself was added at the start, so only its parents up the chain are added here,
		// stopping at a null parent.
		if(ancestors && root != null) {
			OmeaObjectId x = root;
			while(true) {			
				x = env.context().get(x).getReference("parent");
				if(x == null) break;
				process.addObject(x);
			}
		}

		if(objectToExecute != null) process.addObjectToExecute(objectToExecute);
		// The optional object to execute is registered before this single export call writes the
		// file.
		process.exportAll(env.context(), target);
	}
}
