/*
 * The consent dialog shown on a first start. It cannot be cancelled: agree hands on to the
 * listener, and disagree closes the activity.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

public final class PrivacyDialog {

    public interface Listener {
        void onPrivacyAccepted();

        void notifyUnionPrivacyAgreed();
    }

    /**
     * Builds, shows and returns the dialog. notifyUnion chooses whether agreeing also calls
     * notifyUnionPrivacyAgreed.
     */
    public static AlertDialog show(Activity activity, Listener listener, boolean notifyUnion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView tv = new TextView(activity);
        tv.setText("欢迎使用！请您阅读并同意《用户协议》和《隐私政策》，我们将严格保护您的个人信息。");
        tv.setTextColor(activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        // setPadding takes pixels, while setTextSize(16) is in sp.
        tv.setPadding(40, 10, 40, 30);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(16);
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("用户协议与隐私政策");
        tvTitle.setPadding(10, 30, 10, 10);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextSize(22);
        tvTitle.setTextColor(activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        builder.setCustomTitle(tvTitle).setView(tv);
        // Disagreeing finishes the activity and calls no listener method.
        builder.setNegativeButton("不同意", (dialog, which) -> activity.finish());
        // onPrivacyAccepted always runs first, then notifyUnionPrivacyAgreed only when notifyUnion
        // is true; nothing here stores the consent.
        builder.setPositiveButton("同意", (dialog, which) -> {
            listener.onPrivacyAccepted();
            if (notifyUnion) {
                listener.notifyUnionPrivacyAgreed();
            }
        });
        AlertDialog dialog = builder.create();
        // Back presses and outside taps cannot dismiss it, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
        // getButton returns the button only once the dialog is shown, so the colour is set after
        // show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                activity.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_blue));
        return dialog;
    }
}
