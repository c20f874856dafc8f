/*
 * Binds annotated fields to tagged views by reflection. createViewHolder inflates a row, builds
 * the holder and binds it; bindViews first links tab bars to their pagers and then fills each
 * field by a tag search from the root. Each pager gets one PagesAdapter on first use, and every
 * child accessor here asks pagesOf first, so pages that are off screen are still reached. Two
 * static weak maps are shared by all callers: PAGE_OWNERS lets a page find its pager when it is
 * removed, and CLICK_LISTENERS holds the listener chain each view has built up.
 */
package com.torvovio.mockapp.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvovio.mockapp.annotations.MockAppLayout;
import com.torvovio.mockapp.annotations.MockAppView;
import com.torvovio.mockapp.core.model.layouts.Layout;
import com.torvovio.mockapp.core.model.layouts.LayoutDescriptor;
import com.torvovio.mockapp.core.model.layouts.LayoutInflater;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds views of Android layouts to annotated fields.
 *
 * Layouts: a layout name x is the resource res/layout/x.xml; the project name is not part of it.
 * Tags: a bound view carries android:tag="name:Type". A @MockAppView field with a value binds the
 * view whose tag equals the value; one without binds the view whose tag's name part (before ':')
 * is the field's name; stringResId then sets the view's text. Superclass and private fields are
 * bound too; the search is depth first in layout order, and a field with no matching view keeps
 * its value.
 * Pages: the XML children of a ViewPager are its pages. On binding they move into a PagerAdapter
 * over page views; getChildCount, getChildAt, removeViewFromParent, iterateChildren, the search
 * and inflating into the pager all work on these pages, shown or not.
 * Tabs: an empty TabLayout tagged "pagerNameTabs:TabLayout" belongs to the ViewPager tagged
 * "pagerName:...". Each page of that pager carries the tag of its tab (e.g. "infoTab:Any?"). On
 * binding the tab bar is set up with the pager (one tab per page, tapping a tab shows its page)
 * and each page's tag moves onto its tab, so the tab fields bind to TabLayout.Tab objects and
 * setText sets a tab's label.
 */
public class MockApp {

    /**
     * A stringResId equal to this sets no text; any other value goes to context.getString.
     */
    private static final int NO_STRING_RES_ID = -1;
    /**
     * Stripped from a tab bar's tag name to get its pager's name, e.g. "mainPagerTabs" gives
     * "mainPager".
     */
    private static final String TABS_SUFFIX = "Tabs";

    /**
     * Weak both ways: a page must not keep its pager, nor the pager its removed pages.
     */
    private static final Map<View, WeakReference<ViewPager>> PAGE_OWNERS = new WeakHashMap<>();
    /**
     * Per view, the chain that addOnClickListener builds; weak keys let an entry go with its view.
     */
    private static final Map<View, ClickListeners> CLICK_LISTENERS = new WeakHashMap<>();

    /**
     * position is the index in the snapshot that iterateChildren takes, not a live index into the
     * parent.
     */
    public interface ViewChildrenIterator {
        /**
         * A non-null result stops the iteration and is what iterateChildren returns.
         */
        <T> T processChild(Object parent, Object child, int position);
    }

    /**
     * The steps run in a fixed order (inflate, construct, bind, onViewsReady), so the holder's
     * constructor runs before its annotated fields are set and cannot use them.
     */
    public static <T> T createViewHolder(Context context, Object adapter, Class<? extends T> holderClass, ViewGroup parent) {
        MockAppLayout mockAppLayout = holderClass.getAnnotation(MockAppLayout.class);
        LayoutDescriptor layoutDescriptor = loadLayoutDescriptorByName(context, mockAppLayout.projectName(), mockAppLayout.layoutName());
        // The parent gives the row its layout params; the RecyclerView attaches the row itself.
        View itemView = (View) LayoutInflater.inflate(context, layoutDescriptor, parent, false);
        T holder = newHolder(holderClass, adapter, itemView);
        bindViews(context, holder, itemView);
        if (holder instanceof MockAppViewBinder) {
            ((MockAppViewBinder) holder).onViewsReady();
        }
        return holder;
    }

