package com.torvovio.mockapp.core.model.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torvovio.mockapp.core.MockApp;
import com.torvovio.mockapp.core.model.props.PropModel;
import com.torvovio.mockapp.core.model.theme.ThemeModelColor;
import com.torvovio.mockapp.core.model.theme.ThemeModelColorHint;
import com.edmodo.rangebar.RangeBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

public class WidgetModelViewClass extends WidgetModel {
    /**
     * There is one model per view class. The entry is created on first request and holds the
     * Context passed at that time; later calls with another Context get the same model back.
     */
    private static final Map<Class, WidgetModelViewClass> CACHE = new HashMap<>();

    private Class viewClass;

    /**
     * Package-private; callers outside the package go through get() so that the cache is used.
     */
    WidgetModelViewClass(Context context, Class viewClass) {
        super(context);
        this.viewClass = viewClass;
    }

    /**
     * Returns the cached model for viewClass, creating and storing it on the first call.
     */
    public static WidgetModelViewClass get(Context context, Class viewClass) {
        WidgetModelViewClass model = CACHE.get(viewClass);
        if (model == null) {
            model = new WidgetModelViewClass(context, viewClass);
            CACHE.put(viewClass, model);
        }
        return model;
    }

    @Override
    public Object doNewViewInstance(Object identityContext) {
        return MockApp.createView(context, viewClass, identityContext);
    }

