// Stand-in for the palio application library's SelectionFrame: a frame listing items to choose from.
package palio.application.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class SelectionFrame extends CommonFrame {
	public interface SelectionDelegate {
		void itemSelected(Object item);
	}

	protected final JList list = new JList();
	private final boolean readOnly;
	private SelectionDelegate delegate;

	/**
	 * A double click or Enter hands the selected item to the delegate; a read-only frame only browses.
	 */
	protected SelectionFrame(String title, boolean readOnly) {
		super(title);
		this.readOnly = readOnly;
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) choose();
			}
		});
		list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) choose();
			}
		});
		getContentPane().add(new JScrollPane(list));
		setSize(320, 400);
	}

	public void setSelectionDelegate(SelectionDelegate delegate) {
		this.delegate = delegate;
	}

	private void choose() {
		Object item = list.getSelectedValue();
		if(!readOnly && item != null) delegate.itemSelected(item);
	}
}
