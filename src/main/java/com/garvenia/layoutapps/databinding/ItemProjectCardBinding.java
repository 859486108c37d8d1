/*
 * Binds the item_project_card layout: inflate builds the card, and bind finds twelve views under
 * its root and hands them to the private constructor. The twelve are three image buttons, two
 * linear rows, a divider, a thumbnail and five text views. The final fields stay fixed for the
 * holder's life. Because bind returns only after every lookup succeeds, a caller can use any
 * public field without null checks, and getRoot gives the card that the lookups searched.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.garvenia.layoutapps.R;

public final class ItemProjectCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnRename;

  @NonNull
  public final LinearLayout chipRow;

  /**
   * Typed as plain View, so the lookup in bind accepts any view class with this id, unlike the
   * other fields, which fix a narrower type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final LinearLayout timestampRow;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRoomCount;

  @NonNull
  public final TextView tvUpdatedAt;

  private ItemProjectCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnCopy,
      @NonNull ImageButton btnDelete, @NonNull ImageButton btnRename,
      @NonNull LinearLayout chipRow, @NonNull View divider, @NonNull ImageView thumbnail,
      @NonNull LinearLayout timestampRow, @NonNull TextView tvArea, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvProjectName, @NonNull TextView tvRoomCount,
      @NonNull TextView tvUpdatedAt) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
    this.chipRow = chipRow;
    this.divider = divider;
    this.thumbnail = thumbnail;
    this.timestampRow = timestampRow;
    this.tvArea = tvArea;
    this.tvCreatedAt = tvCreatedAt;
    this.tvProjectName = tvProjectName;
    this.tvRoomCount = tvRoomCount;
    this.tvUpdatedAt = tvUpdatedAt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: no parent is given, so the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ItemProjectCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root's layout params match the parent's type
    // without adding the view twice. Attachment happens only in the explicit addView below, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.item_project_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Lookups run in field-name order and the first null breaks out. For example, a layout missing
    // both btnCopy and tvArea reports only btnCopy.
    missingId: {
      id = R.id.btnCopy;
      // findChildViewById is generic, so this assignment casts its result; a view with this id of
      // another class throws ClassCastException here instead of leading to the missing-view
      // message.
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRename;
      ImageButton btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.chipRow;
      LinearLayout chipRow = ViewBindings.findChildViewById(rootView, id);
      if (chipRow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.timestampRow;
      LinearLayout timestampRow = ViewBindings.findChildViewById(rootView, id);
      if (timestampRow == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvRoomCount;
      TextView tvRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomCount == null) {
        break missingId;
      }

      id = R.id.tvUpdatedAt;
      TextView tvUpdatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedAt == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast requires the layout's root to
      // be a MaterialCardView.
      return new ItemProjectCardBinding((MaterialCardView) rootView, btnCopy, btnDelete, btnRename,
          chipRow, divider, thumbnail, timestampRow, tvArea, tvCreatedAt, tvProjectName,
          tvRoomCount, tvUpdatedAt);
    }
    // Converts the failing id to its full resource name for the message. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
