package com.velrotro.syncexamsnew.preview.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotro.syncexamsnew.obj.CallBack;
import com.velrotro.syncexamsnew.obj.ExamConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a Node tree as an indented list of its visible nodes. A click on a chapter with children
 * opens or closes it; a click on a leaf reports the node with back(TAG_SUCCESS, node).
 */
public class TreeAdapter extends BaseAdapter {
	private final Context context;
	private final Node root;
	private final List<Node> visible = new ArrayList<Node>();
	private boolean checkBox;
	private int expandedIcon;
	private int collapsedIcon;
	private CallBack back;

	/** root may be null: the list is then empty. */
	public TreeAdapter(Context context, Node root) {
		this.context = context;
		this.root = root;
		refresh();
	}

	/** Kept for the caller; rows are plain text (the preview has no selection). */
	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		notifyDataSetChanged();
	}

	/** Opens every node above the given level and closes the others. */
	public void setExpandLevel(int level) {
		expandTo(root, level);
		refresh();
	}

	private void expandTo(Node node, int level) {
		if (node != null) {
			node.setExpanded(node.getLevel() < level);
			for (Node child : node.getChildren()) {
				expandTo(child, level);
			}
		}
	}

	public void setBack(CallBack back) {
		this.back = back;
	}

	public void itemClick(int position) {
		Node node = visible.get(position);
		if (node.isLeaf()) {
			if (back != null) {
				back.back(ExamConfig.TAG_SUCCESS, node);
			}
		} else {
			node.setExpanded(!node.isExpanded());
			refresh();
		}
	}

	private void refresh() {
		visible.clear();
		addVisible(root);
		notifyDataSetChanged();
	}

	private void addVisible(Node node) {
		if (node != null) {
			visible.add(node);
			if (node.isExpanded()) {
				for (Node child : node.getChildren()) {
					addVisible(child);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		return visible.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = visible.get(position);
		TextView row = new TextView(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad * (node.getLevel() + 1), pad / 2, pad, pad / 2);
		row.setText(node.getText());
		row.setTextSize(18);
		int icon = node.isLeaf() ? 0 : node.isExpanded() ? expandedIcon : collapsedIcon;
		row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return row;
	}
}
