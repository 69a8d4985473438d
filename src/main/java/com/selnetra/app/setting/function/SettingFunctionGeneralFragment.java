/*
 * Builds a settings page of on/off switches, each of which starts from a flag read from
 * CommonUtils and writes the flag back when the user flips it, plus one button that opens the
 * search keyword activity. All wiring happens once in initView, called from onViewCreated after
 * the layout passed to the constructor has been inflated. Switch listeners act only on user
 * presses. The fragment itself is the click listener for the keyword button, so onClick is where
 * that navigation lives.
 */
package com.selnetra.app.setting.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnetra.JDDD.R;
import com.selnetra.ui.overscroll.OverScrollDecoratorHelper;
import com.selnetra.utils.CommonUtils;
import com.selnetra.utils.UIUtils;

public class SettingFunctionGeneralFragment extends Fragment implements View.OnClickListener{

    /**
     * Passing the layout id to the Fragment constructor lets the base class inflate it, so no
     * onCreateView override is needed.
     */
    public SettingFunctionGeneralFragment() {
        super(R.layout.fragment_setting_function_general);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        ScrollView scroll = view.findViewById(R.id.sv_setting);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);
        // Tapping the page title smoothly scrolls the settings list back to its top.
        view.findViewById(R.id.tv_setting_title).setOnClickListener(v -> scroll.smoothScrollTo(0,0));

        ToggleButton  tBtnPlaceOrder = view.findViewById(R.id.tBtn_place_order);
        ToggleButton tBtnQuickAdd = view.findViewById(R.id.tBtn_quick_add);
        ToggleButton tBtnHideTotal = view.findViewById(R.id.tBtn_hide_total);
        ToggleButton tBtnSyncAll = view.findViewById(R.id.tBtn_sync_all);
        ToggleButton tBtnSearchDesc = view.findViewById(R.id.tBtn_search_desc);
        ToggleButton tBtnHideReport = view.findViewById(R.id.tBtn_hide_report);
        ToggleButton tBtnOrderHistoryViewOnly = view.findViewById(R.id.tBtn_order_history_view_only);

        // The saved flag is applied before the listener is attached, so this initial setChecked
        // cannot write the flag back.
        tBtnPlaceOrder.setChecked(CommonUtils.isOrderFunctionEnabled());
        tBtnPlaceOrder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed() is true only while the user is touching the switch, so programmatic
            // setChecked calls are ignored here and only real taps change the stored setting; the
            // same guard is repeated on every switch below.
            if(buttonView.isPressed()){
                CommonUtils.setOrderFunctionEnabled(isChecked);
            }
        });
        tBtnQuickAdd.setChecked(CommonUtils.isQuickAddEnabled());
        tBtnQuickAdd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setQuickAddEnabled(isChecked);
            }
        });
        tBtnHideTotal.setChecked(CommonUtils.isHideTotalEnabled());
        tBtnHideTotal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setHideTotalEnabled(isChecked);
            }
        });
        tBtnSyncAll.setChecked(CommonUtils.isSyncAllEnabled());
        tBtnSyncAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setSyncAllEnabled(isChecked);
            }
        });
        tBtnSearchDesc.setChecked(CommonUtils.isSearchDescEnabled());
        tBtnSearchDesc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setSearchDescEnabled(isChecked);
            }
        });
        // Routed to this fragment's onClick rather than a lambda, which is where the keyword
        // screen is launched.
        view.findViewById(R.id.btn_search_keyboard).setOnClickListener(this);

        tBtnHideReport.setChecked(CommonUtils.isHideReportEnabled());
        tBtnHideReport.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setHideReportEnabled(isChecked);
            }
        });

        tBtnOrderHistoryViewOnly.setChecked(CommonUtils.isOrderHistoryViewOnlyEnabled());
        tBtnOrderHistoryViewOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()){
                CommonUtils.setOrderHistoryViewOnlyEnabled(isChecked);
            }
        });

        ToggleButton tBtnSelectMenuAppStart = view.findViewById(R.id.tBtn_select_menu_app_start);
        tBtnSelectMenuAppStart.setChecked(CommonUtils.isAppStartForceSelectMenuEnabled());
        tBtnSelectMenuAppStart.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()) {
                CommonUtils.setAppStartForceSelectMenuEnabled(isChecked);
            }
        });

        ToggleButton tBtnSelectMenuSubmitOrder = view.findViewById(R.id.tBtn_select_menu_submit_order);
        tBtnSelectMenuSubmitOrder.setChecked(CommonUtils.isSubmitOrderForceSelectMenuEnabled());
        tBtnSelectMenuSubmitOrder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()) {
                CommonUtils.setSubmitOrderForceSelectMenuEnabled(isChecked);
            }
        });

        ToggleButton tBtnSelectMenuSlideEnd = view.findViewById(R.id.tBtn_select_menu_slide_end);
        tBtnSelectMenuSlideEnd.setChecked(CommonUtils.isSlideEndForceSelectMenuEnabled());
        tBtnSelectMenuSlideEnd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(buttonView.isPressed()) {
                CommonUtils.setSlideEndForceSelectMenuEnabled(isChecked);
            }
        });

        View barNavigation = view.findViewById(R.id.navigation_bar);
        // Adjusts the navigation bar and the scroll area to the window through
        // UIUtils.fitsWindowSize, each with its own numeric argument.
        UIUtils.fitsWindowSize(barNavigation, 6);

        // Looks up the same sv_setting view already held in scroll, here as a plain View for the
        // sizing call.
        View scrollSetting = view.findViewById(R.id.sv_setting);
        UIUtils.fitsWindowSize(scrollSetting, 12);
    }

    @Override
    public void onClick(View v) {
        // Drops the click entirely when UIUtils.allowClick() refuses it, before any view id is
        // checked.
        if(!UIUtils.allowClick()){
            return;
        }
        int id = v.getId();
        if(id == R.id.btn_search_keyboard) {
            // getActivity() is null once the fragment is detached; returning avoids building an
            // Intent without a Context.
            if(getActivity() == null) return;
            Intent intent = new Intent(getActivity(), SettingSearchKeywordActivity.class);
            startActivity(intent);
            // Called right after startActivity so the new screen slides in from the right while
            // this one exits to the left.
            getActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
        }
    }
}
