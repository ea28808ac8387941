/*
 * Stand-in for Huawei's AGConnect auth service: builds the credential of a Huawei game player.
 */
package com.huawei.agconnect.auth;

public class HWGameAuthProvider {
    public static final String PROVIDER_ID = "7";

    public static class Builder {
        private String displayName;
        private String playerId;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * This and the level, sign and timestamp setters drop their value; AGConnect's builder
         * keeps them in the credential.
         */
        public Builder setImageUrl(String imageUrl) {
            return this;
        }

        public Builder setPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setPlayerLevel(int playerLevel) {
            return this;
        }

        public Builder setPlayerSign(String playerSign) {
            return this;
        }

        public Builder setSignTs(String signTs) {
            return this;
        }

        public AGConnectAuthCredential build() {
            return new AGConnectAuthCredential(PROVIDER_ID + ":" + playerId, displayName);
        }
    }
}
