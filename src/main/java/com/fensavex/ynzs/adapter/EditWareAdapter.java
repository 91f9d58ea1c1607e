/*
 * Binds EditWareEntity items to item_edit_ware rows in a RecyclerView, writing quantities,
 * weights, bottle count and price with unit suffixes. The adapter keeps the caller's list by
 * reference, so the caller changes that list and notifies the adapter. A row's only action is its
 * delete view, which hands the row's item to the listener. This adapter never removes anything
 * itself.
 */
package com.fensavex.ynzs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.EditWareEntity;

import java.math.BigDecimal;
import java.util.List;

public class EditWareAdapter extends RecyclerView.Adapter<EditWareAdapter.ViewHolder> {

	private List<EditWareEntity> mValues;
	private OnListFragmentInteractionListener mListener;

	/**
	 * The list is assigned, not copied; getItemCount and binding always read the caller's current
	 * contents.
	 */
	public EditWareAdapter(List<EditWareEntity> items, OnListFragmentInteractionListener listener) {
		mValues = items;
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_edit_ware, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);

		holder.name.setText(mValues.get(position).productName);
		holder.levelName.setText(mValues.get(position).levelName);
		holder.packCounts.setText(mValues.get(position).quantity + "件");
		holder.packWeight.setText(mValues.get(position).weight + "kg");
		holder.grossWeight.setText(mValues.get(position).grossWeight.toString() + "kg");

		// For packType 1, the total is the per-pack weight times quantity, e.g. 2.5 × 4 gives 10.0
		// kg, and the bottle count is labelled per pack. Any other packType shows the stored
		// totalWeight and a plain bottle count.
		if (mValues.get(position).packType == 1) {
			BigDecimal tW =  mValues.get(position).weight.multiply(new BigDecimal(mValues.get(position).quantity));
			holder.totalWeight.setText(tW.toString() + "kg");
			holder.iceCount.setText(mValues.get(position).bottleQuantity + "瓶/件");
		} else {
			holder.totalWeight.setText(mValues.get(position).totalWeight.toString() + "kg");
			holder.iceCount.setText(mValues.get(position).bottleQuantity + "瓶");
		}

		holder.price.setText(mValues.get(position).price.toString() + "元/kg");

		// The handler reads holder.mItem when clicked, so a recycled holder reports the item it is
		// bound to at that moment.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onListFragmentInteraction(holder.mItem);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public final TextView name;
		public final TextView levelName;
		public final TextView packCounts;
		public final TextView packWeight;
		public final TextView iceCount;
		public final TextView price;
		public final TextView totalWeight;
		public final TextView grossWeight;
		public View deleteView;
		/**
		 * Reassigned on every bind; the delete click reads it.
		 */
		public EditWareEntity mItem;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			name = view.findViewById(R.id.iew_name);
			levelName = view.findViewById(R.id.iew_levelName);
			packCounts = view.findViewById(R.id.iew_pack_count);
			packWeight = view.findViewById(R.id.iew_pack_weight);
			iceCount = view.findViewById(R.id.iew_ice_count);
			price = view.findViewById(R.id.iew_price);
			totalWeight = view.findViewById(R.id.iew_total_weight);
			grossWeight = view.findViewById(R.id.iew_gross);
			deleteView = view.findViewById(R.id.iew_delete);
		}

		@Override
		public String toString() {
			return super.toString() + " '" + name.getText() + "'";
		}
	}

	/**
	 * Implemented by the hosting screen, which receives the item whose delete view was tapped and
	 * decides what to do with it.
	 */
	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(EditWareEntity item);
	}
}
