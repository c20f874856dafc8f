/*
 * Callback that receives an operation's typed result or a failure message.
 */
package com.torvovio.mockapp.core;

public interface OperationCallback<T> {
    void onSuccess(T result);
    void onFail(String message);
}
