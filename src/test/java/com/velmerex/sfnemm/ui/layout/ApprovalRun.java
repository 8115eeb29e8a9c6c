package com.velmerex.sfnemm.ui.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approval jobs' paths: from the login to the approval screens, as a user taps through them. */
public abstract class ApprovalRun extends AppRun {

    /** Logs in as zhangsan and taps 办公审批 on the indicators tab. */
    protected ApprovalMainActivity approvalHome() {
        return fromMenu("办公审批", ApprovalMainActivity.class);
    }

    /** The documents zhangsan has approved or vetoed, opened with 查看已审 on the approval home. */
    protected ApprovalSecondYiShenActivity approved() {
        ApprovalMainActivity home = approvalHome();
        click(home, R.id.tvfApproval);
        ApprovalSecondYiShenActivity approved = next(ApprovalSecondYiShenActivity.class);
        waitForText(approved, "ER-2401-0203");
        replied(); // the screen asks for page 1 twice (its search box is cleared at start); both answers are in
        return approved;
    }

    /** The pending documents of one receipt type, tapped on the approval home. */
    protected ApprovalSecondActivity pending(ApprovalMainActivity home, String type) {
        tapRow(home, type);
        return next(ApprovalSecondActivity.class);
    }

    /** The document pager, opened on the tapped document. */
    protected ApprovalConfirmActivity document(ApprovalSecondActivity list, String formNo) {
        tapRow(list, formNo);
        ApprovalConfirmActivity pager = next(ApprovalConfirmActivity.class);
        page(pager, formNo);
        return pager;
    }

    /** The pager page of one document, once its requests have filled it. */
    protected View page(Activity pager, String formNo) {
        View v = waitForText(pager, formNo);
        while (!(v.getParent() instanceof android.support.v4.view.ViewPager)) v = (View) v.getParent();
        View page = v;
        waitFor("the page's steps", () -> ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.datalist)).getAdapter() != null);
        return page;
    }

    /** Taps the row (its rl2) that shows this text. */
    protected void tapRow(Activity a, String text) {
        View v = waitForText(a, text);
        while (v.getId() != R.id.rl2) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps an attachment: the app downloads it and hands it to a viewer. The downloaded file. */
    protected File viewedAttachment(Activity a, String name) {
        tapRow(a, name);
        Intent view = nextIntent();
        File file = new File(Environment.getExternalStorageDirectory(), "download/" + name);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content://com.velmerex.sfnemm.fileprovider/root" + file.getAbsolutePath(), view.getData().toString());
        return file;
    }

    /** The back key on from (started for a result by to), then to comes back with from's result. */
    protected <T extends Activity> T back(Activity from, T to) {
        from.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(from.getClass().getSimpleName() + " finished", from.isFinishing());
        ActivityController<T> below = controller(to);
        below.pause().stop();
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        below.restart().resume();
        return to;
    }

    /** One column of a list: the text of view id in each row the adapter builds. */
    protected static List<String> column(android.widget.AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(text(list.getAdapter().getView(i, null, list), id));
        return out;
    }

    /** The first shown view under root whose text is the given one, or null. */
    protected static TextView showing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = showing(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    protected TextView waitForText(Activity a, String text) {
        TextView[] t = new TextView[1];
        waitFor("text " + text, () -> (t[0] = showing(a.getWindow().getDecorView(), text)) != null);
        return t[0];
    }
}
