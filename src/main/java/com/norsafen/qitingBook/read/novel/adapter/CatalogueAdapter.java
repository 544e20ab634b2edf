/*
 * Supplies chapter-title rows for a list, drawing each title in the typeface taken from the
 * ReadSettings singleton and tinting the row whose index equals selectedPosition with the accent
 * colour. getView reuses row views through a holder kept in each view's tag. setSelectedPosition
 * only stores the index and does not refresh the list, so the caller must ask the list to redraw.
 */
package com.norsafen.qitingBook.read.novel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsafen.qitingBook.R;
import com.norsafen.qitingBook.read.novel.ReadSettings;
import com.norsafen.qitingBook.read.novel.db.BookCatalogue;

import java.util.List;

public class CatalogueAdapter extends BaseAdapter {
    private Context context;
    private List<BookCatalogue> catalogues;

    private ReadSettings fontProvider;
    private Typeface typeface;

    public CatalogueAdapter(Context context, List<BookCatalogue> catalogues) {
        this.context = context;
        this.catalogues = catalogues;
        this.fontProvider = ReadSettings.getInstance();

        // The typeface is captured once here and the field is never reassigned, so rows keep this
        // typeface for the adapter's lifetime.
        this.typeface = this.fontProvider.getTypeface();
    }

    /*Prepare for highlighting the reading chapter*/
    private int selectedPosition = 0;

    @Override
    public int getCount() {
        return catalogues.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so an id moves with its position when the list changes.
        return position;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CatalogueHolder holder;
        // Only a newly inflated row is given the typeface and a holder; a recycled row already
        // carries both from its first bind.
        if (convertView == null) {
            holder = new CatalogueHolder();

            convertView = inflater.inflate(R.layout.cataloguelistview_item, null);
            holder.label = (TextView)convertView.findViewById(R.id.catalogue_tv);
            holder.label.setTypeface(this.typeface);

            convertView.setTag(holder);
        } else {
            holder = (CatalogueHolder)convertView.getTag();
        }

        /*Highlight the selected chapter*/
        if (selectedPosition == position) {
            // The colour is set in both branches on every bind because a recycled row still has
            // the colour of the title it showed before.
            holder.label.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.read_textColor));
        }

        holder.label.setText(catalogues.get(position).getBookCatalogue());

        return convertView;
    }

    class CatalogueHolder{
        TextView label;
    }

}
