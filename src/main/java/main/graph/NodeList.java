package main.graph;

import java.awt.Graphics2D;
import java.util.LinkedList;

import javax.swing.JOptionPane;

/*
 * NodeList.java
 * Klass, mis haldab tippude nimekirja ja lisab koos vajalike metoodidega uusi tippe, tõstutab, eemaldab ja annab edasi arvutustes vajalikku infot.
 */
public class NodeList{

	/**
	 * A point counts as on a node when distanceFrom returns at most this value. Used only for
	 * highlighting; checkAndGetNode uses its own limit of 10.
	 */
	private final double	nodeActivationRadius	= 10;	// sisestatud raadiuse sees on tipp klikitav
	private final int		nodeDiameter			= 20;	// tipu diameter pikslites

	/**
	 * Set once in the constructor. addNode and importNode both refuse to go past it.
	 */
	private final int				nodeLimit;				// iga ülesande maksimaalne tippude arv
	GraphDrawPanel					panel;
	LinkedList<Node>				nodes;

	Node							activeNode;				// hetkel aktiivne tipp (või null)
	Node							movingNode;

	/**
	 * Konstruktor.
	 * 
	 * @param dimLimit Maksimaalne graafi suurus, mida luua.
	 */
	public NodeList(int dimLimit, GraphDrawPanel drawPanel) {
		panel = drawPanel;
		nodes = new LinkedList<Node>();
		nodeLimit = dimLimit;
	}

	/**
	 * Tagastab nodes suuruse.
	 * 
	 * @return int
	 */
	public int getSize() {
		return nodes.size();
	}

	/**
	 * Lisab tipu.
	 * 
	 * @param x Tipu X koordinaat.
	 * @param y Tipu Y koordinaat.
	 */
	public void addNode(int x, int y) {
		// A full list shows a dialog here, while importNode refuses silently.
		if (nodes.size() < nodeLimit) {
			Node node = new Node(x, y, panel, nodeDiameter);
			// Nodes placed by the user are modifiable, so removeNode can delete them.
			node.setModifyable(true);
			nodes.add(node);
			// The new node becomes active only when the panel is modifiable (see activateNode).
			activateNode(node);
		}
		else {
			JOptionPane.showMessageDialog(null, "Rohkem tippe ei saa lisada.", "", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Impordib tipu.
	 * 
	 * @param name Imporditava tipu nimi.
	 */
	public void importNode(double xPercentage, double yPercentage, String name) {
		if (nodes.size() < nodeLimit) {
			Node node = new Node(xPercentage, yPercentage, panel, nodeDiameter);
			node.setName(name);
			// Imported nodes are not modifiable, so removeNode always leaves them in place.
			node.setModifyable(false);
			nodes.add(node);
		}
	}

	/**
	 * Eemaldab tipu, kui see on kustutatav.
	 * 
	 * @param node Kustutatav tipp.
	 */
	public void removeNode(Node node) {
		// A null node or a non-modifiable node leaves the list unchanged.
		if (node != null && node.isModifyable()) {
			nodes.remove(node);
		}
	}

	/**
	 * Tagastab tipu nime järgi.
	 * 
	 * @param name Tipu nimi.
	 * @return Node
	 */
	public Node getNode(String name) {
		if (name == null)
			return null;
		// The name is compared as setName stores it, so "a" finds the node named "A".
		if (!name.startsWith("#"))
			name = name.toUpperCase();

		// With duplicate names, the node added first is returned.
		for (Node n : nodes) {
			if (name.equals(n.getName())) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Tagastab tipu järgi paigutuse.
	 * 
	 * @param i Tipu index järjekorras, millisena ta listiks salvestati.
	 * @return Node
	 */
	public Node getNode(int i) {
		// The index is the insertion order and shifts down after a removal. An out-of-range index
		// throws IndexOutOfBoundsException.
		return nodes.get(i);
	}

	/**
	 * Tühjendab graafi.
	 */
	public void reset() {
		// Only the list is cleared. activeNode and movingNode keep their references.
		nodes.clear();
	}

	/**
	 * Tõstab esile tipud, mille kaugus hiirest on kuni nodeActivationRadius, ülejäänud tipud tumendab.
	 * 
	 * @param x Hiireklikki X koordinaat.
	 * @param y Hiireklikki Y koordinaat.
	 */
	public void highlightNodes(int x, int y) {
		if (nodes.isEmpty())
			return;

		for (Node n : nodes) {
			if (n.distanceFrom(x, y) <= nodeActivationRadius) {
				n.highlight();
			}
			else {
				n.darken();
			}
		}
	}

	/**
	 * Aktiveerib tipu.
	 * 
	 * @param node
	 */
	public void activateNode(Node node) {
		if (node != null && panel.isModifyable()) {
			activeNode = node;
			node.activate();
		}
	}

	/**
	 * Disaktiveerib tipu.
	 */
	public void disactivateNode() {
		if (activeNode != null) {
			activeNode.disactivate();
		}
		// Always ends as null, even when no node was active.
		activeNode = null;
	}

	/**
	 * Tagastab aktiivse tipu.
	 * 
	 * @return Node
	 */
	public Node getActiveNode() {
		return activeNode;
	}

	/**
	 * Tagastab liigutatud tipu.
	 * 
	 * @return Node
	 */
	public Node getMovingNode() {
		return movingNode;
	}

	/**
	 * Seadistab liigutatava tipu.
	 * 
	 * @param node Liigutatav tipp.
	 */
	public void setMovingNode(Node node) {
		movingNode = node;
	}

	/**
	 * Kontrollib, kas antud kohta saab uue tipu lisada (on mingi marginaal vahet).
	 * 
	 * @param x Lisatava tipu X koordinaat.
	 * @param y Lisatava tipu Y koordinaat.
	 * @return boolean
	 */
	public boolean canPlace(int x, int y) {
		if (nodes.isEmpty())
			return true;
		for (Node n : nodes) {
			// Rejects any point whose distance to an existing node is 20 (nodeDiameter) or less.
			if (n.distanceFrom(x, y) <= (nodeDiameter)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Peaks, mis hiirkursori asukohas mingi tipp on olemas, ja kui on, tagastab selle.
	 * 
	 * @param x Hiirekliki X koordinaat.
	 * @param y Hiirekliki Y koordinaat.
	 * @return Node
	 */
	public Node checkAndGetNode(int x, int y) {
		if (nodes.isEmpty())
			return null;

		Node nodeTemp = null;
		int min = 10;
		// Every node closer than 10 overwrites the result, so of several close nodes the one added
		// last is returned. Null means none was close enough.
		for (Node n : nodes) {
			if (n.distanceFrom(x, y) < min) {
				nodeTemp = n;
			}
		}
		return nodeTemp;
	}

	/**
	 * Joonistab graafil tipud.
	 * 
	 * @param g2d Tööriist/objekt, mille järgi joonistatakse.
	 */
	public void draw(Graphics2D g2d) {
		if (nodes.isEmpty())
			return;

		for (Node n : nodes) {
			n.drawNode(g2d, nodeDiameter);
		}
	}
}
