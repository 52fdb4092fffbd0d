// Stand-in for the torn.gui library's DataModels: list models over plain lists.
package torn.gui;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public class DataModels {
	public static ListModel createListModel(final List list) {
		return new AbstractListModel() {
			public int getSize() {
				return list.size();
			}

			public Object getElementAt(int index) {
				return list.get(index);
			}
		};
	}
}
