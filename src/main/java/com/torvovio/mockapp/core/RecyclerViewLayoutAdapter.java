/*
 * Shows the same inflated Layout a given number of times in a RecyclerView and restyles each item
 * with the current ThemeModel every time it is bound. update stores the design-time flag, the
 * count and the theme, and the holder's bind reads them through the outer adapter. A theme change
 * therefore reaches an item only when it is rebound.
 */
package com.torvovio.mockapp.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovio.mockapp.core.model.layouts.Layout;
import com.torvovio.mockapp.core.model.layouts.LayoutInflater;
import com.torvovio.mockapp.core.model.theme.ThemeModel;

public class RecyclerViewLayoutAdapter extends RecyclerView.Adapter<RecyclerViewLayoutAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
        void bind() {
            ThemeUtils.applyThemeToViewHierarchy(itemView.getContext(), designTime, itemView, themeModel, false);
        }
    }
    private ThemeModel themeModel;
    private Layout layout;
    private int count;
    private boolean designTime;
    public RecyclerViewLayoutAdapter(Layout layout) {
        this.layout = layout;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((View) LayoutInflater.inflate(parent.getContext(), layout, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind();
    }
    @Override
    public int getItemCount() {
        return layout == null ? 0 : count;
    }
    public void update(boolean designTime, int count, ThemeModel themeModel) {
        // Compared before the fields change, and against the stored count, which may have been
        // clamped. In design time a passed count of 5 is checked against a stored 1, while a
        // change of designTime alone triggers no refresh.
        boolean mustUpdate = this.count != count || this.themeModel != themeModel;
        this.designTime = designTime;
        this.count = designTime && count > 1 ? 1 : count;
        this.themeModel = themeModel;
        if (mustUpdate) {
            notifyDataSetChanged();
        }
    }
}
