/*
 * Gives facts about the build through one shared instance; isTestMode returns false on every call.
 */
package com.selnetra.manager;

/** Facts about this build of the app. */
public class AppInfoManager {
    private static final AppInfoManager m_Instance = new AppInfoManager();

    public static AppInfoManager getInstance() {
        return m_Instance;
    }

    /** Test mode belongs to the maker's own test builds; this build is not one. */
    public boolean isTestMode() {
        return false;
    }
}
