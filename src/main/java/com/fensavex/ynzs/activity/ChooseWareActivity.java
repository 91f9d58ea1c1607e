package com.fensavex.ynzs.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.SearchWareEntity;
import com.fensavex.ynzs.fragment.WareInfoFragment;

//商品搜索：输入即查询，点选后返回
public class ChooseWareActivity extends BaseActivity implements WareInfoFragment.OnListFragmentInteractionListener {

    EditText search;

    WareInfoFragment wareInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ware);
        wareInfoFragment = (WareInfoFragment) getFragmentManager().findFragmentById(R.id.cw_fragment);
        search = (EditText) findViewById(R.id.cw_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                wareInfoFragment.refresh(s.toString());
            }
        });
    }

    @Override
    public void onListFragmentInteraction(SearchWareEntity item) {
        MyApplication.getInstance().currentWare = item;
        setResult(RESULT_OK);
        finish();
    }
}
