/*
 * Stand-in for the AWS mobile SDK's canned ACLs; the local buckets of TransferUtility ignore it.
 */
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    /**
     * Only PublicRead here; the SDK also has Private, PublicReadWrite and others.
     */
    PublicRead
}
