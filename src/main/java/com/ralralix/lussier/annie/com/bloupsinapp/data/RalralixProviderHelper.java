package com.ralralix.lussier.annie.com.bloupsinapp.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.ralralix.lussier.annie.com.bloupsinapp.data.model.Player;

import java.util.ArrayList;

/**
 * Reads and writes player data through the content provider
 */
public class RalralixProviderHelper {


    private static String TAG = RalralixProviderHelper.class.getSimpleName();
    private ContentResolver mContentResolver;


    /**
     * Set the content resolver
     * @param cr the content resolver used for all queries
     */
    public RalralixProviderHelper(ContentResolver cr) {
        this.mContentResolver = cr;
    }

    // --- Player methods --- //

    /**
     * Return the player added in DB
     * @param name the name of the player to be added
     * @return a player with a name and id
     */
    public Player addPlayer(String name) {

        ContentValues player = new ContentValues();
        player.put(RalralixContract.PlayerEntry.COLUMN_NAME, name);
        player.put(RalralixContract.PlayerEntry.COLUMN_DISPLAY_STOP_WATCH, true);

        Uri uri = mContentResolver.insert(RalralixContract.PlayerEntry.CONTENT_URI, player);

        Player p = new Player();
        p.setName(name);
        p.setId(ContentUris.parseId(uri));

        return p;
    }

    /**
     * Gets the list of players
     *
     * @return list of players
     */
    public ArrayList<Player> getListPlayers()
    {
        ArrayList <Player> playersList = new ArrayList<Player>();

        Cursor playersCursor = mContentResolver.query(
                RalralixContract.PlayerEntry.CONTENT_URI,
                null,
                null,
                null,
                null);

        if (playersCursor.moveToFirst()) {
            do{
                Player p = new Player();
                String name = playersCursor.getString(playersCursor.getColumnIndex(RalralixContract.PlayerEntry.COLUMN_NAME));
                boolean displayTimer = playersCursor.getInt(playersCursor.getColumnIndex(RalralixContract.PlayerEntry.COLUMN_DISPLAY_STOP_WATCH)) != 0;
                int playerId = playersCursor.getInt(playersCursor.getColumnIndex(RalralixContract.PlayerEntry._ID));

                Log.d(TAG, "Player name :" + name + " id : " + playerId);
                p.setId(playerId);
                p.setName(name);
                p.setDisplayStopWatch(displayTimer);

                playersList.add(p);

            }  while (playersCursor.moveToNext());
        }

        playersCursor.close();
        return playersList;
    }
}
