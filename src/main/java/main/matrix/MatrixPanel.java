package main.matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/*
 * MatrixPanel.java
 * Maatriksi paneel: tipunimede nupud ja tippudevaheliste servade nupud.
 */
public class MatrixPanel extends JPanel implements ActionListener {

	private static final long	serialVersionUID	= 9149349626679527719L;

	boolean						modifyable;
	int							dimensionLimit;
	int							dimension;
	private JButton				activeNameButton;

	/**
	 * Each cell has the name row+""+column, for example [2][3] becomes "23". actionPerformed reads
	 * back only the first two characters, so this works only while dimensionLimit is 10 or less.
	 */
	JButton[][]					buttons;			// maatriksi nuppud
	JButton[]					namesHorizontal;	// horisontaalsed nimed
	JButton[]					namesVertical;		// vertikaalsed nimed

	/**
	 * Konstruktor.
	 */
	public MatrixPanel() {
		addKeyListener(new MatrixKeyListener(this));
	}

	/**
	 * Initsialiseerib pildiala maatriksile vastavusse seadistatud suurusega.
	 * 
	 * @param dimLimit Maatriksi suuruse limiit.
	 */
	public void init(int dimLimit) {
		setDimensionLimit(dimLimit);
	}

	/**
	 * Täidab maatriksi nuppudega, seab nende väärtused ja omadused.
	 */
	private void initializeButtons() {

		// This invisible button fills the top-left corner of the (n+1)x(n+1) GridLayout. The
		// horizontal names then fill row 0 to its right.
		JButton cornerButton = new JButton();
		cornerButton.setVisible(false);
		add(cornerButton);
		for (int i = 0; i < dimensionLimit; i++) {
			namesHorizontal[i] = new JButton();
			namesHorizontal[i].setFocusable(false);
			namesHorizontal[i].setBackground(Color.LIGHT_GRAY);
			namesHorizontal[i].setVisible(false);
			namesHorizontal[i].setName("h" + i);
			namesHorizontal[i].addActionListener(this);
			add(namesHorizontal[i]);

			// The vertical names are created here but added in the next loop, so that each one
			// lands first in its grid row.
			namesVertical[i] = new JButton();
			namesVertical[i].setFocusable(false);
			namesVertical[i].setBackground(Color.LIGHT_GRAY);
			namesVertical[i].setVisible(false);
			namesVertical[i].setName("v" + i);
			namesVertical[i].addActionListener(this);
		}

		// GridLayout places components in add order. Each row is therefore its vertical name
		// followed by dimensionLimit cells.
		for (int i = 0; i < dimensionLimit; i++) {
			add(namesVertical[i]);
			for (int j = 0; j < dimensionLimit; j++) {
				// All buttons start hidden and with empty text. getEdge returns "" for a cell that
				// was never set.
				buttons[i][j] = new JButton();
				buttons[i][j].setFocusable(false);
				buttons[i][j].setBackground(Color.WHITE);
				buttons[i][j].setVisible(false);
				buttons[i][j].setName(i + "" + j);
				buttons[i][j].addActionListener(this);
				add(buttons[i][j]);
			}
		}
	}

	/**
	 * Seadistab maatriksi suuruse limiidi.
	 * 
	 * @param dimLimit Ülesanne suuruse limiit.
	 */
	public void setDimensionLimit(int dimLimit) {
		dimensionLimit = dimLimit;
		// The arrays must be reallocated before reset(), because initializeButtons fills them up
		// to the new limit.
		namesHorizontal = new JButton[dimensionLimit];
		namesVertical = new JButton[dimensionLimit];
		buttons = new JButton[dimensionLimit][dimensionLimit];

		// The extra row and column hold the name buttons.
		setLayout(new GridLayout(dimensionLimit + 1, dimensionLimit + 1));
		reset();
	}

	/**
	 * Tagastab maatriksi suuruse.
	 * 
	 * @return int
	 */
	public int getDimension() {
		return dimension;
	}

	/**
	 * Tagastab maatriksi suuruse limiidi.
	 * 
	 * @return int
	 */
	public int getDimensionLimit() {
		return dimensionLimit;
	}

	/**
	 * Tagastab tipu nime järgi - horisontaalselt ja vertikaalselt on need mõlemal pool maatriksit.
	 * 
	 * @param i Tipu järjekorranumber, mitmendana see maatriksisse salvestati (algab 0).
	 * @return String
	 */
	public String getNodeName(int i) {
		// Only the horizontal names are read. setActiveButtonText keeps both copies equal.
		return namesHorizontal[i].getText();
	}

	/**
	 * Tagastab serva olemasolu (1) või puudumise (0) järgi,
	 * kas i ja j tipu vahel on serv olemas.
	 * 
	 * @param i Tipu järjekorranumber.
	 * @param j Teise tipu järjekorranumber.
	 * @return String
	 */
	public String getEdge(int i, int j) {
		return buttons[i][j].getText();
	}

