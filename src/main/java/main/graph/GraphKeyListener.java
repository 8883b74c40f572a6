package main.graph;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A letter typed while a node is active becomes that node's name. A fixed node can still be the
 * list's active node, so it is left out here and keeps its name.
 */
public class GraphKeyListener extends KeyAdapter {

	GraphDrawPanel panel;

	public GraphKeyListener(GraphDrawPanel p) {
		panel = p;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		Node n = panel.getNodes().getActiveNode();
		if (n != null && n.isModifyable() && Character.isLetter(e.getKeyChar())) {
			n.setName(String.valueOf(e.getKeyChar()));
		}
	}
}
