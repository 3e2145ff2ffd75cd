/*
 * Marks methods and constructors whose running time should be logged. Runtime retention lets the
 * aspect read value at run time.
 */
package com.talneno.cy.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : 调试日志注解：记录方法耗时
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface DebugLog {

    // Used both as the log tag and as the prefix of the message.
    String value() default "DebugLog";
}
