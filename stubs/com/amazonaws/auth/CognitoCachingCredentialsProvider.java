package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/**
 * Stand-in for aws-android-sdk-core's CognitoCachingCredentialsProvider (the served jar's class is
 * shadowed by this one): the real one asks the Cognito identity service for credentials of the
 * identity pool, which no stand-in answers; this one gives fixed credentials, so the served S3
 * client signs its requests and sends them to the server stand-in.
 */
public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }

    @Override
    public AWSCredentials getCredentials() {
        return new BasicAWSCredentials("stand-in", "stand-in");
    }

    @Override
    public void refresh() {
    }
}
