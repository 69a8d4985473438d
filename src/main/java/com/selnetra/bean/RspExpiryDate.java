/*
 * Carries an expiry check's result code together with the expiry date text the server sent.
 */
package com.selnetra.bean;

/** The cloud server's answer to an expiry check: the account's expiry date. */
public class RspExpiryDate extends RspObj {
    private final String m_ExpiryDate;

    public RspExpiryDate(int result, String expiryDate) {
        super(result);
        m_ExpiryDate = expiryDate;
    }

    public String getExpiryDate() {
        return m_ExpiryDate;
    }
}
