package androidx.coordinatorlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static int coordinatorLayoutStyle = 2130903382;
    public static int keylines = 2130903673;
    public static int layout_anchor = 2130903686;
    public static int layout_anchorGravity = 2130903687;
    public static int layout_behavior = 2130903688;
    public static int layout_dodgeInsetEdges = 2130903737;
    public static int layout_insetEdge = 2130903747;
    public static int layout_keyline = 2130903748;
    public static int statusBarBackground = 2130904093;

    private attr() {}
  }

  public static final class id {
    public static int bottom = 2131230820;
    public static int end = 2131230974;
    public static int left = 2131231047;
    public static int none = 2131231135;
    public static int right = 2131231191;
    public static int start = 2131231265;
    public static int top = 2131231320;

    private id() {}
  }

  public static final class style {
    public static int Widget_Support_CoordinatorLayout = 2131887197;

    private style() {}
  }

  public static final class styleable {
    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static int CoordinatorLayout_Layout_layout_anchor = 1;
    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static int CoordinatorLayout_Layout_layout_behavior = 3;
    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static int CoordinatorLayout_Layout_layout_keyline = 6;
    public static int CoordinatorLayout_keylines = 0;
    public static int CoordinatorLayout_statusBarBackground = 1;

    public static int[] CoordinatorLayout = new int[]{2130903673, 2130904093};

    /**
     * @attr name android:layout_gravity
     * @attr name androidx.coordinatorlayout:layout_anchor
     * @attr name androidx.coordinatorlayout:layout_anchorGravity
     * @attr name androidx.coordinatorlayout:layout_behavior
     * @attr name androidx.coordinatorlayout:layout_dodgeInsetEdges
     * @attr name androidx.coordinatorlayout:layout_insetEdge
     * @attr name androidx.coordinatorlayout:layout_keyline
     */
    public static int[] CoordinatorLayout_Layout = new int[]{16842931, 2130903686, 2130903687, 2130903688, 2130903737, 2130903747, 2130903748};

    private styleable() {}
  }
}
