/*
 * Holds one payment method's switch, name, type and sort position as a plain mutable bean,
 * Serializable so whole lists of methods can be stored and loaded as objects.
 */
package com.selnetra.domain.model;

import java.io.Serializable;

/** A way to pay (type 0 to 3) that the payment dialog offers while it is on. */
public class PaymentMethod implements Serializable {
    /**
     * Fixed, so stored lists keep deserializing as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private boolean m_On;
    private String m_Name;
    private int m_Type;
    private int m_Seq;

    public boolean isOn() {
        return m_On;
    }

    public void setOn(boolean on) {
        m_On = on;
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

    public int getSeq() {
        return m_Seq;
    }

    public void setSeq(int seq) {
        m_Seq = seq;
    }
}
