/*
 * Picks one settings page from the "page" extra and puts it into the container with a single
 * fragment transaction when the activity is created.
 */
package com.selnetra.app.setting.function;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnetra.JDDD.R;

/**
 * Hosts the function settings pages in view_fragment_container: the general page, or the page the
 * extra "page" names ("help", "local_server"). The pages open their sub-pages through its
 * fragment manager, and Back returns from them.
 */
public class SettingFunctionActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_function);
        String page = getIntent().getStringExtra("page");
        // Without the extra, getStringExtra gives null, and calling equals on a literal accepts
        // null, so a missing or unknown page opens the general page.
        Fragment fragment = "help".equals(page) ? new SettingFunctionHelpFragment()
                : "local_server".equals(page) ? new SettingFunctionLocalServerFragment()
                : new SettingFunctionGeneralFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment_container, fragment).commit();
    }
}
