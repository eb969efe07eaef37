/*
 * Paged news list for one category. onCreate takes the first page, category code, page size
 * (total) and overall count from the "xinwenParams" bundle and shows the rows through
 * MySimpleAdapter. onScroll records the last visible index. When scrolling stops at the last
 * loaded row and more records exist, onScrollStateChanged shows a page toast and starts
 * XinWenListAsync for the next page, passing it the adapter and list view. Item clicks open
 * XinWenXiangXiActivity with the row's id.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MySimpleAdapter;
import com.gc.gc_android.async.XinWenListAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表界面：按类别分页显示，滚到底部加载下一页，点击进入新闻详情
 */
public class XinWenListActivity extends ListActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private MySimpleAdapter adapter;

	private ImageHandler imageHandler;

	/**
	 * Category code sent with every next-page request.
	 */
	private String codeNo;

	/**
	 * Page size, also used as the divisor in the page arithmetic, so it must be non-zero whenever
	 * recondCount exceeds the rows already loaded.
	 */
	private int total;

	/** 新闻总数 */
	private int recondCount;

	private ListView listView;

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount;// 当前窗口可见项总数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.xinwenlist_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.xinwenlist_titlebar);
		WindowManager windowManager = getWindowManager();
		imageHandler = new ImageHandler(windowManager);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.xinwenlist_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.xinwenlist_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.xinwenlist_title_text, SystemSet.FONT_SIZE, SystemSet.XINWENLIST,
				Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.xinwenlist_title_image).setOnClickListener(this);

		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		Bundle bundle = getIntent().getBundleExtra("xinwenParams");
		if (bundle != null) {
			codeNo = bundle.getString("codeNo");
			total = bundle.getInt("total");
			String countStr = bundle.getString("count");
			// A missing or empty count leaves recondCount at 0, and paging never starts; a
			// non-numeric string makes parseInt throw NumberFormatException.
			if (countStr != null && !"".equals(countStr)) {
				recondCount = Integer.parseInt(countStr);
			}
			List<Map<String, Object>> xinwenMapList = (List<Map<String, Object>>) bundle.getSerializable("data");
			// The adapter gets its own list instead of the bundle's, and it starts empty when no
			// data was passed.
			if (xinwenMapList != null) mapList.addAll(xinwenMapList);
		}

		adapter = new MySimpleAdapter(this, mapList, R.layout.xinwen_list,
				new String[] { "title", "lastedittime" }, new int[] { R.id.xinwen_list_title, R.id.xinwen_list_lastedittime },
				R.id.xinwen_list, new int[2], new int[] {}, new int[] {}, imageHandler);
		setListAdapter(adapter);

		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnScrollListener(this);
	}

	/**
	 * 点击新闻，进入新闻详情
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Map<String, Object> map = (Map<String, Object>) l.getItemAtPosition(position);
		Intent intent = new Intent(this, XinWenXiangXiActivity.class);
		Bundle bundle = new Bundle();
		// Each row map must hold an "id" entry, because toString is called on it directly.
		bundle.putString("xinwenId", map.get("id").toString());
		intent.putExtra("xinwenxiangxiParams", bundle);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		// 滚到最后一行且还有未加载的新闻时，加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex
				&& recondCount > lastIndex + 1) {
			// Ceiling division: recondCount 23 with total 10 gives 3 pages.
			int maxPage = recondCount % total == 0 ? recondCount / total : recondCount / total + 1;
			// Shows the page about to load: with 20 rows and total 10, (19 + 1) / 10 + 1 is 3,
			// giving "3/3"; the integer sum is evaluated before the string is joined.
			Toast.makeText(view.getContext(), (lastIndex + 1) / total + 1 + "/" + maxPage, Toast.LENGTH_SHORT).show();
			XinWenListAsync xinWenListAsync = new XinWenListAsync(this, view, imageHandler);
			// The next request starts at 1-based position lastIndex + 2 (21 after 20 rows), and
			// the last argument is the index of the first visible row.
			xinWenListAsync.execute(codeNo, "next", (lastIndex + 2), total, adapter, listView,
					(visibleLastIndex - visibleItemCount + 1));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Saved on every scroll event because onScrollStateChanged receives no positions of its
		// own.
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xinwenlist_title_image) {
			finish();
		}
	}
}
