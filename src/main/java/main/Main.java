package main;

import javax.swing.Timer;

/**
 * Starts the program. The panels do not repaint themselves after a mouse press or a typed key, so
 * the window is repainted all the time.
 */
public class Main {

	public static void main(String[] args) {
		Window window = new Window();
		window.displayWindow();
		new Timer(20, e -> window.repaint()).start();
	}
}
