package main.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * A line between the centres of two nodes. Its colour follows the node rules: highlighted red,
 * fixed gray, otherwise black.
 */
public class Edge {

	private Node n1;

	private Node n2;

	private boolean highlighted;

	private boolean modifyable;

	public Edge(Node n1, Node n2) {
		this.n1 = n1;
		this.n2 = n2;
	}

	public boolean isModifyable() {
		return modifyable;
	}

	public void setModifyable(boolean m) {
		modifyable = m;
	}

	public boolean isConnectedTo(Node n) {
		return n1 == n || n2 == n;
	}

	/**
	 * True when the ends are these two nodes, in either order.
	 */
	public boolean isConnectedTo(Node a, Node b) {
		return (n1 == a && n2 == b) || (n1 == b && n2 == a);
	}

	/**
	 * Distance in pixels from the point to the segment between the two ends.
	 */
	public double distanceFromPoint(int x, int y) {
		return Line2D.ptSegDist(n1.getX(), n1.getY(), n2.getX(), n2.getY(), x, y);
	}

	public void highlight() {
		highlighted = true;
	}

	public void darken() {
		highlighted = false;
	}

	public void draw(Graphics2D g2d) {
		if (highlighted) {
			g2d.setColor(Color.RED);
		} else if (!this.isModifyable()) {
			g2d.setColor(Color.GRAY);
		}
		g2d.drawLine(n1.getX(), n1.getY(), n2.getX(), n2.getY());
		// The nodes drawn after the edges expect black.
		g2d.setColor(Color.BLACK);
	}
}
