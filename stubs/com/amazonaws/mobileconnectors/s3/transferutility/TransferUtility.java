/*
 * Stand-in for the AWS mobile SDK's TransferUtility. Cognito and S3 can't be reached from here and
 * the app names no endpoint, so each bucket is a local folder, files/s3/<bucket> in the app's
 * storage, and an upload copies the file to <bucket>/<key> on a background thread.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransferUtility {

    private static int nextId = 1;
    private final Context context;

    /**
     * The S3 client is ignored here, while the SDK's TransferUtility sends its uploads through it
     * to S3.
     */
    public TransferUtility(AmazonS3Client s3Client, Context context) {
        this.context = context;
    }

    /**
     * The ACL argument is ignored here, while the SDK applies it to the uploaded object.
     */
    public TransferObserver upload(String bucket, String key, File file, CannedAccessControlList acl) {
        TransferObserver observer = new TransferObserver(nextId++, key, file.length());
        File target = new File(new File(context.getFilesDir(), "s3/" + bucket), key);
        new Thread(() -> {
            try {
                target.getParentFile().mkdirs();
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                observer.finish(null);
            } catch (IOException e) {
                observer.finish(e);
            }
        }).start();
        return observer;
    }
}
