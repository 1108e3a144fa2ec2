/*
 * Stores the contacts given in a system property, runs the manifest's launcher activity through
 * its lifecycle, and prints its title, the two lines of each list row and the add button's label.
 * It asserts nothing; the printout is what it produces.
 */
package com.allenor.trackme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher would, with Robolectric standing in for the phone, and prints its screen.
 * Run: mvn -B test -Dtest=StartTrackMe [-Dcontacts="Alice=555-123-4567,Bob=555-987-6543"] (contacts already stored).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTrackMe
{
	@Test
	public void start() throws Exception
	{
		android.app.Application app = RuntimeEnvironment.getApplication();
		SADbWrapper db = new SADbWrapper(app);
		db.open(true);
		// Entries without "=" are skipped, so the empty default stores nothing;
		// "Alice=555-123-4567" stores name Alice and phone 555-123-4567.
		for (String contact : System.getProperty("contacts", "").split(","))
			if (contact.contains("="))
				db.insertContact(contact.split("=")[0], contact.split("=")[1], "", "");
		db.close();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class comes from the manifest's launch intent, so this follows whichever
		// activity the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// Driving the activity up to visible gives the screen the state a user would first see
		// before it is read.
		Activity screen = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();

		System.out.println("== " + screen.getTitle());
		ListView listView = (ListView) screen.findViewById(R.id.listView);
		ListAdapter rows = listView.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
		{
			View row = rows.getView(i, null, listView);
			System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
					+ "  " + ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		System.out.println("[ " + ((Button) screen.findViewById(R.id.addContacts)).getText() + " ]");
	}
}
