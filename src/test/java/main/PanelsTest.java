/*
 * Tests editing in each panel. It covers the graph modes, the nodes and edges an exercise fixes,
 * matrix growth, naming and cell toggling, and the digits-only degree cells.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

import main.graph.EdgeList;
import main.graph.NodeList;
import main.matrix.MatrixPanel;

public class PanelsTest extends GuiTest {

	@Test
	public void graphIsEditedInEachMode() throws Exception {
		openSample();
		openExercise(1);
		draw("ab", "AB");
		NodeList nodes = graph().getNodes();
		EdgeList edges = graph().getEdges();
		// Lower-case letters were typed, but the names are stored in upper case.
		assertEquals("A", nodes.getNode(0).getName());
		assertEquals("B", nodes.getNode(1).getName());
		assertEquals(1, edges.getSize());
		// None of these presses adds an edge: B then A matches the existing edge in reverse order,
		// and A then A joins no node to itself.
		pressNode("B");
		pressNode("A");
		pressNode("A");
		pressNode("A");
		assertEquals(1, edges.getSize());
		clickTop("Kaare kustutamine");
		// (105,90) is the midpoint of AB, between (60,60) and (150,120).
		press(graph(), 105, 90);
		assertEquals(0, edges.getSize());
		addEdge("A", "B");
		clickTop("Tipu kustutamine");
		pressNode("B");
		assertEquals(1, nodes.getSize());
		assertEquals(0, edges.getSize());
	}

	@Test
	public void importedNodesAndEdgesStay() throws Exception {
		openSample();
		openExercise(3);
		clickTop("Kaare kustutamine");
		// In exercise 3, deleting at this point, deleting B and adding a node on C change nothing.
		// The graph keeps 4 nodes and 2 edges, and C keeps its name despite the typed letter.
		press(graph(), graph().getWidth() / 2, graph().getHeight() * 8 / 10);
		clickTop("Tipu kustutamine");
		pressNode("B");
		clickTop("Tipu lisamine");
		pressNode("C");
		type(graph(), 'x');
		assertEquals(4, graph().getNodes().getSize());
		assertEquals(2, graph().getEdges().getSize());
		assertNotNull(graph().getNodes().getNode("C"));
	}

	@Test
	public void matrixGrowsIsNamedAndToggled() throws Exception {
		openSample();
		openExercise(2);
		MatrixPanel matrix = window.getMidPanel().getMatrixPanel();
		for (int i = 0; i < 3; i++) {
			clickTop("Rea ja veeru lisamine");
		}
		assertEquals(3, matrix.getDimension());
		onEdt(matrixButton("v1")::doClick);
		type(matrix, 'b');
		assertEquals("B", matrix.getNodeName(1));
		JButton cell = matrixButton("12");
		// The cell starts empty, and three clicks give 0, 1, 0.
		String texts = cell.getText();
		for (int i = 0; i < 3; i++) {
			onEdt(cell::doClick);
			texts += cell.getText();
		}
		assertEquals("010", texts);

		clickBottom("Välju ülesandest");
		openExercise(1);
		assertFalse(button(window.getTopPanel(), "Rea ja veeru kustutamine").isEnabled());
		// Exercise 1's matrix is fixed: the disabled button fires nothing, and the clicked cell
		// keeps its 1.
		clickTop("Rea ja veeru kustutamine");
		JButton fixed = matrixButton("01");
		onEdt(fixed::doClick);
		assertEquals("1", fixed.getText());
		assertEquals(4, matrix.getDimension());
	}

	@Test
	public void degreeCellsTakeOnlyDigits() throws Exception {
		openSample();
		openExercise(7);
		clickTop("Lahtri lisamine");
		clickTop("Lahtri lisamine");
		assertEquals(2, window.getMidPanel().getDegreeSequencePanel().getDimension());
		JTextField field = all(window.getMidPanel().getDegreeSequencePanel(), JTextField.class).get(0);
		type(field, '3');
		type(field, 'a');
		// The digits-only field drops the letter.
		assertEquals("3", field.getText());
	}
}
