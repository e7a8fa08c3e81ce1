/*
 * Stand-in for the vivo ad SDK, which cannot be had here: the request of one ad unit. The stand-in
 * serves each request at once, so of the settings only the position id (the ad unit id) changes
 * what it does.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int timeoutMillis) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int widthDp) {
            return this;
        }

        public Builder setNativeExpressHegiht(int heightDp) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
