/*
 * Lists the product levels of the ware held in MyApplication.currentWare and returns the tapped
 * one through MyApplication.currentLevel. The result carries only RESULT_OK and no intent data.
 */
package com.fensavex.ynzs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.adapter.RankAdapter;
import com.fensavex.ynzs.entity.ProductLevel;

//选择商品等级
public class ChooseLevelActivity extends BaseActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_level);
        listView = findViewById(R.id.cl_list);
        // currentWare must already be set, as ChooseWareActivity does, or this line has nothing to
        // read.
        listView.setAdapter(new RankAdapter(MyApplication.getInstance().currentWare.productLevel));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the choice from the application field after RESULT_OK.
                MyApplication.getInstance().currentLevel = (ProductLevel) parent.getItemAtPosition(position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
