/*
 * Gets a device identifier from the companion service over the shared CompanionAppCommunicator and
 * passes it to a caller's callback. getDeviceID stores the callback, sends MSG_GET_DEVICE_ID with
 * devMessenger as the reply target, and returns at once. The reply comes to DeviceDataMsgHandler,
 * which caches the string in deviceid and calls the stored callback.
 */
package com.adobe.adobepass.accessenabler.aftv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;

public class DeviceDataAFTV {

    private static DeviceDataAFTV instance;
    private static final String LOG_TAG = "DeviceDataAFTV";
    private Context appContext;
    private AccessEnablerContext aeContext;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first calls
     * getInstance, so replies are handled on that thread.
     */
    private DeviceDataMsgHandler hnd = new DeviceDataMsgHandler();
    private Messenger devMessenger = new Messenger(hnd);
    private String deviceid;
    private CompanionAppCommunicator link;


    /**
     * Only the latest callback is kept: a second getDeviceID call before the first reply replaces
     * it, and that reply goes to the newer callback.
     */
    public DeviceDataCallback callback;

    public static abstract class DeviceDataCallback {
        public abstract void updateDeviceID(String deviceid);
    }


    private DeviceDataAFTV(Context appContext, AccessEnablerContext aeContext) {
        this.appContext = appContext;
        this.aeContext = aeContext;
        link = CompanionAppCommunicator.getInstance(appContext,aeContext);
    }

    /**
     * Only the first call's contexts are used; later arguments are ignored.
     */
    public static DeviceDataAFTV getInstance(Context appContext, AccessEnablerContext aeContext) {
        if(instance == null) {
            instance = new DeviceDataAFTV(appContext,aeContext);
        }
        return instance;
    }




    public String getDeviceID(DeviceDataCallback callback){
        Bundle data = new Bundle();
        this.callback = callback;

        link.sendMessage(OttSsoServiceCommunicationFlags.MSG_GET_DEVICE_ID,data,devMessenger);
        // This is the value cached from an earlier reply, not the answer to the request just sent,
        // so the first call returns null.
        return deviceid;
    }



    private class DeviceDataMsgHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            switch (message.what) {
                case OttSsoServiceCommunicationFlags.MSG_SAY_HELLO:
                    break;
                case OttSsoServiceCommunicationFlags.MSG_GET_DEVICE_ID:
                    deviceid = data.getString(OttSsoServiceCommunicationFlags.RESULT);
                    callback.updateDeviceID(deviceid);
                    break;
                // The communicator's failure reply, with what set to 40, lands here and is passed
                // to the base Handler.
                default:
                    super.handleMessage(message);
            }
        }
    }



}
