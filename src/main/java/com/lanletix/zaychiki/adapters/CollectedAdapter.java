/*
 * Adapts a list of Collected rows to list_collected_item views, showing each row's barcode and
 * count, and reuses a recycled row when the list passes one back.
 */
package com.lanletix.zaychiki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanletix.zaychiki.R;
import com.lanletix.zaychiki.model.Collected;

import java.util.List;

/**
 * Price-tag rows of list_collected_item: barcode and quantity.
 */
public class CollectedAdapter extends ArrayAdapter<Collected> {

    public CollectedAdapter(Context context, List<Collected> collected) {
        // The resource id 0 is never used, because getView inflates its own layout instead of
        // relying on ArrayAdapter's default view.
        super(context, 0, collected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_collected_item, parent, false);
        Collected collected = getItem(position);
        ((TextView) view.findViewById(R.id.barcode)).setText(collected.getBarcode());
        ((TextView) view.findViewById(R.id.quantity)).setText(collected.getCollected());
        return view;
    }
}
