package b2e.identityandroid;

public final class R {
    public static final class anim {
    }
    public static final class attr {
        public static final int actionBarDivider = 2130772069;
        public static final int actionBarItemBackground = 2130772070;
        public static final int actionBarSize = 2130772068;
        public static final int actionBarSplitStyle = 2130772066;
        public static final int actionBarStyle = 2130772065;
        public static final int actionBarTabBarStyle = 2130772062;
        public static final int actionBarTabStyle = 2130772061;
        public static final int actionBarTabTextStyle = 2130772063;
        public static final int actionBarWidgetTheme = 2130772067;
        public static final int actionButtonStyle = 2130772113;
        public static final int actionDropDownStyle = 2130772112;
        public static final int actionMenuTextAppearance = 2130772071;
        public static final int actionMenuTextColor = 2130772072;
        public static final int actionModeBackground = 2130772075;
        public static final int actionModeCloseButtonStyle = 2130772074;
        public static final int actionModeCloseDrawable = 2130772077;
        public static final int actionModePopupWindowStyle = 2130772079;
        public static final int actionModeShareDrawable = 2130772078;
        public static final int actionModeSplitBackground = 2130772076;
        public static final int actionModeStyle = 2130772073;
        public static final int actionOverflowButtonStyle = 2130772064;
        public static final int activityChooserViewStyle = 2130772125;
        public static final int background = 2130771968;
        public static final int backgroundSplit = 2130771969;
        public static final int backgroundStacked = 2130772042;
        public static final int buttonStyleSmall = 2130772080;
        public static final int customNavigationLayout = 2130772043;
        public static final int displayOptions = 2130772037;
        public static final int divider = 2130771971;
        public static final int dividerVertical = 2130772111;
        public static final int dropDownListViewStyle = 2130772115;
        public static final int dropdownListPreferredItemHeight = 2130772117;
        public static final int expandActivityOverflowButtonDrawable = 2130772050;
        public static final int height = 2130771972;
        public static final int homeAsUpIndicator = 2130772114;
        public static final int homeLayout = 2130772044;
        public static final int icon = 2130772040;
        public static final int iconifiedByDefault = 2130772059;
        public static final int indeterminateProgressStyle = 2130772046;
        public static final int initialActivityCount = 2130772049;
        public static final int itemPadding = 2130772048;
        public static final int listPopupWindowStyle = 2130772124;
        public static final int listPreferredItemHeightSmall = 2130772105;
        public static final int listPreferredItemPaddingLeft = 2130772106;
        public static final int listPreferredItemPaddingRight = 2130772107;
        public static final int logo = 2130772041;
        public static final int navigationMode = 2130772036;
        public static final int popupMenuStyle = 2130772116;
        public static final int preserveIconSpacing = 2130772058;
        public static final int progressBarPadding = 2130772047;
        public static final int progressBarStyle = 2130772045;
        public static final int queryHint = 2130772060;
        public static final int selectableItemBackground = 2130772081;
        public static final int spinnerDropDownItemStyle = 2130772090;
        public static final int subtitle = 2130772039;
        public static final int subtitleTextStyle = 2130771975;
        public static final int textAppearanceLargePopupMenu = 2130772083;
        public static final int textAppearanceListItemSmall = 2130772108;
        public static final int textAppearanceSearchResultSubtitle = 2130772104;
        public static final int textAppearanceSearchResultTitle = 2130772103;
        public static final int textAppearanceSmallPopupMenu = 2130772084;
        public static final int textColorSearchUrl = 2130772101;
        public static final int title = 2130772038;
        public static final int titleTextStyle = 2130771976;
        public static final int windowActionBar = 2130772120;
        public static final int windowActionBarOverlay = 2130772121;
        public static final int windowActionModeOverlay = 2130772122;
        public static final int windowMinWidthMajor = 2130772109;
        public static final int windowMinWidthMinor = 2130772110;
        public static final int windowNoTitle = 2130772119;
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    public static final class id {
        public static final int disableHome = 2131689501;
        public static final int edit_query = 2131689553;
        public static final int homeAsUp = 2131689502;
        public static final int listMode = 2131689499;
        public static final int none = 2131689494;
        public static final int normal = 2131689496;
        public static final int showCustom = 2131689503;
        public static final int showHome = 2131689504;
        public static final int showTitle = 2131689505;
        public static final int tabMode = 2131689500;
        public static final int useLogo = 2131689506;
        public static final int wrap_content = 2131689507;
    }
    public static final class integer {
    }
    public static final class layout {
    }
    public static final class string {
        public static final int app_name = 2131230792;
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
