// Stand-in for Baidu TTS's TtsMode (com.baidu.tts): the synthesis mode.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
