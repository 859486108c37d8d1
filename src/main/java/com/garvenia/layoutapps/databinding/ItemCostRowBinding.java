/*
 * Inflates the item_cost_row layout, a LinearLayout, and holds typed references to two plain dot
 * views and three text views. inflate creates the tree and passes its root to bind, which finds
 * each child by ID and constructs the binding only when all five are present.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvenia.layoutapps.R;

public final class ItemCostRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, not a widget subclass, so any view class with this ID in the layout satisfies
   * the lookup in bind.
   */
  @NonNull
  public final View dotLabor;

  @NonNull
  public final View dotMaterial;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemQty;

  @NonNull
  public final TextView tvItemTotal;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ItemCostRowBinding(@NonNull LinearLayout rootView, @NonNull View dotLabor,
      @NonNull View dotMaterial, @NonNull TextView tvItemName, @NonNull TextView tvItemQty,
      @NonNull TextView tvItemTotal) {
    this.rootView = rootView;
    this.dotLabor = dotLabor;
    this.dotMaterial = dotMaterial;
    this.tvItemName = tvItemName;
    this.tvItemQty = tvItemQty;
    this.tvItemTotal = tvItemTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCostRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCostRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflater returns this row's own root. Attaching, when
    // asked, is done with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cost_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCostRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the first of the five IDs, in
      // this order, that had no view.
      id = R.id.dotLabor;
      View dotLabor = ViewBindings.findChildViewById(rootView, id);
      if (dotLabor == null) {
        break missingId;
      }

      id = R.id.dotMaterial;
      View dotMaterial = ViewBindings.findChildViewById(rootView, id);
      if (dotMaterial == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvItemQty;
      TextView tvItemQty = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQty == null) {
        break missingId;
      }

      id = R.id.tvItemTotal;
      TextView tvItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTotal == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ItemCostRowBinding((LinearLayout) rootView, dotLabor, dotMaterial, tvItemName,
          tvItemQty, tvItemTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Message example: "Missing required view with ID: com.garvenia.layoutapps:id/tvItemQty".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
