package dialog;

import android.content.DialogInterface;

/** The answer to a confirm dialog: its confirm or its cancel button. */
public interface DialogCallback {
    void onConfirm(DialogInterface dialog, int result);

    void onCancel(DialogInterface dialog, int result);
}
