package com.cyberia.mongodroid.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

/**
 * Base activity of the app: a loading dialog, a confirm dialog, and activity results handed to a
 * listener instead of a request-code switch.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loading;
    private final SparseArray<OnActivityRequestListener> requestListeners = new SparseArray<>();
    private int nextRequestCode = 1;

    public void showLoading(String message) {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.setMessage(message);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * OK runs the listener; cancel only closes the dialog.
     */
    public void confirm(String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Starts the activity for a result; the listener gets the result code and data.
     */
    public void requestActivityResult(Intent intent, OnActivityRequestListener listener) {
        int requestCode = nextRequestCode++;
        requestListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityRequestListener listener = requestListeners.get(requestCode);
        if (listener != null) {
            requestListeners.remove(requestCode);
            listener.onResult(resultCode, data);
        }
    }
}
