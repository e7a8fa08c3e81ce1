/*
 * Stand-in for the vivo ad SDK, which cannot be had here: the plain view that every stand-in ad
 * shows, and the main-thread posting through which the stand-in answers later, as the SDK does.
 * Attaching the view runs its show action and clicking it runs its click action.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public class PlaceholderAdView extends TextView {
    private Runnable onShow;
    private Runnable onClick;

    public PlaceholderAdView(Context context, String label) {
        super(context);
        setText(label);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3949AB);
        setOnClickListener(v -> {
            if (onClick != null) {
                onClick.run();
            }
        });
    }

    public void setActions(Runnable onShow, Runnable onClick) {
        this.onShow = onShow;
        this.onClick = onClick;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShow != null) {
            onShow.run();
        }
    }

    public static void post(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /**
     * Answers a request later: failed when its position id is empty, else ready.
     */
    public static void answer(AdParams params, Consumer<VivoAdError> failed, Runnable ready) {
        post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                failed.accept(new VivoAdError(VivoAdError.ERROR_EMPTY_ID, "position id is empty"));
            } else {
                ready.run();
            }
        }, 0);
    }
}