	/**
	 * Impordib ette antud maatriksi ülesande.
	 * 
	 * @param lines Tipud, olemasolevad seosed ja puuduvad seosed.
	 */
	public void importMatrix(String[] lines) {
		// Line 0 holds the comma-separated node names; there must be no more of them than
		// dimensionLimit. Line 1 lists cells set to "1", line 2 cells set to "0". Every imported
		// value is disabled.
		if (lines.length > 0) {
			String[] temp = lines[0].split(",");

			for (int i = 0; i < temp.length; i++) {
				namesHorizontal[i].setText(temp[i]);
				namesVertical[i].setText(temp[i]);
				namesHorizontal[i].setEnabled(false);
				namesVertical[i].setEnabled(false);
				// Each name reveals one more row and column, so the dimension ends up equal to the
				// name count.
				increaseDimension();
			}
		}

		if (lines.length > 1 && lines[1].length() > 0) {
			String[] temp = lines[1].split(",");

			for (int i = 0; i < temp.length; i++) {

				// ridu ja veerge ei oska suuremaks lugeda kui 9.
				int x = Character.getNumericValue(temp[i].charAt(0));
				int y = Character.getNumericValue(temp[i].charAt(1));
				buttons[x][y].setText("1");
				buttons[x][y].setEnabled(false);
			}
		}

		if (lines.length > 2 && lines[2].length() > 0) {
			String[] temp = lines[2].split(",");
			for (int i = 0; i < temp.length; i++) {
				int x = Character.getNumericValue(temp[i].charAt(0));
				int y = Character.getNumericValue(temp[i].charAt(1));
				buttons[x][y].setText("0");
				buttons[x][y].setEnabled(false);
			}
		}
	}

	/**
	 * Tühjendab maatriksi.
	 */
	public void reset() {
		removeAll();
		// All buttons are rebuilt hidden. increaseDimension reveals them one step at a time.
		dimension = 0;
		initializeButtons();
	}

	/**
	 * Tagastab true, kui seda vaadet saab muuta.
	 * 
	 * @return boolean
	 */
	public boolean isModifyable() {
		return modifyable;
	}

	/**
	 * Seadistab vaate muudetavaks.
	 * 
	 * @param b Muutmise lubamine.
	 */
	public void setModifyable(boolean b) {
		modifyable = b;
	}

	/**
	 * Suurendab maatriksit ühe elemendi võrra.
	 */
	public void increaseDimension() {
		// Beyond the limit the call does nothing. Going from 2 to 3 shows names[2],
		// buttons[0..2][2] and buttons[2][0..2].
		if (!((dimension + 1) > dimensionLimit)) {
			dimension++;

			namesHorizontal[dimension - 1].setVisible(true);
			namesVertical[dimension - 1].setVisible(true);

			for (int i = 0; i < dimension; i++) {
				buttons[i][dimension - 1].setVisible(true);
				buttons[dimension - 1][i].setVisible(true);
			}
		}
	}

	/**
	 * Vähendab maatriksit ühe elemendi võrra tagant poolt.
	 */
	public void decreaseDimension() {
		// At dimension 0 the call does nothing. The last row and column are hidden before the
		// count drops.
		if (!((dimension - 1) < 0)) {

			namesHorizontal[dimension - 1].setVisible(false);
			namesVertical[dimension - 1].setVisible(false);

			for (int i = 0; i < dimension; i++) {
				buttons[i][dimension - 1].setVisible(false);
				buttons[dimension - 1][i].setVisible(false);
			}
			dimension--;
		}
	}

	/**
	 * Muudab maatriksi nupu väärtust 1 / 0 järgi.
	 * 
	 * @param x Nupu järjekorranumber x teljel.
	 * @param y Nupu järjekorranumber y teljel.
	 */
	private void changeMatrixButtonValue(int x, int y) {
		if (buttons[x][y].getText() == "0") {
			buttons[x][y].setText("1");
		}
		else {
			buttons[x][y].setText("0");
		}
	}

	/**
	 * Tagastab hetkel editeeritava tipunime nupu.
	 * 
	 * @return JButton
	 */
	public JButton getActiveNameButton() {
		return activeNameButton;
	}

	/**
	 * Disaktiveerib hetkel valitud nime nupu.
	 */
	public void disactivateNameButton() {
		if (activeNameButton != null) {
			activeNameButton.setBackground(Color.LIGHT_GRAY);
			activeNameButton = null;
		}
	}

	/**
	 * Seadistab aktiivsele nuppule teksti.
	 * 
	 * @param s Tipu nimi.
	 */
	public void setActiveButtonText(String s) {
		if (activeNameButton != null) {
			String name = activeNameButton.getName();
			// A vertical name copies its text to the horizontal name with the same index, and the
			// other way round. The digit after "h" or "v" is that index.
			if (activeNameButton.getName().startsWith("v")) {
				namesHorizontal[Character.getNumericValue(name.charAt(1))].setText(s.toUpperCase());
			}
			else {
				namesVertical[Character.getNumericValue(name.charAt(1))].setText(s.toUpperCase());
			}
			activeNameButton.setText(s.toUpperCase());
		}
	}

	/**
	 * Joonistab pildiala.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		setBorder(BorderFactory.createLineBorder(Color.black));
		try {
			Thread.sleep(2);
		}
		catch (InterruptedException e) {
			;
		}
	}

	/**
	 * Event nupu vajutusele.
	 * 
	 * @param e Nupu vajutus.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A view that is not modifiable ignores every click, including clicks on names.
		if (!modifyable) return;
		String name = ((JButton) e.getSource()).getName();
		if (name.startsWith("h") || name.startsWith("v")) {
			disactivateNameButton();
			activeNameButton = (JButton) e.getSource();
			activeNameButton.setBackground(Color.YELLOW);
			// The buttons are not focusable, so the panel takes focus and its MatrixKeyListener
			// receives the typed name.
			requestFocusInWindow();
		}
		else {
			disactivateNameButton();
			int x = Character.getNumericValue(name.charAt(0));
			int y = Character.getNumericValue(name.charAt(1));
			changeMatrixButtonValue(x, y);
		}
	}
}
