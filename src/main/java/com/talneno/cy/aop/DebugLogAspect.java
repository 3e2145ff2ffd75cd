/*
 * Runs a call to an annotated method, times it and logs the result.
 */
package com.talneno.cy.aop;

import org.aspectj.lang.ProceedingJoinPoint;

import timber.log.Timber;

/**
 *    desc   : 调试日志切面：执行方法并打印耗时
 */
public class DebugLogAspect {

    /**
     * Single shared instance returned by aspectOf, the accessor that AspectJ woven code calls.
     */
    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Runs the join point and logs the time it took under the annotation's value.
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        long start = System.nanoTime();
        // If the method throws, the exception passes through and nothing is logged.
        Object result = joinPoint.proceed();
        // Integer division truncates, so a 1.9ms call logs as 1ms.
        long elapsed = (System.nanoTime() - start) / 1_000_000;
        Timber.tag(debugLog.value()).d("%s ⇠ %s [%dms]", debugLog.value(),
                joinPoint.getSignature().getName(), elapsed);
        return result;
    }
}
