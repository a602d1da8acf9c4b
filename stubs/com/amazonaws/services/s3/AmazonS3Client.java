package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AWS SDK's AmazonS3Client (aws-android-sdk-s3 is not served here): a put of a
 * missing file fails as S3's does; the other puts are kept in {@link #PUTS}, as the bucket would
 * hold them.
 */
public class AmazonS3Client implements AmazonS3 {

    /** Every request put through any client, oldest first. */
    public static final List<PutObjectRequest> PUTS = new CopyOnWriteArrayList<>();

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public void putObject(PutObjectRequest request) {
        if (!request.getFile().isFile()) {
            throw new IllegalArgumentException(new FileNotFoundException(request.getFile().getPath()));
        }
        PUTS.add(request);
    }
}
