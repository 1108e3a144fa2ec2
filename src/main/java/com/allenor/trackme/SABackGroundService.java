package com.allenor.trackme;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SABackGroundService extends IntentService
{
	public static final String TAG = "SecurityAgent:IntentService";
	public  String 			incomingNum = "";
	public  String 			contactName = "";
	public  String 			contactPh = "";
	public  String 			message = "";
	Bundle 					extras = null;
	private SADbWrapper   	dbHandle = null;

	public SABackGroundService() {
		super("SecurityAgentIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		extras =  intent.getExtras();
		if (extras != null) {
        	incomingNum = extras.getString("phoneNumber");
        	if (null != incomingNum && !incomingNum.equals("")) {
		       // Search the incoming number in different places and decide on further actions.
        		// 1. Get all my contacts and search for this number. If doesnt match just return
        		// 2. Get the last known Lat/Long. Get the destination address. Send SMS.
        		dbHandle = new SADbWrapper(this);
        		dbHandle.open(false);
        		List<SAContactItem> allContacts = dbHandle.getAllContacts();
        		SAContactItem foundContactItem = searchInMyContactList(allContacts, incomingNum);
        		dbHandle.close();
        		if (null != foundContactItem)
        		{
        			contactName = foundContactItem._name;
        			contactPh = foundContactItem._phone_number;
        			LocationFindAndSendMessage(message);
        		}
        	}
        }
	}

	public void LocationFindAndSendMessage(String message)
	{
		Location currLocation = null;
		String smsText = "";
		LocationManager mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (null != mlocManager)
		{
			List<String> matchingProviders = mlocManager.getAllProviders();
			float lastAccuracy = Float.MAX_VALUE;
			for (String provider : matchingProviders)
			{
				Location tempLocation = mlocManager.getLastKnownLocation(provider);
				if ((null != tempLocation) && (tempLocation.getAccuracy() < lastAccuracy))
				{
					currLocation = tempLocation;
					lastAccuracy = tempLocation.getAccuracy();
				}
			}
			if (null != currLocation)
			{
				double lat = currLocation.getLatitude();
	        	double lng = currLocation.getLongitude();
	        	String address = GetAddressFromLatAndLong(lat, lng);
	        	if (address.isEmpty())
	        	{
	        		smsText = getResources().getString(R.string.smsHdr) + "; ";
	        		smsText += "Latitude="+lat+" and "+"Longitude="+lng+". ";
	        		smsText += getResources().getString(R.string.noAddrMap) + " ";
	        		smsText += getResources().getString(R.string.reasonNoNw);
	        	}
	        	else
	        	{
	        		smsText = getResources().getString(R.string.iamhere) + " " + address;
	        	}
			}
			else
			{
				if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
						!mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				{
					smsText = getResources().getString(R.string.locUnavailable) + " " +
								getResources().getString(R.string.reasonGPSDisabled);
				}
				else
				{
					smsText = getResources().getString(R.string.locUnavailable);
				}
			}
			sendSMS(contactPh, smsText);
		}
		else
		{
			sendSMS(contactPh, smsText);
		}
	}
	
	private String GetAddressFromLatAndLong(double lat, double lng)
	{
		String strAdd = "";
		if (!isNetworkConnected(getBaseContext()))
		{
			Log.i(TAG, "GetAddressFromLatAndLong() No data connectivity. Still proceeding");
		}
		Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());        	
		try {
			List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
			// No address known for this location
			if (addresses == null || addresses.isEmpty())
				return strAdd;
			Address returnedAddress = addresses.get(0);
			strAdd += returnedAddress.getAddressLine(0);
			if (null != returnedAddress.getLocality())
				strAdd += ", " + returnedAddress.getLocality();
			strAdd += ".";
		}
		catch (IOException e) {
			Log.w(TAG, "Exception while accessing geocoder");
		}
		return strAdd;
	}

	private void sendSMS(String phoneNumber, String message)
	{
		if (!phoneNumber.isEmpty())
		{
			// Append the app signature to the message text.
			String smsExtra = " "+getResources().getString(R.string.smsFooter)+" '"+getResources().getString(R.string.app_name)+"'";
			if (message.length() + smsExtra.length() < 160)
			{
				message += smsExtra;
			}
			String finalMessage = message.length() >= 160 ? message.substring(0, 160) : message;

			PendingIntent pi = PendingIntent.getService(getBaseContext(), 0, new Intent(this, SABackGroundService.class), 0);
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phoneNumber, null, finalMessage, pi, null);
			Log.i(TAG, "Sent SMS ..");
		}
	}

	public boolean isNetworkConnected(Context context)
	{        
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);        
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);          
		if (ni.getState() == NetworkInfo.State.CONNECTED || ni.getState() == NetworkInfo.State.CONNECTING)
			return true;
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);        
		return (ni.getState() == NetworkInfo.State.CONNECTED || ni.getState() == NetworkInfo.State.CONNECTING);
	}
	
	private SAContactItem searchInMyContactList(List<SAContactItem> allContacts, String incomingNum)
	{
		String numToSearch= "";
		if (!incomingNum.isEmpty())
		{
			numToSearch = incomingNum.trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
			if (numToSearch.length() > 10)
				numToSearch = numToSearch.substring(numToSearch.length() - 10);
			for (int i=0; i < allContacts.size(); i++)
			{
				SAContactItem contactItem = allContacts.get(i);
				if (((contactItem._phone_number).contains(numToSearch)))
					return contactItem;
			}
			return null;
		}
		return null;
	}
}
