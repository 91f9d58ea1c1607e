package com.cyberia.mongodroid.activity;

import android.content.Intent;

/**
 * Receives an activity result. Only requestCode and data are passed on, not the result code.
 */
public interface OnActivityRequestListener {
    void onResult(int requestCode, Intent data);
}
