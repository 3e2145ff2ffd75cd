/*
 * Wraps the AppApplication onCreate work so that around advice can run it through proceed.
 */
package com.talneno.cy.closure;

import com.talneno.cy.app.AppApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *    desc   : AppApplication.onCreate 的环绕闭包：执行真正的启动逻辑
 */
public class AppApplicationClosure extends AroundClosure {

    public AppApplicationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        // state[0] must be the application and state[1] the join point; anything else throws
        // ClassCastException.
        AppApplication.performOnCreate((AppApplication) state[0], (JoinPoint) state[1]);
        // Returns null because onCreate has no result.
        return null;
    }
}
