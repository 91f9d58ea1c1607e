/*
 * Shows saved ware lines in a RecyclerView: name, level, total and per-pack weight, quantity, unit
 * price, amount, bottle count, gross weight and processing fee, each with a unit suffix. The
 * adapter keeps the caller's list by reference and reads it at bind time. Tapping a row hands its
 * item to the listener if one is set.
 */
package com.fensavex.ynzs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.WareListEntity;

import java.util.List;

public class ViewWareAdapter extends RecyclerView.Adapter<ViewWareAdapter.ViewHolder> {

	private List<WareListEntity> mValues;
	private OnListFragmentInteractionListener mListener;

	public ViewWareAdapter(List<WareListEntity> items, OnListFragmentInteractionListener listener) {
		mValues = items;
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_view_ware, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);
		holder.name.setText(mValues.get(position).productName);
		holder.levelName.setText(mValues.get(position).levelName);
		// totalWeight and productAmount use toPlainString, so they never show in exponent form; a
		// value of scale -2 prints as 100 here, where toString() would give 1E+2. The other
		// BigDecimal fields use toString().
		holder.weight.setText(mValues.get(position).totalWeight.toPlainString() + "kg");
		holder.packWeight.setText(mValues.get(position).weight.toString() + "kg");
		holder.counts.setText(mValues.get(position).quantity + "件");
		holder.packAmount.setText(mValues.get(position).price.toString() + "元/kg");
		holder.amount.setText(mValues.get(position).productAmount.toPlainString() + "元");
		// A quantity of 0 shows the bottle count alone; any other quantity labels it per pack.
		if (mValues.get(position).quantity == 0) {
			holder.boxCount.setText(mValues.get(position).bottleQuantity + "瓶");
		} else {
			holder.boxCount.setText(mValues.get(position).bottleQuantity + "瓶/件");
		}
		holder.grossWeight.setText(mValues.get(position).grossWeight.toString() + "kg");
		holder.processFee.setText(mValues.get(position).processFee.toString() + "元");

		// holder.mItem is read when clicked, so the listener gets the item the holder currently
		// shows.
		holder.mView.setOnClickListener(new View.OnClickListener() {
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
		public WareListEntity mItem;
		public TextView name;
		public TextView levelName;
		public TextView counts;
		public TextView amount;
		public TextView weight;
		public TextView packAmount;
		public TextView packWeight;
		public TextView grossWeight;
		public TextView boxCount;
		public TextView processFee;
		public View mView;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			name = view.findViewById(R.id.item_vw_title);
			levelName = view.findViewById(R.id.item_vw_level);
			counts = view.findViewById(R.id.item_vw_count);
			amount = view.findViewById(R.id.item_vw_price);
			weight = view.findViewById(R.id.item_vw_weight);
			packAmount = view.findViewById(R.id.item_vw_pack_price);
			packWeight = view.findViewById(R.id.item_vw_pack_weight);
			grossWeight = view.findViewById(R.id.item_vw_gross);
			boxCount = view.findViewById(R.id.item_vw_box_count);
			processFee = view.findViewById(R.id.item_vw_process_fee);
		}

		@Override
		public String toString() {
			return super.toString() + " '" + name.getText() + "'";
		}
	}

	/**
	 * Implemented by the hosting screen to react to a tapped ware line.
	 */
	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(WareListEntity item);
	}
}
