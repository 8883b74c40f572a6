/*
 * A graph vertex stores its position as a fraction of the panel's width and height, so it keeps
 * its relative place when the panel is resized; getX and getY turn the fraction back into pixels.
 * One constructor takes pixel coordinates and the other takes percentages. getStatus ranks active
 * above highlighted, highlighted above grey, and grey above default, and drawNode picks the fill
 * colour from that status.
 */
package main.graph;

import java.awt.Color;
import java.awt.Graphics2D;

public class Node {

	private double x;

	private double y;

	private int radius;

	private String name;

	private GraphDrawPanel panel;

	private boolean active;

	private boolean highlighted;

	private boolean modifyable;

	private boolean startingPoint;

	/**
	 * Pixel positions go through setX and setY, so a coordinate within the radius of an edge
	 * leaves that fraction at its default 0.
	 */
	public Node(int x, int y, GraphDrawPanel p, int d) {
		this.panel = p;
		this.setX(x);
		this.setY(y);
		highlighted = true;
		name = "";
		radius = d / 2;
	}

	/**
	 * Percentages become fractions: 25.0 gives 0.25, which getX turns into 200 on an
	 * 800-pixel-wide panel.
	 */
	public Node(double xPercentage, double yPercentage, GraphDrawPanel p, int d) {
		this.panel = p;
		this.x = xPercentage / 100;
		this.y = yPercentage / 100;
		highlighted = false;
		name = "";
		radius = d / 2;
	}

	public boolean isModifyable() {
		return modifyable;
	}

	public void setModifyable(boolean m) {
		modifyable = m;
	}

	public int getX() {
		// The cast truncates toward zero.
		return (int) (x * panel.getWidth());
	}

	public int getY() {
		return (int) (y * panel.getHeight());
	}

	public void setX(int x) {
		// Bounds are strict: with radius 10 and width 400, only x from 11 to 389 is stored.
		if (x > radius && x < panel.getWidth() - radius) {
			this.x = (double) x / panel.getWidth();
		}
	}

	public void setY(int y) {
		if (y > radius && y < panel.getHeight() - radius) {
			this.y = (double) y / panel.getHeight();
		}
	}

	public boolean isStartingPoint() {
		return startingPoint;
	}

	public void setStartingPoint(boolean b) {
		startingPoint = b;
	}

	public void highlight() {
		highlighted = true;
	}

	public void darken() {
		highlighted = false;
	}

	/**
	 * Only modifiable nodes can become active.
	 */
	public void activate() {
		if (this.isModifyable()) {
			active = true;
		}
	}

	public void disactivate() {
		active = false;
	}

	/**
	 * Names starting with "#" are kept as given and are never drawn; all other names are stored in
	 * upper case.
	 */
	public void setName(String s) {
		if (s.startsWith("#")) {
			name = s;
		} else {
			name = s.toUpperCase();
		}
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		if (active) {
			// 2 = active
			return 2;
		}
		if (highlighted) {
			// 1 = highlighted
			return 1;
		}
		if (!this.isModifyable()) {
			// 3 = grayed out
			return 3;
		}
		// 0 = default
		return 0;
	}

	/**
	 * The coordinate differences are squared in int arithmetic before the square root.
	 */
	public double distanceFrom(int x, int y) {
		return Math.sqrt((x - this.getX()) * (x - this.getX()) + (y - this.getY())
				* (y - this.getY()));
	}

	/**
	 * d is the drawn diameter, while the circle is offset by the radius stored at construction;
	 * each label is nudged 4 pixels left and down to sit roughly at the centre.
	 */
	public void drawNode(Graphics2D g2d, int d) {
		int status = this.getStatus();
		switch (status) {
		case 0: // default
			g2d.fillOval(this.getX() - radius, this.getY() - radius, d, d);
			if (this.getName() != null && !this.getName().startsWith("#")) {
				g2d.setColor(Color.WHITE);
				g2d.drawString(this.getName(), this.getX() - 4,
						this.getY() + 4);
				g2d.setColor(Color.BLACK);
			}
			break;
		case 1: // highlighted, if not active
			g2d.setColor(Color.RED);
			g2d.fillOval(this.getX() - radius, this.getY() - radius, d,
					d);
			g2d.setColor(Color.BLACK);
			if (this.getName() != null && !this.getName().startsWith("#")) {
				g2d.setColor(Color.WHITE);
				g2d.drawString(this.getName(), this.getX() - 4,
						this.getY() + 4);
				g2d.setColor(Color.BLACK);
			}
			break;
		case 2: // active
			g2d.setColor(Color.ORANGE);
			g2d.fillOval(this.getX() - radius, this.getY() - radius, d,
					d);
			g2d.setColor(Color.BLACK);
			if (this.getName() != null && !this.getName().startsWith("#")) {
				g2d.setColor(Color.WHITE);
				g2d.drawString(this.getName(), this.getX() - 4,
						this.getY() + 4);
				g2d.setColor(Color.BLACK);
			}
			break;
		case 3: // grayed-out
			g2d.setColor(Color.GRAY);
			g2d.fillOval(this.getX() - radius, this.getY() - radius, d,
					d);
			g2d.setColor(Color.BLACK);
			if (this.getName() != null && !this.getName().startsWith("#")) {
				g2d.setColor(Color.WHITE);
				g2d.drawString(this.getName(), this.getX() - 4,
						this.getY() + 4);
				g2d.setColor(Color.BLACK);
			}
			break;
		}
		// A square outline marks the node chosen as the start of a pending edge.
		if (this.isStartingPoint()) {
			g2d.drawRect(this.getX() - radius, this.getY() - radius, d, d);
		}
	}
}
