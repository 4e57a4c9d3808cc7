package com.brivelor.paiku.baselibrary.constant;

/**
 * <p>
 * 命令ID
 */
public final class LibCommandID {
    /**
     * Each command needs its own number; a reused one makes two commands look the same.
     */
    public static final int TEST = 1001;    // 测试
    public static final int TEST_DB = 1002;    // 测试DB
    public static final int TEST_GET = 1003;    // 测试Get
}
