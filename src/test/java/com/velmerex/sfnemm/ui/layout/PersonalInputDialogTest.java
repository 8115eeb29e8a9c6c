package com.velmerex.sfnemm.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.model.PersonEntity;
import com.velmerex.sfnemm.until.CommCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J33/J34: the name dialog that "我的信息" opens refuses an empty field with LanguageEntity's
 * message and stays open, so nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInputDialogTest {

    @Test
    public void emptyNameIsRefused() {
        PersonEntity person = new PersonEntity();
        person.setName("张三");
        CommCls.setPersonEntity(RuntimeEnvironment.getApplication(), "savepersonentity", person);
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();

        activity.findViewById(R.id.llfToSetName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dialog_input);
        assertEquals("张三", input.getText().toString());
        input.setText("");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
