/*
 * Stand-in for the AWS mobile SDK's transfer states, see TransferUtility.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Only two states here; the SDK's TransferState also has FAILED, WAITING, PAUSED and others.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED
}
