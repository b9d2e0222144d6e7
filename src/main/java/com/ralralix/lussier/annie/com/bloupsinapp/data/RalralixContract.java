/*
 * Defines the names shared by the database helper, the content provider and its callers: one
 * authority, one path per resource, and for each table its name, columns and content URI. Each
 * entry's CONTENT_URI is the base URI plus one path segment, and the provider matches incoming
 * URIs against those same path constants, so changing a path here reroutes both sides at once.
 * DetailedLevelEntry has no table of its own; it names the columns of the provider's join of
 * levels with one player's progression.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.data;

import android.net.Uri;
import android.provider.BaseColumns;

public class RalralixContract {

    /**
     * Must equal the authority the provider is registered under, since the system resolves every
     * content URI built from it to that provider.
     */
    public static final String CONTENT_AUTHORITY = "com.ralralix.lussier.annie.com.bloupsinapp";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * These segments are also the provider's UriMatcher patterns, which match only the bare
     * single-segment URI, so row ids travel in the selection rather than in the path.
     */
    public static final String PATH_PLAYERS = "players";
    public static final String PATH_LEVELS = "levels";
    public static final String PATH_SUB_LEVELS = "subLevels";
    public static final String PATH_WORDS = "words";
    public static final String PATH_PROGRESSION = "progression";
    public static final String PATH_DETAILED_LEVELS = "detailedLevels";

    //defines Player table
    public static final class PlayerEntry implements BaseColumns {

        /**
         * Inherits _ID, the column name "_id", from BaseColumns; the helper declares it as the
         * autoincrement primary key.
         */
        public static final Uri CONTENT_URI = RalralixContract.BASE_CONTENT_URI.buildUpon().appendPath(RalralixContract.PATH_PLAYERS).build();

        public static final String TABLE_NAME = "players";

        public static final String COLUMN_NAME = "name";
        /**
         * Stored as INTEGER; callers write a boolean and read it back with any non-zero value
         * meaning true.
         */
        public static final String COLUMN_DISPLAY_STOP_WATCH = "displayStopWatch";
    }

    //defines Level table
    public static final class LevelEntry implements BaseColumns {

        public static final Uri CONTENT_URI = RalralixContract.BASE_CONTENT_URI.buildUpon().appendPath(RalralixContract.PATH_LEVELS).build();

        public static final String TABLE_NAME = "levels";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_PRODUCT_IDENTIFIER = "productIdentifier";
        /**
         * Same column name, "orderId", as SubLevelEntry.COLUMN_ORDER and
         * DetailedLevelEntry.COLUMN_ORDER.
         */
        public static final String COLUMN_ORDER = "orderId";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_BACKGROUND_COLOR_R = "bgColorR";
        public static final String COLUMN_BACKGROUND_COLOR_G = "bgColorG";
        public static final String COLUMN_BACKGROUND_COLOR_B = "bgColorB";
        public static final String COLUMN_GAME_TYPE = "gameType";
        public static final String LINE_ID = "lineId";

    }

    //defines SubLevel table
    public static final class SubLevelEntry implements BaseColumns {

        public static final Uri CONTENT_URI = RalralixContract.BASE_CONTENT_URI.buildUpon().appendPath(RalralixContract.PATH_SUB_LEVELS).build();

        public static final String TABLE_NAME = "subLevels";
        /**
         * Holds a LevelEntry._ID value; the schema declares no foreign key, so the database does
         * not check that the level exists.
         */
        public static final String COLUMN_LEVEL_ID = "levelId";
        public static final String COLUMN_ORDER = "orderId";
        public static final String COLUMN_ANSWER = "answer";
        public static final String COLUMN_WORDS = "words";

    }

    /**
     * Although BaseColumns is implemented, the progression table has no _id column; a row is
     * identified by the pair of playerId and levelId, which the schema makes unique.
     */
    public static final class ProgressionEntry implements BaseColumns {

        public static final Uri CONTENT_URI = RalralixContract.BASE_CONTENT_URI.buildUpon().appendPath(RalralixContract.PATH_PROGRESSION).build();

        /**
         * The provider's detailed-level SQL writes this table name literally, so renaming it here
         * alone breaks that join.
         */
        public static final String TABLE_NAME = "progresion";
        public static final String COLUMN_PLAYER_ID = "playerId";
        public static final String COLUMN_LEVEL_ID = "levelId";
        public static final String COLUMN_BEST_TIME  = "bestTime";
        public static final String COLUMN_COMPLETED = "completed";
        public static final String COLUMN_SUB_LEVEL_ID = "subLevelId";
        public static final String COLUMN_ELAPSED_TIME = "elapsedTime";

    }

    //defines levels joined with a player's progression
    public static final class DetailedLevelEntry implements BaseColumns {

        /**
         * A query on this URI takes exactly one selection argument, the player id; its projection,
         * selection and sort order are not used.
         */
        public static final Uri CONTENT_URI = RalralixContract.BASE_CONTENT_URI.buildUpon().appendPath(RalralixContract.PATH_DETAILED_LEVELS).build();

        /**
         * Comes from the progression side of the left join, so it is null for levels the player
         * has no progression row on; the level's own id is in _ID.
         */
        public static final String COLUMN_LEVEL_ID = "levelId";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_PRODUCT_IDENTIFIER = "productIdentifier";
        public static final String COLUMN_ORDER = "orderId";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_BACKGROUND_COLOR_R = "bgColorR";
        public static final String COLUMN_BACKGROUND_COLOR_G = "bgColorG";
        public static final String COLUMN_BACKGROUND_COLOR_B = "bgColorB";
        public static final String COLUMN_GAME_TYPE = "gameType";

        public static final String COLUMN_PLAYER_ID = "playerId";
        public static final String COLUMN_BEST_TIME  = "bestTime";
        public static final String COLUMN_COMPLETED = "completed";
        public static final String COLUMN_SUB_LEVEL_ID = "subLevelId";
        public static final String COLUMN_ELAPSED_TIME = "elapsedTime";
        public static final String LINE_ID = "lineId";

    }




}
