/*
 * Fills list rows from an array of labels, with an image taken from a parallel array of resource
 * ids at the same index. Each row pairs that image with a checkable label, and only the row at the
 * index given at construction is checked.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class ImageListAdapter extends ArrayAdapter<CharSequence> {

	private int selectedIndex = 0;
	private int[] resourcesIds = null;

	public ImageListAdapter(Context context, int textViewResourceId,
			CharSequence[] objects, int[] resId, int selectedIndex) {
		super(context, textViewResourceId, objects);
		this.selectedIndex = selectedIndex;
		resourcesIds = resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call without using convertView, and getContext must be an
		// Activity or this cast throws.
		View row = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.image_list_preference, parent, false);
		ImageView view = row.findViewById(R.id.image);
		// resId needs an entry for every label, or this index throws for the later rows.
		view.setImageResource(resourcesIds[position]);
		
		CheckedTextView checkedText = row.findViewById(R.id.check);
		checkedText.setText(getItem(position));

		if (position == selectedIndex) {
			checkedText.setChecked(true);
		}
		return row;
	}

}
