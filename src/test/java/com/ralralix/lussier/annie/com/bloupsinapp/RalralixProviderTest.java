/*
 * Exercises the content provider directly through a ContentResolver. Deleting a player also
 * removes its progression. Progression is kept as one row per player and level. The
 * detailed-levels URI lists every level with only the requested player's progression joined in.
 * saveProgression writes one row whose elapsed time is five times the sub-level, so each write can
 * be told apart by its values.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.DetailedLevelEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.PlayerEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.ProgressionEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixProviderHelper;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RawLevelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RalralixProviderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Elapsed time is 5 × subLevelId; sub-level 3 gives 15, which tells the test the later write's
     * values were kept.
     */
    static void saveProgression(Context context, long playerId, long levelId, int subLevelId) {
        ContentValues values = new ContentValues();
        values.put(ProgressionEntry.COLUMN_PLAYER_ID, playerId);
        values.put(ProgressionEntry.COLUMN_LEVEL_ID, levelId);
        values.put(ProgressionEntry.COLUMN_SUB_LEVEL_ID, subLevelId);
        values.put(ProgressionEntry.COLUMN_ELAPSED_TIME, 5 * subLevelId);
        context.getContentResolver().insert(ProgressionEntry.CONTENT_URI, values);
    }

    private Cursor progression(long playerId) {
        return resolver.query(ProgressionEntry.CONTENT_URI, null, ProgressionEntry.COLUMN_PLAYER_ID + "=?",
                new String[]{String.valueOf(playerId)}, null);
    }

    @Test
    public void deletingAPlayerDeletesItsProgressionOnly() {
        RalralixProviderHelper helper = new RalralixProviderHelper(resolver);
        long alice = helper.addPlayer("Alice").getId();
        long bob = helper.addPlayer("Bob").getId();
        saveProgression(app, alice, 1, 2);
        saveProgression(app, alice, 2, 1);
        saveProgression(app, bob, 1, 3);

        // One player row is deleted. Alice's two progression rows go with her, Bob's single row
        // stays, and one player remains in the list.
        assertEquals(1, resolver.delete(PlayerEntry.CONTENT_URI, "_id=?", new String[]{String.valueOf(alice)}));
        assertEquals(0, progression(alice).getCount());
        assertEquals(1, progression(bob).getCount());
        assertEquals(1, helper.getListPlayers().size());
    }

    @Test
    public void progressionIsInsertedOnceThenUpdatedPerPlayerAndLevel() {
        // No player or level rows are created here; the provider stores progression by the ids
        // given.
        saveProgression(app, 7, 1, 2);
        saveProgression(app, 7, 1, 3);
        saveProgression(app, 7, 2, 1);
        // Two saves for player 7 on level 1 leave one row holding the second's values, sub-level 3
        // and elapsed 15. The save for level 2 adds a second row for that player.
        Cursor cursor = resolver.query(ProgressionEntry.CONTENT_URI, null, ProgressionEntry.COLUMN_LEVEL_ID + "=1", null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3, cursor.getInt(cursor.getColumnIndex(ProgressionEntry.COLUMN_SUB_LEVEL_ID)));
        assertEquals(15, cursor.getInt(cursor.getColumnIndex(ProgressionEntry.COLUMN_ELAPSED_TIME)));
        assertEquals(2, progression(7).getCount());
    }

    @Test
    public void detailedLevelsJoinEveryLevelWithThatPlayersProgressionOnly() {
        RawLevelReader.readAndFill(app);
        // The selection is null and the player id is the only selection argument, which is how
        // this URI receives the player. This first query only finds the first level's id.
        Cursor levels = resolver.query(DetailedLevelEntry.CONTENT_URI, null, null, new String[]{"1"}, null);
        levels.moveToFirst();
        long firstLevel = levels.getLong(levels.getColumnIndex(DetailedLevelEntry._ID));
        saveProgression(app, 1, firstLevel, 2);
        // Player 2's progression is on the same level, so a join that ignored the player would add
        // a row or show sub-level 3.
        saveProgression(app, 2, firstLevel, 3);

        Cursor cursor = resolver.query(DetailedLevelEntry.CONTENT_URI, null, null, new String[]{"1"}, null);
        // One row per level, three in the loaded CSV. Only the first level has a non-null
        // sub-level, and it is player 1's 2.
        assertEquals(3, cursor.getCount());
        int withProgression = 0;
        while (cursor.moveToNext()) {
            int subLevel = cursor.getColumnIndex(DetailedLevelEntry.COLUMN_SUB_LEVEL_ID);
            if (!cursor.isNull(subLevel)) {
                withProgression++;
                assertEquals(firstLevel, cursor.getLong(cursor.getColumnIndex(DetailedLevelEntry._ID)));
                assertEquals(2, cursor.getInt(subLevel));
            }
        }
        assertEquals(1, withProgression);
        // The earlier cursor, taken before any progression existed, also counts the three levels.
        assertTrue(levels.getCount() == 3);
    }
}
