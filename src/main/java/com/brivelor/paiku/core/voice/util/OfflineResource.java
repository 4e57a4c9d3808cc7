/*
 * The constructor does all the work: it builds the file name from the voice type and copies the
 * asset only when no file of that name exists in getFilesDir. The copy streams in 8 KB chunks. On
 * any failure the partial file is deleted, so the next construction retries instead of keeping a
 * truncated model.
 */
package com.brivelor.paiku.core.voice.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 离线合成资源：把 assets 里指定音色的模型文件复制到应用目录，读不到时抛出 IOException
 */
public class OfflineResource {
    public OfflineResource(Context context, String voiceType) throws IOException {
        // For a voice type F, the name is tts_speech_F.dat, used both as the asset path and as the
        // destination name.
        String name = "tts_speech_" + voiceType + ".dat";
        File dest = new File(context.getFilesDir(), name);
        // Existence is the only test, so a file of any size, including an empty one, counts as
        // already copied.
        if (!dest.exists()) {
            InputStream in = context.getAssets().open(name);
            OutputStream out = null;
            // Set only after close succeeds, so a failing close also deletes the destination.
            boolean done = false;
            try {
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                done = true;
            } finally {
                if (!done) {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    dest.delete();
                }
                // Closed on both paths; an IOException thrown here replaces any exception already
                // leaving the try block.
                in.close();
            }
        }
    }
}
