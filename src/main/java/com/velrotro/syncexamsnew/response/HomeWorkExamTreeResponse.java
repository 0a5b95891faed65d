package com.velrotro.syncexamsnew.response;

import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTree;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTreeData;
import com.velrotro.syncexamsnew.util.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of RsyncHomeWorkTree: an array of trees. Each element holds the tree's fields and, under
 * TREE_DATAS, the array of its catalog nodes.
 */
public class HomeWorkExamTreeResponse {

	public static final String TREE_DATAS = "treeDatas";

	private List<ZtyHomeWorkTree> homeWorkTrees = new ArrayList<ZtyHomeWorkTree>();

	public HomeWorkExamTreeResponse(ArrayParse trees) {
		for (int i = 0; i < trees.length(); i++) {
			ObjectParse obj = trees.optJSONObject(i);
			ZtyHomeWorkTree tree = JsonParseHelper.parseHomeWorkTreeByJson(obj);
			ArrayParse datas = obj.optJSONArray(TREE_DATAS);
			tree.setTreeDatas(datas == null ? new ArrayList<ZtyHomeWorkTreeData>()
					: JsonParseHelper.parseHomeWorkTreeDatasByJson(datas));
			homeWorkTrees.add(tree);
		}
	}

	public List<ZtyHomeWorkTree> getHomeWorkTrees() {
		return homeWorkTrees;
	}
}
