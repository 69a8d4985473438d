/*
 * Keeps a repeating heartbeat on the main looper. start posts the first beat. Each beat sends a
 * GET with the account and device token to the cloud server's heartbeat route, logs the reply and
 * reschedules itself a minute later while the running flag is set. stop clears the flag and drops
 * the pending beat, and the single shared instance keeps that state between calls.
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

/** Tells the cloud server, once a minute, that this device's licensed order server is up. */
public class ServerHeartBeatManager {
    private static final long INTERVAL_MS = 60_000;
    private static final ServerHeartBeatManager m_Instance = new ServerHeartBeatManager();

    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_Beat = this::beat;
    private boolean m_Running;

    public static ServerHeartBeatManager getInstance() {
        return m_Instance;
    }

    /** Only the registered order server beats. */
    public void start() {
        // The setting is checked only here, so turning it off later keeps the beats going until
        // stop. A second start while running is ignored, so only one chain of beats exists.
        if (m_Running || !CommonUtils.isLocalServerEnabled()) return;
        m_Running = true;
        m_Handler.post(m_Beat);
    }

    public void stop() {
        m_Running = false;
        m_Handler.removeCallbacks(m_Beat);
    }

    private void beat() {
        RequestParams params = new RequestParams();
        params.put("account", CommonUtils.getAccount());
        params.put("token", CommonUtils.getDeviceToken());
        new AsyncHttpClient().get(ConstantsValue.CLOUD_SERVER_URL + "ServerHeartBeatServlet", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("ServerHeartBeat", response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                        Log.e("ServerHeartBeat", String.valueOf(e));
                    }
                });
        // Rescheduling happens right after sending, so a slow reply never delays the next beat; a
        // beat that runs after stop has cleared the flag still sends but does not reschedule.
        if (m_Running) m_Handler.postDelayed(m_Beat, INTERVAL_MS);
    }
}
