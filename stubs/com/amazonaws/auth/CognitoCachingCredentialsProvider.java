/*
 * Stand-in for the AWS mobile SDK's Cognito credentials: Cognito can't be reached from here, so
 * it fetches nothing. It only carries the app's context to the S3 stand-in, see TransferUtility.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    /**
     * Drops every argument; the SDK's provider uses them.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
