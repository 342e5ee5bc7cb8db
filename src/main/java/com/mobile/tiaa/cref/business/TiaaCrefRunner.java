/*
 * Runs one TiaaCrefEvent off the main thread and reports the result on it. doInBackground sends
 * the request through TiaaCrefManager, lets the event's contract parse the response body on
 * success, and decides SUCCESS or FAILURE. onPostExecute then maps that outcome and the HTTP
 * status to a single listener callback. The runner also acts as the event's progress listener,
 * relaying upload progress through publishProgress to the UI thread. mEvent is set in
 * doInBackground and read by both UI-thread callbacks.
 */
package com.mobile.tiaa.cref.business;

import android.os.AsyncTask;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.application.BaseActivity;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.io.ProgressEventCallbackListener;
import com.mobile.tiaa.cref.io.custommock.MockFilter;
import com.mobile.tiaa.cref.model.UploadFileContract;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.wear.WearDataService;

/**
 * TiaaCrefRunner internally extends the AsyncTask class.
 *
 */
public class TiaaCrefRunner extends AsyncTask<TiaaCrefEvent, Integer, TiaaCrefEvent.TASTK_STATE> implements ProgressEventCallbackListener {

    public void LOG(String message) {
    }

    /**
     * Set in doInBackground; it stays null if the task was cancelled before that point, and
     * AsyncTask then calls onCancelled instead of onPostExecute.
     */
    private TiaaCrefEvent mEvent;

