/*
 * Wraps a BigDecimal fixed at two decimals, so equal amounts compare and hash alike.
 */
package com.selnetra.core.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** An amount of money to the cent, so that prices compare without floating-point noise. */
public final class Money implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final BigDecimal m_Amount;

    private Money(BigDecimal amount) {
        m_Amount = amount;
    }

    public static Money of(double amount) {
        // valueOf works from the double's shortest decimal text, so 2.675 stays 2.675 and HALF_UP
        // gives 2.68. new BigDecimal(2.675) would see the binary value just below it and give
        // 2.67.
        return new Money(BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP));
    }

    public double toDouble() {
        return m_Amount.doubleValue();
    }

    @Override
    public boolean equals(Object other) {
        // BigDecimal.equals also compares scale, which of() always fixes at 2, so of(1.5) and
        // of(1.50) are equal.
        return other instanceof Money && m_Amount.equals(((Money) other).m_Amount);
    }

    @Override
    public int hashCode() {
        return m_Amount.hashCode();
    }
}
