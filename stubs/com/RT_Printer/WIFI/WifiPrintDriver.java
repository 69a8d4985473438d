/*
 * Stand-in for the printer maker's Wi-Fi driver (not served anywhere this project builds): the
 * members the app calls. Commands are gathered as ESC/POS bytes and execute() sends them over TCP
 * to the printer connected to (raw printing, port 9100). Text goes out in GBK.
 */
package com.RT_Printer.WIFI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

public class WifiPrintDriver {
    private static final int PORT = 9100;
    private static final int TIMEOUT_MS = 3000;
    private static final byte ESC = 0x1B, GS = 0x1D, FS = 0x1C;

    private static Socket m_Socket;
    private static final ByteArrayOutputStream m_Data = new ByteArrayOutputStream();

    /** Connects to the printer at the address; false when it cannot be reached. */
    public static synchronized boolean connect(String ip) {
        close();
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT_MS);
            m_Socket = socket;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void close() {
        if (m_Socket != null) {
            try {
                m_Socket.close();
            } catch (IOException ignored) {
            }
            m_Socket = null;
        }
        m_Data.reset();
    }

    public static synchronized boolean isNoConnection() {
        return m_Socket == null || m_Socket.isClosed();
    }

    private static synchronized void command(int... bytes) {
        for (int b : bytes) {
            m_Data.write(b);
        }
    }

    /** ESC @: the printer's defaults again. */
    public static void begin() {
        command(ESC, '@');
    }

    public static void LF() {
        command(0x0A);
    }

    /** Sends what was gathered; false when nothing could be sent. */
    public static synchronized boolean execute() {
        if (isNoConnection()) return false;
        try {
            OutputStream out = m_Socket.getOutputStream();
            m_Data.writeTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void clearData() {
        m_Data.reset();
    }

    public static synchronized void importData(String text) {
        byte[] bytes = text.getBytes(Charset.forName("GBK"));
        m_Data.write(bytes, 0, bytes.length);
    }

    public static synchronized void importData(byte[] data, int length) {
        m_Data.write(data, 0, length);
    }

    /** GS V 66 0: feed and cut. */
    public static void cutPaper() {
        command(GS, 'V', 66, 0);
    }

    public static void setUnderline(byte n) {
        command(ESC, '-', n);
    }

    public static void setChineseUnderline(byte n) {
        command(FS, '-', n);
    }

    public static void setBold(byte n) {
        command(ESC, 'E', n);
    }

    /** GS ! n: width times in the high nibble, height times in the low one. */
    public static void setFontEnlarge(byte n) {
        command(GS, '!', n);
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static void setAlignMode(byte n) {
        command(ESC, 'a', n);
    }

    /** ESC 3 n: line spacing in motion units. */
    public static void setLineSpacing(byte n) {
        command(ESC, '3', n & 0xFF);
    }
}
