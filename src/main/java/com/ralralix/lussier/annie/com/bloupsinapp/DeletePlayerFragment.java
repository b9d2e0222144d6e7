package com.ralralix.lussier.annie.com.bloupsinapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks to confirm the deletion of the player that HomeActivity holds. Yes deletes it; no only
 * closes the dialog.
 */
public class DeletePlayerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_player_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((HomeActivity) getActivity()).deletePlayerAndHide();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
