/*
 * Gives typed access to the views of the bottom_sheet_furniture_picker layout: a LinearLayout
 * root, eleven chip TextViews, the LinearLayout chipGroup, a RecyclerView and a context TextView.
 * The inflate overloads build the tree and pass it to bind. bind looks up all fourteen children by
 * id in a fixed order and only then calls the private constructor, which stores them in final
 * fields. An instance therefore exists only when every listed view was found, so callers can read
 * any field without a null check.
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

public final class BottomSheetFurniturePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chipAll;

  @NonNull
  public final TextView chipBed;

  @NonNull
  public final TextView chipElectronic;

  /**
   * chipGroup is the only chip-named field typed LinearLayout rather than TextView. bind assigns
   * its lookup to a LinearLayout local, so a view of another type under this id makes that
   * assignment throw ClassCastException.
   */
  @NonNull
  public final LinearLayout chipGroup;

  @NonNull
  public final TextView chipOutdoor;

  @NonNull
  public final TextView chipPlant;

  @NonNull
  public final TextView chipSanitary;

  @NonNull
  public final TextView chipSeating;

  @NonNull
  public final TextView chipSport;

  @NonNull
  public final TextView chipStorage;

  @NonNull
  public final TextView chipTable;

  @NonNull
  public final TextView chipTransport;

  @NonNull
  public final RecyclerView rvFurniture;

  @NonNull
  public final TextView tvRoomContext;

  /**
   * Takes the views bind has already resolved and checked. Arguments are in the same order as the
   * lookups, and the two must be kept in step when a view is added or removed.
   */
  private BottomSheetFurniturePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chipAll, @NonNull TextView chipBed, @NonNull TextView chipElectronic,
      @NonNull LinearLayout chipGroup, @NonNull TextView chipOutdoor,
      @NonNull TextView chipPlant, @NonNull TextView chipSanitary, @NonNull TextView chipSeating,
      @NonNull TextView chipSport, @NonNull TextView chipStorage, @NonNull TextView chipTable,
      @NonNull TextView chipTransport, @NonNull RecyclerView rvFurniture,
      @NonNull TextView tvRoomContext) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipBed = chipBed;
    this.chipElectronic = chipElectronic;
    this.chipGroup = chipGroup;
    this.chipOutdoor = chipOutdoor;
    this.chipPlant = chipPlant;
    this.chipSanitary = chipSanitary;
    this.chipSeating = chipSeating;
    this.chipSport = chipSport;
    this.chipStorage = chipStorage;
    this.chipTable = chipTable;
    this.chipTransport = chipTransport;
    this.rvFurniture = rvFurniture;
    this.tvRoomContext = tvRoomContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFurniturePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not apply the root's layout_ attributes, so the caller
    // must give the root layout params before adding it anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFurniturePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to produce matching layout params. Attaching happens separately
    // below, so with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.bottom_sheet_furniture_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFurniturePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Lookups run in the order written and stop at the first null. Example: if chipAll, chipBed
      // and chipElectronic are found but chipGroup is not, the break leaves id equal to
      // R.id.chipGroup, and chipOutdoor through tvRoomContext are never looked up. So when several
      // views are missing, only the earliest is reported.
      id = R.id.chipAll;
      TextView chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipBed;
      TextView chipBed = ViewBindings.findChildViewById(rootView, id);
      if (chipBed == null) {
        break missingId;
      }

      id = R.id.chipElectronic;
      TextView chipElectronic = ViewBindings.findChildViewById(rootView, id);
      if (chipElectronic == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      LinearLayout chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipOutdoor;
      TextView chipOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (chipOutdoor == null) {
        break missingId;
      }

      id = R.id.chipPlant;
      TextView chipPlant = ViewBindings.findChildViewById(rootView, id);
      if (chipPlant == null) {
        break missingId;
      }

      id = R.id.chipSanitary;
      TextView chipSanitary = ViewBindings.findChildViewById(rootView, id);
      if (chipSanitary == null) {
        break missingId;
      }

      id = R.id.chipSeating;
      TextView chipSeating = ViewBindings.findChildViewById(rootView, id);
      if (chipSeating == null) {
        break missingId;
      }

      id = R.id.chipSport;
      TextView chipSport = ViewBindings.findChildViewById(rootView, id);
      if (chipSport == null) {
        break missingId;
      }

      id = R.id.chipStorage;
      TextView chipStorage = ViewBindings.findChildViewById(rootView, id);
      if (chipStorage == null) {
        break missingId;
      }

      id = R.id.chipTable;
      TextView chipTable = ViewBindings.findChildViewById(rootView, id);
      if (chipTable == null) {
        break missingId;
      }

      id = R.id.chipTransport;
      TextView chipTransport = ViewBindings.findChildViewById(rootView, id);
      if (chipTransport == null) {
        break missingId;
      }

      id = R.id.rvFurniture;
      RecyclerView rvFurniture = ViewBindings.findChildViewById(rootView, id);
      if (rvFurniture == null) {
        break missingId;
      }

      id = R.id.tvRoomContext;
      TextView tvRoomContext = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomContext == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new BottomSheetFurniturePickerBinding((LinearLayout) rootView, chipAll, chipBed,
          chipElectronic, chipGroup, chipOutdoor, chipPlant, chipSanitary, chipSeating, chipSport,
          chipStorage, chipTable, chipTransport, rvFurniture, tvRoomContext);
    }
    // Only a break reaches this point, so id names the failed lookup. getResourceName turns the
    // number into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
