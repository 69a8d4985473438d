/*
 * Exercises the display settings screen by tapping its controls the way a user does, then checks
 * both the widgets and the values kept by CommonUtils and the slideshow classes. Choice rows start
 * a SettingChoiceActivity subclass for a result; the pick helper runs that screen, clicks one list
 * position and hands its result code back. The screen is reopened wherever a test must show what
 * was stored, or a value the screen reads only when it is created. A cloud server from the
 * cloudserver package runs around every test and answers the account check behind video playback
 * and HD images.
 */
package com.selnetra.JDDD;

import static com.selnetra.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnetra.Orders;
import com.selnetra.feature.slideshow.domain.SlideManager;
import com.selnetra.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cloudserver.CloudServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingDisplayActivityTest {
    private SettingDisplayActivity m_Activity;

    @Before
    public void setUp() throws Exception {
        Orders.mountStorage();
        // Started before the screen opens, and stopped after each test in tearDown.
        CloudServerStandIn.start();
        open();
    }

    @After
    public void tearDown() {
        CloudServerStandIn.stop();
    }

    /**
     * Builds a new activity, which reads the stored settings again.
     */
    private void open() {
        m_Activity = Robolectric.buildActivity(SettingDisplayActivity.class).setup().get();
    }

    /** A user's tap: the screen stores only what is pressed. */
    private void tap(int id) {
        View view = m_Activity.findViewById(id);
        // Moves the shadow clock a second ahead on each tap, so successive taps are never at the
        // same instant.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Sets the pressed state around the click so the screen counts it as a user's tap. A
        // setChecked call without it is not stored, as togglesStoreOnlyATap shows.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // Runs the work the click posted to the main looper, such as dialogs and results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) m_Activity.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((ToggleButton) m_Activity.findViewById(id)).isChecked();
    }

    /** Opens the screen the row starts, picks the choice at that position and returns. */
    private void pick(int row, Class<?> screen, int position) {
        tap(row);
        // This must be created right after the tap, because its field takes the next
        // started-for-result intent at construction.
        ShadowActivityForResult started = new ShadowActivityForResult();
        assertEquals(screen.getName(), started.m_Intent.getComponent().getClassName());
        SettingChoiceActivity choice = (SettingChoiceActivity) Robolectric
                .buildActivity(screen.asSubclass(SettingChoiceActivity.class), started.m_Intent).setup().get();
        // The choice screen's content view holds a single ListView as its first child. getChildAt
        // needs that row to be laid out, which setup() provides.
        ListView list = (ListView) ((android.view.ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(choice.isFinishing());
        // Delivers the choice screen's result code with null data. The label checks that follow
        // show the settings screen updating from it.
        shadowOf(m_Activity).receiveResult(started.m_Intent, shadowOf(choice).getResultCode(), null);
    }

    /**
     * Holds the intent taken at construction, so one value serves both the class check and the
     * building of the choice screen.
     */
    private final class ShadowActivityForResult {
        final Intent m_Intent = shadowOf(m_Activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void togglesStoreOnlyATap() {
        // Dish prices start on; one tap turns them off and stores that.
        assertTrue(checked(R.id.tBtn_dish_price));
        tap(R.id.tBtn_dish_price);
        assertFalse(CommonUtils.isDishPriceDisplayed());
        tap(R.id.tBtn_display_category_select_page);
        assertTrue(CommonUtils.isSkipMainPage());
        tap(R.id.tBtn_dark_mode);
        // Turning dark mode on hides the blocker view.
        assertEquals(View.INVISIBLE, m_Activity.findViewById(R.id.btn_dark_mode_blocker).getVisibility());
        // Reading the values back after reopening confirms each tap was stored.
        open();
        assertFalse(checked(R.id.tBtn_dish_price));
        assertFalse(checked(R.id.tBtn_display_category_select_page));
        assertTrue(checked(R.id.tBtn_dark_mode));

        // A change made by code is not stored.
        ((ToggleButton) m_Activity.findViewById(R.id.tBtn_display_logo)).setChecked(false);
        assertTrue(CommonUtils.isLogoDisplayed());
    }

    @Test
    public void displayModesArePickedInTheirScreens() {
        pick(R.id.btn_display_mode_menu, SettingDisplayMenuActivity.class, 1);
        assertEquals(m_Activity.getString(R.string.menu_display_mode_list), text(R.id.tv_display_mode_menu));
        // Picking position 4 stores menu mode 5 and shows the denser_2 label.
        pick(R.id.btn_display_mode_menu, SettingDisplayMenuActivity.class, 4);
        assertEquals(5, CommonUtils.getMenuDisplayMode());
        assertEquals(m_Activity.getString(R.string.menu_display_mode_denser_2), text(R.id.tv_display_mode_menu));
        pick(R.id.btn_display_mode_item, SettingDisplayItemActivity.class, 2);
        assertEquals(m_Activity.getString(R.string.item_display_left_right), text(R.id.tv_display_mode_item));
        pick(R.id.btn_display_mode_category, SettingDisplayCategoryActivity.class, 7);
        assertEquals(m_Activity.getString(R.string.category_mode_rounded_white), text(R.id.tv_display_mode_category));
        pick(R.id.btn_display_mode_image, SettingDisplayImageActivity.class, 2);
        assertEquals(m_Activity.getString(R.string.image_display_mode_fill), text(R.id.tv_display_mode_image));
    }

    @Test
    public void slideshowNeedsSlides() throws Exception {
        // With no slide files, the toggle is refused with a toast and the setting stays off.
        tap(R.id.tBtn_slide);
        assertEquals(m_Activity.getString(R.string.no_slide_pic), ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.isSlideOn());

        File dir = SlideManager.getSlideDir();
        // mkdirs returns true only if the folder did not exist, so the test starts with no slides.
        // An empty welcome.png is then enough for the toggle to be accepted.
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "welcome.png").createNewFile());
        tap(R.id.tBtn_slide);
        assertTrue(CommonUtils.isSlideOn());
        assertEquals(m_Activity.getString(R.string.use_setting), text(R.id.tv_slide_state));
        assertEquals(View.INVISIBLE, m_Activity.findViewById(R.id.tv_block_slide).getVisibility());
    }

    @Test
    public void slideTimesAndAnimationArePicked() {
        pick(R.id.btn_slide_standing_time, SettingSlideActivity.class, 2);
        assertEquals(m_Activity.getString(R.string.time_2min), text(R.id.tv_slide_standing_time));
        pick(R.id.btn_slide_duration, SettingSlideActivity.class, 4);
        assertEquals(m_Activity.getString(R.string.time_15s), text(R.id.tv_slide_duration));
        pick(R.id.btn_slide_anim, SettingSlideActivity.class, 6);
        assertEquals(m_Activity.getString(R.string.slide_anim_random), text(R.id.tv_slide_anim));

        // A time of its own (synced from another device) shows in seconds.
        com.selnetra.feature.slideshow.domain.SlideService.setWaitingTime(45);
        open();
        assertEquals("45 s", text(R.id.tv_slide_standing_time));

        tap(R.id.btn_slide_preview);
        assertEquals(SlideshowActivity.class.getName(),
                shadowOf(m_Activity).getNextStartedActivity().getComponent().getClassName());
    }

    private AlertDialog picker() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void customColoursArePickedAndCleared() {
        tap(R.id.tBtn_custom_color_price);
        AlertDialog dialog = picker();
        // The picker's view is a LinearLayout whose third child is the text field for a hex
        // colour.
        LinearLayout content = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) content.getChildAt(2)).setText("#00FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("#00FF00", CommonUtils.getPriceTextColor());
        View swatch = m_Activity.findViewById(R.id.btn_custom_color_price);
        assertEquals(View.VISIBLE, swatch.getVisibility());
        // The stored "#00FF00" is drawn with full alpha, so the swatch's colour is 0xFF00FF00.
        assertEquals(0xFF00FF00, ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());

        // A swatch reopens the picker with its colour; cancelling there keeps the colour.
        tap(R.id.btn_custom_color_price);
        dialog = picker();
        assertEquals("#00FF00", ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(2)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#00FF00", CommonUtils.getPriceTextColor());

        // Cancelling from a toggle clears the colour.
        tap(R.id.tBtn_custom_color_discount);
        picker().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", CommonUtils.getDiscountTextColor());
        assertFalse(checked(R.id.tBtn_custom_color_discount));
    }

    @Test
    public void videoPlaybackIsRefusedByTheCloudServer() throws Exception {
        tap(R.id.tBtn_video_playback);
        // The refusal arrives asynchronously, so the test waits for an AlertDialog that has a
        // message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage() != null);
        // The server's refusal shows the expired-service prompt with "(#2)" appended, and leaves
        // the toggle and the setting off.
        assertEquals(m_Activity.getString(R.string.prompt_service_expired) + "(#2)",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(checked(R.id.tBtn_video_playback));
        assertFalse(CommonUtils.isVideoPlaybackEnabled());

        // The HD image settings wait for the same check while the account is expired.
        android.app.Dialog refusal = ShadowDialog.getLatestDialog();
        tap(R.id.btn_item_hd_image_settings);
        waitFor(() -> ShadowDialog.getLatestDialog() != refusal && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // While the account is expired, a dialog appears and the HD image screen is not started.
        assertNull(shadowOf(m_Activity).getNextStartedActivity());
        // A far-future expiry date lets the next tap start SettingImageItemActivity within the tap
        // itself, with no wait.
        CommonUtils.setExpiryDate("2999-12-31");
        tap(R.id.btn_item_hd_image_settings);
        assertEquals(SettingImageItemActivity.class.getName(),
                shadowOf(m_Activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesWithResult28() {
        tap(R.id.btn_back);
        assertTrue(m_Activity.isFinishing());
        // Back finishes the screen with result code 28.
        assertEquals(28, shadowOf(m_Activity).getResultCode());
    }
}
