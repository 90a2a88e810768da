/*
 * Stand-in for the game-centre SDK's parameters (stubs/, not the real SDK): the values its Builder sets.
 */
package com.quaveza.gcenter.sdk;

public class GCParams {
    public String appId, accountId, clientId, nativeId, versionId, appNameEn;
    public boolean debug;

    public static class Builder {
        private final GCParams params = new GCParams();

        public Builder setAppId(String appId) { params.appId = appId; return this; }

        public Builder setAccountId(String accountId) { params.accountId = accountId; return this; }

        public Builder setClientId(String clientId) { params.clientId = clientId; return this; }

        public Builder setNativeId(String nativeId) { params.nativeId = nativeId; return this; }

        public Builder setVersionId(String versionId) { params.versionId = versionId; return this; }

        public Builder setAppNameEn(String appNameEn) { params.appNameEn = appNameEn; return this; }

        public Builder setDebug(boolean debug) { params.debug = debug; return this; }

        public GCParams build() { return params; }
    }
}
