/*
 * Translates text through a remote HTTP translation endpoint, into Chinese or English depending on
 * the constructor used. Each request is signed with an MD5 of the app id, the text, a time-based
 * salt and a key, then posted asynchronously with OkHttp. The outcome reaches the registered
 * TranslateCallback through the Handler as a SUCCESS or FAILURE message. The request starts inside
 * the constructor, so onCallback should be called right after construction. releaseHandler cancels
 * the call and drops pending messages.
 */
package com.brivelor.paiku.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TranslateUtil {

    /**
     * Runs on the thread whose Looper this object was created on. haveFinish lets only the first
     * SUCCESS or FAILURE message reach the callback; later ones are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (haveFinish) {
                return false;
            }
            haveFinish = true;
            switch (msg.what) {
                case Constant.SUCCESS:
                    // dst is static, so one value is shared by all instances.
                    callback.onSuccess(dst);
                    break;
                case Constant.FAILURE:
                    callback.onFailure();
                    break;
            }

            return false;
        }
    });
    private boolean haveFinish;
    TranslateCallback callback;
    static String dst;
    private Call call;

    public TranslateUtil(String text) {
        baiduTranslate(text);
    }

    public TranslateUtil(String text, @Nullable String to) {
        // The to argument is not read; this constructor always targets English.
        baiduTransToEnglish(text);
    }

    public void onCallback(TranslateCallback callback) {
        this.callback = callback;
    }

    public void baiduTranslate(String q) {
        String appid = "YOUR_BAIDU_APP_ID";
        String salt = getOutTradeNo();
        // The sign input is the app id, query, salt and key joined in that order. The same salt is
        // also sent as a form field.
        String SrcStr = appid + q + salt + "YOUR_BAIDU_SECRET_KEY";
        String sign = encryption(SrcStr);
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("q", q)
                .add("from", "auto")
                .add("to", "zh")
                .add("appid", appid)
                .add("sign", sign)
                .add("salt", salt)
                .build();

        Request request = new Request.Builder()
                .url("http://api.fanyi.baidu.com/api/trans/vip/translate")
                .post(formBody)
                .build();

        call = client.newCall(request);
        call.enqueue(new TranslateResponseHandler(this));
    }

    public void baiduTransToEnglish(String q) {
        String appid = "YOUR_BAIDU_APP_ID";
        String salt = getOutTradeNo();
        String SrcStr = appid + q + salt + "YOUR_BAIDU_SECRET_KEY";
        String sign = encryption(SrcStr);
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("q", q)
                .add("from", "auto")
                .add("to", "en")
                .add("appid", appid)
                .add("sign", sign)
                .add("salt", salt)
                .build();
        Request request = new Request.Builder()
                .url("http://api.fanyi.baidu.com/api/trans/vip/translate")
                .post(formBody)
                .build();
        call = client.newCall(request);
        call.enqueue(new EnglishTranslateResponseHandler(this));
    }

    //md5加密
    private static String encryption(String plainText) {
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Each signed byte is turned into a value from 0 to 255, and values below 16 are
                // padded, so every byte becomes two hex digits. For example, -1 gives "ff" and 10
                // gives "0a", for 32 characters in total.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return re_md5;
    }

    //获得商务订单号
    private static String getOutTradeNo() {

        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // Ten characters from MMddHHmmss are followed by the random int, which may start with a
        // minus sign. The result is cut to 15 characters, so at most five characters of the random
        // part remain.
        key = key.substring(0, Math.min(15, key.length()));
        return key;
    }

    public void releaseHandler() {
        // Cancels first so no new result is posted, then clears queued messages and releases the
        // handler and callback references.
        call.cancel();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        callback = null;
    }


    public interface TranslateCallback {
        public void onSuccess(String dst);

        public void onFailure();
    }
}
