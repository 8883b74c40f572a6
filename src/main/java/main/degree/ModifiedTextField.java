package main.degree;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes only digits, so a non-empty cell always parses as a number.
 */
public class ModifiedTextField extends JTextField {

	private static final long serialVersionUID = 3954015843318463021L;

	@Override
	protected Document createDefaultModel() {
		return new PlainDocument() {

			private static final long serialVersionUID = -1873236570212906405L;

			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (str != null && str.matches("[0-9]*")) {
					super.insertString(offs, str, a);
				}
			}
		};
	}
}
