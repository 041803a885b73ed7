/*
 * Data holder for one swipe-menu button: background, icon, width, height, title text, size and
 * color, and a numeric id, each read back through getters.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private Drawable background;
    private Drawable icon;
    /**
     * No unit or range check is applied to width or height; both stay 0 until set.
     */
    private int width;
    private int height;
    private String title;
    private int titleSize;
    private int titleColor;
    /**
     * Chosen by the caller and 0 until setMenuId is called; nothing here checks that ids are
     * unique.
     */
    private int menuId;

    /**
     * The context is not stored. Drawables and the title start null, and sizes, color and id start
     * at 0.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
