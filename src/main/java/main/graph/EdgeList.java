/*
 * Keeps the undirected edges between Nodes and the pending starting point used to draw an edge
 * with two clicks. Edges the user adds are modifiable, while imported edges are not and cannot be
 * removed. Hit testing and hover highlighting both treat a point within edgeActivationDistance
 * pixels of an edge as touching it.
 */
package main.graph;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedList;

public class EdgeList {
	LinkedList<Edge> edges;

	Node startingPoint;

	/**
	 * Pixel tolerance for hovering over or clicking on an edge.
	 */
	double edgeActivationDistance = 4;

	public EdgeList() {
		edges = new LinkedList<Edge>();
		startingPoint = null;
	}

	public void reset() {
		edges.clear();
	}

	/**
	 * Also flags the node itself, so it can draw its starting-point marker.
	 */
	public void addStartingPoint(Node n) {
		startingPoint = n;
		startingPoint.setStartingPoint(true);
	}

	public void removeStartingPoint() {
		if (startingPoint != null) {
			startingPoint.setStartingPoint(false);
		}
		startingPoint = null;
	}

	public Node getStartingPoint() {
		return startingPoint;
	}

	/**
	 * Adds nothing when there is no starting point, when the click would make a self-loop, or when
	 * the pair is already joined in either direction.
	 */
	public void addEdge(Node n1) {
		if (startingPoint == null || startingPoint == n1) {
			return;
		} else {
			for (Edge e : edges) {
				if (e.isConnectedTo(n1)
						&& e.isConnectedTo(startingPoint)) {
					return;
				}
			}
			Edge e1 = new Edge(startingPoint, n1);
			e1.setModifyable(true);
			edges.add(e1);
		}
	}

	public void importEdge(Node n1, Node n2) {
		Edge e = new Edge(n1, n2);
		e.setModifyable(false);
		edges.add(e);
	}

	public Edge getEdge(int i) {
		return edges.get(i);
	}

	public int getSize() {
		return edges.size();
	}

	public boolean areConnected(Node n1, Node n2) {
		if (n1 == n2) {
			return false;
		}
		for (Iterator<Edge> iter = edges.iterator(); iter.hasNext();) {
			Edge e = iter.next();
			if (e.isConnectedTo(n1, n2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A node that is not modifiable keeps all of its edges.
	 */
	public void removeConnectedEdges(Node n) {
		if (n.isModifyable()) {
			for (Iterator<Edge> iter = edges.iterator(); iter.hasNext();) {
				if (iter.next().isConnectedTo(n)) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * A null edge and an imported (non-modifiable) edge are both ignored.
	 */
	public void removeEdge(Edge e) {
		if (e != null && e.isModifyable()) {
			edges.remove(e);
		}
	}

	public void highlightEdges(int x, int y) {
		for (Edge e : edges) {
			if (e.distanceFromPoint(x, y) <= edgeActivationDistance) {
				e.highlight();
			} else {
				e.darken();
			}
		}
	}

	/**
	 * When several edges are in range, the one found last in the list is returned.
	 */
	public Edge checkAndGetEdge(int x, int y) {
		if (edges.isEmpty()) {
			return null;
		}
		Edge edge = null;

		for (Edge e : edges) {
			if (e.distanceFromPoint(x, y) <= edgeActivationDistance) {
				edge = e;
			}
		}
		return edge;
	}

	public void draw(Graphics2D g2d) {
		for (Edge e : edges) {
			e.draw(g2d);
		}
	}
}
