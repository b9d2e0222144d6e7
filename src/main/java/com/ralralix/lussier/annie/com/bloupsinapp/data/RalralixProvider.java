/*
 * Exposes the four tables, and a join of levels with one player's progression, to other components
 * through content URIs. Each call matches its URI to one of the codes below, picks a table, and
 * runs the SQLite operation through the shared open helper, which onCreate must have set before
 * any other call. Queries register their URI for notifications; inserts always call notifyChange,
 * bulk inserts and deletes do so only when rows changed, and update never does. Progression writes
 * go through insertOrUpdateById, which falls back to an update when the (levelId, playerId) pair
 * already exists.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class RalralixProvider extends ContentProvider {

    private static String TAG = RalralixProvider.class.getSimpleName();

    /**
     * Set in onCreate; every operation asks it for a database, which opens the file on first use.
     */
    private RalralixDbHelper mOpenHelper;

    /**
     * The values only need to be distinct, since they are only compared in the switches below.
     */
    public static final int CODE_RALRALIX_PLAYER = 100;
    public static final int CODE_RALRALIX_LEVEL = 200;
    public static final int CODE_RALRALIX_SUB_LEVEL = 300;
    public static final int CODE_RALRALIX_WORDS = 400;
    public static final int CODE_RALRALIX_PROGRESSION = 500;
    public static final int CODE_RALRALIX_DETAILED_LEVEL = 600;

    /**
     * Built once when the class loads; match returns NO_MATCH (-1) for any URI not registered
     * below, and each switch sends that to its default branch, which throws
     * UnsupportedOperationException.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    public static UriMatcher buildUriMatcher() {
        final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        final String authority = RalralixContract.CONTENT_AUTHORITY;

        // Patterns are exact paths with no id segment, so a URI such as players followed by /5
        // does not match.
        uriMatcher.addURI(authority, RalralixContract.PATH_PLAYERS, CODE_RALRALIX_PLAYER);
        uriMatcher.addURI(authority, RalralixContract.PATH_LEVELS, CODE_RALRALIX_LEVEL);
        uriMatcher.addURI(authority, RalralixContract.PATH_SUB_LEVELS, CODE_RALRALIX_SUB_LEVEL);
        uriMatcher.addURI(authority, RalralixContract.PATH_PROGRESSION, CODE_RALRALIX_PROGRESSION);
        uriMatcher.addURI(authority, RalralixContract.PATH_DETAILED_LEVELS, CODE_RALRALIX_DETAILED_LEVEL);

        return uriMatcher;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the database itself is not opened here.
        mOpenHelper = new RalralixDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor retCursor;

        switch (sUriMatcher.match(uri)) {
            case CODE_RALRALIX_PLAYER:
                retCursor = mOpenHelper.getReadableDatabase().query(
                        RalralixContract.PlayerEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case CODE_RALRALIX_LEVEL:
                retCursor = mOpenHelper.getReadableDatabase().query(
                        RalralixContract.LevelEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;

            case CODE_RALRALIX_SUB_LEVEL:
                retCursor = mOpenHelper.getReadableDatabase().query(
                        RalralixContract.SubLevelEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case CODE_RALRALIX_PROGRESSION:
                retCursor = mOpenHelper.getReadableDatabase().query(
                        RalralixContract.ProgressionEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case CODE_RALRALIX_DETAILED_LEVEL:
                // The left join keeps every level even when the player has no progression row,
                // leaving those progression columns null. The subquery filters progression by
                // playerId first, so the join sees only that player's rows, and _id resolves to
                // levels._id because progression has no _id column.
                final String sql = "SELECT * FROM levels LEFT JOIN ("
                        + "SELECT * FROM progresion WHERE "
                        + RalralixContract.DetailedLevelEntry.COLUMN_PLAYER_ID
                        + "=?) tmp ON "
                        + RalralixContract.LevelEntry._ID
                        + "=" + RalralixContract.DetailedLevelEntry.COLUMN_LEVEL_ID;

                // selectionArgs must hold exactly one value, the player id, for the single
                // placeholder.
                retCursor = mOpenHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Lets cursor observers on this URI be told to reload whenever notifyChange fires for it.
        retCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return retCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Uri returnUri;
        long _id;

        switch (sUriMatcher.match(uri)) {
            case CODE_RALRALIX_LEVEL:
                returnUri = RalralixContract.LevelEntry.CONTENT_URI;
                _id = db.insert(RalralixContract.LevelEntry.TABLE_NAME,null, contentValues);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case CODE_RALRALIX_SUB_LEVEL:
                returnUri = RalralixContract.SubLevelEntry.CONTENT_URI;
                _id = db.insert(RalralixContract.SubLevelEntry.TABLE_NAME,null, contentValues);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case CODE_RALRALIX_PLAYER:
                returnUri = RalralixContract.PlayerEntry.CONTENT_URI;
                _id = db.insert(RalralixContract.PlayerEntry.TABLE_NAME,null, contentValues);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case CODE_RALRALIX_PROGRESSION:
                returnUri = RalralixContract.ProgressionEntry.CONTENT_URI;
                // Passes the progression URI so that a conflict can be resolved through update,
                // which accepts only that URI.
                _id = insertOrUpdateById(db,
                        returnUri,
                        RalralixContract.ProgressionEntry.TABLE_NAME,
                        contentValues,
                        RalralixContract.ProgressionEntry.COLUMN_LEVEL_ID,
                        RalralixContract.ProgressionEntry.COLUMN_PLAYER_ID);
                // The false argument tells the resolver not to request a network sync for this
                // change.
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // A player insert that gets row id 7 returns the players URI with 7 appended; a failed
        // insert, or a progression write that ended as an update, returns null.
        return (_id != -1 ? ContentUris.withAppendedId(returnUri, _id) : null);
    }

    /**
     * Returns the new row id, or -1 when the row already existed and was updated instead, or when
     * that update matched nothing, in which case the conflict is logged. insertOrThrow is needed
     * because plain insert returns -1 rather than throwing, which would leave the UNIQUE conflict
     * undetected.
     */
    private long insertOrUpdateById(SQLiteDatabase db, Uri uri,
                                    String tableName, ContentValues values,
                                    String columnNameId, String columnNameForeignKey) throws SQLException {
        try {
            return db.insertOrThrow(tableName, null, values);
        }
        catch (SQLiteConstraintException ex) {
            // The where clause takes the level and player id from the values being written, so
            // only the conflicting row changes; with a levelId of 4 and a playerId of 2 it updates
            // the row where levelId is 4 and playerId is 2.
            if (update(uri, values, columnNameId + "=? AND " + columnNameForeignKey + " =?",
                    new String[]{values.getAsString(columnNameId), values.getAsString(columnNameForeignKey)}) == 0)
                Log.e(TAG, "Issue when updating ", ex);
        }
        return -1;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tableName = null;

        switch (sUriMatcher.match(uri)) {
            case CODE_RALRALIX_LEVEL:
                tableName = RalralixContract.LevelEntry.TABLE_NAME;
                break;
            case CODE_RALRALIX_SUB_LEVEL:
                tableName = RalralixContract.SubLevelEntry.TABLE_NAME;
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        int rowsInserted = 0;
        // One transaction commits the whole batch at once; if an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                long _id = db.insert(tableName, null, value);
                // insert returns -1 instead of throwing when a row fails, for example one missing
                // a NOT NULL column, so that row is left out of the count and the rest still
                // commit.
                if (_id != -1)
                    rowsInserted++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Observers are told once per batch, and not at all when nothing was inserted.
        if (rowsInserted > 0)
            getContext().getContentResolver().notifyChange(uri, null);

        return rowsInserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsDeleted = 0;
        String selectionStatement, tableName;

        switch (sUriMatcher.match(uri)) {
            case CODE_RALRALIX_PLAYER:

                tableName = RalralixContract.PlayerEntry.TABLE_NAME;
                // With no selection, every player and every progression row is deleted; passing
                // "1" as the where clause makes delete return the number of removed rows.
                if(selection == null) {
                    selection = "1";
                    selectionStatement = "1";
                }
                else if(selection.contains(RalralixContract.PlayerEntry._ID)) {
                    // the player's progression is keyed by playerId instead of _id
                    selectionStatement = RalralixContract.ProgressionEntry.COLUMN_PLAYER_ID
                            + "=?";
                }
                else {
                    // Any selection that does not mention _id is refused, since it cannot be
                    // mapped onto a progression filter.
                    throw new UnsupportedOperationException(
                            "We don't support this selection " +
                                    selection + "for uri: " + uri);
                }

                // With selection "_id=?" and args {"3"}, this deletes player 3 and the next line
                // deletes the progression rows with playerId 3; the same args array fills both
                // placeholders, so it must hold only the player id.
                rowsDeleted = db.delete(tableName, selection, selectionArgs);
                // rowsDeleted and the notification below cover only the players table; observers
                // of the progression URI are not told about these deletions.
                mOpenHelper.getWritableDatabase().delete(RalralixContract.ProgressionEntry.TABLE_NAME, selectionStatement, selectionArgs);

                break;
            case CODE_RALRALIX_LEVEL:
                tableName = RalralixContract.LevelEntry.TABLE_NAME;
                // "1" for a missing selection deletes every row and still returns the count.
                selectionStatement = (selection == null ? "1": selection);
                rowsDeleted = db.delete(tableName, selectionStatement, selectionArgs);
                break;
            case CODE_RALRALIX_SUB_LEVEL:
                tableName = RalralixContract.SubLevelEntry.TABLE_NAME;
                selectionStatement = (selection == null ? "1": selection);
                rowsDeleted = db.delete(tableName, selectionStatement, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (rowsDeleted != 0)
            getContext().getContentResolver().notifyChange(uri, null);

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsUpdated;

        // Only progression rows can be updated, and no change notification is sent from here.
        switch (sUriMatcher.match(uri)) {
            case CODE_RALRALIX_PROGRESSION:
                rowsUpdated = db.update(RalralixContract.ProgressionEntry.TABLE_NAME,
                        contentValues, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return rowsUpdated;
    }
}
