/*
 * Robolectric tests for the SAContactListView screen: opening lists stored contacts, picking a
 * phone contact adds it once, an ad follows an addition, and a long press deletes after
 * confirmation. The system contacts picker is replaced by the PickerContacts provider, which setUp
 * registers under the contacts authority. pick fills one of its rows, clicks the add button and
 * returns that row's uri as the picker's result. Results are checked both on screen, through the
 * list adapter, and in the database, through a fresh SADbWrapper, since both must change together.
 */
package com.allenor.trackme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SAContactListViewTest
{
	/** The phone's contacts as the system picker serves them: id -> {contact id, name, number, e-mail}. */
	public static class PickerContacts extends ContentProvider
	{
		final Map<Long, String[]> rows = new HashMap<Long, String[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			// An e-mail query matches the contact id in the first selection argument, so the
			// screen must pass the picked row's contact id there. Any other uri is served as the
			// single phone row whose id ends the uri.
			if (uri.equals(Email.CONTENT_URI))
			{
				MatrixCursor emails = new MatrixCursor(new String[] { Email.DATA });
				for (String[] row : rows.values())
					if (row[0].equals(args[0]))
						emails.addRow(new Object[] { row[3] });
				return emails;
			}
			// The id must be one that pick put into rows.
			String[] row = rows.get(ContentUris.parseId(uri));
			MatrixCursor phones = new MatrixCursor(new String[] { Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER });
			phones.addRow(new Object[] { ContentUris.parseId(uri), row[0], row[1], row[2] });
			return phones;
		}

		/**
		 * Only query is used by the screen; the other operations do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private PickerContacts phoneContacts;

	@Before
	public void setUp()
	{
		// Registering under ContactsContract.AUTHORITY routes the screen's resolver queries for
		// phones and e-mails to this provider.
		phoneContacts = Robolectric.setupContentProvider(PickerContacts.class, ContactsContract.AUTHORITY);
	}

	private static List<String> rows(Activity activity)
	{
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
		{
			// Each row is built fresh with no recycled view and read as "name / phone".
			android.view.View row = listView.getAdapter().getView(i, null, listView);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		return rows;
	}

	private static List<SAContactItem> stored()
	{
		// Each helper opens and closes its own wrapper on the same application database the screen
		// uses.
		SADbWrapper db = new SADbWrapper(RuntimeEnvironment.getApplication());
		db.open(false);
		List<SAContactItem> contacts = db.getAllContacts();
		db.close();
		return contacts;
	}

	private static void store(String name, String phone)
	{
		SADbWrapper db = new SADbWrapper(RuntimeEnvironment.getApplication());
		db.open(true);
		db.insertContact(name, phone, "", "");
		db.close();
	}

	/** Presses "Add Contacts" and answers the picker with the phone's contact of that id. */
	private void pick(SAContactListView activity, long id, String name, String number)
	{
		phoneContacts.rows.put(id, new String[] { "c" + id, name, number, name.toLowerCase() + "@example.com" });
		activity.findViewById(R.id.addContacts).performClick();
		// The click must have started a pick over phone entries; the result's uri ends in the id,
		// which the provider's query parses.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(Phone.CONTENT_TYPE, picker.getType());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, id)));
	}

	private static AlertDialog longPressFirstRow(Activity activity)
	{
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// The listener is called directly with a null view, so deleting must rely only on the
		// position, 0 here.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void openingShowsStoredContacts()
	{
		store("Alice", "555-123-4567");
		store("Bob", "(555) 987 6543");
		SAContactListView activity = Robolectric.setupActivity(SAContactListView.class);
		// Stored numbers are shown as digits only, so "(555) 987 6543" becomes "5559876543".
		assertEquals(List.of("Alice / 5551234567", "Bob / 5559876543"), rows(activity));
		assertEquals("Add Contacts", ((TextView) activity.findViewById(R.id.addContacts)).getText().toString());
	}

	@Test
	public void pickedContactIsAddedOnceAndOnlyWithANumber()
	{
		SAContactListView activity = Robolectric.setupActivity(SAContactListView.class);
		pick(activity, 7, "Carol", "555-222-3333");
		assertEquals(List.of("Carol / 5552223333"), rows(activity));
		SAContactItem carol = stored().get(0);
		// The stored ID is the phone row's id "7", not the contact id "c7"; the e-mail was found
		// through the query on "c7".
		assertEquals("7", carol.getID());
		assertEquals("carol@example.com", carol.getEmail());

		// "(555) 222-3333" has the same digits as Carol's number, so it is rejected as a
		// duplicate; Dave is rejected for having no number.
		pick(activity, 8, "Carol again", "(555) 222-3333");
		pick(activity, 9, "Dave", "");
		assertEquals(List.of("Carol / 5552223333"), rows(activity));
		assertEquals(1, stored().size());
	}

	@Test
	public void adShowsOnceAContactIsAdded()
	{
		SAContactListView activity = Robolectric.setupActivity(SAContactListView.class);
		// The InterstitialAd stub logs under this tag each time an ad is shown, so the log count
		// counts ads shown.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		pick(activity, 1, "Erin", "555-444-5555");
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void longPressAsksThenDeletesOnYesOnly()
	{
		store("Alice", "555-123-4567");
		SAContactListView activity = Robolectric.setupActivity(SAContactListView.class);

		AlertDialog dialog = longPressFirstRow(activity);
		// The prompt is the resource text followed directly by the name and " ??".
		String question = activity.getString(R.string.contactDeleteDialogText) + "Alice ??";
		assertEquals(question, ((TextView) dialog.findViewById(R.id.customDialogText)).getText().toString());
		assertEquals(activity.getString(R.string.customDialogTitle), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the dialog's click handling finish before the list and database are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(activity).size());
		assertEquals(1, stored().size());

		// Only the positive button removes the contact, from both the list and the database.
		longPressFirstRow(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(activity).isEmpty());
		assertTrue(stored().isEmpty());
	}
}
