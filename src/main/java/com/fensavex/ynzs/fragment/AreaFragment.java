/*
 * Shows in a RecyclerView a list of areas fetched from the server for a parent number and a level.
 * onCreateView creates the list and the adapter and sends the first query. refresh sets new
 * parameters, empties the list and queries again. queryArea queues the request through the
 * application; on a "0" code its callback appends the parsed AreaEntity items and notifies the
 * adapter. The host activity, captured in onAttach, is passed to the adapter as the listener.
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
import com.fensavex.ynzs.entity.AreaEntity;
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
public class AreaFragment extends Fragment {

    /**
     * Parameters sent by queryArea; both start at 0 until a setter or refresh changes them.
     */
    private int sysNo = 0;
    private int level = 0;
    private OnListFragmentInteractionListener mListener;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    /**
     * The getters and setters only read or store these values; no request is sent until the next
     * queryArea from onCreateView or refresh.
     */
    public int getSysNo() {
        return sysNo;
    }

    public void setSysNo(int sysNo) {
        this.sysNo = sysNo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Created in onCreateView and passed to the adapter there; each change is followed by
     * notifyDataSetChanged.
     */
    private List<AreaEntity> areaInfoList;
    /**
     * onCreateView must have run first, because it creates areaInfoList and adapter, which are
     * null before then. The list is cleared before the query because the callback appends; without
     * the clear, old and new areas would mix.
     */
    public void refresh(int level,int sysNo){
        this.level=level;
        this.sysNo = sysNo;
        areaInfoList.clear();
        adapter.notifyDataSetChanged();
        queryArea();
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AreaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list is created here rather than in the constructor, so each new view starts with an
        // empty list.
        final View view = inflater.inflate(R.layout.fragment_area_list, container, false);
        areaInfoList = new ArrayList<AreaEntity>();
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new MyAreaRecyclerViewAdapter(areaInfoList,mListener);
            recyclerView.setAdapter(adapter);
        }
        // This first query needs no clear, because the list was created just above.
        queryArea();
        return view;
    }

    private void queryArea(){
        // The request carries the sysNo and level current at the time of the call.
        Request rst = RstUtil.getQueryAreaRst(sysNo,level);
        rst.setCallback(new LoginJsonCallBack<Integer>() {
            @Override
            public void handleProcessOnUiThread(@Nullable Integer integer) {
            }
            @Override
            public void workOnUiThread(@Nullable JSONObject jsonObject) {
                // Success needs a non-null object whose code field is the string "0". Anything
                // else, including a null object, shows a short retry toast.
                if (jsonObject != null && "0".equals(jsonObject.getString("code"))) {
                    // Appends rather than replaces, which is why refresh clears the list first.
                    areaInfoList.addAll(JSON.parseArray(jsonObject.getString("data"), AreaEntity.class));
                    if(areaInfoList!=null && areaInfoList.size()>0){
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws a RuntimeException
        // naming the host.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }
    @Override
    public void onAttach(Activity activity) {
        // Performs the same check as the Context overload, so whichever overload the platform
        // calls sets mListener or fails.
        super.onAttach(activity);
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
        // Cleared on detach so the fragment holds no reference to the old host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(AreaEntity item);
    }
}
