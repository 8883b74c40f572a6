/*
 * Builds the main application frame, which switches between two cards in one CardLayout: card "1"
 * is the exercise-solving view (MidPanel centre, TopPanel north, BottomPanel south) and card "2"
 * is the scrollable exercise list. The one-element mode array is handed to MidPanel and TopPanel,
 * so a write through either reference is seen by both, and reset puts it back to 1. Field
 * initializers run in textual order before the constructor body, so midPanel, topPanel, exSetup
 * and checkAns already exist when bottomPanel and exerciseList are built. Every menu item shares
 * one MenuListener, and localization sets the UIManager button texts used by later dialogs and
 * file choosers.
 */
package main;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import main.panels.BottomPanel;
import main.panels.ExerciseListPanel;
import main.panels.MidPanel;
import main.panels.TopPanel;

public class Window extends JFrame {

	private static final long serialVersionUID = 2702944943229273842L;

	/**
	 * Starting frame size in pixels; the frame cannot be shrunk below the separate 950 x 550
	 * minimum set in windowSetup.
	 */
	final int DEFAULT_WIDTH = 1200;

	final int DEFAULT_HEIGHT = 660;

	// 1 = adding nodes, 2 = adding edges, 3 = removing nodes,
	// 4 = removing edges
	int[] mode = { 1 };

	CardLayout cardLayout = new CardLayout();
	JPanel cardPanel = new JPanel();
	JPanel exerciseSolve;
	JScrollPane scrlPane;

	ExerciseListPanel exerciseList;
	/**
	 * TopPanel takes MidPanel's matrix and degree-sequence panels, so midPanel must be declared
	 * above topPanel for its initializer to have run first.
	 */
	MidPanel midPanel = new MidPanel(mode, this);
	TopPanel topPanel = new TopPanel(mode, midPanel.getMatrixPanel(),
			midPanel.getDegreeSequencePanel());
	BottomPanel bottomPanel;

	ExerciseSetup exSetup = new ExerciseSetup(this);
	/**
	 * CheckAnswer takes exSetup, so exSetup has to be initialized on the line above it.
	 */
	CheckAnswer checkAns = new CheckAnswer(this, exSetup);

	public Window() {

		// These are built here rather than as field initializers because they need exSetup and
		// checkAns, which the field initializers have already created by this point.
		bottomPanel = new BottomPanel(exSetup, checkAns, this);
		exerciseList = new ExerciseListPanel(exSetup, this);
		exerciseSolve = new JPanel();
		scrlPane = new JScrollPane(exerciseList);
		scrlPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// windowSetup must run after bottomPanel exists, because exerciseSolvePanelSetup adds it
		// to the layout.
		windowSetup();
		menuSetup();
	}

	private void windowSetup() {
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.resetTitle();
		this.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		this.setMinimumSize(new Dimension(950, 550));
		// Passing null centres the frame on the screen.
		this.setLocationRelativeTo(null);

		cardPanel.setLayout(cardLayout);

		exerciseSolvePanelSetup();

		// The card names "1" and "2" must match the names used by displayExercise and
		// displayExerciseList.
		cardPanel.add(exerciseSolve, "1");
		cardPanel.add(scrlPane, "2");

		this.add(cardPanel);

		// UIManager defaults only affect dialogs and file choosers created after this call.
		this.localization();
	}

	private void menuSetup() {
		// initialize MenuListener for all menu objects
		MenuListener menulis = new MenuListener(exSetup);

		JMenuBar menubar = new JMenuBar();

		JMenu fileMenu = new JMenu("Fail");
		menubar.add(fileMenu);
		// menu option, which opens an exercise collection
		JMenuItem m_openNew = new JMenuItem("Ava \u00fclesandekogu");
		// menu option, which opens an existing solution ("answer")
		JMenuItem m_openExisting = new JMenuItem("Ava lahendustefail");
		// menu option "File>Exit" for quitting the program
		JMenuItem m_exit = new JMenuItem("V\u00e4lju");

		// A single MenuListener instance handles every menu item.
		m_openNew.addActionListener(menulis);
		m_openExisting.addActionListener(menulis);
		m_exit.addActionListener(menulis);

		fileMenu.add(m_openNew);
		fileMenu.add(m_openExisting);
		fileMenu.add(m_exit);

		JMenu helpMenu = new JMenu("Abi");
		menubar.add(helpMenu);
		
		JMenuItem m_help = new JMenuItem("Kasutusjuhend");
		JMenuItem m_about = new JMenuItem("Programmist");

		m_help.addActionListener(menulis);
		m_about.addActionListener(menulis);

		helpMenu.add(m_help);
		helpMenu.add(m_about);

		this.setJMenuBar(menubar);
	}

	private void localization() {
		UIManager.put("OptionPane.yesButtonText", "Jah");
		UIManager.put("OptionPane.noButtonText", "Ei");
		UIManager.put("OptionPane.cancelButtonText", "Katkesta");
		UIManager.put("FileChooser.cancelButtonText", "Katkesta");
		UIManager.put("FileChooser.saveButtonText", "Salvesta");
		UIManager.put("FileChooser.openButtonText", "Ava");
	}

	private void exerciseSolvePanelSetup() {
		// With focus traversal keys disabled, Tab and Shift+Tab are not used for moving focus on
		// this panel.
		exerciseSolve.setFocusTraversalKeysEnabled(false);

		exerciseSolve.setLayout(new BorderLayout());

		exerciseSolve.add(midPanel, BorderLayout.CENTER);
		exerciseSolve.add(topPanel, BorderLayout.NORTH);
		exerciseSolve.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * Revalidating the card panel makes the newly added entry get laid out.
	 */
	public void addToExerciseList(int i, int status) {
		exerciseList.addToExerciseList(i, status);
		cardPanel.revalidate();
	}

	public void displayExercise() {
		cardLayout.show(cardPanel, "1");
		cardPanel.revalidate();
	}

	public void displayExerciseList() {
		try {
			// If updateExerciseStatuses throws, resetTitle is skipped, but the list card is still
			// shown afterwards.
			exSetup.updateExerciseStatuses();
			exSetup.resetTitle(0);
		} catch (IOException e) {
		}
		cardLayout.show(cardPanel, "2");
		cardPanel.revalidate();
	}

	/**
	 * Sets the mode back to adding nodes, removes the child components from the mid and top
	 * panels, and clears every graph, matrix and degree-sequence panel before repainting.
	 */
	public void reset() {
		mode[0] = 1;
		this.getMidPanel().removeAll();
		this.getTopPanel().removeAll();
		this.getMidPanel().getGraphPanel().reset();
		this.getMidPanel().getGraphPanelSecondary().reset();
		this.getMidPanel().getMatrixPanel().reset();
		this.getMidPanel().getDegreeSequencePanel().reset();
		this.getBottomPanel().hideDrawableCheckBox();
		this.getBottomPanel().setText("");
		this.repaint();
	}

	public void resetTitle() {
		this.setTitle("Graafi\u00fclesannete lahendaja");
	}

	public ExerciseListPanel getExerciseList() {
		return exerciseList;
	}

	public ExerciseSetup getExerciseSetup() {
		return exSetup;
	}

	public MidPanel getMidPanel() {
		return midPanel;
	}

	public TopPanel getTopPanel() {
		return topPanel;
	}

	public BottomPanel getBottomPanel() {
		return bottomPanel;
	}

	public void displayWindow() {
		this.setVisible(true);
	}
}
