package com.velmerex.sfnemm.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.velmerex.sfnemm.AppRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42: the keep-alive RemoteService binds NotificationService, brings it back when it goes, answers its AIDL. */
public class RemoteServiceTest extends AppRun {

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.add(i.getComponent().getShortClassName());
        return names;
    }

    @Test
    public void bindsNotificationServiceRestartsItAndAnswersItsName() throws Exception {
        startedServices(); // the three the app's start asked for
        ServiceController<RemoteService> remote = Robolectric.buildService(RemoteService.class).create().startCommand(0, 1);
        idleFor(0);
        // Robolectric lists a bound intent among the started ones
        assertEquals("[.service.NotificationService]", startedServices().toString());
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        assertEquals(1, bound.size());

        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("com.velmerex.sfnemm.service.MyProcess");
        remote.get().onBind(new Intent(app, RemoteService.class)).transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals("RemoteService", reply.readString());

        bound.get(0).onServiceDisconnected(new ComponentName(app, NotificationService.class));
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        assertEquals("[.service.NotificationService, .service.NotificationService]", startedServices().toString());

        remote.destroy();
        assertEquals("[.service.NotificationService, .service.RemoteService, .service.JobHandleServer]", startedServices().toString());
    }
}
