/*
 * Robolectric tests that drive HomeActivity through its binding fields and check both the views
 * and the provider's tables. launch finds the launcher entry in the manifest, builds and sets up
 * HomeActivity, then idles the main looper so posted work is done before any assertion. Players
 * and progression rows are seeded before launching, because the list is read at start. Dialogs are
 * found by fragment tag after idling the looper, and their buttons are clicked directly. Some
 * tests launch several times to check what a new start reads back from the provider and
 * preferences.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixProviderHelper;
import com.ralralix.lussier.annie.com.bloupsinapp.databinding.ActivityHomeBindingSw600dpImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Its content resolver reaches the app's own provider, which the tests use to seed and count
     * rows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity as Android does: the manifest's MAIN/LAUNCHER entry. */
    static ActivityController<HomeActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity must exist, and it must be HomeActivity.
        assertEquals(1, launchers.size());
        assertEquals(HomeActivity.class.getName(), launchers.get(0).activityInfo.name);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, main).setup();
        // Runs posted messages, such as fragment transactions that show a dialog.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Counts every row at the uri, with no filter.
     */
    private int count(android.net.Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static String rowName(HomeActivity activity, int index) {
        View row = activity.mBinding.playersList.getChildAt(index);
        return ((Button) row.findViewById(R.id.playerButton)).getText().toString();
    }

    /**
     * Returns the drawable resource a background was made from, which tells the lit and dimmed
     * flag images apart.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startListsPlayersNewestFirstAndSeedsLevelsOnce() {
        RalralixProviderHelper helper = new RalralixProviderHelper(app.getContentResolver());
        helper.addPlayer("Alice");
        helper.addPlayer("Bob");
        HomeActivity activity = launch().get();
        // The default layout has no test view; the sw600dp test expects one.
        assertNull(activity.mBinding.test);
        assertEquals(2, activity.mBinding.playersList.getChildCount());
        // Newest first: Bob, added after Alice, comes first.
        assertEquals("Bob", rowName(activity, 0));
        assertEquals("Alice", rowName(activity, 1));
        assertEquals(R.drawable.flag_france, background(activity.mBinding.flagFR));
        assertEquals(R.drawable.flag_quebec_off, background(activity.mBinding.flagQC));
        assertEquals(R.drawable.flag_belgium_off, background(activity.mBinding.flagBE));
        // A first start seeds 3 levels and 7 sub-levels.
        assertEquals(3, count(RalralixContract.LevelEntry.CONTENT_URI));
        assertEquals(7, count(RalralixContract.SubLevelEntry.CONTENT_URI));

        Cursor before = app.getContentResolver().query(RalralixContract.LevelEntry.CONTENT_URI, null, null, null, "_id");
        before.moveToFirst();
        long firstLevelId = before.getLong(0);
        before.close();
        // A second start must not seed again: the first level id and the count of 3 stay the same.
        launch();
        Cursor after = app.getContentResolver().query(RalralixContract.LevelEntry.CONTENT_URI, null, null, null, "_id");
        after.moveToFirst();
        assertEquals(firstLevelId, after.getLong(0));
        assertEquals(3, after.getCount());
        after.close();
    }

    @Test
    public void newPlayerNameAndDoneSavesAndListsThePlayer() {
        HomeActivity activity = launch().get();
        activity.mBinding.newPlayer.performClick();
        // The new-player button hides itself while the name field is open.
        assertEquals(View.GONE, activity.mBinding.newPlayer.getVisibility());
        EditText name = activity.mEditPlayer;
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Zoé");
        // The IME done action saves the name, lists it and shows the button again.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(1, activity.mBinding.playersList.getChildCount());
        assertEquals("Zoé", rowName(activity, 0));
        assertEquals(View.VISIBLE, activity.mBinding.newPlayer.getVisibility());
        assertEquals("Zoé", new RalralixProviderHelper(app.getContentResolver()).getListPlayers().get(0).getName());
    }

    @Test
    public void deleteAsksThenRemovesThePlayerAndItsProgressionOnYesOnly() {
        RalralixProviderHelper helper = new RalralixProviderHelper(app.getContentResolver());
        long keptId = helper.addPlayer("Alice").getId();
        long deletedId = helper.addPlayer("Bob").getId();
        // Both players get a progression row, so the test can check that only Bob's row goes.
        RalralixProviderTest.saveProgression(app, deletedId, 1, 2);
        RalralixProviderTest.saveProgression(app, keptId, 1, 2);
        HomeActivity activity = launch().get();
        LinearLayout list = activity.mBinding.playersList;

        activity.mBinding.showDeleteButtons.performClick();
        // Index 0 is Bob, because the list is newest first.
        Button deleteBob = (Button) list.getChildAt(0).findViewById(R.id.delete_player);
        assertEquals(View.VISIBLE, deleteBob.getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.delete_player).getVisibility());

        deleteBob.performClick();
        AlertDialog dialog = showingDialog(activity, "DeletePlayerFragment");
        // "No" only closes the dialog: both rows and both players remain.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertEquals(2, count(RalralixContract.PlayerEntry.CONTENT_URI));

        deleteBob.performClick();
        showingDialog(activity, "DeletePlayerFragment").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals("Alice", rowName(activity, 0));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete_player).getVisibility());
        // Only Alice's progression row is left.
        assertEquals(1, count(RalralixContract.ProgressionEntry.CONTENT_URI));

        // A new start reads a single player back from the provider.
        assertEquals(1, launch().get().mBinding.playersList.getChildCount());
    }

    @Test
    public void deleteWhileTheNewPlayerFieldIsOpenKeepsTheField() {
        new RalralixProviderHelper(app.getContentResolver()).addPlayer("Alice");
        HomeActivity activity = launch().get();
        activity.mBinding.newPlayer.performClick();
        LinearLayout list = activity.mBinding.playersList;
        // The open name field is itself a child of the list, at index 0, with Alice at index 1.
        assertEquals(2, list.getChildCount());

        activity.mBinding.showDeleteButtons.performClick();
        list.getChildAt(1).findViewById(R.id.delete_player).performClick();
        showingDialog(activity, "DeletePlayerFragment").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        // After the delete, the name field is the only child left.
        assertEquals(activity.mNewPlayerView, list.getChildAt(0));
        assertEquals(0, count(RalralixContract.PlayerEntry.CONTENT_URI));
    }

    @Test
    public void deleteToggleWithNoPlayersDoesNothing() {
        HomeActivity activity = launch().get();
        activity.mBinding.showDeleteButtons.performClick();
        // Turning on the delete buttons with no players adds nothing to the list.
        assertEquals(0, activity.mBinding.playersList.getChildCount());
    }

    static AlertDialog showingDialog(HomeActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        // Fails if no fragment with that tag was added.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void aChosenFlagLightsAloneAndComesBackOnTheNextStart() {
        HomeActivity activity = launch().get();
        // Choosing Québec lights only its flag and dims the other two.
        activity.mBinding.flagQC.performClick();
        assertEquals(R.drawable.flag_france_off, background(activity.mBinding.flagFR));
        assertEquals(R.drawable.flag_quebec, background(activity.mBinding.flagQC));
        assertEquals(R.drawable.flag_belgium_off, background(activity.mBinding.flagBE));

        // The choice is read back on the next start.
        HomeActivity next = launch().get();
        assertEquals(R.drawable.flag_quebec, background(next.mBinding.flagQC));
        assertEquals(R.drawable.flag_france_off, background(next.mBinding.flagFR));

        next.mBinding.flagBE.performClick();
        HomeActivity third = launch().get();
        assertEquals(R.drawable.flag_belgium, background(third.mBinding.flagBE));
        assertEquals(R.drawable.flag_quebec_off, background(third.mBinding.flagQC));
    }

    @Test
    public void creditButtonOpensTheCredits() {
        HomeActivity activity = launch().get();
        activity.mBinding.credit.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), started.getComponent().getClassName());
        // Builds the credits screen from the very intent that was started.
        CreditActivity credits = Robolectric.buildActivity(CreditActivity.class, started).setup().get();
        TextView text = credits.findViewById(R.id.credits_text);
        assertEquals(app.getString(R.string.credits), text.getText().toString());
        assertTrue(text.getText().toString().contains("Ralralix"));
    }

    @Test
    public void licenceCheckIsRefusedAndTheDialogClosesTheApp() {
        HomeActivity activity = launch().get();
        // On start in this test setup, the licence check shows its dialog, and the dialog cannot
        // be cancelled.
        AlertDialog dialog = showingDialog(activity, "LicensingFragment");
        assertTrue(dialog.isShowing());
        assertFalse(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LicensingFragment")).isCancelable());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message must hold both codes the dialog was given.
        assertTrue(message, message.contains("18512") && message.contains("-8"));
        // Without retry, the positive button quits and the activity finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletLayoutIsBoundByItsOwnBinding() {
        HomeActivity activity = launch().get();
        assertTrue(activity.mBinding instanceof ActivityHomeBindingSw600dpImpl);
        assertNotNull(activity.mBinding.test);
        assertEquals(R.id.homeMonster, activity.mBinding.homeMonster.getId());
        assertEquals(R.id.players_list, activity.mBinding.playersList.getId());
        activity.mBinding.flagBE.performClick();
        assertEquals(R.drawable.flag_belgium, background(activity.mBinding.flagBE));
    }
}
