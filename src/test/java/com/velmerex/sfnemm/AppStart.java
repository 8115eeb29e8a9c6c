package com.velmerex.sfnemm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not part of the test run: starts the replacement server and the app as Android
 * would (App, then FirstActivity), then each activity the app starts, in order, until the app waits for the user.
 * Prints each screen's activity and texts and saves a screenshot of it under target/screens (drawn when run with
 * -Drobolectric.graphicsMode=NATIVE, see README).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppRun {

    @Test
    public void start() throws Exception {
        System.out.println("company server on " + address());
        Activity screen = launch();
        int n = 0;
        while (screen != null) {
            show(++n, screen);
            screen = null;
            // the app waits for the user once five seconds of its clock and of real time bring no new screen
            for (int i = 0; i < 50 && screen == null; i++) {
                idleFor(100);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    screen = open(Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader())
                            .asSubclass(Activity.class), next);
                } else {
                    sleep();
                }
            }
        }
        System.out.println("the app waits for the user");
    }

    private void show(int n, Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getPath());
    }

    private void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
