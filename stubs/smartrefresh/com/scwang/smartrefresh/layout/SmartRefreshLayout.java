/*
 * Stand-in for SmartRefreshLayout (not served in a registry): a small pull-down / pull-up layout
 * with only the members this project calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one scrolling child. Dragging down when the child is at its top refreshes; dragging up
 * when it is at its end loads more. The content follows the finger and springs back; no new pull
 * starts until the running one is finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state != IDLE || content() == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        return (dy > touchSlop && !content().canScrollVertically(-1))
                || (dy < -touchSlop && !content().canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                // Unlike the library, which keeps its header or footer open and the content offset
                // until finishRefresh or finishLoadmore, this stub drops the offset at once on
                // release and draws no header or footer, so a running refresh or load-more shows
                // nothing on screen.
                content().setTranslationY(0);
                if (state == IDLE && dy > triggerDistance && refreshListener != null) {
                    state = REFRESHING;
                    refreshListener.onRefresh(this);
                } else if (state == IDLE && dy < -triggerDistance && loadmoreListener != null) {
                    state = LOADING;
                    loadmoreListener.onLoadmore(this);
                }
                return true;
            default:
                content().setTranslationY(0);
                return true;
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(REFRESHING, delayed);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        return finish(LOADING, delayed);
    }

    private RefreshLayout finish(final int running, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == running) {
                    state = IDLE;
                }
            }
        }, delayed);
        return this;
    }
}
