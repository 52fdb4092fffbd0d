/*
 * Opens the designer: main turns the first argument into an OmeaContext and builds the frame on
 * the Swing event thread. The constructor wires one environment, session and style set into a
 * shared-document context and an ObjectEditor. It also builds a navigator tree of types, their
 * subtypes and their objects. Selecting a node drives two things: a type becomes the root of the
 * export action, and an object is opened in the editor. The menus call the editor's save, revert
 * and reload and this frame's own public methods by name.
 */
package solvitix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.tree.DefaultMutableTreeNode;

import solvitix.about.AboutBox;
import solvitix.customize.FeaturesPreferencesEditor;
import solvitix.editor.DocumentSharingContext;
import solvitix.editor.ObjectEditor;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.modules.ModuleRegistry;
import solvitix.navigator.actions.ExportTypeToPortalFileAction;
import solvitix.project.Session;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.dynamic.MethodInvocation;
import torn.editor.context.EditContext;
import torn.gui.GenericAction;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.prefs.Preferences;

/**
 * The designer's main window: the portal's types and objects, the editor of the chosen object and the menus.
 * Started with the path of the stand-in portal server's data file.
 */
public class Designer extends CommonFrame {

	/**
	 * Paired by index with STYLE_COLORS: the loop in the constructor runs over STYLES.length, so
	 * the colour array needs at least as many entries. The names are the style names that the
	 * highlighting tokenizers and the semantic analyzer write into their style arrays.
	 */
	private static final String[] STYLES = {"comment", "keyword", "string", "tag", "attribute", "palio", "semantic", "problem"};
	private static final Color[] STYLE_COLORS = {new Color(0, 128, 0), new Color(0, 0, 160), new Color(160, 0, 160), new Color(0, 96, 160),
		new Color(128, 64, 0), new Color(192, 96, 0), new Color(0, 128, 128), Color.red};

	final JTree navigator;
	final ObjectEditor editor;

	public static void main(final String[] args) throws Exception {
		// With no argument this throws ArrayIndexOutOfBoundsException before any window exists;
		// the context is built on the main thread and only the frame on the event thread.
		final OmeaContext context = new OmeaContext(new File(args[0]));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Designer(context).setVisible(true);
			}
		});
	}

	public Designer(OmeaContext context) {
		super(Language.getText("app.title"));
		PalioEnvironment env = new PalioEnvironment(context);
		Session session = new Session(env, new ModuleRegistry(context));
		StyleContext styles = new StyleContext();
		for (int i = 0; i < STYLES.length; i++) {
			StyleConstants.setForeground(styles.addStyle(STYLES[i], null), STYLE_COLORS[i]);
		}
		EditContext editContext = new EditContext();
		// The same editContext goes to the ObjectEditor below, so the sharing context and the
		// editor see the same modification, save and revert notices.
		DocumentSharingContext sharingContext = new DocumentSharingContext(session, styles, editContext, new SemanticAnalyzer(session.getModuleRegistry()));
		editor = new ObjectEditor(session, sharingContext, editContext);
		// Created before the tree listener because the listener captures it; it must be final for
		// the anonymous class.
		final ExportTypeToPortalFileAction exportAction = new ExportTypeToPortalFileAction(env, this);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(Language.getText("navigator.portal"));
		// Fills the tree from the types that the query on the "parent" attribute selects; addTypes
		// then descends through the subtypes.
		addTypes(context, root, context.select(Queries.accessNull(PalioMetaData.types(), "parent")));
		navigator = new JTree(root);
		navigator.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// A cleared selection gives null, which disables export and leaves the editor as
				// it was; the root node holds a String, so it yields no pool either.
				Object item = navigator.getSelectionPath() != null ? ((DefaultMutableTreeNode) navigator.getLastSelectedPathComponent()).getUserObject() : null;
				SimplePool pool = item instanceof OmeaObject ? ((SimplePool.Id) ((OmeaObject) item).getId()).getPool() : null;
				// Export is rooted only at a selected type; an object, the root or no selection
				// sets null.
				exportAction.setRoot(pool == PalioMetaData.types() ? ((OmeaObject) item).getId() : null);
				if (pool == PalioMetaData.objects()) {
					try {
						editor.open((OmeaObject) item);
					} catch (OmeaException ex) {
						// open reads the text before it switches this.object, so a failure here
						// leaves the previously opened object in the editor.
						Messages.showInfoMessage(Designer.this, ex.getMessage());
					}
				}
			}
		});

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = menuBar.add(new JMenu(Language.getText("app.menu.file")));
		// The methods are named as strings, so renaming save, revert, reload, showPreferences,
		// exit or showAbout is not caught by the compiler.
		fileMenu.add(new GenericAction(Language.getText("app.menu.save"), new MethodInvocation(editor, "save")));
		fileMenu.add(new GenericAction(Language.getText("app.menu.revert"), new MethodInvocation(editor, "revert")));
		fileMenu.add(new GenericAction(Language.getText("app.menu.reload"), new MethodInvocation(editor, "reload")));
		fileMenu.addSeparator();
		fileMenu.add(exportAction);
		fileMenu.add(new GenericAction(Language.getText("app.menu.preferences"), new MethodInvocation(this, "showPreferences")));
		fileMenu.addSeparator();
		fileMenu.add(new GenericAction(Language.getText("app.menu.exit"), new MethodInvocation(this, "exit")));
		JMenu helpMenu = menuBar.add(new JMenu(Language.getText("app.menu.help")));
		helpMenu.add(new GenericAction(Language.getText("app.menu.about"), new MethodInvocation(this, "showAbout")));
		setJMenuBar(menuBar);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(navigator), editor);
		// The navigator gets 220 pixels on the left; the editor takes the rest.
		split.setDividerLocation(220);
		getContentPane().add(split, BorderLayout.CENTER);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1000, 700);
	}

	/**
	 * Depth first: each type node gets its subtypes before its own objects, so a type A with
	 * subtype B and object o shows as A > [B, o]. A cycle in the parent references would recurse
	 * without end.
	 */
	private static void addTypes(OmeaContext context, DefaultMutableTreeNode parent, QueryResult types) {
		while (types.hasNext()) {
			OmeaObject type = types.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(type);
			parent.add(node);
			// The one-element id list serves both the subtype query and the object query.
			List<OmeaObjectId> id = Collections.singletonList(type.getId());
			addTypes(context, node, context.select(Queries.refAccessOneOf(PalioMetaData.types(), "parent", id)));
			for (QueryResult objects = context.select(Queries.refAccessOneOf(PalioMetaData.objects(), "type", id)); objects.hasNext(); ) {
				node.add(new DefaultMutableTreeNode(objects.next()));
			}
		}
	}

	public void showPreferences() {
		FeaturesPreferencesEditor page = new FeaturesPreferencesEditor();
		// The same node is read into the page and written back; Cancel leaves the stored
		// preferences untouched.
		Preferences node = Preferences.getGlobalInstance().node("/gui/editor/features");
		page.load(node);
		if (JOptionPane.showConfirmDialog(this, page.getPane(), Language.getText("app.menu.preferences"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			page.store(node);
		}
	}

	public void showAbout() {
		new AboutBox().setVisible(true);
	}

	public void exit() {
		// Same effect as closing the window, which uses EXIT_ON_CLOSE.
		System.exit(0);
	}
}
