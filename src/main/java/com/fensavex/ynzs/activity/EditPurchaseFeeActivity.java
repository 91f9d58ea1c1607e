/*
 * Collects the purchase fees (packing, loading, box, ice bottle, cotton cost and count, other) and
 * a supply address, then stores them on the MyApplication singleton as editFeeEntity and
 * addressEntity. With intent extra type 0 it is the create step: after saving it opens
 * EditPurchaseActivity and finishes once that screen returns. With type 1 it works as an edit
 * page: the fields are prefilled from the shared entities, and the button saves them back without
 * navigating. The address comes from ChooseAreaActivity through requestActivityResult, and every
 * numeric field is limited by a MoneyTextWatcher.
 */
package com.fensavex.ynzs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.mongodroid.activity.OnActivityRequestListener;
import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.AddressEntity;
import com.fensavex.ynzs.entity.EditFeeEntity;
import com.fensavex.ynzs.utils.MoneyTextWatcher;

import java.math.BigDecimal;

//采购费用
public class EditPurchaseFeeActivity extends BaseActivity{

    //供货地址选择
    View chooseArea;

    //地址
    TextView addrText;

    //包装费
    EditText packFee;

    //保温棉费
    EditText cottonFee;

    //装车费
    EditText weightFee;

    //冰瓶费
    EditText iceFee;

    //纸箱费
    EditText boxFee;

    //其他费用
    EditText otherFee;

    //保温棉数量
    EditText cottonCount;

    //费用说明
    EditText detail;

    //为1时作为编辑页使用
    int type = 0;

    /**
     * Holds the shared fee entity read in edit mode; each successful save replaces it with a newly
     * built instance.
     */
    private EditFeeEntity feeEntity;

    /**
     * Comes from shared state in edit mode or is rebuilt from the area picker result; saving
     * requires it to be non-null, with a non-zero sysNo and a non-null address.
     */
    AddressEntity addressEntity;

    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_purchase_fee);
        // A missing extra gives 0, so the screen opens in create mode unless the caller passes
        // type 1.
        type = getIntent().getIntExtra("type",0);
        //添加地址
        addrText = findViewById(R.id.epf_area_info);
        chooseArea = findViewById(R.id.epf_choose_area);
        // finish is only called from the listener handed to confirm, so leaving with the back
        // control goes through the confirmation prompt first.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("","退出后数据会丢失是否确认退出？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
        //添加地址监听
        chooseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ChooseAreaActivity.class);
                // The picker receives endLevel 4 as an extra.
                i.putExtra("endLevel",4);
                //地址命中处理
                requestActivityResult(i, new OnActivityRequestListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // Only RESULT_OK replaces the address, so a cancelled pick keeps the
                        // previous one. A missing sysNo extra reads as 0, which the save check
                        // then rejects.
                        if(resultCode == RESULT_OK){
                            addressEntity = new AddressEntity();
                            addressEntity.address = data.getStringExtra("address");
                            addressEntity.areaName = data.getStringExtra("name");
                            addressEntity.sysNo = data.getIntExtra("sysNo",0);
                            addressEntity.level = data.getIntExtra("level",0);
                            addrText.setEnabled(true);
                            addrText.setText(addressEntity.address);
                        }
                    }
                });
            }
        });
        packFee = findViewById(R.id.epf_pack_fee);
        // The quantity field cottonCount gets the same MoneyTextWatcher (argument 8) as the amount
        // fields, even though its text is later parsed with Integer.parseInt.
        genWatcher(packFee);
        weightFee = findViewById(R.id.epf_weight_fee);
        genWatcher(weightFee);
        boxFee = findViewById(R.id.epf_box_fee);
        genWatcher(boxFee);
        iceFee = findViewById(R.id.epf_ice_fee);
        genWatcher(iceFee);
        cottonFee = findViewById(R.id.epf_cotton_fee);
        genWatcher(cottonFee);
        cottonCount = findViewById(R.id.epf_cotton_count);
        genWatcher(cottonCount);
        otherFee = findViewById(R.id.epf_other_fee);
        genWatcher(otherFee);
        detail = findViewById(R.id.epf_info);
        nextBtn = findViewById(R.id.epf_next);
        //修改 value
        if(type == 1){
            // In edit mode the form starts from whatever the previous save stored on the
            // application singleton; either value may be null, in which case that part is left
            // blank.
            addressEntity = MyApplication.getInstance().addressEntity;
            feeEntity = MyApplication.getInstance().editFeeEntity;
            if(addressEntity != null){
                addrText.setText(addressEntity.address);
            }
            if(feeEntity != null){
                // The empty-string concatenation turns the BigDecimal and int values into display
                // text, e.g. BigDecimal 12.50 shows as "12.50".
                packFee.setText(feeEntity.packingPrice+"");
                weightFee.setText(""+feeEntity.loadAmount);
                boxFee.setText(""+feeEntity.boxPrice);
                iceFee.setText(""+feeEntity.bottlePrice);
                cottonFee.setText(""+feeEntity.quiltPrice);
                cottonCount.setText(""+feeEntity.quiltQuantity);
                otherFee.setText(feeEntity.otherAmount.toString());
                detail.setText(feeEntity.remark);
            }
            nextBtn.setText("保存");
        }
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the remark field may stay empty. Any missing fee
                // field shows a single toast and nothing is stored.
                if(addressEntity == null
                        || addressEntity.sysNo == 0
                        || addressEntity.address == null
                        || packFee.getText().length() == 0
                        || weightFee.getText().length() == 0
                        || boxFee.getText().length() == 0
                        || iceFee.getText().length() == 0
                        || cottonCount.getText().length() == 0
                        || cottonFee.getText().length() == 0
                        || otherFee.getText().length() == 0){
                    Toast.makeText(getApplicationContext(), "请填写相关数据！", Toast.LENGTH_SHORT).show();
                }else {
                    // A new entity is built from the text each time, so the instance loaded in
                    // edit mode is not modified in place. new BigDecimal keeps the typed scale:
                    // "3.5" becomes 3.5 and "3.50" becomes 3.50.
                    feeEntity = new EditFeeEntity();
                    feeEntity.packingPrice = new BigDecimal(packFee.getText().toString());
                    feeEntity.loadAmount = new BigDecimal(weightFee.getText().toString());
                    feeEntity.boxPrice = new BigDecimal(boxFee.getText().toString());
                    feeEntity.bottlePrice = new BigDecimal(iceFee.getText().toString());
                    feeEntity.quiltPrice = new BigDecimal(cottonFee.getText().toString());
                    feeEntity.quiltQuantity = Integer.parseInt(cottonCount.getText().toString());
                    feeEntity.otherAmount = new BigDecimal(otherFee.getText().toString());
                    feeEntity.remark = detail.getText().toString();
                    feeEntity.address = addressEntity.address;
                    // Both entities are published together so the fee and its address stay paired
                    // on the singleton.
                    MyApplication.getInstance().editFeeEntity = feeEntity;
                    MyApplication.getInstance().addressEntity = addressEntity;
                    // Only create mode moves on; the result listener finishes this screen whatever
                    // result code EditPurchaseActivity returns.
                    if(type == 0){
                        Intent i = new Intent(getApplicationContext(), EditPurchaseActivity.class);
                        requestActivityResult(i, new OnActivityRequestListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Attaches a MoneyTextWatcher built with the field and the value 8.
     */
    private void genWatcher(EditText editText){
        MoneyTextWatcher watcher = new MoneyTextWatcher(editText, 8);
        editText.addTextChangedListener(watcher);
    }
}
