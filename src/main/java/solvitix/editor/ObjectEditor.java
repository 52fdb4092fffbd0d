/*
 * Edits the text of one portal object at a time in a document that DocumentSharingContext shares
 * per object id. open reads the object's tag content and type key and swaps in the shared
 * document. A document listener then reports the user's edits to the EditContext. save writes the
 * text back to the tag. revert and reload notify the EditContext and then reopen the object. The
 * status line's combos store highlighting settings per object and refresh the tokenizer, and F3
 * parses the call around the caret to browse its function or medium.
 */
package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;

import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.completion.CodeCompletionManager;
import solvitix.editor.features.completion.ParameterCompletionManager;
import solvitix.model.palio.PalioModelExpression;
import solvitix.parts.FunctionParts;
import solvitix.parts.MediaParts;
import solvitix.parts.TextInsertable;
import solvitix.project.Session;

import palio.services.designer.PalioMetaData;

import torn.dynamic.MethodInvocation;
import torn.editor.common.TextComponentDocumentHandler;
import torn.editor.context.EditContext;
import torn.editor.features.TextInsertionModeSwitch;
import torn.editor.syntax.SyntaxEditorKit;
import torn.gui.GenericAction;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;

/**
 * Edytor kodu obiektu: wspoldzielony dokument otwartego obiektu z linia statusu,
 * uzupelnianiem, cofaniem zmian i wstawianiem czesci.
 */
public class ObjectEditor extends JPanel implements TextInsertable {
	/**
	 * Matches "$module.function(": group 1 is "module.function", and end() falls just after the
	 * opening parenthesis, where argument scanning starts.
	 */
	private static final Pattern CALL = Pattern.compile("\\$(\\w+\\.\\w+)\\(");

	private final Session session;
	private final DocumentSharingContext sharingContext;
	private final EditContext editContext;
	private final JEditorPane editor = new JEditorPane();
	private final EditorStatusLine statusLine;
	private final FunctionParts functionParts;
	private final MediaParts mediaParts;
	/**
	 * null until the first open; getItem then yields null, the same key as the placeholder
	 * document made in the constructor.
	 */
	private OmeaObject object;
	// Set while the server's text is loaded, so that only the user's own edits mark the object modified.
	private boolean loading;

