package com.velmerex.sfnemm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.until.App;

/**
 * 标题栏: back icon (ivfLeft), title (tvfTitile) and an optional right text (tvfApproval).
 */
public class ActionBarView extends RelativeLayout {
    private ImageView ivfLeft;
    private TextView tvfTitile;
    private TextView tvfApproval;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        LayoutInflater.from(context).inflate(R.layout.view_actionbar, this, true);
        ivfLeft = (ImageView) findViewById(R.id.ivfLeft);
        tvfTitile = (TextView) findViewById(R.id.tvfTitile);
        tvfApproval = (TextView) findViewById(R.id.tvfApproval);
    }

    public void setATitle(String title) {
        tvfTitile.setText(title);
    }

    /**
     * right: 0 shows the right text, -1 hides it; count: -1 for the "查看已审" text, otherwise the
     * count is shown instead. Clicks on ivfLeft and tvfApproval go to the listener.
     */
    public void initActionBar(int right, int count, View.OnClickListener listener) {
        if (right == 0) {
            tvfApproval.setText(count < 0 ? App.getLanguageEntity().getView_reviewed() : String.valueOf(count));
            tvfApproval.setVisibility(View.VISIBLE);
        } else {
            tvfApproval.setVisibility(View.GONE);
        }
        ivfLeft.setOnClickListener(listener);
        tvfApproval.setOnClickListener(listener);
    }
}
