package main.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import main.CheckAnswer;
import main.ExerciseSetup;
import main.Window;

/*
 * BottomPanel.java
 * Alumine paneel mis sisaldab teksti kuvamise ala ning nuppe vastuse kontrollimiseks, järgmisele ülesandele liikumiseks ja ülesandest väljumiseks.
 */
public class BottomPanel extends JPanel implements ActionListener {

	private static final long	serialVersionUID	= 7679795624558230952L;

	Window						window;
	ExerciseSetup				exSetup;
	CheckAnswer					checkAns;
	JPanel						buttonArea;
	JTextArea					textArea;
	JButton						check;
	JButton						next;
	JButton						exit;

	JCheckBox					drawable;
	JPanel						checkBoxPanel;
	JScrollPane					scr;

	/**
	 * Konstruktor.
	 * 
	 * @param exSet Ülesande külge pandud objekt, mis hoiab kogu võimalikku infot ülesannete kohta.
	 */
	public BottomPanel(ExerciseSetup exSet, CheckAnswer cAns, Window w) {
		window = w;
		exSetup = exSet;
		checkAns = cAns;

		// The height is fixed at 150; the width is left to the parent layout.
		setPreferredSize(new Dimension(0, 150));
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(20, 0, 0, 0));
		setVisible(false);

		buttonArea = new JPanel();
		// Four rows: the drawable check box panel, then check, next and exit.
		buttonArea.setLayout(new GridLayout(4, 1));

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setFont(new Font("Verdana", Font.BOLD, 16));
		textArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		scr = new JScrollPane(textArea);
		scr.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		buttonSetup();

		add(buttonArea, BorderLayout.WEST);
		add(scr);
	}

	/**
	 * Seadistab tekstikasti teksti.
	 * 
	 * @param s Kuvatava teksti määramine.
	 */
	public void setText(String s) {
		textArea.setText(s);
	}

	/**
	 * Loob nupud ja paneb need õigesse suurusesse / etteantud ridadesse.
	 */
	private void buttonSetup() {
		checkBoxPanel = new JPanel();
		drawable = new JCheckBox();
		checkBoxPanel.setVisible(false);
		checkBoxPanel.add(new JLabel("Pole joonistatav: "));
		checkBoxPanel.add(drawable);
		buttonArea.add(checkBoxPanel);

		check = new JButton("Kontrolli");
		check.setName("check");
		check.setFocusable(false);
		check.addActionListener(this);
		buttonArea.add(check);

		next = new JButton("Järgmine");
		next.setName("next");
		next.setFocusable(false);
		next.addActionListener(this);
		buttonArea.add(next);

		exit = new JButton("Välju ülesandest");
		exit.setName("exit");
		exit.setFocusable(false);
		exit.addActionListener(this);
		buttonArea.add(exit);
	}

	/**
	 * Seadistab "Kontrolli" nupu aktiivseks.
	 */
	public void enableCheckButton() {
		check.setEnabled(true);
	}

	/**
	 * Seadistab kontrolli nupule mitteaktiivsuse.
	 */
	public void disableCheckButton() {
		check.setEnabled(false);
	}

	/**
	 * Näitab drawable tshekkboksi.
	 */
	public void showDrawableCheckBox() {
		checkBoxPanel.setVisible(true);
	}

	/**
	 * Peidab drawable tshekkboksi.
	 */
	public void hideDrawableCheckBox() {
		checkBoxPanel.setVisible(false);
		// Hiding also clears the tick, so drawableIsChecked is false until the box is shown and
		// ticked again.
		drawable.setSelected(false);
	}

	/**
	 * Tagastab true, kui drawable on märgistatud, false kui mitte.
	 * 
	 * @return boolean
	 */
	public boolean drawableIsChecked() {
		return drawable.isSelected();
	}

	/**
	 * Nuppude loogika: vastuse kontrollimine, järgmine ülesanne ning ülesandest väljumine.
	 * 
	 * @param e Nupu vajutamise event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The dispatch uses the button labels, not the names set in buttonSetup. Renaming a label
		// in one place breaks its action.
		String s = ((JButton) e.getSource()).getText();
		try {
			if (s.equals("Kontrolli")) {
				checkAns.check(exSetup.getExerciseType());
			}
			else if (s.equals("Järgmine")) {
				// window.reset() runs before the next exercise or the list is loaded.
				window.reset();
				exSetup.nextExercise();
			}
			else if (s.equals("Välju ülesandest")) {
				window.reset();
				window.displayExerciseList();
			}
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Tegevus ebaõnnestus!", "Probleem", JOptionPane.ERROR_MESSAGE);
		}
	}
}
