package main.matrix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*
 * MatrixKeyListener.java
 * Trükitud täht saab aktiivse nimenupu rea ja veeru nimeks.
 */
public class MatrixKeyListener extends KeyAdapter {

	MatrixPanel panel;

	/**
	 * Konstruktor.
	 * 
	 * @param p Maatriksi paneel, mille nimesid muudetakse.
	 */
	public MatrixKeyListener(MatrixPanel p) {
		panel = p;
	}

	/**
	 * Kui ükski nimenupp pole aktiivne, ei tee setActiveButtonText midagi.
	 * 
	 * @param e Klahvivajutus.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		if (Character.isLetter(e.getKeyChar())) {
			panel.setActiveButtonText(String.valueOf(e.getKeyChar()));
		}
	}
}
