/*
 * Each subclass names one route and knows how to apply its part of the settings. request builds
 * the URL from the host and the fixed port, fetches it asynchronously and parses the body as JSON.
 * When result_code is 200, it hands the whole object to syncConfig. Every request ends with
 * exactly one call to the listener, which is true only when syncConfig returned without throwing.
 */
package com.selnetra.http.request;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Asks another device's local server for one part of its settings and applies the answer here.
 */
public abstract class SyncConfigRequest {
    private static final int SERVER_PORT = 7080;
    private static final int RESULT_CODE_SUCCESS = 200;

    /** Told whether the sync succeeded. */
    public interface SyncConfigListener {
        void onSyncConfigFinished(SyncConfigRequest request, boolean success);
    }

    protected Context m_Context;
    private final SyncConfigListener m_Listener;

    public SyncConfigRequest(Context context, SyncConfigListener listener) {
        m_Context = context;
        m_Listener = listener;
    }

    /** The route on the other device's server, without a leading slash. */
    protected abstract String getPath();

    /** The name of this part of the settings, to show. */
    public abstract String getName();

    /** Applies the other device's answer. */
    protected abstract void syncConfig(JSONObject data);

    /** Sends the request to the device at host (its address, without port). */
    public void request(String host) {
        String url = "http://" + host + ":" + SERVER_PORT + "/" + getPath();
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                boolean success = false;
                try {
                    // The body is decoded with the handler's charset; a null body or text that is
                    // not JSON throws here and is reported as a failure.
                    JSONObject json = new JSONObject(new String(responseBody, getCharset()));
                    // optInt gives 0 when result_code is missing or not a number, so such an
                    // answer counts as a failure without calling syncConfig.
                    if (json.optInt("result_code") == RESULT_CODE_SUCCESS) {
                        // An exception from syncConfig also lands in the catch, so any settings it
                        // applied before throwing stay applied while the listener hears false.
                        syncConfig(json);
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(getClass().toString(), url + ": " + e);
                }
                finish(success);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(getClass().toString(), url + ": " + error);
                finish(false);
            }
        });
    }

    /**
     * A null listener is allowed; the request then finishes without telling anyone.
     */
    private void finish(boolean success) {
        if (m_Listener != null) {
            m_Listener.onSyncConfigFinished(this, success);
        }
    }
}
