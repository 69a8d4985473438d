/*
 * Holds the app-wide entry points: a static handle to the single Application object, access to the
 * private "settings" preferences, and the last activity created or resumed, tracked through
 * lifecycle callbacks it registers on itself. onCreate sets the handle before it registers the
 * callbacks and starts the server, so getInstance returns null only before that point. The
 * preference getters look the preferences up on every call, so each read sees the latest stored
 * value.
 */
package com.selnetra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selnetra.http.server.ServerManager;

import java.io.File;

/**
 * The application object. It remembers the activity in front, so code without a context of its
 * own (printer names, dialogs) can reach one.
 */
public class EasyOrder extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String PREFS_NAME = "settings";
    public static final String KEY_SECURITY_CODE = "security_code";
    public static final String KEY_SYSTEM_MODE = "system_mode";

    private static EasyOrder m_Instance;
    /**
     * Set when an activity is created or resumed, and cleared only when that same activity is
     * destroyed; pausing or stopping leaves it in place, so it can name an activity that is no
     * longer visible.
     */
    private Activity m_CurrentActivity;

    public static EasyOrder getInstance() {
        return m_Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_Instance = this;
        registerActivityLifecycleCallbacks(this);
        // Serves only while the local order server or the local file server setting is on.
        ServerManager.getInstance().startServer();
    }

    public SharedPreferences getSettings() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The activity in front, or null when none is. */
    public Context getCurrentActivityContext() {
        return m_CurrentActivity;
    }

    /** The folder of the item images, ending with a separator. */
    public String getItemRscDir() {
        // With the app's files folder <files>, this gives "<files>/item/"; the folder itself is
        // not created here.
        return new File(getFilesDir(), "item").getPath() + File.separator;
    }

    public String getSecurityCode() {
        return getSettings().getString(KEY_SECURITY_CODE, "");
    }

    public int getCurrentSystemMode() {
        return getSettings().getInt(KEY_SYSTEM_MODE, 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        m_CurrentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        m_CurrentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The check stops a newer activity that resumed before the old one was destroyed from
        // being cleared.
        if (m_CurrentActivity == activity) m_CurrentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
