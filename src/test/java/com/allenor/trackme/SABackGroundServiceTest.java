/*
 * Robolectric tests for the text SABackGroundService sends when a stored contact calls. setUp
 * stores one contact, Bob at 555-123-4567, and gives GPS a last-known fix at 48.5, 2.25. Each test
 * then runs the service on an intent carrying "phoneNumber", either through the real broadcast and
 * SAIncomingCallReceiver or directly through call, and reads the last text the shadow SmsManager
 * recorded. The AddressGeocoder shadow, in the tests that enable it, turns every fix into one
 * street address; without it the tests expect coordinates instead. Expected texts are built from
 * the app's string resources, so wording there can change freely.
 */
package com.allenor.trackme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SABackGroundServiceTest
{
	/** The geocoding server: finds one address, on the street that the test names, for any place. */
	@Implements(Geocoder.class)
	public static class AddressGeocoder
	{
		/**
		 * This is static so a test can change what every lookup returns;
		 * longTextIsCutTo160Characters sets it back before asserting.
		 */
		static String street = "1 Main Street";

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max)
		{
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, street);
			address.setLocality("Springfield");
			return List.of(address);
		}
	}

	private Application app;
	private LocationManager locationManager;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the SmsManager outlives a test
		SADbWrapper db = new SADbWrapper(app);
		db.open(true);
		// The tests reach this entry as "5551234567", "555-123-4567" and "+1 (555) 123-4567", and
		// expect a text each time, so the service is expected to match numbers regardless of
		// punctuation and that +1 prefix.
		db.insertContact("Bob", "555-123-4567", "", "");
		db.close();
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.5);
		location.setLongitude(2.25);
		// These coordinates appear verbatim in the text expected by
		// withoutAddressTheTextGivesLatitudeAndLongitude.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Runs the service's intent handling synchronously and returns the last recorded text. The
	 * result is null when nothing was sent, because setUp clears the record.
	 */
	private static ShadowSmsManager.TextSmsParams call(String number)
	{
		Robolectric.buildIntentService(SABackGroundService.class, new Intent().putExtra("phoneNumber", number))
				.create().handleIntent();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private String text(int id)
	{
		return app.getString(id);
	}

	private String signature()
	{
		// Every expected text ends with this: a space, the footer, a space and the app name in
		// single quotes.
		return " " + text(R.string.smsFooter) + " '" + text(R.string.app_name) + "'";
	}

	@Test
	@Config(shadows = AddressGeocoder.class)
	public void ringingTrustedCallerGetsWhereThePhoneIs()
	{
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+1 (555) 123-4567"));
		// Idling the main looper delivers the broadcast to the receiver before the started
		// services are checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SABackGroundService.class.getName(), started.getComponent().getClassName());

		// Robolectric only records the service start, so the recorded intent is handed to the
		// service here to run it.
		Robolectric.buildIntentService(SABackGroundService.class, started).create().handleIntent();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The number was received as "+1 (555) 123-4567", but the text goes to digits only.
		assertEquals("5551234567", sms.getDestinationAddress());
		assertEquals(text(R.string.iamhere) + " 1 Main Street, Springfield." + signature(), sms.getText());
	}

	@Test
	public void otherPhoneStatesStartNothing()
	{
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "555-123-4567"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withoutAddressTheTextGivesLatitudeAndLongitude()
	{
		// This runs without AddressGeocoder: the text gives the setUp fix as coordinates, followed
		// by the no-address and no-network reasons.
		assertEquals(text(R.string.smsHdr) + "; Latitude=48.5 and Longitude=2.25. " + text(R.string.noAddrMap) + " "
				+ text(R.string.reasonNoNw) + signature(), call("5551234567").getText());
	}

	@Test
	public void withoutLocationAndProvidersOffTheTextSaysSo()
	{
		// With no last fix and both providers off, the service has no location to report and is
		// expected to say so, giving GPS being disabled as the reason.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertEquals(text(R.string.locUnavailable) + " " + text(R.string.reasonGPSDisabled) + signature(),
				call("555-123-4567").getText());
	}

	@Test
	public void callerNotInTheListGetsNoSms()
	{
		// No text is recorded because 555-999-0000 matches no stored contact.
		assertNull(call("555-999-0000"));
	}

	@Test
	@Config(shadows = AddressGeocoder.class)
	public void longTextIsCutTo160Characters()
	{
		// A 200-digit street makes the full text far longer than 160 characters, and the test
		// expects it cut to exactly 160 with its start kept.
		AddressGeocoder.street = "9".repeat(200);
		String text = call("5551234567").getText();
		AddressGeocoder.street = "1 Main Street";
		assertEquals(160, text.length());
		assertTrue(text.startsWith(text(R.string.iamhere) + " 999"));
	}
}
