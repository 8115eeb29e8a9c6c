package com.velmerex.sfnemm.ui.boot;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartWithoutServerAddressReachesSettings() {
        Robolectric.buildActivity(FirstActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BootStartActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BootStartActivity.class, next).setup();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BootSettingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BootSettingActivity.class, next).setup();
    }
}
