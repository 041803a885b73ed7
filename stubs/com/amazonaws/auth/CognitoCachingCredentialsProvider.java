// Stand-in for the AWS SDK for Android (com.amazonaws.auth.CognitoCachingCredentialsProvider): the
// identity pool that signs the MQTT connection. The local broker of LocalIotBroker asks for no
// credentials, so it keeps nothing.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
