/*
 * Holds everything one service call needs on its way through TiaaCrefRunner. The caller sets the
 * parsing contract, the request ID and parameters, the Android context and the result listener
 * before execution. The runner then installs itself as progress listener and sends the event.
 * Afterwards it reads the event's NWData for the HTTP status and body, and hands the contract back
 * through the listener.
 */
package com.mobile.tiaa.cref.business;

import android.content.Context;

import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.NWData;
import com.mobile.tiaa.cref.io.ProgressEventCallbackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates the data required for executing a TiaaCref service call.
 *
 * <br><br>
 * Request parameters are stored in a HashMap keyed by the REQ_PARAM enum, response parameters
 * in a HashMap keyed by the RESP_PARAM enum.<br>
 */
public class TiaaCrefEvent {

    /**
     * Background outcome of a run: TiaaCrefRunner returns FAILURE for cancellation, a non-success
     * status, any exception, or a matching forced-failure config.
     */
    public enum TASTK_STATE {
        SUCCESS, FAILURE
    }

    /**
     * Created lazily on the first addRequestParam call, so it stays null until a parameter is
     * added or a map is set.
     */
    private HashMap<REQUEST.REQ_PARAM, Object> requestParams;

    private HashMap<RESPONSE.RESP_PARAM, Object> responseParams;

    private REQUEST.REQ_ID                     requestID;

    /**
     * Holds one RESP_PARAM key; nothing in this class reads it beyond the getter.
     */
    private RESPONSE.RESP_PARAM                responseErrorCode;

    private ServiceContract                    serviceContract;

    /**
     * TiaaCrefRunner sets this to itself before the request is sent, so any value set earlier is
     * replaced.
     */
    private ProgressEventCallbackListener      mProgressListener;

    private EventCallbackListener              listener;

    private RESPONSE.RESP_ID                   responseID;

    private Context                            mContext;

    private NWData                             data;

    public TiaaCrefEvent(ServiceContract contract) {
        this.serviceContract = contract;
    }

    /**
     * A later call with the same key overwrites the earlier value; if a map was supplied through
     * setRequestParams, values are written into that caller's map.
     */
    public void addRequestParam(REQUEST.REQ_PARAM key, Object value) {
        if (requestParams == null) {
            requestParams = new HashMap<REQUEST.REQ_PARAM, Object>();
        }
        requestParams.put(key, value);
    }

    public void addResponseParams(RESPONSE.RESP_PARAM key, Object value) {
        if (responseParams == null) {
            responseParams = new HashMap<RESPONSE.RESP_PARAM, Object>();
        }
        responseParams.put(key, value);
    }

    public Context getContext() {
        return mContext;
    }

    public EventCallbackListener getListener() {
        return listener;
    }

    public NWData getNWData() {
        return data;
    }

    public ProgressEventCallbackListener getProgressListener() {
        return mProgressListener;
    }

    public REQUEST.REQ_ID getRequestID() {
        return requestID;
    }

    /**
     * Returns null both when no parameter was ever added and when the key is absent or mapped to
     * null.
     */
    public Object getRequestParams(REQUEST.REQ_PARAM key) {
        if (requestParams == null) {
            return null;
        }
        return requestParams.get(key);
    }

    /**
     * Returns the backing map itself, or null if nothing was added, so changes made through it
     * affect this event.
     */
    public Map<REQUEST.REQ_PARAM, Object> getRequestParams() {
        return requestParams;
    }

    public RESPONSE.RESP_PARAM getResponseErrorCode() {
        return responseErrorCode;
    }

    public RESPONSE.RESP_ID getResponseID() {
        return responseID;
    }

    public HashMap<RESPONSE.RESP_PARAM, Object> getResponseParams() {
        return responseParams;
    }

    public ServiceContract getServiceContract() {
        return serviceContract;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(EventCallbackListener listener) {
        this.listener = listener;
    }

    public void setNWData(NWData data) {
        this.data = data;
    }

    public void setProgressListener(ProgressEventCallbackListener mProgressListener) {
        this.mProgressListener = mProgressListener;
    }

    public void setRequestID(REQUEST.REQ_ID requestID) {
        this.requestID = requestID;
    }

    public void setRequestParams(HashMap<REQUEST.REQ_PARAM, Object> requestParams) {
        this.requestParams = requestParams;
    }

    public void setResponseErrorCode(RESPONSE.RESP_PARAM responseCode) {
        this.responseErrorCode = responseCode;
    }

    public void setResponseID(RESPONSE.RESP_ID responseID) {
        this.responseID = responseID;
    }

    public void setResponseParams(HashMap<RESPONSE.RESP_PARAM, Object> responseParams) {
        this.responseParams = responseParams;
    }

}
