/*
 * Inflates the fragment_cost layout and holds typed references to its views under a LinearLayout
 * root. Both inflate overloads end in bind. bind looks up each required child by ID in a fixed
 * order and only then calls the private constructor, so every public field on a returned object is
 * set once and is non-null. Any missing view ends the lookups and throws rather than returning a
 * partial binding.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvenia.layoutapps.R;

public final class FragmentCostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCostFilter;

  @NonNull
  public final Button btnCostSettings;

  @NonNull
  public final Button btnExportCostPdf;

  @NonNull
  public final LinearLayout llCostItems;

  @NonNull
  public final TextView tvCostProjectName;

  @NonNull
  public final TextView tvCostSubtitle;

  @NonNull
  public final TextView tvGrandTotal;

  @NonNull
  public final TextView tvGrandTotalNote;

  @NonNull
  public final TextView tvTotalMaterial;

  @NonNull
  public final TextView tvTotalUpah;

  /**
   * Private, so bind is the only way to build an instance. It stores the references without
   * checking them and relies on bind to pass only views it found.
   */
  private FragmentCostBinding(@NonNull LinearLayout rootView, @NonNull Button btnCostFilter,
      @NonNull Button btnCostSettings, @NonNull Button btnExportCostPdf,
      @NonNull LinearLayout llCostItems, @NonNull TextView tvCostProjectName,
      @NonNull TextView tvCostSubtitle, @NonNull TextView tvGrandTotal,
      @NonNull TextView tvGrandTotalNote, @NonNull TextView tvTotalMaterial,
      @NonNull TextView tvTotalUpah) {
    this.rootView = rootView;
    this.btnCostFilter = btnCostFilter;
    this.btnCostSettings = btnCostSettings;
    this.btnExportCostPdf = btnExportCostPdf;
    this.llCostItems = llCostItems;
    this.tvCostProjectName = tvCostProjectName;
    this.tvCostSubtitle = tvCostSubtitle;
    this.tvGrandTotal = tvGrandTotal;
    this.tvGrandTotalNote = tvGrandTotalNote;
    this.tvTotalMaterial = tvTotalMaterial;
    this.tvTotalUpah = tvTotalUpah;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the returned root is outside any view hierarchy until the
   * caller adds it.
   */
  @NonNull
  public static FragmentCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root instead of
    // parent, which is what bind needs. Passing parent still lets it build layout parameters for
    // that root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_cost, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCostBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btnCostFilter;
      // Each lookup writes its ID into id first, so a break leaves id naming the view that was not
      // found. If both btnCostSettings and tvGrandTotal are missing, only btnCostSettings is
      // reported, because it is checked first.
      Button btnCostFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnCostFilter == null) {
        break missingId;
      }

      id = R.id.btnCostSettings;
      Button btnCostSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnCostSettings == null) {
        break missingId;
      }

      id = R.id.btnExportCostPdf;
      Button btnExportCostPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnExportCostPdf == null) {
        break missingId;
      }

      id = R.id.llCostItems;
      LinearLayout llCostItems = ViewBindings.findChildViewById(rootView, id);
      if (llCostItems == null) {
        break missingId;
      }

      id = R.id.tvCostProjectName;
      TextView tvCostProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvCostProjectName == null) {
        break missingId;
      }

      id = R.id.tvCostSubtitle;
      TextView tvCostSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCostSubtitle == null) {
        break missingId;
      }

      id = R.id.tvGrandTotal;
      TextView tvGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotal == null) {
        break missingId;
      }

      id = R.id.tvGrandTotalNote;
      TextView tvGrandTotalNote = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotalNote == null) {
        break missingId;
      }

      id = R.id.tvTotalMaterial;
      TextView tvTotalMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMaterial == null) {
        break missingId;
      }

      id = R.id.tvTotalUpah;
      TextView tvTotalUpah = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUpah == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new FragmentCostBinding((LinearLayout) rootView, btnCostFilter, btnCostSettings,
          btnExportCostPdf, llCostItems, tvCostProjectName, tvCostSubtitle, tvGrandTotal,
          tvGrandTotalNote, tvTotalMaterial, tvTotalUpah);
    }
    // getResourceName gives the full form, for example "com.garvenia.layoutapps:id/tvGrandTotal".
    // The label and this local share a name without clashing, because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it passes out of bind and both inflate overloads
    // without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
