/*
 * Shows a layout described by a descriptor as a dialog fragment, and reads its project and layout
 * identifiers, names and descriptor string from the arguments bundle. onCreateView resolves the
 * descriptor through MockApp, inflates it with the model's LayoutInflater, binds the views and
 * builds a theme model. onViewCreated then applies that theme to the inflated hierarchy, so it
 * relies on fields that onCreateView set. If no descriptor resolves or the inflated object is not
 * a View, inflateDefaultLayout is used instead, and it returns null unless overridden.
 */
package com.torvovio.mockapp.core;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvovio.mockapp.core.model.layouts.LayoutDescriptor;
import com.torvovio.mockapp.core.model.theme.ThemeModel;
import com.torvovio.mockapp.core.model.theme.ThemeModelServiceFactory;

public class MockAppFragment extends DialogFragment implements LayoutDescriptorAware {

    private LayoutDescriptor layoutDescriptor;
    private ThemeModel themeModel;
    private Object viewObject;

    public String getProjectId() {
        return getProjectIdArgument();
    }

    /**
     * Returns null when the fragment was created without arguments; every other argument getter
     * follows the same pattern.
     */
    private String getProjectIdArgument() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            return arguments.getString(Arguments.ARGUMENT_PROJECT_ID);
        }
    }

    public String getLayoutId() {
        return getLayoutIdArgument();
    }

    private String getLayoutIdArgument() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            return arguments.getString(Arguments.ARGUMENT_LAYOUT_ID);
        }
    }

    public String getProjectName() {
        return getProjectNameArgument();
    }

    private String getProjectNameArgument() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            return arguments.getString(Arguments.ARGUMENT_PROJECT_NAME);
        }
    }

    public String getLayoutName() {
        return getLayoutNameArgument();
    }

    private String getLayoutNameArgument() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            return arguments.getString(Arguments.ARGUMENT_LAYOUT_NAME);
        }
    }

    public String getLayoutDescriptorString() {
        return getLayoutDescriptorStringArgument();
    }

    private String getLayoutDescriptorStringArgument() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            return arguments.getString(Arguments.ARGUMENT_LAYOUT_DESCRIPTOR_STRING);
        }
    }

    /**
     * Passes this fragment as the LayoutDescriptorAware source along with the inflated view
     * object.
     */
    protected void bindMockAppLayout(Object view) {
        MockApp.bindViews(getContext(), this, view);
    }

    protected LayoutDescriptor resolveLayoutDescriptor() {
        return MockApp.resolveLayoutDescriptor(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the theme build below reads its theme ids.
        this.layoutDescriptor = resolveLayoutDescriptor();
        if(this.layoutDescriptor != null) {
            // Uses the model's LayoutInflater, not Android's, with no parent and no attach; its
            // result is an Object and may not be a View.
            this.viewObject = com.torvovio.mockapp.core.model.layouts.LayoutInflater.inflate(getContext(), layoutDescriptor.getLayout(), null, false);
        }
        // When no descriptor resolved on a first call, viewObject is still null, so control falls
        // through to the default layout.
        if(this.viewObject instanceof View) {
            bindMockAppLayout(this.viewObject);
            // themeModel is set only on this path, so onViewCreated applies a theme only after a
            // descriptor layout was inflated.
            this.themeModel = ThemeModelServiceFactory.getInstace(getContext()).buildTheme(layoutDescriptor.getPrimaryThemeId(), layoutDescriptor.getAccentThemeId());
            return (View) this.viewObject;
        }
        return this.inflateDefaultLayout(inflater, container);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // Sets the window requested features, do not show title of the dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both checks skip theming when the default layout was used.
        if(this.themeModel != null && this.viewObject != null) {
            ThemeUtils.applyThemeToViewHierarchy(getContext(), false, this.viewObject, this.themeModel, false);
        }
    }

    /**
     * Returning null here leaves the fragment with no view when the descriptor path fails.
     */
    protected View inflateDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
