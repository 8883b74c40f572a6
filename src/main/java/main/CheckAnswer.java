/*
 * Grades a student's answer in a graph-theory exercise tool and records the outcome. check picks
 * one of six exercise checkers by type. Each checker reads the graph, matrix and degree-sequence
 * panels that the constructor caches from the window's middle panel. A checker first looks for
 * syntax problems and returns 0 for them. It then compares the panels and returns 2 for a wrong
 * answer or 1 for a correct one. Every outcome shows a dialog and records a code through
 * exSetup.saveError, and check turns the result into a status for the exercise.
 */
package main;

import java.util.Arrays;

import javax.swing.JOptionPane;

import main.degree.DegreeSequencePanel;
import main.graph.GraphDrawPanel;
import main.graph.Node;
import main.matrix.MatrixPanel;

public class CheckAnswer {
	
	/**
	 * Kept so checkExerciseType4 can read the bottom panel's drawable checkbox when it runs.
	 */
	Window window;
	/**
	 * Supplies the current exercise number, records the outcome codes and holds the per-exercise
	 * status that check updates.
	 */
	ExerciseSetup exSetup;
	
	GraphDrawPanel graphPanel;
	GraphDrawPanel graphPanelSecondary;
	MatrixPanel matrixPanel;
	DegreeSequencePanel degreePanel;
	
	/**
	 * The panel references are read once here, so the middle panel must already hold its panels
	 * when this object is built; later replacements of those panels are not seen.
	 */
	public CheckAnswer(Window w, ExerciseSetup exS) {
		window = w;
		exSetup = exS;
		graphPanel = window.getMidPanel().getGraphPanel();
		graphPanelSecondary = window.getMidPanel().getGraphPanelSecondary();
		matrixPanel = window.getMidPanel().getMatrixPanel();
		degreePanel = window.getMidPanel().getDegreeSequencePanel();
	}
	
