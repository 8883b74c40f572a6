/*
 * Starts the program on the event thread, finds its window and drives it by clicking buttons,
 * dispatching mouse and key events and answering dialogs. A step that may open a modal dialog is
 * posted with invokeLater, because the event thread stays inside the dialog until the test presses
 * one of its buttons. Other steps run through invokeAndWait, so their result is visible when the
 * call returns. The helpers also write files with a matching MD5 checksum line and read values
 * back from the solution file.
 */
package main;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import main.graph.GraphDrawPanel;
import main.graph.Node;

/**
 * Drives a Window started by Main. The test thread answers the modal dialogs while the event thread
 * waits in them.
 */
public abstract class GuiTest {

	static final File SAMPLE = new File("examples/ylesandekogu.txt");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Window window;

	File solution;

	@Before
	public void start() throws Exception {
		// A window disposed by an earlier test's stop is no longer displayable, so only the new
		// window is kept.
		onEdt(() -> Main.main(new String[0]));
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Window && f.isDisplayable()) {
				window = (Window) f;
			}
		}
	}

	@After
	public void stop() throws Exception {
		onEdt(() -> window.dispose());
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Lets the event thread finish what it was doing.
	 */
	static void idle() throws Exception {
		onEdt(() -> {});
		// Tasks posted while the first round's work ran are finished before the second round ends.
		onEdt(() -> {});
	}

	static void click(AbstractButton b) {
		// invokeAndWait here would block until any modal dialog the click opens is answered.
		SwingUtilities.invokeLater(b::doClick);
	}

	void menu(String text) {
		JMenuBar bar = window.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				if (bar.getMenu(m).getItem(i).getText().equals(text)) {
					click(bar.getMenu(m).getItem(i));
				}
			}
		}
	}

	/**
	 * Searches depth-first in component order and also looks inside matching containers, so get(0)
	 * is the first match.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(all((Container) k, type));
			}
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static JDialog dialog() throws Exception {
		// Tries 500 times with 20 ms pauses, about ten seconds, before failing.
		for (int i = 0; i < 500; i++) {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Types the input, if any, into the showing option pane, presses its button and returns its
	 * message.
	 */
	static String answer(String button, String input) throws Exception {
		JDialog d = dialog();
		JOptionPane pane = all(d, JOptionPane.class).get(0);
		// The press closes the dialog and lets the event thread return from the call that showed
		// it. The pane was found before the press, so it still holds its message afterwards.
		onEdt(() -> {
			if (input != null) {
				all(d, JTextField.class).get(0).setText(input);
			}
			button(d, button).doClick();
		});
		idle();
		return String.valueOf(pane.getMessage());
	}

	static String answer(String button) throws Exception {
		return answer(button, null);
	}

	static void choose(File f) throws Exception {
		JFileChooser c = all(dialog(), JFileChooser.class).get(0);
		onEdt(() -> {
			c.setSelectedFile(f);
			c.approveSelection();
		});
	}

	/**
	 * Makes a solution file of the collection through the menu, with the given file and student
	 * name.
	 */
	File openCollection(File collection, String name) throws Exception {
		// The dialogs come in this order: collection chooser, a message, save chooser, then name
		// input. The returned path assumes the program appends ".lah" to the saved name.
		menu("Ava ülesandekogu");
		choose(collection);
		assertEquals("Salvesta lahendusfail.", answer("OK"));
		choose(new File(tmp.getRoot(), name));
		answer("OK", "Mari");
		return new File(tmp.getRoot(), name + ".lah");
	}

	void openSample() throws Exception {
		solution = openCollection(SAMPLE, "lahendus");
	}

	static String md5(byte[] b) throws Exception {
		// "CHECKSUM=" has 9 characters and the hex digest has 32, so the checksum line fills bytes
		// 0 to 40 and the hash covers byte 41 onward. ISO-8859-1 keeps one byte per character, so
		// byte and character positions agree.
		byte[] digest = MessageDigest.getInstance("MD5").digest(Arrays.copyOfRange(b, 41, b.length));
		return String.format("%032x", new BigInteger(1, digest));
	}

	/**
	 * Writes the text as a file with a valid checksum line.
	 */
	File sign(File f, String text) throws Exception {
		byte[] b = text.getBytes(ISO_8859_1);
		// The text must start with a 41-character checksum line, which is replaced by one holding
		// the hash of the rest.
		Files.write(f.toPath(), ("CHECKSUM=" + md5(b) + text.substring(41)).getBytes(ISO_8859_1));
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), ISO_8859_1);
	}

	static void assertChecksum(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		assertEquals(md5(b), new String(b, 9, 32, ISO_8859_1));
	}

	/**
	 * The value of the key in the given exercise of the solution file.
	 */
	String value(int exercise, String key) throws Exception {
		List<String> lines = Files.readAllLines(solution.toPath(), ISO_8859_1);
		// n counts the exercise markers passed so far. The first key line in block n wins, and
		// null means that block has no such line.
		int n = 0;
		for (String line : lines) {
			n += line.equals("*GRAPH_EXERCISE*") ? 1 : 0;
			if (n == exercise && line.startsWith(key + "=")) {
				return line.substring(key.length() + 1);
			}
		}
		return null;
	}

	JButton listButton(int i) {
		return all(window.getExerciseList(), JButton.class).get(i - 1);
	}

	void openExercise(int i) throws Exception {
		click(listButton(i));
		idle();
	}

	static void press(Component c, int x, int y) throws Exception {
		onEdt(() -> {
			// Sends a press and a release at one point, delivered synchronously.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	static void type(Component c, char ch) throws Exception {
		// A KEY_TYPED event must use VK_UNDEFINED as its key code; listeners read the character
		// instead.
		onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch)));
	}

	void clickTop(String label) throws Exception {
		onEdt(button(window.getTopPanel(), label)::doClick);
	}

	void clickBottom(String label) throws Exception {
		onEdt(button(window.getBottomPanel(), label)::doClick);
	}

	JButton matrixButton(String name) {
		for (JButton b : all(window.getMidPanel().getMatrixPanel(), JButton.class)) {
			if (name.equals(b.getName())) {
				return b;
			}
		}
		throw new AssertionError("no matrix button " + name);
	}

	GraphDrawPanel graph() {
		return window.getMidPanel().getGraphPanel();
	}

	void pressNode(String name) throws Exception {
		Node n = graph().getNodes().getNode(name);
		press(graph(), n.getX(), n.getY());
	}

	/**
	 * Adds a node for each letter of names, naming it by typing, then joins the pairs of edges
	 * ("AB,BC").
	 */
	void draw(String names, String edges) throws Exception {
		clickTop("Tipu lisamine");
		for (int i = 0; i < names.length(); i++) {
			// For i = 0..3 the nodes go to (60,60), (150,120), (240,60) and (330,120), and each
			// typed letter names the node just added.
			press(graph(), 60 + 90 * i, 60 + 60 * (i % 2));
			type(graph(), names.charAt(i));
		}
		for (String e : edges.split(",")) {
			// An empty edges string splits into one empty part, which this check skips.
			if (e.length() == 2) {
				addEdge(e.substring(0, 1), e.substring(1));
			}
		}
	}

	void addEdge(String a, String b) throws Exception {
		// The mode is chosen again for every edge, so adding an edge works whatever mode was
		// active.
		clickTop("Kaare lisamine");
		pressNode(a);
		pressNode(b);
	}

	String check() throws Exception {
		// Posted with invokeLater because the check answers in a modal message dialog.
		click(button(window.getBottomPanel(), "Kontrolli"));
		return answer("OK");
	}
}
