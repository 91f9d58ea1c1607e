/*
 * Walks the user down the area levels shown in an AreaFragment. Each tapped item's name is
 * recorded, and the fragment is either reloaded with that item's children or, at endLevel, the
 * activity returns the joined names with the chosen item's data.
 */
package com.fensavex.ynzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.AreaEntity;
import com.fensavex.ynzs.fragment.AreaFragment;

import java.util.ArrayList;
import java.util.List;

//选择地区：逐级选择，到 endLevel 时返回
public class ChooseAreaActivity extends BaseActivity implements AreaFragment.OnListFragmentInteractionListener {

    int endLevel;

    AreaFragment areaFragment;

    //已选的各级地区名
    List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        // Defaults to 4 when the caller gives no endLevel.
        endLevel = getIntent().getIntExtra("endLevel", 4);
        areaFragment = (AreaFragment) getFragmentManager().findFragmentById(R.id.ca_fragment);
    }

    @Override
    public void onListFragmentInteraction(AreaEntity item) {
        names.add(item.name);
        // With endLevel 2, a level-1 tap loads that item's children and a level-2 tap finishes.
        if (item.level < endLevel) {
            areaFragment.refresh(item.level, item.sysNo);
        } else {
            Intent data = new Intent();
            // Names are joined in tap order with no separator: taps on A then B give "AB".
            data.putExtra("address", TextUtils.join("", names));
            data.putExtra("name", item.name);
            data.putExtra("sysNo", item.sysNo);
            data.putExtra("level", item.level);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