	public ObjectEditor(Session session, DocumentSharingContext sharingContext, EditContext editContext) {
		super(new BorderLayout());
		this.session = session;
		this.sharingContext = sharingContext;
		this.editContext = editContext;

		editor.setEditorKit(new SyntaxEditorKit());
		editor.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// Until an object is opened the editor shows a placeholder document for the null id and
		// stays read-only.
		editor.setDocument(sharingContext.getSharedDocument(null, null, null));
		editor.setEditable(false);
		TextInsertionModeSwitch textInsertionModeSwitch = new TextInsertionModeSwitch(editor);
		UndoRedoFeature.install(editor);
		// Both managers bind their keys on the editor when constructed, so no reference is kept.
		new CodeCompletionManager(editor);
		new ParameterCompletionManager(editor, session.getModuleRegistry());
		new TextComponentDocumentHandler() {
			public void insertUpdate(DocumentEvent e) {
				modified();
			}

			public void removeUpdate(DocumentEvent e) {
				modified();
			}

			// Attribute-only changes, such as restyling, do not mark the object modified.
			public void changedUpdate(DocumentEvent e) {
			}

			public void documentChanged() {
			}
		}.install(editor);

		functionParts = new FunctionParts(session, this, false);
		mediaParts = new MediaParts(session, this, false);
		statusLine = new EditorStatusLine(editor, textInsertionModeSwitch, new Object[] {functionParts, mediaParts});
		// F3 maps to the action key "browse-call", which the action map ties to browseCall by
		// name.
		editor.getInputMap().put(KeyStroke.getKeyStroke("F3"), "browse-call");
		editor.getActionMap().put("browse-call", new GenericAction("browse-call", new MethodInvocation(this, "browseCall")));
		statusLine.getHighlightingLevelCombo().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// JComboBox fires an action event on setSelectedItem, so the open method also runs
				// this, writing the object's stored level back and refreshing the tokenizer.
				sharingContext.setHighlightingLevel(getItem(), (DocumentSharingContext.Level) statusLine.getHighlightingLevelCombo().getSelectedItem());
				updateTokenizer();
			}
		});
		statusLine.getHighlightingTypeCombo().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sharingContext.setHighlightingType(getItem(), (DocumentSharingContext.WebLanguage) statusLine.getHighlightingTypeCombo().getSelectedItem());
				updateTokenizer();
			}
		});

		add(new JScrollPane(editor), BorderLayout.CENTER);
		add(statusLine, BorderLayout.SOUTH);
	}

	private OmeaObjectId getItem() {
		return object != null ? object.getId() : null;
	}

	private void updateTokenizer() {
		sharingContext.updateTokenizer(getItem());
		// A tokenizer change alters no text and so raises no document event; the repaint makes the
		// new styles visible.
		editor.repaint();
	}

	private void modified() {
		// Both guards matter: loading hides server-driven changes, and a null object means only
		// the placeholder is shown.
		if (!loading && object != null) {
			editContext.itemModified(object.getId());
		}
	}

	public void open(OmeaObject object) throws OmeaException {
		// The text and the type key are read before this.object changes, so if a read throws, the
		// editor keeps the previous object.
		String text = (String) session.palio().context().get(object.getReference("tag")).getAttribute("content");
		Long type = (Long) ((SimplePool.Id) object.getReference("object-type")).getKey();
		this.object = object;
		loading = true;
		editor.setDocument(sharingContext.getSharedDocument(object.getId(), type, text));
		loading = false;
		editor.setEditable(true);
		statusLine.getHighlightingLevelCombo().setSelectedItem(sharingContext.getHighlightingLevel(object.getId()));
		statusLine.getHighlightingTypeCombo().setSelectedItem(sharingContext.getWebLanguage(object.getId()));
	}

	/**
	 * Called by the function and media parts, which received this editor as their TextInsertable.
	 */
	public void insertText(String text) {
		editor.replaceSelection(text);
	}

	/**
	 * F3: the call $module.function(args) at the caret shown in the media window when it names a medium by its
	 * code, else in the function window.
	 */
	public void browseCall() {
		String text = editor.getText();
		int caret = editor.getCaretPosition();
		String name = null;
		List<PalioModelExpression> params = null;
		// Only calls starting at or before the caret are scanned; find stops at the first one
		// beyond it. Quotes toggle the string state with no escape handling. A ')' at depth 0
		// drives depth to -1 and ends the scan one past it. Example: in $m.f("a", $n.g(1)) with
		// the caret on 1, m.f gets args ["\"a\"", "$n.g(1)"] and then n.g gets ["1"]; both end
		// after the caret, so n.g wins.
		for (Matcher call = CALL.matcher(text); call.find() && call.start() <= caret;) {
			List<PalioModelExpression> args = new ArrayList<PalioModelExpression>();
			boolean string = false;
			int depth = 0, start = call.end(), i = start;
			for (; i < text.length() && depth >= 0; i++) {
				char c = text.charAt(i);
				if (c == '"') {
					string = !string;
				} else if (!string && c == '(') {
					depth++;
				} else if (!string && (c == ')' && depth-- == 0 || c == ',' && depth == 0)) {
					String arg = text.substring(start, i).trim();
					// An empty argument counts only when a comma delimits it or other arguments
					// precede it, so "$a.b()" has no arguments while "$a.b(x,)" has ["x", ""].
					if (c == ',' || !args.isEmpty() || !arg.isEmpty()) {
						args.add(new PalioModelExpression(arg));
					}
					start = i + 1;
				}
			}
			// Of the calls around the caret the last one is the innermost.
			if (depth < 0 && i >= caret) {
				name = call.group(1);
				params = args;
			}
		}
		if (name == null) {
			return;
		}
		// A medium is chosen only when the first argument is its code in double quotes, as in
		// $media.show("logo") for code logo; any other form falls back to the function window.
		if (name.startsWith("media.") && !params.isEmpty()) {
			for (QueryResult media = session.palio().context().select(Queries.all(PalioMetaData.media())); media.hasNext();) {
				OmeaObject medium = media.next();
				if (params.get(0).getText().equals("\"" + medium.getAttribute("code") + "\"")) {
					mediaParts.browseMedia(medium.getId());
					return;
				}
			}
		}
		functionParts.browseFunction(name, params);
	}

	public void save() throws OmeaException {
		if (object != null) {
			// The whole editor text replaces the tag's content; only then is the item reported
			// saved.
			session.palio().context().setAttribute(object.getReference("tag"), "content", editor.getText());
			editContext.changesSaved(object.getId());
		}
	}

	public void revert() throws OmeaException {
		if (object != null) {
			// The revoke notice runs under loading so that any document changes it causes are not
			// counted as edits; open then rereads the server's text.
			loading = true;
			editContext.changesRevoked(object.getId());
			loading = false;
			open(object);
		}
	}

	public void reload() throws OmeaException {
		if (object != null) {
			// Same order as revert, but the EditContext is told the item was reloaded.
			loading = true;
			editContext.itemReloaded(object.getId());
			loading = false;
			open(object);
		}
	}
}
