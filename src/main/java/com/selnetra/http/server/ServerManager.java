/*
 * Runs one embedded AndServer web server on port 7080 with a 30-second timeout and ties the
 * heartbeat and cloud-order managers to its lifecycle. The lazily created singleton builds the
 * server the first time getInstance is called. startServer and safeStopServer both check
 * hasActiveServer, which is true when either the local order server setting or the local file
 * server setting is on. The shared server therefore stays up while at least one of them needs it.
 */
package com.selnetra.http.server;

import android.util.Log;

import com.selnetra.EasyOrder;
import com.selnetra.utils.CommonUtils;
import com.selnetra.http.request.CloudOrderManager;
import com.selnetra.http.request.ServerHeartBeatManager;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

public class ServerManager {
    private static ServerManager m_ServerManager = null;
    private static final int SERVER_PORT = 7080;
    private static final int SERVER_TIME_OUT = 30;
    private static Server m_Server;

    public static ServerManager getInstance() {
        if (m_ServerManager == null) {
            m_ServerManager = new ServerManager();
        }

        return m_ServerManager;
    }

    /**
     * The listener callbacks call the outer getTag, so every log tag is the ServerManager class
     * name. Construction needs the EasyOrder application context to already exist.
     */
    private ServerManager() {
        m_Server = AndServer.webServer(EasyOrder.getInstance().getApplicationContext())
                .port(SERVER_PORT)
                .timeout(SERVER_TIME_OUT, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        Log.d(getTag(), "Server started");
                    }

                    @Override
                    public void onStopped() {
                        Log.d(getTag(), "Server stopped");
                    }

                    @Override
                    public void onException(Exception e) {
                        Log.d(getTag(), e.toString());
                    }
                })
                .build();
    }

    /**
     * Does nothing when both server settings are off. Otherwise the heartbeat and cloud-order
     * managers are started on every call, even when the web server is already running.
     */
    public void startServer() {
        if (!hasActiveServer()) return;

        ServerHeartBeatManager.getInstance().start();
        CloudOrderManager.getInstance().start();

        // A server that is already running is left as it is and not restarted.
        if (m_Server.isRunning()) return;

        m_Server.shutdown();
        m_Server.startup();
        Log.d(getTag(), "Server start");
    }

    public void stopServer() {
        if (m_Server.isRunning()){
            m_Server.shutdown();
            Log.d(getTag(), "Server shutdown");
        }

        ServerHeartBeatManager.getInstance().stop();
        CloudOrderManager.getInstance().stop();
    }

    /**
     * Stops only when neither server setting is on, so turning off one of the two still leaves the
     * shared server running for the other.
     */
    public void safeStopServer() {
        if (hasActiveServer()) return;

        stopServer();
    }

    private boolean hasActiveServer(){
        return CommonUtils.isLocalServerEnabled() ||
                CommonUtils.isLocalFileServerEnabled();
    }

    private String getTag() {
        return getClass().toString();
    }

    public static final int SERVER_TYPE_ORDER = 1;
    public static final int SERVER_TYPE_FILE = 2;
}
