// Stand-in for Baidu TTS's LoggerProxy (com.baidu.tts): switches the SDK's log output.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {

    private static boolean printable;

    public static void printable(boolean enabled) {
        printable = enabled;
    }
}
