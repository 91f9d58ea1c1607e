/*
 * Assembles a purchase order and submits it. The address comes from MyApplication.addressEntity
 * and the fee from MyApplication.editFeeEntity; the ware rows are a list kept here and shown by
 * EditWareAdapter. The fee and ware screens are started through requestActivityResult and hand
 * their data back through application fields, not intent data. submit packs all three into one
 * request, and the screen finishes with RESULT_OK only when the reply's code is "0".
 */
package com.fensavex.ynzs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.activity.OnActivityRequestListener;
import com.cyberia.mongodroid.http.Request;
import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.adapter.EditWareAdapter;
import com.fensavex.ynzs.entity.EditPurchaseEntity;
import com.fensavex.ynzs.entity.EditWareEntity;
import com.fensavex.ynzs.http.LoginJsonCallBack;
import com.fensavex.ynzs.utils.RstUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

//采购商品：商品行的添加、删除与提交
public class EditPurchaseActivity extends BaseActivity implements EditWareAdapter.OnListFragmentInteractionListener {

    //地址
    TextView address;

    RecyclerView recyclerView;

    EditWareAdapter adapter;

    /**
     * The adapter holds this same list, so every change here needs notifyDataSetChanged to show;
     * it also becomes purchase.detail on submit.
     */
    List<EditWareEntity> wareList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_purchase);
        // Back asks for confirmation first, since the rows exist only in this activity's list.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("", "退出后数据会丢失是否确认退出？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
        address = genView(R.id.ep_address);
        showAddress();
        genView(R.id.ep_edit_fee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditPurchaseFeeActivity.class);
                i.putExtra("type", 1);
                // The listener runs for any result code, so the address is reread from the
                // application even when the fee screen is cancelled.
                requestActivityResult(i, new OnActivityRequestListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        showAddress();
                    }
                });
            }
        });
        recyclerView = genView(R.id.ep_list);
        adapter = new EditWareAdapter(wareList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        genView(R.id.ep_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditPurchaseWareActivity.class);
                requestActivityResult(i, new OnActivityRequestListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            // The new row is taken from the application field; data is not read.
                            wareList.add(MyApplication.getInstance().editWareEntity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        genView(R.id.ep_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void showAddress() {
        // addressEntity must be non-null when this screen opens, since onCreate calls this at
        // once.
        address.setText(MyApplication.getInstance().addressEntity.address);
    }

    private void submit() {
        EditPurchaseEntity purchase = new EditPurchaseEntity();
        purchase.region = MyApplication.getInstance().addressEntity;
        purchase.fee = MyApplication.getInstance().editFeeEntity;
        purchase.detail = wareList;
        // RstUtil builds the request from the entity; this method only adds the callback and
        // queues it.
        Request rst = RstUtil.getSubmitPurchaseRst(purchase);
        rst.setCallback(new LoginJsonCallBack<Integer>() {
            @Override
            public void handleProcessOnUiThread(@Nullable Integer integer) {
            }

            @Override
            public void workOnUiThread(@Nullable JSONObject jsonObject) {
                // A null reply is treated as a network failure; the screen stays open so the user
                // can submit again.
                if (jsonObject == null) {
                    Toast.makeText(getApplicationContext(), "网络不给力，请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server's message is shown for every reply; only code "0" sets the result and
                // closes the screen.
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if ("0".equals(jsonObject.getString("code"))) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Nullable
            @Override
            public JSONObject workOnBackThread(@Nullable JSONObject jsonObject, @Nullable Exception e) {
                return jsonObject;
            }
        });
        // The application runs the request asynchronously, so submit returns before any reply
        // arrives.
        MyApplication.getInstance().addRequest(rst);
    }

    @Override
    public void onListFragmentInteraction(EditWareEntity item) {
        // The adapter passes the row to drop; remove takes out the first entry equal to it.
        wareList.remove(item);
        adapter.notifyDataSetChanged();
    }
}
