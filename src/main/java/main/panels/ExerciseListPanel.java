package main.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import main.ExerciseSetup;
import main.Window;

/*
 * ExerciseListPanel.java
 * Algakraanil mitmeid ülesandeid ühistes kasutajaliideses kuvav paneel.
 */
public class ExerciseListPanel extends JPanel implements ActionListener {

	private static final long	serialVersionUID	= -1353152144279902414L;

	Window						window;
	ExerciseSetup				exSetup;

	JButton[]					buttons;

	/**
	 * Konstruktor.
	 * 
	 * @param exerciseSetup Kontainer, mis sisaldab kõiki ülesandeid ning kasutaja piirangute parameetreid.
	 */
	public ExerciseListPanel(ExerciseSetup exerciseSetup, Window w) {
		window = w;
		exSetup = exerciseSetup;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}

	/**
	 * Määrab nuppude array.
	 * 
	 * @param i Ülesannete arv tsüklite jaoks.
	 */
	public void setNumberOfExercises(int i) {
		// Must be called before addToExerciseList, which stores into this array.
		buttons = new JButton[i];
	}

	/**
	 * Lisa ülesanne listi.
	 * 
	 * @param i Ülesande indeks
	 * @param status Ülesande olek (0 - lahendamata, 1 - valesti, muu - lahendatud).
	 */
	public void addToExerciseList(int i, int status) {
		JButton b = new JButton();
		JPanel p = new JPanel(new FlowLayout());

		// Widths follow the window at the moment of the call. For example, a 1000 px window gives
		// a 200 px button and a 600 px text area.
		b.setPreferredSize(new Dimension((int) (window.getWidth() * .2), 50));
		// The name holds the 1-based exercise number. actionPerformed parses it back to pass to
		// getExercise.
		b.setName(String.valueOf(i));
		b.addActionListener(this);
		if (status == 0) {
			b.setBackground(Color.LIGHT_GRAY);
			b.setText("Ülesanne " + b.getName() + " - Lahendamata (ava)");
		}
		else if (status == 1) {
			b.setBackground(new Color(139, 0, 0));
			b.setText("Ülesanne " + b.getName() + " - Valesti (ava)");
		}
		else {
			b.setBackground(new Color(0, 100, 0));
			b.setText("Ülesanne " + b.getName() + " - Lahendatud (ava)");
		}

		JTextArea l = new JTextArea();
		l.setEditable(false);

		try {
			l.setText(exSetup.getExerciseText(i));
		}
		catch (IOException e) {
			// If the text fails to load, the row is still added with an empty description.
			e.printStackTrace();
		}
		l.setPreferredSize(new Dimension((int) (window.getWidth() * .6), 50));
		Font font = new Font("Verdana", Font.BOLD, 12);
		l.setFont(font);
		// Exercise i is stored at index i-1.
		buttons[i - 1] = b;

		p.add(b);
		p.add(l);

		add(Box.createVerticalStrut(20));
		add(p);
	}

	/**
	 * Lisab tühja ala.
	 */
	public void addGlue() {
		add(Box.createVerticalGlue());
	}

	/**
	 * Uuendab juba lisatult ülesande värvi.
	 * 
	 * @param i Nupu indeks.
	 * @param status Ülesande olek (0 - lahendamata, 1 - valesti, muu - lahendatud).
	 */
	public void updateExerciseList(int i, int status) {
		// This index is zero-based, unlike addToExerciseList. Exercise i is updated with i-1.
		if (status == 0) {
			buttons[i].setBackground(Color.LIGHT_GRAY);
			buttons[i].setText("Ülesanne " + buttons[i].getName() + " - Lahendamata (ava)");
		}
		else if (status == 1) {
			buttons[i].setBackground(new Color(139, 0, 0));
			buttons[i].setText("Ülesanne " + buttons[i].getName() + " - Valesti (ava)");
		}
		else {
			buttons[i].setBackground(new Color(0, 100, 0));
			buttons[i].setText("Ülesanne " + buttons[i].getName() + " - Lahendatud (ava)");
		}
	}

	/**
	 * Event nupule. Vastutab kasutaja algkraanil ühe ülesande valimise jaoks.
	 * 
	 * @param e Nupu vajutuse event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String s = ((JButton) e.getSource()).getName();
		try {
			exSetup.getExercise(Integer.valueOf(s));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
