/*
 * Gives typed access to the views of the bottom_sheet_opening_picker layout: a LinearLayout root
 * holding four MaterialCardViews and a context TextView. The inflate overloads build the tree and
 * pass it to bind. bind resolves the five children by id, one after another, and hands them to the
 * private constructor only when all are present. The resulting fields are final, so each view is
 * found once, when the binding is built.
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

import com.google.android.material.card.MaterialCardView;
import com.garvenia.layoutapps.R;

public final class BottomSheetOpeningPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardDoor;

  @NonNull
  public final MaterialCardView cardDoubleDoor;

  @NonNull
  public final MaterialCardView cardSlidingDoor;

  @NonNull
  public final MaterialCardView cardWindow;

  @NonNull
  public final TextView tvWallContext;

  /**
   * Private, so every instance comes from bind after all five lookups returned non-null. The
   * argument order matches the lookup order in bind.
   */
  private BottomSheetOpeningPickerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardDoor, @NonNull MaterialCardView cardDoubleDoor,
      @NonNull MaterialCardView cardSlidingDoor, @NonNull MaterialCardView cardWindow,
      @NonNull TextView tvWallContext) {
    this.rootView = rootView;
    this.cardDoor = cardDoor;
    this.cardDoubleDoor = cardDoubleDoor;
    this.cardSlidingDoor = cardSlidingDoor;
    this.cardWindow = cardWindow;
    this.tvWallContext = tvWallContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOpeningPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOpeningPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached by inflate itself. Attaching is done
    // by the following addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bottom_sheet_opening_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOpeningPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Order matters for the error only. Example: if cardDoor is found but cardDoubleDoor is
      // missing, id stays R.id.cardDoubleDoor, and cardSlidingDoor, cardWindow and tvWallContext
      // are not checked.
      id = R.id.cardDoor;
      MaterialCardView cardDoor = ViewBindings.findChildViewById(rootView, id);
      if (cardDoor == null) {
        break missingId;
      }

      id = R.id.cardDoubleDoor;
      MaterialCardView cardDoubleDoor = ViewBindings.findChildViewById(rootView, id);
      if (cardDoubleDoor == null) {
        break missingId;
      }

      id = R.id.cardSlidingDoor;
      MaterialCardView cardSlidingDoor = ViewBindings.findChildViewById(rootView, id);
      if (cardSlidingDoor == null) {
        break missingId;
      }

      id = R.id.cardWindow;
      MaterialCardView cardWindow = ViewBindings.findChildViewById(rootView, id);
      if (cardWindow == null) {
        break missingId;
      }

      id = R.id.tvWallContext;
      TextView tvWallContext = ViewBindings.findChildViewById(rootView, id);
      if (tvWallContext == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the root is not a LinearLayout.
      return new BottomSheetOpeningPickerBinding((LinearLayout) rootView, cardDoor, cardDoubleDoor,
          cardSlidingDoor, cardWindow, tvWallContext);
    }
    // Reachable only by a break, so id holds the first missing view's id. getResourceName gives
    // its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
