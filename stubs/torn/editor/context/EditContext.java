// Stand-in for the torn editor library's EditContext: knows the modified items and tells its listeners of each edit event.
package torn.editor.context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

public class EditContext {
	private final List<EditContextListener> listeners = new ArrayList<EditContextListener>();
	private final Set<Object> modifiedItems = new HashSet<Object>();

	public void addEditContextListener(EditContextListener listener) {
		listeners.add(listener);
	}

	public void removeEditContextListener(EditContextListener listener) {
		listeners.remove(listener);
	}

	public boolean isItemModified(Object item) {
		return modifiedItems.contains(item);
	}

	public void itemModified(Object item) {
		modifiedItems.add(item);
		fire(item, EditContextListener::itemModified);
	}

	public void changesSaved(Object item) {
		modifiedItems.remove(item);
		fire(item, EditContextListener::changesSaved);
	}

	public void changesRevoked(Object item) {
		modifiedItems.remove(item);
		fire(item, EditContextListener::changesRevoked);
	}

	public void itemReloaded(Object item) {
		fire(item, EditContextListener::itemReloaded);
	}

	private void fire(Object item, BiConsumer<EditContextListener, EditContextEvent> event) {
		EditContextEvent e = new EditContextEvent(this, item);
		for (EditContextListener listener : listeners) {
			event.accept(listener, e);
		}
	}
}
