/*
 * Holds one surcharge slot's switch, name, type and rate, each set field by field. The name starts
 * empty rather than null, and type and rate start at 0, which is the fixed-amount type.
 */
package com.selnetra.bean;

import java.io.Serializable;

/** One surcharge slot: a fixed amount (type 0) or a rate in percent of the order (type 1). */
public class SurchargeSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean m_IsOn;
    private String m_Name = "";
    private int m_Type;
    private float m_Rate;

    public boolean isOn() {
        return m_IsOn;
    }

    public void setIsOn(boolean isOn) {
        m_IsOn = isOn;
    }

    public String getName() {
        return m_Name;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public int getType() {
        return m_Type;
    }

    public void setType(int type) {
        m_Type = type;
    }

    public float getRate() {
        return m_Rate;
    }

    public void setRate(float rate) {
        m_Rate = rate;
    }
}
