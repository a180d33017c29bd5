/*
 * Shows a read-only checklist for one activity and lets the user toggle items by tapping the check
 * box. Checked state lives in the text itself: an item ending with "qzxqzx" is checked. A tap adds
 * or strips the marker in the shared array, asks RecyclerView to rebind the row, and saves the
 * whole array through the content provider. The array is joined with commas and written to the
 * activity's detail column. The colors value picks white icons and text below 8, and black ones
 * from 8 up.
 */
package com.zenritro.ween.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.data.WeenContract.Activity;

import static com.zenritro.ween.data.WeenContract.Activity.KEY_ACTIVITY_ID;

public class WhiteCheckboxClicked extends RecyclerView.Adapter<WhiteCheckboxClicked.ChecklistHolder> {

	Context context;
	LayoutInflater layoutInflater;
	/**
	 * onClick edits this array in place, and the same array is what gets joined and saved.
	 */
	String[] checklist_list;
	String activityID;
	/**
	 * A number kept as text. Every bind parses it, so a non-numeric value throws
	 * NumberFormatException.
	 */
	String colors;
	String[] emptyList;

	public WhiteCheckboxClicked(Context context, String[] checklist_list, String activityID, String colors) {
		this.context = context;
		this.checklist_list = checklist_list;
		this.layoutInflater = LayoutInflater.from(context);
		this.activityID = activityID;
		this.colors = colors;
	}

	@Override
	public ChecklistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = layoutInflater.inflate(R.layout.white_checkbox_clicked, parent, false);
		return new ChecklistHolder(view);
	}

	@Override
	public void onBindViewHolder(ChecklistHolder holder, int position) {
		String checklistModel = checklist_list[position];
		//checklist color chooser
		if (Integer.parseInt(colors) == 0) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 1) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 2) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 3) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 4) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 5) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 6) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 7) {
			holder.detail.setTextColor(Color.parseColor("#ffffff"));
		} else if (Integer.parseInt(colors) == 8) {
			// White card, black check boxes: the text is black too.
			holder.detail.setTextColor(Color.parseColor("#000000"));
		} else {
			holder.detail.setTextColor(Color.parseColor("#000000"));
		}
		//checklist check mark: an item ending with "qzxqzx" is shown as checked
		if (checklistModel.endsWith("qzxqzx")) {
			// Every "qzxqzx" is removed, not only the trailing one.
			String newString = checklistModel.replace("qzxqzx", "");
			holder.detail.setText(newString);
			// The icon follows the same threshold as the text colour: 0 to 7 draw white icons, 8
			// and up draw black ones.
			if (Integer.parseInt(colors) < 8) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_white_24dp, null);
				holder.checkBox.setImageBitmap(bitmap);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_black_24dp, null);
				holder.checkBox.setImageBitmap(bitmap);
			}
			holder.detail.setPaintFlags(holder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			if (Integer.parseInt(colors) < 8) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_outline_blank_white_24dp, null);
				holder.checkBox.setImageBitmap(bitmap);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_outline_blank_black_24dp, null);
				holder.checkBox.setImageBitmap(bitmap);
			}
			holder.detail.setText(checklistModel);
			// Clears strike-through left by a checked item that used this holder before. The other
			// paint flags stay.
			holder.detail.setPaintFlags(holder.detail.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	@Override
	public int getItemCount() {
		return checklist_list.length;
	}

	public class ChecklistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView checkBox;
		TextView detail;

		public ChecklistHolder(View itemView) {
			super(itemView);

			checkBox = itemView.findViewById(R.id.checklist_item);
			detail = itemView.findViewById(R.id.detail);
			// Only the icon gets a listener, so tapping the text does nothing.
			checkBox.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.checklist_item:
					//if an item ends with qzxqzx it is unchecked, otherwise it is checked, and the change is saved
					if (checklist_list[getAdapterPosition()].endsWith("qzxqzx")) {
						// notifyItemChanged below makes onBindViewHolder redraw this row. That
						// replaces this icon with the white or black variant chosen from colors.
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_outline_blank_black_24dp, null);
						checkBox.setImageBitmap(bitmap);
						// For example, "milkqzxqzx" becomes "milk".
						String newString = checklist_list[getAdapterPosition()].replace("qzxqzx", "");
						checklist_list[getAdapterPosition()] = newString;
						notifyItemChanged(getAdapterPosition());
						// The whole list is saved, not just this item. For example, {"milk",
						// "eggsqzxqzx"} is written as "milk,eggsqzxqzx" to the detail column of
						// the row whose id is activityID.
						updateTheChecklistItem(activityID, TextUtils.join(",", checklist_list));
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_black_24dp, null);
						checkBox.setImageBitmap(bitmap);
						String newString = checklist_list[getAdapterPosition()];
						// Appending the marker makes the next bind draw the item checked and
						// struck through.
						newString = newString + "qzxqzx";
						checklist_list[getAdapterPosition()] = newString;
						notifyItemChanged(getAdapterPosition());
						updateTheChecklistItem(activityID, TextUtils.join(",", checklist_list));
					}
					break;
			}
		}
	}

	public void updateTheChecklistItem(String row_id, String string_detail) {
		ContentValues values = new ContentValues();
		values.put(Activity.KEY_ACTIVITY_DETAIL, string_detail);
		// CONTENT_URI_ACTIVITY has no id segment, so the provider updates every activity row
		// matching "activityID = ?", with row_id bound as the argument.
		context.getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY, values, KEY_ACTIVITY_ID + " =?", new String[]{row_id});
	}
}
