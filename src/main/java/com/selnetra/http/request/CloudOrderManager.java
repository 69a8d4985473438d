/*
 * Runs a repeating fetch on the main looper. start posts the first fetch. Each fetch sends a GET
 * with the account and device token to the cloud server, logs the answer and, while the running
 * flag is still set, posts itself again ten seconds later. stop clears the flag and removes the
 * pending fetch, and the single shared instance keeps that state between calls.
 */
package com.selnetra.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.selnetra.constant.ConstantsValue;
import com.selnetra.utils.CommonUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Asks the cloud server for orders placed online, every ten seconds while fetching cloud orders
 * is on for the registered order server.
 */
public class CloudOrderManager {
    private static final long INTERVAL_MS = 10_000;
    private static final CloudOrderManager m_Instance = new CloudOrderManager();

    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_Fetch = this::fetch;
    private boolean m_Running;

    public static CloudOrderManager getInstance() {
        return m_Instance;
    }

    public void start() {
        // The settings are checked only here, so turning them off later keeps fetching until stop
        // is called. A second start while running posts nothing, which keeps a single chain.
        if (m_Running || !CommonUtils.isLocalServerEnabled() || !CommonUtils.isFetchOrderEnabled()) return;
        m_Running = true;
        m_Handler.post(m_Fetch);
    }

    public void stop() {
        m_Running = false;
        m_Handler.removeCallbacks(m_Fetch);
    }

    private void fetch() {
        RequestParams params = new RequestParams();
        params.put("account", CommonUtils.getAccount());
        params.put("token", CommonUtils.getDeviceToken());
        new AsyncHttpClient().get(ConstantsValue.CLOUD_SERVER_URL + "FetchCloudOrderServlet", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("CloudOrder", response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                        Log.e("CloudOrder", String.valueOf(e));
                    }
                });
        // The next fetch is timed from sending, not from the answer, so a reply slower than ten
        // seconds overlaps the next request.
        if (m_Running) m_Handler.postDelayed(m_Fetch, INTERVAL_MS);
    }
}
