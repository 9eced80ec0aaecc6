/*
 * Stand-in for the companion app's service on the device, which CompanionAppCommunicator binds by
 * the action "com.amazon.tv.ottssocompanionapp.OttSsoService.START_SERVICE". That service is
 * another app's and can't be had here. It answers, to msg.replyTo and with the request's code,
 * the requests whose replies the library reads: hello, the device ID, putting a key and value
 * into its in-memory storage, and that storage's size. Under Robolectric the test binds the
 * intent to this service's binder itself.
 */
package companion;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.adobe.adobepass.accessenabler.aftv.OttSsoServiceCommunicationFlags;

import java.util.HashMap;
import java.util.Map;

public class CompanionServiceStandIn extends Service {

    private final Map<String, String> mStorage = new HashMap<>();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle request = msg.getData();
            Bundle reply = new Bundle();
            switch (msg.what) {
                case OttSsoServiceCommunicationFlags.MSG_SAY_HELLO:
                    reply.putString(OttSsoServiceCommunicationFlags.RESULT, OttSsoServiceCommunicationFlags.SUCCESS);
                    break;
                case OttSsoServiceCommunicationFlags.MSG_GET_DEVICE_ID:
                    reply.putString(OttSsoServiceCommunicationFlags.RESULT,
                            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    break;
                case OttSsoServiceCommunicationFlags.MSG_PUT_KEY_VALUE:
                    mStorage.put(request.getString(OttSsoServiceCommunicationFlags.PARAM_KEY),
                            request.getString(OttSsoServiceCommunicationFlags.PARAM_VALUE));
                    reply.putString(OttSsoServiceCommunicationFlags.RESULT, OttSsoServiceCommunicationFlags.SUCCESS);
                    break;
                case OttSsoServiceCommunicationFlags.MSG_AUTH_STORAGE_SIZE:
                    reply.putInt(OttSsoServiceCommunicationFlags.PARAM_STORAGE_SIZE, mStorage.size());
                    break;
                default:
                    return;
            }
            Message answer = Message.obtain(null, msg.what);
            answer.setData(reply);
            try {
                msg.replyTo.send(answer);
            } catch (RemoteException e) {
                // The client has gone; there is no one to answer.
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
