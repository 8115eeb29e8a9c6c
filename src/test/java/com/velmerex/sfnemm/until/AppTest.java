/*
 * Checks the application's start-up and its service watchdog. Start-up must start three services
 * in a fixed order and write logs under SFEMM/logs, and an uncaught exception must be logged
 * before the process is killed. The watchdog test sets the list of running services and sends
 * time-tick broadcasts. assertStarted consumes Robolectric's queue of started services, so each
 * test first drains the start-up starts.
 */
package com.velmerex.sfnemm.until;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.service.JobHandleServer;
import com.velmerex.sfnemm.service.NotificationService;
import com.velmerex.sfnemm.service.RemoteService;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The process start-up of App and its minute watchdog over the services. */
public class AppTest extends AppRun {

    /** Logging to SFEMM/logs (an uncaught exception is logged, then the process is killed), OkGo set up,
     *  the three services started. */
    @Test
    public void startUpLogsAndStartsServices() throws Exception {
        // Drains the three start-up starts, so later checks see only new ones.
        assertStarted(NotificationService.class, RemoteService.class, JobHandleServer.class);

        // A plain thread that throws reaches the default uncaught-exception handler.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        t.start();
        // join returns after the handler has run on that thread, so the kill and the log line are
        // already in place.
        t.join();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        StringBuilder log = new StringBuilder();
        // Every file in the folder is read because the logger writes one file per day, so the
        // lines may be split across two files around midnight.
        for (File f : new File(Environment.getExternalStorageDirectory(), "SFEMM/logs").listFiles())
            log.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        assertTrue(log.toString(), log.indexOf("NLogger.init ok") >= 0 && log.indexOf("OkGo.init failed") < 0 && log.indexOf("test crash") >= 0);
    }

    /** Each minute's tick starts the services again when one of the watched two is not running. */
    @Test
    public void minuteTickRestartsStoppedService() {
        assertStarted(NotificationService.class, RemoteService.class, JobHandleServer.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Both watched services are reported as running, so the tick must start nothing.
        shadowOf(am).setServices(running(NotificationService.class, RemoteService.class));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleFor(1);
        assertNull(shadowOf(app).getNextStartedService());

        // Only one of the two is now running, so the tick must start the services again.
        shadowOf(am).setServices(running(NotificationService.class));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleFor(1);
        assertStarted(NotificationService.class, RemoteService.class, JobHandleServer.class);
    }

    private void assertStarted(Class<?>... services) {
        // Each class must match the next queued start in the given order, and the queue must be
        // empty afterwards, so an extra, missing or reordered start fails.
        for (Class<?> s : services) assertEquals(s.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Builds one RunningServiceInfo per class, naming it as a component of this app, the form in
     * which ActivityManager reports running services.
     */
    private List<ActivityManager.RunningServiceInfo> running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> s : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, s);
            list.add(info);
        }
        return list;
    }
}
