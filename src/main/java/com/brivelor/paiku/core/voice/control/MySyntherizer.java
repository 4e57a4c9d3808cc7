/*
 * Wraps the speech engine returned by SpeechSynthesizer.getInstance(): the public constructor
 * configures and starts it on the calling thread, and every other method passes straight to the
 * engine and returns its result code. The protected constructor only stores the context and
 * fetches the engine, which lets a subclass run init later on another thread. Because the engine
 * is shared, two live wrappers drive the same engine, and release on either affects both.
 */
package com.brivelor.paiku.core.voice.control;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.brivelor.paiku.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合成引擎的封装：在当前线程初始化，合成、暂停、继续、停止和释放都直接交给引擎
 */
public class MySyntherizer {
    protected Context context;
    protected SpeechSynthesizer mSpeechSynthesizer;

    public MySyntherizer(Context context, InitConfig initConfig, Handler mainHandler) {
        // Chains to the protected constructor first, so context and the engine are set before init
        // reads them; init's boolean result is not kept.
        this(context, mainHandler);
        init(initConfig);
    }

    protected MySyntherizer(Context context, Handler mainHandler) {
        this.context = context;
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
    }

    /**
     * 初始化引擎，返回是否成功
     */
    protected boolean init(InitConfig config) {
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(config.getListener());
        mSpeechSynthesizer.setAppId(config.getAppId());
        mSpeechSynthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        // Each map entry becomes one setParam call, all applied before initTts; a null params map
        // throws NullPointerException here.
        for (Map.Entry<String, String> param : config.getParams().entrySet()) {
            mSpeechSynthesizer.setParam(param.getKey(), param.getValue());
        }
        int result = mSpeechSynthesizer.initTts(config.getTtsMode());
        Logger.d(getClass().getSimpleName(), "initTts result:" + result);
        // Only 0 counts as success; any other code is logged and returned as false.
        return result == 0;
    }

    public int speak(String text) {
        return mSpeechSynthesizer.speak(text);
    }

    /**
     * 批量合成，每段为 (文本, utteranceId)
     */
    public int batchSpeak(List<Pair<String, String>> texts) {
        // Each pair's first value becomes the text and its second the utterance id; for [("hello",
        // "0")], one bag with text hello and id 0 is sent.
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        for (Pair<String, String> text : texts) {
            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
            bag.setText(text.first);
            bag.setUtteranceId(text.second);
            bags.add(bag);
        }
        return mSpeechSynthesizer.batchSpeak(bags);
    }

    public int pause() {
        return mSpeechSynthesizer.pause();
    }

    public int resume() {
        return mSpeechSynthesizer.resume();
    }

    public int stop() {
        return mSpeechSynthesizer.stop();
    }

    public void release() {
        // Stops first, then releases, and the stop result code is discarded.
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.release();
    }
}
