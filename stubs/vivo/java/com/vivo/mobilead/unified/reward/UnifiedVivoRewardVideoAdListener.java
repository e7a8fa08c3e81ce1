/*
 * Stand-in for the vivo ad SDK, which cannot be had here: events of a reward video.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick();

    void onAdShow();

    void onRewardVerify();

    void onAdClose();
}
