/*
 * A plain dialog base, plus the ClickCallback that BaseBelvaZoCore's init dialog calls when the
 * user confirms.
 */
package com.belvazo.policy.view;

import android.app.Dialog;
import android.content.Context;

public class AuthBaseDialog extends Dialog {

    public AuthBaseDialog(Context context) {
        super(context);
    }

    public interface ClickCallback {
        public void onClickOk();
    }
}
