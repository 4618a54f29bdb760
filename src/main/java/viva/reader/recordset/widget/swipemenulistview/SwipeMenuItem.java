/*
 * Plain holder for one swipe menu entry's id, title, icon, background, title color, title size and
 * width; unset ints stay 0 and unset objects stay null. The resource-id overloads resolve through
 * the context given to the constructor.
 */
package viva.reader.recordset.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private Context context;
    private int id;
    private String title;
    private Drawable icon;
    // background
    private Drawable background;
    // title color
    private int titleColor;
    private int titleSize;
    // item width in px
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks up the string resource at once and stores the text; an unknown id makes
     * Context.getString throw Resources.NotFoundException.
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Loads the drawable immediately through the context's Resources; the resource id itself is
     * not stored.
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Same immediate lookup as setIcon(int), replacing any background set before.
     */
    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
