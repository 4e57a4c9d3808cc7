/*
 * Guards Utils.init behind one class-wide flag so repeated ensureInitialized calls run it once;
 * ensureUnInitialized only clears the flag, so the next ensureInitialized runs init again.
 */
package com.brivelor.paiku.baselibrary.init;

import com.brivelor.paiku.baselibrary.util.Utils;

/**
 * 基础库的初始化与反初始化，重复调用无副作用
 */
public class LibInitializer {

    private static boolean initialized = false;

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            Utils.init();
            initialized = true;
        }
    }

    public static synchronized void ensureUnInitialized() {
        initialized = false;
    }
}
