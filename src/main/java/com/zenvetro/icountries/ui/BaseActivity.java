/*
 * Gives the app's screens shared setup: content and field binding in onCreate, soft-keyboard
 * callbacks, back handling that involves the bottom sheet and the current fragment, and helpers
 * for errors, URLs and a full-screen image. projectName is read once in onCreate and reused for
 * the later bs_menu and view_drawable lookups. The bottom-sheet fields stay null until
 * inflateBSMenuIfNeeded runs. onBackPressed allows for that; expandBottomSheet and
 * collapseBottomSheet need the sheet inflated first.
 */
package com.zenvetro.icountries.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torvovio.mockapp.annotations.MockAppLayout;
import com.torvovio.mockapp.core.MockApp;
import com.torvovio.mockapp.core.model.layouts.LayoutDescriptor;
import com.torvovio.mockapp.core.model.layouts.LayoutInflater;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * Base of the app's activities. onCreate inflates the subclass's MockAppLayout into a
 * CoordinatorLayout, sets that as the content and binds the subclass's fields, so they are ready
 * when a subclass's onCreate continues after super.onCreate. The same CoordinatorLayout later takes
 * the bottom-sheet menu (layout bs_menu), inflated on first use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Made in code so the content and the menu sheet share one CoordinatorLayout, which
     * BottomSheetBehavior needs as the parent.
     */
    private CoordinatorLayout rootContainer;
    private String projectName;
    /**
     * Set in onCreate and released in onDestroy, pairing the keyboard listener's registration with
     * its removal.
     */
    private Unregistrar unregistrar;

    /**
     * Null until the first inflateBSMenuIfNeeded; it marks that the sheet has been added.
     */
    private View bsMenu;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private TextView bsMenuTitle;
    private RecyclerView bsMenuRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MockAppLayout is @Inherited, so an activity may also take its layout from a superclass.
        MockAppLayout mockAppLayout = getClass().getAnnotation(MockAppLayout.class);
        projectName = mockAppLayout.projectName();
        LayoutDescriptor layoutDescriptor = MockApp.loadLayoutDescriptorByName(this, projectName, mockAppLayout.layoutName());

        rootContainer = new CoordinatorLayout(this);
        // Attached through MockApp, which returns the content view itself, not rootContainer, so
        // binding searches only the layout's own views.
        Object content = LayoutInflater.inflate(this, layoutDescriptor, rootContainer, true);
        setContentView(rootContainer);
        // The activity is both the Context for string resources and the object whose fields are
        // set.
        MockApp.bindViews(this, this, content);

        // Registered once the content is set, since the listener watches the content's root.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    onSoftKeyboardOpen();
                } else {
                    onSoftKeyboardClose();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistrar.unregister();
    }

    /**
     * Empty hooks for subclasses, called from the keyboard listener registered in onCreate.
     */
    public void onSoftKeyboardOpen() {
    }

    public void onSoftKeyboardClose() {
    }

    /**
     * A toast rather than a dialog, so the message outlives a screen that finishes right after
     * showing it (NewsViewerActivity).
     */
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    public void showImm(View view) {
        // Focus is requested first because showSoftInput works on the focused view; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideImm() {
        // With nothing focused, the decor view still supplies the window token the manager needs.
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The fragment asked first when back is pressed. An activity without tab fragments has none.
     */
    @Nullable
    public BaseFragment getCurrentFragment() {
        return null;
    }

    /**
     * An open bottom sheet is collapsed first; then the current fragment may keep the back press
     * by returning false from canBack (HomeFragment closes its search this way).
     */
    @Override
    public void onBackPressed() {
        // Any state other than collapsed or hidden, such as expanded, dragging or settling, counts
        // as open.
        if (bottomSheetBehavior != null
                && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED
                && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            collapseBottomSheet();
            return;
        }
        BaseFragment currentFragment = getCurrentFragment();
        // With no current fragment, the press goes straight to the default handling.
        if (currentFragment != null && !currentFragment.canBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Adds the menu sheet under the content on first use and returns it. Collapsed, the sheet has
     * no peek height, so it is out of sight until expandBottomSheet.
     */
    @Nullable
    public View inflateBSMenuIfNeeded() {
        if (bsMenu == null) {
            LayoutDescriptor layoutDescriptor = MockApp.loadLayoutDescriptorByName(this, projectName, "bs_menu");
            // rootContainer is passed only so the sheet gets CoordinatorLayout.LayoutParams, which
            // the cast below needs in order to attach the behaviour.
            View sheet = (View) LayoutInflater.inflate(this, layoutDescriptor, rootContainer, false);
            BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
            behavior.setPeekHeight(0);
            ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).setBehavior(behavior);
            // Added after the content, so it draws over it.
            rootContainer.addView(sheet);

            // Exact tag matches: bs_menu's tags must carry these names and types verbatim.
            bsMenuTitle = MockApp.findViewWithCustomTag(sheet, "bsMenuTitle:TextView");
            bsMenuRecyclerView = MockApp.findViewWithCustomTag(sheet, "bsMenuRecyclerView:RecyclerView");
            // The layout manager is set once here, so callers only need to supply an adapter.
            bsMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            bottomSheetBehavior = behavior;
            bsMenu = sheet;
        }
        return bsMenu;
    }

    /**
     * Null until inflateBSMenuIfNeeded has run; the same holds for the recycler view below.
     */
    @Nullable
    public TextView getBsMenuTitle() {
        return bsMenuTitle;
    }

    @Nullable
    public RecyclerView getBsMenuRecyclerView() {
        return bsMenuRecyclerView;
    }

    public void expandBottomSheet() {
        // Requires inflateBSMenuIfNeeded to have run; bottomSheetBehavior is null before that.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Web addresses and "geo:" locations alike go to whatever app views them.
     */
    public void viewUrl(String url) {
        // If no app handles the URI, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows the drawable full screen (layout view_drawable); a tap closes it. A copy from the
     * drawable's constant state is shown where there is one, so the original view's drawable keeps
     * its bounds.
     */
    public void viewDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return;
        }
        Drawable.ConstantState constantState = drawable.getConstantState();
        LayoutDescriptor layoutDescriptor = MockApp.loadLayoutDescriptorByName(this, projectName, "view_drawable");
        // Inflated with no parent, so the root has no layout params until the dialog's
        // setContentView gives it full-window ones.
        View view = (View) LayoutInflater.inflate(this, layoutDescriptor, null, false);
        ImageView image = MockApp.findViewWithCustomTag(view, "image:ImageView");
        MockApp.setDrawable(image, constantState != null ? constantState.newDrawable(getResources()) : drawable);

        // A full-screen theme without a title bar, so the image gets the whole screen.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        // The listener is on the layout's root view; dialog is final so the anonymous class can
        // capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
