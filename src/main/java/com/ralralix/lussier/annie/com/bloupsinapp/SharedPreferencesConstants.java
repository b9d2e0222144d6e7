package com.ralralix.lussier.annie.com.bloupsinapp;

/**
 * Keys of the values kept in the default shared preferences.
 */
public class SharedPreferencesConstants {
    public static String LANGUAGE = "language";
}
