/*
 * Keeps the surcharge slots in memory, loaded once from a stored object file or created as three
 * default settings, and writes the whole list back when one of its objects is passed in.
 */
package com.selnetra.manager;

import com.selnetra.EasyOrder;
import com.selnetra.bean.SurchargeSetting;
import com.selnetra.core.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/** The app's surcharge slots; there is a fixed number of them, all off until set. */
public class SurchargeManager {
    private static final int SURCHARGE_COUNT = 3;
    private static final String FILE_NAME = "surcharge_settings";
    private static final SurchargeManager m_Instance = new SurchargeManager();

    private ArrayList<SurchargeSetting> m_List;
    private EasyOrder m_App;

    public static SurchargeManager getInstance() {
        return m_Instance;
    }

    /** The slots in use; a slot changed here is stored by updateSurchargeSetting. */
    public synchronized List<SurchargeSetting> getSurchargeSettingList() {
        // The cache is also reloaded when the application instance changes, so a new app object
        // never works on a list loaded under an old one.
        if (m_List == null || m_App != EasyOrder.getInstance()) {
            m_App = EasyOrder.getInstance();
            m_List = FileUtils.loadObject(FILE_NAME);
            if (m_List == null) {
                m_List = new ArrayList<>();
                for (int i = 0; i < SURCHARGE_COUNT; i++) {
                    m_List.add(new SurchargeSetting());
                }
            }
        }
        return m_List;
    }

    /** Stores the slots, the given one among them. */
    public synchronized void updateSurchargeSetting(SurchargeSetting setting) {
        // contains uses equals, so only an object from this list, or one equal to it, triggers the
        // save; any other setting stores nothing.
        if (getSurchargeSettingList().contains(setting)) {
            FileUtils.saveObject(FILE_NAME, m_List);
        }
    }
}
