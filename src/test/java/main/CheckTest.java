/*
 * Checks answers through the "Kontrolli" button, then reads STATUS and ERRORS for the exercise
 * from the solution file. Each test opens the sample collection or a re-signed copy of it, builds
 * an answer with the GuiTest helpers and compares the dialog message. Together the tests show four
 * things: a wrong answer sets STATUS to 1, a right one sets it to 2, each check adds an entry to
 * ERRORS, and errors in a malformed answer leave STATUS at 0.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

public class CheckTest extends GuiTest {

	/**
	 * The checksum line must still match the content after the program rewrote the file.
	 */
	void assertLog(int exercise, String status, String errors) throws Exception {
		assertEquals(status, value(exercise, "STATUS"));
		assertEquals(errors, value(exercise, "ERRORS"));
		assertChecksum(solution);
	}

	@Test
	public void firstWrongAnswerSetsStatusAndRightOneIsKept() throws Exception {
		openSample();
		openExercise(1);
		assertLog(1, "0", "/");
		draw("ABCD", "AB,BC,CD,AC");
		assertEquals("Graafil on liigne kaar!", check());
		assertLog(1, "1", "/e02");
		clickTop("Kaare kustutamine");
		// draw put A at (60,60) and C at (240,60), so (150,60) is the middle of edge AC and this
		// press in delete mode removes it.
		press(graph(), 150, 60);
		assertEquals("Õige vastus", check());
		assertLog(1, "2", "/e02,+");
		addEdge("A", "C");
		assertEquals("Graafil on liigne kaar!", check());
		// Once STATUS is 2, a later wrong answer leaves it at 2 and only adds its entry to ERRORS.
		assertLog(1, "2", "/e02,+,e02");
	}

	/**
	 * Each added row and column is made active by its name button and then named by a typed
	 * letter. One click makes an empty cell 0 and a second click makes it 1, so ones lists the
	 * cells meant to hold 1 as comma-separated index pairs such as "01,10".
	 */
	void fill(String names, String ones) throws Exception {
		for (int i = 0; i < names.length(); i++) {
			clickTop("Rea ja veeru lisamine");
			onEdt(matrixButton("h" + i)::doClick);
			type(window.getMidPanel().getMatrixPanel(), names.charAt(i));
		}
		for (int i = 0; i < names.length(); i++) {
			for (int j = 0; j < names.length(); j++) {
				JButton cell = matrixButton(i + "" + j);
				onEdt(cell::doClick);
				if (ones.contains(i + "" + j)) {
					onEdt(cell::doClick);
				}
			}
		}
	}

	@Test
	public void matrixOfGraph() throws Exception {
		openSample();
		openExercise(2);
		fill("abc", "01,10");
		assertEquals("Maatriksist on puudu \"kaar\"!", check());
		assertLog(2, "1", "/e13");
		// Both cells hold 0 after fill, so one more click each makes them 1.
		onEdt(matrixButton("12")::doClick);
		onEdt(matrixButton("21")::doClick);
		assertEquals("Õige vastus", check());
		assertLog(2, "2", "/e13,+");
	}

	@Test
	public void completeGraph() throws Exception {
		openSample();
		openExercise(3);
		assertEquals("Vale vastus!", check());
		assertLog(3, "1", "/e20");
		// These four edges plus the two the exercise already holds (importedNodesAndEdgesStay
		// counts 2) give all six pairs of four nodes.
		addEdge("A", "C");
		addEdge("A", "D");
		addEdge("B", "D");
		addEdge("C", "D");
		assertEquals("Õige vastus", check());
		assertLog(3, "2", "/e20,+");
	}

	@Test
	public void complement() throws Exception {
		openSample();
		openExercise(4);
		draw("ABCD", "AC,AD");
		assertEquals("Graafi kaared on valesti!", check());
		assertLog(4, "1", "/e33");
		addEdge("B", "D");
		assertEquals("Õige vastus", check());
		assertLog(4, "2", "/e33,+");
	}

	void tick() throws Exception {
		onEdt(all(window.getBottomPanel(), JCheckBox.class).get(0)::doClick);
	}

	@Test
	public void graphOfDegreeSequenceOrNone() throws Exception {
		openSample();
		openExercise(5);
		draw("ABCD", "AB,BC");
		assertEquals("Joonistatud graafil on teistsugune tipuastmejärjend!", check());
		assertLog(5, "1", "/e42");
		addEdge("C", "D");
		assertEquals("Õige vastus", check());
		// Ticking the box after a right drawing makes the answer wrong, but STATUS stays 2.
		tick();
		assertEquals("On joonistatav!", check());
		assertLog(5, "2", "/e42,+,e40");
		clickBottom("Järgmine");
		tick();
		assertEquals("Õige vastus", check());
		assertLog(6, "2", "/+");
	}

	/**
	 * Empties every cell first, then types one digit per cell in panel order, so digits may be no
	 * longer than the number of cells.
	 */
	void cells(String digits) throws Exception {
		for (JTextField field : all(window.getMidPanel().getDegreeSequencePanel(), JTextField.class)) {
			onEdt(() -> field.setText(""));
		}
		for (int i = 0; i < digits.length(); i++) {
			type(all(window.getMidPanel().getDegreeSequencePanel(), JTextField.class).get(i), digits.charAt(i));
		}
	}

	@Test
	public void degreeSequenceOfGraph() throws Exception {
		openSample();
		openExercise(7);
		for (int i = 0; i < 4; i++) {
			clickTop("Lahtri lisamine");
		}
		cells("3222");
		assertEquals("Viga tipuastmejärjendis!", check());
		assertLog(7, "1", "/e51");
		cells("3221");
		assertEquals("Õige vastus", check());
		assertLog(7, "2", "/e51,+");
	}

	@Test
	public void lowerCaseNamesInCollection() throws Exception {
		// sign gives the edited text a matching checksum line.
		String text = read(SAMPLE).replace("MATRIX=A,B,C,D", "MATRIX=a,b,c,d")
				.replace("A,20,20;B,80,20;C,50,80\nEDGES=A,B;B,C", "a,20,20;b,80,20;c,50,80\nEDGES=a,b;b,c");
		solution = openCollection(sign(tmp.newFile("vaike.txt"), text), "vaike");
		openExercise(1);
		draw("ABCD", "AB,BC,CD");
		assertEquals("Õige vastus", check());
		clickBottom("Välju ülesandest");
		openExercise(2);
		fill("abc", "01,10,12,21");
		assertEquals("Õige vastus", check());
	}

	@Test
	public void syntaxErrorsLeaveStatus() throws Exception {
		openSample();
		openExercise(1);
		// The two presses add two nodes, and only the first is named before the check. Naming the
		// second one 'a' then repeats a name.
		press(graph(), 60, 60);
		type(graph(), 'a');
		press(graph(), 200, 200);
		assertTrue(check().startsWith("Mõni tipp graafil on nimetamata."));
		type(graph(), 'a');
		assertEquals("Korduv tipunimi graafil.", check());
		assertLog(1, "0", "/s00,s01");

		clickBottom("Välju ülesandest");
		openExercise(2);
		fill("a", "");
		clickTop("Rea ja veeru lisamine");
		assertEquals("Mõni maatriksi rida/veerg on nimetamata.", check());
		onEdt(matrixButton("h1")::doClick);
		type(window.getMidPanel().getMatrixPanel(), 'b');
		assertEquals("Mõni maatriksi lahter on tühi.", check());
		assertLog(2, "0", "/s10,s12");

		clickBottom("Välju ülesandest");
		openExercise(7);
		clickTop("Lahtri lisamine");
		clickTop("Lahtri lisamine");
		assertEquals("Mõni tipuastmejärjendi lahter on tühi!", check());
		cells("12");
		assertEquals("Tipuastmejärjend ei ole mittekasvav!", check());
		assertLog(7, "0", "/s50,s51");
	}

	@Test
	public void erdosGallai() {
		// {2,2,1} sums to 5, which is odd. For {3,3,1,1} at k = 2, the sum 3 + 3 = 6 exceeds 2·1 +
		// min(1,2) + min(1,2) = 4. {3,3,2,2,2} meets the Erdős–Gallai bound for each k.
		assertFalse(CheckAnswer.canBeDrawn(new int[] { 2, 2, 1 }));
		assertFalse(CheckAnswer.canBeDrawn(new int[] { 3, 3, 1, 1 }));
		assertTrue(CheckAnswer.canBeDrawn(new int[] { 3, 3, 2, 2, 2 }));
	}

	@Test
	public void nextAndExitLeadThroughTheList() throws Exception {
		openSample();
		openExercise(6);
		tick();
		assertEquals("Õige vastus", check());
		clickBottom("Järgmine");
		assertTrue(window.getTitle().endsWith("Ülesanne: 7"));
		// Exercise 7 has no cells yet, so checking it right away fails.
		assertEquals("Vale lahtrite arv tipuastmejärjendis!", check());
		clickBottom("Järgmine");
		assertTrue(window.getExerciseList().isShowing());
		assertEquals("Ülesanne 1 - Lahendamata (ava)", listButton(1).getText());
		assertEquals("Ülesanne 6 - Lahendatud (ava)", listButton(6).getText());
		assertEquals("Ülesanne 7 - Valesti (ava)", listButton(7).getText());
		openExercise(6);
		assertTrue(button(window.getBottomPanel(), "Kontrolli").isEnabled());
		clickBottom("Välju ülesandest");
		assertTrue(window.getExerciseList().isShowing());
		// Leaving the exercise added "/" after its "+".
		assertEquals("/+/", value(6, "ERRORS"));
	}

	@Test
	public void singleSolveDisablesCheckOnReopening() throws Exception {
		String text = read(SAMPLE).replace("MULTISOLVE=TRUE", "MULTISOLVE=FALSE");
		solution = openCollection(sign(tmp.newFile("yks.txt"), text), "yks");
		openExercise(1);
		assertTrue(button(window.getBottomPanel(), "Kontrolli").isEnabled());
		clickBottom("Välju ülesandest");
		openExercise(1);
		// With MULTISOLVE=FALSE the first opening allows checking and the next one does not; one
		// opening and leaving turned the initial "/" into "//".
		assertFalse(button(window.getBottomPanel(), "Kontrolli").isEnabled());
		assertEquals("//", value(1, "ERRORS"));
	}
}
