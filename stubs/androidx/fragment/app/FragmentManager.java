/*
 * Stand-in for androidx.fragment (not served where this project builds): swaps the fragments'
 * views in their containers and keeps the back stack of the transactions that asked for it.
 */
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity m_Activity;
    private final Map<Integer, Fragment> m_Shown = new HashMap<>();
    private final Deque<Object[]> m_BackStack = new ArrayDeque<>();

    FragmentManager(FragmentActivity activity) {
        m_Activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Undoes the last transaction put on the back stack; false when there is none. */
    public boolean popBackStackImmediate() {
        Object[] entry = m_BackStack.poll();
        if (entry == null) return false;
        show((Integer) entry[0], (Fragment) entry[1], (Integer) entry[2]);
        return true;
    }

    void replace(int containerId, Fragment fragment, boolean addToBackStack, int enterAnim, int popEnterAnim) {
        if (addToBackStack) {
            m_BackStack.push(new Object[]{containerId, m_Shown.get(containerId), popEnterAnim});
        }
        show(containerId, fragment, enterAnim);
    }

    private void show(int containerId, Fragment fragment, int enterAnim) {
        // A missing container gives a NullPointerException below, whereas androidx throws
        // IllegalArgumentException.
        ViewGroup container = m_Activity.findViewById(containerId);
        Fragment old = m_Shown.remove(containerId);
        if (old != null) {
            old.m_Activity = null;
        }
        container.removeAllViews();
        if (fragment == null) return;
        fragment.m_Activity = m_Activity;
        fragment.m_Manager = this;
        m_Shown.put(containerId, fragment);
        // Only onCreateView and onViewCreated are called, not onAttach, onCreate or the teardown
        // callbacks androidx runs, and the old view gets no exit animation.
        View view = fragment.onCreateView(LayoutInflater.from(m_Activity), container, null);
        if (view == null) return;
        container.addView(view);
        if (enterAnim != 0) view.startAnimation(AnimationUtils.loadAnimation(m_Activity, enterAnim));
        fragment.onViewCreated(view, null);
    }
}
