/*
 * Stand-in for androidx.fragment (not served where this project builds): the transaction members
 * the app calls. A transaction takes effect when committed.
 */
package androidx.fragment.app;

public class FragmentTransaction {
    private final FragmentManager m_Manager;
    private int m_ContainerId;
    private Fragment m_Fragment;
    private boolean m_AddToBackStack;
    private int m_EnterAnim;
    private int m_PopEnterAnim;

    FragmentTransaction(FragmentManager manager) {
        m_Manager = manager;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        m_EnterAnim = enter;
        m_PopEnterAnim = popEnter;
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        m_ContainerId = containerViewId;
        m_Fragment = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        m_AddToBackStack = true;
        return this;
    }

    /**
     * Applies at once and returns 0. androidx's commit is asynchronous and returns the back stack
     * id, or a negative number without addToBackStack.
     */
    public int commit() {
        m_Manager.replace(m_ContainerId, m_Fragment, m_AddToBackStack, m_EnterAnim, m_PopEnterAnim);
        return 0;
    }
}
