/*
 * Binds the item_spec_room card, pairing a preview button, an area progress bar, a furniture row
 * and seven text views with typed fields. Inflate creates the tree detached unless the caller asks
 * to attach it, and bind walks the ten ids in a fixed order, stopping at the first one missing.
 * The holder cannot change after construction, and getRoot returns the card view the lookups
 * searched.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.garvenia.layoutapps.R;

public final class ItemSpecRoomBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnPreviewRoom;

  /**
   * Declared as ProgressBar, so the view with this id must be a ProgressBar or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressArea;

  @NonNull
  public final LinearLayout rowFurniture;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvFurnitureCount;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRoomLabel;

  @NonNull
  public final TextView tvRoomType;

  @NonNull
  public final TextView tvWidth;

  /**
   * The constructor is private, so bind is the only caller. Bind passes the views in this
   * parameter order, and swapping two TextView arguments would still compile but store views under
   * the wrong fields.
   */
  private ItemSpecRoomBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnPreviewRoom, @NonNull ProgressBar progressArea,
      @NonNull LinearLayout rowFurniture, @NonNull TextView tvArea,
      @NonNull TextView tvFurnitureCount, @NonNull TextView tvHeight, @NonNull TextView tvPosition,
      @NonNull TextView tvRoomLabel, @NonNull TextView tvRoomType, @NonNull TextView tvWidth) {
    this.rootView = rootView;
    this.btnPreviewRoom = btnPreviewRoom;
    this.progressArea = progressArea;
    this.rowFurniture = rowFurniture;
    this.tvArea = tvArea;
    this.tvFurnitureCount = tvFurnitureCount;
    this.tvHeight = tvHeight;
    this.tvPosition = tvPosition;
    this.tvRoomLabel = tvRoomLabel;
    this.tvRoomType = tvRoomType;
    this.tvWidth = tvWidth;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call, so the view is added only by the explicit addView below and
    // never twice; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_spec_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecRoomBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Ten lookups, each writing id before searching, so a break leaves id at the failed lookup.
    missingId: {
      id = R.id.btnPreviewRoom;
      ImageButton btnPreviewRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewRoom == null) {
        break missingId;
      }

      id = R.id.progressArea;
      ProgressBar progressArea = ViewBindings.findChildViewById(rootView, id);
      if (progressArea == null) {
        break missingId;
      }

      id = R.id.rowFurniture;
      LinearLayout rowFurniture = ViewBindings.findChildViewById(rootView, id);
      if (rowFurniture == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvFurnitureCount;
      TextView tvFurnitureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFurnitureCount == null) {
        break missingId;
      }

      id = R.id.tvHeight;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvRoomLabel;
      TextView tvRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomLabel == null) {
        break missingId;
      }

      id = R.id.tvRoomType;
      TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomType == null) {
        break missingId;
      }

      id = R.id.tvWidth;
      TextView tvWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth == null) {
        break missingId;
      }

      // The cast ties the binding to a layout whose root is a MaterialCardView, which is the type
      // getRoot returns.
      return new ItemSpecRoomBinding((MaterialCardView) rootView, btnPreviewRoom, progressArea,
          rowFurniture, tvArea, tvFurnitureCount, tvHeight, tvPosition, tvRoomLabel, tvRoomType,
          tvWidth);
    }
    // Only one id is reported per call even if several views are missing, because the first break
    // skips the remaining lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
