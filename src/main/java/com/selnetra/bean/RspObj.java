/*
 * Holds a cloud server reply's result code, which the reply subclasses extend with data.
 */
package com.selnetra.bean;

/** The cloud server's answer: result 1 means done, any other value is its refusal code. */
public class RspObj {
    private final int m_Result;

    public RspObj(int result) {
        m_Result = result;
    }

    public int getResult() {
        return m_Result;
    }
}
