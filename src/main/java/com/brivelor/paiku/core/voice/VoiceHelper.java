/*
 * Wraps a text-to-speech synthesizer in online mode with a fixed speaker, volume, speed and pitch.
 * The constructor builds the config and a non-blocking synthesizer whose events go to the supplied
 * Handler. speak cuts long text into 500-character chunks for batch synthesis. pause, resume and
 * stop pass straight to the synthesizer, and release also clears and drops the Handler, so it
 * belongs last.
 */
package com.brivelor.paiku.core.voice;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.core.voice.control.InitConfig;
import com.brivelor.paiku.core.voice.control.MySyntherizer;
import com.brivelor.paiku.core.voice.control.NonBlockSyntherizer;
import com.brivelor.paiku.core.voice.listener.UiMessageListener;
import com.brivelor.paiku.core.voice.util.OfflineResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceHelper {
    private Handler handler;
    private TtsMode ttsMode = TtsMode.ONLINE;//在线播放
    private MySyntherizer synthesizer;
    private Context context;
    public VoiceHelper(Handler handler) {
        System.gc();
        context = App.getInstance();
        this.handler = handler;
        initSynthesizer();
    }

    /**
     * 初始化配置
     */
    private void initSynthesizer() {
        LoggerProxy.printable(CommonUtil.isAppDebug()); // 调试模式下打印日志
        UiMessageListener listener = new UiMessageListener(handler); // 回调监听器
        Map<String, String> params = buildParams(); // 构建初始化参数
        // The config bundles credentials, mode, params and the listener that forwards engine
        // events to handler, so handler must already be set, as the constructor does.
        InitConfig initConfig = new InitConfig("YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY", ttsMode, params, listener);
        // The guard keeps an existing synthesizer, so running this again does not create a second
        // engine.
        if (synthesizer == null) {
            synthesizer = new NonBlockSyntherizer(context, initConfig, handler);
        }
    }

    /**
     * 合成的参数
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        params.put(SpeechSynthesizer.PARAM_VOLUME, "5");
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        return params;
    }

    private OfflineResource createOfflineResource(String voiceType) {
        OfflineResource offlineResource = null;
        try {
            offlineResource = new OfflineResource(context, voiceType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return offlineResource;
    }

    /**
     * 文本达到500字时按500字分段批量合成，否则直接合成。
     */
    public String speak(String text) {
        // Chunk size is 500; count is the number of full chunks, and remainder is the length of
        // the trailing partial chunk.
        int spokenLength = 1 * 500;
        int length = text.length();
        int count = length / spokenLength;
        int remainder = length % spokenLength;
        if (length >= 500) {
            List<Pair<String, String>> sentences = new ArrayList<>();
            // The loop runs count+1 times so the last pass can pick up the partial chunk. For
            // example, 1200 characters give count 2 and remainder 200, producing pairs [0,500)
            // "0", [500,1000) "1" and [1000,1200) "2". With exactly 1000 characters the remainder
            // is 0, so the final pass adds nothing and two chunks remain.
            for (int i = 0; i <= count; i++) {

                if (i == count && remainder != 0) {
                    Pair<String, String> sentence = new Pair<>(text.substring(i * spokenLength, length), String.valueOf(i));
                    sentences.add(sentence);
                } else if (i < count) {
                    Pair<String, String> sentence = new Pair<>(text.substring(i * spokenLength, (i + 1) * spokenLength), String.valueOf(i));
                    sentences.add(sentence);
                }
            }
            synthesizer.batchSpeak(sentences);
        } else {
            speakDirect(text);
        }
        // Returns count, not the number of chunks: "2" for both 1000 and 1200 characters, and "0"
        // for text under 500 characters that was spoken directly.
        return String.valueOf(count);
    }

    public int speakDirect(String text) {
        // The synthesizer's result code is logged and returned unchanged.
        int result = synthesizer.speak(text);
        Logger.d(getClass().getSimpleName(), "result:" + result);
        return result;
    }


    /**
     * 暂停播放
     */

    public void pause() {
        int result = synthesizer.pause();
        Logger.d(getClass().getSimpleName(), "result:" + result + "pause");
    }


    /**
     * 继续播放
     */
    public void resume() {
        int result = synthesizer.resume();
        Logger.d(getClass().getSimpleName(), "result:" + result + "resume");
    }

    /**
     * 停止合成
     */
    public void stop() {
        int result = synthesizer.stop();
        Logger.d(getClass().getSimpleName(), "result:" + result + "stop");
    }

    /**
     * 释放语音引擎的资源
     */
    public void release() {
        synthesizer.release();
        if (handler != null) {
            // Passing null removes every pending callback and message, so no synthesizer event
            // posted earlier is handled after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        Logger.d(getClass().getSimpleName(), "释放资源成功");
    }
}
