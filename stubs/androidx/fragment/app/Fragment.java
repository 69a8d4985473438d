/*
 * Stand-in for androidx.fragment (not served where this project builds): the members the app
 * calls. A fragment is a page whose view its FragmentManager builds from the layout given to the
 * constructor (or from onCreateView) each time the page is shown.
 */
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private final int m_LayoutId;
    FragmentActivity m_Activity;
    FragmentManager m_Manager;

    public Fragment() {
        this(0);
    }

    public Fragment(int contentLayoutId) {
        m_LayoutId = contentLayoutId;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return m_LayoutId == 0 ? null : inflater.inflate(m_LayoutId, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Null while the fragment is not shown. */
    public final FragmentActivity getActivity() {
        return m_Activity;
    }

    public final FragmentManager getParentFragmentManager() {
        if (m_Manager == null) throw new IllegalStateException(this + " is not associated with a fragment manager");
        return m_Manager;
    }

    /**
     * When the fragment is not shown, getActivity() is null and this throws NullPointerException.
     * androidx's Fragment throws IllegalStateException there because the fragment is not attached.
     */
    public final Resources getResources() {
        return getActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }
}
