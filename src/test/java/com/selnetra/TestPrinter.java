package com.selnetra;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** A printer on 127.0.0.1:9100 that keeps what each connection sent. */
public final class TestPrinter implements AutoCloseable {
    private final ServerSocket m_Server;
    private final List<ByteArrayOutputStream> m_Jobs = new ArrayList<>();

    public TestPrinter() throws Exception {
        m_Server = new ServerSocket();
        m_Server.setReuseAddress(true);
        m_Server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9100));
        Thread thread = new Thread(() -> {
            while (!m_Server.isClosed()) {
                try (Socket socket = m_Server.accept(); InputStream in = socket.getInputStream()) {
                    ByteArrayOutputStream job = new ByteArrayOutputStream();
                    synchronized (m_Jobs) {
                        m_Jobs.add(job);
                    }
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        synchronized (m_Jobs) {
                            job.write(buffer, 0, n);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Everything received so far, as text (GBK, as the driver sends it). */
    public String text() {
        synchronized (m_Jobs) {
            StringBuilder all = new StringBuilder();
            for (ByteArrayOutputStream job : m_Jobs) {
                all.append(new String(job.toByteArray(), Charset.forName("GBK")));
            }
            return all.toString();
        }
    }

    /** How many paper cuts (GS V 66 0) were received. */
    public int cuts() {
        String text = text();
        int count = 0;
        for (int i = text.indexOf("\u001DVB\u0000"); i >= 0; i = text.indexOf("\u001DVB\u0000", i + 1)) count++;
        return count;
    }

    /** Everything received once that many tickets (each ends with a cut) have come in. */
    public String awaitCuts(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (cuts() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return text();
    }

    @Override
    public void close() throws Exception {
        m_Server.close();
    }
}
