/*
 * Wraps the settings_activity layout, exposing its ConstraintLayout root and thirteen child views:
 * two Buttons, three EditTexts, an ImageView, a LinearLayout, two Switches and four TextViews.
 * Callers reach each widget through the public final fields. Both inflate overloads route through
 * bind, which looks the children up one by one. It either returns a fully populated holder or
 * throws naming the first missing ID, so no field is ever left null.
 */
package com.lanletix.zaychiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanletix.zaychiki.R;

public final class SettingsActivityBinding implements ViewBinding {
  /**
   * Held as the bound root so getRoot can return it with its concrete ConstraintLayout type rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button24;

  @NonNull
  public final Button button5;

  @NonNull
  public final EditText editPda;

  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  @NonNull
  public final TextView textPda;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so the only way to obtain an instance is through inflate or bind, which pass only
   * views that were found in the tree.
   */
  private SettingsActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button button24,
      @NonNull Button button5, @NonNull EditText editPda, @NonNull EditText editText,
      @NonNull EditText editText2, @NonNull ImageView imageView3, @NonNull LinearLayout settings,
      @NonNull Switch switch1, @NonNull Switch switch2, @NonNull TextView textPda,
      @NonNull TextView textView33, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.button24 = button24;
    this.button5 = button5;
    this.editPda = editPda;
    this.editText = editText;
    this.editText2 = editText2;
    this.imageView3 = imageView3;
    this.settings = settings;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.textPda = textPda;
    this.textView33 = textView33;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so LayoutInflater drops the layout_ attributes on the layout's root
    // element and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and, if asked, added to parent afterward, so bind works on the layout
    // root; attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; id always holds the ID just searched,
    // so if editText2 is missing the message names editText2 and later views are never searched.
    missingId: {
      id = R.id.button24;
      Button button24 = ViewBindings.findChildViewById(rootView, id);
      if (button24 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.editPda;
      EditText editPda = ViewBindings.findChildViewById(rootView, id);
      if (editPda == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.settings;
      LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.switch1;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.switch2;
      Switch switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.textPda;
      TextView textPda = ViewBindings.findChildViewById(rootView, id);
      if (textPda == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast assumes the layout root is a
      // ConstraintLayout.
      return new SettingsActivityBinding((ConstraintLayout) rootView, button24, button5, editPda,
          editText, editText2, imageView3, settings, switch1, switch2, textPda, textView33,
          textView8, textView9);
    }
    // getResourceName maps the failing numeric id back to its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
