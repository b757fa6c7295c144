/*
 * Rectangle with an id and a name whose coordinates are scaled through ScaleUtil at construction,
 * used to test whether a point falls inside it.
 */
package com.fentalix.screensaver.view.content.settings;

import com.fentalix.screensaver.view.saver.util.ScaleUtil;

public class ClickRegion {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int id;
    private String name;

    public ClickRegion() {

    }

    public ClickRegion(int left, int top, int right, int bottom, int id, String name) {
        this.left = ScaleUtil.scaleX(left);
        this.top = ScaleUtil.scaleY(top);
        this.right = ScaleUtil.scaleX(right);
        this.bottom = ScaleUtil.scaleY(bottom);
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Bounds are exclusive: with scaled left 10 and right 20, x = 10 and x = 20 miss while x = 15
     * hits. A region from the no-argument constructor has all bounds zero and contains no point.
     */
    public boolean contains(int x, int y) {
        if (x > left && x < right && y > top && y < bottom) {
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }
}
