/*
 * Turns a restaurant order, or one change-log entry for it, into receipt-printer output sent over
 * Wi-Fi through WifiPrintDriver. createPrintContent decides whether the full order or only the
 * logged changes are printed, drops dishes in categories the printer setting excludes, and wraps
 * the result in a PrintContent. printTicket then sends that content either as a single ticket laid
 * out for the 80 mm or 58 mm line width, or as one cut sheet per dish. Every line of text goes
 * through printText, which pushes it to the driver and throws PrintException if the driver fails
 * to execute. Header and footer bitmaps are converted into 24-dot image bands by draw2PxPoint.
 */
package com.selnetra.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.RT_Printer.WIFI.WifiPrintDriver;
import com.selnetra.JDDD.R;
import com.selnetra.EasyOrder;
import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.JDDD_Surcharge;
import com.selnetra.bean.KWObj;
import com.selnetra.bean.PrinterSetting;
import com.selnetra.bean.log.OrderChangeLog;
import com.selnetra.bean.log.OrderChangeLog.LogAction;
import com.selnetra.constant.ConstantsValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PrintUtils
{
	/**
	 * Spacing values handed to setLineSpacing: the default and larger values are used for text,
	 * and IMAGE_LINE_SPACE is set by printImage while an image is sent.
	 */
	private static final byte DEFAULT_LINE_SPACE = 45;
	private static final byte DEFAULT_Y_MOVEMENT_UNIT = -56;
	private static final byte IMAGE_LINE_SPACE = 12;
	private static final byte LARGER_LINE_SPACE = 60;
	/**
	 * Column widths add up to a full line: on 80 mm, 22 + 4 + 11 + 11 = 48, and on 58 mm, 18 + 4 +
	 * 10 = 32. Without prices, the quantity takes 8 columns and the name takes the rest, which is
	 * 40 or 24 columns.
	 */
	private static final int LEN_FIELD_NAME_58 = 18;
	private static final int LEN_FIELD_NAME_80 = 22;
	private static final int LEN_FIELD_NUMBER = 4;
	private static final int LEN_FIELD_NUM_NO_PRICE = 8;
	private static final int LEN_FIELD_PRICE_58 = 10;
	private static final int LEN_FIELD_PRICE_80 = 11;
	/**
	 * Printable columns per line. printTaste, printLeftRightAlignedString and printTotal wrap or
	 * pad against these.
	 */
	private static final int LINE_LEN_58 = 32;
	private static final int LINE_LEN_80 = 48;
	/**
	 * Passed to setAlignMode. fitToLength also compares its alignment argument with
	 * PRINTER_LEFT_ALIGNED to decide which side gets the padding.
	 */
	private static final byte PRINTER_CENTER_ALIGNED = 1;
	private static final byte PRINTER_LEFT_ALIGNED = 0;
	private static final byte PRINTER_RIGHT_ALIGNED = 2;
	private static final byte PRINTER_STRING_ENLARGE_DOUBLE = 17;
	private static final byte PRINTER_STRING_ENLARGE_DOUBLE_HEIGHT = 1;
	private static final byte PRINTER_STRING_ENLARGE_NORMAL = 0;
	private static final byte PRINTER_STRING_ENLARGE_TRIPLE = 34;

	/**
	 * 打印至： 1. 仅差异部分（分单模式） 2. 完整内容 （小票模式）
	 */
	public static void printTicket(Context context, JDDD_Order order, OrderChangeLog log, PrinterSetting setting) throws PrintException
	{
		// A null result means there is nothing to print: no order or log, the printer is off or
		// missing, or every dish was filtered out. That case returns quietly and raises no error.
		PrintContent pc = createPrintContent(context, order, log, setting);
		if (pc == null)
		{
			return;
		}

		// The per-dish sheet layout wins over both ticket widths whenever isOneSheetPerItem
		// agrees. Otherwise the mode picks the layout, and any mode other than 80 mm, including
		// the larger 58 mm mode, gets the 58 mm layout.
		if (!isOneSheetPerItem(pc))
		{
			if (setting.getMode() == PrinterSetting.PRINTER_MODE_80)
			{
				print80Ticket(pc);
			} else
			{
				print58Ticket(pc);
			}
		} else
		{
			printDividingItemWithData(pc);
		}
	}

	/**
	 * Builds the PrintContent again only to read the table code and time, and prefixes the printer
	 * IP. It returns null in the same cases where printTicket prints nothing, so pairing it with
	 * onPrintError sends no broadcast for a job that had no output.
	 */
	public static String getErrMsg(Context context, JDDD_Order order, OrderChangeLog log, PrinterSetting setting)
	{
		PrintContent pc = createPrintContent(context, order, log, setting);
		if (pc == null)
		{
			return null;
		}

		String printerErrMsg = "IP:" + setting.getPrinterIP();
		printerErrMsg += "\n" + context.getResources().getString(R.string.print_table_no) + pc.getTableCode();
		printerErrMsg += "\n" + context.getResources().getString(R.string.print_time) + pc.getTime();
		return printerErrMsg;
	}

	/**
	 * The failure message travels as the "extra.printFailureMsg" extra of a local broadcast. Only
	 * receivers registered with the LocalBroadcastManager of the same application instance get it.
	 */
	public static void onPrintError(String printerErrMsg)
	{
		if (printerErrMsg == null)
		{
			return;
		}
		Intent printFailureIntent = new Intent("event.print.failure");
		printFailureIntent.putExtra("extra.printFailureMsg", printerErrMsg);
		LocalBroadcastManager.getInstance(EasyOrder.getInstance()).sendBroadcast(printFailureIntent);
	}

	/**
	 * Decides which dish list is printed and whether it is complete. With only a log, the log's
	 * dishes are used. With only an order, the full order is used. With both, isPrintChangesOnly
	 * settles it.
	 */
	private static PrintContent createPrintContent(Context context, JDDD_Order order, OrderChangeLog log, PrinterSetting setting)
	{
		if (order == null && log == null)
		{
			return null;
		}
		if (setting == null || !setting.isOn())
		{
			return null;
		}

		PrintContent pc = null;
		// Starts as true so that a call with a null order always falls back to the log. The first
		// check guarantees the log is then non-null.
		boolean isPrintChangesOnly = true;
		if (order != null && !isPrintChangesOnly(log, setting))
		{
			isPrintChangesOnly = false;
		}

		// The printable list can be shorter than dList, or reordered by name, but never longer.
		List<? extends JDDD_Dish> dList = isPrintChangesOnly ? log.getDishList() : order.getDishList();
		List<JDDD_Dish> printableList = getPrintableDishList(dList, setting);
		if (!printableList.isEmpty())
		{
			// Becomes false as soon as one dish is excluded by category; print80Ticket and
			// print58Ticket then add a "..." line. Example: 5 dishes with 1 excluded gives 4 != 5,
			// so isPrintAll is false.
			boolean isPrintAll = printableList.size() == dList.size();

			pc = new PrintContent(context, isPrintChangesOnly, isPrintAll, order, log, printableList, setting);
		}
		return pc;
	}

	/**
	 * Per-dish sheets need the setting switched on. Beyond that they are used only for printing a
	 * whole order with no log, or for an append or update whose matching summary option is off.
	 * Any other log action, such as merge or delete, always goes to the ticket layout.
	 */
	private static boolean isOneSheetPerItem(PrintContent pc)
	{
		if (!pc.m_Setting.isOneSheetPerItem())
		{
			return false;
		}

		if (pc.m_Log == null)
		{
			return true;
		} else
		{
			// These two cases mirror isPrintChangesOnly: sheets are used exactly when only the
			// changes are printed.
			if (pc.m_Log.getAction() == LogAction.APPEND)
			{
				return !pc.m_Setting.isAutoPrintAddOnOrderSummary();
			} else if (pc.m_Log.getAction() == LogAction.UPDATE)
			{
				return !pc.m_Setting.isAutoPrintUpdatedOrderSummary();
			}
		}
		return false;
	}

	/**
	 * Lays out a 48-column ticket in this order: optional header image, header, column heading,
	 * one row per dish with its tastes, an optional "..." marker, optional totals, then the
	 * footer. Once begin has been called, every line and the final paper cut go out as separate
	 * executions, and the first failure throws.
	 */
	private static void print80Ticket(PrintContent pc) throws PrintException
	{
		Context context = pc.m_Context;
		PrinterSetting setting = pc.m_Setting;
		List<? extends JDDD_Dish> dishList = pc.getDishList();
		if (dishList == null)
			return;
		boolean isSavingMode = setting.isSavingMode();
		boolean isPrintTotal = setting.isPrintTotal();
		boolean isEnlargeItemRow = setting.isEnlargeItemRow();

		// A missing connection returns without throwing, so the caller cannot tell this apart from
		// a job that printed.
		if (WifiPrintDriver.isNoConnection())
		{
			return;
		}

		int count = dishList.size();
		byte lineSpacing = setting.isLargerLineSpacing() ? LARGER_LINE_SPACE : DEFAULT_LINE_SPACE;
		// Short lists get wider spacing, 3 units for each dish below ten, and this replaces the
		// larger-spacing choice. Example: 4 dishes gives 45 + 6 × 3 = 63. Saving mode keeps the
		// base value of 45 or 60.
		if (!isSavingMode && count <= 10)
		{
			lineSpacing = (byte)(DEFAULT_LINE_SPACE + (10 - count) * 3);
		}
		String DIVIDER_LINE_80MM = context.getResources().getString(R.string.print_ticket_divider_80mm);
		String ITEM_ROW_HEAD_80MM = context.getResources().getString(R.string.print_ticket_header_80mm);
		if (!setting.isPrintItemPrice())
		{
			ITEM_ROW_HEAD_80MM = context.getResources().getString(R.string.print_ticket_header_80mm_no_price);
		}

		// The header image is printed before the text line spacing is set, because printImage
		// leaves the spacing at IMAGE_LINE_SPACE.
		WifiPrintDriver.begin();
		if (pc.getHeaderImage() != null)
		{
			printImage(pc.getHeaderImage(), setting);
		}
		setLineSpacing(setting, lineSpacing);
		printHeader(pc);
		printText(DIVIDER_LINE_80MM);
		printText(ITEM_ROW_HEAD_80MM);

		if (isEnlargeItemRow)
		{
			setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE_HEIGHT);
		}

		for (JDDD_Dish d : dishList)
		{
			// A count of zero marks a cancelled dish. Its row is framed by a centered banner above
			// and a divider below, with alignment reset to left after each so the row stays left
			// aligned.
			boolean isCancelled = d.getCount() == 0;
			if (isCancelled)
			{
				setAlignment(PRINTER_CENTER_ALIGNED);
				printText(context.getString(R.string.print_item_cancelled_80mm));
				setAlignment(PRINTER_LEFT_ALIGNED);
			}

			String name = d.getFullName();
			String qty = null;
			// Change-log dishes show how much the quantity changed, which can be negative, while
			// order dishes show their current count.
			if (d instanceof OrderChangeLog.Dish)
			{
				OrderChangeLog.Dish lDish = (OrderChangeLog.Dish)d;
				qty = String.valueOf(lDish.getVariation());
			} else
			{
				qty = String.valueOf(d.getCount());
			}

			String dishOrder = null;
			if (setting.isPrintItemPrice())
			{
				// A name wider than its 22 columns is printed alone on the line above. The name
				// field is then filled with spaces so the quantity and price columns keep their
				// positions.
				if (StrUtils.getStrPrintLen(name) > LEN_FIELD_NAME_80)
				{
					printText(name);
					name = "";
				}

				float price = d.getSubtotalPrice();
				String priceStr = StrUtils.normalizePrice(price, true);
				// The line total multiplies the unit subtotal by the parsed quantity, so a change
				// of -2 on a 3.50 dish prints -7.00, assuming normalizePrice keeps the sign.
				String totalPriceStr = StrUtils.normalizePrice(price * Float.parseFloat(qty), true);
				dishOrder = fitToLength(name, LEN_FIELD_NAME_80, PRINTER_LEFT_ALIGNED)
						+ fitToLength(qty, LEN_FIELD_NUMBER, PRINTER_RIGHT_ALIGNED)
						+ fitToLength(priceStr, LEN_FIELD_PRICE_80, PRINTER_RIGHT_ALIGNED)
						+ fitToLength(totalPriceStr, LEN_FIELD_PRICE_80, PRINTER_RIGHT_ALIGNED);
			} else
			{
				// Without prices the name may use 48 - 8 = 40 columns before it is moved to its
				// own line.
				if (StrUtils.getStrPrintLen(name) > LINE_LEN_80 - LEN_FIELD_NUM_NO_PRICE)
				{
					printText(name);
					name = "";
				}

				dishOrder = fitToLength(name, LINE_LEN_80 - LEN_FIELD_NUM_NO_PRICE,
						PRINTER_LEFT_ALIGNED) + fitToLength(qty, LEN_FIELD_NUM_NO_PRICE, PRINTER_RIGHT_ALIGNED);
			}
			printText(dishOrder);

			// Underline is switched on only around the taste lines, so the next dish row prints
			// without it.
			setUnderlineEnabled(true);
			if (d.getTasteList() != null && !d.getTasteList().isEmpty())
			{
				printTaste(d.getTasteList(), setting, LINE_LEN_80);
			}
			setUnderlineEnabled(false);

			if (isCancelled)
			{
				setAlignment(PRINTER_CENTER_ALIGNED);
				printText(context.getString(R.string.print_item_cancelled_divider_80mm));
				setAlignment(PRINTER_LEFT_ALIGNED);
			}
		}
		setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);

		// Marks that some dishes were left off because of category filtering. The alignment stays
		// centered for whatever prints next, until printTotal or printFooter sets its own.
		if (!pc.m_IsPrintAll)
		{
			setAlignment(PRINTER_CENTER_ALIGNED);
			printText("");
			printText("...");
			printText("");
		}
		if (isPrintTotal)
		{
			printText(DIVIDER_LINE_80MM);
			printTotal(pc);
		}
		printFooter(pc, lineSpacing);
	}

	/**
	 * Same flow as print80Ticket on a 32-column line, with 58 mm divider and heading strings. The
	 * price row has only a unit-price column and no line total.
	 */
	private static void print58Ticket(PrintContent pc) throws PrintException
	{
		Context context = pc.m_Context;
		PrinterSetting setting = pc.m_Setting;
		List<? extends JDDD_Dish> dishList = pc.getDishList();
		if (dishList == null)
			return;
		boolean isSavingMode = setting.isSavingMode();
		boolean isPrintTotal = setting.isPrintTotal();
		boolean isEnlargeItemRow = setting.isEnlargeItemRow();

		if (WifiPrintDriver.isNoConnection())
		{
			return;
		}

		int count = dishList.size();
		byte lineSpacing = setting.isLargerLineSpacing() ? LARGER_LINE_SPACE : DEFAULT_LINE_SPACE;
		if (!isSavingMode && count <= 10)
		{
			lineSpacing = (byte)(DEFAULT_LINE_SPACE + (10 - count) * 3);
		}
		String DIVIDER_LINE_58MM = context.getResources().getString(R.string.print_ticket_divider_58mm);
		String ITEM_ROW_HEAD_58MM = context.getResources().getString(R.string.print_ticket_header_58mm);
		if (!setting.isPrintItemPrice())
		{
			ITEM_ROW_HEAD_58MM = context.getResources().getString(R.string.print_ticket_header_58mm_no_price);
		}

		WifiPrintDriver.begin();
		if (pc.getHeaderImage() != null)
		{
			printImage(pc.getHeaderImage(), setting);
		}
		setLineSpacing(setting, lineSpacing);
		printHeader(pc);
		printText(DIVIDER_LINE_58MM);
		printText(ITEM_ROW_HEAD_58MM);

		if (isEnlargeItemRow)
		{
			setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE_HEIGHT);
		}

		for (JDDD_Dish d : dishList)
		{
			boolean isCancelled = d.getCount() == 0;
			if (isCancelled)
			{
				setAlignment(PRINTER_CENTER_ALIGNED);
				printText(context.getString(R.string.print_item_cancelled_58mm));
				setAlignment(PRINTER_LEFT_ALIGNED);
			}

			String name = d.getFullName();
			String qty = null;
			if (d instanceof OrderChangeLog.Dish)
			{
				OrderChangeLog.Dish lDish = (OrderChangeLog.Dish)d;
				qty = String.valueOf(lDish.getVariation());
			} else
			{
				qty = String.valueOf(d.getCount());
			}

			String dishOrder = null;
			if (setting.isPrintItemPrice())
			{
				if (StrUtils.getStrPrintLen(name) > LEN_FIELD_NAME_58)
				{
					printText(name);
					name = "";
				}

				float price = d.getSubtotalPrice();
				// Here the price is formatted directly to two decimals with an English locale, so
				// the decimal point is always a dot, while the 80 mm layout goes through
				// StrUtils.normalizePrice.
				String priceStr = String.format(Locale.ENGLISH, "%.2f", price);
				dishOrder = fitToLength(name, LEN_FIELD_NAME_58, PRINTER_LEFT_ALIGNED)
						+ fitToLength(qty, LEN_FIELD_NUMBER, PRINTER_RIGHT_ALIGNED)
						+ fitToLength(priceStr, LEN_FIELD_PRICE_58, PRINTER_RIGHT_ALIGNED);
			} else
			{
				int LEN_FIELD_NAME = LINE_LEN_58 - LEN_FIELD_NUM_NO_PRICE;
				if (StrUtils.getStrPrintLen(name) > LEN_FIELD_NAME)
				{
					printText(name);
					name = "";
				}

				dishOrder = fitToLength(name, LEN_FIELD_NAME, PRINTER_LEFT_ALIGNED)
						+ fitToLength(qty, LEN_FIELD_NUM_NO_PRICE, PRINTER_RIGHT_ALIGNED);
			}
			printText(dishOrder);

			setUnderlineEnabled(true);
			if (d.getTasteList() != null && !d.getTasteList().isEmpty())
			{
				printTaste(d.getTasteList(), setting, LINE_LEN_58);
			}
			setUnderlineEnabled(false);

			if (isCancelled)
			{
				setAlignment(PRINTER_CENTER_ALIGNED);
				printText(context.getString(R.string.print_item_cancelled_divider_58mm));
				setAlignment(PRINTER_LEFT_ALIGNED);
			}
		}
		setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);

		if (!pc.m_IsPrintAll)
		{
			setAlignment(PRINTER_CENTER_ALIGNED);
			printText("");
			printText("...");
			printText("");
		}
		if (isPrintTotal)
		{
			printText(DIVIDER_LINE_58MM);
			printTotal(pc);
		}
		printFooter(pc, lineSpacing);
	}

	/**
	 * Joins the tastes with ", " and prints them as one block. It reads element 0 without
	 * checking, so callers must pass a non-empty list; both ticket layouts and the sheet layout
	 * check this. One-taste-per-row takes priority over smart wrapping, and with neither option
	 * the text is left to wrap on the printer.
	 */
	private static void printTaste(List<KWObj> tasteList, PrinterSetting setting, int lineLen) throws PrintException
	{
		// The running width counts only what lies on the current line, which is why the first
		// taste's width is taken modulo lineLen.
		StringBuilder sb = new StringBuilder(tasteList.get(0).toString());
		int len = StrUtils.getStrPrintLen(sb.toString()) % lineLen;
		int count = tasteList.size();
		for (int i = 1; i < count; i++)
		{
			String taste = tasteList.get(i).toString();
			if (setting.isOneTastePerRow())
			{
				sb.append("\n").append(taste);
			} else
			{
				if (setting.isSmartTextWrapping())
				{
					int tasteLen = StrUtils.getStrPrintLen(taste);
					// The last taste is counted two columns narrower, and each check reserves 4
					// extra columns. Example on 48 columns: widths 10 and 12 give 10 + 12 + 4 =
					// 26, so it stays on the line and the width becomes 24. A final taste of width
					// 30 counts as 28, and 24 + 28 + 4 = 56 > 48, so it breaks and the width
					// restarts at 28.
					int addLen = i == count - 1 ? tasteLen - 2 : tasteLen;
					if (len + addLen + 4 > lineLen)
					{
						sb.append(", \n").append(taste);
						len = addLen % lineLen;
					} else
					{
						sb.append(", ").append(taste);
						len += (addLen + 2);
					}
				} else
				{
					sb.append(", ").append(taste);
				}
			}
		}
		printText(sb.toString());
	}

	/**
	 * Prints the shop name, header title and action title centered, then the table, time and
	 * order-number lines left aligned, either as "label value" or spread to both line edges. Each
	 * enlarged or bold section is reset to normal before the next line, so the font state is
	 * normal when the header ends.
	 */
	private static void printHeader(PrintContent pc) throws PrintException
	{
		PrinterSetting setting = pc.m_Setting;
		Context context = pc.m_Context;
		int lineLen = (setting.getMode() == PrinterSetting.PRINTER_MODE_80 ? LINE_LEN_80 : LINE_LEN_58);

		boolean isPrintShopName = setting.isPrintShopName();
		boolean isEnlargeShopName = setting.isEnlargeShopName();
		boolean isEnlargeTableNum = setting.isEnlargeTableNum();
		boolean isLeftRightAligned = setting.isLeftRightAligned();
		String shopName = CommonUtils.getRestaurantName();
		String title = setting.getHeader();
		String actionTitle = "";

		setAlignment(PRINTER_CENTER_ALIGNED);

		if (isPrintShopName)
		{
			if (isEnlargeShopName)
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
			} else
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
			}
			setBoldEnabled(true);
			printText(shopName);
			setBoldEnabled(false);
			setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
		}
		// getHeader must return a non-null string here, because isEmpty is called on it directly.
		if (!title.isEmpty())
		{
			printText(title);
		}
		actionTitle = getActionTitle(pc);
		if (!actionTitle.isEmpty())
		{
			setAlignment(PRINTER_CENTER_ALIGNED);
			if (setting.getMode() == PrinterSetting.PRINTER_MODE_80)
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
			} else
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE_HEIGHT);
			}
			setBoldEnabled(true);
			printText("** " + actionTitle + " **");
			setBoldEnabled(false);
			setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
		}
		setAlignment(PRINTER_LEFT_ALIGNED);
		printText("");
		if (!isLeftRightAligned)
		{
			String tableNo = context.getResources().getString(R.string.print_table_no) + " " + pc.getTableCode();
			String time = context.getResources().getString(R.string.print_time) + " " + pc.getTime();
			String orderNo = context.getResources().getString(R.string.print_order_no) + " " + pc.getOrderId();
			if (isEnlargeTableNum)
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
				setBoldEnabled(true);
				printText(tableNo);
				setBoldEnabled(false);
				setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
				printText("");
			} else
			{
				printText(tableNo);
			}
			printText(time);
			printText(orderNo);
		} else
		{
			// The enlarged table row is laid out against half the line length, which is 24 columns
			// on 80 mm and 16 on 58 mm. The other two rows use the full width.
			int printValueLenMax = lineLen / 2;
			if (isEnlargeTableNum)
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
				setBoldEnabled(true);
				printLeftRightAlignedString(context.getResources().getString(R.string.print_table_no), pc.getTableCode(), printValueLenMax);
				setBoldEnabled(false);
				setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
				printText("");
			} else
				printLeftRightAlignedString(context.getResources().getString(R.string.print_table_no), pc.getTableCode(), lineLen);
			printLeftRightAlignedString(context.getResources().getString(R.string.print_time), pc.getTime(), lineLen);
			printLeftRightAlignedString(context.getResources().getString(R.string.print_order_no), pc.getOrderId(), lineLen);
		}
	}

	/**
	 * Prints the optional remark and footer text, then the footer image with its caption, then
	 * five blank line feeds before cutting the paper. Each feed is a separate execute, and any
	 * failure throws before the cut.
	 */
	private static void printFooter(PrintContent pc, byte lineSpacing) throws PrintException
	{
		PrinterSetting setting = pc.m_Setting;
		Context context = pc.m_Context;

		boolean isPrintRemark = setting.isPrintRemark();
		String foot = setting.getFooter();
		String DIVIDER_LINE = context.getResources().getString(R.string.print_ticket_divider_58mm);
		if (setting.getMode() == PrinterSetting.PRINTER_MODE_80)
		{
			DIVIDER_LINE = context.getResources().getString(R.string.print_ticket_divider_80mm);
		}
		String remark = pc.getRemarks();
		if (isPrintRemark && remark != null && !remark.isEmpty())
		{
			String remarkStr = context.getResources().getString(R.string.print_remark) + " " + remark;
			setAlignment(PRINTER_LEFT_ALIGNED);
			printText(" ");
			printText(DIVIDER_LINE);
			printText(remarkStr);
		}

		if (!foot.isEmpty())
		{
			setAlignment(PRINTER_CENTER_ALIGNED);
			printText(DIVIDER_LINE);
			printText(foot);
		}

		if (pc.getFooterImage() != null)
		{
			printText("");
			printImage(pc.getFooterImage(), setting);
			String desc = setting.getFooterImageDesc();
			if (!desc.isEmpty())
			{
				setAlignment(PRINTER_CENTER_ALIGNED);
				// printImage has just switched the spacing to the image value, so the text spacing
				// is restored before the caption. It is restored again after the block in case
				// there is no caption.
				setLineSpacing(setting, lineSpacing);
				printText(desc);
			}
			setLineSpacing(setting, lineSpacing);
		}
		// Five feeds in a row move the printed text past the cutter before cutPaper runs.
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printFooter()");
		}
		WifiPrintDriver.clearData();
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printFooter()");
		}
		WifiPrintDriver.clearData();
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printFooter()");
		}
		WifiPrintDriver.clearData();
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printFooter()");
		}
		WifiPrintDriver.clearData();
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printFooter()");
		}
		WifiPrintDriver.clearData();
		cutPaper();
	}

	/**
	 * Prints the total block right aligned: the total (labelled subtotal when there are
	 * surcharges), the discounted price, each surcharge, the final total, and for paid orders the
	 * amount paid and the change. Every amount is padded to the widest amount's length, so the
	 * figures line up in one column.
	 */
	private static void printTotal(PrintContent pc) throws PrintException
	{
		Context context = pc.m_Context;
		PrinterSetting setting = pc.m_Setting;
		String DIVIDER_LINE = context.getResources().getString(R.string.print_ticket_divider_58mm);
		int lineLen = LINE_LEN_58;
		if (setting.getMode() == PrinterSetting.PRINTER_MODE_80)
		{
			DIVIDER_LINE = context.getResources().getString(R.string.print_ticket_divider_80mm);
			lineLen = LINE_LEN_80;
		}
		boolean hasSurcharge = pc.hasSurcharge();
		float changeAmount = 0f;
		if (pc.isPaid())
		{
			// Change is the amount paid minus the transaction price. Example: 50.00 paid on 42.30
			// gives 7.70. Unpaid orders print 0 change, but only paid orders print that line.
			changeAmount = pc.getPayAmount() - pc.getTxnPrice();
		}

		String totalPrice = StrUtils.getPriceString(pc.getTotalPrice(), false, true);
		String totalPriceAfterDiscount = StrUtils.getPriceString(pc.getDiscountPrice(), false, true);
		String finalPrice = StrUtils.getPriceString(pc.getTxnPrice(), false, true);
		String payAmount = StrUtils.getPriceString(pc.getPayAmount(), false, true);
		String changeAmountStr = StrUtils.getPriceString(changeAmount, false, true);
		// 计算标签后对齐长度
		int priceAlignStringLen = getPricePrintLength(totalPrice);
		// The alignment width is the largest getPricePrintLength over every amount that can
		// appear, surcharges included, even if some of those lines end up not printed.
		if (getPricePrintLength(totalPriceAfterDiscount) > priceAlignStringLen)
		{
			priceAlignStringLen = getPricePrintLength(totalPriceAfterDiscount);
		}
		if (getPricePrintLength(finalPrice) > priceAlignStringLen)
		{
			priceAlignStringLen = getPricePrintLength(finalPrice);
		}
		if (getPricePrintLength(payAmount) > priceAlignStringLen)
		{
			priceAlignStringLen = getPricePrintLength(payAmount);
		}
		if (getPricePrintLength(changeAmountStr) > priceAlignStringLen)
		{
			priceAlignStringLen = getPricePrintLength(changeAmountStr);
		}
		for (JDDD_Surcharge surcharge : pc.getSurchargeList())
		{
			String surchargeAmount = StrUtils.getPriceString(surcharge.getAmount(), false, true);
			if (getPricePrintLength(surchargeAmount) > priceAlignStringLen)
			{
				priceAlignStringLen = getPricePrintLength(surchargeAmount);
			}
		}

		// 折扣前的总金额标签
		String priceLabelStr = context.getResources().getString(R.string.print_total);
		// With surcharges, the first figure is a subtotal printed in normal weight. The bold total
		// comes later, after the surcharge lines.
		if (hasSurcharge)
		{
			priceLabelStr = context.getResources().getString(R.string.print_subtotal);
		}
		setAlignment(PRINTER_RIGHT_ALIGNED);
		if (setting.isEnlargeTotalPrice())
		{
			setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE_HEIGHT);
		}
		setBoldEnabled(!hasSurcharge);
		printPrice(priceLabelStr, totalPrice, setting, priceAlignStringLen, lineLen);

		// 实际交易金额
		if (pc.getDiscountPrice() != -1f)
		{
			// A discount price of -1 means there is no discount; PrintContent returns that value
			// when it has no order or log to read.
			printPrice(context.getResources().getString(R.string.print_after_discount), totalPriceAfterDiscount, setting, priceAlignStringLen, lineLen);
		}
		setBoldEnabled(false);
		setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);

		// 有附加费时单独显示总金额
		if (hasSurcharge)
		{
			for (JDDD_Surcharge surcharge : pc.getSurchargeList())
			{
				String surchargePrice = StrUtils.getPriceString(surcharge.getAmount(), false, true);
				float surchargeRatio = surcharge.getRatio();
				String surchargeInfo = null;
				// A negative ratio marks a fixed-amount surcharge, printed with its name only.
				// Otherwise the percentage is shown, for example "Service(10%):".
				if (surchargeRatio < 0)
				{
					surchargeInfo = surcharge.getName() + ":";
				} else
				{
					String ratioStr = StrUtils.normalizePrice(surchargeRatio);
					surchargeInfo = surcharge.getName() + "(" + ratioStr + "%):";
				}
				printPrice(surchargeInfo, surchargePrice, setting, priceAlignStringLen, lineLen);
			}
			printText(DIVIDER_LINE);
			if (setting.isEnlargeTotalPrice())
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE_HEIGHT);
			}
			setBoldEnabled(true);
			printPrice(context.getResources().getString(R.string.print_total), finalPrice, setting, priceAlignStringLen, lineLen);
			setBoldEnabled(false);
			setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
		}

		// 已支付时打印实收和找零
		if (pc.isPaid())
		{
			setBoldEnabled(true);
			printPrice(pc.getPayTypeName() + " " + context.getResources().getString(R.string.print_paid), payAmount, setting, priceAlignStringLen, lineLen);
			setBoldEnabled(false);
			printPrice(context.getResources().getString(R.string.print_change), changeAmountStr, setting, priceAlignStringLen, lineLen);
		}
	}

	/**
	 * In left-right mode the label and the amount go to opposite edges of the line. Otherwise the
	 * amount is right-padded to priceLength and the line relies on the right alignment already set
	 * by printTotal.
	 */
	private static void printPrice(String priceLabelStr, String priceStr, PrinterSetting setting, int priceLength, int lineLen) throws PrintException
	{
		if (setting.isLeftRightAligned())
		{
			printLeftRightAlignedString(priceLabelStr, priceStr, lineLen);
		} else
		{
			// Example: priceLength 7 and "12.50" give "Total   12.50", with two spaces of padding
			// plus the separator, so the decimals of every line share one column.
			printText(priceLabelStr + " " + fitToLength(priceStr, priceLength, PRINTER_RIGHT_ALIGNED));
		}
	}

	/** 打印分单格式 */
	private static void printDividingItemWithData(PrintContent pc) throws PrintException
	{
		// Prints one cut sheet per dish. Each sheet carries the action title, table, time and
		// order number, then the dish name in the largest font, its tastes, and its quantity at
		// the right edge. If remarks are enabled and present, one more sheet carries only the
		// remark.
		PrinterSetting setting = pc.m_Setting;
		Context context = pc.m_Context;
		List<? extends JDDD_Dish> dishList = pc.getDishList();
		if (dishList == null)
			return;
		int mode = setting.getMode();
		boolean isPrintRemark = setting.isPrintRemark();
		boolean isEnlargeTableNum = setting.isEnlargeTableNum();
		byte lineSpacing = setting.isLargerLineSpacing() ? LARGER_LINE_SPACE : DEFAULT_LINE_SPACE;

		String logDescStr = getActionTitle(pc);
		String logAction = "";
		if (!logDescStr.isEmpty())
		{
			logAction = "** " + logDescStr + " **";
		}
		String tableNo = context.getResources().getString(R.string.print_table_no) + " " + pc.getTableCode();
		String time = context.getResources().getString(R.string.print_time) + " " + pc.getTime();
		String orderNo = context.getResources().getString(R.string.print_order_no) + " " + pc.getOrderId();
		String remark = context.getResources().getString(R.string.print_remark) + " " + pc.getRemarks();
		String DIVIDER_LINE = context.getResources().getString(R.string.print_ticket_divider_58mm);
		if (mode == PrinterSetting.PRINTER_MODE_80)
		{
			DIVIDER_LINE = context.getResources().getString(R.string.print_ticket_divider_80mm);
		}

		for (JDDD_Dish dish : dishList)
		{
			String dishName = dish.getFullName();
			String qty = null;
			if (dish instanceof OrderChangeLog.Dish)
			{
				OrderChangeLog.Dish lDish = (OrderChangeLog.Dish)dish;
				qty = String.valueOf(lDish.getVariation());
			} else
			{
				qty = String.valueOf(dish.getCount());
			}
			// A negative change is rewritten to show the resulting count. Example: variation -1 on
			// a dish now counted 2 gives "-1 >>> x 2". A count of zero gives the cancelled text
			// instead.
			if (qty.contains("-"))
			{
				qty = qty + " >>> x ";
				int originCount = dish.getCount();
				if (originCount > 0)
				{
					qty += originCount;
				} else
				{
					qty += context.getString(R.string.order_change_log_item_cancelled);
				}
			}

			// Each sheet starts a fresh driver session and sets its line spacing again, because
			// the previous sheet ended with a cut.
			WifiPrintDriver.begin();
			setLineSpacing(setting, lineSpacing);

			if (!logAction.isEmpty())
			{
				setAlignment(PRINTER_CENTER_ALIGNED);
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
				setBoldEnabled(true);
				printText(logAction);
				setBoldEnabled(false);
			}
			setAlignment(PRINTER_LEFT_ALIGNED);
			setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
			if (isEnlargeTableNum)
			{
				setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
				printText(tableNo);
				setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);
				printText("");
			} else
			{
				printText(tableNo);
			}
			printText(time);
			printText(orderNo);
			printText(DIVIDER_LINE);

			setFontEnlarge(PRINTER_STRING_ENLARGE_TRIPLE);
			printText(dishName);
			setFontEnlarge(PRINTER_STRING_ENLARGE_DOUBLE);
			setUnderlineEnabled(true);
			if (dish.getTasteList() != null && !dish.getTasteList().isEmpty())
			{
				// Tastes print in the double-size font, so the wrap width is half the divider's
				// character length.
				printTaste(dish.getTasteList(), setting, DIVIDER_LINE.length() / 2);
			}
			setUnderlineEnabled(false);
			setAlignment(PRINTER_RIGHT_ALIGNED);
			printText("x " + qty);

			// Five blank lines carry the sheet past the cutter before the cut.
			printText("");
			printText("");
			printText("");
			printText("");
			printText("");
			cutPaper();
		}

		// The remark sheet has no action title and no begin call of its own; it follows the last
		// dish's cutPaper, which already called begin.
		if (isPrintRemark && pc.getRemarks() != null && !pc.getRemarks().isEmpty())
		{
			setAlignment(PRINTER_LEFT_ALIGNED);
			setFontEnlarge(PRINTER_STRING_ENLARGE_NORMAL);

			printText(tableNo);
			printText(time);
			printText(orderNo);
			printText(DIVIDER_LINE);

			setFontEnlarge(PRINTER_STRING_ENLARGE_TRIPLE);
			printText(remark);

			printText("");
			printText("");
			printText("");
			printText("");
			printText("");
			cutPaper();
		}
	}

	/**
	 * One line per execution: the text is imported, a line feed is added, the buffer is executed
	 * and then cleared. The message goes into the exception so the caller can see which line
	 * failed. The alignment, font, bold and underline setters do not call execute, so they never
	 * throw.
	 */
	private static void printText(String printMsg) throws PrintException
	{
		WifiPrintDriver.importData(printMsg);
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printText:" + printMsg);
		}
		WifiPrintDriver.clearData();
	}

	/**
	 * Lengths are taken modulo the line so long text counts only its last line. For example,
	 * lineLen 48 with 10 and 12 columns gives 26 spaces.
	 */
	private static void printLeftRightAlignedString(String label, String value, int lineLen) throws PrintException
	{
		int labelLen = StrUtils.getStrPrintLen(label) % lineLen;
		int valueLen = StrUtils.getStrPrintLen(value) % lineLen;
		int printNum = lineLen - labelLen;
		// When both parts together exceed the line, the value is pushed onto the next line and
		// ends at its right edge. Example on 48: label 40, value 20 gives 8 + 28 = 36 spaces.
		if (labelLen + valueLen > lineLen)
		{
			printNum += lineLen - valueLen;
		} else
		{
			printNum -= valueLen;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < printNum; i++)
		{
			sb.append(" ");
		}
		printText(label + sb + value);
	}

	/**
	 * Sends a bitmap, already converted to band bytes, centered. It then leaves the line spacing
	 * at IMAGE_LINE_SPACE and the alignment centered, so callers set both again before printing
	 * text.
	 */
	private static void printImage(Bitmap bmp, PrinterSetting setting) throws PrintException
	{
		if (bmp == null)
		{
			return;
		}

		setAlignment(PRINTER_CENTER_ALIGNED);
		byte[] bytes = draw2PxPoint(bmp);
		WifiPrintDriver.importData(bytes, bytes.length);
		setLineSpacing(setting, IMAGE_LINE_SPACE);
		WifiPrintDriver.LF();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("printImage()");
		}
		WifiPrintDriver.clearData();
	}

	/**
	 * Cuts the paper as its own driver session. A missing connection skips the cut without
	 * throwing.
	 */
	private static void cutPaper() throws PrintException
	{
		if (WifiPrintDriver.isNoConnection())
		{
			return;
		}

		WifiPrintDriver.begin();
		WifiPrintDriver.cutPaper();
		if (!WifiPrintDriver.execute())
		{
			throw new PrintException("cutPaper()");
		}
		WifiPrintDriver.clearData();
	}

	private static void setUnderlineEnabled(boolean enable)
	{
		if (enable)
		{
			WifiPrintDriver.setUnderline((byte)1);
			WifiPrintDriver.setChineseUnderline((byte)1);
		} else
		{
			WifiPrintDriver.setUnderline((byte)0);
			WifiPrintDriver.setChineseUnderline((byte)0);
		}
	}

	private static void setBoldEnabled(boolean enable)
	{
		if (enable)
		{
			WifiPrintDriver.setBold((byte)1);
		} else
		{
			WifiPrintDriver.setBold((byte)0);
		}
	}

	private static void setFontEnlarge(byte fontEnlargeCode)
	{
		WifiPrintDriver.setFontEnlarge(fontEnlargeCode);
	}

	private static void setAlignment(byte alignmentCode)
	{
		WifiPrintDriver.setAlignMode(alignmentCode);
	}

	/**
	 * The motion-unit command is queued before the spacing so the spacing is read in those units;
	 * only the 80 mm and larger 58 mm modes get it. The byte -56 goes out as 200.
	 */
	private static void setLineSpacing(PrinterSetting setting, byte lineSpacing)
	{
		if (setting.getMode() == PrinterSetting.PRINTER_MODE_80 || setting.getMode() == PrinterSetting.PRINTER_MODE_58_LARGER)
		{
			// GS P: set horizontal and vertical motion units
			byte[] motionUnitCommand = new byte[] { 0x1D, 0x50, 0x00, DEFAULT_Y_MOVEMENT_UNIT };
			WifiPrintDriver.importData(motionUnitCommand, motionUnitCommand.length);
		}
		WifiPrintDriver.setLineSpacing(lineSpacing);
	}

	/** 默认左对齐填充str直至位数达到length */
	private static String fitToLength(String str, int length, int alignment)
	{
		// Pads a string with spaces to exactly length columns, or cuts it down when it is too
		// wide. Widths come from StrUtils.getStrPrintLen, so characters that count two columns use
		// up the field faster than their character count.
		int len = StrUtils.getStrPrintLen(str);
		if (len == length)
		{
			return str;
		}
		StringBuilder sb = new StringBuilder();
		if (len < length)
		{
			for (int i = 0; i < length - len; i++)
			{
				sb.append(" ");
			}
			if (alignment == PRINTER_LEFT_ALIGNED)
			{
				return str + sb;
			} else
			{
				return sb + str;
			}
		} else
		{
			// Tries shorter and shorter prefixes from the full string down and returns the first
			// one that fits. If the characters are two columns wide, the result can be one column
			// short, because no padding is added after a cut. Example: a field of 5 and three
			// two-column characters gives a prefix 4 columns wide.
			int charCount = str.length();
			String tmpStr;
			int tmpLen, recCount = 0;
			for (int i = charCount; i >= 0; i--)
			{
				tmpStr = str.substring(0, i);
				tmpLen = StrUtils.getStrPrintLen(tmpStr);
				if (tmpLen > length)
				{
					// The full string is always wider than length on this branch, so recCount is
					// set on the first pass and any later prefix that fits is returned.
					recCount = i;
				} else if (tmpLen == length || recCount != 0)
				{
					return tmpStr;
				}
			}
		}
		return str;
	}

	/**
	 * Keeps the dishes whose category ID, as a string, is not in the setting's excluded set,
	 * keeping their order. When name ordering is on and there are at least two dishes, they are
	 * sorted by name using String.compareTo, which is case sensitive.
	 */
	private static List<JDDD_Dish> getPrintableDishList(List<? extends JDDD_Dish> dishList, PrinterSetting setting)
	{
		List<JDDD_Dish> printableList = new ArrayList<>();
		Set<String> nonPrintableSet = setting.getNonPrintableCategory();
		for (JDDD_Dish dish : dishList)
		{
			if (nonPrintableSet.contains(String.valueOf(dish.getCategoryID())))
			{
				continue;
			}
			printableList.add(dish);
		}
		if (printableList.size() > 1 && setting.isItemOrderByName())
		{
			Collections.sort(printableList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
		}
		return printableList;
	}

	/** 输出金额串长度，对齐处理 */
	private static int getPricePrintLength(String priceText)
	{
		// Starts from the character count and adds one column for three specific currency symbols,
		// so amounts that use them reserve one more column in the totals block.
		int len = priceText.length();
		String currencySymbol = CommonUtils.getCurrencySymbol();
		if (currencySymbol.equals("\uffe5") || currencySymbol.equals("\u20ac") || currencySymbol.equals("\uffe1"))
		{
			len += 1;
		}
		return len;
	}

	/**
	 * True means only the logged changes are printed; false means the whole order. Appends and
	 * updates follow their auto-summary options, merges and deletes always print the whole order,
	 * and any other action prints only the changes. A null log means there is only an order.
	 */
	private static boolean isPrintChangesOnly(OrderChangeLog log, PrinterSetting setting)
	{
		if (log == null)
		{
			return false;
		}
		if (log.getAction() == LogAction.APPEND)
		{
			return !setting.isAutoPrintAddOnOrderSummary();
		}
		if (log.getAction() == LogAction.UPDATE)
		{
			return !setting.isAutoPrintUpdatedOrderSummary();
		}
		if (log.getAction() == LogAction.MERGE)
		{
			return false;
		}
		if (log.getAction() == LogAction.DELETE)
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds the bold title printed under the header. A delete gives the cancelled-order text. A
	 * summary gives the summary text plus " #seq", or nothing when seq is not positive. A
	 * changes-only print gives the action's text plus " #seq". A null log gives an empty title,
	 * and so does any action not listed.
	 */
	private static String getActionTitle(PrintContent pc)
	{
		Context context = pc.m_Context;
		OrderChangeLog log = pc.m_Log;
		String logDescStr = "";
		if (log == null)
		{
			return logDescStr;
		}
		if (log.getAction() == LogAction.DELETE || log.getAction() == LogAction.MERGE || log.getAction() == LogAction.UPDATE
				|| log.getAction() == LogAction.APPEND)
		{
			if (log.getAction() == LogAction.DELETE)
			{
				logDescStr = context.getString(R.string.order_change_log_cancelled_order);
			} else
			{
				String seqSuffix = " #" + log.getSeq();
				if (!pc.m_IsPrintChangesOnly)
				{
					if (log.getSeq() <= 0)
						return "";
					logDescStr = context.getString(R.string.order_change_log_summary) + seqSuffix;
				} else
				{
					// A merge reaches this switch only when no order was supplied, because
					// isPrintChangesOnly returns false for merges whenever an order is present.
					switch (log.getAction())
					{
						case APPEND:
							logDescStr = context.getString(R.string.order_change_log_addon_order);
							break;
						case MERGE:
							logDescStr = context.getString(R.string.order_change_log_merged_order);
							break;
						case UPDATE:
							logDescStr = context.getString(R.string.order_change_log_modified_order);
							break;
						default:
							break;
					}
					logDescStr += seqSuffix;
				}
			}
		}
		return logDescStr;
	}

	/**
	 * Checked exception thrown by every step that executes on the driver; its message names the
	 * failing step or the line of text.
	 */
	public static class PrintException extends Exception
	{
		public PrintException(String errMsg)
		{
			super(errMsg);
		}
	}

	/**
	 * Holds one print job: the order and/or log, the filtered dish list, the setting, and two
	 * flags from createPrintContent. It also caches decoded images. Header fields come from the
	 * log in changes-only mode and from the order otherwise. Payment figures and surcharges always
	 * come from the order.
	 */
	private static class PrintContent
	{
		Context m_Context;
		JDDD_Order m_Order;
		OrderChangeLog m_Log;
		PrinterSetting m_Setting;
		List<JDDD_Dish> m_DishList;
		/**
		 * m_IsPrintAll is false when category filtering removed at least one dish, which makes the
		 * ticket print a "..." marker.
		 */
		boolean m_IsPrintChangesOnly = false, m_IsPrintAll = false;
		Bitmap m_HeaderImage, m_FooterImage;

		PrintContent(Context context, boolean isPrintChangesOnly, boolean isPrintAll, JDDD_Order order, OrderChangeLog log, List<JDDD_Dish> dishList, PrinterSetting setting)
		{
			m_Context = context;
			m_IsPrintChangesOnly = isPrintChangesOnly;
			m_Order = order;
			m_Log = log;
			m_DishList = dishList;
			m_Setting = setting;
			m_IsPrintAll = isPrintAll;
			m_HeaderImage = m_FooterImage = null;
		}

		private List<? extends JDDD_Dish> getDishList()
		{
			return m_DishList;
		}

		/**
		 * In changes-only mode a null log gives "", and the order is not used as a fallback; the
		 * remaining header getters follow the same rule.
		 */
		private String getTableCode()
		{
			if (m_IsPrintChangesOnly)
			{
				if (m_Log != null)
					return m_Log.getTableId();
			} else if (m_Order != null)
				return m_Order.getTableCode();
			return "";
		}

		private String getTime()
		{
			if (m_IsPrintChangesOnly)
			{
				if (m_Log != null)
					return m_Log.getLocalLogTime();
			} else if (m_Order != null)
				return m_Order.getOrderTime();
			return "";
		}

		private String getOrderId()
		{
			if (m_IsPrintChangesOnly)
			{
				if (m_Log != null)
					return m_Log.getOrderNum();
			} else if (m_Order != null)
				return m_Order.getID();
			return "";
		}

		private String getRemarks()
		{
			if (m_IsPrintChangesOnly)
			{
				if (m_Log != null)
					return m_Log.getRemarks();
			} else if (m_Order != null)
				return m_Order.getRemark();
			return "";
		}

		private float getTotalPrice()
		{
			if (m_IsPrintChangesOnly)
			{
				if (m_Log != null)
					return m_Log.getTotalPriceDiff();
			} else if (m_Order != null)
				return m_Order.getTotalPrice();
			return 0f;
		}

		private float getDiscountPrice()
		{
			if (m_IsPrintChangesOnly)
			{
				if (m_Log != null)
					return m_Log.getDiscountPrice();
			} else if (m_Order != null)
				return m_Order.getDiscountPrice();
			return -1f;
		}

		/**
		 * Read from the order even in changes-only mode, so a totals block for a change can show
		 * the log's price difference next to the order's payment figures.
		 */
		private float getTxnPrice()
		{
			if (m_Order != null)
				return m_Order.getTxnPrice();
			return 0f;
		}

		private float getPayAmount()
		{
			if (m_Order != null)
				return m_Order.getPayAmount();
			return 0f;
		}

		private boolean isPaid()
		{
			if (m_Order != null)
				return m_Order.isPaid();
			return false;
		}

		private boolean hasSurcharge()
		{
			if (m_Order != null)
				return !m_Order.getSurchargeList().isEmpty();
			return false;
		}

		private List<JDDD_Surcharge> getSurchargeList()
		{
			if (m_Order != null)
				return m_Order.getSurchargeList();
			return new ArrayList<>();
		}

		private String getPayTypeName()
		{
			if (m_Order != null)
				return m_Order.getPayTypeName();
			return "";
		}

		/**
		 * Decodes the image file once and keeps it for later calls, since the layouts ask for it
		 * twice. A failed decode leaves the field null, so the next call tries again.
		 */
		private Bitmap getHeaderImage()
		{
			if (m_HeaderImage == null && m_Setting.isPrintHeaderImage())
			{
				m_HeaderImage = ImageUtils.decodeSampledBitmapFromFile(ConstantsValue.IMAGE_PRINTER_HEADER, m_Setting.getImageWidth(), 0);
				m_HeaderImage = resizedBitmap(m_HeaderImage, m_Setting.getHeaderImageSizeScale());
			}
			return m_HeaderImage;
		}

		private Bitmap getFooterImage()
		{
			if (m_FooterImage == null && m_Setting.isPrintFooterImage())
			{
				m_FooterImage = ImageUtils.decodeSampledBitmapFromFile(ConstantsValue.IMAGE_PRINTER_FOOTER, m_Setting.getImageWidth(), 0);
				m_FooterImage = resizedBitmap(m_FooterImage, m_Setting.getFooterImageSizeScale());
			}
			return m_FooterImage;
		}

		/**
		 * Scales the image to the chosen percentage of the configured width, keeping the aspect
		 * ratio, then rounds the height down to a multiple of 24 and recomputes the width from it.
		 * Example: width 384 at 50% with ratio 0.6 gives 192 × 115, then a height of 96 and a
		 * width of 160.
		 */
		private Bitmap resizedBitmap(Bitmap bmp, int scalePercentage)
		{
			if (bmp == null)
				return null;
			float ratio = (float)bmp.getHeight() / bmp.getWidth();
			float newWidth = m_Setting.getImageWidth() * scalePercentage * 0.01f;
			int newHeight = (int)(newWidth * ratio + 0.5f);
			// height must be a multiple of 24 for the bit image bands
			newHeight = newHeight - newHeight % 24;
			newWidth = (int)(newHeight / ratio + 0.5f);
			return ImageUtils.resizeBitmap(bmp, (int)newWidth, newHeight);
		}
	}

	/**
	 * Packs a bitmap into printer bytes: a three-byte prefix, then one band per 24 rows. Each band
	 * has a five-byte header with the width split into low and high bytes (384 gives 128 and 1),
	 * three bytes per column covering 8 rows each, and a closing line feed. The array is sized for
	 * width × height / 8 + height bytes, and anything after the last band stays zero.
	 */
	private static byte[] draw2PxPoint(Bitmap bmp)
	{
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		byte gray;
		byte[] data = new byte[width * height / 8 + height * 8 / 8];
		data[0] = 0x1b;
		data[1] = 0x33;
		data[2] = 0x00;
		int k = 3;
		// The division is done in floats, so a height that is not a multiple of 24 still gets a
		// final partial band. px2Byte returns 0 for rows past the bottom, which pads that band
		// with blank dots.
		for (int j = 0; j < height / 24f; j++)
		{
			data[k++] = 0x1B;
			data[k++] = 0x2A;
			data[k++] = 33;
			data[k++] = (byte)( bmp.getWidth() % 256);// nL
			data[k++] = (byte)( bmp.getWidth() / 256);// nH

			for (int i = 0; i < bmp.getWidth(); i++)
			{
				for (int m = 0; m < 3; m++)
				{
					for (int n = 0; n < 8; n++)
					{
						gray = px2Byte(i, j * 24 + m * 8 + n, bmp);
						// This doubles the byte and adds the new bit, shifting earlier pixels
						// left, so the topmost of the 8 rows ends up in the high bit. It relies on
						// the array starting at zero.
						data[k] += data[k] + gray;
					}
					k++;
				}
			}
			data[k++] = 0x0A;
		}
		return data;
	}

	/**
	 * Returns 1 for a dark pixel that should be printed and 0 for a light or out-of-range one.
	 * Alpha is ignored, so a fully transparent black pixel still prints.
	 */
	private static byte px2Byte(int x, int y, Bitmap bit)
	{
		if (x < bit.getWidth() && y < bit.getHeight())
		{
			byte b;
			int pixel = bit.getPixel(x, y);
			int red = (pixel & 0x00ff0000) >> 16;
			int green = (pixel & 0x0000ff00) >> 8;
			int blue = pixel & 0x000000ff;
			int gray = RGB2Gray(red, green, blue);
			// The threshold is high, so anything but near-white prints: mid gray at 128 gives a
			// dot, and only a gray value of 224 or more stays blank.
			if (gray < 224)
			{
				b = (byte)0x01;
			} else
			{
				b = (byte)0x00;
			}

			return b;
		}
		return (byte)0x00;
	}

	/**
	 * Standard luma weighting, truncated to an int, so pure white gives 255 and pure black gives
	 * 0.
	 */
	private static int RGB2Gray(int r, int g, int b)
	{
		return (int)(0.299 * r + 0.587 * g + 0.114 * b);
	}
}
