/*
 * Tests RemoteService through Robolectric's ServiceController. Once created and started it binds
 * NotificationService, answers an AIDL call sent as a raw Parcel, and binds and starts that
 * service again when it disconnects; on destroy it starts three services. A second test logs in,
 * starts it again and reads the posted notification. startedServices() empties the shadow's queue
 * of started intents, so each call returns only the starts since the one before.
 */
package com.velmerex.sfnemm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.ui.layout.AbnormalActivity;

import server.CompanyData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive RemoteService binds NotificationService, brings it back when it goes, answers its AIDL, and
 *  once a user is stored posts the abnormal-items count as a notification. */
public class RemoteServiceTest extends AppRun {

    /**
     * Drains getNextStartedService until it returns null and keeps each short class name.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.add(i.getComponent().getShortClassName());
        return names;
    }

    @Test
    public void bindsNotificationServiceRestartsItAndAnswersItsName() throws Exception {
        // The result is dropped so that later calls see only what RemoteService starts.
        startedServices(); // the three the app's start asked for
        ServiceController<RemoteService> remote = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1);
        // Runs tasks already posted so the bind has happened before the checks.
        idleFor(0);
        // Robolectric lists a bound intent among the started ones
        assertEquals("[.service.NotificationService]", startedServices().toString());
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        assertEquals(1, bound.size());

        // The interface token must match the descriptor the binder stub checks;
        // FIRST_CALL_TRANSACTION picks its first method, and the reply is read from position 0:
        // the exception header first, then the string.
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("com.velmerex.sfnemm.service.MyProcess");
        remote.get().onBind(new Intent(app, RemoteService.class)).transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals("RemoteService", reply.readString());

        // A disconnect makes the service bind again, giving two connections, and start
        // NotificationService once more.
        bound.get(0).onServiceDisconnected(new ComponentName(app, NotificationService.class));
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        assertEquals("[.service.NotificationService, .service.NotificationService]", startedServices().toString());

        // Destroying starts NotificationService, RemoteService itself and JobHandleServer, in that
        // order.
        remote.destroy();
        assertEquals("[.service.NotificationService, .service.RemoteService, .service.JobHandleServer]", startedServices().toString());
    }

    @Test
    public void notifiesTheAbnormalItemsOnceAUserIsStored() {
        // started with the app, before any login: nothing to check yet
        ServiceController<RemoteService> remote = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1);
        // The login stores the user that the next start command looks for.
        loginAs("zhangsan", "123456");
        remote.startCommand(0, 2); // as the watchdog starts it again
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(manager).size() == 1);
        int rows = 0;
        // The expected count sums the rows of every abnormal group in the server's data.
        for (CompanyData.Abnormal a : server.data().abnormals) rows += a.rows.size();
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("异常异动", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text begins with a two-digit hours and minutes time, then the count, for example
        // "09:30 ... 13 条".
        assertTrue(text, text.matches("\\d\\d:\\d\\d 您有异常异动消息 " + rows + " 条"));
        PendingIntent open = n.contentIntent;
        // Tapping the notification would open AbnormalActivity.
        assertEquals(AbnormalActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        remote.destroy();
    }
}
