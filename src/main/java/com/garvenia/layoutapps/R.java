package com.garvenia.layoutapps;

public final class R {
  private R() {}

  public static final class anim {
    public static int fade_in = 2130771996;
    public static int fade_out = 2130771997;
    public static int slide_in_left = 2130772018;
    public static int slide_in_right = 2130772019;
    public static int slide_in_up = 2130772020;
    public static int slide_out_down = 2130772021;
    public static int slide_out_left = 2130772022;
    public static int slide_out_right = 2130772023;

    private anim() {}
  }

  public static final class color {
    public static int accent = 2131034137;
    public static int accent_light = 2131034138;
    public static int canvas_bg = 2131034161;
    public static int color_danger = 2131034166;
    public static int color_success = 2131034167;
    public static int divider = 2131034221;
    public static int furniture_fill = 2131034226;
    public static int grid_accent = 2131034227;
    public static int grid_line = 2131034228;
    public static int ic_launcher_background = 2131034231;
    public static int nav_item_color = 2131034883;
    public static int primary = 2131034886;
    public static int primary_container = 2131034887;
    public static int primary_dark = 2131034888;
    public static int primary_light = 2131034891;
    public static int room_fill = 2131034900;
    public static int room_fill_selected = 2131034901;
    public static int surface = 2131034906;
    public static int text_hint = 2131034913;
    public static int text_on_primary = 2131034914;
    public static int text_on_primary_muted = 2131034915;
    public static int text_primary = 2131034916;
    public static int text_secondary = 2131034917;

    private color() {}
  }

  public static final class drawable {
    public static int bg_action_btn = 2131165308;
    public static int bg_action_btn_danger = 2131165309;
    public static int bg_action_chip = 2131165310;
    public static int bg_action_chip_accent = 2131165311;
    public static int bg_action_chip_danger = 2131165312;
    public static int bg_add_btn = 2131165313;
    public static int bg_bottom_sheet = 2131165314;
    public static int bg_btn_delete = 2131165315;
    public static int bg_btn_rotate = 2131165316;
    public static int bg_chip_accent = 2131165317;
    public static int bg_chip_primary = 2131165318;
    public static int bg_room_icon = 2131165319;
    public static int bg_sheet_handle = 2131165320;
    public static int bg_stat_box = 2131165321;
    public static int bg_tab_selected = 2131165322;
    public static int bg_tab_unselected = 2131165323;
    public static int bg_thumbnail_placeholder = 2131165324;
    public static int bg_tool_btn = 2131165325;
    public static int bg_tool_btn_active = 2131165326;
    public static int bg_tool_dot = 2131165327;
    public static int bg_toolbar_btn = 2131165328;
    public static int ic_add = 2131165363;
    public static int ic_add_furniture = 2131165364;
    public static int ic_add_room = 2131165365;
    public static int ic_armchair = 2131165366;
    public static int ic_bathtub = 2131165368;
    public static int ic_bed = 2131165369;
    public static int ic_canvas_size = 2131165376;
    public static int ic_center_focus = 2131165377;
    public static int ic_copy = 2131165380;
    public static int ic_cost = 2131165381;
    public static int ic_delete = 2131165382;
    public static int ic_desk = 2131165383;
    public static int ic_dining = 2131165384;
    public static int ic_door = 2131165385;
    public static int ic_edit = 2131165386;
    public static int ic_export = 2131165387;
    public static int ic_file_pdf = 2131165388;
    public static int ic_garage = 2131165389;
    public static int ic_grid_settings = 2131165390;
    public static int ic_image = 2131165391;
    public static int ic_import = 2131165392;
    public static int ic_kitchen = 2131165394;
    public static int ic_launcher_foreground = 2131165395;
    public static int ic_lock = 2131165396;
    public static int ic_lock_open = 2131165397;
    public static int ic_nav_canvas = 2131165405;
    public static int ic_nav_export = 2131165406;
    public static int ic_nav_projects = 2131165407;
    public static int ic_nav_spec = 2131165408;
    public static int ic_rotate = 2131165409;
    public static int ic_save = 2131165410;
    public static int ic_settings_gear = 2131165412;
    public static int ic_share = 2131165413;
    public static int ic_sofa = 2131165414;
    public static int ic_storage = 2131165415;
    public static int ic_table = 2131165416;
    public static int ic_text_add = 2131165417;
    public static int ic_undo = 2131165418;
    public static int ic_wall_add = 2131165419;
    public static int ic_whatsapp = 2131165420;
    public static int ic_window = 2131165421;

    private drawable() {}
  }

