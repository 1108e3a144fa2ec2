package com.allenor.trackme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SADbOpenHelper extends SQLiteOpenHelper
{
	private static final String	TAG = "SecurityAgent::SADbOpenHelper";
    public static final	String 	TABLE_NAME = "SAContactList";
    public static final int		DATABASE_VERSION = 1;
    public static final String	DATABASE_NAME = "SAContactList.db";
    public static final String	KEY_ID = "_id";
    public static final String	KEY_NAME = "_name";
    public static final String	KEY_PH = "_ph";
    public static final String	KEY_EMAIL = "_email";
    public static final String	KEY_CONTACT_ID = "_contactId";

	public SADbOpenHelper(Context context) {
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }
    
    public void onCreate(SQLiteDatabase db) {
    	String SQLBUILD;
        SQLBUILD = "CREATE TABLE if not exists " +
        			 TABLE_NAME + "( " +
                     KEY_ID + " INTEGER PRIMARY KEY autoincrement, " + 
                     KEY_NAME + " TEXT, " + 
                     KEY_PH + " TEXT, " + 
        			 KEY_EMAIL + " TEXT, " + 
                     KEY_CONTACT_ID + " TEXT )";
      //Create the tables
      Log.d(TAG, "onCreate SQL: " + SQLBUILD);
      db.execSQL(SQLBUILD);
    }
    
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      String SQLBUILD;
      
      //Destroy and recreate the database
      SQLBUILD = "DROP TABLE IF EXISTS " + TABLE_NAME;
      
      Log.d(TAG, "onUpgrade SQL: " + SQLBUILD);
      db.execSQL(SQLBUILD);
      
      //Recreate the table again
      onCreate(db);
    }
}
