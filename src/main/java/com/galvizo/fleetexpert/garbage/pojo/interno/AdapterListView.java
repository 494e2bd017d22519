package com.galvizo.fleetexpert.garbage.pojo.interno;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each ItemListView as one row of android's simple_list_item_1: its text, with its icon on
 * the left when iconeRid is set. The row id is the item's numID.
 */
public class AdapterListView extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<ItemListView> items;

    public AdapterListView(Activity activity, ArrayList<ItemListView> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemListView getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getNumID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        ItemListView item = items.get(position);
        view.setText(item.getTexto());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIconeRid() != null ? item.getIconeRid() : 0, 0, 0, 0);
        return view;
    }
}
