package com.amazonaws.services.s3.model;

/**
 * Stand-in for the AWS SDK's ObjectMetadata (aws-android-sdk-s3 is not served here, and the
 * served plain-Java aws-java-sdk-s3 would bring a second AmazonS3/PutObjectRequest beside the
 * stand-ins): the content type an object is put with.
 */
public class ObjectMetadata {

    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
