package com.allenor.trackme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SAContactListView extends Activity
{

    static final String KEY_IDX = "dbIdx";
    static final String KEY_NAME = "name";
    static final String KEY_PHONE = "phone";
    static final String KEY_EMAIL = "email";
    static final String KEY_CONTACT_ID = "contactId";

    private static final String	TAG = "SecurityAgent::SAContactListView";
    List<HashMap<String, String>> contactCollection;
    ListView 				listView;
    private final int 		REQ_CODE_PICK_CONTACT =1;
    private SADbWrapper 	dbHandle = null;
    Button 					buttonAddContacts = null;
    SAListViewBinderData	bindingData = null;
    private FullScreenAds	fullScreenAds = new FullScreenAds();
    private AdapterView.OnItemLongClickListener myLongClickListener = new AdapterView.OnItemLongClickListener() {
    	@Override
		public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id)
    	{
    		Log.v(TAG, "onItemLongClick()");
    		showDeleteAlertDialog(pos);
    		return true;
		}
	};
	
    private View.OnClickListener myClickListener = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {
        	switch(v.getId()) {  
            	case R.id.addContacts:            		
            		Log.v("AlleNor", "Add Contacts Pressed");
            		showNativeContactList();
            		break;
            		
	            default:
	            	Log.i("AlleNor", "Button click not handled");
	        }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.sacontact_list_view);
    	
    	dbHandle = new SADbWrapper(this);
    	dbHandle.open(true);
    	List<SAContactItem> allContacts = dbHandle.getAllContacts();
    	contactCollection = contact2ContactCollection(allContacts);
    	listView = (ListView)findViewById(R.id.listView);
        bindingData = new SAListViewBinderData(this, contactCollection);
        Log.i("AlleNor", "<<------------- Before SetAdapter-------------->>");
        listView.setAdapter(bindingData);
        Log.i("AlleNor", "<<------------- After SetAdapter-------------->>");
        buttonAddContacts = (Button) findViewById(R.id.addContacts);
        listView.setOnItemLongClickListener(myLongClickListener);
        buttonAddContacts.setOnClickListener(myClickListener);
        fullScreenAds.loadFullScreenAds(this);
    }
    
    private void showNativeContactList()
    {
    	Intent nativeContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

    	// Show user only contacts w/ phone numbers
    	nativeContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
    	startActivityForResult(nativeContactIntent, REQ_CODE_PICK_CONTACT);
    }
    
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
      if (resultCode != Activity.RESULT_OK)
      {
    	  Log.v("AlleNor", "onActivityResult resultCode != RESULT_OK");
        return;
      }

      switch (reqCode)
      {
      case (REQ_CODE_PICK_CONTACT):
    	  Uri 	contactData = data.getData();
    	  Cursor c =  getContentResolver().query(contactData, null, null, null, null);
    	  if (c.moveToFirst())
    	  {
    		  String name  = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
    		  String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
              String contactId = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
    		  String id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
    		  String Email = "";
    		  Cursor cursor = getContentResolver().query(
    				  ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
    				  ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);
    		  if (phone.isEmpty())
    		  {
    			  Log.i("AlleNor", "Selected Contact Invalid. No phone number");
    			  closeCursor(c);
    			  closeCursor(cursor);
    			  return ;
    		  }
    		  if (cursor != null && cursor.moveToFirst()) 
    		  {
    			  Email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
    		  }

    		  closeCursor(c);
    		  closeCursor(cursor);

    		  Log.v("AlleNor", "_ID-->"+contactId);
    		  Log.v("AlleNor", "DISPLAY_NAME-->"+name);
    		  Log.v("AlleNor", "NUMBER-->"+phone);
    		  Log.v("AlleNor", "EMAIL ADDR -->"+Email);
    		  boolean bAdded =  dbHandle.insertContact(name, phone, Email, contactId);
    		  if (bAdded)
    		  {
    			  updateListView();
    			  fullScreenAds.showFullScreenAds();
    		  }
    	  }
    	  break;
      default:
    	  Log.v("AlleNor", "Unknown reqCode");
      }
    }

    private void showDeleteAlertDialog(int pos)
    {
		final String idx = contactCollection.get(pos).get(KEY_IDX);
		String phone = contactCollection.get(pos).get(KEY_PHONE);
		String name = contactCollection.get(pos).get(KEY_NAME);
		Log.i(TAG, "onItemLongClick() pos="+pos+" dbIdx="+idx+" name="+name+" phone="+phone);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog,(ViewGroup) findViewById(R.id.custom_dialog));

		TextView textView;
		textView = (TextView) layout.findViewById(R.id.customDialogText);
		String tempText = getResources().getString(R.string.contactDeleteDialogText) + name + " ??";
		textView.setText(tempText);

		AlertDialog.Builder builder = new AlertDialog.Builder(SAContactListView.this);
		tempText = getResources().getString(R.string.customDialogTitle);
		builder.setTitle(tempText);
		String yesText = getResources().getString(R.string.yes);
		String noText = getResources().getString(R.string.no);
		builder.setView(layout)
				.setCancelable(false)
				.setPositiveButton(yesText,new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						deleteContact(pos);
					}
				})
				.setNegativeButton(noText,new DialogInterface.OnClickListener() 
				{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}
				});
		builder.show();
	}

    private void updateListView()
    {
    	bindingData.resetCollection();
    	List<SAContactItem> allContacts = dbHandle.getAllContacts();
    	contactCollection = contact2ContactCollection(allContacts);    	
    	bindingData.addCollection(contactCollection);
    	bindingData.notifyDataSetChanged();
    }
    
    private void closeCursor(Cursor cursorObj)
    {
    	if (null != cursorObj)
    	{
    		cursorObj.close();
    	}
    }
    
    private List<HashMap<String, String>> contact2ContactCollection(List<SAContactItem> allContacts)
    {
    	List<HashMap<String ,String>> contactCollection = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < allContacts.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			SAContactItem contactItem = allContacts.get(i);
			map.put(KEY_IDX, contactItem._dbIdx);
			map.put(KEY_NAME, contactItem._name);
			map.put(KEY_PHONE, contactItem._phone_number);
			map.put(KEY_EMAIL, contactItem._email);
			map.put(KEY_CONTACT_ID, contactItem._contactId);
			contactCollection.add(map);
		}
		
		for (int i = allContacts.size() - 1; i >= 0; i--) {
			allContacts.remove(i);
		}

    	return contactCollection;
    }

    private void deleteContact(int pos) {
		String _idx = contactCollection.get(pos).get(KEY_IDX);
		boolean bDeleted = dbHandle.deleteContact(_idx);
		if (bDeleted)
		{
			updateListView();
		}
	}
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        dbHandle.close();
    	bindingData.resetCollection();
    }
}
