/*
 * Builds one row's menu as horizontal buttons from the SwipeMenu's items, in list order, and
 * reports taps. Each button's view id is its item index, so onClick can tell which was tapped.
 * position is set through SwipeMenuLayout.setPosition and read back by SwipeMenuListView's click
 * handler.
 */
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The buttons of a row's menu, side by side; a tap reports the row and the button's index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private final SwipeMenu menu;
    private OnSwipeItemClickListener onItemClickListener;
    private int position;

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    /**
     * Each button is a vertical box holding its icon, if any, above its title, if any.
     */
    private void addItem(SwipeMenuItem item, int index) {
        LinearLayout button = new LinearLayout(getContext());
        // The id doubles as the index that onClick passes on, so it must stay equal to the item's
        // place in the list.
        button.setId(index);
        button.setGravity(Gravity.CENTER);
        button.setOrientation(LinearLayout.VERTICAL);
        // The width comes from the item. The height fills the menu, which SwipeMenuLayout lays out
        // at the content's height.
        button.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        button.setBackground(item.getBackground());
        button.setOnClickListener(this);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        // A null or empty title adds no TextView, which leaves an icon-only button.
        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            // A size of 0 or less keeps the TextView default. setTextSize takes scaled (sp) units.
            if (item.getTitleSize() > 0) {
                title.setTextSize(item.getTitleSize());
            }
            // A color of 0 keeps the TextView's default color.
            if (item.getTitleColor() != 0) {
                title.setTextColor(item.getTitleColor());
            }
            button.addView(title);
        }
        addView(button);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Without a listener, taps are ignored.
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
