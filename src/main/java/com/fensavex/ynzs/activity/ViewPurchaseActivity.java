/*
 * Read-only view of one purchase order, taken from MyApplication.purchaseListEntity. Its detail
 * list feeds a RecyclerView through ViewWareAdapter, and the header shows the order number, entry
 * time and total amount. The fee button publishes the order's fee, with the order address
 * attached, as editFeeEntity and opens ViewPurchaseFeeActivity.
 */
package com.fensavex.ynzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.adapter.ViewWareAdapter;
import com.fensavex.ynzs.entity.PurchaseListEntity;
import com.fensavex.ynzs.entity.WareListEntity;

//查看采购
public class ViewPurchaseActivity extends BaseActivity implements ViewWareAdapter.OnListFragmentInteractionListener  {

    //日期
    TextView date;
    TextView orderNum;
    TextView amount;

    //费用
    TextView viewFee;

    //商品集合
    RecyclerView recyclerView;

    ViewWareAdapter adapter;

    PurchaseListEntity purchaseListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_purchase);
        orderNum = genView(R.id.aty_vp_order);
        date = genView(R.id.aty_vp_date);
        amount = genView(R.id.aty_vp_amount);
        viewFee = genView(R.id.aty_vp_view_fee);
        recyclerView = genView(R.id.aty_vp_list);
        // The caller must have set purchaseListEntity on the singleton before starting this
        // screen; it is read only once, here.
        purchaseListEntity = MyApplication.getInstance().purchaseListEntity;
        adapter = new ViewWareAdapter(purchaseListEntity.detail,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        orderNum.setText("单号："+purchaseListEntity.orderNumber);
        // The "T" separator between the date and time parts of entryTime is shown as " / ".
        date.setText(purchaseListEntity.entryTime.replace("T"," / "));
        amount.setText(purchaseListEntity.totalAmount.toString()+ "元");
        viewFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editFeeEntity becomes the same object as purchaseListEntity.fee, so writing
                // address on the next line also sets it on the order's fee.
                MyApplication.getInstance().editFeeEntity = purchaseListEntity.fee;
                MyApplication.getInstance().editFeeEntity.address = purchaseListEntity.address;
                Intent i = new Intent(getApplicationContext(), ViewPurchaseFeeActivity.class);
                startActivity(i);
            }
        });

    }
    @Override
    public void onListFragmentInteraction(WareListEntity item) {

    }
}
