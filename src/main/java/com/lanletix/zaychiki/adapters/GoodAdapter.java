/*
 * Shows each Good of a list as a row with its code and name through view binding. A recycled row
 * is bound again rather than inflated, and a new row is inflated without attaching it to the
 * parent.
 */
package com.lanletix.zaychiki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanletix.zaychiki.databinding.ListGoodItemBinding;
import com.lanletix.zaychiki.model.Good;

import java.util.List;

/**
 * Goods list rows: code and name through ListGoodItemBinding.
 */
public class GoodAdapter extends ArrayAdapter<Good> {

    public GoodAdapter(Context context, List<Good> goods) {
        super(context, 0, goods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bind() looks the child views up again on every call. Passing false leaves attaching the
        // new row to the ListView.
        ListGoodItemBinding binding = convertView == null
                ? ListGoodItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : ListGoodItemBinding.bind(convertView);
        Good good = getItem(position);
        binding.goodcode.setText(good.getCode());
        binding.goodname.setText(good.getName());
        return binding.getRoot();
    }
}
