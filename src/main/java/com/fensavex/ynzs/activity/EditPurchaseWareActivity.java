/*
 * Form for one purchased product line. The user picks a product through ChooseWareActivity, which
 * immediately leads on to a level choice through ChooseLevelActivity. Both pickers hand their
 * selection back through MyApplication (currentWare, currentLevel). A radio group switches between
 * whole-pack entry (per-pack weight and count) and loose entry (total weight). Saving builds an
 * EditWareEntity, stores it as MyApplication.editWareEntity and returns RESULT_OK. Confirmed back
 * navigation clears that field and returns RESULT_CANCELED.
 */
package com.fensavex.ynzs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberia.mongodroid.activity.OnActivityRequestListener;
import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.EditWareEntity;
import com.fensavex.ynzs.entity.ProductLevel;
import com.fensavex.ynzs.entity.SearchWareEntity;
import com.fensavex.ynzs.utils.MoneyTextWatcher;

import java.math.BigDecimal;
import java.util.ArrayList;

public class EditPurchaseWareActivity extends BaseActivity {
    //名称
    TextView name;

    EditText price;

    RadioButton packCheck;

    RadioButton packUnCheck;

    EditText packWeight;

    EditText packCount;

    EditText totalWeight;

    EditText grossWeight;

    TextView iceUnit;

    //冰瓶数量
    EditText iceCount;

    RadioGroup radioGroup;

    Button saveBtn;

    //整件和非整件区分
    View packWeightPan;
    View packCountPan;
    View totalWeightPan;

    /**
     * Null until a level is picked, and reset to null whenever a new product is chosen; saving
     * requires it.
     */
    ProductLevel level;

    EditWareEntity editWareEntity;

    /**
     * Starts as an empty placeholder whose level list is empty, so tapping the level bar shows the
     * "enter product name first" toast until a product has been picked.
     */
    SearchWareEntity wareEntity;

    View levelBar;