  public static final class id {
    public static int actionBar = 2131230768;
    public static int action_canvas_to_export = 2131230779;
    public static int action_canvas_to_spec = 2131230780;
    public static int action_projects_to_canvas = 2131230790;
    public static int bottomNav = 2131230821;
    public static int btnAddDoor = 2131230831;
    public static int btnAddDoubleDoor = 2131230832;
    public static int btnAddSlidingDoor = 2131230833;
    public static int btnAddWindow = 2131230834;
    public static int btnBack = 2131230835;
    public static int btnBackupMenu = 2131230836;
    public static int btnCanvasSize = 2131230837;
    public static int btnCenter = 2131230838;
    public static int btnCopy = 2131230839;
    public static int btnCostFilter = 2131230840;
    public static int btnCostSettings = 2131230841;
    public static int btnDelete = 2131230842;
    public static int btnDeleteFurniture = 2131230843;
    public static int btnDeleteOpening = 2131230844;
    public static int btnEditName = 2131230845;
    public static int btnEditSize = 2131230846;
    public static int btnExportCostPdf = 2131230847;
    public static int btnExportPdf = 2131230848;
    public static int btnGridSettings = 2131230849;
    public static int btnLockFurniture = 2131230850;
    public static int btnLockOpening = 2131230851;
    public static int btnLockRoom = 2131230852;
    public static int btnMergeRooms = 2131230853;
    public static int btnOpeningDirection = 2131230854;
    public static int btnPreviewRoom = 2131230855;
    public static int btnRename = 2131230856;
    public static int btnResizeFurniture = 2131230857;
    public static int btnRotate = 2131230858;
    public static int btnSave = 2131230859;
    public static int btnToolFurniture = 2131230860;
    public static int btnToolRoom = 2131230861;
    public static int btnToolText = 2131230862;
    public static int btnToolWall = 2131230863;
    public static int btnTrimRoom = 2131230864;
    public static int btnUndo = 2131230865;
    public static int canvasFragment = 2131230870;
    public static int cardDoor = 2131230871;
    public static int cardDoubleDoor = 2131230872;
    public static int cardPdf = 2131230873;
    public static int cardPng = 2131230874;
    public static int cardShare = 2131230875;
    public static int cardSlidingDoor = 2131230876;
    public static int cardWhatsapp = 2131230877;
    public static int cardWindow = 2131230878;
    public static int chipAll = 2131230890;
    public static int chipBed = 2131230891;
    public static int chipElectronic = 2131230892;
    public static int chipGroup = 2131230893;
    public static int chipOutdoor = 2131230894;
    public static int chipPlant = 2131230895;
    public static int chipRow = 2131230896;
    public static int chipSanitary = 2131230897;
    public static int chipSeating = 2131230898;
    public static int chipSport = 2131230899;
    public static int chipStorage = 2131230900;
    public static int chipTable = 2131230901;
    public static int chipTransport = 2131230902;
    public static int containerItems = 2131230915;
    public static int costFragment = 2131230922;
    public static int divider = 2131230950;
    public static int dotLabor = 2131230951;
    public static int dotMaterial = 2131230952;
    public static int dotText = 2131230953;
    public static int dotWall = 2131230954;
    public static int emptyState = 2131230973;
    public static int exportFragment = 2131230981;
    public static int fabAddFurniture = 2131230982;
    public static int fabAddFurnitureInPanel = 2131230983;
    public static int fabAddRoom = 2131230984;
    public static int fabNewProject = 2131230985;
    public static int floatingTools = 2131230999;
    public static int floorPlanView = 2131231000;
    public static int header = 2131231013;
    public static int imgPreview = 2131231028;
    public static int ivFurnitureIcon = 2131231038;
    public static int ivLockFurnIcon = 2131231039;
    public static int ivLockOpeningIcon = 2131231040;
    public static int ivLockRoomIcon = 2131231041;
    public static int ivRoomIcon = 2131231042;
    public static int llCostItems = 2131231056;
    public static int nav_graph = 2131231120;
    public static int nav_host_fragment = 2131231121;
    public static int previewHeader = 2131231180;
    public static int progressArea = 2131231181;
    public static int progressBar = 2131231182;
    public static int projectListFragment = 2131231185;
    public static int roomPreviewView = 2131231195;
    public static int rowFurniture = 2131231197;
    public static int rowFurnitureActions = 2131231198;
    public static int rowMergeActions = 2131231199;
    public static int rowOpeningActions = 2131231200;
    public static int rowOpeningBtns = 2131231201;
    public static int rowRoomActions = 2131231202;
    public static int rowRoomActions2 = 2131231203;
    public static int rowWallActions = 2131231204;
    public static int rvFurniture = 2131231207;
    public static int rvProjects = 2131231208;
    public static int rvRoomTypes = 2131231209;
    public static int rvRooms = 2131231210;
    public static int scrollContent = 2131231217;
    public static int specFragment = 2131231253;
    public static int tabAll = 2131231276;
    public static int tabGroup = 2131231277;
    public static int tabPrivate = 2131231279;
    public static int tabPublic = 2131231280;
    public static int tabService = 2131231281;
    public static int thumbnail = 2131231311;
    public static int timestampRow = 2131231313;
    public static int titleBlock = 2131231315;
    public static int toolbar = 2131231319;
    public static int tvArea = 2131231331;
    public static int tvCanvasSize = 2131231332;
    public static int tvCategory = 2131231333;
    public static int tvCategoryTotal = 2131231334;
    public static int tvCostProjectName = 2131231335;
    public static int tvCostSubtitle = 2131231336;
    public static int tvCreatedAt = 2131231337;
    public static int tvExportProjectName = 2131231338;
    public static int tvFurnitureCategory = 2131231339;
    public static int tvFurnitureCount = 2131231340;
    public static int tvFurnitureName = 2131231341;
    public static int tvFurnitureSize = 2131231342;
    public static int tvGrandTotal = 2131231343;
    public static int tvGrandTotalNote = 2131231344;
    public static int tvHeight = 2131231345;
    public static int tvItemName = 2131231346;
    public static int tvItemQty = 2131231347;
    public static int tvItemTotal = 2131231348;
    public static int tvLargestRoom = 2131231349;
    public static int tvLockFurnLabel = 2131231350;
    public static int tvLockOpeningLabel = 2131231351;
    public static int tvLockRoomLabel = 2131231352;
    public static int tvPosition = 2131231353;
    public static int tvPreviewRoomInfo = 2131231354;
    public static int tvPreviewRoomName = 2131231355;
    public static int tvProjectName = 2131231356;
    public static int tvRoomContext = 2131231357;
    public static int tvRoomCount = 2131231358;
    public static int tvRoomLabel = 2131231359;
    public static int tvRoomName = 2131231360;
    public static int tvRoomSize = 2131231361;
    public static int tvRoomType = 2131231362;
    public static int tvSelectionInfo = 2131231363;
    public static int tvSmallestRoom = 2131231364;
    public static int tvSpecProjectName = 2131231365;
    public static int tvSpecSubtitle = 2131231366;
    public static int tvSummary = 2131231367;
    public static int tvTotalArea = 2131231368;
    public static int tvTotalMaterial = 2131231369;
    public static int tvTotalUpah = 2131231370;
    public static int tvUpdatedAt = 2131231371;
    public static int tvWallContext = 2131231372;
    public static int tvWallHint = 2131231373;
    public static int tvWidth = 2131231374;

