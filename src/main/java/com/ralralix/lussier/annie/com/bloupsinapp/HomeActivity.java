/*
 * Runs the home screen of the app: it lists the saved players as buttons, lets the user add and
 * delete players, picks a language flag that is stored in shared preferences, and opens the level
 * picker for a chosen player. Players are read through RalralixProviderHelper and each becomes a
 * row at the top of playersList, with the Player object set as the tag on the row and on its
 * buttons so that click handlers can read the id back. Deleting a player spans two calls: the id
 * is kept in mPlayerIdToDelete while a confirmation dialog is open, and deletePlayerAndHide uses
 * it later. onCreate also starts a license check, whose callback results are posted through a
 * Handler to show a dialog, and sets up BillingManager.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.ralralix.lussier.annie.com.bloupsinapp.billing.BillingManager;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixProviderHelper;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RawLevelReader;
import com.ralralix.lussier.annie.com.bloupsinapp.data.model.Player;
import com.ralralix.lussier.annie.com.bloupsinapp.databinding.ActivityHomeBinding;
import com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing.AESObfuscator;
import com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing.LicenseChecker;
import com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing.LicenseCheckerCallback;
import com.ralralix.lussier.annie.com.bloupsinapp.secure.licensing.ServerManagedPolicy;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = HomeActivity.class.getSimpleName();
    ActivityHomeBinding mBinding;
    RalralixProviderHelper mRalralixProviderHelper;
    RelativeLayout mNewPlayerView;
    EditText mEditPlayer;
    /**
     * Set by onClickDeleteOnePlayer before the dialog opens and read by deletePlayerAndHide. A
     * second delete tap before confirming overwrites it, so only the last tapped player is
     * deleted.
     */
    private long mPlayerIdToDelete;
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Created in onCreate on the thread that runs it, so displayResult posts the licensing dialog
     * to that thread's looper, whatever thread calls the callback.
     */
    private Handler mHandlerLicense;
    /**
     * After a flag tap this is "fr", "qc" or "be". Any other stored value is drawn as Belgium by
     * setupLanguageButtonsDefault.
     */
    String mLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hide();
        super.onCreate(savedInstanceState);
        mRalralixProviderHelper = new RalralixProviderHelper(getContentResolver());

        setContentView(R.layout.activity_home);
        // This local is captured by the flag click listener below, which writes the chosen
        // language back to the same preferences.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        mLanguage = sharedPref.getString(SharedPreferencesConstants.LANGUAGE, "fr");
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // This needs both mLanguage and mBinding to be set above, because it reads one and draws
        // on the other.
        setupLanguageButtonsDefault();
        // Init newPlayer button
        mNewPlayerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.linearlayout_player, null);
        mEditPlayer = mNewPlayerView.findViewById(R.id.new_player_text_view);
        mEditPlayer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key event or the keyboard's Done action creates the
                // player. Returning false leaves the event unconsumed, so the editor's default
                // handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    createPlayer(v.getText().toString());
                }
                return false;
            }
        });
        // addPlayerButton inserts each row at index 0, so the list shows players in reverse order:
        // [A, B, C] is displayed as C, B, A.
        List<Player> players = mRalralixProviderHelper.getListPlayers();
        for (Player player : players) {
            addPlayerButton(player);
        }
        // The level image names are used only to test for an empty table. When no level rows exist
        // yet, RawLevelReader fills them.
        ArrayList<String> listImages = getLevels();
        if (listImages.isEmpty()) {
            RawLevelReader.readAndFill(this);
        }
        mBinding.newPlayer.setTypeface(Typeface.create("casual", Typeface.NORMAL));
        mBinding.showDeleteButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowDeleteButtons();
            }
        });
        mBinding.newPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowNewPlayerTextView(v);
            }
        });

        // One listener is shared by all three flags; onClickFlagButton tells them apart by
        // comparing the clicked view with the binding's buttons.
        View.OnClickListener onClickFlagButton = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFlagButton((Button) view, sharedPref);
            }
        };
        // init buttons
        mBinding.flagFR.setOnClickListener(onClickFlagButton);
        mBinding.flagQC.setOnClickListener(onClickFlagButton);
        mBinding.flagBE.setOnClickListener(onClickFlagButton);

        mBinding.credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCreditButton(v);
            }
        });

        // licensing
        mHandlerLicense = new Handler();
        mLicenseCheckerCallback = new LicenseCheckerCallbackImpl();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AESObfuscator obsfuscator = new AESObfuscator(SALT, getPackageName(), deviceId);
        // The policy gets an encoder built from SALT, the package name and the device's
        // ANDROID_ID. The key string is passed to the checker as is.
        mChecker = new LicenseChecker(this,
                new ServerManagedPolicy(this, obsfuscator),
                BASE64_PUBLIC_KEY);
        // This must run after mChecker is assigned; results arrive later through
        // LicenseCheckerCallbackImpl.
        doCheck();
        String[] inAppProductIds = getResources().getStringArray(R.array.inAppProducts);
        // The returned instance is not kept in this activity; it is called with the product ids
        // from the inAppProducts array.
        BillingManager.getInstance(getApplication(), inAppProductIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mChecker.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system can clear these UI flags when the bars are revealed, so they are applied
        // again on resume and whenever the window regains focus.
        hide();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hide();
    }

    /**
     * Starts the license check.
     */
    public void doCheck() {
        mChecker.checkAccess(mLicenseCheckerCallback);
    }
    /**
     * Lays content out behind the status and navigation bars and hides both. With the sticky flag,
     * a swipe shows the bars only for a short time.
     */
    public void hide() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Queries every row of the level table with no projection or filter and collects the
     * COLUMN_IMAGE string of each row. When the table has no rows, moveToFirst returns false and
     * the list comes back empty.
     */
    protected ArrayList<String> getLevels() {
        ArrayList<String> imagesName = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursorLevels = contentResolver.query(
                RalralixContract.LevelEntry.CONTENT_URI,
                null,
                null,
                null,
                null);
        if (cursorLevels.moveToFirst()) {
            do {
                int index = cursorLevels.getColumnIndex(RalralixContract.LevelEntry.COLUMN_IMAGE);
                imagesName.add(cursorLevels.getString(index));
            } while (cursorLevels.moveToNext());
        }
        // The cursor is closed before returning because only the copied strings are kept.
        cursorLevels.close();
        return imagesName;
    }

    /**
     * Exactly one flag is drawn highlighted and the other two use their "_off" drawables. "fr"
     * selects France, "qc" selects Quebec, and any other value, including "be", selects Belgium.
     */
    protected void setupLanguageButtonsDefault() {
        if (mLanguage.equals("fr")) {
            mBinding.flagFR.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_france));
            mBinding.flagBE.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_belgium_off));
            mBinding.flagQC.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_quebec_off));
        } else if (mLanguage.equals("qc")) {
            mBinding.flagFR.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_france_off));
            mBinding.flagBE.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_belgium_off));
            mBinding.flagQC.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_quebec));

        } else {
            mBinding.flagFR.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_france_off));
            mBinding.flagBE.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_belgium));
            mBinding.flagQC.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_quebec_off));
        }
    }

    /**
     * Buttons are matched by reference, so any button that is neither flagFR nor flagQC counts as
     * Belgium. The choice is redrawn and saved under SharedPreferencesConstants.LANGUAGE, which
     * onCreate reads on the next launch.
     */
    protected void onClickFlagButton(Button b, SharedPreferences sharedPref) {
        if (b == mBinding.flagFR) {
            mLanguage = "fr";
            mBinding.flagFR.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_france));
            mBinding.flagBE.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_belgium_off));
            mBinding.flagQC.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_quebec_off));
        } else if (b == mBinding.flagQC) {
            mLanguage = "qc";
            mBinding.flagFR.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_france_off));
            mBinding.flagBE.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_belgium_off));
            mBinding.flagQC.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_quebec));
        } else {
            mLanguage = "be";
            mBinding.flagFR.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_france_off));
            mBinding.flagBE.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_belgium));
            mBinding.flagQC.setBackground(ContextCompat.getDrawable(this, R.drawable.flag_quebec_off));
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SharedPreferencesConstants.LANGUAGE, mLanguage);
        // apply writes to disk in the background, but later getString calls on the same
        // preferences already see the new value.
        editor.apply();
    }

    /**
     * The view must carry the Player tag set by addPlayerButton. Only that player's id is passed
     * to LevelPickerActivity, under IntentConstants.PLAYER_ID.
     */
    protected void onClickLaunchGame(View view) {
        Intent levelPicker = new Intent(this, LevelPickerActivity.class);
        Bundle extras = new Bundle();
        Player playerFromTag = (Player) view.getTag();
        extras.putLong(IntentConstants.PLAYER_ID, playerFromTag.getId());
        levelPicker.putExtras(extras);
        startActivity(levelPicker);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Swaps the new-player button for the text field at the top of the list. While the field is
     * attached, newPlayer is GONE, so it cannot be added a second time; adding it twice would give
     * it two parents.
     */
    public void onClickShowNewPlayerTextView(View v) {
        mEditPlayer.setVisibility(View.VISIBLE);
        mEditPlayer.setTypeface(Typeface.create("casual", Typeface.BOLD));
        mEditPlayer.setTransformationMethod(null);
        mEditPlayer.setTextSize(36f);
        mBinding.newPlayer.setVisibility(View.GONE);
        mBinding.playersList.addView(mNewPlayerView, 0);

        // Posted with a 100 ms delay, so it runs after the field has been added to the list. A
        // synthetic down and up touch at (0, 0) in the field's own coordinates focuses it, and the
        // caret is then moved after any text already present.
        mEditPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Simulate touch events
                float x = 0.0f;
                float y = 0.0f;
                MotionEvent eventDown = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
                mEditPlayer.dispatchTouchEvent(eventDown);
                MotionEvent eventUp = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                mEditPlayer.dispatchTouchEvent(eventUp);
                mEditPlayer.setSelection(mEditPlayer.getText().length());
            }
        }, 100);

    }

    /**
     * Toggles the delete buttons: the first row's button decides the new state and every row is
     * set to match. With an empty list, showDelete stays true and the loop does nothing.
     */
    protected void onClickShowDeleteButtons() {
        boolean showDelete = true;
        if (mBinding.playersList.getChildCount() > 0) {
            View firstPlayer = mBinding.playersList.getChildAt(0);
            Button delete = firstPlayer.findViewById(R.id.delete_player);
            showDelete = (delete.getVisibility() != View.VISIBLE);
        }
        for (int i = 0; i < mBinding.playersList.getChildCount(); i++) {
            View rl = mBinding.playersList.getChildAt(i);
            Button delete = rl.findViewById(R.id.delete_player);
            delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides every row's delete button, without toggling. deletePlayerAndHide calls it after a
     * deletion.
     */
    protected  void hideDeleteButtons() {
        for (int i = 0; i < mBinding.playersList.getChildCount(); i++) {
            View rl = mBinding.playersList.getChildAt(i);
            Button delete = rl.findViewById(R.id.delete_player);
            delete.setVisibility(View.GONE);
        }
    }

    /**
     * The Player comes from the delete button's tag. Nothing is deleted here: the id is stored and
     * deletion happens only when deletePlayerAndHide runs.
     */
    protected void onClickDeleteOnePlayer(View view) {
        Player playerFromBtn = (Player) view.getTag();
        mPlayerIdToDelete = playerFromBtn.getId();
        displayDeletePopup();
    }

    /**
     * Uses the id stored by the last onClickDeleteOnePlayer call, then hides the delete buttons on
     * the remaining rows.
     */
    public void deletePlayerAndHide() {
        deleteOnePlayer(mPlayerIdToDelete);
        hideDeleteButtons();
    }

    public void displayDeletePopup() {
        DialogFragment newFragment = new DeletePlayerFragment();
        newFragment.show(getSupportFragmentManager(), "DeletePlayerFragment");
    }

    /**
     * The arguments are passed under the keys "retry", "reason" and "errorCode".
     * setCancelable(false) stops the back key and outside touches from dismissing the dialog.
     */
    public void displayLicensingPopup(boolean withProgressSpinner, int reason, int errorCode) {
        AppCompatDialogFragment newFragment = new LicensingFragment();
        Bundle args = new Bundle();
        args.putBoolean("retry", withProgressSpinner);
        args.putInt("reason", reason);
        args.putInt("errorCode", errorCode);
        newFragment.setArguments(args);
        newFragment.setCancelable(false);
        newFragment.show(getSupportFragmentManager(), "LicensingFragment");
    }

    /**
     * Deletes the row whose _id matches through the content provider, then removes list rows whose
     * Player tag has that id. The untagged new-player field is skipped by the null check.
     */
    protected void deleteOnePlayer(long idPlayerToDelete) {
        ContentResolver contentResolver = getContentResolver();
        contentResolver.delete(
                RalralixContract.PlayerEntry.CONTENT_URI,
                "_id=?",
                new String[]{String.valueOf(idPlayerToDelete)});
        for (int i = 0; i < mBinding.playersList.getChildCount(); i++) {
            View childLayout = mBinding.playersList.getChildAt(i);
            Player playerFromRl = (Player) childLayout.getTag();
            if (playerFromRl != null && playerFromRl.getId() == idPlayerToDelete) {
                mBinding.playersList.removeViewAt(i);
            }
        }
    }

    /**
     * The helper inserts the name as typed and returns a Player whose id is used by the row's
     * tags. The text field is taken out of the list and the new-player button comes back. hide
     * runs again because the keyboard may have brought the bars back.
     */
    protected void createPlayer(String namePlayer) {
        Player player = mRalralixProviderHelper.addPlayer(namePlayer);
        addPlayerButton(player);
        mBinding.playersList.removeView(mNewPlayerView);
        mBinding.newPlayer.setVisibility(View.VISIBLE);
        hide();
    }

    /**
     * Builds one row and tags it three times with the same Player. deleteOnePlayer reads the row
     * tag, onClickLaunchGame reads the player button tag and onClickDeleteOnePlayer reads the
     * delete button tag. The delete button starts hidden, matching the other rows after
     * hideDeleteButtons.
     */
    protected void addPlayerButton(Player player) {
        RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.linearlayout_player, null);
        Button leftButton = rl.findViewById(R.id.playerButton);
        Button deleteButton = rl.findViewById(R.id.delete_player);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeleteOnePlayer(v);
            }
        });
        deleteButton.setVisibility(View.GONE);
        deleteButton.setTag(player);
        leftButton.setText(player.getName());
        leftButton.setTypeface(Typeface.create("casual", Typeface.BOLD));
        leftButton.setTransformationMethod(null);
        leftButton.setTextSize(36f);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.button_player);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLaunchGame(v);
            }
        });
        leftButton.setTag(player);
        rl.setTag(player);
        mBinding.playersList.addView(rl, 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the preference, so onRestoreInstanceState reads it back
        // with that key.
        outState.putString(SharedPreferencesConstants.LANGUAGE, mLanguage);
        Log.d(TAG, "onSaveInstanceState: onSaveInstance");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the restored value replaces the one read from preferences.
        mLanguage = savedInstanceState.getString(SharedPreferencesConstants.LANGUAGE);
        Log.d(TAG, "onRestoreInstanceState: onRestoreInstance");
    }

    protected void onClickCreditButton(View view) {
        Intent intent = new Intent(this, CreditActivity.class);
        startActivity(intent);
    }

    /**
     * Posts to mHandlerLicense and scales the values before passing them on: reason becomes reason
     * * 33 - 1 and errorCode becomes errorCode * 12 + 4. For example, dontAllow(291) passes reason
     * 9602 and errorCode -8, and applicationError(e) passes reason -34 and errorCode e * 12 + 4.
     */
    private void displayResult(final boolean withProgress, final int reason, final int errorCode) {
        mHandlerLicense.post(new Runnable() {
            public void run() {
                HomeActivity.this.displayLicensingPopup(withProgress, reason * 33 - 1, errorCode * 12 + 4);
            }
        });
    }

    /**
     * Receives the outcome of doCheck: allow only logs, while dontAllow and applicationError show
     * the non-cancelable licensing dialog through displayResult.
     */
    private class LicenseCheckerCallbackImpl implements LicenseCheckerCallback {

        public void allow(int reason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            Log.d(TAG, "License ok");
        }

        public void dontAllow(int reason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // 291 is the retry reason
            if (reason == 291) {
                // Only reason 291 shows the dialog with the retry flag set to true; every other
                // refusal sets it to false. Both pass -1 as the error code.
                displayResult(true, reason, -1);
            } else {
                displayResult(false, reason, -1);
            }
        }

        /**
         * Unlike the other two methods, this one has no isFinishing check, so it posts the dialog
         * even while the activity is finishing, with the retry flag set to true.
         */
        public void applicationError(int errorCode) {
            displayResult(true, -1, errorCode);
            Log.d(TAG, "License ko");
        }
    }
}
