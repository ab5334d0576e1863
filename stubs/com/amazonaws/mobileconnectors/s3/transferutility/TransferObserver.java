/*
 * Stand-in for the AWS mobile SDK's TransferObserver, see TransferUtility. Once the copy is done
 * and a listener is set, it reports the progress and COMPLETED, or onError, on the main thread.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int id;
    private final String key;
    private final long bytesTotal;
    // Touched on the main thread only.
    private TransferListener listener;
    private boolean done;
    private Exception error;

    TransferObserver(int id, String key, long bytesTotal) {
        this.id = id;
        this.key = key;
        this.bytesTotal = bytesTotal;
    }

    public String getKey() {
        return key;
    }

    public void setTransferListener(TransferListener listener) {
        main.post(() -> {
            this.listener = listener;
            report();
        });
    }

    void finish(Exception error) {
        main.post(() -> {
            this.done = true;
            this.error = error;
            report();
        });
    }

    /**
     * Reports only once the copy is finished, as a single jump to bytesTotal, unlike the SDK,
     * which reports progress as the bytes go.
     */
    private void report() {
        if (!done || listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(id, error);
        } else {
            listener.onStateChanged(id, TransferState.IN_PROGRESS);
            listener.onProgressChanged(id, bytesTotal, bytesTotal);
            listener.onStateChanged(id, TransferState.COMPLETED);
        }
    }
}
