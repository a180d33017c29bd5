/*
 * Lists BookmarkVerses in a RecyclerView using more_bookmark_details_row. Each holder finds its
 * two text views once, and each bind copies the entry at that position into them.
 */
package com.zenritro.ween.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.models.BookmarkVerses;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarksViews>{

    Context context;
    LayoutInflater layoutInflater;
    List<BookmarkVerses> bookmark_list;

    public BookmarkAdapter(Context context, List<BookmarkVerses> bookmark_list){
        this.context = context;
        this.bookmark_list = bookmark_list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BookmarksViews onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarksViews(layoutInflater.inflate(R.layout.more_bookmark_details_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BookmarksViews holder, int position) {
        BookmarkVerses model = bookmark_list.get(position);
        // Note the pairing: the titles view shows getDetail() and the detail view shows
        // getVerse().
        holder.title.setText(model.getDetail());
        holder.details.setText(model.getVerse());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, so that list must be
        // non-null before the first layout.
        return bookmark_list.size();
    }

    public class BookmarksViews extends RecyclerView.ViewHolder{
        TextView title, details;

        public BookmarksViews(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titles);
            details = itemView.findViewById(R.id.detail);
        }
    }
}
