/*
 * Non-cancelable dialog showing a tip and two choices: enter the game with the account login, or
 * bind again. Each button closes the dialog, then calls the matching listener method.
 */
package com.belvazo.msdk.api.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 绑定失败：以华为账号回到游戏，或重新绑定
 */
public class BindFailDialog extends Dialog {
    private TextView tipView;
    private OnClickListener onClickListener;

    public BindFailDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(context);
        layout.addView(tipView);
        Button loginButton = new Button(context);
        loginButton.setText("使用华为账号进入游戏");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closed when the listener runs. There
                // is no null check, so setOnClickListener must be called before the dialog is
                // shown.
                dismiss();
                onClickListener.onLogin();
            }
        });
        layout.addView(loginButton);
        Button bindButton = new Button(context);
        bindButton.setText("重新绑定");
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.onBind();
            }
        });
        layout.addView(bindButton);
        setContentView(layout);
    }

    /**
     * Can be called before or after show, since the text view exists from construction.
     */
    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        public void onLogin();
        public void onBind();
    }
}
