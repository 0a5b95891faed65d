/*
 * Catalog screen that builds a tree of chapter nodes from the local database and opens
 * ShowExamContentActivity for the node the user picks. onCreate reads and validates the same
 * extras as the content screen, plus the database file. initData then loads every tree row, takes
 * the level-1 row as the root, and setNode attaches children recursively by parent id. refreshView
 * wraps the root in a TreeAdapter. List clicks go to TreeAdapter.itemClick, and the adapter's
 * success callback carries the chosen node, whose adId is forwarded along with the received
 * extras.
 */
package com.velrotro.syncexamsnew.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velrotro.httpclient.LoadRes;
import com.velrotro.syncexamsnew.db.ZtyDatabaseFactory;
import com.velrotro.syncexamsnew.db.ZtyHomeWorkTreeDataDao;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTreeData;
import com.velrotro.syncexamsnew.obj.CallBack;
import com.velrotro.syncexamsnew.obj.ExamConfig;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.syncexamsnew.preview.tree.Node;
import com.velrotro.syncexamsnew.preview.tree.TreeAdapter;
import com.velrotro.syncexamsnew.util.LOG;

import java.util.ArrayList;

public class ShowExamTreeActivity extends Activity {

	private ListView listView;
	private TreeAdapter ta;
	private ArrayList<ZtyHomeWorkTreeData> treeDatas;
	private ZtyHomeWorkTreeDataDao treeDataDao;
	private String trId;
	private String usUId;
	private String usId;
	private String schoolId;
	private String appPackage;
	// 数据库版本号
	private int dbVersion;
	private boolean isEncryption;
	private ExamsParams examParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LoadRes.layout(this, "activity_show_exam_tree"));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			trId = bundle.getString("trId");
			usId = bundle.getString("usId");
			usUId = bundle.getString("usUId");
			schoolId = bundle.getString("schoolId");
			appPackage = bundle.getString("appPackage");
			dbVersion = bundle.getInt("dbVersion");
			isEncryption = bundle.getBoolean("isEncryption");
		}

		if (checkCanPreView()) {
			initView();
			initData();
		} else {
			Toast.makeText(this, "条件不符合，不可以进行预览", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * 校验是否可以课前预习
	 * 
	 * @return
	 */
	private boolean checkCanPreView() {
		if (getIntent().getExtras() != null) {
			if (!TextUtils.isEmpty(trId) && !TextUtils.isEmpty(schoolId) && !TextUtils.isEmpty(usUId)
					&& !TextUtils.isEmpty(appPackage)) {
				examParam = new ExamsParams("", usId, usUId, "", UserType.TEACHER, trId, "", "", schoolId, 1, false,
						dbVersion, isEncryption);
				examParam.setAppPackage(appPackage);
				if (examParam.checkDbFileExist()) {
					return true;
				} else {
					Log.w("ShowExamTreeActivity", "找不到数据库");
				}
			} else {
				Log.w("", "参数缺失");
			}
		} else {
			Log.w("", "没有传入所需参数");
		}
		return false;
	}

	private void initView() {
		listView = (ListView) findViewById(LoadRes.id(this, "catelog"));
		listView.setOnItemClickListener(catelogClick);
	}

	private void initData() {
		treeDataDao = ZtyDatabaseFactory.getInstance().createHomeWorkTreeDataDao(
				ShowExamTreeActivity.this, examParam);
		Node n = null;
		// All rows are loaded once and kept in treeDatas, which setNode scans again for every
		// node.
		treeDatas = treeDataDao.queryAllTreeDatas();
		// 找到根目录
		for (int i = 0; i < treeDatas.size(); i++) {
			ZtyHomeWorkTreeData tl = treeDatas.get(i);
			// The level is compared as a string. If several rows have level 1 the last one becomes
			// the root; with none, n stays null, setNode does nothing and refreshView receives
			// null.
			if ("1".equals("" + tl.getAd_level())) {
				LOG.i("name:" + tl.getAd_name());
				n = new Node(tl.getAd_name(), tl.getAd_child());
				n.setCheckBox(false);
				n.setId("" + tl.getAd_id());
				n.setAdTrId("" + tl.getAd_tr_id());
				n.setAdId("" + tl.getAd_id());

			}
		}
		setNode(n);
		refreshView(n);
	}

	/**
	 * 初始化节点;
	 * 
	 * @param n
	 */
	private void setNode(Node n) {
		// Depth-first build: each row whose parent id equals this node's id becomes a child and is
		// expanded in turn, in database row order. Example: with root id 5, rows with parentid 5
		// become its children, and rows whose parentid points at those become grandchildren. Each
		// call scans every row, so the cost is rows times nodes.
		if (n != null) {

			for (int i = 0; i < treeDatas.size(); i++) {
				ZtyHomeWorkTreeData tl = treeDatas.get(i);
				if (n.getId().equals("" + tl.getAd_parentid())) {
					String name = tl.getAd_name();
					String child = tl.getAd_child();
					String id = "" + tl.getAd_id();

					Node nn = new Node(name, child);
					nn.setCheckBox(false);
					nn.setId(id);
					nn.setParent(n);
					nn.setAdId("" + tl.getAd_id());
					nn.setAdTrId("" + tl.getAd_tr_id());
					n.add(nn);
					setNode(nn);
				}
			}
		}
	}

	public void refreshView(Node node) {
		LOG.i("刷新目录列表");
		ta = new TreeAdapter(this, node);
		ta.setCheckBox(false);
		ta.setExpandedCollapsedIcon(LoadRes.drawable(this, "tree_ex"), LoadRes.drawable(this, "tree_ec"));
		ta.setExpandLevel(10);
		ta.setBack(new CallBack() {

			@Override
			public void back(int tag, Object obj) {
				// Only a success tag opens the content screen. obj must be a Node, because its
				// adId is read.
				if (ExamConfig.TAG_SUCCESS == tag) {
					Intent intent = new Intent(ShowExamTreeActivity.this,
							ShowExamContentActivity.class);
					intent.putExtra("usId", examParam.getUsId());
					intent.putExtra("usUId", examParam.getUsUId());
					intent.putExtra("trId", examParam.getTrId());
					intent.putExtra("schoolId", examParam.getSchoolId());
					intent.putExtra("appPackage", examParam.getAppPackage());
					// The chosen node's adId is the only extra that differs from what this screen
					// received.
					intent.putExtra("adId", ((Node) obj).getAdId());
					intent.putExtra("dbVersion", dbVersion);
					intent.putExtra("isEncryption", isEncryption);
					startActivity(intent);
				}
			}
		});
		listView.setAdapter(ta);
	}

	private AdapterView.OnItemClickListener catelogClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// ta is set by refreshView during onCreate, before any click can arrive.
			ta.itemClick(position);
		}
	};
}