    @Override
    protected Object doNewViewInstanceWithDefaults(Context context, Object parentView, MockApp.ViewIdGenerator viewIdGenerator, int index) {
        // The view is attached to its parent before any prop is set. index -1 is what every child
        // creation in this class passes.
        Object view = newViewInstance(parentView);
        MockApp.addViewToParent(parentView, view, index);
        // The id must be assigned here, before the TextView, Tab and MenuItem blocks below copy
        // VIEW_ID into TEXT; moving this later would give those views no id-based text.
        MockApp.ensureViewId(view, viewIdGenerator, true);

        PropModel.BACKGROUND_COLOR.setProp(view, ThemeModelColor.TRANSPARENT, PropModel.PropModifyAction.CLEAR_MODIFY);
        PropModel.LAYOUT_MIN_WIDTH.setProp(view, MockApp.dpToPx(context, 0), PropModel.PropModifyAction.CLEAR_MODIFY);
        PropModel.LAYOUT_MIN_HEIGHT.setProp(view, MockApp.dpToPx(context, 0), PropModel.PropModifyAction.CLEAR_MODIFY);
        boolean isViewGroup = view instanceof ViewGroup;

        // -1 and -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
        // Containers fill their parent and leaf widgets wrap. Type-specific blocks further down,
        // such as Button, TabLayout, Toolbar and AppBarLayout, overwrite these, so they must stay
        // after this point.
        if (isViewGroup) {
            PropModel.LAYOUT_WIDTH.setProp(view, -1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(view, -1, PropModel.PropModifyAction.CLEAR_MODIFY);
        } else {
            PropModel.LAYOUT_WIDTH.setProp(view, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(view, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (isViewGroup) {
            PropModel.OUTLINE_CLIP_TO_PADDING.setProp(view, false, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // The created object is typed Object and is not always a View, so View-only props are
        // guarded.
        if (view instanceof View) {
            PropModel.FITS_SYSTEM_WINDOWS.setProp(view, false, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.FITS_SYSTEM_WINDOWS_TOP.setProp(view, false, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.FITS_SYSTEM_WINDOWS_BOTTOM.setProp(view, false, PropModel.PropModifyAction.CLEAR_MODIFY);
        }


        // Children are built through newViewInstanceWithDefaults, so they get this same set of
        // defaults. For example, the LinearLayout made for a ScrollView receives its own three
        // TextViews from the LinearLayout branch, and then its orientation and size are
        // overwritten here.
        if (viewClass.equals(ScrollView.class)) {
            Object linearLayout = get(context, LinearLayout.class).newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            PropModel.LAYOUT_ORIENTATION.setProp(linearLayout, 1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_WIDTH.setProp(linearLayout, -1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(linearLayout, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
        } else if (viewClass.equals(HorizontalScrollView.class)) {
            Object linearLayout = get(context, LinearLayout.class).newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            // This must run after the child's own defaults, which set orientation 1 in the
            // LinearLayout branch. 0 matches LinearLayout.HORIZONTAL and 1 matches
            // LinearLayout.VERTICAL.
            PropModel.LAYOUT_ORIENTATION.setProp(linearLayout, 0, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_WIDTH.setProp(linearLayout, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(linearLayout, -1, PropModel.PropModifyAction.CLEAR_MODIFY);
        } else if (viewClass.equals(TabLayout.class)) {
            // A TabLayout starts with three tabs, and each tab's text is its view id.
            WidgetModelViewClass tabViewModel = WidgetModelViewClass.get(context, MockApp.Tab.class);
            tabViewModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            tabViewModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            tabViewModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
        } else if (viewClass.equals(android.widget.RadioGroup.class)) {
            WidgetModelViewClass rbModel = WidgetModelViewClass.get(context, android.widget.RadioButton.class);
            rbModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            rbModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            rbModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
        } else if (viewClass.equals(android.widget.LinearLayout.class)) {
            WidgetModelViewClass tvModel = WidgetModelViewClass.get(context, android.widget.TextView.class);
            tvModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            tvModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            tvModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            PropModel.LAYOUT_ORIENTATION.setProp(view, 1, PropModel.PropModifyAction.CLEAR_MODIFY);
        } else if (viewClass.equals(android.widget.FrameLayout.class)) {
            WidgetModelViewClass tvModel = WidgetModelViewClass.get(context, android.widget.TextView.class);
            tvModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
        } else if (viewClass.equals(Toolbar.class)) {
            // A Toolbar starts with two menu items, each labelled with its view id.
            WidgetModelViewClass miModel = WidgetModelViewClass.get(context, MockApp.MenuItem.class);
            miModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            miModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
        } else if (viewClass.equals(android.widget.ViewAnimator.class)) {
            WidgetModelViewClass vModel = WidgetModelViewClass.get(context, android.widget.FrameLayout.class);
            Object v1 = vModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            Object v2 = vModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            Object v3 = vModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);

            ((android.widget.FrameLayout) v1).removeAllViews();
            ((android.widget.FrameLayout) v2).removeAllViews();
            ((android.widget.FrameLayout) v3).removeAllViews();

            WidgetModelViewClass tvModel = WidgetModelViewClass.get(context, android.widget.TextView.class);
            Object tv1 = tvModel.newViewInstanceWithDefaults(context, v1, viewIdGenerator, -1);
            Object tv2 = tvModel.newViewInstanceWithDefaults(context, v2, viewIdGenerator, -1);
            Object tv3 = tvModel.newViewInstanceWithDefaults(context, v3, viewIdGenerator, -1);

            // This uses the setProp overload without a modify action, unlike the defaults above.
            PropModel.LAYOUT_GRAVITY.setProp(tv1, Gravity.CENTER);
            PropModel.LAYOUT_GRAVITY.setProp(tv2, Gravity.CENTER);
            PropModel.LAYOUT_GRAVITY.setProp(tv3, Gravity.CENTER);

            PropModel.TEXT.setProp(tv1, "Frame 1");
            PropModel.TEXT.setProp(tv2, "Frame 2");
            PropModel.TEXT.setProp(tv3, "Frame 3");
        } else if (viewClass.equals(androidx.viewpager.widget.ViewPager.class)) {
            WidgetModelViewClass vModel = WidgetModelViewClass.get(context, android.widget.FrameLayout.class);
            Object v1 = vModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            Object v2 = vModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            Object v3 = vModel.newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);

            ((android.widget.FrameLayout) v1).removeAllViews();
            ((android.widget.FrameLayout) v2).removeAllViews();
            ((android.widget.FrameLayout) v3).removeAllViews();

            WidgetModelViewClass tvModel = WidgetModelViewClass.get(context, android.widget.TextView.class);
            Object tv1 = tvModel.newViewInstanceWithDefaults(context, v1, viewIdGenerator, -1);
            Object tv2 = tvModel.newViewInstanceWithDefaults(context, v2, viewIdGenerator, -1);
            Object tv3 = tvModel.newViewInstanceWithDefaults(context, v3, viewIdGenerator, -1);

            PropModel.LAYOUT_GRAVITY.setProp(tv1, Gravity.CENTER);
            PropModel.LAYOUT_GRAVITY.setProp(tv2, Gravity.CENTER);
            PropModel.LAYOUT_GRAVITY.setProp(tv3, Gravity.CENTER);

            PropModel.TEXT.setProp(tv1, "Page 1");
            PropModel.TEXT.setProp(tv2, "Page 2");
            PropModel.TEXT.setProp(tv3, "Page 3");
        }

        boolean isHorizontalProgressBar = view instanceof HorizontalProgressBar;
        if (isHorizontalProgressBar) {
            PropModel.HORIZONTAL_PROGRESS_BAR_INDETERMINATE_COLOR.setProp(view, ThemeModelColor.A700, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.HORIZONTAL_PROGRESS_BAR_FOREGROUND_COLOR.setProp(view, ThemeModelColor.A700, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.HORIZONTAL_PROGRESS_BAR_SECONDARY_FOREGROUND_COLOR.setProp(view, ThemeModelColor.A100, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.HORIZONTAL_PROGRESS_BAR_BACKGROUND_COLOR.setProp(view, ThemeModelColor.P300, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        boolean isSeekBar = view instanceof SeekBar;
        if (isSeekBar) {
            PropModel.HORIZONTAL_PROGRESS_BAR_FOREGROUND_COLOR.setProp(view, ThemeModelColor.A700, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.HORIZONTAL_PROGRESS_BAR_BACKGROUND_COLOR.setProp(view, ThemeModelColor.P300, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // SeekBar is a ProgressBar subclass. Both it and HorizontalProgressBar are excluded so
        // that only a plain ProgressBar gets the single PROGRESS_BAR_COLOR; the other two use the
        // horizontal colour props set above.
        if (view instanceof ProgressBar && !isHorizontalProgressBar && !isSeekBar) {
            PropModel.PROGRESS_BAR_COLOR.setProp(view, ThemeModelColor.A700, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // Button, EditText, CheckBox, RadioButton and Switch all extend TextView, so they also
        // receive these defaults, including text equal to their view id.
        if (view instanceof TextView) {
            PropModel.TEXT_COLOR.setProp(view, ThemeModelColor.TEXT_PRIMARY, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TEXT_COLOR_HINT.setProp(view, ThemeModelColorHint.AUTO, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TEXT_MIN_LINES.setProp(view, 1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TEXT_MAX_LINES.setProp(view, 20, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TEXT.setProp(view, PropModel.VIEW_ID.getPropAsString(view), PropModel.PropModifyAction.CLEAR_MODIFY);
        }


        if (view instanceof EditText) {
            PropModel.PADDING_TOP.setProp(view, MockApp.dpToPx(context, 4), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_BOTTOM.setProp(view, MockApp.dpToPx(context, 4), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_START.setProp(view, MockApp.dpToPx(context, 4), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_END.setProp(view, MockApp.dpToPx(context, 4), PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof ImageView) {
            PropModel.ICON_COLOR.setProp(view, ThemeModelColor.ICON_ACTIVE, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.ICON_COLOR_HINT.setProp(view, ThemeModelColorHint.AUTO, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.ICON_SIZE.setProp(view, MockApp.dpToPx(context, 24), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.ICON_DRAWABLE.setProp(view, "gmd_add_circle", PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.IMAGE_SCALE_TYPE.setProp(view, ImageView.ScaleType.FIT_XY, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof MockApp.Tab) {
            PropModel.TEXT.setProp(view, PropModel.VIEW_ID.getPropAsString(view), PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof MockApp.MenuItem) {
            PropModel.TEXT.setProp(view, PropModel.VIEW_ID.getPropAsString(view), PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // This compares the exact class, so subclasses of View are not affected. A bare View would
        // otherwise wrap to nothing, so it gets a fixed 16dp square.
        if (viewClass.equals(View.class)) {
            PropModel.LAYOUT_WIDTH.setProp(view, MockApp.dpToPx(context, 16), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(view, MockApp.dpToPx(context, 16), PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // This comes after the TextView and general size defaults. It replaces the wrapped height
        // with a fixed 36dp and swaps vertical padding for horizontal padding.
        if (view instanceof Button) {
            PropModel.LAYOUT_WIDTH.setProp(view, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(view, MockApp.dpToPx(context, 36), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_TOP.setProp(view, 0, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_BOTTOM.setProp(view, 0, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_START.setProp(view, MockApp.dpToPx(context, 8), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.PADDING_END.setProp(view, MockApp.dpToPx(context, 8), PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof TabLayout) {
            PropModel.LAYOUT_WIDTH.setProp(view, -1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(view, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TAB_LAYOUT_INDICATOR_HEIGHT.setProp(view, MockApp.dpToPx(context, 2), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TAB_LAYOUT_INDICATOR_COLOR.setProp(view, ThemeModelColor.A400, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TAB_LAYOUT_TAB_MODE.setProp(view, 1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TAB_LAYOUT_TEXT_COLORS.setProp(view, new ThemeModelColor[]{ThemeModelColor.TEXT_PRIMARY, ThemeModelColor.TEXT_SECONDARY}, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof RecyclerView) {
            PropModel.RECYCLER_VIEW_LAYOUT_SPANS.setProp(view, 1, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // These override the transparent background and the zero minimum sizes set at the top for
        // every view.
        if (view instanceof Toolbar) {
            PropModel.LAYOUT_WIDTH.setProp(view, -1, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_HEIGHT.setProp(view, MockApp.dpToPx(context, 56), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.ELEVATION.setProp(view, MockApp.dpToPx(context, 4), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.BACKGROUND_COLOR.setProp(view, ThemeModelColor.P500, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_MIN_WIDTH.setProp(view, MockApp.dpToPx(context, 24), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.LAYOUT_MIN_HEIGHT.setProp(view, MockApp.dpToPx(context, 56), PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TOOLBAR_ACTION_TEXT_COLOR.setProp(view, ThemeModelColor.TEXT_PRIMARY, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TOOLBAR_ACTION_ICON_COLOR.setProp(view, ThemeModelColor.ICON_ACTIVE, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TOOLBAR_TITLE_TEXT_COLOR.setProp(view, ThemeModelColor.TEXT_PRIMARY, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.TOOLBAR_SUBTITLE_TEXT_COLOR.setProp(view, ThemeModelColor.TEXT_SECONDARY, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof SwipeRefreshLayout) {
            PropModel.SWIPE_REFRESH_PROGRESS_BG_COLOR.setProp(view, ThemeModelColor.White, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.SWIPE_REFRESH_COLOR_1.setProp(view, ThemeModelColor.A700, PropModel.PropModifyAction.CLEAR_MODIFY);
            // Only colour 1 is given a visible theme colour; colours 2 to 4 are transparent.
            PropModel.SWIPE_REFRESH_COLOR_2.setProp(view, ThemeModelColor.TRANSPARENT, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.SWIPE_REFRESH_COLOR_3.setProp(view, ThemeModelColor.TRANSPARENT, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.SWIPE_REFRESH_COLOR_4.setProp(view, ThemeModelColor.TRANSPARENT, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof Switch) {
            PropModel.SWITCH_THUMB_COLOR_ON.setProp(view, ThemeModelColor.A400, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.SWITCH_THUMB_COLOR_OFF.setProp(view, ThemeModelColor.White, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.SWITCH_TRACK_COLOR_ON.setProp(view, ThemeModelColor.A100, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.SWITCH_TRACK_COLOR_OFF.setProp(view, ThemeModelColor.P900, PropModel.PropModifyAction.CLEAR_MODIFY);
        }
        if (view instanceof CheckBox) {
            PropModel.CHECKBOX_COLOR_ON.setProp(view, ThemeModelColor.A700, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.CHECKBOX_COLOR_OFF.setProp(view, ThemeModelColor.Gray, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        if (view instanceof RangeBar) {
            PropModel.RANGE_BAR_BAR_COLOR.setProp(view, ThemeModelColor.P100, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_CONNECTING_LINE_COLOR.setProp(view, ThemeModelColor.P500, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_THUMB_NORMAL_COLOR.setProp(view, ThemeModelColor.P500, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_THUMB_PRESSED_COLOR.setProp(view, ThemeModelColor.P900, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_BAR_WEIGHT.setProp(view, 2, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_CONNECTING_LINE_WEIGHT.setProp(view, 4, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_TICK_COUNT.setProp(view, 100, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_TICK_HEIGHT.setProp(view, 0, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.RANGE_BAR_THUMB_RADIUS.setProp(view, 12, PropModel.PropModifyAction.CLEAR_MODIFY);
        }


        //
        // special widgets
        //

        if (view instanceof AppBarLayout) {
            get(context, Toolbar.class).newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            get(context, TabLayout.class).newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
            PropModel.LAYOUT_HEIGHT.setProp(view, -2, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.APPBAR_LIFTED.setProp(view, false, PropModel.PropModifyAction.CLEAR_MODIFY);
            PropModel.APPBAR_LIFTABLE.setProp(view, false, PropModel.PropModifyAction.CLEAR_MODIFY);
        }

        // Supplies the single scrollable child, a RecyclerView with one span from the block above.
        if (view instanceof SwipeRefreshLayout) {
            get(context, RecyclerView.class).newViewInstanceWithDefaults(context, view, viewIdGenerator, -1);
        }

        return view;
    }

    @Override
    public String getTitle() {
        // This inserts a line break wherever a lowercase letter is followed by an uppercase one.
        // For example, "HorizontalScrollView" becomes "Horizontal\nScroll\nView".
        return viewClass.getSimpleName().replaceAll("(\\p{Lower})(\\p{Upper})", "$1\n$2");
    }

    @Override
    public WidgetModelCategory getCategory() {
        // The category is decided from the class alone. Any ViewGroup subclass, such as ScrollView
        // or RadioGroup, counts as a container; everything else counts as a widget.
        return ViewGroup.class.isAssignableFrom(viewClass) ? WidgetModelCategory.CONTAINERS : WidgetModelCategory.WIDGETS;
    }

    public Class getViewClass() {
        return viewClass;
    }
}
