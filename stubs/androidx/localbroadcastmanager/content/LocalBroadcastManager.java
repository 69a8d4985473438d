/*
 * Stand-in for androidx.localbroadcastmanager (not served where this project builds): the
 * members the app calls, delivering broadcasts within the process, on the main thread, to the
 * receivers whose filters match.
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager m_Instance;

    private final Context m_AppContext;
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> m_Receivers = new ArrayList<>();

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Another application context replaces the instance and its receivers, whereas androidx's
        // getInstance keeps one instance for the process.
        if (m_Instance == null || m_Instance.m_AppContext != appContext) {
            m_Instance = new LocalBroadcastManager(appContext);
        }
        return m_Instance;
    }

    private LocalBroadcastManager(Context appContext) {
        m_AppContext = appContext;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        m_Receivers.add(new Object[]{receiver, filter});
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        m_Receivers.removeIf(entry -> entry[0] == receiver);
    }

    /** True when a receiver matched; they get the intent on the main thread. */
    public synchronized boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matched = new ArrayList<>();
        for (Object[] entry : m_Receivers) {
            IntentFilter filter = (IntentFilter) entry[1];
            if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(m_AppContext.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                matched.add((BroadcastReceiver) entry[0]);
            }
        }
        for (BroadcastReceiver receiver : matched) {
            m_Handler.post(() -> receiver.onReceive(m_AppContext, intent));
        }
        return !matched.isEmpty();
    }
}
