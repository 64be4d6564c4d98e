/*
 * Holds the styled-attribute arrays for the widgets, together with index constants for each array.
 * Each int[] is passed whole to obtainStyledAttributes, as EmptyView does. Each Group_attr
 * constant is the position of that attribute in the resulting TypedArray, so an index is valid
 * only with the array of its own group. In every group the indexes run from 0 to the array length
 * minus one: the seven EmptyView indexes cover positions 0 to 6 of the seven-element EmptyView
 * array, and the ten TimeBar indexes cover 0 to 9.
 */
package com.mm.widgets;

public final class StyleableAttrs {

    /**
     * Indexes do not follow declaration or name order (first_text is 3 while image_bg is 0), so
     * readers must use the constants and never count positions themselves.
     */
    public static final int EmptyView_first_text = 3;
    public static final int EmptyView_first_text_color = 2;
    public static final int EmptyView_first_text_size = 1;
    public static final int EmptyView_image_bg = 0;
    public static final int EmptyView_second_text = 6;
    public static final int EmptyView_second_text_color = 5;
    public static final int EmptyView_second_text_size = 4;
    public static final int JazzyViewPager_FadeEnabled = 1;
    public static final int JazzyViewPager_outlineColor = 3;
    public static final int JazzyViewPager_outlineEnabled = 2;
    public static final int JazzyViewPager_style = 0;
    public static final int PageTips_text_color = 2;
    public static final int PageTips_text_size = 3;
    public static final int PageTips_tipsBg_h = 0;
    public static final int PageTips_tipsBg_n = 1;
    public static final int PopSeekBar_thumbWin_bg = 2;
    public static final int PopSeekBar_thumbWin_height = 1;
    public static final int PopSeekBar_thumbWin_text_color = 4;
    public static final int PopSeekBar_thumbWin_text_size = 3;
    public static final int PopSeekBar_thumbWin_width = 0;
    public static final int TimeBar_background_color = 0;
    public static final int TimeBar_date_text_color = 8;
    public static final int TimeBar_date_text_size = 7;
    public static final int TimeBar_fill_bg_color = 2;
    public static final int TimeBar_fill_color = 1;
    public static final int TimeBar_fill_height = 5;
    public static final int TimeBar_max_time = 9;
    public static final int TimeBar_scale_text_color = 3;
    public static final int TimeBar_scale_text_size = 6;
    public static final int TimeBar_thumb_color = 4;
    public static final int wheelView_center_background = 0;

    /**
     * The order of values in each array must stay matched to its index constants; reordering one
     * without the other makes getColor, getString and the other readers fetch the wrong attribute.
     */
    public static final int[] EmptyView = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
    public static final int[] JazzyViewPager = new int[]{2130771985, 2130771986, 2130771987, 2130771988};
    public static final int[] PageTips = new int[]{2130771969, 2130771970, 2130771971, 2130771972};
    public static final int[] PopSeekBar = new int[]{2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
    public static final int[] TimeBar = new int[]{2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998};
    /**
     * Final and assigned only in the static initializer below, so it is set once, when the class
     * loads.
     */
    public static final int[] wheelView;

    static {
        wheelView = new int[]{2130771968};
    }
}
