// Stand-in for Baidu TTS's SpeechSynthesizer (com.baidu.tts). There is no speech service here: initTts answers ERROR_UNAVAILABLE
// and every utterance asked for is reported to the listener through onError.
package com.baidu.tts.client;

import android.content.Context;

import java.util.List;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";

    /** Result of calls that cannot be served: speech synthesis is not available. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static SpeechSynthesizer instance;

    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    /**
     * Unlike the Baidu SDK, which answers 0 once its engine starts, initTts here always answers
     * ERROR_UNAVAILABLE.
     */
    public int initTts(TtsMode mode) {
        return ERROR_UNAVAILABLE;
    }

    /**
     * The Baidu SDK synthesizes and plays the text; this stub plays nothing and reports onError to
     * the listener before returning.
     */
    public int speak(String text, String utteranceId) {
        if (listener != null) {
            listener.onError(utteranceId, new SpeechError(ERROR_UNAVAILABLE, "语音合成不可用"));
        }
        return ERROR_UNAVAILABLE;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            speak(bag.getText(), bag.getUtteranceId());
        }
        return ERROR_UNAVAILABLE;
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        listener = null;
        return 0;
    }
}
