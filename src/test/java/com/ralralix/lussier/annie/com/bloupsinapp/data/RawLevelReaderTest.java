/*
 * Feeds RawLevelReader a CSV through a wrapped context, then reads the levels and sub-levels
 * tables back through the content provider as comma-joined text lines. withCsv makes every raw
 * resource the reader opens return the given text. rows turns each cursor row into one line in the
 * requested order, so each assertion compares whole tables at once.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RawLevelReaderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A context whose raw resource holds the given CSV instead of levels_data. */
    private Context withCsv(final String csv) {
        final Resources base = app.getResources();
        // Built from the app's assets, metrics and configuration so other lookups still resolve
        // normally. Each openRawResource call, whatever the id, returns a new stream over the same
        // CSV from its start.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8));
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private String rows(android.net.Uri uri, String columns, String order) {
        // The projection is split on commas, so no single column expression may contain one; the
        // subquery used below has none. A null value is appended as the text "null".
        Cursor cursor = app.getContentResolver().query(uri, columns.split(","), null, null, order);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                rows.append(i == 0 ? "" : ",").append(cursor.getString(i));
            }
            rows.append('\n');
        }
        cursor.close();
        return rows.toString();
    }

    @Test
    public void rowsAreGroupedIntoLevelsAndSubLevelsAndEmptyOnesSkipped() {
        // After the header, a row with a Monstre value opens a new level and an empty one adds a
        // sub-level to the current level. "Vide" has no words, and the ",,,1" row after it has
        // none either, so neither is stored. Fruits then gets orderId 2, not 3.
        RawLevelReader.readAndFill(withCsv(
                "Monstre,Titre,Mots,Réponse,Produit,Groupe,R,G,B,Type\n"
                + "vert,Animaux,chat;chien,1,0,G,1,2,3,1\n"
                + ",,vache;poule,0,,,,,,\n"
                + "rouge,Vide,,0,0,G,4,5,6,1\n"
                + ",,,1,,,,,,\n"
                + ",,lion;ours,1,,,,,,\n"
                + "bleu,Fruits,pomme;poire,0,1,P,7,8,9,2\n"));

        // Level columns come from the CSV's Monstre, Titre, Produit, R, G, B and Type fields;
        // "Vide" and its number are gone.
        assertEquals("1,Animaux,vert,0,1,2,3,1\n2,Fruits,bleu,1,7,8,9,2\n",
                rows(RalralixContract.LevelEntry.CONTENT_URI,
                        "orderId,title,image,productIdentifier,bgColorR,bgColorG,bgColorB,gameType", "orderId"));
        // The row after the skipped "Vide" level still joins the level above it, "Animaux".
        assertEquals("Animaux,1,chat;chien,1\nAnimaux,2,vache;poule,0\nAnimaux,3,lion;ours,1\nFruits,1,pomme;poire,0\n",
                rows(RalralixContract.SubLevelEntry.CONTENT_URI,
                        "(SELECT title FROM levels WHERE levels._id = levelId),orderId,words,answer", "levelId, orderId"));

        // Reading again replaces what was there.
        RawLevelReader.readAndFill(withCsv("Monstre,Titre,Mots\nvert,Seul,un;deux,0,0,G,1,2,3,1\n"));
        // The header names only three columns, yet the data row is still read by position: "Seul"
        // from the second field, "un;deux" from the third.
        assertEquals("1,Seul\n", rows(RalralixContract.LevelEntry.CONTENT_URI, "orderId,title", null));
        assertEquals("1,un;deux\n", rows(RalralixContract.SubLevelEntry.CONTENT_URI, "orderId,words", null));
    }
}
