/*
 * Stand-in for the VideoCompress library (com.iamkdblue.videocompressor), which no registry here
 * serves. Transcoding needs the device's codecs, so compressVideoMedium copies the source to the
 * destination on a background thread and reports onStart, onProgress and onSuccess(dest), or
 * onFail, on the main thread.
 */
package com.iamkdblue.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess(String dest);

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                Files.copy(Paths.get(srcPath), Paths.get(destPath), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> {
                    // Progress jumps straight to 100 here, while the library reports intermediate
                    // percentages as it transcodes.
                    listener.onProgress(100f);
                    listener.onSuccess(destPath);
                });
            } catch (IOException e) {
                main.post(listener::onFail);
            }
        }).start();
    }
}
