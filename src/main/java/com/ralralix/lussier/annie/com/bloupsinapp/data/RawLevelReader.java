/*
 * Rebuilds the level tables from the levels_data raw CSV resource. readAndFill first empties both
 * tables through the content resolver. It then walks the rows in file order, adding a level row
 * whenever the first column is non-empty and a sub-level row for every kept row that has available
 * words. Sub-level rows point to their level through the id parsed from the URI that the level
 * insert returns, so each continuation row must come after the named row it belongs to. The INDEX_
 * constants fix which CSV column holds each field.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ralralix.lussier.annie.com.bloupsinapp.R;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.LevelEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.SubLevelEntry;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class RawLevelReader {

    /**
     * Read only by the warning logged when the CSV cannot be read.
     */
    private static String TAG = RawLevelReader.class.getSimpleName();


    /*
      Define how columns are ordered in raw csv files
     */
    public static int INDEX_MONSTER_NAME = 0;
    public static int INDEX_TITLE=1;
    public static int INDEX_AVAILABLE_WORDS=2;
    public static int INDEX_ANSWER=3;
    public static int INDEX_PRODUCT_IDENTIFIER =4;
    private static int INDEX_TITLE_GROUP_LEVEL=5;
    /**
     * The three colour channels are copied into the level row as the raw CSV strings, with no
     * parsing and no range check.
     */
    public static  int INDEX_COLOR_R=6;
    public static int INDEX_COLOR_G=7;
    public static  int INDEX_COLOR_B=8;
    public static int INDEX_GAME_TYPE=9;


    /*
    Clear all the data base
     */
    private static void clearDatabase(ContentResolver contentResolver) {
        // Runs before the CSV is opened, so if reading then fails the tables stay empty rather
        // than keeping earlier data.
        contentResolver.delete(
                LevelEntry.CONTENT_URI,
                null,
                null);
        contentResolver.delete(
                SubLevelEntry.CONTENT_URI,
                null,
                null);

    }

    /*
    Read the csv file containing levels description and write them to the database
     */
    public static void readAndFill(Context context)
    {
        // Get access to the database
        ContentResolver contentResolver = context.getContentResolver();
        // Clear data base
        clearDatabase(contentResolver);
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android. Only
        // the CSVReader is closed by the try block, and closing it closes the reader it wraps.
        InputStream inputStream =  context.getResources().openRawResource(R.raw.levels_data);
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        CSVReader reader = new CSVReader(inputreader);

        List<String[]>lineArray;
        try (reader) {
            // Every row is loaded into memory before any insert, so a read failure leaves no
            // partial rows from this file.
            lineArray = reader.readAll();
            // Stays -1 until the first named row is inserted, so a continuation row seen before
            // that is stored with level id -1.
            long levelId = -1;
            // levelOrder counts levels from 1 across the whole file. subLevelOrder restarts at 0
            // on each named row and is incremented before each sub-level insert, so sub-levels are
            // numbered 1, 2, 3 within their level.
            int subLevelOrder=0;
            int levelOrder=0;
            for(String[] line: lineArray) {
                // A named row reads columns up to INDEX_GAME_TYPE (9). Any row that gets past
                // the checks below reads up to INDEX_AVAILABLE_WORDS (2), and a continuation row
                // also reads INDEX_ANSWER (3). A shorter row throws
                // ArrayIndexOutOfBoundsException, which is not caught here.
                String monsterName = line[INDEX_MONSTER_NAME];
                // We skip first line and line with no available words
                if(!monsterName.equals("Monstre")) {
                    // A row with an empty words column is skipped even when it is named, so no
                    // level is created for it and the continuation rows after it attach to the
                    // previous level.
                    if (!line[INDEX_AVAILABLE_WORDS].isEmpty()) {
                        // A non-empty first column starts a new level, and an empty one adds a
                        // sub-level to the current level. Example: rows A, blank, blank, B give
                        // level 1 (A) with sub-levels 1, 2 and 3, and level 2 (B) with sub-level
                        // 1.
                        if (!monsterName.isEmpty()) {
                            // We start with a new level --> write the level content value in data base
                            subLevelOrder = 0;
                            levelOrder++;
                            String title= line[INDEX_TITLE];

                            ContentValues contentValues = new ContentValues();
                            contentValues.put(LevelEntry.COLUMN_TITLE, title);
                            contentValues.put(LevelEntry.COLUMN_BACKGROUND_COLOR_R, line[INDEX_COLOR_R]);
                            contentValues.put(LevelEntry.COLUMN_BACKGROUND_COLOR_G, line[INDEX_COLOR_G]);
                            contentValues.put(LevelEntry.COLUMN_BACKGROUND_COLOR_B, line[INDEX_COLOR_B]);
                            contentValues.put(LevelEntry.COLUMN_GAME_TYPE, line[INDEX_GAME_TYPE]);
                            contentValues.put(LevelEntry.COLUMN_ORDER, levelOrder);
                            contentValues.put(LevelEntry.COLUMN_PRODUCT_IDENTIFIER, line[INDEX_PRODUCT_IDENTIFIER]);
                            // The first column is also stored as the level's image, so one cell
                            // both starts a level and names its picture.
                            contentValues.put(LevelEntry.COLUMN_IMAGE, line[INDEX_MONSTER_NAME]);

                            // The new row id is parsed from the last path segment of the returned
                            // URI and kept in levelId. It is used for this row's sub-level and for
                            // every continuation row after it.
                            Uri uri = contentResolver.insert(
                                    LevelEntry.CONTENT_URI,
                                    contentValues
                            );
                            // Get the levelId
                            levelId = ContentUris.parseId(uri);
                            // The named row also carries the level's first sub-level, with order
                            // 1, built from its own answer and words columns.
                            subLevelOrder++;
                            contentValues = buildContentValueSubLevel(levelId, line, subLevelOrder);
                            contentResolver.insert(
                                    SubLevelEntry.CONTENT_URI,
                                    contentValues
                            );
                        } else {
                            subLevelOrder++;
                            ContentValues contentValues = buildContentValueSubLevel(levelId, line, subLevelOrder);
                            contentResolver.insert(
                                    SubLevelEntry.CONTENT_URI,
                                    contentValues
                            );
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The exception is logged and swallowed, so the caller gets no sign that no levels
            // were written.
            Log.w(TAG,"Couldn't read csv file containt levels resources");
        }
    }

    /**
     * Builds the sub-level row that named and continuation rows share: parent level id, answer,
     * words and the 1-based order within the level, with cells stored as the strings read.
     */
    private static ContentValues buildContentValueSubLevel(long  levelId,String[] line, int subLevelOrder)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SubLevelEntry.COLUMN_LEVEL_ID, levelId);
        contentValues.put(SubLevelEntry.COLUMN_ANSWER, line[INDEX_ANSWER]);
        contentValues.put(SubLevelEntry.COLUMN_ORDER,subLevelOrder);
        contentValues.put(SubLevelEntry.COLUMN_WORDS, line[INDEX_AVAILABLE_WORDS]);
        return contentValues;
    }
}
