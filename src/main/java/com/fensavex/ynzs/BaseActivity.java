/*
 * Adds toolbar back handling to the shared base activity, so one listener serves both the
 * toolbar's left button and the system back key; without a listener, back just finishes.
 */
package com.fensavex.ynzs;

import android.view.View;

import com.fensavex.ynzs.view.MyToolBar;

public class BaseActivity extends com.cyberia.mongodroid.activity.BaseActivity {

    View.OnClickListener listener ;
    MyToolBar toolBar ;
    /**
     * Stores the listener only when the layout has a toolbar, so onBackPressed never calls into a
     * missing toolbar.
     */
    public void setOnBackClickListener(View.OnClickListener listener){
        toolBar = findViewById(R.id.toolbar) ;
        if(toolBar!=null){
            this.listener = listener ;
            toolBar.setLeftClickListener(listener);
        }
    }

    protected <T extends View> T genView(int id){
        return findViewById(id);
    }

    @Override
    public void onBackPressed() {
        if(listener!=null){
            // Routes the back key through the toolbar's left view so both paths run the same
            // listener.
            toolBar.getLeftHolder().callOnClick();
        }else{
            finish();
        }
    }
}
