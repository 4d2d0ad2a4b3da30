/*
 * Stores each user's UserInfo as a Gson JSON string in the single table user of the SQLite
 * database user.db, keyed by uid. get() builds the one instance lazily, once the application
 * context exists. saveDetailUserInfo replaces any earlier row for the same uid, and
 * queryDetailUserInfo reads the row back and parses it. The database is opened on the first
 * getWritableDatabase or getReadableDatabase call, and onCreate makes the table at schema version
 * 1.
 */
package com.minevo.xchat_android_core.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * Keeps users' details as JSON in the local database "user.db", one row per uid.
 */
public class UserDbModel extends SQLiteOpenHelper implements IUserDbModel {
    /**
     * Shared instance; it stays null while get() finds no context, and the next call tries again.
     */
    private static UserDbModel instance;
    private final Gson gson = new Gson();

    private UserDbModel(Context context) {
        super(context, "user.db", null, 1);
    }

    /**
     * Null until the application context is set.
     */
    public static synchronized IUserDbModel get() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        // The method is synchronized, so concurrent first calls still build only one helper.
        if (instance == null && context != null) instance = new UserDbModel(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, which allows at most one row per user.
        db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        // A null user or uid 0 is skipped, so uid 0 never gets a row.
        if (userInfo == null || userInfo.getUid() == 0) return;
        ContentValues values = new ContentValues();
        values.put("uid", userInfo.getUid());
        values.put("json", gson.toJson(userInfo));
        // replace acts as insert-or-update on the uid key: saving the same user twice leaves one
        // row holding the later JSON.
        getWritableDatabase().replace("user", null, values);
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT json FROM user WHERE uid = ?", new String[]{String.valueOf(uid)})) {
            // The try-with-resources closes the cursor on every path; an unknown uid gives null.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), UserInfo.class) : null;
        }
    }
}
