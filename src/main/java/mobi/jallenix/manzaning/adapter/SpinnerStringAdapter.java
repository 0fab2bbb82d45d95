/*
 * Feeds a spinner from a list of strings. The selected item is shown as a formatted quantity, and
 * each dropdown entry as the raw string in the app colour. Both views are inflated fresh on every
 * call, ignoring convertView, and each row is tagged with its string.
 */
package mobi.jallenix.manzaning.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import mobi.jallenix.manzaning.R;

public class SpinnerStringAdapter extends ArrayAdapter<String> {
    private Activity context;
    //data source of list view
    private List<String> itemList;

    public SpinnerStringAdapter(Activity context, int textViewResourceId, List<String> objects) {
        // The superclass gets no data; getCount and getItem read itemList directly, so the list
        // passed in is the only source and is not copied.
        super(context, textViewResourceId);
        this.context = context;
        this.itemList = objects;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public String getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.spinner_closed_item_string, null);


        TextView textViewItem = (TextView) rowView.findViewById(R.id.spinner_item_string_textview);

        // set item text
        String sItem = context.getString(R.string.productdetail_cantidad, Integer.valueOf(itemList.get(position)));
        textViewItem.setText(sItem);
        rowView.setTag(itemList.get(position));

        return rowView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View rowview = context.getLayoutInflater().inflate(R.layout.spinner_item_string, null);
        TextView textViewItem = (TextView) rowview.findViewById(R.id.spinner_item_string_textview);

        textViewItem.setText(itemList.get(position));
        textViewItem.setTextColor(ContextCompat.getColor(context, R.color.app_color));
        rowview.setTag(itemList.get(position));
        return rowview;

    }

}
