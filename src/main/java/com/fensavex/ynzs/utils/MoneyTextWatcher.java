/*
 * Cleans up what is typed into one EditText as an amount of money: a leading "." gets a "0" in
 * front, decimals are cut to two places, leading zeros are dropped and whole numbers are cut to
 * maxLength characters. The optional AfterWatcher is told the new length and text only when the
 * field was actually rewritten.
 */
package com.fensavex.ynzs.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyTextWatcher implements TextWatcher {
    EditText editText;
    int maxLength;

    public MoneyTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public interface AfterWatcher {
        void afterWatch(int len, String str);
    }

    AfterWatcher afterWatcher;

    public void setAfterWatcher(AfterWatcher afterWatcher) {
        this.afterWatcher = afterWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from the field rather than from s. Example: "12.345" has its dot at 2,
        // its length 6 is more than 4, so it is cut to "12.34"; ".5" becomes "0.5".
        String data=editText.getText().toString();
        if(data.indexOf(".")>=0){
            if(data.indexOf(".")==0){
                data = "0"+data;
            }
            if(data.length()>data.indexOf(".")+2){
                data = data.substring(0,data.indexOf(".")+3);
            }

        }else {
           if(data.length()>1&&data.indexOf("0")==0){
                // strip leading zeros only, keeping the last digit, so "00" becomes "0"
                data=data.replaceFirst("^0+(?=.)","");
            }
            if(data.length()>maxLength){
                data = data.substring(0, maxLength );
            }
        }
        // setText fires afterTextChanged again, but on that pass the text is already normalized
        // and equals s, so this check ends the loop.
        if (!s.toString().equals(data)) {
            editText.setText(data);
            editText.setSelection(data.length());
            if (afterWatcher != null) {
                afterWatcher.afterWatch(data.length(), data);
            }
        }

    }
}
