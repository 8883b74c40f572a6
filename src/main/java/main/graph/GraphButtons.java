/*
 * Shows four buttons that pick the editing mode by writing 1 to 4 into the shared mode array. Each
 * button's name holds its mode number, and the clicked button is marked with a khaki background.
 */
package main.graph;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class GraphButtons extends JPanel implements ActionListener {

	private static final long serialVersionUID = -6989614370533285462L;

	int selectedMode;

	int[] mode;

	JButton buttons[] = new JButton[] { new JButton("Tipu lisamine"),
			new JButton("Kaare lisamine"), new JButton("Tipu kustutamine"),
			new JButton("Kaare kustutamine")

	};

	public GraphButtons(int[] modeInstance) {
		this.mode = modeInstance;
		for (int i = 0; i < 4; i++) {
			// The name stores the mode number, which actionPerformed parses back.
			buttons[i].setName(String.valueOf(i + 1));
			// Non-focusable buttons leave keyboard focus where it was when they are clicked.
			buttons[i].setFocusable(false);
			buttons[i].addActionListener(this);
			this.add(buttons[i]);
		}

		this.setSize(400, 200);
		this.setLayout(new GridLayout(1, 4));
	}

	/**
	 * Enables every button, but only the first button gets the selection colour.
	 */
	public void enableButtons() {
		for (JButton b : buttons) {
			b.setEnabled(true);
			b.setBackground(null);
		}
		buttons[0].setBackground(new Color(189, 183, 107));
	}

	public void disableButtons() {
		for (JButton b : buttons) {
			b.setEnabled(false);
			b.setBackground(null);
		}
	}

	/**
	 * Clears every button's colour, colours the clicked button, then copies the number from its
	 * name into mode[0].
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		for (JButton b : buttons) {
			b.setEnabled(true);
			b.setBackground(null);
		}
		((JButton) e.getSource()).setBackground(new Color(189, 183, 107));
		selectedMode = Integer.valueOf(((JButton) e.getSource()).getName());
		switch (selectedMode) {
		case 1:
			// mode[0] = 1 for adding nodes
			mode[0] = 1;
			break;
		case 2:
			// mode[0] = 2 for adding edges
			mode[0] = 2;
			break;
		case 3:
			// mode[0] = 3 for removing nodes
			mode[0] = 3;
			break;
		case 4:
			// mode[0] = 4 for removing edges
			mode[0] = 4;
			break;
		}
	}
}
