package main.panels;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import main.degree.DegreeSequencePanel;
import main.graph.GraphButtons;
import main.matrix.MatrixPanel;

/*
 * TopPanel.java
 * Ülemine paneel, mis sisaldab graafi, maatriksi ja tipuastmejärjendi muutmise nuppe. Nupugrupid lisatakse samas järjekorras nagu paneelid MidPanel'isse, nii et iga grupp on oma paneeli kohal.
 */
public class TopPanel extends JPanel implements ActionListener {

	private static final long	serialVersionUID	= -2369571358930270448L;

	GraphButtons				graphButtons;
	MatrixPanel					matrixPanel;
	DegreeSequencePanel			degreePanel;

	JButton[]					matrixButtons		= new JButton[] { new JButton("Rea ja veeru lisamine"),
			new JButton("Rea ja veeru kustutamine") };
	JButton[]					degreeButtons		= new JButton[] { new JButton("Lahtri lisamine"),
			new JButton("Lahtri kustutamine") };
	JPanel						matrixButtonPanel	= new JPanel(new GridLayout(1, 2));
	JPanel						degreeButtonPanel	= new JPanel(new GridLayout(1, 2));

	/**
	 * Konstruktor.
	 * 
	 * @param mode Jagatud režiimi massiiv, mida GraphButtons muudab.
	 */
	public TopPanel(int[] mode, MatrixPanel mPanel, DegreeSequencePanel dPanel) {
		matrixPanel = mPanel;
		degreePanel = dPanel;
		graphButtons = new GraphButtons(mode);
		for (int i = 0; i < 2; i++) {
			// The buttons take no focus, so typing still reaches the graph and matrix panels.
			matrixButtons[i].setFocusable(false);
			matrixButtons[i].addActionListener(this);
			matrixButtonPanel.add(matrixButtons[i]);
			degreeButtons[i].setFocusable(false);
			degreeButtons[i].addActionListener(this);
			degreeButtonPanel.add(degreeButtons[i]);
		}
		setLayout(new GridLayout(1, 2));
	}

	/**
	 * Lisab graafi nupud.
	 * 
	 * @param modifyable Kas graafi saab muuta.
	 */
	public void addGraphButtons(boolean modifyable) {
		if (modifyable) {
			graphButtons.enableButtons();
		}
		else {
			graphButtons.disableButtons();
		}
		add(graphButtons);
	}

	/**
	 * Lisab maatriksi suurendamise ja vähendamise nupud.
	 * 
	 * @param modifyable Kas maatriksit saab muuta.
	 */
	public void addMatrixButtons(boolean modifyable) {
		matrixButtons[0].setEnabled(modifyable);
		matrixButtons[1].setEnabled(modifyable);
		add(matrixButtonPanel);
	}

	/**
	 * Lisab tipuastmejärjendi lahtrite lisamise ja kustutamise nupud.
	 * 
	 * @param modifyable Kas tipuastmejärjendit saab muuta.
	 */
	public void addDegreeSequenceButtons(boolean modifyable) {
		degreeButtons[0].setEnabled(modifyable);
		degreeButtons[1].setEnabled(modifyable);
		add(degreeButtonPanel);
	}

	/**
	 * Event nupu vajutusele.
	 * 
	 * @param e Nupu vajutus.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == matrixButtons[0]) {
			matrixPanel.increaseDimension();
		}
		else if (e.getSource() == matrixButtons[1]) {
			matrixPanel.decreaseDimension();
		}
		else if (e.getSource() == degreeButtons[0]) {
			degreePanel.increaseDimension();
		}
		else if (e.getSource() == degreeButtons[1]) {
			degreePanel.decreaseDimension();
		}
	}
}
