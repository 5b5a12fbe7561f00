/*
 * Provides static read, insert and update helpers for the contact table, which stores each user's
 * avatar and nickname by user_id. Every method opens the shared database through ChatDbHelper on
 * first use and reuses that handle on later calls.
 */
package com.sydarel.chinesebon.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sydarel.chinesebon.bean.Contact;

public class ContactDao {

    /**
     * One writable handle is shared by all calls and held for the life of the process.
     */
    private static SQLiteDatabase database;

    public static Contact getContact(Context context, String userId){
        if(database == null){
            initDatabase(context);
        }
        Contact contact = null;
        // A null or empty userId returns null without running a query.
        if(!TextUtils.isEmpty(userId)){
            Cursor cursor = database.rawQuery("select avatar, nick from contact where user_id=?;",
                    new String[]{userId}
            );
            // Only the first matching row is read; any further rows with the same user_id are
            // ignored.
            if(cursor.moveToNext()){
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                contact = new Contact(userId, avatar, nick);
            }
            if(cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }



    private static void initDatabase(Context context){
        if(database == null){
            ChatDbHelper dbHelper = new ChatDbHelper(context);
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * A null contact returns false without opening the database.
     */
    public static boolean insertContact(Context context, Contact contact) {
        boolean isSuccess = false;
        if(contact != null) {
            if (database == null) {
                initDatabase(context);
            }

            ContentValues values = new ContentValues();
            values.put("user_id", contact.getUserId());
            values.put("avatar", contact.getAvatar());
            values.put("nick", contact.getNick());
            // SQLiteDatabase.insert reports a failure such as a constraint violation by returning
            // -1 rather than throwing, and that maps to false here.
            long rowId = database.insert("contact", null, values);
            if (rowId != -1) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }


    /**
     * Returns how many rows with the contact's user_id were changed. A result of 0 means no such
     * row exists, and it is also the result for a null contact.
     */
    public static int updateContact(Context context, Contact contact){
        int rowNum = 0;
        if(contact != null){
            if(database == null) {
                initDatabase(context);
            }
            ContentValues values = new ContentValues();
            values.put("avatar", contact.getAvatar());
            values.put("nick", contact.getNick());
            rowNum = database.update("contact", values, "user_id=? ", new String[]{contact.getUserId()});
        }
        return rowNum;
    }
}
