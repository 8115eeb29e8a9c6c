/*
 * Puts a text and a toggle arrow in one row. A click flips between collapsed and expanded only
 * while show-more is on, and update() rebuilds the line limit, the arrow's visibility and glyph,
 * and the external row's height from the two flags.
 */
package com.velmerex.sfnemm.view.expandtextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;

/**
 * 审批意见: a text shown on one line with a toggle to show all of it; when expanded, the row
 * given by setRll grows to fit, and shrinks back to its height when collapsed.
 */
public class ExpandTextView extends LinearLayout {
    private TextView mContent;
    private TextView mToggle;
    private RelativeLayout mRll;
    private int mRllHeight;
    private boolean mShowMore;
    /**
     * Changes only on a click while mShowMore is true, and setContent resets it to false.
     */
    private boolean mExpanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mContent.setTextColor(getResources().getColor(R.color.textcolor));
        mContent.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the text all the space left after the toggle, so the
        // ellipsis falls before the arrow.
        addView(mContent, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mToggle = new TextView(context);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mToggle.setTextColor(getResources().getColor(R.color.widget_expand_toggle));
        // The padding is in raw pixels, not dp.
        mToggle.setPadding(12, 0, 12, 0);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(mToggle, lp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowMore) {
                    mExpanded = !mExpanded;
                    update();
                }
            }
        });
    }

    public void setContent(String content) {
        mContent.setText(content);
        mExpanded = false;
        update();
    }

    public void setRll(RelativeLayout rll) {
        mRll = rll;
        // Captures the row's layout height at this call, and collapsing restores exactly this
        // value, so call this before any expansion changes the height.
        mRllHeight = rll.getLayoutParams().height;
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
        update();
    }

    private void update() {
        // Collapsed with show-more on means one line ending in an ellipsis, and every other case
        // means unlimited lines.
        mContent.setMaxLines(mShowMore && !mExpanded ? 1 : Integer.MAX_VALUE);
        mToggle.setVisibility(mShowMore ? VISIBLE : GONE);
        mToggle.setText(mExpanded ? "▲" : "▼");
        if (mRll != null) {
            ViewGroup.LayoutParams lp = mRll.getLayoutParams();
            // WRAP_CONTENT lets the row grow to fit the full text, and without setRll no row is
            // touched.
            lp.height = mExpanded ? ViewGroup.LayoutParams.WRAP_CONTENT : mRllHeight;
            mRll.setLayoutParams(lp);
        }
    }
}
