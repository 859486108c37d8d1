/*
 * Inflates the fragment_spec layout under a CoordinatorLayout root and holds typed references to
 * its twelve child views. These are two LinearLayouts, a RecyclerView, a NestedScrollView and
 * eight text views. The inflate overloads create the view tree and pass its root to bind, which
 * finds every child by ID in a fixed order. bind constructs the binding only when all twelve are
 * present, so the fields are never null and never change after construction.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvenia.layoutapps.R;

public final class FragmentSpecBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a CoordinatorLayout, so callers get the concrete type without
   * casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView rvRooms;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvCanvasSize;

  @NonNull
  public final TextView tvFurnitureCount;

  @NonNull
  public final TextView tvLargestRoom;

  @NonNull
  public final TextView tvRoomCount;

  @NonNull
  public final TextView tvSmallestRoom;

  @NonNull
  public final TextView tvSpecProjectName;

  @NonNull
  public final TextView tvSpecSubtitle;

  @NonNull
  public final TextView tvTotalArea;

  /**
   * Takes the root plus the twelve children in the same order as the fields; only bind calls it,
   * once every lookup has succeeded.
   */
  private FragmentSpecBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull LinearLayout header,
      @NonNull RecyclerView rvRooms, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvCanvasSize, @NonNull TextView tvFurnitureCount,
      @NonNull TextView tvLargestRoom, @NonNull TextView tvRoomCount,
      @NonNull TextView tvSmallestRoom, @NonNull TextView tvSpecProjectName,
      @NonNull TextView tvSpecSubtitle, @NonNull TextView tvTotalArea) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.header = header;
    this.rvRooms = rvRooms;
    this.scrollContent = scrollContent;
    this.tvCanvasSize = tvCanvasSize;
    this.tvFurnitureCount = tvFurnitureCount;
    this.tvLargestRoom = tvLargestRoom;
    this.tvRoomCount = tvRoomCount;
    this.tvSmallestRoom = tvSmallestRoom;
    this.tvSpecProjectName = tvSpecProjectName;
    this.tvSpecSubtitle = tvSpecSubtitle;
    this.tvTotalArea = tvTotalArea;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root has no parent, so the caller must add getRoot to a hierarchy for it to
   * appear.
   */
  @NonNull
  public static FragmentSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root instead of parent, which is what bind
    // needs. The parent, if any, still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_spec, parent, false);
    // parent must be non-null when this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Order matters only for reporting. The first null lookup in this sequence, from emptyState
      // to tvTotalArea, decides which ID reaches the exception, and later views are not searched.
      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rvRooms;
      RecyclerView rvRooms = ViewBindings.findChildViewById(rootView, id);
      if (rvRooms == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvCanvasSize;
      TextView tvCanvasSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvasSize == null) {
        break missingId;
      }

      id = R.id.tvFurnitureCount;
      TextView tvFurnitureCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFurnitureCount == null) {
        break missingId;
      }

      id = R.id.tvLargestRoom;
      TextView tvLargestRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvLargestRoom == null) {
        break missingId;
      }

      id = R.id.tvRoomCount;
      TextView tvRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomCount == null) {
        break missingId;
      }

      id = R.id.tvSmallestRoom;
      TextView tvSmallestRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallestRoom == null) {
        break missingId;
      }

      id = R.id.tvSpecProjectName;
      TextView tvSpecProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecProjectName == null) {
        break missingId;
      }

      id = R.id.tvSpecSubtitle;
      TextView tvSpecSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTotalArea;
      TextView tvTotalArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalArea == null) {
        break missingId;
      }

      // Only reached when all twelve lookups returned a view. The cast throws ClassCastException
      // if the root given to bind is not a CoordinatorLayout.
      return new FragmentSpecBinding((CoordinatorLayout) rootView, emptyState, header, rvRooms,
          scrollContent, tvCanvasSize, tvFurnitureCount, tvLargestRoom, tvRoomCount, tvSmallestRoom,
          tvSpecProjectName, tvSpecSubtitle, tvTotalArea);
    }
    // Uses the id left by the failed step, for example R.id.rvRooms when rvRooms is the first view
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, such as
    // "com.garvenia.layoutapps:id/tvLargestRoom", not the integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
