/*
 * Robolectric tests of the companion-service client and the device-data singleton. Before each
 * test, the companion app's start-service intent is mapped to a service created by Robolectric, so
 * the client's bind succeeds in-process. Tests then send through the client and call await, which
 * idles the main looper until callbacks or replies arrive. Replies land in a Messenger whose
 * handler copies each message into a list.
 */
package com.adobe.adobepass.accessenabler.aftv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import companion.CompanionServiceStandIn;

/** The client and the device data are singletons: every test shares the one instance of a run. */
@RunWith(RobolectricTestRunner.class)
public class CompanionServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AccessEnablerContext aeContext = new AccessEnablerContext();
    private final List<Message> replies = new CopyOnWriteArrayList<>();
    /**
     * Its handler runs on the main looper, so replies only arrive while await idles that looper.
     */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles msg after handleMessage returns, which would
            // clear the fields the asserts read later.
            replies.add(Message.obtain(msg));
        }
    });

    /**
     * Runs before each test, since Robolectric gives each test a fresh application and shadow, and
     * the mapping must be registered again.
     */
    @Before
    public void bindStandIn() {
        // The system's part: the companion service's intent binds to the stand-in.
        Intent intent = new Intent("com.amazon.tv.ottssocompanionapp.OttSsoService.START_SERVICE");
        // Action and package together must match the client's bind intent for the shadow to hand
        // back this binder.
        intent.setPackage("com.amazon.tv.ottssocompanionapp");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.amazon.tv.ottssocompanionapp", "OttSsoService"),
                Robolectric.setupService(CompanionServiceStandIn.class).onBind(intent));
    }

    /**
     * Polls up to 500 rounds of 10 ms, about 5 s, idling the looper each round; the exact-size
     * assert fails on extra items as well as on missing ones.
     */
    private static void await(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, list.size());
    }

    @Test
    public void deviceIdComesFromCompanionService() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-4711");
        final List<String> ids = new CopyOnWriteArrayList<>();
        DeviceDataAFTV deviceData = DeviceDataAFTV.getInstance(app, aeContext);

        DeviceDataAFTV.DeviceDataCallback callback = new DeviceDataAFTV.DeviceDataCallback() {
            @Override
            public void updateDeviceID(String deviceid) {
                ids.add(deviceid);
            }
        };
        // The id arrives through the callback once await has let the binding and the reply run.
        deviceData.getDeviceID(callback);
        await(ids, 1);

        assertEquals("device-4711", ids.get(0));
        // After the first fetch, the same call returns the id directly.
        assertEquals("device-4711", deviceData.getDeviceID(callback));
    }

    @Test
    public void replyGoesToCallersMessenger() throws Exception {
        CompanionAppCommunicator link = CompanionAppCommunicator.getInstance(app, aeContext);
        for (String key : new String[] {"token", "provider"}) {
            Bundle entry = new Bundle();
            entry.putString(OttSsoServiceCommunicationFlags.PARAM_KEY, key);
            entry.putString(OttSsoServiceCommunicationFlags.PARAM_VALUE, key + "-value");
            link.sendMessage(OttSsoServiceCommunicationFlags.MSG_PUT_KEY_VALUE, entry);
        }
        // Sent after both puts on the same client, so the expected count of 2 relies on the puts
        // being handled first.
        link.sendMessage(OttSsoServiceCommunicationFlags.MSG_AUTH_STORAGE_SIZE, new Bundle(), replyTo);
        await(replies, 1);

        assertEquals(OttSsoServiceCommunicationFlags.MSG_AUTH_STORAGE_SIZE, replies.get(0).what);
        assertEquals(2, replies.get(0).getData().getInt(OttSsoServiceCommunicationFlags.PARAM_STORAGE_SIZE));
    }

    @Test
    public void refusedBindAnswersWithErrorReply() throws Exception {
        // Makes bindService for this action return false.
        shadowOf(app).declareActionUnbindable("com.amazon.tv.ottssocompanionapp.OttSsoService.START_SERVICE");
        // Clears the static singleton so getInstance builds a client that binds under the refusal;
        // a client from an earlier test would keep its working connection.
        Field instance = CompanionAppCommunicator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a client of its own, whose bind is refused
        try {
            CompanionAppCommunicator.getInstance(app, aeContext)
                    .sendMessage(OttSsoServiceCommunicationFlags.MSG_SAY_HELLO, new Bundle(), replyTo);
            await(replies, 1);
            // A second send must also answer, so the refused state does not silence later calls.
            CompanionAppCommunicator.getInstance(app, aeContext)
                    .sendMessage(OttSsoServiceCommunicationFlags.MSG_SAY_HELLO, new Bundle(), replyTo);
            await(replies, 2);
            assertEquals(40, replies.get(0).what);
            assertEquals(40, replies.get(1).what);
        } finally {
            // Cleared again even if an assert fails, so later tests build a client that binds
            // normally.
            instance.set(null, null);
        }
    }

    @Test
    public void nullBundleSendsNothing() throws Exception {
        CompanionAppCommunicator link = CompanionAppCommunicator.getInstance(app, aeContext);
        // The null-bundle send should produce nothing; the empty-bundle send after it proves the
        // link works.
        link.sendMessage(OttSsoServiceCommunicationFlags.MSG_SAY_HELLO, null, replyTo);
        link.sendMessage(OttSsoServiceCommunicationFlags.MSG_SAY_HELLO, new Bundle(), replyTo);
        await(replies, 1);
        // The extra wait and idle give any late reply to the null send time to show up before the
        // count is checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals(OttSsoServiceCommunicationFlags.SUCCESS,
                replies.get(0).getData().getString(OttSsoServiceCommunicationFlags.RESULT));
    }
}
