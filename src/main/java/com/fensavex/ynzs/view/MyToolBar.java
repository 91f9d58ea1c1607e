/*
 * Inflates a toolbar layout with a left holder, a title and a right holder, then applies the XML
 * attributes for the title text, the title colour (default opaque white) and whether the left
 * holder shows. Tapping the left holder finishes the hosting activity unless setLeftClickListener
 * replaces that handler, and setRightView swaps the right-side content.
 */
package com.fensavex.ynzs.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavex.ynzs.R;

public class MyToolBar extends FrameLayout {
    View layout;
    FrameLayout leftHolder;
    FrameLayout rightHolder;
    ImageView leftIcon;
    TextView title;

    public MyToolBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With attachToRoot false, the inflated root is returned itself, so addView can attach it
        // and the field keeps a handle to it.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.view_tool_bar, this, false);
        addView(layout);

        leftHolder = layout.findViewById(R.id.toolbar_left_holder);
        rightHolder = layout.findViewById(R.id.toolbar_right_holder);
        leftIcon = layout.findViewById(R.id.toolbar_left_icon);
        title = layout.findViewById(R.id.toolbar_title);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyToolBar);
        CharSequence text = ta.getText(R.styleable.MyToolBar_barTitle);
        int textColor = ta.getColor(R.styleable.MyToolBar_titleColor, 0xffffffff);
        boolean leftVisible = ta.getBoolean(R.styleable.MyToolBar_leftVisible, true);
        // The typed array is recycled only after all three values have been read.
        ta.recycle();

        title.setText(text);
        title.setTextColor(textColor);
        leftHolder.setVisibility(leftVisible ? VISIBLE : GONE);

        // Default back behaviour: close the hosting activity
        leftHolder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) getContext()).finish();
                    }
                }
        );
    }

    public void setRightView(View view) {
        // Clearing first keeps at most one view in the right holder.
        rightHolder.removeAllViews();
        rightHolder.addView(view);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Replaces the default finish-on-click handler.
        leftHolder.setOnClickListener(listener);
    }

    public View getLeftHolder(){
        return leftHolder;
    }

}
