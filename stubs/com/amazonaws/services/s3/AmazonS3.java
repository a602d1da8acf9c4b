package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

/**
 * Stand-in for the AWS SDK's AmazonS3 (aws-android-sdk-s3 is not served here).
 */
public interface AmazonS3 {

    void setRegion(Region region);

    void putObject(PutObjectRequest request);
}
