/*
 * Stand-in for the AWS mobile SDK's Regions: Cognito and S3 can't be reached from here, see
 * TransferUtility. Only the region the app names.
 */
package com.amazonaws.regions;

public enum Regions {
    AP_SOUTH_1
}
