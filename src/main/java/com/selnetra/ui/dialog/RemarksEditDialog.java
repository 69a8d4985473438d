/*
 * Uses EditDialog's text field for an order's remark, filled by setInputContent and read back
 * untrimmed, unlike InputDialog, so leading and trailing spaces are kept.
 */
package com.selnetra.ui.dialog;

import android.content.Context;

import com.selnetra.JDDD.R;

/** Edits an order's remark. */
public class RemarksEditDialog extends EditDialog {
    public RemarksEditDialog(Context context) {
        super(context, context.getString(R.string.remark));
    }

    public void setInputContent(String text) {
        m_Input.setText(text);
    }

    public String getInputContent() {
        return m_Input.getText().toString();
    }

    /** The remark can be read, not changed. */
    public void disableEdit() {
        m_Input.setEnabled(false);
    }
}
