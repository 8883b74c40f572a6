/*
 * Tests the menu. It covers turning a collection into a solution file, refusing unusable or
 * already existing files, and opening a solution file. It also covers noticing a solution file
 * changed on disk, and the help, about and exit items.
 */
package main;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Test;

public class MenuTest extends GuiTest {

	@Test
	public void collectionBecomesSolutionFile() throws Exception {
		openSample();
		String[] lines = read(solution).split("\n");
		assertEquals("***GRAPH_SOLUTION_FILE***", lines[1]);
		assertEquals("NAME=Mari", lines[3]);
		assertChecksum(solution);
		assertTrue(window.getTitle().contains("Nimi: Mari"));
		List<JButton> buttons = all(window.getExerciseList(), JButton.class);
		assertEquals(7, buttons.size());
		assertEquals("Ülesanne 1 - Lahendamata (ava)", buttons.get(0).getText());
		assertEquals("Lisa graafile kaared nii, et sellest saaks täisgraaf.",
				all(window.getExerciseList(), JTextArea.class).get(2).getText());
	}

	@Test
	public void collectionIsRefused() throws Exception {
		openSample();
		menu("Ava ülesandekogu");
		choose(SAMPLE);
		answer("OK");
		// The name chosen in openSample already exists as a file, so the save is refused.
		choose(new File(tmp.getRoot(), "lahendus"));
		assertEquals("Sama nimega fail juba eksisteerib!", answer("OK"));

		File changed = tmp.newFile("muudetud.txt");
		// The changed copy keeps its old checksum line.
		Files.writeString(changed.toPath(), read(SAMPLE).replace("TYPE=0", "TYPE=1"), ISO_8859_1);
		menu("Ava ülesandekogu");
		choose(changed);
		assertEquals("Fail on vigane või ei ole ülesandekogu!", answer("OK"));

		menu("Ava ülesandekogu");
		choose(tmp.newFile("tyhi.txt"));
		assertEquals("Faili avamine ebaõnnestus!", answer("OK"));
		// This copy is signed, so it passes the first step. The empty MULTISOLVE value makes the
		// open fail after the save name is chosen, and no .lah file is left behind.
		File broken = sign(tmp.newFile("vigane.txt"), read(SAMPLE).replace("MULTISOLVE=TRUE", "MULTISOLVE="));
		menu("Ava ülesandekogu");
		choose(broken);
		answer("OK");
		choose(new File(tmp.getRoot(), "vigane"));
		assertEquals("Faili avamine ebaõnnestus!", answer("OK"));
		assertFalse(new File(tmp.getRoot(), "vigane.lah").exists());
	}

	@Test
	public void solutionFileIsOpened() throws Exception {
		menu("Ava lahendustefail");
		choose(SAMPLE);
		assertEquals("Fail on vigane või ei ole lahendusfail!", answer("OK"));
		// The collection text becomes a solution file with a student name and a valid checksum.
		String text = read(SAMPLE).replace("EXERCISE_LIST", "SOLUTION_FILE").replace("NAME=", "NAME=Jaan");
		menu("Ava lahendustefail");
		choose(sign(tmp.newFile("jaan.lah"), text));
		idle();
		assertTrue(window.getTitle().contains("Nimi: Jaan"));
		assertEquals(7, all(window.getExerciseList(), JButton.class).size());
	}

	@Test
	public void solutionFileChangedWhileOpen() throws Exception {
		openSample();
		// The file is changed on disk without a new checksum, so opening an exercise reports it
		// and empties the list.
		Files.writeString(solution.toPath(), read(solution).replace("Mari", "Jaan"), ISO_8859_1);
		click(listButton(1));
		assertEquals("Fail on rikutud!", answer("OK"));
		assertEquals(0, window.getExerciseList().getComponentCount());
	}

	@Test
	public void helpAboutAndExit() throws Exception {
		menu("Kasutusjuhend");
		assertTrue(answer("OK").startsWith("Menüü kaudu saab luua uue lahendusfaili"));
		menu("Programmist");
		assertEquals("Looja: K. Mets", answer("OK"));
		menu("Välju");
		// Answering "Ei" keeps the program running.
		assertEquals("Soovite programmist väljuda?", answer("Ei"));
		assertTrue(window.isDisplayable());
	}
}
