/*
 * Searches for wares by a text query and lists the results in a RecyclerView. The list exists from
 * construction. onCreateView creates the adapter over it and attaches it but sends no request, so
 * nothing appears until refresh is called. refresh empties the list, notifies the adapter and
 * calls queryWare. On a "0" code the callback appends the parsed SearchWareEntity items; otherwise
 * it shows a retry toast. The host activity is captured as listener in onAttach and handed to the
 * adapter.
 */
package com.fensavex.ynzs.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.http.Request;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.SearchWareEntity;
import com.fensavex.ynzs.http.LoginJsonCallBack;
import com.fensavex.ynzs.utils.RstUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class WareInfoFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the fragment arguments in onCreate; stays 1 when there are no arguments.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Accessed only through getQueryStr and setQueryStr; refresh and queryWare take the search
     * text as a parameter instead.
     */
    private String queryStr;

    public String getQueryStr() {
        return queryStr;
    }

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    private List<SearchWareEntity> wareInfoList;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WareInfoFragment() {
        // Created in the constructor, so the list is never null, even before onCreateView, and it
        // outlives view recreation.
        wareInfoList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    /**
     * Needs onCreateView to have run, since adapter is set there. The list is cleared first
     * because queryWare's callback appends, so without the clear, earlier results would stay
     * alongside the new ones.
     */
    public void refresh(String queryStr){
        wareInfoList.clear();
        adapter.notifyDataSetChanged();
        queryWare(queryStr);
    }
    private void queryWare(String queryStr){
        // The search text goes into RstUtil.getQueryWareRst, and the request is queued through the
        // application.
        Request rst = RstUtil.getQueryWareRst(queryStr);
        rst.setCallback(new LoginJsonCallBack<Integer>() {
            @Override
            public void handleProcessOnUiThread(@Nullable Integer integer) {
            }
            @Override
            public void workOnUiThread(@Nullable JSONObject jsonObject) {
                // Same success rule as the area query: a non-null object whose code is "0"; any
                // other outcome shows the toast.
                if (jsonObject != null && "0".equals(jsonObject.getString("code"))) {
                    wareInfoList.addAll(JSON.parseArray(jsonObject.getString("data"), SearchWareEntity.class));
                    if(wareInfoList!=null && wareInfoList.size()>0){
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(MyApplication.getInstance(), "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
            @Nullable
            @Override
            public JSONObject workOnBackThread(@Nullable JSONObject jsonObject, @Nullable Exception e) {
                // Returns the object unchanged and does no background work.
                return jsonObject;
            }
        });
        MyApplication.getInstance().addRequest(rst);
    }

    /**
     * Package-private and null until onCreateView assigns it.
     */
    MyWareInfoRecyclerViewAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wareinfo_list, container, false);

        // Built before the type check, so adapter exists even when the root is not a RecyclerView,
        // though then it is never attached.
        adapter = new MyWareInfoRecyclerViewAdapter(wareInfoList,mListener);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        // No query is sent here; results only come from refresh.
        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws a RuntimeException naming it.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Performs the same check as the Context overload, whichever overload the platform
        // invokes.
        if (activity instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so no reference to the old host remains.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(SearchWareEntity item);
    }
}
