/*
 * Drives SettingFunctionActivity under Robolectric, opening the page named by the "page" extra
 * (null for the general page, "help" or "local_server"). Each test presses widgets and checks
 * three things: the widgets, the stored values read back through CommonUtils, and the activities
 * or dialogs that follow. The local-server tests either start CloudServerStandIn or leave it off
 * to get a connection failure, and tearDown always stops it. An alert is detected by comparing the
 * latest dialog with one captured before the action.
 */
package com.selnetra.app.setting.function;

import static com.selnetra.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnetra.JDDD.R;
import com.selnetra.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cloudserver.CloudServerStandIn;

/** The function settings pages, in their host. */
@RunWith(RobolectricTestRunner.class)
public class SettingFunctionPagesTest {
    /**
     * Holds the latest host. Each open builds a new one, so reopening shows only what was stored.
     */
    private SettingFunctionActivity m_Host;

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so the next test begins without the cloud server.
        CloudServerStandIn.stop();
    }

    private void open(String page) {
        // A null page opens the general page.
        Intent intent = new Intent().putExtra("page", page);
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        m_Host = Robolectric.buildActivity(SettingFunctionActivity.class, intent).setup().get();
    }

    /** A user's tap: the pages store only what is pressed. */
    private void tap(int id) {
        // The pressed state marks this as a user tap. A plain setChecked is ignored by the pages,
        // as generalTogglesStoreATapAndShowOnReopening shows.
        View view = m_Host.findViewById(id);
        // Moves the shadow clock one second per tap, so two consecutive taps never share a clock
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // Runs the work the click posted to the main looper, so its effects can be checked on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(int id) {
        return ((ToggleButton) m_Host.findViewById(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) m_Host.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        // Robolectric removes the intent it returns, so consecutive calls see consecutive starts.
        return shadowOf(m_Host).getNextStartedActivity().getComponent().getClassName();
    }

    private AlertDialog awaitAlert(Dialog before) throws InterruptedException {
        // Comparing with before keeps an alert that was already showing from passing as the new
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void generalTogglesStoreATapAndShowOnReopening() {
        open(null);
        assertFalse(checked(R.id.tBtn_quick_add));
        tap(R.id.tBtn_quick_add);
        tap(R.id.tBtn_select_menu_slide_end);
        // The tap is stored, not just shown on the toggle.
        assertTrue(CommonUtils.isQuickAddEnabled());
        // A fresh host must show both stored taps.
        open(null);
        assertTrue(checked(R.id.tBtn_quick_add));
        assertTrue(checked(R.id.tBtn_select_menu_slide_end));

        ((ToggleButton) m_Host.findViewById(R.id.tBtn_hide_total)).setChecked(true);
        // setChecked without the pressed state is not a tap, so the setting stays off.
        assertFalse(CommonUtils.isHideTotalEnabled());

        tap(R.id.btn_search_keyboard);
        assertEquals(SettingSearchKeywordActivity.class.getName(), nextStarted());
    }

    @Test
    public void helpPageOpensTheLogs() {
        open("help");
        // The help page holds the debug toggle and the two log rows checked below.
        tap(R.id.tBtn_debug_mode);
        assertTrue(CommonUtils.isDebugModeEnabled());
        tap(R.id.btn_error_log);
        assertEquals(SettingErrorLogActivity.class.getName(), nextStarted());
        tap(R.id.btn_crash_log);
        assertEquals(SettingCrashLogActivity.class.getName(), nextStarted());
    }

    @Test
    public void registeringTheLocalServerIsRefused() throws Exception {
        // CloudServerStandIn is running here, so registration gets an answer and is refused,
        // rather than failing to connect.
        CloudServerStandIn.start();
        open("local_server");
        // Captured so awaitAlert ignores any dialog shown while the page opened.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(R.id.tBtn_local_server);
        AlertDialog refusal = awaitAlert(before);

        // The expected message is the failure text followed by "(#2)".
        assertEquals(m_Host.getString(R.string.prompt_register_server_failed) + "(#2)",
                shadowOf(refusal).getMessage().toString());
        // After the refusal the switch flips back off and the setting stays off. The rows checked
        // next remain visible.
        assertFalse(checked(R.id.tBtn_local_server));
        assertFalse(CommonUtils.isLocalServerEnabled());
        assertEquals(View.VISIBLE, m_Host.findViewById(R.id.btn_block_auto_print).getVisibility());
        assertEquals(View.VISIBLE, m_Host.findViewById(R.id.btn_block_fetch_cloud_order).getVisibility());
    }

    @Test
    public void anUnreachableCloudServerIsLogged() throws Exception {
        // No cloud server is started, so the request cannot connect and the connect-failure alert
        // follows.
        open("local_server");
        Dialog before = ShadowDialog.getLatestDialog();
        tap(R.id.tBtn_local_server);
        AlertDialog failure = awaitAlert(before);
        assertEquals(m_Host.getString(R.string.prompt_connect_server_failure), shadowOf(failure).getMessage().toString());

        // Opens the error log screen. The log text sits in the TextView that is the first child of
        // the ScrollView under the content view.
        SettingErrorLogActivity log = Robolectric.buildActivity(SettingErrorLogActivity.class).setup().get();
        String shown = ((TextView) ((android.widget.ScrollView) ((android.view.ViewGroup)
                log.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("[network] Server response: 0"));
    }

    @Test
    public void aPendingUnregisterIsRetriedAndKeepsTheServerOn() throws Exception {
        CloudServerStandIn.start();
        // Marks an unregister as pending before the page opens.
        CommonUtils.startUnregisterServer();
        open("local_server");
        // The retry prompt already shows once setup() returns, so no wait is needed.
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(m_Host.getString(R.string.prompt_unregister_server_failed), shadowOf(retry).getMessage().toString());
        assertTrue(checked(R.id.tBtn_local_server));

        // The positive button retries. The cloud server refuses again, so the same prompt returns
        // and the unregister stays pending.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog again = awaitAlert(retry);
        assertEquals(m_Host.getString(R.string.prompt_unregister_server_failed), shadowOf(again).getMessage().toString());
        assertTrue(CommonUtils.isUnregisteringServer());

        // Switching off asks the cloud server too, and its refusal keeps the switch on.
        tap(R.id.tBtn_local_server);
        // The refusal leaves the switch on.
        AlertDialog kept = awaitAlert(again);
        assertTrue(checked(R.id.tBtn_local_server));

        // The refusal still offers the retry when the page was left for a sub-page before it came.
        View toggle = m_Host.findViewById(R.id.tBtn_local_server);
        // This press skips tap(): no clock step and no looper idle. The server's answer is
        // therefore still unhandled when the sound row opens its sub-page.
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        m_Host.findViewById(R.id.btn_sound_effect).performClick();
        assertEquals(m_Host.getString(R.string.prompt_unregister_server_failed),
                shadowOf(awaitAlert(kept)).getMessage().toString());
    }

    @Test
    public void optionsStoreATap() {
        open("local_server");
        // Turning lock screen on hides the repeat-count row (INVISIBLE), and a second tap shows it
        // again.
        tap(R.id.tBtn_auto_print);
        tap(R.id.tBtn_server_strict_mode);
        tap(R.id.tBtn_lock_screen);
        assertTrue(CommonUtils.isAutoPrintEnabled());
        assertTrue(CommonUtils.isServerStrictMode());
        assertTrue(CommonUtils.isLockScreenForNewOrdersEnabled());
        assertEquals(View.INVISIBLE, m_Host.findViewById(R.id.btn_block_repeat_count).getVisibility());
        tap(R.id.tBtn_lock_screen);
        assertEquals(View.VISIBLE, m_Host.findViewById(R.id.btn_block_repeat_count).getVisibility());
    }

    /**
     * The sub-page's list is the first child of the fragment container. The position is passed as
     * both position and id, and back returns to a newly built page.
     */
    private void pickInSubPage(int row, int position) {
        tap(row);
        ListView list = (ListView) ((android.view.ViewGroup) m_Host.findViewById(R.id.view_fragment_container)).getChildAt(0);
        list.performItemClick(null, position, position);
        m_Host.onBackPressed();
    }

    @Test
    public void soundAndRepeatCountArePickedInSubPages() {
        open("local_server");
        // Defaults: no sound effect and a shown repeat count of "1".
        assertEquals(m_Host.getString(R.string.setting_function_sound_effect_none), text(R.id.tv_sound_effect));
        assertEquals("1", text(R.id.tv_repeat_count));

        // Position 1 picks sound effect 1.
        pickInSubPage(R.id.btn_sound_effect, 1);
        assertEquals(m_Host.getString(R.string.setting_function_sound_effect_1), text(R.id.tv_sound_effect));
        // The page built anew on the way back is fitted to the window like the first one.
        float density = m_Host.getResources().getDisplayMetrics().density;
        // The rebuilt page's padding is scaled by density. For example, at density 2.0 the left
        // padding is 12 px and the right padding 24 px.
        assertEquals(Math.round(6 * density), m_Host.findViewById(R.id.navigation_bar).getPaddingLeft());
        assertEquals(Math.round(12 * density), m_Host.findViewById(R.id.sv_setting).getPaddingRight());
        // Position 0 is loop play, shown as that text instead of a number.
        pickInSubPage(R.id.btn_repeat_count, 0);
        assertEquals(m_Host.getString(R.string.setting_function_sound_loop_play), text(R.id.tv_repeat_count));
        // Position 3 shows "3", while the stored count read next is 2, so this row's shown and
        // stored values differ by one.
        pickInSubPage(R.id.btn_repeat_count, 3);
        assertEquals("3", text(R.id.tv_repeat_count));
        assertEquals(2, CommonUtils.getNotificationSoundRepeatCount());

        // Back from the page itself leaves the host.
        m_Host.onBackPressed();
        assertTrue(m_Host.isFinishing());
    }
}
