// Stand-in for the torn.gui library's GenericAction: an action running a Function; '&' marks the mnemonic.
package torn.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import torn.util.Function;

public class GenericAction extends AbstractAction {
	private final Function function;

	public GenericAction(String text, Function function) {
		super(text.replaceFirst("&", ""));
		int mnemonic = text.indexOf('&');
		if (mnemonic >= 0) {
			putValue(MNEMONIC_KEY, (int) Character.toUpperCase(text.charAt(mnemonic + 1)));
			putValue(DISPLAYED_MNEMONIC_INDEX_KEY, mnemonic);
		}
		this.function = function;
	}

	public void actionPerformed(ActionEvent e) {
		function.invoke();
	}
}