    private id() {}
  }

  public static final class integer {
    public static int admob_nav_interval = 2131296258;

    private integer() {}
  }

  public static final class layout {
    public static int activity_main = 2131427356;
    public static int bottom_sheet_furniture_picker = 2131427358;
    public static int bottom_sheet_opening_picker = 2131427359;
    public static int bottom_sheet_room_library = 2131427360;
    public static int dialog_room_preview = 2131427379;
    public static int fragment_canvas = 2131427380;
    public static int fragment_cost = 2131427381;
    public static int fragment_export = 2131427382;
    public static int fragment_project_list = 2131427383;
    public static int fragment_spec = 2131427384;
    public static int item_cost_breakdown = 2131427387;
    public static int item_cost_row = 2131427388;
    public static int item_furniture = 2131427389;
    public static int item_project_card = 2131427390;
    public static int item_room_type = 2131427391;
    public static int item_spec_room = 2131427392;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu = 2131558400;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_foreground = 2131623937;
    public static int ic_launcher_round = 2131623938;

    private mipmap() {}
  }

  public static final class navigation {
    public static int nav_graph = 2131689472;

    private navigation() {}
  }

  public static final class string {
    public static int admob_app_id = 2131820571;
    public static int admob_interstitial_export = 2131820572;
    public static int admob_interstitial_nav = 2131820573;
    public static int app_name = 2131820575;
    public static int btn_delete = 2131820583;
    public static int btn_rotate = 2131820584;
    public static int btn_save = 2131820585;
    public static int btn_undo = 2131820586;
    public static int hint_select_room = 2131820627;
    public static int label_new_project = 2131820630;
    public static int label_no_projects = 2131820631;
    public static int label_total_area = 2131820632;
    public static int nav_canvas = 2131820738;
    public static int nav_export = 2131820739;
    public static int nav_projects = 2131820740;
    public static int nav_spec = 2131820741;

    private string() {}
  }

  public static final class style {
    public static int Theme_HouseDesigner = 2131886631;

    private style() {}
  }

  public static final class xml {
    public static int provider_paths = 2132017154;

    private xml() {}
  }
}
