/*
 * Shows counted goods from a Collected list, each row with code, name and counted quantity,
 * through view binding. Recycled rows are bound again rather than inflated.
 */
package com.lanletix.zaychiki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanletix.zaychiki.databinding.ListCollectedgoodItemBinding;
import com.lanletix.zaychiki.model.Collected;

import java.util.List;

/**
 * Counted goods rows: code, name and counted quantity through ListCollectedgoodItemBinding.
 */
public class GoodCollectedAdapter extends ArrayAdapter<Collected> {

    public GoodCollectedAdapter(Context context, List<Collected> collected) {
        super(context, 0, collected);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListCollectedgoodItemBinding binding = convertView == null
                ? ListCollectedgoodItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : ListCollectedgoodItemBinding.bind(convertView);
        Collected collected = getItem(position);
        binding.goodcode.setText(collected.getCode());
        binding.goodname.setText(collected.getName());
        // The count is stored as text, so setText receives a String such as "5" and is shown
        // exactly as entered; it is not read as a resource id.
        binding.quantity.setText(collected.getCollected());
        return binding.getRoot();
    }
}
