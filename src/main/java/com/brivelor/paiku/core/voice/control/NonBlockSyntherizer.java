/*
 * Subclass that moves init, speak, batchSpeak and release onto one static HandlerThread created on
 * first construction. pause, resume and stop are not overridden and still run on the caller's
 * thread, straight against the engine. Posted work runs in posting order, so a speak posted right
 * after construction runs only after that instance's init.
 */
package com.brivelor.paiku.core.voice.control;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import java.util.List;

/**
 * 不阻塞调用线程的合成引擎：初始化、合成和释放按调用顺序在一个共用的工作线程上执行，
 * 结果经监听器发回 mainHandler。引擎是单例，共用一个线程保证前一个实例的释放先于下一个实例的初始化
 */
public class NonBlockSyntherizer extends MySyntherizer {
    /**
     * Shared by every instance and never quit in this class, so the thread lives for the rest of
     * the process once created.
     */
    private static Handler tHandler;

    public NonBlockSyntherizer(Context context, final InitConfig initConfig, Handler mainHandler) {
        super(context, mainHandler);
        // The class lock stops two constructors on different threads from each creating their own
        // thread.
        synchronized (NonBlockSyntherizer.class) {
            if (tHandler == null) {
                HandlerThread hThread = new HandlerThread("NonBlockSyntherizer-thread");
                hThread.start();
                tHandler = new Handler(hThread.getLooper());
            }
        }
        tHandler.post(new Runnable() {
            @Override
            public void run() {
                // init's boolean result is dropped here, so a failed start shows only in the log.
                init(initConfig);
            }
        });
    }

    /**
     * 文本排入工作线程后立即返回 0
     */
    @Override
    public int speak(final String text) {
        tHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.speak(text);
            }
        });
        return 0;
    }

    @Override
    public int batchSpeak(final List<Pair<String, String>> texts) {
        // Returns 0 at once, like speak; an engine error for the queued bags arrives only through
        // the listener.
        tHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.batchSpeak(texts);
            }
        });
        return 0;
    }

    /**
     * 排在已提交的任务之后释放引擎
     */
    @Override
    public void release() {
        tHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.release();
            }
        });
    }
}
