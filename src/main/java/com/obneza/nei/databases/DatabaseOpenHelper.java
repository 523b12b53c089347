/*
 * Opens the app's SQLite database at version 1 and fills it once, during SQLiteOpenHelper's
 * creation step, by running the bundled script one statement at a time.
 */
package com.obneza.nei.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Creates the database on first open from the schema and data in assets/nei.sql. A line ending
 * with ";" ends a statement.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "nei.db";
    private static final int DATABASE_VERSION = 1;
    private Context mContext;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("nei.sql"), "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Keeping the newline stops a "--" comment from swallowing the next line when a
                // statement spans several lines.
                statement.append(line).append('\n');
                // A ";" in the middle of a line, or followed by trailing spaces, does not end a
                // statement, and text after the last line ending in ";" is never run.
                if (line.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            reader.close();
        } catch (IOException e) {
            // Rethrowing aborts creation, so the version is not recorded and onCreate runs again
            // on the next open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
