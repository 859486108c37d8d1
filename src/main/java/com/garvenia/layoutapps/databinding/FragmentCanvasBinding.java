/*
 * Connects the views of the canvas screen's layout to one object so callers can reach each widget
 * through a typed field instead of looking it up by id. A caller either inflates the layout
 * through one of the inflate overloads or hands an already inflated root to bind. Both paths end
 * in bind, which looks up every required child by id in a fixed order and fails fast with a
 * NullPointerException naming the first id it cannot find. Only when all lookups succeed does bind
 * cast the root to ConstraintLayout and pass every view to the private constructor, so a binding
 * never holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvenia.layoutapps.R;
import com.garvenia.layoutapps.ui.canvas.FloorPlanView;

/**
 * Holds one final reference per widget of the layout plus the root, all filled once by the private
 * constructor and never reassigned, so a caller can keep the binding for as long as it keeps the
 * view tree and read the fields without null checks.
 */
public final class FragmentCanvasBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; bind casts the root to this type, so a root of any other class fails there
   * rather than here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The card container for the action rows below; it is typed CardView, so the layout entry with
   * this id must be a CardView or the lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final CardView actionBar;

  /**
   * The door, double door, sliding door and window entries are LinearLayouts, not Button
   * subclasses, so any click handling is attached to the whole row container.
   */
  @NonNull
  public final LinearLayout btnAddDoor;

  @NonNull
  public final LinearLayout btnAddDoubleDoor;

  @NonNull
  public final LinearLayout btnAddSlidingDoor;

  @NonNull
  public final LinearLayout btnAddWindow;

  /**
   * The ImageButton fields and the LinearLayout fields differ in type even where both act as
   * buttons, so code that swaps a layout entry between the two kinds must change the field type
   * here and in bind together.
   */
  @NonNull
  public final ImageButton btnCanvasSize;

  @NonNull
  public final ImageButton btnCenter;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnDeleteFurniture;

  @NonNull
  public final LinearLayout btnDeleteOpening;

  @NonNull
  public final LinearLayout btnEditName;

  @NonNull
  public final LinearLayout btnEditSize;

  @NonNull
  public final ImageButton btnGridSettings;

  @NonNull
  public final LinearLayout btnLockFurniture;

  @NonNull
  public final LinearLayout btnLockOpening;

  @NonNull
  public final LinearLayout btnLockRoom;

  @NonNull
  public final LinearLayout btnMergeRooms;

  @NonNull
  public final LinearLayout btnOpeningDirection;

  @NonNull
  public final LinearLayout btnResizeFurniture;

  @NonNull
  public final LinearLayout btnRotate;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final ImageButton btnToolFurniture;

  @NonNull
  public final ImageButton btnToolRoom;

  @NonNull
  public final ImageButton btnToolText;

  @NonNull
  public final ImageButton btnToolWall;

  @NonNull
  public final LinearLayout btnTrimRoom;

  @NonNull
  public final ImageButton btnUndo;

  /**
   * A plain View with no narrower type, so only View methods such as visibility or background
   * changes apply to it; dotWall below has the same type.
   */
  @NonNull
  public final View dotText;

  @NonNull
  public final View dotWall;

  /**
   * The two FloatingActionButton fields carry the Material type, so the layout entries with these
   * ids must be that class or a subclass.
   */
  @NonNull
  public final FloatingActionButton fabAddFurniture;

  /**
   * Despite its name this field is typed LinearLayout, so FloatingActionButton methods are not
   * available on it; treat it like the other row-style entries.
   */
  @NonNull
  public final LinearLayout fabAddFurnitureInPanel;

  @NonNull
  public final FloatingActionButton fabAddRoom;

  @NonNull
  public final LinearLayout floatingTools;

  /**
   * The one field of a project class rather than a platform or library widget; the layout must
   * place a FloorPlanView with this id, since bind casts to that exact type.
   */
  @NonNull
  public final FloorPlanView floorPlanView;

  /**
   * The three lock icons pair with the three lock labels further down; the fields are independent
   * references, so keeping an icon and its label in step is up to the caller.
   */
  @NonNull
  public final ImageView ivLockFurnIcon;

  @NonNull
  public final ImageView ivLockOpeningIcon;

  @NonNull
  public final ImageView ivLockRoomIcon;

  /**
   * Every row field is a LinearLayout container; showing or hiding a row affects all children
   * inside it, including the button fields that live in that row.
   */
  @NonNull
  public final LinearLayout rowFurnitureActions;

  @NonNull
  public final LinearLayout rowMergeActions;

  @NonNull
  public final LinearLayout rowOpeningActions;

  @NonNull
  public final LinearLayout rowOpeningBtns;

  @NonNull
  public final LinearLayout rowRoomActions;

  /**
   * rowRoomActions2 is a separate field from rowRoomActions, and bind requires both ids to be
   * present, so removing either from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout rowRoomActions2;

  @NonNull
  public final LinearLayout rowWallActions;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Each TextView field is a distinct view; bind requires all eight TextView ids, and a missing
   * one is reported by name in the exception message.
   */
  @NonNull
  public final TextView tvCanvasSize;

  @NonNull
  public final TextView tvLockFurnLabel;

  @NonNull
  public final TextView tvLockOpeningLabel;

  @NonNull
  public final TextView tvLockRoomLabel;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvSelectionInfo;

  @NonNull
  public final TextView tvTotalArea;

  @NonNull
  public final TextView tvWallHint;

  /**
   * Private so that bind is the only way to build a binding; bind has already checked every
   * argument for null, which is what makes the NonNull annotations on these parameters and fields
   * hold.
   */
  private FragmentCanvasBinding(@NonNull ConstraintLayout rootView, @NonNull CardView actionBar,
      @NonNull LinearLayout btnAddDoor, @NonNull LinearLayout btnAddDoubleDoor,
      @NonNull LinearLayout btnAddSlidingDoor, @NonNull LinearLayout btnAddWindow,
      @NonNull ImageButton btnCanvasSize, @NonNull ImageButton btnCenter,
      @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnDeleteFurniture,
      @NonNull LinearLayout btnDeleteOpening, @NonNull LinearLayout btnEditName,
      @NonNull LinearLayout btnEditSize, @NonNull ImageButton btnGridSettings,
      @NonNull LinearLayout btnLockFurniture, @NonNull LinearLayout btnLockOpening,
      @NonNull LinearLayout btnLockRoom, @NonNull LinearLayout btnMergeRooms,
      @NonNull LinearLayout btnOpeningDirection, @NonNull LinearLayout btnResizeFurniture,
      @NonNull LinearLayout btnRotate, @NonNull ImageButton btnSave,
      @NonNull ImageButton btnToolFurniture, @NonNull ImageButton btnToolRoom,
      @NonNull ImageButton btnToolText, @NonNull ImageButton btnToolWall,
      @NonNull LinearLayout btnTrimRoom, @NonNull ImageButton btnUndo, @NonNull View dotText,
      @NonNull View dotWall, @NonNull FloatingActionButton fabAddFurniture,
      @NonNull LinearLayout fabAddFurnitureInPanel, @NonNull FloatingActionButton fabAddRoom,
      @NonNull LinearLayout floatingTools, @NonNull FloorPlanView floorPlanView,
      @NonNull ImageView ivLockFurnIcon, @NonNull ImageView ivLockOpeningIcon,
      @NonNull ImageView ivLockRoomIcon, @NonNull LinearLayout rowFurnitureActions,
      @NonNull LinearLayout rowMergeActions, @NonNull LinearLayout rowOpeningActions,
      @NonNull LinearLayout rowOpeningBtns, @NonNull LinearLayout rowRoomActions,
      @NonNull LinearLayout rowRoomActions2, @NonNull LinearLayout rowWallActions,
      @NonNull LinearLayout toolbar, @NonNull TextView tvCanvasSize,
      @NonNull TextView tvLockFurnLabel, @NonNull TextView tvLockOpeningLabel,
      @NonNull TextView tvLockRoomLabel, @NonNull TextView tvProjectName,
      @NonNull TextView tvSelectionInfo, @NonNull TextView tvTotalArea,
      @NonNull TextView tvWallHint) {
    // Plain one-to-one copies of the parameters into final fields; the order of these assignments
    // has no effect, but the parameter order must match the argument order of the call in bind,
    // since many parameters share a type and a swapped pair would still compile.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnAddDoor = btnAddDoor;
    this.btnAddDoubleDoor = btnAddDoubleDoor;
    this.btnAddSlidingDoor = btnAddSlidingDoor;
    this.btnAddWindow = btnAddWindow;
    this.btnCanvasSize = btnCanvasSize;
    this.btnCenter = btnCenter;
    this.btnDelete = btnDelete;
    this.btnDeleteFurniture = btnDeleteFurniture;
    this.btnDeleteOpening = btnDeleteOpening;
    this.btnEditName = btnEditName;
    this.btnEditSize = btnEditSize;
    this.btnGridSettings = btnGridSettings;
    this.btnLockFurniture = btnLockFurniture;
    this.btnLockOpening = btnLockOpening;
    this.btnLockRoom = btnLockRoom;
    this.btnMergeRooms = btnMergeRooms;
    this.btnOpeningDirection = btnOpeningDirection;
    this.btnResizeFurniture = btnResizeFurniture;
    this.btnRotate = btnRotate;
    this.btnSave = btnSave;
    this.btnToolFurniture = btnToolFurniture;
    this.btnToolRoom = btnToolRoom;
    this.btnToolText = btnToolText;
    this.btnToolWall = btnToolWall;
    this.btnTrimRoom = btnTrimRoom;
    this.btnUndo = btnUndo;
    this.dotText = dotText;
    this.dotWall = dotWall;
    this.fabAddFurniture = fabAddFurniture;
    this.fabAddFurnitureInPanel = fabAddFurnitureInPanel;
    this.fabAddRoom = fabAddRoom;
    this.floatingTools = floatingTools;
    this.floorPlanView = floorPlanView;
    this.ivLockFurnIcon = ivLockFurnIcon;
    this.ivLockOpeningIcon = ivLockOpeningIcon;
    this.ivLockRoomIcon = ivLockRoomIcon;
    this.rowFurnitureActions = rowFurnitureActions;
    this.rowMergeActions = rowMergeActions;
    this.rowOpeningActions = rowOpeningActions;
    this.rowOpeningBtns = rowOpeningBtns;
    this.rowRoomActions = rowRoomActions;
    this.rowRoomActions2 = rowRoomActions2;
    this.rowWallActions = rowWallActions;
    this.toolbar = toolbar;
    this.tvCanvasSize = tvCanvasSize;
    this.tvLockFurnLabel = tvLockFurnLabel;
    this.tvLockOpeningLabel = tvLockOpeningLabel;
    this.tvLockRoomLabel = tvLockRoomLabel;
    this.tvProjectName = tvProjectName;
    this.tvSelectionInfo = tvSelectionInfo;
    this.tvTotalArea = tvTotalArea;
    this.tvWallHint = tvWallHint;
  }

  /**
   * Returns the same view that was passed to bind, so attaching, detaching or measuring it affects
   * the tree every field points into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no layout params from a parent; the
   * caller must add it to a container or return it as a fragment view to show it.
   */
  @NonNull
  public static FragmentCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with a null parent and true, the
   * addView call below throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static FragmentCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below; with a non-null parent
    // the inflater still builds layout params for the root from that parent, so they are in place
    // before addView.
    View root = inflater.inflate(R.layout.fragment_canvas, parent, false);
    if (attachToParent) {
      // Adding here instead of through the inflater keeps the returned root equal to the layout's
      // own root view, which is what bind expects to receive.
      parent.addView(root);
    }
    // Both inflate overloads finish in bind, so the missing-view check and the ConstraintLayout
    // cast apply to freshly inflated views as well.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, for example by a fragment, and performs the same checks as
   * inflate; rootView must be a ConstraintLayout containing every required id, otherwise this
   * method throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentCanvasBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Every lookup writes its id into id before searching, so at the moment of any break the
    // variable names the view that failed; the block ends in a return, so the lines after it run
    // only on a break.
    missingId: {
      // Lookups run in the listed order and stop at the first failure; if both btnUndo and
      // tvWallHint were absent, only btnUndo would be reported because its check comes first.
      id = R.id.actionBar;
      // findChildViewById is generic, so the assignment fixes the expected type; a view found
      // under this id but of another class fails with a ClassCastException, not with the
      // missing-view message.
      CardView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnAddDoor;
      LinearLayout btnAddDoor = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDoor == null) {
        break missingId;
      }

      id = R.id.btnAddDoubleDoor;
      LinearLayout btnAddDoubleDoor = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDoubleDoor == null) {
        break missingId;
      }

      id = R.id.btnAddSlidingDoor;
      LinearLayout btnAddSlidingDoor = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSlidingDoor == null) {
        break missingId;
      }

      id = R.id.btnAddWindow;
      LinearLayout btnAddWindow = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWindow == null) {
        break missingId;
      }

      id = R.id.btnCanvasSize;
      ImageButton btnCanvasSize = ViewBindings.findChildViewById(rootView, id);
      if (btnCanvasSize == null) {
        break missingId;
      }

      id = R.id.btnCenter;
      ImageButton btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDeleteFurniture;
      LinearLayout btnDeleteFurniture = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFurniture == null) {
        break missingId;
      }

      id = R.id.btnDeleteOpening;
      LinearLayout btnDeleteOpening = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteOpening == null) {
        break missingId;
      }

      id = R.id.btnEditName;
      LinearLayout btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.btnEditSize;
      LinearLayout btnEditSize = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSize == null) {
        break missingId;
      }

      id = R.id.btnGridSettings;
      ImageButton btnGridSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGridSettings == null) {
        break missingId;
      }

      id = R.id.btnLockFurniture;
      LinearLayout btnLockFurniture = ViewBindings.findChildViewById(rootView, id);
      if (btnLockFurniture == null) {
        break missingId;
      }

      id = R.id.btnLockOpening;
      LinearLayout btnLockOpening = ViewBindings.findChildViewById(rootView, id);
      if (btnLockOpening == null) {
        break missingId;
      }

      id = R.id.btnLockRoom;
      LinearLayout btnLockRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnLockRoom == null) {
        break missingId;
      }

      id = R.id.btnMergeRooms;
      LinearLayout btnMergeRooms = ViewBindings.findChildViewById(rootView, id);
      if (btnMergeRooms == null) {
        break missingId;
      }

      id = R.id.btnOpeningDirection;
      LinearLayout btnOpeningDirection = ViewBindings.findChildViewById(rootView, id);
      if (btnOpeningDirection == null) {
        break missingId;
      }

      id = R.id.btnResizeFurniture;
      LinearLayout btnResizeFurniture = ViewBindings.findChildViewById(rootView, id);
      if (btnResizeFurniture == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      LinearLayout btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      // Each block repeats the same three steps of setting id, looking up the view and breaking on
      // null; adding a field means adding a block like this one and a matching argument in the
      // constructor call below.
      id = R.id.btnSave;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnToolFurniture;
      ImageButton btnToolFurniture = ViewBindings.findChildViewById(rootView, id);
      if (btnToolFurniture == null) {
        break missingId;
      }

      id = R.id.btnToolRoom;
      ImageButton btnToolRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnToolRoom == null) {
        break missingId;
      }

      id = R.id.btnToolText;
      ImageButton btnToolText = ViewBindings.findChildViewById(rootView, id);
      if (btnToolText == null) {
        break missingId;
      }

      id = R.id.btnToolWall;
      ImageButton btnToolWall = ViewBindings.findChildViewById(rootView, id);
      if (btnToolWall == null) {
        break missingId;
      }

      id = R.id.btnTrimRoom;
      LinearLayout btnTrimRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnTrimRoom == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.dotText;
      // Typed as plain View, so any widget with this id passes the type check; only its absence
      // can make this step fail.
      View dotText = ViewBindings.findChildViewById(rootView, id);
      if (dotText == null) {
        break missingId;
      }

      id = R.id.dotWall;
      View dotWall = ViewBindings.findChildViewById(rootView, id);
      if (dotWall == null) {
        break missingId;
      }

      id = R.id.fabAddFurniture;
      FloatingActionButton fabAddFurniture = ViewBindings.findChildViewById(rootView, id);
      if (fabAddFurniture == null) {
        break missingId;
      }

      id = R.id.fabAddFurnitureInPanel;
      LinearLayout fabAddFurnitureInPanel = ViewBindings.findChildViewById(rootView, id);
      if (fabAddFurnitureInPanel == null) {
        break missingId;
      }

      id = R.id.fabAddRoom;
      FloatingActionButton fabAddRoom = ViewBindings.findChildViewById(rootView, id);
      if (fabAddRoom == null) {
        break missingId;
      }

      id = R.id.floatingTools;
      LinearLayout floatingTools = ViewBindings.findChildViewById(rootView, id);
      if (floatingTools == null) {
        break missingId;
      }

      id = R.id.floorPlanView;
      // The lookup returns the custom FloorPlanView instance built during inflation, so it has
      // already run its constructor by the time the binding exists.
      FloorPlanView floorPlanView = ViewBindings.findChildViewById(rootView, id);
      if (floorPlanView == null) {
        break missingId;
      }

      id = R.id.ivLockFurnIcon;
      ImageView ivLockFurnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockFurnIcon == null) {
        break missingId;
      }

      id = R.id.ivLockOpeningIcon;
      ImageView ivLockOpeningIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockOpeningIcon == null) {
        break missingId;
      }

      id = R.id.ivLockRoomIcon;
      ImageView ivLockRoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockRoomIcon == null) {
        break missingId;
      }

      id = R.id.rowFurnitureActions;
      LinearLayout rowFurnitureActions = ViewBindings.findChildViewById(rootView, id);
      if (rowFurnitureActions == null) {
        break missingId;
      }

      id = R.id.rowMergeActions;
      LinearLayout rowMergeActions = ViewBindings.findChildViewById(rootView, id);
      if (rowMergeActions == null) {
        break missingId;
      }

      id = R.id.rowOpeningActions;
      LinearLayout rowOpeningActions = ViewBindings.findChildViewById(rootView, id);
      if (rowOpeningActions == null) {
        break missingId;
      }

      id = R.id.rowOpeningBtns;
      LinearLayout rowOpeningBtns = ViewBindings.findChildViewById(rootView, id);
      if (rowOpeningBtns == null) {
        break missingId;
      }

      id = R.id.rowRoomActions;
      LinearLayout rowRoomActions = ViewBindings.findChildViewById(rootView, id);
      if (rowRoomActions == null) {
        break missingId;
      }

      id = R.id.rowRoomActions2;
      LinearLayout rowRoomActions2 = ViewBindings.findChildViewById(rootView, id);
      if (rowRoomActions2 == null) {
        break missingId;
      }

      id = R.id.rowWallActions;
      LinearLayout rowWallActions = ViewBindings.findChildViewById(rootView, id);
      if (rowWallActions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCanvasSize;
      TextView tvCanvasSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvasSize == null) {
        break missingId;
      }

      id = R.id.tvLockFurnLabel;
      TextView tvLockFurnLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLockFurnLabel == null) {
        break missingId;
      }

      id = R.id.tvLockOpeningLabel;
      TextView tvLockOpeningLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLockOpeningLabel == null) {
        break missingId;
      }

      id = R.id.tvLockRoomLabel;
      TextView tvLockRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLockRoomLabel == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvSelectionInfo;
      TextView tvSelectionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionInfo == null) {
        break missingId;
      }

      id = R.id.tvTotalArea;
      TextView tvTotalArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalArea == null) {
        break missingId;
      }

      // The last required lookup; reaching the return below means all fifty-three child views were
      // found and are non-null.
      id = R.id.tvWallHint;
      TextView tvWallHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWallHint == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every child is found, so a missing id is
      // reported before a wrong root type; a root of another class throws a ClassCastException
      // here.
      return new FragmentCanvasBinding((ConstraintLayout) rootView, actionBar, btnAddDoor,
          btnAddDoubleDoor, btnAddSlidingDoor, btnAddWindow, btnCanvasSize, btnCenter, btnDelete,
          btnDeleteFurniture, btnDeleteOpening, btnEditName, btnEditSize, btnGridSettings,
          btnLockFurniture, btnLockOpening, btnLockRoom, btnMergeRooms, btnOpeningDirection,
          btnResizeFurniture, btnRotate, btnSave, btnToolFurniture, btnToolRoom, btnToolText,
          btnToolWall, btnTrimRoom, btnUndo, dotText, dotWall, fabAddFurniture,
          fabAddFurnitureInPanel, fabAddRoom, floatingTools, floorPlanView, ivLockFurnIcon,
          ivLockOpeningIcon, ivLockRoomIcon, rowFurnitureActions, rowMergeActions,
          rowOpeningActions, rowOpeningBtns, rowRoomActions, rowRoomActions2, rowWallActions,
          toolbar, tvCanvasSize, tvLockFurnLabel, tvLockOpeningLabel, tvLockRoomLabel,
          tvProjectName, tvSelectionInfo, tvTotalArea, tvWallHint);
    }
    // Turns the numeric id into its full resource name, so a missing btnSave produces a message
    // ending in the form "<package>:id/btnSave" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of returning null, so callers of bind or inflate never receive a binding
    // with absent views; the exception carries the name of only the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
