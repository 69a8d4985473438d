/*
 * Wraps Dialog show and dismiss in null and state checks, so callers may call either at any time
 * without tracking whether the dialog is already up.
 */
package com.selnetra.manager;

import android.app.Dialog;

/** Shows and dismisses dialogs without showing one twice or dismissing one that is not shown. */
public class DialogManager {
    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
