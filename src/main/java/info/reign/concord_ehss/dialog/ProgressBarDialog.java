package info.reign.concord_ehss.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A progress spinner shown while a screen waits for the server.
 */
public class ProgressBarDialog extends DialogFragment {
    public static final String TAG = "ProgressBarDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(new ProgressBar(requireActivity()));
        return dialog;
    }
}
