/*
 * Non-cancelable first-login chooser with three buttons built by addButton. Each button carries an
 * index that selects which listener method it calls.
 */
package com.belvazo.msdk.api.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 首次登录选择登录方式：华为账号、游客、取消
 */
public class LoginDialog extends Dialog {
    private LinearLayout layout;
    private OnClickLoginListener onClickLoginListener;

    public LoginDialog(Context context) {
        super(context);
        setCancelable(false);
        // Kept as a field because addButton appends to it, so it must exist before the addButton
        // calls.
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton("华为账号登录", 0);
        addButton("游客登录", 1);
        addButton("取消", 2);
        setContentView(layout);
    }

    /**
     * which is fixed per button: 0 calls onClickHuawei, 1 calls onClickAnonymous, and any other
     * value calls onClickCancle. Buttons appear in the order they are added.
     */
    private void addButton(String text, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener check, so with no listener set, any button
                // just closes the dialog.
                dismiss();
                if (onClickLoginListener == null) {
                    return;
                }
                if (which == 0) {
                    onClickLoginListener.onClickHuawei();
                } else if (which == 1) {
                    onClickLoginListener.onClickAnonymous();
                } else {
                    onClickLoginListener.onClickCancle();
                }
            }
        });
        layout.addView(button);
    }

    public void setOnClickLoginListener(OnClickLoginListener listener) {
        onClickLoginListener = listener;
    }

    public interface OnClickLoginListener {
        public void onClickHuawei();
        public void onClickAnonymous();
        public void onClickCancle();
    }
}
