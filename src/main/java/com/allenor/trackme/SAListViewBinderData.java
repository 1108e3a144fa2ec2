/*
 * Feeds a list view from contact rows, where each row is a map whose SAContactListView.KEY_NAME
 * and KEY_PHONE values fill the two lines of Android's two-line list item. The constructor and
 * addCollection append maps, and resetCollection empties the list. None of these calls notifies
 * the view, so the caller does that after changing the data.
 */
package com.allenor.trackme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SAListViewBinderData extends BaseAdapter
{
	private Context context;
	/**
	 * The adapter keeps its own list of the same map objects, so clearing it never empties the
	 * caller's list.
	 */
	private List<HashMap<String, String>> collection = new ArrayList<HashMap<String, String>>();

	public SAListViewBinderData(Context context, List<HashMap<String, String>> collection)
	{
		this.context = context;
		addCollection(collection);
	}

	public void resetCollection()
	{
		collection.clear();
	}

	public void addCollection(List<HashMap<String, String>> list)
	{
		collection.addAll(list);
	}

	@Override
	public int getCount()
	{
		return collection.size();
	}

	@Override
	public Object getItem(int position)
	{
		return collection.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so an id points to whatever row sits there after a reset.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused and only a missing one is inflated; both text views are set
		// every time, so no old text is left on a reused row.
		if (null == convertView)
		{
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		HashMap<String, String> contact = collection.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.get(SAContactListView.KEY_NAME));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.get(SAContactListView.KEY_PHONE));
		return convertView;
	}
}
