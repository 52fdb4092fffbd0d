/*
 * Lets the user pick a media record in a frame and turns it into page markup chosen by the name of
 * its mime type. An item is either an ImageInfo carrying a row id and optional width and height,
 * or a media pool id.
 */
package solvitix.parts;

import java.awt.Window;

import javax.swing.Action;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.SelectionFrame;
import palio.services.designer.PalioMetaData;

import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.util.ResourceManager;

public class MediaParts extends PartInsertionModule {	
	public MediaParts(Session context, TextInsertable targetEditor, boolean readOnly) {				
		super("objects.insert-part.media-title", context, targetEditor, readOnly);
		putValue(Action.NAME, Language.getText("objects.insert-part.media-title"));
		putValue(Action.SHORT_DESCRIPTION, Language.getText("objects.insert-part.media-description"));
		putValue(Action.SMALL_ICON, ResourceManager.getIcon("cool/picture.gif"));
		putValue("MenuItemIcon", ResourceManager.getIcon("cool/picture.gif"));
	}

	// Impl.

	protected synchronized String toString(Object item) {
		// Any OmeaException while reading the records makes the result null.
		try {								
			StringBuilder builder = new StringBuilder(20);
			// An ImageInfo row id is mapped to a media pool id; any other item must already be a
			// SimplePool.Id, or the cast fails.
			SimplePool.Id id = (item instanceof ImageInfo ?
									PalioMetaData.media().getObjectId(((ImageInfo) item).rowId) :
									(SimplePool.Id) item
								);			
			OmeaObject media = context.palio().context().get(id);			
			// The mime record is reached through the media's mimeType reference, and its name
			// attribute is the mime string tested below.
			OmeaObject mime = context.palio().context().get(media.getReference("mimeType"));
			
			String mimeType = (String) mime.getAttribute("name");
			// This test must come before the generic image/ branch, since "image/x-icon" also
			// starts with "image/".
			if(mimeType.equals("image/x-icon")) {
				builder.append("<link rel=\"shortcut icon\" href=\"$media.url(\"");
				builder.append(media.getAttribute("code"));
				builder.append("\")\" type=\"image/x-icon\" />");
			} else if(mimeType.startsWith("image/")) {
				builder.append("<img src=\"$media.url(\"");
				builder.append(media.getAttribute("code"));
				builder.append("\")\"");						
				if(item instanceof ImageInfo) {
				
					ImageInfo info = (ImageInfo) item;
					// Only positive sizes are written, so width 120 with height 0 gives just
					// width="120".
					if(info.width > 0) builder.append(" width=\"").append(info.width).append("\"");
					if(info.height > 0) builder.append(" height=\"").append(info.height).append("\"");
				}
				builder.append(" border=\"0\"/>");
			} else if(mimeType.equals("text/css")) {
				// Stylesheets and scripts use $media.simpleUrl, while every other branch uses
				// $media.url.
				builder.append("<link href=\"$media.simpleUrl(\"");
				builder.append(media.getAttribute("code"));
				builder.append("\")\" rel=\"stylesheet\">");
			} else if(mimeType.equals("text/javascript") || mimeType.equals("application/javascript")) {
				builder.append("<script src=\"$media.simpleUrl(\"");
				builder.append(media.getAttribute("code"));
				builder.append("\")\" type=\"text/javascript\"></script>");
			} else if(mimeType.equals("application/x-shockwave-flash")) {
				// Flash gets a fixed 300 by 200 box, and the media code is written twice, once for
				// object and once for embed.
				builder.append("<object codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab\"\n width=\"300\" height=\"200\">\n <param name=\"movie\" value=\"$media.url(\"");
				
				builder.append(media.getAttribute("code"));
				builder.append("\")\">\n <param name=\"quality\" value=\"high\">\n <param name=\"wmode\" value=\"opaque\">\n <embed src=\"$media.url(\"");
				builder.append(media.getAttribute("code"));
				builder.append("\")\" quality=\"high\" wmode=\"opaque\" \n   width=\"300\" height=\"200\" type=\"application/x-shockwave-flash\" \n   pluginspace=\"http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\"></embed>\n</object>");
			} else {
				// Any other mime type falls back to a plain link whose text is the media name.
				builder.append("<a href=\"$media.url(\"");				
				builder.append(media.getAttribute("code"));
				builder.append("\")\">");
				builder.append(media.getAttribute("name"));
				builder.append("</a>");
			}

			return builder.toString();
		}
		catch(OmeaException e) { return null; }		// Ignored
	}

	protected void prepareWindow(Window window) {
		((SelectionFrame) window).setSelectionDelegate(this);
	}

	protected Window createWindow() {
		// The selection delegate is set in prepareWindow rather than here.
		SelectMediaFrame frame = new SelectMediaFrame(context, readOnly);
		GUIUtils.toScreenCorner(frame, 2);
		return frame;
	}

	// Other

	public void browseMedia(OmeaObjectId object) {
		// The cast below relies on window holding the SelectMediaFrame built by createWindow.
		showWindow();
		((SelectMediaFrame) window).selectMedia(object);	
	}
}
