/*
 * Holds one named surcharge of an order. A ratio surcharge recomputes its amount from the dishes'
 * total through updateAmount, while a fixed one keeps the amount it was built with.
 */
package com.selnetra.bean;

import java.io.Serializable;

/** A surcharge on an order: a fixed amount, or a ratio in percent of the dishes' total. */
public class JDDD_Surcharge implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String m_Name;
    private final float m_Ratio;
    private float m_Amount;

    public JDDD_Surcharge(String name, float amount, float ratio) {
        m_Name = name;
        m_Amount = amount;
        m_Ratio = ratio;
    }

    public String getName() {
        return m_Name;
    }

    public float getAmount() {
        return m_Amount;
    }

    /** Negative for a fixed amount. */
    public float getRatio() {
        return m_Ratio;
    }

    /** A ratio surcharge follows the dishes' total; a fixed one keeps its amount. */
    void updateAmount(float totalPrice) {
        if (m_Ratio > 0) {
            // The ratio is in percent and the result is rounded to the cent: a total of 80 with a
            // ratio of 12.5 gives Math.round(1000) / 100 = 10.0. A ratio of 0 or below leaves the
            // amount as constructed.
            m_Amount = Math.round(totalPrice * m_Ratio) / 100f;
        }
    }
}
