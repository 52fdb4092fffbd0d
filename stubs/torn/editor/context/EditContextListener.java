// Stand-in for the torn editor library's EditContextListener: told of the edits of a designer's items.
package torn.editor.context;

public interface EditContextListener {
	void allChangesRevoked(EditContextEvent e);

	void allChangesSaved(EditContextEvent e);

	void allItemsReloaded(EditContextEvent e);

	void changesRevoked(EditContextEvent e);

	void changesSaved(EditContextEvent e);

	void itemDeleted(EditContextEvent e);

	void itemReloaded(EditContextEvent e);

	void itemModified(EditContextEvent e);
}