    /**
     * An inner holder class takes the adapter first, a nested one only the item view.
     */
    private static <T> T newHolder(Class<? extends T> holderClass, Object adapter, View itemView) {
        try {
            // getDeclaredConstructors returns constructors in no particular order, so when several
            // fit, any one of them may be used.
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] args = null;
                // isInstance is false for a null adapter, so with a null adapter only a
                // one-argument constructor can match.
                if (types.length == 2 && types[0].isInstance(adapter) && types[1].isInstance(itemView)) {
                    args = new Object[]{adapter, itemView};
                } else if (types.length == 1 && types[0].isInstance(itemView)) {
                    args = new Object[]{itemView};
                }
                if (args != null) {
                    // Needed for private constructors and for nested classes that are not public.
                    constructor.setAccessible(true);
                    return holderClass.cast(constructor.newInstance(args));
                }
            }
        } catch (InvocationTargetException e) {
            // The constructor's own exception is rethrown as the cause, not the reflection wrapper
            // around it.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Reached when no constructor fits, e.g. when the only one takes a different adapter type.
        throw new IllegalArgumentException(holderClass.getName() + " has no constructor taking the adapter and the item view");
    }

    /**
     * Fields of the runtime class are filled before those of its superclasses. Each field runs its
     * own search from the root, so two fields can bind the same view.
     */
    public static void bindViews(Context context, Object target, Object view) {
        // Tabs are linked first: this moves the tags off the pages, so a tab's field finds the Tab
        // and not the page view.
        linkTabs(view);
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                MockAppView mockAppView = field.getAnnotation(MockAppView.class);
                if (mockAppView == null) {
                    continue;
                }
                // A field named title with no value matches the tag "title:TextView"; a value of
                // "title:TextView" needs that whole tag.
                Object found = mockAppView.value().isEmpty()
                        ? find(view, field.getName(), true)
                        : find(view, mockAppView.value(), false);
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, found);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                int stringResId = mockAppView.stringResId();
                if (stringResId != NO_STRING_RES_ID) {
                    // The bound object must be a TextView or a Tab here, since setText casts to
                    // one of them.
                    setText(found, context.getString(stringResId));
                }
            }
        }
    }

    /**
     * The layout the class's MockAppLayout names.
     */
    public static LayoutDescriptor resolveLayoutDescriptor(Context context, LayoutDescriptorAware layoutDescriptorAware) {
        // The class must carry MockAppLayout; without it this is null.
        MockAppLayout mockAppLayout = layoutDescriptorAware.getClass().getAnnotation(MockAppLayout.class);
        return loadLayoutDescriptorByName(context, mockAppLayout.projectName(), mockAppLayout.layoutName());
    }

    public static LayoutDescriptor loadLayoutDescriptorByName(Context context, String projectName, String layoutName) {
        // getIdentifier gives 0 for an unknown name, and the failure shows only when that id is
        // inflated.
        int resourceId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return new LayoutDescriptor(new Layout(resourceId));
    }

    @SuppressWarnings("unchecked")
    public static <T> T findViewWithCustomTag(Object root, String tag) {
        // Matches the whole tag, type part included. The cast is unchecked, so a view of another
        // type fails at the caller's assignment.
        return (T) find(root, tag, false);
    }

    public static void setDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Sets a text view's text or a tab's label.
     */
    public static void setText(Object target, CharSequence text) {
        // Any other object throws ClassCastException on the cast to TextView.
        if (target instanceof TabLayout.Tab) {
            ((TabLayout.Tab) target).setText(text);
        } else {
            ((TextView) target).setText(text);
        }
    }

    /**
     * A pager reports its page count, not its attached children, which are only the pages
     * instantiated now.
     */
    public static int getChildCount(Object parent) {
        List<View> pages = pagesOf(parent);
        if (pages != null) {
            return pages.size();
        }
        // Leaf views give 0, which ends the recursion in find and collectTabLayouts.
        return parent instanceof ViewGroup ? ((ViewGroup) parent).getChildCount() : 0;
    }

    public static Object getChildAt(Object parent, int index) {
        List<View> pages = pagesOf(parent);
        if (pages != null) {
            // Pages are in adapter order: the XML order, then later additions at the end.
            return pages.get(index);
        }
        return ((ViewGroup) parent).getChildAt(index);
    }

    public static void removeViewFromParent(Object view) {
        View child = (View) view;
        // Only a registered page takes the pager path. Removing the entry first means a later call
        // for the same view falls through to the plain parent below.
        WeakReference<ViewPager> owner = PAGE_OWNERS.remove(child);
        ViewPager pager = owner == null ? null : owner.get();
        if (pager != null) {
            // The cast holds because pagesOf is what installs an adapter on any pager registered
            // here.
            PagesAdapter adapter = (PagesAdapter) pager.getAdapter();
            adapter.pages.remove(child);
            // The pager asks getItemPosition again and destroys the page if it is shown.
            adapter.notifyDataSetChanged();
            return;
        }
        ViewParent parent = child.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * Adds a view to a parent; to a ViewPager as its last page.
     */
    public static void addViewToParent(Object parent, Object view) {
        List<View> pages = pagesOf(parent);
        if (pages != null) {
            // pagesOf has just installed the adapter if there was none, so getAdapter below is
            // non-null.
            ViewPager pager = (ViewPager) parent;
            pages.add((View) view);
            // Registered so that removeViewFromParent can find the pager later; the notify makes
            // the pager count the new page.
            PAGE_OWNERS.put((View) view, new WeakReference<>(pager));
            pager.getAdapter().notifyDataSetChanged();
        } else {
            ((ViewGroup) parent).addView((View) view);
        }
    }

    /**
     * Runs the iterator over a snapshot of the children, so it may remove them.
     */
    public static <T> Object iterateChildren(T parent, ViewChildrenIterator iterator) {
        List<Object> children = new ArrayList<>();
        // The first getChildCount on a pager also converts its XML children into pages.
        for (int i = 0; i < getChildCount(parent); i++) {
            children.add(getChildAt(parent, i));
        }
        for (int i = 0; i < children.size(); i++) {
            Object result = iterator.processChild(parent, children.get(i), i);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Adds a listener after the ones added before; the view's own click behaviour (a check box
     * toggling, a radio button checking) stays, as performClick runs it and then the listeners.
     */
    public static void addOnClickListener(View view, View.OnClickListener listener) {
        ClickListeners listeners = CLICK_LISTENERS.get(view);
        if (listeners == null) {
            listeners = new ClickListeners();
            CLICK_LISTENERS.put(view, listeners);
        }
        listeners.list.add(listener);
        // Set again each time, in case a plain listener replaced them in between.
        view.setOnClickListener(listeners);
    }

    /**
     * Replaces the listeners added before.
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        // Dropping the entry makes addOnClickListener start a fresh chain that holds only this
        // listener.
        CLICK_LISTENERS.remove(view);
        addOnClickListener(view, listener);
    }

    private static class ClickListeners implements View.OnClickListener {
        final List<View.OnClickListener> list = new ArrayList<>();

        @Override
        public void onClick(View v) {
            // Iterates over a copy, so a listener that adds another to this view during the click
            // does not disturb the loop; the new one runs from the next click.
            for (View.OnClickListener listener : new ArrayList<>(list)) {
                listener.onClick(v);
            }
        }
    }

    /**
     * Depth first, in layout order: the view itself, a tab bar's tabs, then the children (a
     * pager's pages).
     */
    private static Object find(Object root, String tag, boolean byName) {
        // Tabs are not views: they are reached only through their TabLayout below, and they have
        // no children.
        if (root instanceof TabLayout.Tab) {
            return matches(((TabLayout.Tab) root).getTag(), tag, byName) ? root : null;
        }
        // Null and other non-view roots match nothing.
        if (!(root instanceof View)) {
            return null;
        }
        if (matches(((View) root).getTag(), tag, byName)) {
            return root;
        }
        // A tab bar's tabs are searched before its child views.
        if (root instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) root;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                Object found = find(tabLayout.getTabAt(i), tag, byName);
                if (found != null) {
                    return found;
                }
            }
        }
        // These accessors go through pagesOf, so searching a pager converts its XML children into
        // pages as a side effect.
        for (int i = 0; i < getChildCount(root); i++) {
            Object found = find(getChildAt(root, i), tag, byName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean matches(Object viewTag, String tag, boolean byName) {
        // Null and non-String tags never match; linkTabs relies on this after it clears the page
        // tags.
        if (!(viewTag instanceof String)) {
            return false;
        }
        String value = (String) viewTag;
        if (byName) {
            // With byName and "info", the tags "info:TextView" and "info" match, but
            // "infoTab:Any?" does not.
            int colon = value.indexOf(':');
            return (colon < 0 ? value : value.substring(0, colon)).equals(tag);
        }
        return value.equals(tag);
    }

    /**
     * A pager's pages; on first use its XML children become the pages of a PagerAdapter. Null for
     * anything else.
     */
    private static List<View> pagesOf(Object parent) {
        if (!(parent instanceof ViewPager)) {
            return null;
        }
        ViewPager pager = (ViewPager) parent;
        // The conversion happens once per pager; after it the adapter is set and this branch is
        // skipped.
        if (pager.getAdapter() == null) {
            PagesAdapter adapter = new PagesAdapter();
            // All children are collected before any is removed, since removing inside this loop
            // would shift the indices and skip every other child.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                adapter.pages.add(child);
                PAGE_OWNERS.put(child, new WeakReference<>(pager));
            }
            for (View page : adapter.pages) {
                pager.removeView(page);
            }
            // Set after the removal, so the pager's only children are the pages the adapter
            // instantiates.
            pager.setAdapter(adapter);
        }
        return ((PagesAdapter) pager.getAdapter()).pages;
    }

    /**
     * Keeps every page alive in its list; the pager only attaches and detaches them, so a page
     * keeps its state when swiped away.
     */
    private static class PagesAdapter extends PagerAdapter {
        final List<View> pages = new ArrayList<>();

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key object, as instantiateItem returns the view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            // The same view object is reused each time, so it must have no parent when
            // instantiated; destroyItem removes it for pages the pager has shown.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is only detached; it stays in the list for a later instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // With pages A, B, C and B removed, A stays at 0, C reports 1 and B reports
            // POSITION_NONE, so the pager moves C and destroys B.
            int position = pages.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }
    }

    /**
     * Sets up every empty tab bar tagged "pagerNameTabs:..." with the pager tagged "pagerName:..."
     * and moves the pages' tags onto their tabs. A tab bar that has tabs is left as it is.
     */
    private static void linkTabs(Object root) {
        List<TabLayout> tabLayouts = new ArrayList<>();
        collectTabLayouts(root, tabLayouts);
        for (TabLayout tabLayout : tabLayouts) {
            // The cast holds: collectTabLayouts keeps only tab bars with String tags.
            String name = (String) tabLayout.getTag();
            int colon = name.indexOf(':');
            name = colon < 0 ? name : name.substring(0, colon);
            // A tab bar that already has tabs was linked before or built elsewhere, so a second
            // bindViews over the same tree changes nothing.
            if (tabLayout.getTabCount() > 0 || !name.endsWith(TABS_SUFFIX)) {
                continue;
            }
            // "mainPagerTabs:TabLayout" gives the name "mainPagerTabs", and the search looks for
            // "mainPager" by name.
            Object pager = find(root, name.substring(0, name.length() - TABS_SUFFIX.length()), true);
            List<View> pages = pagesOf(pager);
            // No auto refresh: the tabs keep their tags and texts when the pages change.
            tabLayout.setupWithViewPager((ViewPager) pager, false);
            // Tab i belongs to page i because setupWithViewPager makes one tab per page, in
            // adapter order. PagesAdapter gives no page titles, so the tabs start without text.
            for (int i = 0; i < pages.size(); i++) {
                tabLayout.getTabAt(i).setTag(pages.get(i).getTag());
                // Cleared so the search no longer finds the page under the tab's name.
                pages.get(i).setTag(null);
            }
        }
    }

    private static void collectTabLayouts(Object root, List<TabLayout> tabLayouts) {
        // The walk goes through pager pages too, so a tab bar inside a page is found.
        if (root instanceof TabLayout && ((TabLayout) root).getTag() instanceof String) {
            tabLayouts.add((TabLayout) root);
        }
        if (root instanceof View) {
            for (int i = 0; i < getChildCount(root); i++) {
                collectTabLayouts(getChildAt(root, i), tabLayouts);
            }
        }
    }
}
