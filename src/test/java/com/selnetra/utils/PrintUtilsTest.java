/*
 * Calls PrintUtils.printTicket directly, over a WifiPrintDriver connection to the TestPrinter, to
 * check ticket layout. The tests cover name widths counted in columns, surcharge labels,
 * change-log tickets that print only the change, and summary tickets that print the whole order.
 * The print helper notes how much text and how many cuts the TestPrinter already has, so a test
 * that prints several times reads only the newest ticket.
 */
package com.selnetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.RT_Printer.WIFI.WifiPrintDriver;
import com.selnetra.Orders;
import com.selnetra.TestPrinter;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.JDDD_Surcharge;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.bean.log.OrderChangeLog;
import com.selnetra.bean.log.OrderChangeLog.LogAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {
    private final Context m_Context = ApplicationProvider.getApplicationContext();

    private static PrinterSetting printer() {
        PrinterSetting printer = CommonUtils.getPrinterSetting(1);
        printer.setOn(true);
        printer.setPrinterIP("127.0.0.1");
        printer.setMode(PrinterSetting.PRINTER_MODE_80);
        return printer;
    }

    private TestPrinter m_Printer;

    @Before
    public void setUp() throws Exception {
        m_Printer = new TestPrinter();
    }

    @After
    public void tearDown() throws Exception {
        m_Printer.close();
    }

    /** What the printer received for this ticket. */
    private String print(JDDD_Order order, OrderChangeLog log, PrinterSetting printer) throws Exception {
        // Text length and cut count before this ticket, so the result can be cut down to this
        // ticket alone.
        int before = m_Printer.text().length();
        int cuts = m_Printer.cuts();
        // The connection must be open before printTicket and is closed after it. A failed connect
        // stops the test here.
        assertTrue(WifiPrintDriver.connect("127.0.0.1"));
        PrintUtils.printTicket(m_Context, order, log, printer);
        WifiPrintDriver.close();
        return m_Printer.awaitCuts(cuts + 1).substring(before);
    }

    private static JDDD_Order order(JDDD_Dish... dishes) {
        return new JDDD_Order("42", "T1", "2026-12-16 18:00:00", new ArrayList<>(Arrays.asList(dishes)),
                new ArrayList<>(), false);
    }

    @Test
    public void wideCharactersTakeTwoColumns() throws Exception {
        // Each of the three Chinese characters counts two columns and the a counts one: 2 + 2 + 1
        // + 2 = 7.
        assertEquals(7, StrUtils.getStrPrintLen("牛肉a面"));
        String fits = "牛肉面牛肉面牛肉面牛"; // 20 columns of the name's 22
        String tooWide = "宫保鸡丁宫保鸡丁宫保鸡丁"; // 24 columns
        String ticket = print(order(new JDDD_Dish(1, 1, fits, "", 10, 1, null),
                new JDDD_Dish(2, 1, tooWide, "", 10, 1, null)), null, printer());

        // 20 columns plus 5 spaces put the quantity in column 26, just as the 25 spaces do on the
        // too-wide dish's own row.
        assertTrue(ticket.contains(fits + "     1      10.00      10.00"));
        // A name wider than its column gets a line of its own above the row.
        assertTrue(ticket.contains(tooWide + "\n" + "                         1      10.00      10.00"));
    }

    @Test
    public void fixedSurchargesPrintWithoutAPercentage() throws Exception {
        JDDD_Order order = Orders.withSurcharges(order(new JDDD_Dish(1, 1, "Soup", "", 5, 2, null)),
                new JDDD_Surcharge("Box", 2, -1), new JDDD_Surcharge("Service", 0, 10));
        String ticket = print(order, null, printer());
        assertTrue(ticket, ticket.contains("Box:"));
        assertTrue(ticket.contains("Service(10%):"));
    }

    @Test
    public void changeLogsPrintTheVariation() throws Exception {
        JDDD_Order order = order(new JDDD_Dish(1, 1, "Soup", "", 5, 3, null), new JDDD_Dish(2, 1, "Rice", "", 1, 1, null));
        OrderChangeLog log = new OrderChangeLog(LogAction.APPEND, 2, "42", "T1", "2026-12-16 18:10:00", "",
                Collections.singletonList(new OrderChangeLog.Dish(1, 1, "Soup", 5, 3, null, 2)), 10, -1);

        String ticket = print(order, log, printer());
        assertTrue(ticket.contains("** Add-on order #2 **"));
        assertTrue(ticket.contains("Soup                     2       5.00      10.00"));
        // Rice is not in the log, so it is not on the ticket.
        assertFalse(ticket.contains("Rice"));

        // A removal prints negative.
        OrderChangeLog removal = new OrderChangeLog(LogAction.UPDATE, 3, "42", "T1", "2026-12-16 18:20:00", "",
                Collections.singletonList(new OrderChangeLog.Dish(1, 1, "Soup", 5, 1, null, -2)), -10, -1);
        // Removing 2 at 5.00 prints -2 and -10.00, right-aligned so the digits end where those of
        // a positive row do.
        assertTrue(print(order, removal, printer()).contains("Soup                    -2       5.00     -10.00"));
    }

    @Test
    public void summariesMergesAndCancellationsPrintTheWholeOrder() throws Exception {
        JDDD_Order order = order(new JDDD_Dish(1, 1, "Soup", "", 5, 3, null), new JDDD_Dish(2, 1, "Rice", "", 1, 1, null));
        OrderChangeLog.Dish added = new OrderChangeLog.Dish(1, 1, "Soup", 5, 3, null, 2);
        PrinterSetting summaryPrinter = printer();
        // With the summary option on, each action prints the order as it stands: Soup at its order
        // quantity, 3 × 5.00 = 15.00, and Rice as well.
        summaryPrinter.setAutoPrintAddOnOrderSummary(true);

        for (LogAction action : new LogAction[]{LogAction.APPEND, LogAction.MERGE, LogAction.DELETE}) {
            OrderChangeLog log = new OrderChangeLog(action, 2, "42", "T1", "2026-12-16 18:10:00", "",
                    Collections.singletonList(added), 10, -1);
            String ticket = print(order, log, summaryPrinter);
            // The message names the action, so a failure shows which one.
            assertTrue(action + ": " + ticket, ticket.contains("Soup                     3       5.00      15.00"));
            assertTrue(ticket.contains("Rice"));
        }
    }
}
