package com.selnetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.selnetra.db.DBManager;
import com.selnetra.http.request.SyncConfigRequest;
import com.selnetra.http.server.ServerManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Two devices in one test: what this app's local server answers (device X) is served again to a
 * SyncConfigRequest after the test has changed the settings (device Y).
 */
public final class SyncTestSupport {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private SyncTestSupport() {
    }

    /**
     * Turns the file server setting on, starts the server, and fails the test if it does not both
     * answer and report running within 10 seconds.
     */
    public static void startFileServer() throws Exception {
        // commit() writes synchronously, so the setting is stored before the server starts and is
        // queried.
        EasyOrder.getInstance().getSettings().edit().putBoolean("local_file_server", true).commit();
        ServerManager.getInstance().startServer();
        long end = System.currentTimeMillis() + 10_000;
        // AndServer answers a moment before it counts itself running, and stops only once it does.
        while (!answers() || !server().isRunning()) {
            assertTrue("local server did not start", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Any IOException counts as not answering. That covers a refused connection, and also an HTTP
     * error status, because getInputStream throws for those.
     */
    private static boolean answers() throws Exception {
        try {
            get("/sync.display");
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Reads ServerManager's private m_Server by reflection; get(null) reads it as a static field.
     * If the field is null, the isRunning() calls on the result throw.
     */
    private static com.yanzhenjie.andserver.Server server() throws Exception {
        java.lang.reflect.Field field = ServerManager.class.getDeclaredField("m_Server");
        field.setAccessible(true);
        return (com.yanzhenjie.andserver.Server) field.get(null);
    }

    /** Stops the local server and waits until it is down (AndServer stops in the background). */
    public static void stopServer() throws Exception {
        // The poll below is needed because AndServer stops in the background, and apply must bind
        // port 7080 right after this returns.
        ServerManager.getInstance().stopServer();
        long end = System.currentTimeMillis() + 10_000;
        while (server().isRunning()) {
            assertTrue("local server did not stop", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** GET on this app's local server. */
    public static String get(String path) throws Exception {
        // Every call goes to the fixed port 7080, whichever server holds it. The Connection: close
        // header keeps each call on a fresh connection rather than a kept-alive one from the
        // previous server.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:7080" + path).openConnection();
        connection.setRequestProperty("Connection", "close");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole body before decoding it as UTF-8.
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Serves reply on 127.0.0.1:7080 to the request, and tells whether the sync succeeded. */
    public static boolean apply(SyncConfigRequest request, String reply) throws Exception {
        // Frees port 7080 first; otherwise HttpServer.create fails to bind.
        stopServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
        // The context "/" matches every path, so the request gets the same reply whatever path it
        // asks for.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is in bytes, not characters. For example, "€" counts 3 bytes in UTF-8, so
            // a reply holding it is 2 bytes longer than its string length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            return run(request);
        } finally {
            // Runs in finally, so the port is released even when run fails an assertion.
            server.stop(0);
        }
    }

    /** Sends the request to this machine and waits for its listener. */
    public static boolean run(SyncConfigRequest request) throws Exception {
        // A one-element array lets the lambda write the result; null means no answer yet.
        Boolean[] result = new Boolean[1];
        // Replaces the single shared waiter. Requests built earlier with listener() still reach
        // it, so only one run may be waiting at a time.
        ListenerBox.last = (r, success) -> result[0] = success;
        request.request("127.0.0.1");
        long end = System.currentTimeMillis() + 10_000;
        while (result[0] == null) {
            // Runs tasks posted to the main looper so that a listener call posted there is
            // delivered; without this the loop would wait out the 10 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return result[0];
    }

    /** The listener handed to requests under test; it forwards to the current waiter. */
    public static final class ListenerBox implements SyncConfigRequest.SyncConfigListener {
        /**
         * Static and shared by every box, so it must be set by run before any request finishes.
         */
        static SyncConfigRequest.SyncConfigListener last;

        @Override
        public void onSyncConfigFinished(SyncConfigRequest request, boolean success) {
            last.onSyncConfigFinished(request, success);
        }
    }

    /**
     * Each call returns a new box, but all of them forward to the same static field.
     */
    public static SyncConfigRequest.SyncConfigListener listener() {
        return new ListenerBox();
    }

    /** Device Y: every setting back at its default, the menu kept. */
    public static void forgetSettings() {
        // After clear().commit() every preference getter returns its default.
        EasyOrder.getInstance().getSettings().edit().clear().commit();
        // listFiles returns null when the directory is missing, hence the check. Only top-level
        // files are deleted, and delete failures are ignored.
        java.io.File[] files = new java.io.File(EasyOrder.getInstance().getFilesDir(), "settings").listFiles();
        if (files != null) {
            for (java.io.File file : files) file.delete();
        }
        SQLiteDatabase db = DBManager.getInstance().getWritableDatabase();
        // Empties the taste tables only; dish and category rows are kept as the menu.
        for (String table : new String[]{"taste_group", "taste_group_taste", "dish_taste"}) {
            db.delete(table, null, null);
        }
    }

    /** Adds a dish (and its category) to the menu, as the menu download would. */
    public static void addDish(int dishId, int categoryId, String name) {
        SQLiteDatabase db = DBManager.getInstance().getWritableDatabase();
        // INSERT OR IGNORE lets several dishes share one category without failing on the second
        // insert.
        db.execSQL("INSERT OR IGNORE INTO category (id, name) VALUES (?, ?)", new Object[]{categoryId, "Category " + categoryId});
        db.execSQL("INSERT INTO dish (id, category_id, name) VALUES (?, ?, ?)", new Object[]{dishId, categoryId, name});
    }
}
