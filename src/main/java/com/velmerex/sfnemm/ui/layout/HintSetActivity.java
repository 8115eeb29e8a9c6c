/*
 * Screen for setting the update interval in minutes. onCreate fills the labels from languageEntity
 * and shows the stored interval, or 30 when none is stored. saveSet checks the typed value and
 * then passes it to the presenter. saveHintset, the view callback, shows a success toast and
 * closes the screen.
 */
package com.velmerex.sfnemm.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.base.BaseActivity;
import com.velmerex.sfnemm.interfaces.IHintSetView;
import com.velmerex.sfnemm.presenter.HintSetPresenter;
import com.velmerex.sfnemm.ui.view.ActionBarView;
import com.velmerex.sfnemm.until.App;
import com.velmerex.sfnemm.until.CommCls;
import com.velmerex.sfnemm.until.Toast;

import qiu.niorgai.StatusBarCompat;

/**
 * 更新频率设置
 */

public class HintSetActivity extends BaseActivity<IHintSetView,HintSetPresenter> implements IHintSetView {
    @Bind(R.id.actionBar)
    ActionBarView abv;//主标题
    @Bind(R.id.tvffrequency)
    TextView tvfFrequency;//更新频率
    @Bind(R.id.etfSetTime)
    EditText etfSetTime;//内容
    @Bind(R.id.tvf_Minutes)
    TextView tvf_Minutes;//分钟

    private HintSetPresenter hsPersenter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_hintset);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#383635"));
        ButterKnife.bind(this);
        mContext = HintSetActivity.this;
        abv.setATitle(languageEntity.getSecretary_update_setting());
        abv.initActionBar(-1, -1, listener);
        tvfFrequency.setText(languageEntity.getUpdage_freq());
        tvf_Minutes.setText(languageEntity.getMinute());
        // The stored value is read with 30 as its default. If it comes back empty the field still
        // shows 30, and the cursor is placed after the stored text.
        String ApprovalTime = CommCls.getApproval(mContext, "ApprovalTime", "ApprovalTime", "30");
        etfSetTime.setText(ApprovalTime.equals("") ? "30" : ApprovalTime + "");
        etfSetTime.setSelection(ApprovalTime.length());
    }

    @OnClick(R.id.btnfSaveHintSet)
    public void saveSet() {
        String setTime = etfSetTime.getText().toString();
        // An empty field saves the default 30 without the minimum check below.
        if (setTime == null || setTime.equals("")) {
            setTime = "30";
        } else {
            // Text that is no int, such as a number too long for one, counts as too short.
            int intTime = 0;
            try {
                intTime = Integer.parseInt(setTime);
            } catch (NumberFormatException e) {
            }
            // The minimum is 5 minutes. For example, "3" shows the tip and saves nothing, while
            // "007" passes and is saved as "7", because the parsed int is written back.
            if (intTime < 5) {
                Toast.show(mContext, languageEntity.getTip_minupdagefreq(), android.widget.Toast.LENGTH_SHORT);
                return;
            }
            setTime = String.valueOf(intTime);
        }
        hsPersenter.setHintMsg(mContext, setTime);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the left action-bar icon is handled: it hides the soft keyboard of the
                // focused view and then closes the screen.
                case R.id.ivfLeft :
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    public HintSetPresenter initPresenter() {
        // The same instance is kept in hsPersenter so that saveSet can call it.
        hsPersenter=new HintSetPresenter(HintSetActivity.this);
        return hsPersenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the view binder's unbind, so they must not be used
        // after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void saveHintset(boolean msg) {
        // The msg flag is not read; any call is treated as success.
        Toast.show(mContext, App.getResString(R.string.set_up_successfully), android.widget.Toast.LENGTH_SHORT);
        finish();
    }


}
