/*
 * Gives typed access to the views of the dialog_room_preview layout: a ConstraintLayout root
 * holding a back ImageButton, a LinearLayout header, a RoomPreviewView and two TextViews. The
 * inflate overloads build the tree and pass it to bind. bind resolves the five children by id in
 * turn and calls the private constructor only if none is missing. Fields are final, so the views
 * found at bind time stay the ones the binding exposes.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvenia.layoutapps.R;
import com.garvenia.layoutapps.ui.spec.RoomPreviewView;

public final class DialogRoomPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout previewHeader;

  /**
   * This field is typed as the project's own RoomPreviewView class. bind assigns the lookup to
   * that type, so a view of another class under this id throws ClassCastException during bind.
   */
  @NonNull
  public final RoomPreviewView roomPreviewView;

  @NonNull
  public final TextView tvPreviewRoomInfo;

  @NonNull
  public final TextView tvPreviewRoomName;

  /**
   * Private, so instances come only from bind once every view is known to be non-null. Its
   * argument order follows the lookup order.
   */
  private DialogRoomPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LinearLayout previewHeader,
      @NonNull RoomPreviewView roomPreviewView, @NonNull TextView tvPreviewRoomInfo,
      @NonNull TextView tvPreviewRoomName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.previewHeader = previewHeader;
    this.roomPreviewView = roomPreviewView;
    this.tvPreviewRoomInfo = tvPreviewRoomInfo;
    this.tvPreviewRoomName = tvPreviewRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root suitable layout params without attaching it. The addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_room_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Stops at the first null. Example: if btnBack and previewHeader are found but
      // roomPreviewView is not, id is left as R.id.roomPreviewView, and neither TextView is
      // checked.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.previewHeader;
      LinearLayout previewHeader = ViewBindings.findChildViewById(rootView, id);
      if (previewHeader == null) {
        break missingId;
      }

      id = R.id.roomPreviewView;
      RoomPreviewView roomPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (roomPreviewView == null) {
        break missingId;
      }

      id = R.id.tvPreviewRoomInfo;
      TextView tvPreviewRoomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewRoomInfo == null) {
        break missingId;
      }

      id = R.id.tvPreviewRoomName;
      TextView tvPreviewRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewRoomName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogRoomPreviewBinding((ConstraintLayout) rootView, btnBack, previewHeader,
          roomPreviewView, tvPreviewRoomInfo, tvPreviewRoomName);
    }
    // Reached only by a break, so id is the first missing view's id. getResourceName turns it into
    // a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
