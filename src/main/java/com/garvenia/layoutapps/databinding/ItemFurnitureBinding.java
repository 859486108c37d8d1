/*
 * Binds the item_furniture card layout to typed fields. Either inflate method builds the view
 * tree, and bind then finds an icon and three text views under the card root and stores them in an
 * immutable holder. The constructor is private and reached only through bind, so every instance
 * holds all four views non-null, or none is created.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.garvenia.layoutapps.R;

public final class ItemFurnitureBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivFurnitureIcon;

  @NonNull
  public final TextView tvFurnitureCategory;

  @NonNull
  public final TextView tvFurnitureName;

  @NonNull
  public final TextView tvFurnitureSize;

  private ItemFurnitureBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivFurnitureIcon, @NonNull TextView tvFurnitureCategory,
      @NonNull TextView tvFurnitureName, @NonNull TextView tvFurnitureSize) {
    this.rootView = rootView;
    this.ivFurnitureIcon = ivFurnitureIcon;
    this.tvFurnitureCategory = tvFurnitureCategory;
    this.tvFurnitureName = tvFurnitureName;
    this.tvFurnitureSize = tvFurnitureSize;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Same as calling inflate(inflater, null, false): the card is built detached, and its root
   * layout attributes get no parent to resolve layout params against, so the caller must add
   * getRoot to a hierarchy later.
   */
  @NonNull
  public static ItemFurnitureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFurnitureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout params can be resolved, and attach is false so the view is
    // never added twice. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_furniture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFurnitureBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each step sets id before searching and breaks out of this block on null, so control reaches
    // the throw below only when a view is missing.
    missingId: {
      id = R.id.ivFurnitureIcon;
      ImageView ivFurnitureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFurnitureIcon == null) {
        break missingId;
      }

      id = R.id.tvFurnitureCategory;
      TextView tvFurnitureCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFurnitureCategory == null) {
        break missingId;
      }

      id = R.id.tvFurnitureName;
      TextView tvFurnitureName = ViewBindings.findChildViewById(rootView, id);
      if (tvFurnitureName == null) {
        break missingId;
      }

      id = R.id.tvFurnitureSize;
      TextView tvFurnitureSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFurnitureSize == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ItemFurnitureBinding((MaterialCardView) rootView, ivFurnitureIcon,
          tvFurnitureCategory, tvFurnitureName, tvFurnitureSize);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and only
    // the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
