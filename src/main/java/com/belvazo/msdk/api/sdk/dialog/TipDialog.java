/*
 * Non-cancelable tip dialog with a line of text, a login button and an optional close button. The
 * login button only notifies the listener and leaves the dialog open, so the listener decides
 * whether to dismiss it. The close button only dismisses.
 */
package com.belvazo.msdk.api.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示弹窗：提示文字、登录按钮，按需显示关闭按钮
 */
public class TipDialog extends Dialog {
    private TextView tipView;
    /**
     * Kept as a field so showClose can change its visibility after construction.
     */
    private Button closeButton;
    private OnClickLoginListener onClickLoginListener;

    public TipDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(context);
        layout.addView(tipView);
        Button loginButton = new Button(context);
        loginButton.setText("登录华为账号");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while no listener is set.
                if (onClickLoginListener != null) {
                    onClickLoginListener.onClickLogin();
                }
            }
        });
        layout.addView(loginButton);
        closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeButton);
        setContentView(layout);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * GONE also removes the button's space from the layout, unlike INVISIBLE. The button stays
     * visible until this is called with false.
     */
    public void showClose(boolean showClose) {
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public void setOnClickLoginListener(OnClickLoginListener listener) {
        onClickLoginListener = listener;
    }

    public interface OnClickLoginListener {
        public void onClickLogin();
    }
}
