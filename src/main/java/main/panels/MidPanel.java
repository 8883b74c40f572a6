package main.panels;

import java.awt.GridLayout;

import javax.swing.JPanel;

import main.Window;
import main.degree.DegreeSequencePanel;
import main.graph.GraphDrawPanel;
import main.matrix.MatrixPanel;

/*
 * MidPanel.java
 * Keskmine paneel, mis sisaldab ülesannet. Siin kuvatakse graafi, graafi muutmine, kraadide komplekti redigeerimine või maatriksi ülesande info.
 */
public class MidPanel extends JPanel {

	private static final long	serialVersionUID	= -7502247407477166481L;

	Window						window;

	GraphDrawPanel				graphPanel;
	GraphDrawPanel				graphPanelSecondary;
	MatrixPanel					matrixPanel;
	DegreeSequencePanel			degreePanel;

	/**
	 * Konstruktor.
	 */
	public MidPanel(int[] mode, Window w) {
		window = w;
		graphPanel = new GraphDrawPanel(mode, window);
		// Both graph panels get the same mode array. All four panels exist from the start, but
		// only those added through the add methods are shown.
		graphPanelSecondary = new GraphDrawPanel(mode, window);
		matrixPanel = new MatrixPanel();
		degreePanel = new DegreeSequencePanel();

		// Two cells side by side. The order of the add calls decides which panel is on the left.
		setLayout(new GridLayout(1, 2));
		// Only the primary graph panel is made focusable here.
		graphPanel.setFocusable(true);
	}

	/**
	 * Lisab esimese graafi paneeli.
	 */
	public void addGraphPanel() {
		add(graphPanel);
	}

	/**
	 * Lisab teise graafi paneeli.
	 */
	public void addGraphPanelSecondary() {
		add(graphPanelSecondary);
	}

	/**
	 * Lisab maatriksi paneeli.
	 */
	public void addMatrixPanel() {
		add(matrixPanel);
	}

	/**
	 * Lisab kraadide komplekti paneeli.
	 */
	public void addDegreeSequencePanel() {
		add(degreePanel);
	}

	/**
	 * Tagastab esimse graafi paneeli.
	 * 
	 * @return GraphDrawPanel
	 */
	public GraphDrawPanel getGraphPanel() {
		return graphPanel;
	}

	/**
	 * Tagastab teise graafi paneeli.
	 * 
	 * @return GraphDrawPanel
	 */
	public GraphDrawPanel getGraphPanelSecondary() {
		return graphPanelSecondary;
	}

	/**
	 * Tagastab maatriksi paneeli.
	 * 
	 * @return MatrixPanel
	 */
	public MatrixPanel getMatrixPanel() {
		return matrixPanel;
	}

	/**
	 * Tagastab kraadide komplekti paneeli.
	 * 
	 * @return DegreeSequencePanel
	 */
	public DegreeSequencePanel getDegreeSequencePanel() {
		return degreePanel;
	}
}
