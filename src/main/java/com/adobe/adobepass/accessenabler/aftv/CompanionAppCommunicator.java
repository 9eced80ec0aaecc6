package com.adobe.adobepass.accessenabler.aftv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;

import java.util.ArrayList;

/**
 * This class is used to bind to the service, send requests and receive responses
 */

public class CompanionAppCommunicator {

    /**
     * Single shared instance; the first caller's contexts are kept and later getInstance arguments
     * are ignored.
     */
    private static CompanionAppCommunicator instance;
    private static final String LOG_TAG = "CompanionAppComm";


    private Context appContext;
    private AccessEnablerContext aeContext;

    //Messenger object used to send messages to the service
    private Messenger ssoService;
    //Messenger object used to receive messages from the service
    private Messenger ssoMessenger = new Messenger(new IncomingHandler());
    //flag to know if we are bound to the service
    private boolean ssoBound = false;
    //flag to know if the last bind was refused, so requests get the error reply instead of waiting
    private boolean ssoBindFailed = false;

    /**
     * Requests queued while the service is not connected; onServiceConnected runs them all in
     * insertion order, then clears the list.
     */
    private ArrayList<Runnable> runnaableArrayList = new ArrayList<>();

    /**
     * Binding starts at construction, so requests sent right after getInstance are queued until
     * the connection completes.
     */
    private CompanionAppCommunicator(Context appContext, AccessEnablerContext aeContext) {
        this.appContext = appContext;
        this.aeContext = aeContext;
        bindToSsoService();
    }

    /**
     * Not synchronized: two threads calling this together before an instance exists can each build
     * one and start two bindings.
     */
    public static CompanionAppCommunicator getInstance(Context appContext, AccessEnablerContext aeContext) {
        if(instance == null) {
            instance = new CompanionAppCommunicator(appContext,aeContext);
        }
        return instance;
    }

    //ServiceConnection object used to bind and unbind from the Service
    private CAppServiceConnection ssoConnection = new CAppServiceConnection();


    /**
     * Send message to service using msgId as an identifier and data as a bundle of parameters
     * @param msgId       service request identifier
     * @param data        service parameters
     */
    public void sendMessage(final int msgId, final Bundle data) {
        // Runs immediately when bound, otherwise waits in the queue until onServiceConnected.
        ssoConnection.executeAfter(new Runnable() {
            public void run() {
                if (ssoBound) {
                    Message msg = Message.obtain();
                    msg.replyTo = ssoMessenger;
                    msg.what = msgId;
                    // A null bundle means nothing is sent at all, with no log or error reply.
                    if (data != null) {
                        msg.setData(data);
                        try {
                            ssoService.send(msg);
                            Log.i(LOG_TAG, "Message to OttSsoService: " + msgId);
                        } catch (RemoteException e) {
                            Log.e(LOG_TAG, "Error sending message to OttSsoService", e);
                        }
                    }
                } else {
                    // Binding completes asynchronously, so ssoBound is still false right after
                    // bindToSsoService and the retry below normally does not run.
                    Log.e(LOG_TAG, "OttSsoService not bound, reconnecting...");
                    bindToSsoService();
                    if (ssoBound) {
                        sendMessage(msgId, data);
                    }
                }
            }
        });

    }