    private TextView levelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_purchase_ware);
        name = findViewById(R.id.aty_epw_ware_name);
        iceUnit = findViewById(R.id.aty_epw_ice_unit);

        wareEntity = new SearchWareEntity();
        wareEntity.productLevel = new ArrayList<>();
        levelText = findViewById(R.id.aty_epw_level );
        levelBar = findViewById(R.id.aty_epw_choose_ware);
        levelBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level picker opens only when the current product has at least one level.
                if(wareEntity != null && wareEntity.productLevel.size() > 0){
                    chooseLevel();
                }else {
                    Toast.makeText(EditPurchaseWareActivity.this, "请先输入商品名称",Toast.LENGTH_SHORT).show();
                }

            }
        });

        packWeight = findViewById(R.id.aty_epw_pack_weight);

        packWeightPan = genView(R.id.aty_epw_pack_weight_panel);
        packCount = genView(R.id.aty_epw_pack_count);
        packCountPan = genView(R.id.aty_epw_pack_count_panel);
        packCheck = genView(R.id.aty_epw_checked);
        packUnCheck = genView(R.id.aty_epw_uncheck);
        radioGroup = genView(R.id.aty_epw_check_group);
        //整件和非整件切换
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == packCheck.getId()){
                    packWeightPan.setVisibility(View.VISIBLE);
                    packCountPan.setVisibility(View.VISIBLE);
                    totalWeightPan.setVisibility(View.GONE);
                    packWeight.setText("");
                    packCount.setText("");
                    totalWeight.setText("0");
                    iceUnit.setText("瓶/件");
                    iceCount.setHint("请输入每件冰瓶数量");
                }else {
                    packWeightPan.setVisibility(View.GONE);
                    packCountPan.setVisibility(View.GONE);
                    totalWeightPan.setVisibility(View.VISIBLE);
                    totalWeight.setText("");
                    packWeight.setText("0");
                    packCount.setText("0");
                    iceUnit.setText("瓶");
                    iceCount.setHint("请输入冰瓶数量");
                }
            }
        };
        // The listener reads totalWeightPan, totalWeight and iceCount, which are assigned further
        // down, so it must not fire before those lines have run.
        radioGroup.setOnCheckedChangeListener(listener);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("","退出后数据会丢失是否确认退出？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shared editWareEntity is cleared before finishing, so no earlier
                        // line remains on the singleton after a cancel.
                        setResult(RESULT_CANCELED);
                        MyApplication.getInstance().editWareEntity = null;
                        finish();
                        dialog.dismiss();
                    }
                });
            }
        });
        totalWeightPan = findViewById(R.id.aty_epw_total_weight_pan);
        totalWeight = genView(R.id.aty_epw_total_weight);
        grossWeight = genView(R.id.aty_epw_gross_weight);
        price = genView(R.id.aty_epw_price);
        iceCount = genView(R.id.aty_epw_ice_count);
        saveBtn = findViewById(R.id.aty_epw_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name.length() is the length of the product name text. The pack and total weight
                // fields are always checked, but because of the radio listener one group always
                // holds "0".
                if(name.length() == 0
                        || level == null
                        || packWeight.length() == 0
                        || packCount.length() == 0
                        || totalWeight.length() == 0
                        || grossWeight.length() == 0
                        || price.length() == 0
                        || iceCount.length() == 0){
                    Toast.makeText(EditPurchaseWareActivity.this, "请填写相关数据！", Toast.LENGTH_SHORT).show();
                }else{
                    editWareEntity = new EditWareEntity();
                    //整件
                    editWareEntity.packType = packCheck.isChecked() ? 1 : 2;
                    editWareEntity.levelName = level.name;
                    editWareEntity.levelId = level.levelId;
                    // Product id and name come from the entity returned by the product picker, not
                    // from the name text view.
                    editWareEntity.productId = wareEntity.id;
                    editWareEntity.productName = wareEntity.name;
                    editWareEntity.totalWeight = new BigDecimal(totalWeight.getText().toString());
                    editWareEntity.grossWeight = new BigDecimal(grossWeight.getText().toString());
                    editWareEntity.weight = new BigDecimal(packWeight.getText().toString());
                    editWareEntity.quantity = Integer.parseInt(packCount.getText().toString());
                    editWareEntity.bottleQuantity = Integer.parseInt(iceCount.getText().toString());
                    editWareEntity.price = new BigDecimal(price.getText().toString());
                    // Item lines carry no other amount here; it is fixed at zero.
                    editWareEntity.otherAmount = BigDecimal.ZERO;
                    MyApplication.getInstance().editWareEntity = editWareEntity;
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // The count fields packCount and iceCount use the same watcher as the decimal fields,
        // although they are parsed with Integer.parseInt when saving.
        genWatcher(packWeight);
        genWatcher(packCount);
        genWatcher(totalWeight);
        genWatcher(grossWeight);
        genWatcher(iceCount);
        genWatcher(price);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setEnabled(true);
                Intent i = new Intent(getApplicationContext(), ChooseWareActivity.class);
                requestActivityResult(i, new OnActivityRequestListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if(resultCode == RESULT_OK){
                            // A newly chosen product invalidates the earlier level, so level and
                            // its label are cleared. callOnClick then runs the level bar handler,
                            // which opens the level picker right away, or shows the toast if the
                            // product has no levels.
                            wareEntity = MyApplication.getInstance().currentWare;
                            name.setText(wareEntity.name);
                            level = null;
                            levelText.setText("");
                            levelBar.callOnClick();
                        }
                    }
                });
            }
        });

    }

    //弹出层级选择框
    private void chooseLevel(){

        // On RESULT_OK the chosen level is read from MyApplication.currentLevel and its name is
        // shown; any other result keeps the previous level.
        Intent i = new Intent(getApplicationContext(), ChooseLevelActivity.class);
        requestActivityResult(i,new OnActivityRequestListener(){

            @Override
            public void onResult(int resultCode, Intent data) {
                if(resultCode == RESULT_OK){
                    level = MyApplication.getInstance().currentLevel;
                    levelText.setText(level.name);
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
