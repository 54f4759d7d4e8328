/*
 * Logs an event name together with the source position of the method that called trace.
 */
package com.to.base.common;

/**
 * 记录一个事件及其调用位置（日志开关打开时输出）。
 */
public class Tracer {

    public static void trace(String event) {
        // Index 0 is trace itself and index 1 is its caller; a stack with no caller frame logs an
        // empty location.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Logger.d("Tracer", event, stack.length > 1 ? stack[1].toString() : "");
    }
}
