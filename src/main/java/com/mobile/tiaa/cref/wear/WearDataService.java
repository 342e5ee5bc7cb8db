/*
 * Answers a paired watch's requests from the phone side: a message on "/Mobile" checks for a
 * stored pin and token, runs a network request through TiaaCrefRunner, and sends the result or an
 * error code back to each connected node as a Wearable message. onCreate must run first, since it
 * sets up analytics and builds and connects the GoogleApiClient that onMessageReceived,
 * onDataChanged and sendMessage all use. A static flag is raised in onCreate and lowered when the
 * request's callback arrives, and isJobScheduled reports it. Data-item changes are handed straight
 * to the analytics library's handheld listener.
 */
package com.mobile.tiaa.cref.wear;

import android.util.Log;

import com.adobe.mobile.Config;
import com.adobe.mobile.DataListenerHandheld;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.lib.model.MiniProducts;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class WearDataService extends WearableListenerService implements EventCallbackListener {

    /**
     * Set true in onCreate and false at the start of onReceiveEventCallback, whatever the status;
     * being static, every caller of isJobScheduled sees the same value.
     */
    public static boolean wearServiceRunning = false;
    private static final String TAG = WearDataService.class.getCanonicalName();
    private static final long TIME_OUT = 30L;
    /**
     * Built and connected in onCreate and null until then, so every other method depends on
     * onCreate having run.
     */
    protected GoogleApiClient mApiClient;

    public static boolean isJobScheduled() {
        Log.e("isJobScheduled",""+wearServiceRunning);
        return wearServiceRunning;
    }

    public void connectGoogleApis() {
        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mApiClient.connect();
    }

    /**
     * Uses a fresh PductsHolder as the request's data object and this service as listener, so the
     * outcome arrives in onReceiveEventCallback tagged MINI_PDUCTS.
     */
    protected void excecutePDuctsTask() {
        TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(new PductsHolder());
        tiaaCrefEvent.setContext(this);
        tiaaCrefEvent.setListener(this);
        tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.MINI_PDUCTS);
        new TiaaCrefRunner().execute(tiaaCrefEvent);
    }

    public void initWearableAnalytics() {
        Config.setContext(this.getApplicationContext(), Config.ApplicationType.APPLICATION_TYPE_HANDHELD);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wearServiceRunning = true;
        GlobalConfigs.mIsDebugMode = true;
        initWearableAnalytics();
        connectGoogleApis();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        DataListenerHandheld.onDataChanged(dataEvents, mApiClient, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // WearableListenerService calls this off the main thread, so blocking is allowed; this
        // waits up to TIME_OUT seconds for the connect begun in onCreate. On failure the message
        // is dropped and nothing is sent back.
        ConnectionResult connectionResult = mApiClient.blockingConnect(TIME_OUT, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Failed to connect to GoogleApiClient.");
        } else {
            String path = messageEvent.getPath();
            Log.e("onMessageReceived", path + "/////" + Arrays.toString(messageEvent.getData()));
            // Only the "/Mobile" path is handled; messages on other paths are logged and ignored.
            if (path.equals("/Mobile")) {
                String pin = Utils.getPinWear(this.getApplicationContext());
                String token = Utils.getToken(this.getApplicationContext());
                // An empty pin or token counts the same as a missing one: the watch gets "notoken"
                // and no request starts.
                if (token == null || token.length() <= 0 || pin == null || pin.length() <= 0) {
                    Log.e("onMessageReceived", "no pin or token");
                    sendMessage("/Wear/error", "notoken");
                } else {
                    excecutePDuctsTask();
                }
            }
        }
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS requestStatus, String message, Object optionalData, REQUEST.REQ_ID requestID) {
        wearServiceRunning = false;
        Log.e("onReceiveEventCallback", requestStatus.toString());
        // Replies by status: success with a PductsHolder sends its raw text on "/Wear",
        // CLIENT_ERROR sends "tokenexpired", ERROR_UNKNOWN_HOST or FAILED send "networkerror",
        // ERROR_INTERNAL_ERROR sends "pductserror", and any other status, or success for another
        // request id, sends nothing.
        if (requestStatus == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            Log.e("onReceiveEventCallback", "succeed");
            if (requestID == REQUEST.REQ_ID.MINI_PDUCTS) {
                // instanceof is false for null too, so a missing result object is also reported as
                // "networkerror".
                if (!(optionalData instanceof PductsHolder)) {
                    Log.e("onReceiveEventCallback", "error1");
                    sendMessage("/Wear/error", "networkerror");
                } else {
                    Log.e("onReceiveEventCallback", "PductsHolder");
                    sendMessage("/Wear", ((PductsHolder) optionalData).getRawData());
                }
            }
        } else if (requestStatus == HttpsConnectionManager.STATUS.CLIENT_ERROR) {
            Log.e("onReceiveEventCallback", "CLIENT_ERROR");
            sendMessage("/Wear/error", "tokenexpired");
        } else if (requestStatus == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST || requestStatus == HttpsConnectionManager.STATUS.FAILED) {
            Log.e("onReceiveEventCallback", "ERROR_UNKNOWN_HOST ||ERROR_INTERNAL_ERROR");
            sendMessage("/Wear/error", "networkerror");
        } else if (requestStatus == HttpsConnectionManager.STATUS.ERROR_INTERNAL_ERROR) {
            sendMessage("/Wear/error", "pductserror");
        }
    }

    protected void sendMessage(final String path, final String data) {
        // A new thread is used because each await() blocks until its call finishes. The same path
        // and payload go to every node connected at that moment; with none connected nothing is
        // sent but "done" is still logged. data must be non-null, as getBytes is called on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mApiClient).await();
                for (Node node : nodes.getNodes()) {
                    Wearable.MessageApi.sendMessage(mApiClient, node.getId(), path, data.getBytes()).await();
                }
                Log.e("sendMessage", "done");
            }
        }).start();
    }

    /**
     * Holds the response text: parseAndpopulate stores the given string unchanged, so getRawData
     * returns exactly what was passed in, and that text is what onReceiveEventCallback forwards to
     * the watch.
     */
    public class PductsHolder extends MiniProducts implements ServiceContract {
        private String rawData;

        @Override
        public void parseAndpopulate(String data) throws Exception {
            this.setRawData(data);
        }

        public String getRawData() {
            return rawData;
        }

        public void setRawData(String rawData) {
            this.rawData = rawData;
        }
    }
}
