/*
 * Holds one named settings file: its settings map plus a creation time, a selectable flag, a mask
 * and a sequence number, all set through plain setters. Every field starts as null, false or 0
 * until it is set.
 */
package com.selnetra.bean;

import java.io.Serializable;
import java.util.Map;

/** A named, saved set of settings (a "setting file"), keyed by dish or category id. */
public class SettingsGroup<K, V> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String m_Name;
    private String m_CreatedTime;
    /**
     * Serializing the group also writes this map, so the map, its keys and its values must be
     * serializable, or writing fails with NotSerializableException.
     */
    private Map<K, V> m_SettingsMap;
    private boolean m_Selectable;
    private long m_UnsupportedLanguageMask;
    private int m_Seq;

    public String getName() {
        return m_Name;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public String getCreatedTime() {
        return m_CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        m_CreatedTime = createdTime;
    }

    public Map<K, V> getSettingsMap() {
        return m_SettingsMap;
    }

    public void setSettingsMap(Map<K, V> settingsMap) {
        m_SettingsMap = settingsMap;
    }

    public boolean isSelectable() {
        return m_Selectable;
    }

    public void setSelectable(boolean selectable) {
        m_Selectable = selectable;
    }

    public long getUnsupportedLanguageMask() {
        return m_UnsupportedLanguageMask;
    }

    public void setUnsupportedLanguageMask(long unsupportedLanguageMask) {
        m_UnsupportedLanguageMask = unsupportedLanguageMask;
    }

    public int getSeq() {
        return m_Seq;
    }

    public void setSeq(int seq) {
        m_Seq = seq;
    }
}