	// Erdős–Gallai test on a non-increasing degree sequence
	public static boolean canBeDrawn(int[] dSeq) {
		// The total degree must be even, since each edge adds 2. An empty array passes both tests
		// and returns true.
		int sum = 0;
		for (int i = 0; i < dSeq.length; i++) {
			sum += dSeq[i];
		}
		if (sum % 2 != 0) {
			return false;
		}
		// For each prefix length k, the k largest degrees must fit within k(k-1) plus min(k, d)
		// summed over the remaining degrees. Example: [3,3,1,1] has even sum 8; at k=1, 3 <=
		// 0+1+1+1; at k=2, 6 > 2+1+1, so the result is false. The result is only meaningful when
		// the input is sorted non-increasing.
		for (int k = 1; k <= dSeq.length; k++) {
			int n = dSeq.length;
			int leftSum = 0;
			for (int i = 1; i <= k; i++) {
				leftSum += dSeq[i-1];
			}
			int rightSum = k * (k - 1);
			for (int i = k + 1; i <= n; i++) {
				rightSum += Math.min(k, dSeq[i-1]);
			}
			if (leftSum > rightSum) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Counts for each node how many nodes areConnected reports as its neighbours, then orders the
	 * counts from largest to smallest, so the result can be compared position by position with a
	 * typed sequence.
	 */
	private int[] getGraphPanelDegreeSequence() {
		int[] graphDegreeSequence = new int[graphPanel.getNodes().getSize()];
		for (int i = 0; i < graphPanel.getNodes().getSize(); i++) {
			int counter = 0;
			Node n1 = graphPanel.getNodes().getNode(i);
			for (int j = 0; j < graphPanel.getNodes().getSize(); j++) {
				Node n2 = graphPanel.getNodes().getNode(j);
				if (graphPanel.getEdges().areConnected(n1, n2)) {
					counter++;
				}
			}
			graphDegreeSequence[i] = counter;
		}
		// Arrays.sort gives ascending order; the swap loop then reverses it in place, for example
		// [1,3,2] becomes [1,2,3] and then [3,2,1].
		Arrays.sort(graphDegreeSequence);
		for (int left = 0, right = graphDegreeSequence.length - 1; left < right; left++, right--) {
		    int temp = graphDegreeSequence[left];
		    graphDegreeSequence[left]  = graphDegreeSequence[right];
		    graphDegreeSequence[right] = temp;
		}
		return graphDegreeSequence;
	}
	
	private void displayError(String text) {
		JOptionPane.showMessageDialog(null, text, "Viga", JOptionPane.ERROR_MESSAGE);
	}
	
	private void displaySyntaxError(String text) {
		JOptionPane.showMessageDialog(null, text, "Süntaksiviga", JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void displayCorrectAnswer() throws Exception {
		JOptionPane.showMessageDialog(null, "Õige vastus", "Õige", JOptionPane.PLAIN_MESSAGE);
		// A correct answer is recorded through the same saveError call as the errors, with "+" as
		// its code.
		exSetup.saveError(exSetup.getExerciseNumber(), "+");
	}
	
	public void check(int exType) throws Exception {
		// If exType is not 0 to 5, result stays 0 and the status is left alone, as for a syntax
		// error.
		int result = 0;
		int n = exSetup.getExerciseNumber();
		switch (exType) {
		case 0: result = checkExerciseType0(); break;
		case 1: result = checkExerciseType1(); break;
		case 2: result = checkExerciseType2(); break;
		case 3: result = checkExerciseType3(); break;
		case 4: result = checkExerciseType4(); break;
		case 5: result = checkExerciseType5(); break;
		}
		// The exercise number is 1-based, hence n-1. A correct answer sets the status unless it is
		// already 2. A wrong answer changes it only from 0, so a later mistake does not undo an
		// earlier success.
		if (result == 1) {
			if (exSetup.getExerciseStatus(n-1) != 2) {
				exSetup.setStatus(n-1, true);
			}
		} else if (result == 2) {
			if (exSetup.getExerciseStatus(n-1) == 0) {
				exSetup.setStatus(n-1, false);
			}
		}
	}
	
	/**
	 * The student draws a graph that matches the adjacency matrix. Node names must be non-empty
	 * and unique, because matrix rows are mapped to graph nodes by name.
	 */
	private int checkExerciseType0() throws Exception {
		for (int i = 0; i < graphPanel.getNodes().getSize(); i++) {
			if ("".equals(graphPanel.getNodes().getNode(i).getName())) {
				displaySyntaxError("Mõni tipp graafil on nimetamata. Tippu saab nimetada tipu lisamise režiimis sellele klõpsates ja seejärel tähte vajutades.");
				exSetup.saveError(exSetup.getExerciseNumber(), "s00");
				return 0;
			}
			for (int j = 0; j < graphPanel.getNodes().getSize(); j++) {
				if ((i != j) && 
					graphPanel.getNodes().getNode(i).getName().equals(graphPanel.getNodes().getNode(j).getName())) {
					displaySyntaxError("Korduv tipunimi graafil.");
					exSetup.saveError(exSetup.getExerciseNumber(), "s01");
					return 0;
				}
			}
		}
		if (matrixPanel.getDimension() != graphPanel.getNodes().getSize()) {
			displayError("Vale tippude arv graafil!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e00");
			return 2;
		}
		boolean excessive = false, missing = false;
		// Each matrix cell is compared with the drawn graph. A drawn edge over a "0" cell marks
		// the graph as excessive, and a "1" cell with no drawn edge marks it as missing. Only the
		// exact strings "0" and "1" set a flag.
		for (int i = 0; i < matrixPanel.getDimension(); i++) {
			Node n1 = graphPanel.getNodes().getNode(matrixPanel.getNodeName(i));
			if (n1 == null) {
				displayError("Graafi tippude nimed ei ühti maatriksi rea/veeru nimedega!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e01");
				return 2;
			}
			for (int j = 0; j < matrixPanel.getDimension(); j++) {
				Node n2 = graphPanel.getNodes().getNode(matrixPanel.getNodeName(j));
				if (graphPanel.getEdges().areConnected(n1, n2)) {
					if (matrixPanel.getEdge(i, j).equals("0")) excessive = true;
				} else if (matrixPanel.getEdge(i, j).equals("1")) {
					missing = true;
				}
			}
		}
		// The three cases below separate extra edges only, missing edges only, or both, so each
		// gets its own message and code.
		if (excessive && !missing) {
			displayError("Graafil on liigne kaar!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e02");
			return 2;
		}
		if (!excessive && missing) {
			displayError("Graafilt on puudu kaar!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e03");
			return 2;
		}
		if (excessive && missing) {
			displayError("Kaared graafil on valesti!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e04");
			return 2;
		}
		displayCorrectAnswer();
		return 1;
	}
	
	/**
	 * The student fills the matrix from the drawn graph. Row names and cells are checked for
	 * syntax before the size and contents are compared.
	 */
	private int checkExerciseType1() throws Exception {
		for (int i = 0; i < matrixPanel.getDimension(); i++) {
			if (matrixPanel.getNodeName(i).equals("")) {
				displaySyntaxError("Mõni maatriksi rida/veerg on nimetamata.");
				exSetup.saveError(exSetup.getExerciseNumber(), "s10");
				return 0;
			}
			for (int j = 0; j < matrixPanel.getDimension(); j++) {
				if ((i != j) &&
					matrixPanel.getNodeName(i).equals(matrixPanel.getNodeName(j))) {
					displaySyntaxError("Korduv rea/veeru nimi maatriksis.");
					exSetup.saveError(exSetup.getExerciseNumber(), "s11");
					return 0;
				}
			}
		}
		for (int i = 0; i < matrixPanel.getDimension(); i++) {
			for (int j = 0; j < matrixPanel.getDimension(); j++) {
				if (matrixPanel.getEdge(i, j).equals("")) {
					displaySyntaxError("Mõni maatriksi lahter on tühi.");
					exSetup.saveError(exSetup.getExerciseNumber(), "s12");
					return 0;
				}
			}
		}
		if (matrixPanel.getDimension() != graphPanel.getNodes().getSize()) {
			displayError("Vale maatriksi järk!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e10");
			return 2;
		}
		boolean excessive = false, missing = false;
		for (int i = 0; i < matrixPanel.getDimension(); i++) {
			Node n1 = graphPanel.getNodes().getNode(matrixPanel.getNodeName(i));
			if (n1 == null) {
				displayError("Maatriksi rea/veeru nimed ei ühti graafi tipunimedega!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e11");
				return 2;
			}
			for (int j = 0; j < matrixPanel.getDimension(); j++) {
				Node n2 = graphPanel.getNodes().getNode(matrixPanel.getNodeName(j));
				// The same comparison as in type 0, seen from the matrix side: a "1" with no drawn
				// edge is excessive, and any other cell value over a drawn edge is missing.
				if (matrixPanel.getEdge(i, j).equals("1")) {
					if (!graphPanel.getEdges().areConnected(n1, n2)) excessive = true;
				} else if (graphPanel.getEdges().areConnected(n1, n2)) {
					missing = true;
				}
			}
		}
		if (excessive && !missing) {
			displayError("Maatriksis on liigne \"kaar\"!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e12");
			return 2;
		}
		if (!excessive && missing) {
			displayError("Maatriksist on puudu \"kaar\"!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e13");
			return 2;
		}
		if (excessive && missing) {
			displayError("Viga maatriksi lahtrites!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e14");
			return 2;
		}
		displayCorrectAnswer();
		return 1;
	}
	
	/**
	 * Each node must touch at least size-1 edges, counted with isConnectedTo over the whole edge
	 * list. For example, with 4 nodes every node needs 3 or more incident edges; the first node
	 * below that gives the error.
	 */
	private int checkExerciseType2() throws Exception {
		for (int i = 0; i < graphPanel.getNodes().getSize(); i++) {
			int counter = 0;
			Node n = graphPanel.getNodes().getNode(i);
			for (int j = 0; j < graphPanel.getEdges().getSize(); j++) {
				if (graphPanel.getEdges().getEdge(j).isConnectedTo(n)) {
					counter++;
				}
			}
			if (counter < (graphPanel.getNodes().getSize() - 1)) {
				displayError("Vale vastus!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e20");
				return 2;
			}
		}
		displayCorrectAnswer();
		return 1;
	}
	
	/**
	 * The graph drawn in graphPanel must be the complement of the one in graphPanelSecondary. The
	 * secondary graph's nodes are matched to drawn nodes by name, so only the drawn graph's names
	 * are checked for syntax.
	 */
	private int checkExerciseType3() throws Exception {
		Node n1 = null, n2 = null;
		for (int i = 0; i < graphPanel.getNodes().getSize(); i++) {
			if ("".equals(graphPanel.getNodes().getNode(i).getName())) {
				displaySyntaxError("Mõni tipp graafil on nimetamata. Tippu saab nimetada tipu lisamise režiimis sellele klõpsates ja seejärel tähte vajutades.");
				exSetup.saveError(exSetup.getExerciseNumber(), "s30");
				return 0;
			}
			for (int j = 0; j < graphPanel.getNodes().getSize(); j++) {
				if ((i != j) && 
					graphPanel.getNodes().getNode(i).getName().equals(graphPanel.getNodes().getNode(j).getName())) {
					displaySyntaxError("Korduv tipunimi graafil.");
					exSetup.saveError(exSetup.getExerciseNumber(), "s31");
					return 0;
				}
			}
		}
		if (graphPanelSecondary.getNodes().getSize() != graphPanel.getNodes().getSize()) {
			displayError("Vale tippude arv graafil!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e30");
			return 2;
		}
		// All names are matched in a separate pass first, so the pair loop below never sees a null
		// node.
		for (int i = 0; i < graphPanelSecondary.getNodes().getSize(); i++) {
			Node nSec = graphPanelSecondary.getNodes().getNode(i);
			n1 = graphPanel.getNodes().getNode(nSec.getName());
			if (n1 == null) {
				displayError("Graafide tippude nimed ei ühti!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e31");
				return 2;
			}
		}
		for (int i = 0; i < graphPanelSecondary.getNodes().getSize(); i++) {
			Node nSec = graphPanelSecondary.getNodes().getNode(i);
			n1 = graphPanel.getNodes().getNode(nSec.getName());
			for (int j = 0; j < graphPanelSecondary.getNodes().getSize(); j++) {
				Node nSec2 = graphPanelSecondary.getNodes().getNode(j);
				n2 = graphPanel.getNodes().getNode(nSec2.getName());
				// The reference comparison skips the diagonal. For every other ordered pair, an
				// edge must exist in exactly one of the two graphs; an edge in both gives e32, and
				// an edge in neither gives e33.
				if (n1 != n2) {
					if (graphPanelSecondary.getEdges().areConnected(nSec, nSec2)) {
						if (graphPanel.getEdges().areConnected(n1, n2)) {
							displayError("Graafi kaared on valesti!");
							exSetup.saveError(exSetup.getExerciseNumber(), "e32");
							return 2;
						}
					} else {
						if (!graphPanel.getEdges().areConnected(n1, n2)) {
							displayError("Graafi kaared on valesti!");
							exSetup.saveError(exSetup.getExerciseNumber(), "e33");
							return 2;
						}
					}
				}
			}
		}
		displayCorrectAnswer();
		return 1;
	}
	
	/**
	 * Empty names are allowed here; only duplicate non-empty names are a syntax error.
	 */
	private int checkExerciseType4() throws Exception {
		for (int i = 0; i < graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for (int j = 0; j < graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if (n1.getName().equals(n2.getName()) && j != i) {
						displaySyntaxError("Korduv tipunimi graafil.");
						exSetup.saveError(exSetup.getExerciseNumber(), "s40");
						return 0;
					}
				}
			}
		}
		int[] graphDegreeSequence = getGraphPanelDegreeSequence();
		// When the drawable box is ticked, the student is claiming the sequence cannot be drawn.
		// The claim is correct exactly when the Erdős–Gallai test fails, whatever the drawn graph
		// holds.
		if (window.getBottomPanel().drawableIsChecked()) {
			if (!canBeDrawn(degreePanel.getDegreeSequence())) {
				displayCorrectAnswer();
				return 1;
			} else {
				displayError("On joonistatav!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e40");
				return 2;
			}
		}
		if (graphPanel.getNodes().getSize() != degreePanel.getDimension()) {
			displayError("Vale tippude arv graafil!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e41");
			return 2;
		}
		// The graph's sorted degrees must equal the panel's values in order, which assumes the
		// panel lists them non-increasing.
		for (int i = 0; i < graphDegreeSequence.length; i++) {
			if (graphDegreeSequence[i] != (degreePanel.getElementValue(i))) {
				displayError("Joonistatud graafil on teistsugune tipuastmejärjend!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e42");
				return 2;
			}
		}
		displayCorrectAnswer();
		return 1;
	}
	
	/**
	 * The student types the degree sequence of the drawn graph. Empty cells and an increasing pair
	 * are syntax errors. For example, [2,3,1] fails at the first pair because 2 < 3.
	 */
	private int checkExerciseType5() throws Exception {
		int[] graphDegreeSequence = getGraphPanelDegreeSequence();
		if (degreePanel.hasEmptyElements()) {
			displaySyntaxError("Mõni tipuastmejärjendi lahter on tühi!");
			exSetup.saveError(exSetup.getExerciseNumber(), "s50");
			return 0;
		}
		for (int i = 0; i < (degreePanel.getDimension() - 1); i++) {
			if (degreePanel.getElementValue(i) < degreePanel.getElementValue(i+1)) {
				displaySyntaxError("Tipuastmejärjend ei ole mittekasvav!");
				exSetup.saveError(exSetup.getExerciseNumber(), "s51");
				return 0;
			}
		}
		// The count is checked before the values, so the loop below reads only indices that exist
		// in the panel.
		if (graphPanel.getNodes().getSize() != degreePanel.getDimension()) {
			displayError("Vale lahtrite arv tipuastmejärjendis!");
			exSetup.saveError(exSetup.getExerciseNumber(), "e50");
			return 2;
		}
		for (int i = 0; i < graphDegreeSequence.length; i++) {
			if (graphDegreeSequence[i] != (degreePanel.getElementValue(i))) {
				displayError("Viga tipuastmejärjendis!");
				exSetup.saveError(exSetup.getExerciseNumber(), "e51");
				return 2;
			}
		}
		displayCorrectAnswer();
		return 1;
	}
}
