/*
 * print picks the active LAN printers, only cashier ones for receipts, and answers at once when
 * there are none. Otherwise it queues one job on a single worker thread that prints on each
 * printer in turn. answer posts the outcome to the main thread and delivers it only if the
 * listener is still registered. So freeListener before the answer silences it, and each
 * registration gets at most one answer.
 */
package com.selnetra.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.RT_Printer.WIFI.WifiPrintDriver;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.utils.PrintUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prints orders on the active LAN printers, one printer after another, away from the main thread;
 * the listener hears the outcome on the main thread. Bluetooth printers have no driver here and
 * count as inactive.
 */
public class PrinterManager {
    public interface PrinterListener {
        void onPrinterConnectFailure(String ip);

        void onPrinterInactive();

        void onPrinterPrintSuccess();
    }

    private static final PrinterManager m_Instance = new PrinterManager();

    /**
     * A single thread, so prints from separate calls run one after another and never use the
     * printer driver at the same time.
     */
    private final ExecutorService m_Executor = Executors.newSingleThreadExecutor();
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * A set holds a listener once, so one listener waiting on two prints is taken out by the first
     * answer and hears nothing of the second.
     */
    private final Set<PrinterListener> m_Listeners = Collections.synchronizedSet(new HashSet<>());

    public static PrinterManager getInstance() {
        return m_Instance;
    }

    /** The listener hears nothing more of the prints it asked for. */
    public void freeListener(PrinterListener listener) {
        m_Listeners.remove(listener);
    }

    /** Prints the order on every active printer. */
    public void printOrder(JDDD_Order order, Context context, PrinterListener listener) {
        print(order, context, listener, false);
    }

    /** Prints the paid order's receipt on the active cashier printers. */
    public void printOrderForCashier(JDDD_Order order, Context context, PrinterListener listener) {
        print(order, context, listener, true);
    }

    private void print(JDDD_Order order, Context context, PrinterListener listener, boolean cashierOnly) {
        m_Listeners.add(listener);
        List<PrinterSetting> printers = new ArrayList<>();
        for (PrinterSetting printer : PrinterSetting.getActivePrinters()) {
            if (printer.isLANPrinter() && (!cashierOnly || printer.isCashier())) {
                printers.add(printer);
            }
        }
        if (printers.isEmpty()) {
            answer(listener, listener::onPrinterInactive);
            return;
        }
        m_Executor.execute(() -> {
            String failedIP = null;
            for (PrinterSetting printer : printers) {
                // Every printer is tried even after a failure, and only the first failing IP is
                // reported: with A succeeding and B and C failing, the listener gets
                // onPrinterConnectFailure with B's IP.
                if (!printOn(printer, order, context) && failedIP == null) {
                    failedIP = printer.getPrinterIP();
                }
            }
            final String ip = failedIP;
            answer(listener, ip == null ? listener::onPrinterPrintSuccess : () -> listener.onPrinterConnectFailure(ip));
        });
    }

    private static boolean printOn(PrinterSetting printer, JDDD_Order order, Context context) {
        try {
            if (!WifiPrintDriver.connect(printer.getPrinterIP())) {
                throw new PrintUtils.PrintException("connect " + printer.getPrinterIP());
            }
            PrintUtils.printTicket(context, order, null, printer);
            return true;
        } catch (PrintUtils.PrintException e) {
            PrintUtils.onPrintError(PrintUtils.getErrMsg(context, order, null, printer));
            return false;
        } finally {
            // Runs on success and failure alike, so the driver is closed before the next printer
            // connects.
            WifiPrintDriver.close();
        }
    }

    private void answer(PrinterListener listener, Runnable call) {
        m_Handler.post(() -> {
            // remove returns false once freeListener or an earlier answer has taken the listener
            // out, and that drops this call.
            if (m_Listeners.remove(listener)) {
                call.run();
            }
        });
    }
}
