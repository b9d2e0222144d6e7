/*
 * Checks LevelPickerActivity against the levels loaded from the raw CSV. Setup loads them, adds a
 * player and records the level ids in display order. Tests then insert progression rows, start the
 * picker as HomeActivity does, and inspect each row of levels_list and the intent a row's click
 * starts. resetBillingManager and startPicker are static, and LevelActivityTest uses both to reach
 * a level through the picker.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.ralralix.lussier.annie.com.bloupsinapp.billing.BillingManager;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.LevelEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.ProgressionEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixProviderHelper;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RawLevelReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LevelPickerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private long mPlayerId;
    private final long[] mLevelIds = new long[3];

    @Before
    public void seedLevelsAndPlayer() throws Exception {
        resetBillingManager();
        RawLevelReader.readAndFill(app);
        mPlayerId = new RalralixProviderHelper(app.getContentResolver()).addPlayer("Alice").getId();
        // Sorting by COLUMN_ORDER makes mLevelIds[i] the id of the picker's i-th row. The array
        // has room for three levels only; a fourth would throw ArrayIndexOutOfBoundsException.
        Cursor cursor = app.getContentResolver().query(LevelEntry.CONTENT_URI, null, null, null, LevelEntry.COLUMN_ORDER);
        while (cursor.moveToNext()) {
            mLevelIds[cursor.getPosition()] = cursor.getLong(cursor.getColumnIndex(LevelEntry._ID));
        }
        cursor.close();
    }

    /** BillingManager keeps one instance for the process; each test starts without it. */
    static void resetBillingManager() throws Exception {
        // The static field is read with a null receiver, which clears the instance for the next
        // getInstance call. A rename of sInstance makes every test here fail in setup.
        Field instance = BillingManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Started as HomeActivity starts it: the player's id under PLAYER_ID. */
    static ActivityController<LevelPickerActivity> startPicker(long playerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelPickerActivity.class)
                .putExtra(IntentConstants.PLAYER_ID, playerId);
        // setup() takes the activity through create, start and resume to a visible window, so the
        // level list is built before the caller inspects it.
        return Robolectric.buildActivity(LevelPickerActivity.class, intent).setup();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLevelsInOrderWithProgressAndATapStartsTheLevel() {
        // Progression for the second level: sub-level 2 reached, completed, best time 42 seconds.
        ContentValues values = new ContentValues();
        values.put(ProgressionEntry.COLUMN_PLAYER_ID, mPlayerId);
        values.put(ProgressionEntry.COLUMN_LEVEL_ID, mLevelIds[1]);
        values.put(ProgressionEntry.COLUMN_SUB_LEVEL_ID, 2);
        values.put(ProgressionEntry.COLUMN_ELAPSED_TIME, 9);
        values.put(ProgressionEntry.COLUMN_COMPLETED, 1);
        values.put(ProgressionEntry.COLUMN_BEST_TIME, 42);
        app.getContentResolver().insert(ProgressionEntry.CONTENT_URI, values);

        LevelPickerActivity picker = startPicker(mPlayerId).get();
        LinearLayout list = picker.findViewById(R.id.levels_list);
        assertEquals(3, list.getChildCount());
        assertEquals("Les animaux", text(list.getChildAt(0), R.id.level_title));
        assertEquals("Les couleurs", text(list.getChildAt(1), R.id.level_title));
        assertEquals("Les fruits", text(list.getChildAt(2), R.id.level_title));
        // A level without progression shows an empty status. The second row shows its best time
        // through R.string.level_best_time and is painted with that level's colour, 230/210/240.
        assertEquals("", text(list.getChildAt(0), R.id.level_status));
        assertEquals(app.getString(R.string.level_best_time, 42), text(list.getChildAt(1), R.id.level_status));
        assertEquals(Color.rgb(230, 210, 240), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        // The click carries the stored progression into the level's extras, sub-level 2, best time
        // 42 and completed, next to the level's image, colour and game type.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mPlayerId, started.getLongExtra(IntentConstants.PLAYER_ID, -1));
        assertEquals(mLevelIds[1], started.getLongExtra(IntentConstants.LEVEL_ID, -1));
        assertEquals("monstre_violet", started.getStringExtra(IntentConstants.IMAGE_LEVEL_NAME));
        assertEquals(230, started.getIntExtra(IntentConstants.LEVEL_RED, -1));
        assertEquals(210, started.getIntExtra(IntentConstants.LEVEL_GREEN, -1));
        assertEquals(240, started.getIntExtra(IntentConstants.LEVEL_BLUE, -1));
        assertEquals(1, started.getIntExtra(IntentConstants.LEVEL_GAME_TYPE, -1));
        assertEquals(2, started.getIntExtra(IntentConstants.SUB_LEVEL_ID, -1));
        assertEquals(42, started.getIntExtra(IntentConstants.BEST_TIME, -1));
        assertTrue(started.getBooleanExtra(IntentConstants.CURRENT_LEVEL_COMPLETED, false));

        list.getChildAt(0).performClick();
        // A level with no progression starts at sub-level 1.
        assertEquals(1, shadowOf(picker).getNextStartedActivity().getIntExtra(IntentConstants.SUB_LEVEL_ID, -1));
    }

    @Test
    public void anUnboughtPaidLevelIsLockedAndDoesNotStart() {
        LevelPickerActivity picker = startPicker(mPlayerId).get();
        // The third row is the paid level, and this player has no purchase recorded.
        View paid = ((LinearLayout) picker.findViewById(R.id.levels_list)).getChildAt(2);
        assertEquals(app.getString(R.string.level_locked), text(paid, R.id.level_status));
        paid.performClick();
        // A locked row's click starts nothing, so no intent is queued.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyStaysUnbought() {
        // The fake billing service records a purchase of the first configured product, with
        // purchaseState 0. The signature supplied does not verify, so the purchase is not counted
        // as bought; setup's reset makes getInstance build a new manager that reads it.
        String product = app.getResources().getStringArray(R.array.inAppProducts)[0];
        InAppBillingService.addPurchase("{\"productId\":\"" + product + "\",\"purchaseState\":0}", "c2lnbmF0dXJl");
        assertFalse(BillingManager.getInstance(app, new String[]{product}).isPurchased(product));
    }
}
