/*
 * Implementations must keep view work in processResultInMain, since the first step runs off the
 * main thread.
 */
package com.torvovio.mockapp.core.actions;

/**
 * Work for ActionExecutor: the first step runs on its worker thread, the second gets the first
 * step's result on the main thread.
 */
public interface Action
{
    Object performActionInBackground();

    void processResultInMain(Object result);
}
