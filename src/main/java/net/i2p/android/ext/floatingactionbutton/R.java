package net.i2p.android.ext.floatingactionbutton;

public final class R {
    public static final class attr {
        public static final int fab_addButtonColorNormal = 2130772209;
        public static final int fab_addButtonColorPressed = 2130772208;
        public static final int fab_addButtonPlusIconColor = 2130772211;
        public static final int fab_addButtonSize = 2130772210;
        public static final int fab_addButtonStrokeVisible = 2130772212;
        public static final int fab_colorDisabled = 2130772201;
        public static final int fab_colorNormal = 2130772202;
        public static final int fab_colorPressed = 2130772200;
        public static final int fab_expandDirection = 2130772215;
        public static final int fab_icon = 2130772203;
        public static final int fab_labelStyle = 2130772213;
        public static final int fab_labelsPosition = 2130772214;
        public static final int fab_plusIconColor = 2130772002;
        public static final int fab_size = 2130772204;
        public static final int fab_stroke_visible = 2130772206;
        public static final int fab_title = 2130772205;
    }

    public static final class color {
        public static final int default_disabled = 2131623936;
        public static final int default_normal = 2131623937;
        public static final int default_pressed = 2131623938;
    }

    public static final class dimen {
        public static final int fab_actions_spacing = 2131361940;
        public static final int fab_icon_size = 2131361941;
        public static final int fab_labels_margin = 2131361942;
        public static final int fab_plus_icon_size = 2131361943;
        public static final int fab_plus_icon_stroke = 2131361944;
        public static final int fab_shadow_offset = 2131361945;
        public static final int fab_shadow_radius = 2131361946;
        public static final int fab_size_mini = 2131361947;
        public static final int fab_size_normal = 2131361948;
        public static final int fab_stroke_width = 2131361949;
    }

    public static final class drawable {
        public static final int fab_bg_mini = 2130837656;
        public static final int fab_bg_normal = 2130837657;
    }

    public static final class id {
        public static final int down = 2131755068;
        public static final int fab_expand_menu_button = 2131755013;
        public static final int fab_label = 2131755014;
        public static final int left = 2131755056;
        public static final int mini = 2131755067;
        public static final int normal = 2131755028;
        public static final int right = 2131755057;
        public static final int up = 2131755025;
    }

    public static final class styleable {
        public static final int AddFloatingActionButton_fab_plusIconColor = 0;
        public static final int[] AddFloatingActionButton = new int[]{R.attr.fab_plusIconColor};
        public static final int FloatingActionButton_fab_colorDisabled = 7;
        public static final int FloatingActionButton_fab_colorNormal = 8;
        public static final int FloatingActionButton_fab_colorPressed = 6;
        public static final int FloatingActionButton_fab_icon = 9;
        public static final int FloatingActionButton_fab_size = 10;
        public static final int FloatingActionButton_fab_stroke_visible = 12;
        public static final int FloatingActionButton_fab_title = 11;
        public static final int[] FloatingActionButton = new int[]{
                2130771997, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199,
                2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205,
                2130772206, 2130772368, 2130772369
        };
        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
        public static final int FloatingActionsMenu_fab_addButtonSize = 2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        public static final int FloatingActionsMenu_fab_expandDirection = 7;
        public static final int FloatingActionsMenu_fab_labelStyle = 5;
        public static final int FloatingActionsMenu_fab_labelsPosition = 6;
        public static final int[] FloatingActionsMenu = new int[]{
                R.attr.fab_addButtonColorPressed, R.attr.fab_addButtonColorNormal,
                R.attr.fab_addButtonSize, R.attr.fab_addButtonPlusIconColor,
                R.attr.fab_addButtonStrokeVisible, R.attr.fab_labelStyle,
                R.attr.fab_labelsPosition, R.attr.fab_expandDirection
        };
    }
}
