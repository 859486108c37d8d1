/*
 * Inflates the fragment_export layout, rooted at a NestedScrollView, and gives typed access to its
 * Material buttons and cards, preview image, progress bar and two text views. inflate only
 * inflates the layout and optionally adds the root to a parent, then hands off to bind. bind finds
 * all nine child views by ID before the private constructor runs, so a returned binding never
 * holds a null field.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.garvenia.layoutapps.R;

public final class FragmentExportBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as MaterialButton, so the view with this ID in the layout must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final MaterialButton btnExportPdf;

  @NonNull
  public final MaterialCardView cardPdf;

  @NonNull
  public final MaterialCardView cardPng;

  @NonNull
  public final MaterialCardView cardShare;

  @NonNull
  public final MaterialCardView cardWhatsapp;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvExportProjectName;

  @NonNull
  public final TextView tvSummary;

  private FragmentExportBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnExportPdf, @NonNull MaterialCardView cardPdf,
      @NonNull MaterialCardView cardPng, @NonNull MaterialCardView cardShare,
      @NonNull MaterialCardView cardWhatsapp, @NonNull ImageView imgPreview,
      @NonNull ProgressBar progressBar, @NonNull TextView tvExportProjectName,
      @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.btnExportPdf = btnExportPdf;
    this.cardPdf = cardPdf;
    this.cardPng = cardPng;
    this.cardShare = cardShare;
    this.cardWhatsapp = cardWhatsapp;
    this.imgPreview = imgPreview;
    this.progressBar = progressBar;
    this.tvExportProjectName = tvExportProjectName;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a detached binding: no parent is used for inflation and the root is added nowhere.
   */
  @NonNull
  public static FragmentExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching happens below with addView, so
    // bind always receives the inflated root itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_export, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run in declaration order, from btnExportPdf to tvSummary. id is updated before
      // each one, so it names whichever view was absent when the block is left.
      id = R.id.btnExportPdf;
      MaterialButton btnExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPdf == null) {
        break missingId;
      }

      id = R.id.cardPdf;
      MaterialCardView cardPdf = ViewBindings.findChildViewById(rootView, id);
      if (cardPdf == null) {
        break missingId;
      }

      id = R.id.cardPng;
      MaterialCardView cardPng = ViewBindings.findChildViewById(rootView, id);
      if (cardPng == null) {
        break missingId;
      }

      id = R.id.cardShare;
      MaterialCardView cardShare = ViewBindings.findChildViewById(rootView, id);
      if (cardShare == null) {
        break missingId;
      }

      id = R.id.cardWhatsapp;
      MaterialCardView cardWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (cardWhatsapp == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvExportProjectName;
      TextView tvExportProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvExportProjectName == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast to NestedScrollView throws
      // ClassCastException if bind was given a root of another type.
      return new FragmentExportBinding((NestedScrollView) rootView, btnExportPdf, cardPdf, cardPng,
          cardShare, cardWhatsapp, imgPreview, progressBar, tvExportProjectName, tvSummary);
    }
    // Runs only after a break. At that point id holds the missing view's ID, which getResourceName
    // turns into its full name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, for example "Missing required view with ID:
    // com.garvenia.layoutapps:id/cardPng". Throwing here means callers never receive a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