    /**
     * Send message to service using msgId as an identifier and data as a bundle of parameters
     * @param msgId       service request identifier
     * @param data        service parameters
     * @param callback    used to receive the service response asynchronously
     */
    public void sendMessage(final int msgId, final Bundle data, final Messenger callback) {
        // Same as the two-argument form, but the service reply goes to the caller's messenger
        // instead of IncomingHandler.
        ssoConnection.executeAfter(new Runnable() {
            public void run() {
                if (ssoBound) {
                    Message msg = Message.obtain();
                    msg.replyTo = callback;
                    msg.what = msgId;
                    if (data != null) {
                        msg.setData(data);
                        try {
                            ssoService.send(msg);
                            Log.i(LOG_TAG, "Message to OttSsoService: " + msgId);
                        } catch (RemoteException e) {
                            Log.e(LOG_TAG, "Error sending message to OttSsoService", e);
                            Message error = Message.obtain();
                            error.what = 40;
                            try {
                                callback.send(error);
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    Log.e(LOG_TAG, "OttSsoService not bound, reconnecting...");
                    bindToSsoService();
                    // Right after a new bind request ssoBound is usually still false, so the
                    // caller normally gets the what = 40 reply below.
                    if (ssoBound) {
                        sendMessage(msgId, data, callback);
                    } else {
                        //send error response
                        Message msg = Message.obtain();
                        // Error reply carries no bundle, so a receiver reading its data sees an
                        // empty Bundle.
                        msg.what = 40;
                        try {
                            callback.send(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Handler used to receive messages from Service
     *
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            //print what response we received
            Log.d(LOG_TAG, "OttSsoService reply: [" + message.what + " : " + data + "]");
            // Return value is discarded; the lookup has no effect.
            data.getString(OttSsoServiceCommunicationFlags.RESULT);
            switch (message.what) {
                //check which message we received and handle the message content
                case OttSsoServiceCommunicationFlags.MSG_SAY_HELLO:
                    break;
                case OttSsoServiceCommunicationFlags.MSG_AUTH_STORAGE_SIZE:
                    Log.d(LOG_TAG, "Storage Size:" + Integer.toString(data.getInt(OttSsoServiceCommunicationFlags.PARAM_STORAGE_SIZE)));
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }


    //async task used to bind to companion app service outside the UI thread
    private class ConnectToCompanionApp extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Params must be exactly a Context then a CAppServiceConnection, matching the order
            // passed in bindToSsoService.
            Context context = (Context) params[0];
            CAppServiceConnection conn = (CAppServiceConnection) params[1];
            Intent i = new Intent("com.amazon.tv.ottssocompanionapp.OttSsoService.START_SERVICE");
            i.setPackage("com.amazon.tv.ottssocompanionapp");
            // BIND_AUTO_CREATE starts the service if needed; the bound state arrives later through
            // onServiceConnected, or never when the bind is refused.
            return context.bindService(i, conn, Context.BIND_AUTO_CREATE);
        }

        @Override
        protected void onPostExecute(Object bound) {
            ssoConnection.onBindResult((Boolean) bound);
        }
    }

    /**
     * Each call starts a new background bind using the same connection object.
     */
    private void bindToSsoService() {
        ConnectToCompanionApp connectForAuthenticationTask = new ConnectToCompanionApp();
        connectForAuthenticationTask.execute(appContext, ssoConnection);
    }


    //object used to bind to service
    private class CAppServiceConnection implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established; run the requests queued while not connected.
            Log.d(LOG_TAG, "onServiceConnected");
            ssoService = new Messenger(service);
            ssoBound = true;
            // Queued runnables run on this callback's thread with ssoBound already true, so each
            // sends immediately instead of re-queuing.
            for (Runnable run: runnaableArrayList){
                run.run();
            }
            runnaableArrayList.clear();
        }

        /**
         * A refused bind never connects: the queued requests, and those sent until a bind is
         * accepted, run at once and get the error reply.
         */
        synchronized void onBindResult(boolean bound) {
            ssoBindFailed = !bound;
            if (ssoBindFailed) {
                for (Runnable run: runnaableArrayList){
                    run.run();
                }
                runnaableArrayList.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // This is called when the connection with the service has been
            // lost.
            Log.d(LOG_TAG, "onServiceDisconnected");
            // After a disconnect, new requests are queued again until the service reconnects.
            ssoService = null;
            ssoBound = false;
        }

        /**
         * The queue is a plain ArrayList shared with onServiceConnected; both hold this
         * connection's lock, so no request is added while the queue is run and cleared.
         */
        public synchronized void executeAfter(Runnable runnable) {
            Log.d(LOG_TAG, "execute after service is connected");
            if (ssoBound || ssoBindFailed) {
                Log.d(LOG_TAG, "Service up, execute now");
                runnable.run();
            }
            else {
                Log.d(LOG_TAG, "Service not connected yet, execute later");
                runnaableArrayList.add(runnable);
            }
        }

    }

}
