/*
 * Runs an Action's background step on one dedicated worker thread, then delivers its result to the
 * main thread, where processResultInMain is called. A single eagerly created instance owns the
 * worker HandlerThread and two Handlers. The worker handler forwards each result to the main
 * handler, so a worker thread runs actions one at a time. A synchronous mode bypasses both
 * handlers.
 */
package com.torvovio.mockapp.core.actions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class ActionExecutor
{
    /**
     * Built during class initialization, so the worker thread starts when the class is first used.
     */
    private static ActionExecutor instance = new ActionExecutor();
    private MainHandler            mainHandler;
    private WorkerHandler          workerHandler;
    private HandlerThread          workerThread;

    private ActionExecutor()
    {
        workerThread = new HandlerThread("ActionExecutorThread");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        workerThread.start();
        mainHandler = new MainHandler(Looper.getMainLooper());
        workerHandler = new WorkerHandler(workerThread.getLooper(), mainHandler);
    }

    public static ActionExecutor getInstance()
    {
        return instance;
    }

    public void executeAction(final Action action)
    {
        executeAction(action, false);
    }

    public void executeAction(final Action action, boolean isSynchronous)
    {
        if (isSynchronous)
        {
            // Both steps run directly on the calling thread
            action.processResultInMain(action.performActionInBackground());
        }
        else
        {
            // Returns at once; the result reaches processResultInMain later on the main thread.
            workerHandler.sendAction(action);
        }
    }

    public Handler getWorkerHandler()
    {
        return workerHandler;
    }

    private static class MainHandler extends Handler
    {
        private static final int MSG_EXECUTE_IN_MAIN = 0;

        MainHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_EXECUTE_IN_MAIN)
            {
                // The Message carries one obj, so sendActionResult packs the action and its result
                // together here.
                final ActionResult result = (ActionResult) msg.obj;
                result.action.processResultInMain(result.result);
            }
        }

        void sendActionResult(final Action action, final Object result)
        {
            sendMessage(obtainMessage(MSG_EXECUTE_IN_MAIN, new ActionResult(action, result)));
        }

        private static class ActionResult
        {
            Action action;
            Object result;

            ActionResult(final Action action, final Object result)
            {
                this.action = action;
                this.result = result;
            }
        }
    }

    private static class WorkerHandler extends Handler
    {
        private static final int MSG_EXECUTE_IN_BG = 0;
        private MainHandler      mainHandler;

        WorkerHandler(Looper looper, MainHandler mainHandler)
        {
            super(looper);
            this.mainHandler = mainHandler;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_EXECUTE_IN_BG)
            {
                final Action action = (Action) msg.obj;
                // Runs on the worker thread; whatever it returns, including null, is passed on
                // unchanged.
                final Object result = action.performActionInBackground();
                mainHandler.sendActionResult(action, result);
            }
        }

        void sendAction(final Action action)
        {
            sendMessage(obtainMessage(MSG_EXECUTE_IN_BG, action));
        }
    }
}
