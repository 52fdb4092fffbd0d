package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;

import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.completion.CodeCompletionManager;
import solvitix.editor.features.completion.ParameterCompletionManager;
import solvitix.parts.FunctionParts;
import solvitix.parts.MediaParts;
import solvitix.parts.TextInsertable;
import solvitix.project.Session;

import torn.editor.common.TextComponentDocumentHandler;
import torn.editor.context.EditContext;
import torn.editor.features.TextInsertionModeSwitch;
import torn.editor.syntax.SyntaxEditorKit;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;

/**
 * Edytor kodu obiektu: wspoldzielony dokument otwartego obiektu z linia statusu,
 * uzupelnianiem, cofaniem zmian i wstawianiem czesci.
 */
public class ObjectEditor extends JPanel implements TextInsertable {

	private final Session session;
	private final DocumentSharingContext sharingContext;
	private final EditContext editContext;
	private final JEditorPane editor = new JEditorPane();
	private final EditorStatusLine statusLine;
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
		editor.setDocument(sharingContext.getSharedDocument(null, null, null));
		editor.setEditable(false);
		TextInsertionModeSwitch textInsertionModeSwitch = new TextInsertionModeSwitch(editor);
		UndoRedoFeature.install(editor);
		new CodeCompletionManager(editor);
		new ParameterCompletionManager(editor, session.getModuleRegistry());
		new TextComponentDocumentHandler() {
			public void insertUpdate(DocumentEvent e) {
				modified();
			}

			public void removeUpdate(DocumentEvent e) {
				modified();
			}

			public void changedUpdate(DocumentEvent e) {
			}

			public void documentChanged() {
			}
		}.install(editor);

		statusLine = new EditorStatusLine(editor, textInsertionModeSwitch, new Object[] {
			new FunctionParts(session, this, false), new MediaParts(session, this, false)
		});
		statusLine.getHighlightingLevelCombo().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
		editor.repaint();
	}

	private void modified() {
		if (!loading && object != null) {
			editContext.itemModified(object.getId());
		}
	}

	public void open(OmeaObject object) throws OmeaException {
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

	public void insertText(String text) {
		editor.replaceSelection(text);
	}

	public void save() throws OmeaException {
		if (object != null) {
			session.palio().context().setAttribute(object.getReference("tag"), "content", editor.getText());
			editContext.changesSaved(object.getId());
		}
	}

	public void revert() throws OmeaException {
		if (object != null) {
			loading = true;
			editContext.changesRevoked(object.getId());
			loading = false;
			open(object);
		}
	}

	public void reload() throws OmeaException {
		if (object != null) {
			loading = true;
			editContext.itemReloaded(object.getId());
			loading = false;
			open(object);
		}
	}
}
