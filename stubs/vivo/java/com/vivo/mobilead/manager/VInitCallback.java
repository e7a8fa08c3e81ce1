/*
 * Stand-in for the vivo ad SDK, which cannot be had here: the outcome of VivoAdManager.init.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError vivoAdError);
}
