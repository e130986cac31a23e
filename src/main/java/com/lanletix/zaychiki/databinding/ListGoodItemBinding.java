/*
 * Wraps the list_good_item layout, exposing its LinearLayout root and its goodcode and goodname
 * TextViews. The inflate overloads inflate the layout and pass its root to bind. bind resolves
 * goodcode, then goodname, and throws a NullPointerException naming the first ID it cannot find.
 */
package com.lanletix.zaychiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanletix.zaychiki.R;

public final class ListGoodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodcode;

  @NonNull
  public final TextView goodname;

  private ListGoodItemBinding(@NonNull LinearLayout rootView, @NonNull TextView goodcode,
      @NonNull TextView goodname) {
    this.rootView = rootView;
    this.goodcode = goodcode;
    this.goodname = goodname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after an unattached inflate, so bind always gets the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.list_good_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGoodItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.goodcode;
      TextView goodcode = ViewBindings.findChildViewById(rootView, id);
      if (goodcode == null) {
        break missingId;
      }

      id = R.id.goodname;
      TextView goodname = ViewBindings.findChildViewById(rootView, id);
      if (goodname == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ListGoodItemBinding((LinearLayout) rootView, goodcode, goodname);
    }
    // getResourceName converts the numeric id left by the failed lookup into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
