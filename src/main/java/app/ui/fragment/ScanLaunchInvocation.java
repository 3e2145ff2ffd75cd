package app.ui.fragment;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Runs the scanner launch once the permission advice proceeds.
 */
public class ScanLaunchInvocation extends AroundClosure {

    public ScanLaunchInvocation(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 holds the fragment and slot 1 the join point, matching how
        // requestCameraPermission packs them.
        WaitingVerifyListFragment.startScanner((WaitingVerifyListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
