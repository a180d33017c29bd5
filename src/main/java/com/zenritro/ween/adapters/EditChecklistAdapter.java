/*
 * Binds a list of checklist strings into editable rows, each an icon and a text field, for a
 * RecyclerView. An item whose text ends with the marker "qzxqzx" is drawn checked, with the marker
 * stripped and the text struck through. Any other item is drawn unchecked. The adapter reads the
 * caller's list and reorders it in place. updateTheChecklistItem writes a detail string back to
 * the activity row through the content provider.
 */
package com.zenritro.ween.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.data.WeenContract.Activity;

import java.util.Collections;
import java.util.List;

import static com.zenritro.ween.data.WeenContract.Activity.KEY_ACTIVITY_ID;

public class EditChecklistAdapter extends RecyclerView.Adapter<EditChecklistAdapter.ChecklistViews> {

	Context context;
	LayoutInflater layoutInflater;
	/**
	 * This is the list the caller passed in, so the new order from swapItems is visible to the
	 * caller too.
	 */
	List<String> checklist_list;
	String activityID;

	public EditChecklistAdapter(Context context, List<String> checklist_list, String activityID) {
		this.context = context;
		this.checklist_list = checklist_list;
		this.layoutInflater = LayoutInflater.from(context);
		this.activityID = activityID;

	}

	@Override
	public ChecklistViews onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(R.layout.checklists_row_enter, parent, false);
		return new ChecklistViews(view);
	}

	@Override
	public void onBindViewHolder(ChecklistViews holder, int position) {
		String checklistModel = checklist_list.get(position);
		String newString = "";
		// replace removes every "qzxqzx" in the text, not only the trailing one, so
		// "aqzxqzxbqzxqzx" shows as "ab".
		if (checklistModel.endsWith("qzxqzx")) {
			newString = checklistModel.replace("qzxqzx", "");
			holder.checklist_detail.setText(newString);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_black_24dp, null);
			holder.checklist_item.setImageBitmap(bitmap);
			holder.checklist_detail.setPaintFlags(holder.checklist_detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_outline_blank_black_24dp, null);
			holder.checklist_item.setImageBitmap(bitmap);
			holder.checklist_detail.setText(checklistModel);
			// Setting 0 clears every paint flag. That includes any strike-through left by a
			// checked item this recycled holder showed before.
			holder.checklist_detail.setPaintFlags(0);
		}
	}

	@Override
	public int getItemCount() {
		return checklist_list.size();
	}

	public void swapItems(int fromPosition, int toPosition) {
		// The list is swapped before the move is reported, so rows rebound after notifyItemMoved
		// read the new order.
		Collections.swap(checklist_list, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	public class ChecklistViews extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView checklist_item;
		EditText checklist_detail;

		public ChecklistViews(View itemView) {
			super(itemView);
			checklist_detail = itemView.findViewById(R.id.checklist_detail);
			checklist_item = itemView.findViewById(R.id.checklist_item);
			checklist_item.setOnClickListener(this);
			checklist_detail.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.checklist_item:

					break;
				case R.id.checklist_detail:

					break;
			}
		}
	}

	public void updateTheChecklistItem(String row_id, String string_detail) {
		ContentValues values = new ContentValues();
		values.put(Activity.KEY_ACTIVITY_DETAIL, string_detail);
		// The URI has no id segment, so it matches the provider's whole-table case. The row is
		// picked only by the "activityID = ?" selection with row_id bound as its argument.
		context.getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY, values, KEY_ACTIVITY_ID + " =?", new String[]{row_id});
	}
}
