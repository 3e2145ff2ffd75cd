/*
 * AspectJ around-closure whose run ignores its arguments and calls EntListActivity.openScanner
 * with the activity and JoinPoint stored in state slots 0 and 1.
 */
package app.ui.entlist.listener;

import com.talneno.cy.ui.management.activity.EntListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EntListInitTask extends AroundClosure {
    public EntListInitTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        EntListActivity.openScanner((EntListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
