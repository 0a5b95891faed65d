package com.velrotro.syncexamsnew.preview.tree;

import java.util.ArrayList;
import java.util.List;

/** One chapter of the exam tree: its name, its children and whether they are shown. */
public class Node {
	private final String text;
	private final String value;
	private String id;
	private String adId;
	private String adTrId;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private boolean checkBox;
	private boolean expanded;

	public Node(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public void add(Node child) {
		children.add(child);
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 0 for the root. */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdTrId() {
		return adTrId;
	}

	public void setAdTrId(String adTrId) {
		this.adTrId = adTrId;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/** Kept for the caller; rows are plain text (the preview has no selection). */
	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
