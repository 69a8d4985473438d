/*
 * Carries a server registration's result code together with the expiry date text returned with it.
 */
package com.selnetra.bean;

/** The cloud server's answer to registering the local order server: until when it may serve. */
public class RspRegisterServer extends RspObj {
    private final String m_ExpiryDate;

    public RspRegisterServer(int result, String expiryDate) {
        super(result);
        m_ExpiryDate = expiryDate;
    }

    public String getExpiryDate() {
        return m_ExpiryDate;
    }
}
