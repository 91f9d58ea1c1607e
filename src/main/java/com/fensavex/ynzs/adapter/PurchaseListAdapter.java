/*
 * Shows purchase summaries in a RecyclerView; each row shows order number, status label, entry
 * time, catalog count and total amount. Tapping anywhere on a row passes its entity to the
 * listener. WareInActivity supplies the list and itself as listener, then appends each fetched
 * page to that same list and calls notifyDataSetChanged.
 */
package com.fensavex.ynzs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.PurchaseListEntity;

import java.util.List;

public class PurchaseListAdapter extends RecyclerView.Adapter<PurchaseListAdapter.ViewHolder> {

    /**
     * Final references to the caller's list and listener; each row reflects the list as it is at
     * bind time.
     */
    private final List<PurchaseListEntity> mValues;
    private final OnListFragmentInteractionListener mListener;

    public PurchaseListAdapter(List<PurchaseListEntity> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_purchase_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.order.setText(mValues.get(position).orderNumber);
        holder.status.setText(genStatus(mValues.get(position).status));
        // Every "T" in entryTime becomes " / ", so a timestamp with T between date and time reads
        // as date / time.
        holder.date.setText(mValues.get(position).entryTime.replace("T", " / "));
        holder.counts.setText(mValues.get(position).catalogCount + "");
        holder.amounts.setText(mValues.get(position).totalAmount + "元");

        // The whole row view is clickable, and the listener is called only when it is non-null.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    /**
     * Only -1 gets the first label; every other value, including codes not listed here, falls to
     * the default label.
     */
    private String genStatus(int status) {
        String result;
        switch (status) {
            case -1:
                result = "已作废";
                break;
            default:
                result = "已完成";
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView order;
        public final TextView status;
        public final TextView counts;
        public final TextView amounts;
        public final TextView date;
        public PurchaseListEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            order = view.findViewById(R.id.ipl_id);
            status = view.findViewById(R.id.ipl_status);
            counts = view.findViewById(R.id.ipl_count);
            amounts = view.findViewById(R.id.ipl_amount);
            date = view.findViewById(R.id.ipl_date);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + order.getText() + "'";
        }
    }

    /**
     * Implemented by WareInActivity, which stores the tapped item and opens its detail screen.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(PurchaseListEntity item);
    }
}
