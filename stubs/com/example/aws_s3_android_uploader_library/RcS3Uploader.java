/*
 * Stand-in for the aws_s3_android_uploader_library's uploader, which no registry here serves.
 * UploadVideoAWS only declares a field of this type, so the class is empty.
 */
package com.example.aws_s3_android_uploader_library;

public class RcS3Uploader {
}
