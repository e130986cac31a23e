/*
 * Wraps the list_collectedgood_item layout, giving typed access to its LinearLayout root and its
 * goodcode, goodname and quantity TextViews. Both inflate overloads build the view tree and hand
 * it to bind. bind looks up each child by ID in a fixed order and builds the holder only once all
 * three are found. The first ID not found ends the lookup and is reported in a
 * NullPointerException.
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

public final class ListCollectedgoodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goodcode;

  @NonNull
  public final TextView goodname;

  @NonNull
  public final TextView quantity;

  private ListCollectedgoodItemBinding(@NonNull LinearLayout rootView, @NonNull TextView goodcode,
      @NonNull TextView goodname, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.goodcode = goodcode;
    this.goodname = goodname;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCollectedgoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCollectedgoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so bind receives the layout's own root; parent
    // still supplies layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_collectedgood_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCollectedgoodItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed; if
    // goodname is absent, the message names goodname and quantity is never searched.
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

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      return new ListCollectedgoodItemBinding((LinearLayout) rootView, goodcode, goodname,
          quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
