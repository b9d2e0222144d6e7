/*
 * Builds the licence-failure dialog from its arguments: the boolean "retry" and the ints "reason"
 * and "errorCode", which are formatted into the message. With retry it adds a ProgressBar view and
 * a button that calls HomeActivity.doCheck, so in that case the host must be HomeActivity.
 * Otherwise its one button finishes the host activity.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Tells that the licence check failed, with its two codes. With "retry" it shows a spinner and a
 * button that checks again; without, a button that closes the app.
 */
public class LicensingFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set before the dialog is created.
        Bundle args = getArguments();
        // A missing "retry" key reads as false, which gives the quit button.
        boolean retry = args.getBoolean("retry");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.licensing_message, args.getInt("reason"), args.getInt("errorCode")));
        if (retry) {
            builder.setView(new ProgressBar(getActivity()))
                    .setPositiveButton(R.string.licensing_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((HomeActivity) getActivity()).doCheck();
                        }
                    });
        } else {
            builder.setPositiveButton(R.string.licensing_quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
        }
        return builder.create();
    }
}
