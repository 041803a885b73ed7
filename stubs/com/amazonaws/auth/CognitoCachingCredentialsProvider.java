// Stand-in for the AWS SDK for Android (com.amazonaws.auth.CognitoCachingCredentialsProvider): the
// identity pool that signs the MQTT connection. The local broker of LocalIotBroker asks for no
// credentials, so it only keeps the pool and region.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
