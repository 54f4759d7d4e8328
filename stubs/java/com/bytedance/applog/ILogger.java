// Stand-in for ByteDance RangersAppLog's logger hook (the SDK is not served by Maven Central).
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
