/*
 * Turns vertical drags on the content child into an offset that moves the content and two
 * generated text rows: a header above and a footer below. dispatchTouchEvent grows the offset
 * while the content cannot scroll further. On finger-up, release decides whether to hold at the
 * threshold and call the listener. moveTo animates the offset through setOffset, the one place
 * that positions the views and picks the texts. state blocks new pulls until the matching finish
 * call returns it to INIT.
 */
package com.velmerex.sfnemm.ui.view.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.multilingual.LanguageEntity;
import com.velmerex.sfnemm.until.App;

/**
 * 下拉刷新, 上拉加载更多: wraps the content_view child; a pull past the header/footer height
 * calls the listener and holds until refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private OnRefreshListener mListener;
    private View contentView;
    private TextView headView;
    private TextView footView;
    /** >0 pulled down, <0 pulled up, in px */
    private float offset;
    private float lastY;
    private int threshold;
    private ValueAnimator animator;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = getResources().getDimensionPixelSize(R.dimen.widget_refresh_height);
    }

    /**
     * A child with id content_view must exist, since setOffset uses it at once. The text rows are
     * added after the inflated children, so they draw on top. setOffset(0) places them out of view
     * before the first frame.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content_view);
        headView = addTextView(ALIGN_PARENT_TOP);
        footView = addTextView(ALIGN_PARENT_BOTTOM);
        setOffset(0);
    }

    private TextView addTextView(int rule) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.widget_refresh_text));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, threshold);
        lp.addRule(rule);
        addView(tv, lp);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends only a refresh in progress; in any other state the call does nothing, so a late or
     * repeated call is harmless.
     */
    public void refreshFinish(int refreshResult) {
        if (state == REFRESHING) {
            state = INIT;
            moveTo(0);
        }
    }

    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = INIT;
            moveTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (state == INIT && animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the finger's travel gives the pull its resistance: with a 60 px
                // threshold, the finger must move 120 px to trigger.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state != INIT) {
                    break;
                }
                // A pull down starts only at rest with the content at its top, and continues while
                // offset is positive. Clamping at 0 keeps a reversed drag from crossing into a
                // pull up within one move; for example, offset 10 with dy -30 gives 0.
                if (offset > 0 || (offset == 0 && dy > 0 && !contentView.canScrollVertically(-1))) {
                    setOffset(Math.max(0, offset + dy));
                } else if (offset < 0 || (dy < 0 && !contentView.canScrollVertically(1))) {
                    setOffset(Math.min(0, offset + dy));
                } else {
                    break;
                }
                // the content stops scrolling or clicking while it is being pulled
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == INIT && offset != 0) {
                    release();
                }
                break;
            default:
                break;
        }
        // The event still reaches the children, turned into a cancel while pulling. Returning true
        // keeps this layout receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        if (offset >= threshold && mListener != null) {
            state = REFRESHING;
            moveTo(threshold);
            mListener.onRefresh(this);
        } else if (offset <= -threshold && mListener != null) {
            state = LOADING;
            moveTo(-threshold);
            mListener.onLoadMore(this);
        } else {
            moveTo(0);
        }
    }

    /**
     * Cancelling the running animator stops two animations from writing offset in turn; each move
     * runs 200 ms from the current offset.
     */
    private void moveTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        LanguageEntity le = App.getLanguageEntity();
        headView.setText(state == REFRESHING ? le.getMJRefreshHeaderRefreshingText()
                : offset >= threshold ? le.getMJRefreshHeaderPullingText() : le.getMJRefreshHeaderIdleText());
        footView.setText(state == LOADING ? le.getMJRefreshBackFooterRefreshingText()
                : -offset >= threshold ? le.getMJRefreshBackFooterPullingText() : le.getMJRefreshBackFooterIdleText());
        contentView.setTranslationY(offset);
        // At offset 0 the header sits one threshold above the top and the footer one threshold
        // below the bottom; at offset equal to threshold the header is fully in view.
        headView.setTranslationY(offset - threshold);
        footView.setTranslationY(offset + threshold);
    }
}
