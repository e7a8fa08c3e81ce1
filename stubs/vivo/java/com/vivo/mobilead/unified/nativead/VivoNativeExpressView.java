/*
 * Stand-in for the vivo ad SDK, which cannot be had here: the view of a native express ad, a
 * placeholder that reports show when attached and click when clicked until it is destroyed.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.PlaceholderAdView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends PlaceholderAdView {
    private MediaListener mediaListener;

    public VivoNativeExpressView(Context context, String label) {
        super(context, label);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        setActions(null, null);
        mediaListener = null;
    }
}
