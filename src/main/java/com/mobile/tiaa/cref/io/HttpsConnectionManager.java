/*
 * Sends NWData requests over the network and writes the outcome back into the same NWData:
 * response text, a STATUS and progress updates. sendRequest checks connectivity first and then
 * dispatches by CONNECTION_TYPE. GET and DELETE go through getOrDelete, and POST and PUT go
 * through postOrPut; both use OkHttp clients from the TiaaCrefDataHandler singleton. POST_FILE,
 * GET_FW and POST_FW use HttpURLConnection directly. HTTP codes become STATUS values through the
 * two getStatus overloads, and every sender removes each header from the table it copies from.
 */
package com.mobile.tiaa.cref.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnectionManager implements ConnectionManager {
    /**
     * Default body media type for POST and PUT; postOrPut switches to the value of a Content-Type
     * header when the request carries one.
     */
    public static final MediaType JSON = MediaType.parse("application/vnd.tiaa.user-security-rs-v1.0+json; profile=\"user-security-rs-v1.0.xsd\"");

    /**
     * GET_FILE has no case in sendRequest, so a request of that type comes back unsent.
     */
    public enum CONNECTION_TYPE {
        GET, POST, PUT, DELETE, GET_FILE, POST_FILE, GET_FW, POST_FW
    }

    /**
     * Outcome codes stored on NWData; this class never sets DID_START or ERROR_CONN_TIMEOUT, so a
     * timeout shows up as FAILED or as a thrown IOException depending on the sender.
     */
    public enum STATUS {
        DID_START, DID_SUCCEED, FAILED, ERROR_INTERNAL_ERROR, ERROR_CONN_TIMEOUT, ERROR_UNKNOWN_HOST, ERROR_NW_UNAVAILABLE, CLIENT_ERROR, HTML_RESPONSE
    }

    /**
     * Sends a body-less request with the given method, reads the reply body into the response data
     * and sets the status from the code. IOExceptions propagate to sendRequest's caller. Key and
     * certificate errors are only logged, so this call leaves the status as it was.
     */
    private void connectToFW(NWData data, CONNECTION_TYPE type) throws IOException {

        URL url = new URL(data.getUrl());
        HttpURLConnection conn;

        // An https URL yields an HttpsURLConnection, which the debug-mode CA setup below needs.
        if (data.getUrl().startsWith("https")) {
            conn = (HttpsURLConnection) url.openConnection();
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        // The enum name doubles as the HTTP method, which works because getFW and postFW only pass
        // GET or POST.
        conn.setRequestMethod(type.name());
        conn.setConnectTimeout(TiaaCrefDataHandler.TIMEOUT_CONNECTION);
        conn.setReadTimeout(TiaaCrefDataHandler.TIMEOUT_SOCKET);
        Log.v("Response", conn.getURL().toString());

        Hashtable<String, String> headers = data.getHeaders();
        if (headers != null && headers.size() > 0) {
            Iterator<?> it = headers.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) it.next();
                conn.setRequestProperty(entry.getKey().toString(), entry
                        .getValue().toString());
                // Each copied header is removed from the table returned by getHeaders, so that
                // table is empty after this loop.
                it.remove();

            }
        }
        try {

            // Only HTTPS connections in debug mode get the extra CA. The checked key and
            // certificate exceptions caught below are those declared by Utils.setUpCA.
            if (GlobalConfigs.isDebugMode() && conn instanceof HttpsURLConnection) {
                Utils.setUpCA((HttpsURLConnection) conn);
            }

            conn.connect();

            BufferedReader bf;
            // Any 2xx code reads the normal stream, but getStatus(int) counts only 200 as success:
            // a 201 body is stored here while the status becomes FAILED.
            if (conn.getResponseCode() / 100 == 2) {
                InputStream iStream = conn.getInputStream();
                // Bodies sent with gzip Content-Encoding are decompressed before being read as
                // text.
                if ("gzip".equals(conn.getContentEncoding())) {
                    iStream = new GZIPInputStream(iStream);
                }
                bf = new BufferedReader(new InputStreamReader(iStream));
                String line = "";
                StringBuilder sb = new StringBuilder();
                // readLine strips line breaks, so a multi-line body is stored as one joined
                // string.
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                line = sb.toString();
                // An empty body leaves any earlier response data on the NWData in place.
                if (!NullChecker.isNullOrEmpty(line)) {
                    data.setResponseData(line);
                }
            } else {
                InputStream iStream = conn.getErrorStream();
                // getErrorStream returns null when there is no error body; an empty stream keeps
                // the reading code the same and leaves the response data untouched.
                if (iStream == null) {
                    iStream = new ByteArrayInputStream(new byte[0]);
                }
                if ("gzip".equals(conn.getContentEncoding())) {
                    iStream = new GZIPInputStream(iStream);
                }
                bf = new BufferedReader(new InputStreamReader(iStream));
                String line = "";
                StringBuilder sb = new StringBuilder();
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                line = sb.toString();
                if (!NullChecker.isNullOrEmpty(line)) {
                    data.setResponseData(line);
                }
            }

            // Status is set after the body is stored, from the same code that chose which stream
            // to read.
            getStatus(conn.getResponseCode(), data);

            // There is no upload phase here, so progress goes straight to 100 once the reply is
            // read.
            updateProgress(data, 100);
            bf.close();

            conn.disconnect();
        } catch (UnrecoverableKeyException e) {
            Logger.e(getClass().getSimpleName(), "Exception -", e);
        } catch (CertificateException e) {
            Logger.e(getClass().getSimpleName(), "Exception -", e);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(getClass().getSimpleName(), "Exception -", e);
        } catch (KeyStoreException e) {
            Logger.e(getClass().getSimpleName(), "Exception -", e);
        } catch (KeyManagementException e) {
            Logger.e(getClass().getSimpleName(), "Exception -", e);
        }
    }

    private void getFW(NWData data) throws IOException {
        connectToFW(data, CONNECTION_TYPE.GET);
    }

    /**
     * Runs a GET or DELETE through the shared OkHttp client, copying and removing the headers as
     * it goes. Only a successful reply's body is read and stored. An unresolved host maps to
     * ERROR_NW_UNAVAILABLE and any other exception to FAILED, so this method never throws.
     */
    private void getOrDelete(NWData data, CONNECTION_TYPE type) {
        Hashtable<String, String> headers = data.getHeaders();

        Request.Builder request;
        if (type == CONNECTION_TYPE.DELETE)
            request = new Request.Builder().url(data.getUrl()).delete();
        else
            request = new Request.Builder().url(data.getUrl()).get();

        if (headers != null && headers.size() > 0) {
            Iterator<?> it = headers.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) it.next();
                request.addHeader(entry.getKey().toString(), entry.getValue()
                        .toString());
                it.remove();
            }
        }
        Request request1 = request.build();
        Log.v("Response", request1.urlString());
        try {
            // For these endpoints, pooled connections are dropped so a fresh connection is used
            if (data.getUrl().contains("/irest/phs/{pin}/communication/notifications") || data.getUrl().contains("/irest/phs/{pin}/communication/messages") || data.getUrl().contains("/fileshare/PIN/{pin}/files")) {
                TiaaCrefDataHandler.getInstance().getHTTPClient().getConnectionPool().evictAll();
            }
            // execute() is a blocking call; the thread calling sendRequest waits here until the
            // reply or a failure arrives.
            Response response = TiaaCrefDataHandler.getInstance().getHTTPClient().newCall(request1).execute();
            Logger.e("HTTPResponse",response+"");
            String responseString = null;
            // For a non-2xx reply the body is never read, so responseString stays null and any
            // earlier response data is kept.
            if (response.isSuccessful()) {
                responseString = response.body().string();
            } else {
                Logger.e(getClass().getSimpleName(), (response.networkResponse() != null) ? response.networkResponse().message() : "");
            }
            // getStatus needs the body text to spot an HTML page returned with a 2xx code.
            getStatus(response, data, responseString);

            if (responseString != null) {
                data.setResponseData(responseString);
            }
        } catch (UnknownHostException ex) {
            Logger.e(this.getClass().getSimpleName(), "Exception", ex);
            data.setHttpStatus(STATUS.ERROR_NW_UNAVAILABLE);
        } catch (Exception e) {
            Logger.e(this.getClass().getSimpleName(), "Exception" + e.getMessage(), e);
            data.setHttpStatus(STATUS.FAILED);
        }

        // Logging only, reached on both the success and the exception paths.
        String responseText, statusText;

        if (data.getResponseData() != null)
            responseText = data.getResponseData().toString();
        else
            responseText = "empty";
        Log.v("HTTPconnection", responseText);
        if (data.getHttpStatus() != null)
            statusText = data.getHttpStatus().toString();
        else
            statusText = "empty";
        Log.v("Response Code", statusText);
    }

    /**
     * Only exactly 200 counts as success. Codes 401 to 499 give CLIENT_ERROR, 500 gives
     * ERROR_INTERNAL_ERROR and 501 upward gives ERROR_UNKNOWN_HOST. Everything else falls to
     * FAILED, for example 201, 302 or 400, since the client range excludes 400.
     */
    private void getStatus(int responseCode, NWData data) throws IOException {

        if (responseCode == 200) {
            data.setHttpStatus(HttpsConnectionManager.STATUS.DID_SUCCEED);
        } else if (responseCode > 400 && responseCode < 500) {
            data.setHttpStatus(HttpsConnectionManager.STATUS.CLIENT_ERROR);
        } else if (responseCode > 500) {
            data.setHttpStatus(HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST);
        } else if (responseCode == 500) {
            data.setHttpStatus(HttpsConnectionManager.STATUS.ERROR_INTERNAL_ERROR);
        } else {
            data.setHttpStatus(HttpsConnectionManager.STATUS.FAILED);
        }
    }

    /**
     * Same ranges as the int overload, except that any 2xx counts as success. A 2xx reply whose
     * body begins with the XHTML 1.0 Transitional doctype is reported as HTML_RESPONSE instead, so
     * a 200 that carries a web page is not treated as data.
     */
    private void getStatus(Response response, NWData data, String responseString) throws IOException {

        Logger.e(getClass().getSimpleName(), "StatusCode - " + response.code());
        if (response.isSuccessful()) {
            data.setHttpStatus(STATUS.DID_SUCCEED);

            if (!NullChecker.isNullOrEmpty(responseString) && responseString.startsWith("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">")) {
                data.setHttpStatus(STATUS.HTML_RESPONSE);
            }
        } else if (response.code() > 400 && response.code() < 500) {
            data.setHttpStatus(STATUS.CLIENT_ERROR);
        } else if (response.code() > 500) {
            data.setHttpStatus(STATUS.ERROR_UNKNOWN_HOST);
        } else if (response.code() == 500) {
            data.setHttpStatus(STATUS.ERROR_INTERNAL_ERROR);
        } else {
            data.setHttpStatus(STATUS.FAILED);
        }
    }

    private void postFW(NWData data) throws IOException {
        connectToFW(data, CONNECTION_TYPE.POST);
    }

    // Purpose of below method is to POST the file to fileshare repository.
    private void postFile(NWData data) throws IOException {
        // Uploads getDataBytes() in 1 KB chunks and reports progress as it goes, then reads the
        // reply as connectToFW does but without gzip handling. Any exception, IOException
        // included, is caught and recorded as FAILED rather than thrown.
        HttpURLConnection conn = (HttpsURLConnection) new URL(data.getUrl())
                .openConnection();
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // setRequestProperty replaces earlier values, so a Cookie entry in the header table
        // overrides this one.
        conn.setRequestProperty("Cookie", Utils.getCookies());

        Hashtable<String, String> headers = data.getHeaders();
        if (headers != null && headers.size() > 0) {
            Iterator<?> it = headers.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) it.next();
                conn.setRequestProperty(entry.getKey().toString(), entry
                        .getValue().toString());
                it.remove();

            }
        }
        try {

            if (GlobalConfigs.isDebugMode()) {
                Utils.setUpCA((HttpsURLConnection) conn);
            }

            byte[] data1 = data.getDataBytes();
            int totalSize1 = data1.length;
            conn.setRequestProperty("Content-length",
                    "" + Integer.toString(totalSize1));
            // Fixed-length streaming sends the body without buffering it all; the bytes written
            // must total exactly totalSize1 or the request fails.
            conn.setFixedLengthStreamingMode(totalSize1);
            conn.connect();

            // Size of each chunk written to the output stream
            final int maxBufferSize = 1024;

            BufferedReader bf;
            DataOutputStream outputStream;
            int totalBytesRead, totalBytesAvailable;

            // Create a data output stream
            outputStream = new DataOutputStream(conn.getOutputStream());

            totalBytesRead = 0;
            totalBytesAvailable = data1.length;
            int per = 0;

            // Example with 3000 bytes: chunks start at 0, 1024 and 2048, giving per 0, 34 and 68
            // and progress 0, 30 and 61; the last write sends the remaining 952 bytes.
            while (totalBytesRead < totalBytesAvailable) {
                per = (int) ((Float.valueOf(totalBytesRead) / data1.length) * (float) 100.0);
                if (data1.length - totalBytesRead >= maxBufferSize) {
                    outputStream.write(data1, totalBytesRead, maxBufferSize);
                } else {
                    outputStream.write(data1, totalBytesRead, data1.length
                            - totalBytesRead);
                }

                // Upload progress is scaled to at most 90, so 100 is reported only after the reply
                // has been read.
                updateProgress(data, (int) (0.9 * per));
                // Adding a full chunk even after a shorter final write pushes the counter past the
                // length, which ends the loop (3072 > 3000 in the example).
                totalBytesRead += maxBufferSize;
            }

            outputStream.flush();

            if (conn.getResponseCode() / 100 == 2) {

                bf = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                String line = "";
                StringBuilder sb = new StringBuilder();
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                line = sb.toString();
                if (!NullChecker.isNullOrEmpty(line)) {
                    data.setResponseData(line);
                }
            } else {
                bf = new BufferedReader(new InputStreamReader(
                        conn.getErrorStream()));
                String line = "";
                StringBuilder sb = new StringBuilder();
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                line = sb.toString();
                if (!NullChecker.isNullOrEmpty(line)) {
                    data.setResponseData(line);
                }
            }

            getStatus(conn.getResponseCode(), data);

            updateProgress(data, 100);

            bf.close();
            outputStream.close();

            conn.disconnect();
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName(), "Exception - " + e.getMessage());
            data.setHttpStatus(STATUS.FAILED);
        }

        String responseText, statusText;
        if (data.getResponseData() != null)
            responseText = data.getResponseData().toString();
        else
            responseText = "empty";
        Log.v("HTTPconnection", responseText);
        if (data.getHttpStatus() != null)
            statusText = data.getHttpStatus().toString();
        else
            statusText = "empty";
        Log.v("Response Code", statusText);
    }

    /**
     * Sends a POST or PUT with data.getData() as the body, choosing the OkHttp client by URL. Like
     * the other senders, it removes each header from the table once it has copied it. Network
     * failures are caught and recorded as a STATUS rather than thrown.
     */
    private void postOrPut(NWData data, CONNECTION_TYPE type) throws UnsupportedEncodingException {
        Request.Builder request = new Request.Builder().url(data.getUrl());
        Iterator<?> it;
        MediaType json = JSON;
        @SuppressWarnings("rawtypes")
        Map.Entry entry;
        it = data.getHeaders().entrySet().iterator();
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            request.addHeader(entry.getKey().toString(), entry.getValue()
                    .toString()).build();
            // A Content-Type header in any letter case replaces the default JSON media type used
            // for the body.
            if (entry.getKey().toString().equalsIgnoreCase("Content-Type")) {
                json = MediaType.parse(entry.getValue().toString());
            }

            it.remove();
        }
        Request request1;
        if (type == CONNECTION_TYPE.POST) {
            request1 = request.post(RequestBody.create(json, data.getData())).build();
        } else {
            request1 = request.put(RequestBody.create(json, data.getData())).build();
        }

        Log.v("Response", request1.urlString());
        try {
            Response response;
            // String.matches needs the whole URL to fit the pattern; matching contact URLs use the
            // client from getNewHttpClient instead of the shared one.
            if (data.getUrl().matches("https://www3.contact.example/Contact/Contact.php?.*")) {
                response = TiaaCrefDataHandler.getInstance().getNewHttpClient().newCall(request1).execute();
            } else if (data.getUrl().contains("/advisors/callback?racfId") || data.getUrl().contains("/registration/")) {
                response = TiaaCrefDataHandler.getInstance().getHTTPClient(50000, 50000).newCall(request1).execute();
            } else {
                response = TiaaCrefDataHandler.getInstance().getHTTPClient().newCall(request1).execute();
            }

            // Only a 2xx body is read; a failed reply leaves responseString null and keeps earlier
            // response data.
            String responseString = response.isSuccessful() ? response.body().string() : null;
            getStatus(response, data, responseString);

            if (responseString != null) {
                data.setResponseData(responseString);
            }

            String responseText;
            if (data.getResponseData() != null)
                responseText = data.getResponseData().toString();
            else
                responseText = "Empty Response";
            Log.v("HTTPconnection", responseText);
        } catch (UnknownHostException ex) {
            // A host that cannot be resolved is reported as no network; any other exception
            // becomes FAILED.
            Log.e("HTTPconnection", "Unknown Host", ex);
            data.setHttpStatus(STATUS.ERROR_NW_UNAVAILABLE);
        } catch (Exception e) {
            Log.e("HTTPconnection", "no reason fail", e);
            data.setHttpStatus(STATUS.FAILED);
        }
    }

    /**
     * Progress reaches only a listener set on the NWData; without one, updates are dropped.
     */
    private void updateProgress(NWData data, int progress) {
        ProgressEventCallbackListener listener = data
                .getProgressEventCallbackListener();
        if (listener != null)
            listener.onProgressUpdate(progress);
    }

    /**
     * True when the active network is connected or connecting; no active network gives false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }

    @Override
    public NWData sendRequest(NWData data, CONNECTION_TYPE postType)
            throws IOException {
        // Checked before dispatch, so an offline device gets ERROR_NW_UNAVAILABLE without any
        // connection attempt.
        if (!isOnline(data.getContext())) {
            data.setHttpStatus(STATUS.ERROR_NW_UNAVAILABLE);
            return data;
        }

        // Results are written into the NWData passed in, which is also what gets returned;
        // GET_FILE falls to default and is returned untouched.
        switch (postType) {
            case GET:
                getOrDelete(data, postType);
                break;
            case POST:
                postOrPut(data, postType);
                break;
            case PUT:
                postOrPut(data, postType);
                break;
            case DELETE:
                getOrDelete(data, postType);
                break;
            case POST_FILE:
                postFile(data);
                break;
            case GET_FW:
                getFW(data);
                break;
            case POST_FW:
                postFW(data);
                break;
            default:
                break;
        }
        return data;
    }

}
