/*
 * Shows each AreaEntity's name in a platform simple_list_item_1 row and passes a tapped row's
 * entity to the listener. The list is used by reference, so changes made by whoever passed it
 * appear after a notify call on this adapter.
 */
package com.fensavex.ynzs.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavex.ynzs.entity.AreaEntity;

import java.util.List;

public class MyAreaRecyclerViewAdapter extends RecyclerView.Adapter<MyAreaRecyclerViewAdapter.ViewHolder> {

    /**
     * Not copied: the caller's list is read directly on every bind and count.
     */
    private final List<AreaEntity> mValues;
    /**
     * May be null, in which case taps do nothing.
     */
    private final AreaFragment.OnListFragmentInteractionListener mListener;

    public MyAreaRecyclerViewAdapter(List<AreaEntity> items, AreaFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so the click handler reads the entity bound at tap time, even after
        // the recycled holder is rebound.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).name);

        // Each bind replaces the previous listener on the reused view.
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
        public final View mView;
        public final TextView name;
        public AreaEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // text1 is the only TextView in simple_list_item_1.
            name = view.findViewById(android.R.id.text1);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + name.getText() + "'";
        }
    }
}
