/*
 * Starts the app under Robolectric and keeps it alive for manual use. App stores the file server
 * preference before EasyOrder.onCreate runs. run() then mounts external storage, starts
 * CloudServerStandIn, stores the sample orders, and optionally builds one activity to dump its
 * texts and a PNG of it. Finally it keeps idling the main looper until the time is up.
 */
package com.selnetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.db.DBManager;
import com.selnetra.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cloudserver.CloudServerStandIn;

/**
 * Runs the app in its host, Robolectric, on a device with its storage card, with the cloud
 * server's stand-in (which refuses everything) on this machine: starts EasyOrder (and
 * so its local server, when a server setting is on), stores -Dorders=N sample orders (as the
 * order-taking part of the app, not in this code base, would), opens the screen named by -Dscreen
 * (an order screen gets the first order), prints the text its views show, saves it as
 * target/screen-NAME.png, and keeps running until stopped (or for -Dseconds).
 * See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** EasyOrder, with the local file server setting that -DfileServer gives stored first. */
    public static class App extends EasyOrder {
        @Override
        public void onCreate() {
            // Written before super.onCreate and with commit, which writes synchronously, so
            // EasyOrder's start-up reads it. The value is false unless the fileServer system
            // property is "true".
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                    .putBoolean("local_file_server", Boolean.getBoolean("fileServer")).commit();
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloudServerStandIn.start();
        JDDD_Order first = null;
        // Without -Dorders no orders are stored. Order i holds one dish i at 10 × i with quantity
        // i, numbered 1000 + i for table Ti. For example, -Dorders=3 gives orders 1001 to 1003,
        // the last holding Dish 3 at 30 × 3.
        for (int i = 1; i <= Integer.getInteger("orders", 0); i++) {
            JDDD_Dish dish = new JDDD_Dish(i, 1, "Dish " + i, "", 10 * i, i, null);
            JDDD_Order order = new JDDD_Order(String.valueOf(1000 + i), "T" + i, DateUtils.getTime(),
                    new ArrayList<>(Collections.singletonList(dish)), new ArrayList<>(), false);
            DBManager.getInstance().insertOrder(order);
            if (first == null) first = order;
        }
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // A dotted name is used as given, and a plain one is looked up in com.selnetra.JDDD,
            // so -Dscreen=Foo loads com.selnetra.JDDD.Foo. An unknown class throws
            // ClassNotFoundException, and asSubclass throws ClassCastException when the class is
            // not an Activity.
            Class<?> type = Class.forName(screen.contains(".") ? screen : "com.selnetra.JDDD." + screen);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            if (first != null) intent.putExtra("order", first);
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Screens may load on worker threads: give them a moment.
            Thread.sleep(500);
            // Runs what the activity posted to the main looper during the pause.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Measured and laid out at exactly 1280 × 800, the size of the bitmap in save, so the
            // drawing fills it.
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
            System.out.println("== " + screen);
            printTexts(root);
            save(root, new File("target/screen-" + type.getSimpleName() + ".png"));
        }
        System.out.println("== running; local file server " + (Boolean.getBoolean("fileServer") ? "on" : "off"));
        long seconds = Long.getLong("seconds", Long.MAX_VALUE / 1000);
        long end = System.currentTimeMillis() + seconds * 1000;
        // Each pass drains the main looper, so work posted to it keeps running while the app stays
        // up.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Walks the view tree depth first, printing the text of every visible TextView, which includes
     * buttons and edit fields. An invisible or gone view is skipped along with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file);
    }
}
