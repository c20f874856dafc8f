/*
 * Robolectric tests of MockApp, run on a bare AppCompatActivity that is set up afresh before each
 * test. Target and BaseTarget hold annotated fields that bindViews fills from a view tree built in
 * the test. PhotoAdapter's Holder is inflated from a named layout by createViewHolder and records
 * each onViewsReady call. The last test stacks click listeners on a CheckBox and then replaces
 * them.
 */
package com.torvovio.mockapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovio.mockapp.annotations.MockAppLayout;
import com.torvovio.mockapp.annotations.MockAppView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding rules, view holders and click listeners of MockApp. The app's own layout where the test
 * needs a resource (view_photo_item); view trees built here for the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockAppTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    static class BaseTarget {
        /**
         * This field is private and declared on the superclass, so binding must reach non-public
         * fields in Target's superclasses.
         */
        @MockAppView("list:RecyclerView")
        private RecyclerView list;
    }

    static class Target extends BaseTarget {
        /**
         * The whole tag must match: the decoy tagged title:Label is skipped even though its name
         * part is title.
         */
        @MockAppView("title:TextView")
        TextView title;
        /**
         * With no value, the field's name picks the view whatever type follows the colon; here
         * that is subtitle:Any inside a nested group.
         */
        @MockAppView
        TextView subtitle;
        /**
         * This view is also found by field name, and its text is set to the resource string, as
         * the test asserts.
         */
        @MockAppView(stringResId = android.R.string.ok)
        TextView okText;
        /**
         * The ? allows a miss: no view carries this tag, yet binding still completes and the field
         * stays null.
         */
        @MockAppView("missing:View?")
        View missing;
    }

    @Test
    public void bindsByTagValueFieldNameStringResIdAndSuperclass() {
        LinearLayout root = new LinearLayout(activity);
        // The decoy is added before the real title, so a match on the name part alone would bind
        // it.
        TextView decoy = tagged(new TextView(activity), "title:Label");
        TextView title = tagged(new TextView(activity), "title:TextView");
        FrameLayout nested = new FrameLayout(activity);
        TextView subtitle = tagged(new TextView(activity), "subtitle:Any");
        nested.addView(subtitle);
        TextView okText = tagged(new TextView(activity), "okText:TextView");
        RecyclerView list = tagged(new RecyclerView(activity), "list:RecyclerView");
        root.addView(decoy);
        root.addView(title);
        root.addView(nested);
        root.addView(okText);
        root.addView(list);

        Target target = new Target();
        MockApp.bindViews(activity, target, root);

        assertSame(title, target.title);
        assertSame(subtitle, target.subtitle);
        assertSame(okText, target.okText);
        assertEquals(activity.getString(android.R.string.ok), okText.getText().toString());
        assertSame(list, ((BaseTarget) target).list);
        assertNull(target.missing);
    }

    static class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
        /**
         * Names the app's layout to inflate, so the holder's views come from view_photo_item.
         */
        @MockAppLayout(projectName = "icountries", layoutName = "view_photo_item")
        class Holder extends RecyclerView.ViewHolder implements MockAppViewBinder {
            @MockAppView("photoImage:ImageView")
            ImageView photoImage;
            final List<ImageView> readyWith = new ArrayList<>();

            Holder(View itemView) {
                super(itemView);
            }

            @Override
            public void onViewsReady() {
                // Keeps the bound view, which shows the test that this ran once and only after
                // photoImage was set.
                readyWith.add(photoImage);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MockApp.createViewHolder(parent.getContext(), this, Holder.class, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    @Test
    public void createViewHolderInflatesBindsThenCallsOnViewsReadyOnce() {
        FrameLayout parent = new FrameLayout(activity);
        PhotoAdapter.Holder holder = new PhotoAdapter().onCreateViewHolder(parent, 0);

        assertNotNull(holder.photoImage);
        assertEquals(1, holder.readyWith.size());
        assertSame(holder.photoImage, holder.readyWith.get(0));
        // Inflated with the parent's layout params, left for the RecyclerView to attach.
        assertNull(holder.itemView.getParent());
        assertTrue(holder.itemView.getLayoutParams() instanceof FrameLayout.LayoutParams);
    }

    @Test
    public void addedClickListenersAllRunInsidePerformClickAndKeepTheViewsOwnBehaviour() {
        CheckBox checkBox = new CheckBox(activity);
        List<String> calls = new ArrayList<>();
        MockApp.addOnClickListener(checkBox, v -> calls.add("first"));
        // Because this listener sees true, the CheckBox's own toggle ran before it, all inside
        // performClick.
        MockApp.addOnClickListener(checkBox, v -> calls.add("second " + ((CheckBox) v).isChecked()));
        checkBox.performClick();
        assertEquals("[first, second true]", calls.toString());

        // Replaces all the added listeners, so the next click records just this one.
        MockApp.setOnClickListener(checkBox, v -> calls.add("only"));
        checkBox.performClick();
        assertEquals("[first, second true, only]", calls.toString());
    }

    /**
     * Sets the tag and returns the same view, so a view can be built and tagged in one expression.
     */
    private static <V extends View> V tagged(V view, String tag) {
        view.setTag(tag);
        return view;
    }
}
