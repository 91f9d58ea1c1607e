/*
 * Feeds ProductLevel names into an AdapterView, one row per list element. Each row view is tagged
 * with its ProductLevel so a click handler can read the object from the view. setProductLevelList
 * swaps the backing list without notifying, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.fensavex.ynzs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.ProductLevel;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	public void setProductLevelList(List<ProductLevel> productLevelList) {
		this.productLevelList = productLevelList;
	}

	List<ProductLevel> productLevelList;

	public RankAdapter(List<ProductLevel> productLevelList) {
		this.productLevelList = productLevelList;
	}

	@Override
	public int getCount() {
		return productLevelList.size();
	}

	@Override
	public Object getItem(int position) {
		return productLevelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused, and only a null one is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, null, false);
		}
		TextView rankName = convertView.findViewById(R.id.rank_title);
		rankName.setText(productLevelList.get(position).name);

		// The tag is rewritten on every call, so a reused view always carries the level for its
		// current position.
		convertView.setTag(productLevelList.get(position));

		return convertView;
	}
}
