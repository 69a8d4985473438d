/*
 * Inflates the shared edit layout and sets the title. It exposes the input field and an options
 * container to subclasses, which read numbers through getNumber.
 */
package com.selnetra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetra.JDDD.R;

/** A dialog with a title, an input field and OK / Cancel, for the order screens' edits. */
class EditDialog extends Dialog {
    protected final EditText m_Input;
    protected final LinearLayout m_Options;

    EditDialog(Context context, String title) {
        super(context);
        setContentView(R.layout.dialog_edit);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        m_Input = findViewById(R.id.et_dialog_input);
        m_Options = findViewById(R.id.layout_dialog_options);
    }

    /**
     * The click listener replaces any earlier one and does not dismiss the dialog by itself, so
     * the listener must do that.
     */
    public void setOKListener(View.OnClickListener listener) {
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    /** The number typed, or the fallback when there is none. */
    protected float getNumber(float fallback) {
        try {
            // Surrounding spaces are trimmed; empty or unparseable text, such as "", "abc" or
            // "1.2.3", gives the fallback.
            return Float.parseFloat(m_Input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
