/*
 * Checks the me tab after zhangsan logs in: the profile card fills from the server, each settings
 * row starts its screen, and logout asks for confirmation. The opens helper clicks a row and
 * returns the class name of the single activity it starts, failing if none or two start. Both
 * branches of logout are covered. Cancel starts nothing and keeps the stored user's auto-login
 * flag at "true". Confirm starts the login screen and finishes the main screen. It also sets the
 * flag to "false" while keeping the user id, and clears the saved person entity.
 */
package com.velmerex.sfnemm.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.User;
import com.velmerex.sfnemm.ui.boot.BootLoginActivity;
import com.velmerex.sfnemm.ui.layout.AboutappActivity;
import com.velmerex.sfnemm.ui.layout.ChangeLanguagsActivity;
import com.velmerex.sfnemm.ui.layout.HintSetActivity;
import com.velmerex.sfnemm.ui.layout.MainActivity;
import com.velmerex.sfnemm.ui.layout.ModifyPawActivity;
import com.velmerex.sfnemm.ui.layout.PersonalActivity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: the profile card from the server, the rows to the settings screens, logout. */
public class MeFragmentTest extends TabsRun {

    private String opens(MainActivity main, int row) {
        click(main, row);
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void profileCardComesFromTheServerAndRowsOpenTheSettings() {
        MainActivity main = main("zhangsan", "123456");
        waitFor("the name", () -> text(main, R.id.tvfPName).equals("张三"));
        assertEquals("浙江杭州", text(main, R.id.tvfPAddress));
        assertEquals("采购部经理", text(main, R.id.tvfPPost));
        assertEquals("13800000001", text(main, R.id.tvfPPhone));
        // The avatar path is saved as an absolute URL on the test server, whose port changes each
        // run, so the expected value is built from address().
        assertEquals("http://" + address() + "/img/avatar-zhangsan.png",
                CommCls.getPersonEntity(app, "savepersonentity").getHeadpicPath());
        ImageView head = main.findViewById(R.id.imgfPHead);
        // the photo downloaded, not the placeholder
        waitFor("the avatar", () -> head.getDrawable().getCurrent() instanceof GlideBitmapDrawable);

        assertEquals(HintSetActivity.class.getName(), opens(main, R.id.rlfToSetHintMsg));
        assertEquals(PersonalActivity.class.getName(), opens(main, R.id.rlfToPersonView));
        assertEquals(ModifyPawActivity.class.getName(), opens(main, R.id.rlfToModifyPawView));
        assertEquals(AboutappActivity.class.getName(), opens(main, R.id.rlfToAboutApp));
        click(main, R.id.rlfChangeLanguage);
        Intent language = nextIntent();
        assertEquals(ChangeLanguagsActivity.class.getName(), language.getComponent().getClassName());
        // The language screen is told which language is in use, "ch" here, since the run starts
        // with no language entity set.
        assertEquals("ch", language.getStringExtra("SELECTED_LANGUAGEBEAN_CODE"));
    }

    @Test
    public void logoutAfterConfirmTurnsAutoLoginOffAndShowsLogin() {
        MainActivity main = main("zhangsan", "123456");
        // The test waits for the profile to be saved first, so the later null check proves that
        // logout cleared it, not that it never arrived.
        waitFor("the profile", () -> CommCls.getPersonEntity(app, "savepersonentity") != null);
        click(main, R.id.rlfLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定注销当前账号？", text(confirm.getWindow().getDecorView(), R.id.dialog_msg));
        confirm.findViewById(R.id.rlfCancle).performClick(); // changes the user's mind
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("true", CommCls.getUser(app, "UserInfo").getIsAuto());

        click(main, R.id.rlfLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(BootLoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
        User user = CommCls.getUser(app, "UserInfo");
        assertEquals("false", user.getIsAuto());
        assertEquals("zhangsan", user.getUserid());
        assertNull(CommCls.getPersonEntity(app, "savepersonentity"));
    }
}
