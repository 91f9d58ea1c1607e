/*
 * Runs a ware search in a WareInfoFragment when the keyboard's search action fires. The tapped
 * result is stored in MyApplication.currentWare, and the activity returns RESULT_OK with no intent
 * data.
 */
package com.fensavex.ynzs.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.SearchWareEntity;
import com.fensavex.ynzs.fragment.WareInfoFragment;

//商品搜索：按搜索键查询，点选后返回
public class ChooseWareActivity extends BaseActivity implements WareInfoFragment.OnListFragmentInteractionListener {

    EditText search;

    WareInfoFragment wareInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ware);
        wareInfoFragment = (WareInfoFragment) getFragmentManager().findFragmentById(R.id.cw_fragment);
        search = findViewById(R.id.cw_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is passed as typed, so an empty box searches with an empty string.
                    wareInfoFragment.refresh(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onListFragmentInteraction(SearchWareEntity item) {
        // ChooseLevelActivity later reads its productLevel list from this stored ware.
        MyApplication.getInstance().currentWare = item;
        setResult(RESULT_OK);
        finish();
    }
}
