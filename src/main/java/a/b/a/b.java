package a.b.a;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.selnetra.core.utils.FileUtils;
import com.selnetra.utils.ImageUtils;
import com.selnetra.utils.StrUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The app's own helpers for dates (yyyy-MM-dd), prices, tables and images. */
public class b {
    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /** Above 0 when the first date is after the second. */
    public static int c(String date1, String date2) {
        return date1.compareTo(date2);
    }

    /** The price, after the currency symbol when withSymbol. */
    public static String q(float price, boolean withSymbol) {
        return StrUtils.getPriceString(price, withSymbol, false);
    }

    /** The price with the currency symbol. */
    public static String p(float price) {
        return q(price, true);
    }

    /** The price without the currency symbol. */
    public static String B(float price) {
        return StrUtils.normalizePrice(price);
    }

    /** Today. */
    public static String n() {
        return dateFormat().format(new Date());
    }

    /** The date the given number of days before the date (after it, for a negative number). */
    public static String j(String date, int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat().parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return l(calendar);
    }

    public static String l(Calendar calendar) {
        return dateFormat().format(calendar.getTime());
    }

    /** Date and time, as orders keep them. */
    public static String v(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }

    /** The default tables. */
    public static List<String> J() {
        return FileUtils.loadDefaultTables();
    }

    /** Shows the image file, or a plain grey square when there is none. */
    public static void A(ImageView imageView, String path) {
        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(path, 200, 0);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    /** True for no text. */
    public static boolean x(String text) {
        return text == null || text.trim().isEmpty();
    }
}
