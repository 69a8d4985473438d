/*
 * Shows a titled alert holding one single-line text field with OK and Cancel buttons. Callers set
 * the listeners, call show, and read the trimmed text with getInputContent, for example from the
 * OK listener, since the field is kept after the dialog closes.
 */
package com.selnetra.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.selnetra.JDDD.R;

/** Asks one line of text. */
public class InputDialog {
    private final Context m_Context;
    private final String m_Prompt;
    private final EditText m_Input;
    private DialogInterface.OnClickListener m_OKListener;
    private DialogInterface.OnClickListener m_CancelListener;

    public InputDialog(Context context, String prompt, boolean isPassword) {
        m_Context = context;
        m_Prompt = prompt;
        m_Input = new EditText(context);
        m_Input.setSingleLine();
        // Password input masks the typed characters; otherwise the field keeps EditText's default
        // input type.
        if (isPassword) {
            m_Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setOKListener(DialogInterface.OnClickListener listener) {
        m_OKListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        m_CancelListener = listener;
    }

    public String getInputContent() {
        return m_Input.getText().toString().trim();
    }

    public void show() {
        // The listeners are read only when the dialog is built here, so set them before calling
        // show.
        new AlertDialog.Builder(m_Context).setTitle(m_Prompt).setView(m_Input)
                .setPositiveButton(R.string.confirm, m_OKListener)
                .setNegativeButton(R.string.cancel, m_CancelListener).show();
    }
}
