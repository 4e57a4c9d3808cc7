/*
 * Adapts the engine callback interface. Synthesis start, synthesis finish and playback start are
 * only logged, data and progress callbacks do nothing, and only playback finish and errors reach
 * the Handler. Sending a Message hands each event to the Handler's looper thread instead of
 * running receiver code inside the callback.
 */
package com.brivelor.paiku.core.voice.listener;

import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.brivelor.paiku.baselibrary.util.Logger;

/**
 * 把合成引擎的回调转成发给界面 Handler 的消息：
 * 合成出错 what=-1，某段播放结束 what=3，obj 为该段的 utteranceId
 */
public class UiMessageListener implements SpeechSynthesizerListener {
    /**
     * Public so the receiving Handler can switch on them; changing either value means changing the
     * receiver too.
     */
    public static final int SPEECH_ERROR = -1;
    public static final int SPEECH_FINISH = 3;

    private Handler mainHandler;

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        Logger.d(getClass().getSimpleName(), "准备开始合成,序列号:" + utteranceId);
    }

    /**
     * Empty, so synthesized audio bytes and progress never reach the Handler.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Logger.d(getClass().getSimpleName(), "合成结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        Logger.d(getClass().getSimpleName(), "播放开始回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage(SPEECH_FINISH, utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // speechError is dereferenced for its description and code, so a null error would throw
        // before any message is sent.
        Logger.e(getClass().getSimpleName(), "错误发生：" + speechError.description + "，错误编码：" + speechError.code + "，序列号:" + utteranceId);
        sendMessage(SPEECH_ERROR, utteranceId);
    }

    private void sendMessage(int what, String utteranceId) {
        // obtainMessage(what, obj) takes a pooled Message with obj set to the utterance id, so the
        // receiver can tell which segment finished or failed.
        mainHandler.sendMessage(mainHandler.obtainMessage(what, utteranceId));
    }
}
