/*
 * Non-cancelable dialog with a WebView above a single enter button. The button only passes the
 * click to the listener and leaves dismissing to it.
 */
package com.belvazo.msdk.api.sdk.account.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvazo.policy.view.AuthBaseDialog;

/**
 * 初始化弹窗：显示游戏的页面(为空时显示默认页面)和一个进入按钮
 */
public class NewLoginDialog extends AuthBaseDialog {
    private OnClickLoginListener onClickLoginListener;

    public NewLoginDialog(Context context, String gameUrl, String defaultUrl) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(context);
        // TextUtils.isEmpty treats null and "" alike, so either one makes gameUrl fall back to
        // defaultUrl.
        webView.loadUrl(TextUtils.isEmpty(gameUrl) ? defaultUrl : gameUrl);
        // Height 0 with weight 1 lets the WebView take all the space the button does not use.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button button = new Button(context);
        button.setText("进入游戏");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored, and the dialog stays open.
                if (onClickLoginListener != null) {
                    onClickLoginListener.onClick();
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }

    public void setOnClickLoginListener(OnClickLoginListener listener) {
        onClickLoginListener = listener;
    }

    public interface OnClickLoginListener {
        public void onClick();
    }
}
