/*
 * Timber debug tree that tags each log line with the caller's file name and line number in
 * parentheses.
 */
package com.talneno.cy.other;

import timber.log.Timber;

/**
 *    desc   : 自定义日志打印规则：标签带上代码位置
 */
public final class DebugLoggerTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
