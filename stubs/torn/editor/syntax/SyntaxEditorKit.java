// Stand-in for the torn editor library's SyntaxEditorKit: plain text painted in the styles its document's tokenizer names.
package torn.editor.syntax;

import java.awt.Graphics;
import java.util.Objects;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class SyntaxEditorKit extends DefaultEditorKit implements ViewFactory {
	public ViewFactory getViewFactory() {
		return this;
	}

	public Document createDefaultDocument() {
		return new SyntaxDocument();
	}

	public View create(Element element) {
		return new PlainView(element) {
			protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
				SyntaxDocument document = (SyntaxDocument) getDocument();
				if (document.getTokenizer() == null || document.getStyleContext() == null) {
					return super.drawUnselectedText(g, x, y, p0, p1);
				}
				Element line = getElement().getElement(getElement().getElementIndex(p0));
				int start = line.getStartOffset();
				String[] styles = document.getTokenizer().getStyles(document.getText(start, Math.min(line.getEndOffset(), document.getLength()) - start));
				Segment text = new Segment();
				for (int i = p0, end; i < p1; i = end) {
					String name = styles[i - start];
					for (end = i + 1; end < p1 && Objects.equals(styles[end - start], name); end++);
					Style style = name == null ? null : document.getStyleContext().getStyle(name);
					g.setColor(style == null ? getContainer().getForeground() : StyleConstants.getForeground(style));
					document.getText(i, end - i, text);
					x = Utilities.drawTabbedText(text, x, y, g, this, i);
				}
				return x;
			}
		};
	}
}
