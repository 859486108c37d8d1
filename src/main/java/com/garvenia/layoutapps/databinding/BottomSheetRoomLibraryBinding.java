/*
 * Gives typed access to the views of the bottom_sheet_room_library layout: a LinearLayout root
 * holding a RecyclerView, four tab TextViews and their LinearLayout tabGroup. The inflate
 * overloads build the tree, then bind looks up the six children by id. Only when all are found
 * does bind call the private constructor to store them in final fields. An existing instance
 * therefore always has every field set.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvenia.layoutapps.R;

public final class BottomSheetRoomLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRoomTypes;

  @NonNull
  public final TextView tabAll;

  /**
   * tabGroup is typed LinearLayout while the other tab fields are TextViews. bind assigns its
   * lookup to a LinearLayout local, so a different view type under this id throws
   * ClassCastException there.
   */
  @NonNull
  public final LinearLayout tabGroup;

  @NonNull
  public final TextView tabPrivate;

  @NonNull
  public final TextView tabPublic;

  @NonNull
  public final TextView tabService;

  private BottomSheetRoomLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRoomTypes, @NonNull TextView tabAll,
      @NonNull LinearLayout tabGroup, @NonNull TextView tabPrivate,
      @NonNull TextView tabPublic, @NonNull TextView tabService) {
    this.rootView = rootView;
    this.rvRoomTypes = rvRoomTypes;
    this.tabAll = tabAll;
    this.tabGroup = tabGroup;
    this.tabPrivate = tabPrivate;
    this.tabPublic = tabPublic;
    this.tabService = tabService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRoomLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRoomLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root layout params. Attaching is a separate step, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_room_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRoomLibraryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // rvRoomTypes is checked first, so if it is missing none of the tab lookups run. Example: if
      // rvRoomTypes and tabAll are found but tabGroup is not, the message names tabGroup, and
      // tabPrivate, tabPublic and tabService are left unchecked.
      id = R.id.rvRoomTypes;
      RecyclerView rvRoomTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomTypes == null) {
        break missingId;
      }

      id = R.id.tabAll;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tabGroup;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tabPrivate;
      TextView tabPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tabPrivate == null) {
        break missingId;
      }

      id = R.id.tabPublic;
      TextView tabPublic = ViewBindings.findChildViewById(rootView, id);
      if (tabPublic == null) {
        break missingId;
      }

      id = R.id.tabService;
      TextView tabService = ViewBindings.findChildViewById(rootView, id);
      if (tabService == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new BottomSheetRoomLibraryBinding((LinearLayout) rootView, rvRoomTypes, tabAll,
          tabGroup, tabPrivate, tabPublic, tabService);
    }
    // Only a break leads here, leaving id at the first failed lookup. getResourceName converts it
    // to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
