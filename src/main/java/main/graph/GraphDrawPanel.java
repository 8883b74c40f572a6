/*
 * Implements the mouse-driven graph editor, where mode[0] chooses among adding nodes (1), adding
 * edges (2), removing nodes (3) and removing edges (4). Nodes are held in a NodeList and edges in
 * an EdgeList. Both lists are null until init runs, so init must come before painting or any mouse
 * event. The panel's modifyable flag only blocks adding nodes and edges; removals are limited by
 * each node's and edge's own flag. Edges are painted before nodes so that nodes appear on top.
 */
package main.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import main.Window;

public class GraphDrawPanel extends JPanel implements MouseListener,
		MouseMotionListener {

	private static final long serialVersionUID = -2880444085254406113L;

	private boolean modifyable;

	int dimensionLimit;

	Window window;

	int[] mode;

	NodeList nodes;

	EdgeList edges;

	public GraphDrawPanel(int[] modeInstance, Window w) {
		window = w;
		mode = modeInstance;

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(new GraphKeyListener(this));

		setBackground(Color.WHITE);
	}

	public void init(int dimLimit) {
		dimensionLimit = dimLimit;
		nodes = new NodeList(dimensionLimit, this);
		edges = new EdgeList();
	}

	public int getDimensionLimit() {
		return dimensionLimit;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D) g;

		g2d.setColor(Color.BLACK);
		g2d.setStroke((new BasicStroke(2)));
		this.setBorder(BorderFactory.createLineBorder(Color.black));

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		edges.draw(g2d);
		nodes.draw(g2d);
	}

	public NodeList getNodes() {
		return nodes;
	}

	public EdgeList getEdges() {
		return edges;
	}

	/**
	 * Each entry is parsed as "name,x,y" and passed on to NodeList.importNode.
	 */
	public void importNodes(String[] sArr) {
		for (int i = 0; i < sArr.length; i++) {
			String[] tempArr = sArr[i].split(",");

			double x = Double.valueOf(tempArr[1]);
			double y = Double.valueOf(tempArr[2]);

			nodes.importNode(x, y, tempArr[0]);
		}
	}

	/**
	 * Each entry is "name1,name2", and both endpoints are looked up by name among the nodes
	 * already imported.
	 */
	public void importEdges(String[] sArr) {
		for (int i = 0; i < sArr.length; i++) {
			String[] tempArr = sArr[i].split(",");

			Node n1 = nodes.getNode(tempArr[0]);
			Node n2 = nodes.getNode(tempArr[1]);
			edges.importEdge(n1, n2);
		}
	}

	/**
	 * The null check allows reset to be called before init.
	 */
	public void reset() {
		if (nodes != null && edges != null) {
			nodes.reset();
			edges.reset();
		}
	}

	public boolean isModifyable() {
		return modifyable;
	}

	public void setModifyable(boolean b) {
		modifyable = b;
	}

	@Override
	public void mouseClicked(MouseEvent me) {
	}

	@Override
	public void mouseEntered(MouseEvent me) {
	}

	/**
	 * Leaving the panel clears the active node and any half-made edge's starting point.
	 */
	@Override
	public void mouseExited(MouseEvent me) {
		if (nodes.getActiveNode() != null) {
			nodes.disactivateNode();
		}
		if (edges.getStartingPoint() != null) {
			edges.removeStartingPoint();
		}
	}

	@Override
	public void mousePressed(MouseEvent me) {
		// mode[0] = 1 for adding nodes
		this.requestFocusInWindow();
		// Pressing on a node starts dragging it and activates it. Pressing on empty space in
		// exercise type 2 only shows an informational message. Otherwise a node is added where
		// canPlace allows, but only on a modifiable panel.
		if (mode[0] == 1) {
			if (nodes.getActiveNode() != null) {
				nodes.disactivateNode();
			}
			nodes.setMovingNode(nodes.checkAndGetNode(me.getX(), me.getY()));

			if (nodes.getMovingNode() != null) {
				nodes.activateNode(nodes.getMovingNode());
			} else if (window.getExerciseSetup().getExerciseType() == 2) {
				JOptionPane.showMessageDialog(null,
						"Rohkem tippe ei saa lisada.", "",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (!this.isModifyable()) {
				return;
			}
			if (nodes.canPlace(me.getX(), me.getY())) {
				nodes.addNode(me.getX(), me.getY());
			}

			// mode[0] = 2 for creating edges
		} else if (mode[0] == 2) {
			if (!this.isModifyable()) {
				return;
			}
			// Two clicks make an edge: the first sets the starting point, and the second adds the
			// edge and clears it. A click on empty space cancels the pending start.
			Node n2 = nodes.checkAndGetNode(me.getX(), me.getY());
			if (n2 == null) {
				edges.removeStartingPoint();
			} else {
				if (edges.getStartingPoint() == null) {
					edges.addStartingPoint(n2);
				} else {
					edges.addEdge(n2);
					edges.removeStartingPoint();
				}
			}
			// mode[0] = 3 for removing nodes
		} else if (mode[0] == 3) {
			Node n3 = nodes.checkAndGetNode(me.getX(), me.getY());

			if (n3 != null) {
				// Edges are removed before the node while it is still known; both calls skip nodes
				// that are not modifiable.
				edges.removeConnectedEdges(n3);
				nodes.removeNode(n3);
			}
			// mode[0] = 4 for removing edges
		} else if (mode[0] == 4) {
			Edge e4 = edges.checkAndGetEdge(me.getX(), me.getY());

			// e4 may be null when no edge is in range, which removeEdge ignores.
			edges.removeEdge(e4);
		}
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		nodes.highlightNodes(me.getX(), me.getY());
		// Clearing the moving node ends any drag begun in mousePressed.
		nodes.setMovingNode(null);
	}

	@Override
	public void mouseDragged(MouseEvent me) {
		if (nodes.getMovingNode() != null) {
			// Node.setX and setY ignore a coordinate within the node's radius of the border, so
			// the node stops at that edge on that axis.
			nodes.getMovingNode().setX(me.getX());
			nodes.getMovingNode().setY(me.getY());
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void mouseMoved(MouseEvent me) {
		nodes.highlightNodes(me.getX(), me.getY());
		edges.highlightEdges(me.getX(), me.getY());
		try {
			Thread.sleep(15);
		} catch (InterruptedException e) {
		}
	}
}
