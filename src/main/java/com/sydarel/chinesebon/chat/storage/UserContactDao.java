/*
 * Records which contacts belong to the user who is logged in. Each user_contact row pairs
 * ChineseBon.currentUser's id with a contact id. It keeps its own static database handle, separate
 * from ContactDao's, and opens it through the same ChatDbHelper.
 */
package com.sydarel.chinesebon.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sydarel.chinesebon.ChineseBon;

public class UserContactDao {

    private static SQLiteDatabase database;

    private static void initDatabase(Context context){
        if(database == null){
            ChatDbHelper dbHelper = new ChatDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    public static boolean addUserContact(Context context, String contactId){
        boolean success = false;
        if(!TextUtils.isEmpty(contactId)) {
            if (database == null) {
                initDatabase(context);
            }

            ContentValues values = new ContentValues();
            // The string concatenation stores the current user's id as text; currentUser must be
            // set, or this line throws.
            values.put("user_id", "" + ChineseBon.currentUser.getUserId());
            values.put("contact_id", contactId);

            // The table has no uniqueness on the user/contact pair, so adding the same pair twice
            // adds two rows.
            long rowId = database.insert("user_contact", null, values);
            if(rowId != -1){
                success = true;
            }
        }
        return success;
    }

    public static boolean isContact(Context context, String contactId){
        if(database == null){
            initDatabase(context);
        }
        boolean is = false;
        if(!TextUtils.isEmpty(contactId)) {
            String id = null;
            // The query matches on both ids, so contacts saved under another user on the same
            // device do not count.
            Cursor cursor = database.rawQuery("select contact_id from user_contact where contact_id=? and user_id=?;",
                    new String[]{contactId, "" + ChineseBon.currentUser.getUserId()});
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("contact_id"));

            }
            if(cursor !=null){
                cursor.close();
            }
            // Any matching row makes the result true; a null or empty contactId always gives
            // false.
            if(id != null){
                is = true;
            }
        }

        return is;
    }


}
