/*
 * Pairs a taste's name with the extra price it adds; only the price, and the name through
 * toString, are read back.
 */
package com.selnetra.bean;

import java.io.Serializable;

/** A taste chosen for a dish of an order, with what it adds to the dish's price. */
public class KWObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String m_Name;
    private final float m_Price;

    public KWObj(String name, float price) {
        m_Name = name;
        m_Price = price;
    }

    public float getPrice() {
        return m_Price;
    }

    @Override
    public String toString() {
        // The name is what any text rendering of the taste shows.
        return m_Name;
    }
}
