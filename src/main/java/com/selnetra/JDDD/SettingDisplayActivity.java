/*
 * A settings screen that loads each display preference from CommonUtils, reflects it in a toggle,
 * label or colour swatch, and writes it back when the user changes it. Most toggles persist only
 * on a real press, so the update helpers can set checked states without the listeners writing to
 * storage again. Detail pages open with request code 28, and onActivityResult refreshes only the
 * labels named by the returned result code. Turning on video playback outside test mode, and
 * opening HD image settings with an expired account, both go through checkExpiryDate. That method
 * runs a server query and calls the given Runnable only on success.
 */
package com.selnetra.JDDD;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnetra.bean.RspExpiryDate;
import com.selnetra.constant.ConstantsValue;
import com.selnetra.manager.AppInfoManager;
import com.selnetra.manager.DialogManager;
import com.selnetra.feature.slideshow.domain.SlideManager;
import com.selnetra.ui.overscroll.OverScrollDecoratorHelper;
import com.selnetra.utils.CipherUtils;
import com.selnetra.utils.CommonUtils;
import com.selnetra.utils.DateUtils;
import com.selnetra.utils.NetworkResponseParser;
import com.selnetra.utils.UIUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Settings activity for menu display options. It is its own click listener for the back button,
 * the mode rows and the slide rows, while toggles and colour swatches get inline lambdas in
 * initView.
 */
public class SettingDisplayActivity extends JDDDActivity implements View.OnClickListener {

	/**
	 * Slide state label. It reads "use setting" in black when slides are on and "disable" in red
	 * when off, and is kept in step with m_ButtonBlockSlide.
	 */
	private TextView	m_TextViewSlideState;
	/**
	 * Covers the slide option rows while slides are off (VISIBLE) and is hidden (INVISIBLE) while
	 * they are on.
	 */
	private Button 		m_ButtonBlockSlide;
	private TextView	m_TextViewStandingTime;
	private TextView	m_TextViewSlideDuration;
	private TextView	m_TextViewSlideAnim;
	/**
	 * A plain Button used as a toggle, so its on or off look is set by background drawable and
	 * driven by CommonUtils.isSlideOn() rather than a checked state.
	 */
	private Button		m_ToggleButtonSlide;

	/**
	 * Labels for the preset slide waiting times, indexed by CommonUtils.getSlideWaitingTimeIdx().
	 * An index outside 0..4 makes updateSlideSettings show raw seconds instead.
	 */
	private final int[] m_SlideWaitingTimeArray = new int[]{R.string.time_30s,
															R.string.time_1min,
															R.string.time_2min,
															R.string.time_5min,
															R.string.time_10min,
															};
	/**
	 * Labels for the preset slide durations, indexed by CommonUtils.getSlideDurationIdx(), with
	 * the same raw-seconds fallback for indices outside 0..4.
	 */
	private final int[] m_SlideDurationArray = new int[]{	R.string.time_3s,
															R.string.time_5s,
															R.string.time_8s,
															R.string.time_10s,
															R.string.time_15s,
															};

	/**
	 * Loading dialog shown while checkExpiryDate waits for the server. It is created in initView,
	 * which must run before any expiry check can start.
	 */
	private Dialog m_DialogLoading;

	/**
	 * Colour swatch buttons, one per customisable text colour. Each is visible only while its
	 * colour is set, and tapping it reopens the picker at the current colour.
	 */
	Button m_BtnCustomPriceColor;
	Button m_BtnCustomDiscountColor;
	Button m_BtnCustomItemNameColor;
	Button m_BtnCustomMenuNameColor;

