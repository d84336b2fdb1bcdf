package dialogs;

import android.content.DialogInterface;

/** A dialog's confirm button. */
public interface DialogClickListener {
    void onClick(DialogInterface dialog, int which);
}
