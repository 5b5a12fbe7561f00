/*
 * Opens the local SQLite database "ChineseBon" at schema version 3, with a contact table and a
 * user_contact table.
 */
package com.sydarel.chinesebon.chat.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDbHelper extends SQLiteOpenHelper {

    public ChatDbHelper(Context context) {
        super(context, "ChineseBon", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are keyed by _id, but the DAOs look them up by user_id.
        db.execSQL("create table contact(_id varchar primary key, user_id varchar, avatar varchar, nick varchar)");
        db.execSQL("create table user_contact" +
                "(id varchar primary key, user_id varchar, contact_id varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only adds user_contact and leaves the existing contact table unchanged.
        db.execSQL("create table user_contact" +
                "(id varchar primary key, user_id varchar, contact_id varchar)");
    }
}
