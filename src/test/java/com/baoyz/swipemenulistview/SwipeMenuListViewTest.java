/*
 * Checks that the swipe list wraps each adapter row in a SwipeMenuLayout that holds the menu the
 * creator builds. It also checks that clicking a menu button passes the row position and the
 * button's index to the click listener.
 */
package com.baoyz.swipemenulistview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    /**
     * Each row gets the menu the creator fills, and a tap on a menu button reports the row and the
     * button.
     */
    @Test
    public void menuButtonReportsRowAndIndex() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // Adds two buttons to the menu: Top at index 0 and Delete at index 1.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (String title : new String[]{"Top", "Delete"}) {
                    SwipeMenuItem item = new SwipeMenuItem(activity);
                    item.setWidth(100);
                    item.setTitle(title);
                    menu.addMenuItem(item);
                }
            }
        });
        final int[] clicked = new int[2];
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
                // The return value is not checked here. Only the arguments are recorded.
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));

        // getAdapter returns the list's wrapping adapter, so the row for position 2 comes back as
        // a SwipeMenuLayout rather than the plain text row.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(2, null, list);
        // Child 1 of the menu view is the Delete button, and its first child holds the title.
        LinearLayout delete = (LinearLayout) row.getMenuView().getChildAt(1);
        assertEquals("Delete", ((TextView) delete.getChildAt(0)).getText().toString());
        delete.performClick();

        // Row 2 and button 1 are reported, matching the row that was built and the button that was
        // clicked.
        assertArrayEquals(new int[]{2, 1}, clicked);
    }
}
