/*
 * Inflates the fragment_project_list layout, whose root is a ConstraintLayout, and exposes six of
 * its child views as public final fields. These include a RecyclerView, an empty-state layout and
 * an extended floating action button. Both inflate overloads end in bind, which resolves every
 * child by ID and builds the binding only if none is missing.
 */
package com.garvenia.layoutapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.garvenia.layoutapps.R;

public final class FragmentProjectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBackupMenu;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ExtendedFloatingActionButton fabNewProject;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvProjects;

  @NonNull
  public final LinearLayout titleBlock;

  private FragmentProjectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBackupMenu, @NonNull LinearLayout emptyState,
      @NonNull ExtendedFloatingActionButton fabNewProject, @NonNull ConstraintLayout header,
      @NonNull RecyclerView rvProjects, @NonNull LinearLayout titleBlock) {
    this.rootView = rootView;
    this.btnBackupMenu = btnBackupMenu;
    this.emptyState = emptyState;
    this.fabNewProject = fabNewProject;
    this.header = header;
    this.rvProjects = rvProjects;
    this.titleBlock = titleBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the call returns the layout's own root rather than parent, then
   * adds it by hand when asked. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. If
      // btnBackupMenu is missing, nothing past it is searched.
      id = R.id.btnBackupMenu;
      ImageButton btnBackupMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupMenu == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fabNewProject;
      ExtendedFloatingActionButton fabNewProject = ViewBindings.findChildViewById(rootView, id);
      if (fabNewProject == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rvProjects;
      RecyclerView rvProjects = ViewBindings.findChildViewById(rootView, id);
      if (rvProjects == null) {
        break missingId;
      }

      id = R.id.titleBlock;
      LinearLayout titleBlock = ViewBindings.findChildViewById(rootView, id);
      if (titleBlock == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type throws
      // ClassCastException rather than the NullPointerException below.
      return new FragmentProjectListBinding((ConstraintLayout) rootView, btnBackupMenu, emptyState,
          fabNewProject, header, rvProjects, titleBlock);
    }
    // For example, a missing RecyclerView yields "com.garvenia.layoutapps:id/rvProjects" in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it leaves bind and the inflate overloads without any declared throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
