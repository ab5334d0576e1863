/*
 * Stand-in for the AWS mobile SDK's S3 client: S3 can't be reached from here, see TransferUtility.
 */
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {

    /**
     * The credentials provider is discarded here.
     */
    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }
}
