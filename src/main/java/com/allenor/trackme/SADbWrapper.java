package com.allenor.trackme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SADbWrapper
{
	  private static final String	TAG = "SecurityAgent::SADbWrapper";
	  private SQLiteDatabase database = null;
	  private SADbOpenHelper dbHelper = null;
	  private String[] allColumns = { SADbOpenHelper.KEY_ID, SADbOpenHelper.KEY_NAME, SADbOpenHelper.KEY_PH,
			  SADbOpenHelper.KEY_EMAIL, SADbOpenHelper.KEY_CONTACT_ID };

	  public SADbWrapper(Context context)
	  {
		  dbHelper = new SADbOpenHelper(context);
	  }

	  public void open(boolean bWriteMode) throws SQLException
	  {
		  if (bWriteMode)
		  {
			  database = dbHelper.getWritableDatabase();
		  }
		  else
		  {
			  database = dbHelper.getReadableDatabase();
		  }
	  }

	  public void close() 
	  {
		  dbHelper.close();
	  }

	  public boolean insertContact(String _name, String _ph, String _email, String _contactId)
	  {
		  boolean bAdded = true;
		  String phone = _ph.trim().replace(" ", "");
		  phone = phone.replace("-", "");
		  phone = phone.replace("(", "");
		  phone = phone.replace(")", "");
		  Cursor cursor = database.query(SADbOpenHelper.TABLE_NAME, allColumns, 
				  						SADbOpenHelper.KEY_PH + " = ?", new String[] { phone }, null, null, null);
		  if (null == cursor || cursor.getCount() == 0)
		  {
			  ContentValues values = new ContentValues();
			  values.put(SADbOpenHelper.KEY_NAME, _name);
			  values.put(SADbOpenHelper.KEY_PH, phone);
			  values.put(SADbOpenHelper.KEY_EMAIL, _email);
			  values.put(SADbOpenHelper.KEY_CONTACT_ID, _contactId);
			  long insertId = database.insert(SADbOpenHelper.TABLE_NAME, null,
					  values);
			  Log.i(TAG, "Contact " + _name + " inserted @ " + insertId);
		  }
		  else
		  {
			  Log.i(TAG, "Duplicate entry for " + _name);
			  bAdded = false;
		  }
		  if (null != cursor)
		  {
			  cursor.close(); //explicitly as no longer needed
		  }
		  return bAdded;
	  }
	  
	  public boolean deleteContact(String _idx)
	  {
		  boolean bDeleted = true;
		  Log.i(TAG, "Index to delete="+_idx); 
		  Cursor cursor = database.query(SADbOpenHelper.TABLE_NAME, allColumns, 
					SADbOpenHelper.KEY_ID + " = " + _idx, null, null, null, null);
		  if (null != cursor && cursor.getCount() != 0)
		  {
			  database.delete(SADbOpenHelper.TABLE_NAME, SADbOpenHelper.KEY_ID
					  + " = " + _idx, null);
		  }
		  else
		  {
			  bDeleted = false;
		  }
		  if (null != cursor)
		  {
			  cursor.close(); //explicitly as no longer needed
		  }
		  return bDeleted;
	  }

	  public List<SAContactItem> getAllContacts()
	  {
		  List<SAContactItem> allContacts = new ArrayList<SAContactItem>();
		  Cursor cursor = database.query(SADbOpenHelper.TABLE_NAME, allColumns, null,
				  null, null, null, null);
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) 
		  {
			  SAContactItem contact = cursor2Contact(cursor);
			  allContacts.add(contact);
			  cursor.moveToNext();
			 }
		// make sure to close the cursor
		cursor.close();
		return allContacts;
	  }
	  
	  private SAContactItem cursor2Contact(Cursor cursor) 
	  {
		  SAContactItem contact = new SAContactItem();
		  contact.setDbIndex(cursor.getString(0));
		  contact.setName(cursor.getString(1));
		  contact.setPhoneNumber(cursor.getString(2));
		  contact.setEmail(cursor.getString(3));
		  contact.setID(cursor.getString(4));
		  return contact;
	  }
}
