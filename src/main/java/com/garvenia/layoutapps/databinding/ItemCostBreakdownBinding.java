/*
 * Inflates the item_cost_breakdown layout, rooted at a CardView, and holds its three child views:
 * an items container and two text views. inflate builds the view tree, and bind resolves each
 * child by ID before constructing the binding, so a returned object has all three set.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvenia.layoutapps.R;

public final class ItemCostBreakdownBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCategoryTotal;

  /**
   * Private; reached only from bind after all three lookups succeed.
   */
  private ItemCostBreakdownBinding(@NonNull CardView rootView,
      @NonNull LinearLayout containerItems, @NonNull TextView tvCategory,
      @NonNull TextView tvCategoryTotal) {
    this.rootView = rootView;
    this.containerItems = containerItems;
    this.tvCategory = tvCategory;
    this.tvCategoryTotal = tvCategoryTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCostBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCostBreakdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the CardView root itself comes back and can be bound. With
    // attachToParent true the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_cost_breakdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCostBreakdownBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Checked in the order containerItems, tvCategory, tvCategoryTotal. id is set before each
      // check, so a break leaves it on the first view that is missing.
      id = R.id.containerItems;
      LinearLayout containerItems = ViewBindings.findChildViewById(rootView, id);
      if (containerItems == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCategoryTotal;
      TextView tvCategoryTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTotal == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a CardView.
      return new ItemCostBreakdownBinding((CardView) rootView, containerItems, tvCategory,
          tvCategoryTotal);
    }
    // For example, the message ends with "com.garvenia.layoutapps:id/tvCategory" when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
