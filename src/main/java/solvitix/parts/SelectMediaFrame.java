package solvitix.parts;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.SelectionFrame;
import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;

/**
 * The portal's media by name; an image is handed on as ImageInfo, any other medium as its id.
 */
public class SelectMediaFrame extends SelectionFrame {
	private final Map<OmeaObjectId, Object> items = new LinkedHashMap<OmeaObjectId, Object>();
	/**
	 * Keyed by the list item itself, so the renderer can show a name for an ImageInfo and for an
	 * id alike; ImageInfo defines no equals, so a lookup works only with the same instance that
	 * was stored.
	 */
	private final Map<Object, Object> names = new HashMap<Object, Object>();

	public SelectMediaFrame(Session session, boolean readOnly) {
		super(Language.getText("objects.insert-part.media-title"), readOnly);
		OmeaContext context = session.palio().context();
		for(QueryResult result = context.select(Queries.all(PalioMetaData.media())); result.hasNext();) {
			OmeaObject media = result.next();
			Object item = media.getId();
			try {
				String mimeType = (String) context.get(media.getReference("mimeType")).getAttribute("name");
				if(mimeType.startsWith("image/") && !mimeType.equals("image/x-icon"))
					item = new ImageInfo((Long) ((SimplePool.Id) item).getKey(), size(media, "width"), size(media, "height"));
			}
			catch(OmeaException e) {  }		// No mime type: handed on as its id
			items.put(media.getId(), item);
			names.put(item, media.getAttribute("name"));
		}
		list.setListData(items.values().toArray());
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
				return super.getListCellRendererComponent(list, names.get(value), index, selected, focused);
			}
		});
	}

	/**
	 * A missing attribute or non-numeric text makes parseInt throw, and the size becomes 0, the
	 * unknown size of ImageInfo.
	 */
	private static int size(OmeaObject media, String name) {
		try {
			return Integer.parseInt((String) media.getAttribute(name));
		}
		catch(NumberFormatException e) { return 0; }
	}

	public void selectMedia(OmeaObjectId id) {
		list.setSelectedValue(items.get(id), true);
	}
}