    @Override
    protected TiaaCrefEvent.TASTK_STATE doInBackground(TiaaCrefEvent... param) {
        try {
            TiaaCrefManager manager = new TiaaCrefManager();
            // Checked before touching the event, so a cancelled task sends no request.
            if (isCancelled()) {
                return TiaaCrefEvent.TASTK_STATE.FAILURE;
            }
            mEvent = param[0];
            // Must happen before sendRequest so that progress reported during the request reaches
            // this runner.
            mEvent.setProgressListener(this);
            manager.sendRequest(mEvent);

            // Only DID_SUCCEED with NWData present goes on to parsing; any other status, or no
            // NWData, is FAILURE, and onPostExecute later tells these apart by status.
            if (mEvent.getNWData() != null && mEvent.getNWData().getHttpStatus() == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                // The response data is cast to String; a cast or parse exception lands in the
                // catch below and yields FAILURE.
                mEvent.getServiceContract().parseAndpopulate((String) mEvent.getNWData().getResponseData());

                // When the global config asks for dummy data, the contract, already filled from
                // the real response, is also passed through MockFilter.
                if (TiaaCrefDataHandler.getInstance().getGlobalConfigs().isUseDummyData()) {
                    MockFilter.runThroughMockResponse(mEvent.getServiceContract());
                }
            } else {
                return TiaaCrefEvent.TASTK_STATE.FAILURE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TiaaCrefEvent.TASTK_STATE.FAILURE;
        }
        // Even after a successful parse, a configured forced failure for this request ID turns the
        // result into FAILURE.
        if (isFailedOperation()) {
            return TiaaCrefEvent.TASTK_STATE.FAILURE;
        }
        return TiaaCrefEvent.TASTK_STATE.SUCCESS;
    }

    public void executeInParallel(TiaaCrefEvent event) {
        // Uses the shared thread pool rather than AsyncTask's default serial executor, so several
        // runners can work at once; like any AsyncTask, a runner can be executed only once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new TiaaCrefEvent[]{event});
    }

    /**
     * True only when the global configs name a failed operation that matches this event's request
     * ID ignoring case, e.g. a config value "get_ret" with request GET_RET; a null at any step
     * gives false.
     */
    public boolean isFailedOperation() {
        if (TiaaCrefDataHandler.getInstance() != null && TiaaCrefDataHandler.getInstance().getGlobalConfigs() != null &&
                !NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getGlobalConfigs().getFailedOperation())
                && mEvent != null && mEvent.getRequestID() != null && TiaaCrefDataHandler.getInstance().getGlobalConfigs().getFailedOperation().equalsIgnoreCase(mEvent.getRequestID().toString())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(TiaaCrefEvent.TASTK_STATE result) {
        try {
            // Results arriving while the main activity is not visible and no wear job is scheduled
            // are dropped without any callback.
            if (MainActivity.isVisibleActivity() || WearDataService.isJobScheduled()) {
                if (TiaaCrefEvent.TASTK_STATE.SUCCESS == result) {
                    // For these account-data requests, a success also tells the calling activity
                    // that the session restart worked, which needs the event's context to be a
                    // BaseActivity.
                    if (mEvent.getRequestID() == REQUEST.REQ_ID.GET_RET || mEvent.getRequestID() == REQUEST.REQ_ID.GET_IA
                            || mEvent.getRequestID() == REQUEST.REQ_ID.GET_IA_CONTRACT || mEvent.getRequestID() == REQUEST.REQ_ID.GET_LI || mEvent.getRequestID() == REQUEST.REQ_ID.GET_ATA
                            || mEvent.getRequestID() == REQUEST.REQ_ID.GET_MF || mEvent.getRequestID() == REQUEST.REQ_ID.GET_RHSP || mEvent.getRequestID() == REQUEST.REQ_ID.GET_RHSPPLAN || mEvent.getRequestID() == REQUEST.REQ_ID.GET_OTHER || mEvent.getRequestID() == REQUEST.REQ_ID.GET_BANK || mEvent.getRequestID() == REQUEST.REQ_ID.GET_IA) {
                        ((BaseActivity) mEvent.getContext()).sessionRestartSuccess();
                    }
                    // The response ID name is passed as the message, or null when no response ID
                    // was set.
                    mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.DID_SUCCEED, (mEvent.getResponseID() != null) ? mEvent.getResponseID().toString() : null, mEvent.getServiceContract(), mEvent.getRequestID());
                } else if (result == TiaaCrefEvent.TASTK_STATE.FAILURE && mEvent.getNWData().getHttpStatus() == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
                    // Failure cases forward the status stored in NWData; only ERROR_INTERNAL_ERROR
                    // carries a message, "500Error", while the others pass an empty string.
                    mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST, "", mEvent.getServiceContract(), mEvent.getRequestID());
                }else if (result == TiaaCrefEvent.TASTK_STATE.FAILURE && mEvent.getNWData().getHttpStatus() == HttpsConnectionManager.STATUS.ERROR_INTERNAL_ERROR) {
                    mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.ERROR_INTERNAL_ERROR, "500Error", mEvent.getServiceContract(), mEvent.getRequestID());
                }else if (result == TiaaCrefEvent.TASTK_STATE.FAILURE && mEvent.getNWData().getHttpStatus() == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE) {
                    mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE, "", mEvent.getServiceContract(), mEvent.getRequestID());
                } else if (mEvent.getNWData().getHttpStatus() == HttpsConnectionManager.STATUS.CLIENT_ERROR) {
                    mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.CLIENT_ERROR, "", mEvent.getServiceContract(), mEvent.getRequestID());
                } else {
                    // Any remaining status, such as DID_SUCCEED after a parse exception or a
                    // forced failure, is reported as FAILED.
                    mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.FAILED, "", mEvent.getServiceContract(), mEvent.getRequestID());
                }
            }
        } catch (Exception exception) {
            LOG(exception.getMessage());
            // Exceptions thrown while dispatching, including a null NWData on the failure path,
            // still produce one FAILED callback.
            mEvent.getListener().onReceiveEventCallback(HttpsConnectionManager.STATUS.FAILED, "", mEvent.getServiceContract(), mEvent.getRequestID());
        }

    }

    @Override
    public void onProgressUpdate(int progress) {
        // Called while the request is being sent; publishProgress queues the value for the UI
        // thread, where the Integer overload below runs.
        publishProgress(progress);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value is forwarded, and only when the contract is an UploadFileContract
        // with its own progress listener; other contracts ignore progress.
        ServiceContract contract = mEvent.getServiceContract();
        if (contract != null) {
            if (contract instanceof UploadFileContract) {
                if (((UploadFileContract) contract).getProgressListener() != null) {
                    if (values.length > 0) {
                        ((UploadFileContract) contract).getProgressListener().onProgressUpdate(values[0]);
                    }
                }
            }
        }
    }
}