	/**
	 * Switches that turn each custom colour on or off. Their identity also tells showColorPicker
	 * which setting a picker result belongs to.
	 */
	ToggleButton m_ToggleBtnCustomPriceColor;
	ToggleButton m_ToggleBtnCustomDiscountColor;
	ToggleButton m_ToggleBtnCustomItemNameColor;
	ToggleButton m_ToggleBtnCustomMenuNameColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_display);

		// All view binding and state loading happens once here, so the screen shows stored values
		// before the user can interact.
		initView();
	}

	private void initView() {
		final ScrollView scrollView = findViewById(R.id.sv_setting);
		OverScrollDecoratorHelper.setUpOverScroll(scrollView);
		TextView title = findViewById(R.id.tv_setting_title);
		// Tapping the title scrolls the settings list back to the top.
		title.setOnClickListener(v -> scrollView.smoothScrollTo(0, 0));

		findViewById(R.id.btn_back).setOnClickListener(this);

		// 【菜品主界面】显示菜品价格
		ToggleButton tBtn = findViewById(R.id.tBtn_dish_price);
		// Each toggle below starts from its stored value. Its listener writes back only when
		// isPressed() is true, so later programmatic setChecked calls never re-persist a value.
		tBtn.setChecked(CommonUtils.isDishPriceDisplayed());
		tBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                CommonUtils.setDishPriceDisplayed(isChecked);
            }
        });

		tBtn = findViewById(R.id.tBtn_display_button_text);
		tBtn.setChecked(CommonUtils.isButtonTextDisplayed());
		tBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                CommonUtils.setButtonTextDisplayed(isChecked);
            }
        });

		tBtn = findViewById(R.id.tBtn_display_logo);
		tBtn.setChecked(CommonUtils.isLogoDisplayed());
		tBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                CommonUtils.setLogoDisplayed(isChecked);
            }
        });

		tBtn = findViewById(R.id.tBtn_stretch_bg_image);
		tBtn.setChecked(CommonUtils.stretchBGImageEnabled());
		tBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                CommonUtils.setStretchBGImageEnabled(isChecked);
            }
        });

		tBtn = findViewById(R.id.tBtn_display_category_select_page);
		// This toggle is inverted against storage: checked means the category select page is
		// shown, so the stored skip flag is the negation (checked true stores skip false).
		tBtn.setChecked(!CommonUtils.isSkipMainPage());
		tBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                CommonUtils.setSkipMainPage(!isChecked);
            }
        });

		// Fills the four display mode labels before their rows become clickable. The same method
		// refreshes them when a child page returns a result code from 34 to 37.
		updateDisplayModeSettings();
		findViewById(R.id.btn_display_mode_menu).setOnClickListener(this);
		findViewById(R.id.btn_display_mode_item).setOnClickListener(this);
		findViewById(R.id.btn_display_mode_image).setOnClickListener(this);
		findViewById(R.id.btn_display_mode_category).setOnClickListener(this);

		final ToggleButton toggleDarkMode = findViewById(R.id.tBtn_dark_mode);
		final ToggleButton toggleLoadImage = findViewById(R.id.tBtn_load_image);
		// updateDarkModeUI sets the dark mode switch and shows or hides the blocker over the
		// dependent load-image option. The load-image preference is stored separately and keeps
		// its value while dark mode is off.
		updateDarkModeUI(CommonUtils.isDarkModeEnabled());

		toggleLoadImage.setChecked(CommonUtils.isLoadImageInDarkMode());
		toggleDarkMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (buttonView.isPressed()) {
				CommonUtils.setDarkModeEnabled(isChecked);
				updateDarkModeUI(isChecked);
			}
		});

		toggleLoadImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (buttonView.isPressed()) {
				CommonUtils.setLoadImageInDarkMode(isChecked);
			}
		});

		findViewById(R.id.btn_video_playback_settings).setOnClickListener(this);

		ToggleButton toggleVideoPlayback = findViewById(R.id.tBtn_video_playback);
		Log.e("isVideoPlaybackEnabled", CommonUtils.isVideoPlaybackEnabled()+"");
		updateVideoPlaybackUI(CommonUtils.isVideoPlaybackEnabled());

		// Turning video on in test mode saves at once with a timestamp. Outside test mode the
		// setting is saved only after the server expiry check succeeds, and on failure
		// onCheckExpiryDateFailed forces the switch back off. Turning it off always saves at once
		// with a timestamp.
		toggleVideoPlayback.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                if (AppInfoManager.getInstance().isTestMode()) {
                    CommonUtils.setVideoPlaybackEnabled(true, DateUtils.getTime());
                    updateVideoPlaybackUI(true);
                } else {
                    checkExpiryDate(() -> {
                        CommonUtils.setVideoPlaybackEnabled(true);
                        updateVideoPlaybackUI(true);
                    });
                }
            } else {
                CommonUtils.setVideoPlaybackEnabled(false, DateUtils.getTime());
                updateVideoPlaybackUI(false);
            }
        });

		findViewById(R.id.btn_item_hd_image_settings).setOnClickListener(this);

		ToggleButton toggleHDImage = findViewById(R.id.tBtn_hd_image);
		// Unlike video playback, the HD image switch writes its state directly. The expiry check
		// for HD images runs only when the settings page is opened in onClick.
		updateHDImageUI(CommonUtils.isHDImageEnabled());

		toggleHDImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                CommonUtils.setHDImageEnabled(isChecked);
                updateHDImageUI(isChecked);
            }
        });

		// init slide
		m_ToggleButtonSlide = findViewById(R.id.tBtn_slide);
		// Slide views are cached in fields because the click handler and the state block below
		// both update them together.
		m_TextViewSlideState = findViewById(R.id.tv_slide_state);
		m_ButtonBlockSlide = findViewById(R.id.tv_block_slide);
		m_TextViewStandingTime = findViewById(R.id.tv_slide_standing_time);
		m_TextViewSlideDuration = findViewById(R.id.tv_slide_duration);
		m_TextViewSlideAnim = findViewById(R.id.tv_slide_anim);

		findViewById(R.id.btn_slide_standing_time).setOnClickListener(this);
		findViewById(R.id.btn_slide_duration).setOnClickListener(this);
		findViewById(R.id.btn_slide_anim).setOnClickListener(this);
		findViewById(R.id.btn_slide_preview).setOnClickListener(this);

		// Works against stored state rather than a checked flag. Turning slides on is refused with
		// a toast when SlideManager reports no slides, which leaves both the stored flag and the
		// visuals unchanged.
		m_ToggleButtonSlide.setOnClickListener(v -> {
            if (CommonUtils.isSlideOn()) {
                CommonUtils.setSlideOn(false);
                m_ToggleButtonSlide.setBackgroundResource(R.drawable.btn_toggle_off);
                m_TextViewSlideState.setText(getString(R.string.disable));
                m_TextViewSlideState.setTextColor(Color.RED);
                m_ButtonBlockSlide.setVisibility(View.VISIBLE);
            }
            else {
                if (!SlideManager.hasSlide()) {
                    UIUtils.showToast(SettingDisplayActivity.this, getResources().getString(R.string.no_slide_pic));
                    return;
                }
                CommonUtils.setSlideOn(true);
                m_ToggleButtonSlide.setBackgroundResource(R.drawable.btn_toggle_on);
                m_TextViewSlideState.setText(getString(R.string.use_setting));
                m_TextViewSlideState.setTextColor(Color.BLACK);
                m_ButtonBlockSlide.setVisibility(View.INVISIBLE);
            }
        });

        // Same visual mapping as the click handler, applied once at start so the button, label and
        // blocker match the stored flag.
        if (CommonUtils.isSlideOn()) {
            m_ToggleButtonSlide.setBackgroundResource(R.drawable.btn_toggle_on);
            m_TextViewSlideState.setText(getString(R.string.use_setting));
            m_TextViewSlideState.setTextColor(Color.BLACK);
            m_ButtonBlockSlide.setVisibility(View.INVISIBLE);
        }
        else {
            m_ToggleButtonSlide.setBackgroundResource(R.drawable.btn_toggle_off);
            m_TextViewSlideState.setText(getString(R.string.disable));
            m_TextViewSlideState.setTextColor(Color.RED);
            m_ButtonBlockSlide.setVisibility(View.VISIBLE);
        }

		// Shows the stored waiting time, duration and animation. The method runs again when a
		// slide settings page returns result code 21.
		updateSlideSettings();
		// end init slide

		m_DialogLoading = UIUtils.createLoadingDialog(this);

		// custom color settings
		m_BtnCustomPriceColor = findViewById(R.id.btn_custom_color_price);
		// Swatches start hidden. updateCustom*ColorView at the end of initView reveals those whose
		// stored colour is non-empty.
		m_BtnCustomDiscountColor = findViewById(R.id.btn_custom_color_discount);
		m_BtnCustomItemNameColor = findViewById(R.id.btn_custom_color_item_name);
		m_BtnCustomMenuNameColor = findViewById(R.id.btn_custom_color_menu_name);

		m_ToggleBtnCustomPriceColor = findViewById(R.id.tBtn_custom_color_price);
		m_ToggleBtnCustomDiscountColor = findViewById(R.id.tBtn_custom_color_discount);
		m_ToggleBtnCustomItemNameColor = findViewById(R.id.tBtn_custom_color_item_name);
		m_ToggleBtnCustomMenuNameColor = findViewById(R.id.tBtn_custom_color_menu_name);

		m_BtnCustomPriceColor.setVisibility(View.INVISIBLE);
		m_BtnCustomDiscountColor.setVisibility(View.INVISIBLE);
		m_BtnCustomItemNameColor.setVisibility(View.INVISIBLE);
		m_BtnCustomMenuNameColor.setVisibility(View.INVISIBLE);

		// The swatch opens the picker at the current colour. Cancelling from a swatch keeps the
		// existing colour, because the cancel handler only clears for toggle sources.
		m_BtnCustomPriceColor.setOnClickListener(v -> showColorPicker(UIUtils.getPriceTextColor(), v));

		m_ToggleBtnCustomPriceColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!buttonView.isPressed()) return;

			// Checking the switch opens the picker at the theme's primary text colour for the
			// current dark mode, and confirming saves a colour. Unchecking stores an empty string,
			// which counts as no custom colour and hides the swatch.
			if (isChecked) {
				int colorRes = CommonUtils.isDarkModeEnabled()
						? android.R.color.primary_text_dark
						: android.R.color.primary_text_light;

				showColorPicker(getResources().getColor(colorRes), m_ToggleBtnCustomPriceColor);
			} else {
				CommonUtils.setPriceTextColor("");
				updateCustomPriceColorView("");
			}
		});

		m_BtnCustomDiscountColor.setOnClickListener(v -> showColorPicker(UIUtils.getDiscountTextColor(), v));

		m_ToggleBtnCustomDiscountColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;

            if (isChecked) {
                // The discount picker starts from plain red rather than any stored or themed
                // colour.
                showColorPicker(Color.RED, m_ToggleBtnCustomDiscountColor);
            } else {
                CommonUtils.setDiscountTextColor("");
                updateCustomDiscountColorView("");
            }
        });

		m_BtnCustomItemNameColor.setOnClickListener(v -> showColorPicker(UIUtils.getItemNameTextColor(), v));

		m_ToggleBtnCustomItemNameColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;

            if (isChecked) {
                // Item and menu name pickers start from UIUtils' current effective colour for that
                // text.
                showColorPicker(UIUtils.getItemNameTextColor(), m_ToggleBtnCustomItemNameColor);
            } else {
                CommonUtils.setItemNameTextColor("");
                updateCustomItemNameColorView("");
            }
        });

		m_BtnCustomMenuNameColor.setOnClickListener(v -> showColorPicker(UIUtils.getMenuNameTextColor(), v));

		m_ToggleBtnCustomMenuNameColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;

            if (isChecked) {
                showColorPicker(UIUtils.getMenuNameTextColor(), m_ToggleBtnCustomMenuNameColor);
            } else {
                CommonUtils.setMenuNameTextColor("");
                updateCustomMenuNameColorView("");
            }
        });

		updateCustomPriceColorView(CommonUtils.getPriceTextColor());
		updateCustomDiscountColorView(CommonUtils.getDiscountTextColor());
		updateCustomItemNameColorView(CommonUtils.getItemNameTextColor());
		updateCustomMenuNameColorView(CommonUtils.getMenuNameTextColor());
	}

	/**
	 * Shared by the four colour rows. A null or empty string hides the swatch and unchecks the
	 * switch. Anything else shows the swatch, checks the switch and tints the swatch background,
	 * which must be a GradientDrawable or the cast throws. The string must be one
	 * UIUtils.colorFromHexString can parse.
	 */
	private void updateCustomColorView(String customColor, Button colorButton, ToggleButton toggleButton) {
		if (customColor == null || customColor.isEmpty()) {
			colorButton.setVisibility(View.INVISIBLE);
			toggleButton.setChecked(false);
		} else {
			colorButton.setVisibility(View.VISIBLE);
			toggleButton.setChecked(true);
			((GradientDrawable)colorButton.getBackground())
				.setColor(UIUtils.colorFromHexString(customColor));
		}
	}

	private void updateCustomPriceColorView(String customColor) {
		updateCustomColorView(customColor,
				m_BtnCustomPriceColor,
				m_ToggleBtnCustomPriceColor);
	}

	private void updateCustomDiscountColorView(String customColor) {
		updateCustomColorView(customColor,
				m_BtnCustomDiscountColor,
				m_ToggleBtnCustomDiscountColor);
	}

	private void updateCustomItemNameColorView(String customColor) {
		updateCustomColorView(customColor,
				m_BtnCustomItemNameColor,
				m_ToggleBtnCustomItemNameColor);
	}

	private void updateCustomMenuNameColorView(String customColor) {
		updateCustomColorView(customColor,
				m_BtnCustomMenuNameColor,
				m_ToggleBtnCustomMenuNameColor);
	}

	/**
	 * Opens a flower-wheel colour picker with a hex edit field and no alpha slider. The view
	 * passed in both marks which of the four colour settings the result belongs to and decides how
	 * cancel behaves.
	 */
	private void showColorPicker(int initialColor, final View colorShowView) {
		ColorPickerDialogBuilder
				.with(this, R.style.Theme_AppCompat_Dialog)
				.setTitle("")
				.initialColor(initialColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(true)
				.setPositiveButton(getString(R.string.confirm), (dialog, selectedColor, allColors) -> {
                    // On confirm, the chosen colour is stored as a hex string and the matching row
                    // is refreshed, whether the picker came from the switch or the swatch.
                    final String colorHex = UIUtils.hexStringFormColor(selectedColor);
                    if (colorShowView == m_ToggleBtnCustomPriceColor || colorShowView == m_BtnCustomPriceColor) {
                        CommonUtils.setPriceTextColor(colorHex);
                        updateCustomPriceColorView(colorHex);
                    } else if (colorShowView == m_ToggleBtnCustomDiscountColor || colorShowView == m_BtnCustomDiscountColor) {
                        CommonUtils.setDiscountTextColor(colorHex);
                        updateCustomDiscountColorView(colorHex);
                    } else if (colorShowView == m_ToggleBtnCustomItemNameColor || colorShowView == m_BtnCustomItemNameColor) {
                        CommonUtils.setItemNameTextColor(colorHex);
                        updateCustomItemNameColorView(colorHex);
                    } else if (colorShowView == m_ToggleBtnCustomMenuNameColor || colorShowView == m_BtnCustomMenuNameColor) {
                        CommonUtils.setMenuNameTextColor(colorHex);
                        updateCustomMenuNameColorView(colorHex);
                    }
                })
				.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    // Cancelling clears the colour only when the picker was opened by a switch,
                    // which returns the just-checked switch to unchecked. A cancel from a swatch
                    // matches no branch, so the stored colour remains.
                    if (colorShowView == m_ToggleBtnCustomPriceColor) {
                        CommonUtils.setPriceTextColor("");
                        updateCustomPriceColorView("");
                    } else if (colorShowView == m_ToggleBtnCustomDiscountColor) {
                        CommonUtils.setDiscountTextColor("");
                        updateCustomDiscountColorView("");
                    } else if (colorShowView == m_ToggleBtnCustomItemNameColor) {
                        CommonUtils.setItemNameTextColor("");
                        updateCustomItemNameColorView("");
                    } else if (colorShowView == m_ToggleBtnCustomMenuNameColor) {
                        CommonUtils.setMenuNameTextColor("");
                        updateCustomMenuNameColorView("");
                    }
                })
				.build().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every child page here is started with request code 28. Result 21 refreshes the slide
		// labels, results 34 to 37 refresh the display mode labels, and other codes change nothing
		// on this screen.
		switch (requestCode) {
		case 28:
			switch (resultCode) {
			case 21:
				updateSlideSettings();
				break;
			case 34:
			case 35:
			case 36:
			case 37:
				updateDisplayModeSettings();
				break;
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Turns stored slide settings into label text. Example: a waiting index of 2 shows the third
	 * preset label. An index of 7 lies outside the five-element array, so the label becomes
	 * getSlideWaitingTime() followed by the seconds suffix.
	 */
	private void updateSlideSettings() {
		int waitingTimeIdx = CommonUtils.getSlideWaitingTimeIdx();
		int durationIdx = CommonUtils.getSlideDurationIdx();
		int slideAnim = CommonUtils.getSlideshowAnim();

		if (waitingTimeIdx >= 0 && waitingTimeIdx < m_SlideWaitingTimeArray.length) {
			m_TextViewStandingTime.setText(getResources().getString(m_SlideWaitingTimeArray[waitingTimeIdx]));
		} else {
			String txt = CommonUtils.getSlideWaitingTime() + getString(R.string.time_second);
			m_TextViewStandingTime.setText(txt);
		}

		if (durationIdx >= 0 && durationIdx < m_SlideDurationArray.length) {
			m_TextViewSlideDuration.setText(getResources().getString(m_SlideDurationArray[durationIdx]));
		}
		else {
			String txt = CommonUtils.getSlideDurationTime() + getString(R.string.time_second);
			m_TextViewSlideDuration.setText(txt);
		}

		// Animation 0 and any value not listed below keep the alpha animation label. Values 1 to 6
		// each pick their own label.
		int txtId = R.string.slide_anim_alpha;
		switch (slideAnim) {
			case 1:
				txtId = R.string.slide_anim_trans;
				break;
			case 2:
				txtId = R.string.slide_anim_free_fall;
				break;
			case 3:
				txtId = R.string.slide_anim_3D_horizontal_rotation;
				break;
			case 4:
				txtId = R.string.slide_anim_3D_vertical_rotation;
				break;
			case 5:
				txtId = R.string.slide_anim_take_a_shot;
				break;
			case 6:
				txtId = R.string.slide_anim_random;
				break;
		}
		m_TextViewSlideAnim.setText(getResources().getString(txtId));
	}

	/**
	 * Each switch maps a stored mode number to its label by value, not by case order (menu mode 5
	 * appears before 4). An unknown menu mode shows empty text.
	 */
	private void updateDisplayModeSettings() {
		String text;
		switch (CommonUtils.getMenuDisplayMode()) {
		case 0:
			text = getString(R.string.menu_display_mode_default);
			break;
		case 1:
			text = getString(R.string.menu_display_mode_list);
			break;
		case 2:
			text = getString(R.string.menu_display_mode_denser);
			break;
			case 3:
				text = getString(R.string.menu_display_mode_denser_1);
				break;
			case 5:
				text = getString(R.string.menu_display_mode_denser_2);
				break;
		case 4:
			text = getString(R.string.menu_display_mode_concise);
			break;
		default:
			text = "";
		}
		((TextView) findViewById(R.id.tv_display_mode_menu)).setText(text);

		// The item, category and image switches have no default case, so an unmatched value leaves
		// text holding the string chosen by the switch above.
		switch (CommonUtils.getItemDisplayMode()) {
		case 0:
			text = getString(R.string.item_display_default);
			break;
		case 2:
			text = getString(R.string.item_display_left_right);
			break;
		case 1:
			text = getString(R.string.item_display_up_down);
			break;
		}
		((TextView) findViewById(R.id.tv_display_mode_item)).setText(text);

		switch (CommonUtils.getCategoryDisplayMode()) {
		case 0:
			text = getString(R.string.category_mode_center_light);
			break;
		case 1:
			text = getString(R.string.category_mode_bottom_light);
			break;
		case 2:
			text = getString(R.string.category_mode_bottom_dark);
			break;
		case 3:
			text = getString(R.string.category_mode_hide_category_name);
			break;
			case 4:
				text = getString(R.string.category_mode_circle_white);
				break;
			case 5:
				text = getString(R.string.category_mode_circle_black);
				break;
			case 6:
				text = getString(R.string.category_mode_circle_grey);
				break;
			case 7:
				text = getString(R.string.category_mode_rounded_white);
				break;
		}
		((TextView) findViewById(R.id.tv_display_mode_category)).setText(text);

		switch (CommonUtils.getImageDisplayMode()) {
		case 0:
			text = getString(R.string.image_display_mode_default);
			break;
		case 1:
			text = getString(R.string.image_display_mode_fit);
			break;
		case 2:
			text = getString(R.string.image_display_mode_fill);
			break;
		}
		((TextView) findViewById(R.id.tv_display_mode_image)).setText(text);
	}

	/**
	 * Sets the video switch and its state label and blocker together. The switch is updated by
	 * setChecked, which the listener ignores because isPressed() is false.
	 */
	private void updateVideoPlaybackUI(boolean enabled) {
		ToggleButton toggle = findViewById(R.id.tBtn_video_playback);
		toggle.setChecked(enabled);

		final TextView tvState = findViewById(R.id.tv_video_playback_state);
		final Button btnState = findViewById(R.id.btn_video_playback_blocker);

		if (enabled) {
			tvState.setText(getString(R.string.use_setting));
			tvState.setTextColor(Color.BLACK);
			btnState.setVisibility(View.INVISIBLE);
		} else {
			tvState.setText(getString(R.string.disable));
			tvState.setTextColor(Color.RED);
			btnState.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same pattern as the video UI for the HD image switch, label and blocker.
	 */
	private void updateHDImageUI(boolean enabled) {
		ToggleButton toggle = findViewById(R.id.tBtn_hd_image);
		toggle.setChecked(enabled);

		final TextView tvState = findViewById(R.id.tv_hd_image_state);
		final Button btnState = findViewById(R.id.btn_item_hd_image_blocker);

		if (enabled) {
			tvState.setText(getString(R.string.use_setting));
			tvState.setTextColor(Color.BLACK);
			btnState.setVisibility(View.INVISIBLE);
		} else {
			tvState.setText(getString(R.string.disable));
			tvState.setTextColor(Color.RED);
			btnState.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dark mode has no text label, only the blocker over the load-image option, which is visible
	 * while dark mode is off.
	 */
	private void updateDarkModeUI(boolean enabled) {
		ToggleButton toggle = findViewById(R.id.tBtn_dark_mode);
		toggle.setChecked(enabled);

		final Button btnState = findViewById(R.id.btn_dark_mode_blocker);

		if (enabled) {
			btnState.setVisibility(View.INVISIBLE);
		} else {
			btnState.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the screen is refused with a toast while CommonUtils reports no SD card, for
		// both the back key and the on-screen back button.
		if(!CommonUtils.hasSDCard()) {
			UIUtils.showToast(this, R.string.no_sdcard);
			return;
		}

		// Returns result 28 to whichever activity started this one, then plays the slide-back
		// transition.
		setResult(28);
		finish();
		overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_2_right);
	}

	@Override
	public void onClick(View v) {
		// A click is dropped whenever UIUtils.allowClick() returns false. Back and the detail rows
		// all share this check.
		if (!UIUtils.allowClick()) return;
		if (v.getId() == R.id.btn_back) {
			onBackPressed();

		} else if (v.getId() == R.id.btn_display_mode_category) {
			startActivityForResult(new Intent(SettingDisplayActivity.this, SettingDisplayCategoryActivity.class), 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);

		} else if (v.getId() == R.id.btn_display_mode_image) {
			startActivityForResult(new Intent(SettingDisplayActivity.this, SettingDisplayImageActivity.class), 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);

		} else if (v.getId() == R.id.btn_display_mode_item) {
			startActivityForResult(new Intent(SettingDisplayActivity.this, SettingDisplayItemActivity.class), 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);

		} else if (v.getId() == R.id.btn_display_mode_menu) {
			startActivityForResult(new Intent(SettingDisplayActivity.this, SettingDisplayMenuActivity.class), 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);

		} else if (v.getId() == R.id.btn_video_playback_settings) {
			startActivityForResult(new Intent(SettingDisplayActivity.this, SettingVideoActivity.class), 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);

		} else if (v.getId() == R.id.btn_item_hd_image_settings) {
			final Intent intent = new Intent(SettingDisplayActivity.this, SettingImageItemActivity.class);

			// Test mode, or an account that CommonUtils does not report as expired, opens the page
			// directly. Otherwise the page opens only if the server check passes.
			if (AppInfoManager.getInstance().isTestMode() ||
					!CommonUtils.isAccountExpired())
			{
				startActivityForResult(intent, 28);
				overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
			} else {
				checkExpiryDate(() -> {
					startActivityForResult(intent, 28);
					overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
				});
			}

		} else if (v.getId() == R.id.btn_slide_standing_time) {
			Intent intent = new Intent(SettingDisplayActivity.this, SettingSlideActivity.class);
			// The three slide rows open the same SettingSlideActivity, and the slideSet extra
			// picks the setting: 0 waiting time, 1 duration, 2 animation.
			intent.putExtra("slideSet", 0);
			startActivityForResult(intent, 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
		}
		else if (v.getId() == R.id.btn_slide_duration) {
			Intent intent = new Intent(SettingDisplayActivity.this, SettingSlideActivity.class);
			intent.putExtra("slideSet", 1);
			startActivityForResult(intent, 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
		}
		else if (v.getId() == R.id.btn_slide_anim) {
			Intent intent = new Intent(SettingDisplayActivity.this, SettingSlideActivity.class);
			intent.putExtra("slideSet", 2);
			startActivityForResult(intent, 28);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
		}
		else if (v.getId() == R.id.btn_slide_preview) {
			Intent intent = new Intent(SettingDisplayActivity.this, SlideshowActivity.class);
			intent.putExtra("isPreView", true);
			// The preview is started without a result code, so returning from it refreshes nothing
			// here.
			startActivity(intent);
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		}
	}

	/**
	 * Queries the server for the account's expiry state and calls onCheckPassedRunnable only when
	 * the reply's result is 1. The last check date is recorded before the request is sent. The
	 * loading dialog stays up until onFinish, which runs after both success and failure.
	 */
	private void checkExpiryDate(final Runnable onCheckPassedRunnable) {
		showLoadingDialog();
		CommonUtils.setLastCheckDate(DateUtils.getTime());

		AsyncHttpClient client = new AsyncHttpClient();
		String url = ConstantsValue.CLOUD_SERVER_URL + "CheckExpiryDateServlet";
		Log.d("CheckExpiryDateServlet", url);

		final String account = CommonUtils.getAccount();
		String deviceToken = CommonUtils.getDeviceToken();
		String serverTime = DateUtils.getServerTime();

		RequestParams params = new RequestParams();
		// The request carries a single "data" parameter: server time, account and device token
		// passed through CipherUtils.encryptByRSA and sent by GET to the servlet path appended to
		// the cloud server URL.
		params.put("data", CipherUtils.encryptByRSA(serverTime, account, deviceToken));

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String info = null;
				if (response != null) {
					try {
						// The body is decoded with the handler's charset. A null body leaves info
						// null for the parser, and a decoding error reports a generic server
						// error.
						info = new String(response, getCharset());
					} catch (Exception e) {
						Log.e("CheckExpiryDateServlet", e.toString());
						onCheckExpiryDateFailed(0, getString(R.string.prompt_server_unknown_err));
						return;
					}
				}
				Log.d("CheckExpiryDateServlet", "Receives = " + info);

				// A null parse result counts as an unknown server error with code 0, so no number
				// is added to the message.
				RspExpiryDate rsp = NetworkResponseParser.parseExpiryDateRsp(info);
				if (rsp == null) {
					onCheckExpiryDateFailed(0, getString(R.string.prompt_server_unknown_err));
					return;
				}

				if (rsp.getResult() == 1) {
					// Save data
					CommonUtils.setExpiryDate(rsp.getExpiryDate());
					onCheckPassedRunnable.run();
				} else {
					// Any result other than 1 is shown with its code. Example: result 3 shows the
					// expired-service prompt followed by "(#3)".
					onCheckExpiryDateFailed(rsp.getResult(), getString(R.string.prompt_service_expired));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				Log.e("CheckExpiryDateServlet", "onFailure");
				// Network or HTTP failures use code 0 and the connection failure prompt.
				onCheckExpiryDateFailed(0, getString(R.string.prompt_connect_server_failure));
			}

			@Override
			public void onStart() {
				Log.d("CheckExpiryDateServlet", "onStart");
				super.onStart();
			}
			@Override
			public void onFinish() {
				Log.d("CheckExpiryDateServlet", "onFinish");
				// Runs after onSuccess or onFailure, so the dialog is dismissed whichever path was
				// taken.
				hideLoadingDialog();
				super.onFinish();
			}
		});
	}

	private void onCheckExpiryDateFailed(final int error, String info) {
		// Error 0 means no server code is available, so the message is shown without the "(#n)"
		// suffix.
		if (error != 0)
			info = info + "(#" + error + ")";

		UIUtils.showConfirmDialog(this, info);
		// Every failed check resets the video playback switch to off, including checks started
		// from the HD image row.
		updateVideoPlaybackUI(false);
	}

	private void showLoadingDialog() {
		DialogManager.show(m_DialogLoading);
	}

	private void hideLoadingDialog() {
		DialogManager.dismiss(m_DialogLoading);
	}
}
