package com.cyberia.mongodroid.activity;

import android.content.Intent;

/**
 * Receives an activity result: the result code (RESULT_OK, RESULT_CANCELED, ...) and its data.
 */
public interface OnActivityRequestListener {
    void onResult(int resultCode, Intent data);
}
