/*
 * Lists purchase records page by page, with pull-to-refresh and load-more on a RefreshLayout.
 * refresh() resets to page 1 and empties the list, and loadMore() advances pageIndex; both go
 * through query(). query()'s callback parses the reply on a background thread, then on the UI
 * thread ends the pull animation, appends the page and toggles the empty view. The flags
 * refreshing, loading and loadingMore carry state from a request to its callback. Tapping a row
 * stores the item on the application singleton before opening the detail screen, and the add
 * button opens the fee editor and refreshes on return.
 */
package com.fensavex.ynzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.activity.OnActivityRequestListener;
import com.cyberia.mongodroid.http.Request;
import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.adapter.PurchaseListAdapter;
import com.fensavex.ynzs.entity.PurchaseListEntity;
import com.fensavex.ynzs.http.LoginJsonCallBack;
import com.fensavex.ynzs.utils.RstUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class WareInActivity extends BaseActivity implements PurchaseListAdapter.OnListFragmentInteractionListener {

	/**
	 * Sent as the page length and also used as the threshold for whether another page may exist.
	 */
	int pageSize = 10;
	int pageIndex = 1;

	/**
	 * True when the last reply held a full page, so more rows may exist. loading and refreshing
	 * record which kind of request is in flight, so the callback knows which animation to end.
	 */
	boolean loadingMore;
	boolean loading;
	boolean refreshing;

	RecyclerView recyclerView;
	private View blank;
	Button add;

	PurchaseListAdapter adapter;
	List<PurchaseListEntity> purchaseListEntityList;

	private RefreshLayout refreshlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ware_in);

		add = findViewById(R.id.purchase_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), EditPurchaseFeeActivity.class);
				// onResult refreshes whatever the resultCode is, so leaving the editor without
				// saving also reloads page 1.
				requestActivityResult(i, new OnActivityRequestListener() {
					@Override
					public void onResult(int resultCode, Intent data) {
						refresh();
					}
				});
			}
		});

		purchaseListEntityList = new ArrayList<>();

		recyclerView = findViewById(R.id.recyclerview);
		// The adapter keeps this same list instance, so the screen changes by clearing or
		// appending to it and then calling notifyDataSetChanged.
		adapter = new PurchaseListAdapter(purchaseListEntityList, this);

		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		recyclerView.setAdapter(adapter);

		blank = findViewById(R.id.wi_blank);

		refreshlayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				refresh();
			}
		});
		refreshlayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				loadMore();
			}
		});

		refresh();
	}

	/**
	 * If the previous page was short, no request is made and the footer just closes after 200 ms.
	 * For example, with pageSize 10 and a last reply of 7 rows, loadingMore is false, so no query
	 * is sent.
	 */
	private void loadMore() {
		if (loadingMore) {
			loading = true;
			pageIndex++;
			query();
		} else {
			refreshlayout.finishLoadmore(200);
		}
	}

	/**
	 * The list is emptied before the request so stale rows vanish at once; if the query fails, the
	 * list stays empty and the empty view is not updated.
	 */
	private void refresh() {
		Log.e("====", "refresh");
		pageIndex = 1;
		refreshing = true;
		purchaseListEntityList.clear();
		adapter.notifyDataSetChanged();
		query();
	}

	private void query() {
		Request rst = RstUtil.getPurchaseListRst(pageIndex, pageSize);
		rst.setCallback(new LoginJsonCallBack<Integer>() {
			@Override
			public void handleProcessOnUiThread(@Nullable Integer integer) {

			}

			@Override
			public void workOnUiThread(@Nullable JSONObject jsonObject) {
				// The pull ends whether or not the query worked; a page that failed is asked for again.
				if (refreshing) {
					refreshing = false;
					refreshlayout.finishRefresh(500);
				}
				if (loading) {
					loading = false;
					if (jsonObject == null) {
						pageIndex--;
					}
					refreshlayout.finishLoadmore(500);
				}
				if (jsonObject != null) {
					// The rows sit in the "itemList" array of the "data" object returned by
					// workOnBackThread.
					List<PurchaseListEntity> entities = jsonObject.getJSONArray("itemList").toJavaList(PurchaseListEntity.class);
					// With 20 rows in all, page 2 returns 10 so loadingMore stays true, page 3
					// returns 0 and it turns false. A last page of exactly pageSize rows therefore
					// costs one extra empty request.
					if (entities != null && entities.size() >= pageSize) {
						loadingMore = true;
					} else {
						loadingMore = false;
					}
					if (entities != null && entities.size() > 0) {
						purchaseListEntityList.addAll(entities);
						adapter.notifyDataSetChanged();
					}
					// The empty view depends on the whole accumulated list, not on this page
					// alone.
					if (purchaseListEntityList.size() > 0) {
						blank.setVisibility(View.GONE);
					} else {
						blank.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Nullable
			@Override
			public JSONObject workOnBackThread(@Nullable JSONObject jsonObject, @Nullable Exception e) {
				JSONObject jsonObjectNew = null;
				if (jsonObject != null && "0".equals(jsonObject.getString("code"))) {
					jsonObjectNew = jsonObject.getJSONObject("data");
				}
				return jsonObjectNew;
			}
		});
		MyApplication.getInstance().addRequest(rst);
	}

	@Override
	public void onListFragmentInteraction(PurchaseListEntity item) {
		// The detail screen gets the item from the application singleton, not from the Intent.
		MyApplication.getInstance().purchaseListEntity = item;
		Intent i = new Intent(getApplicationContext(), ViewPurchaseActivity.class);
		startActivity(i);
	}
}
