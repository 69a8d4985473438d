/*
 * Builds the help settings page: a debug mode switch mirrored from CommonUtils and two buttons
 * that open the error log and crash log screens. Everything is wired once in initView after the
 * layout from the constructor is inflated, with the same title-tap scroll to top and window sizing
 * used by the other setting pages.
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

public class SettingFunctionHelpFragment extends Fragment{

    public SettingFunctionHelpFragment() {
        super(R.layout.fragment_setting_function_help);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        ScrollView scroll = view.findViewById(R.id.sv_setting);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);
        view.findViewById(R.id.tv_setting_title).setOnClickListener(v -> scroll.smoothScrollTo(0,0));

        ToggleButton toggleButton = view.findViewById(R.id.tBtn_debug_mode);
        toggleButton.setChecked(CommonUtils.isDebugModeEnabled());
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Writes the flag only for real user taps; the setChecked on the line above does not
            // pass this check.
            if(buttonView.isPressed()){
                CommonUtils.setDebugModeEnabled(isChecked);
            }
        });

        view.findViewById(R.id.btn_error_log).setOnClickListener(v -> {
            // Skips navigation when the fragment is no longer attached to an activity, since the
            // Intent and the transition both need it.
            if(getActivity() == null) return;
            Intent intent = new Intent(getActivity(), SettingErrorLogActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
        });
        // Same launch pattern as the error log button, with the same slide transition, but
        // targeting the crash log screen.
        view.findViewById(R.id.btn_crash_log).setOnClickListener(v -> {
            if(getActivity() == null) return;
            Intent intent = new Intent(getActivity(), SettingCrashLogActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
        });

        View barNavigation = view.findViewById(R.id.navigation_bar);
        UIUtils.fitsWindowSize(barNavigation, 6);

        View scrollSetting = view.findViewById(R.id.sv_setting);
        UIUtils.fitsWindowSize(scrollSetting, 12);
    }
}
