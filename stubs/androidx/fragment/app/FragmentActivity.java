/*
 * Stand-in for androidx.fragment (not served where this project builds): an activity that hosts
 * fragments; Back first pops its fragment back stack.
 */
package androidx.fragment.app;

import android.app.Activity;

/**
 * Extends plain Activity, whereas androidx's FragmentActivity extends ComponentActivity.
 */
public class FragmentActivity extends Activity {
    private FragmentManager m_FragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (m_FragmentManager == null) m_FragmentManager = new FragmentManager(this);
        return m_FragmentManager;
    }

    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
