/*
 * Shows one row per level order value for the player in mPlayerId. The list is built again on each
 * resume from the provider's detailed-level query. Each row takes its colour, image and title from
 * the level, and its status text shows the lock, the best time or the sub-level reached. A level
 * whose product identifier is 1 or more is locked unless BillingManager reports the matching
 * inAppProducts entry as bought. A click on an unlocked row hands the level's data and progression
 * to LevelActivity as extras. LevelActivity's next icon finishes it, which returns here for a
 * fresh list.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralix.lussier.annie.com.bloupsinapp.billing.BillingManager;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.DetailedLevelEntry;

import java.util.TreeMap;

/**
 * Lists the levels in order with the player's progression. A paid level that the store hasn't
 * sold is locked; any other level starts LevelActivity.
 */
public class LevelPickerActivity extends AppCompatActivity {
    private long mPlayerId;
    private LinearLayout mLevelsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_picker);
        mLevelsList = findViewById(R.id.levels_list);
        mPlayerId = getIntent().getLongExtra(IntentConstants.PLAYER_ID, -1);
    }

    /**
     * The list is built again on each resume, so it shows the progression of a level just played.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLevelsList.removeAllViews();
        // Product ids are looked up by position, so their order in the array must match the
        // product identifiers stored for the levels.
        String[] inAppProductIds = getResources().getStringArray(R.array.inAppProducts);
        // Only the first call builds the manager; the ids given in later calls are not used.
        BillingManager billingManager = BillingManager.getInstance(getApplication(), inAppProductIds);
        // The player's id is the only selection argument; the selection itself is null.
        Cursor cursor = getContentResolver().query(DetailedLevelEntry.CONTENT_URI, null, null,
                new String[]{String.valueOf(mPlayerId)}, null);
        // The join has no ORDER BY, so the rows are put in orderId order here.
        TreeMap<Integer, View> rows = new TreeMap<>();
        while (cursor.moveToNext()) {
            int productIdentifier = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_PRODUCT_IDENTIFIER));
            // The product identifier is a one-based index into inAppProductIds, and 0 or less
            // means the level is free. For example, 2 checks inAppProductIds[1].
            boolean locked = productIdentifier >= 1
                    && !billingManager.isPurchased(inAppProductIds[productIdentifier - 1]);
            // When two rows share an order value, the later one replaces the earlier.
            rows.put(cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_ORDER)), buildLevelRow(cursor, locked));
        }
        cursor.close();
        for (View row : rows.values()) {
            mLevelsList.addView(row);
        }
    }

    private View buildLevelRow(Cursor cursor, boolean locked) {
        View row = getLayoutInflater().inflate(R.layout.level_item, mLevelsList, false);
        final String image = cursor.getString(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_IMAGE));
        final int red = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_BACKGROUND_COLOR_R));
        final int green = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_BACKGROUND_COLOR_G));
        final int blue = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_BACKGROUND_COLOR_B));
        final long levelId = cursor.getLong(cursor.getColumnIndex(DetailedLevelEntry._ID));
        final int gameType = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_GAME_TYPE));
        int subLevelColumn = cursor.getColumnIndex(DetailedLevelEntry.COLUMN_SUB_LEVEL_ID);
        // With no progression row the sub-level is null, and the level starts at sub-level 1.
        final int subLevelId = cursor.isNull(subLevelColumn) ? 1 : cursor.getInt(subLevelColumn);
        final int bestTime = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_BEST_TIME));
        final boolean completed = cursor.getInt(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_COMPLETED)) == 1;

        row.setBackgroundColor(Color.rgb(red, green, blue));
        ((ImageView) row.findViewById(R.id.level_image)).setImageResource(
                getResources().getIdentifier(image, "drawable", getPackageName()));
        ((TextView) row.findViewById(R.id.level_title)).setText(
                cursor.getString(cursor.getColumnIndex(DetailedLevelEntry.COLUMN_TITLE)));
        TextView status = row.findViewById(R.id.level_status);
        // A locked row returns before the click listener is set, so it cannot start the level.
        if (locked) {
            status.setText(R.string.level_locked);
            return row;
        }
        // A completed level shows its best time; otherwise the step is shown only past sub-level
        // 1.
        if (completed) {
            status.setText(getString(R.string.level_best_time, bestTime));
        } else if (subLevelId > 1) {
            status.setText(getString(R.string.level_step, subLevelId));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent level = new Intent(LevelPickerActivity.this, LevelActivity.class);
                level.putExtra(IntentConstants.PLAYER_ID, mPlayerId);
                level.putExtra(IntentConstants.LEVEL_ID, levelId);
                level.putExtra(IntentConstants.IMAGE_LEVEL_NAME, image);
                level.putExtra(IntentConstants.LEVEL_RED, red);
                level.putExtra(IntentConstants.LEVEL_GREEN, green);
                level.putExtra(IntentConstants.LEVEL_BLUE, blue);
                level.putExtra(IntentConstants.LEVEL_GAME_TYPE, gameType);
                // LevelActivity subtracts 1 from this to get its zero-based index.
                level.putExtra(IntentConstants.SUB_LEVEL_ID, subLevelId);
                level.putExtra(IntentConstants.BEST_TIME, bestTime);
                level.putExtra(IntentConstants.CURRENT_LEVEL_COMPLETED, completed);
                startActivity(level);
            }
        });
        return row;
    }
}
