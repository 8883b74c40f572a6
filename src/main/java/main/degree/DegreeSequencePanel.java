/*
 * Shows a degree sequence as one row of text fields. It uses a fixed pool of dimensionLimit fields
 * that are created hidden, and dimension counts how many leading fields are currently visible.
 * init must run before any other method, because the elements array is only created by reset.
 * Imported values are shown read-only, while "x" entries stay blank for the user to fill in.
 */
package main.degree;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DegreeSequencePanel extends JPanel {

	private static final long serialVersionUID = -4700772898149621612L;

	/**
	 * Holds dimensionLimit fields, and only indices 0 to dimension-1 are visible and counted.
	 */
	ModifiedTextField[] elements;

	JPanel elementPanel;

	GridBagConstraints c;

	int dimensionLimit, dimension;

	boolean modifyable;

	public DegreeSequencePanel() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createLineBorder(Color.black));

		elementPanel = new JPanel(new GridLayout(1, 0));
		
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 1.0;
		// The extra internal height makes the single row of fields 50 pixels taller than their
		// preferred size.
		c.ipady = 50;

		this.add(elementPanel, c);
	}

	/**
	 * Sets the limit first, because reset sizes both the constraints and the field array from it.
	 */
	public void init(int dimLimit) {
		dimensionLimit = dimLimit;
		reset();
	}

	/**
	 * Replaces the whole array; the fields from before are already taken out of the panel by
	 * reset's removeAll.
	 */
	public void initializeElements() {
		elements = new ModifiedTextField[dimensionLimit];
		for (int i = 0; i < dimensionLimit; i++) {
			elements[i] = new ModifiedTextField();
			elements[i].setVisible(false);
			elements[i].setHorizontalAlignment(SwingConstants.CENTER);
			elementPanel.add(elements[i]);
		}
	}

	/**
	 * Only sArr[0] is read, as a comma-separated list; for "3,x,2", fields 0 and 2 are fixed as 3
	 * and 2, field 1 stays editable and blank, and three more fields become visible.
	 */
	public void importDegreeSequence(String[] sArr) {
		String[] temp = sArr[0].split(",");
		if(temp.length == 0) {
			return;
		}
		
		for(int i = 0; i < temp.length; i++) {
			if(!temp[i].equals("x")) {
				elements[i].setText(temp[i]);
				elements[i].setEditable(false);
			}
			this.increaseDimension();
		}
	}

	public void reset() {
		elementPanel.removeAll();
		dimension = 0;
		c.gridheight = dimensionLimit;
		c.gridwidth = dimensionLimit;
		initializeElements();
	}

	/**
	 * Only the visible fields are checked; hidden fields beyond dimension are ignored.
	 */
	public boolean hasEmptyElements() {
		for (int i = 0; i < dimension; i++) {
			if (elements[i].getText().equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Text that is not numeric, including empty text, throws NumberFormatException, so
	 * hasEmptyElements is the check to run before this.
	 */
	public int getElementValue(int i) {
		return Integer.valueOf(elements[i].getText());
	}

	public int[] getDegreeSequence() {
		int[] degSequence = new int[dimension];

		for (int i = 0; i < dimension; i++) {
			degSequence[i] = this.getElementValue(i);
		}
		return degSequence;
	}

	public int getDimension() {
		return dimension;
	}

	public void setModifyable(boolean m) {
		modifyable = m;
	}

	/**
	 * Capped at dimensionLimit; with a limit of 5 and dimension 5, the call does nothing.
	 */
	public void increaseDimension() {
		if (dimension + 1 <= dimensionLimit) {
			dimension++;
			elements[dimension - 1].setVisible(true);
		}
	}

	/**
	 * Never goes below zero; the last visible field is hidden before the count drops.
	 */
	public void decreaseDimension() {
		if (dimension - 1 >= 0) {
			elements[dimension - 1].setVisible(false);
			dimension--;
		}
	}
}
