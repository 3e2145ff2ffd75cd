package app.ui.fragment;

import p.b.b.c;

/**
 * Runs the scanner launch once the permission advice proceeds.
 */
public class ScanLaunchInvocation extends p.b.c.b.a {

    public ScanLaunchInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        Object[] state = this.a_4;
        // Slot 0 holds the fragment and slot 1 the join point, matching how P4 packs them.
        WaitingVerifyListFragment.startScanner((WaitingVerifyListFragment) state[0], (c) state[1]);
        return null;
    }
}
