/*
 * Flips a tick image between two drawables on each click and writes the inverse of the new state
 * into the owning dialog's checked flag.
 */
package com.fentalix.controler.tools.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

final class ToggleClickListener implements View.OnClickListener {
    private final ImageView imageView;
    private final Drawable selectedDrawable;
    private final Drawable unselectedDrawable;

    /**
     * Starts false, matching the unticked image the row shows first.
     */
    private boolean toggled;
    private DialogLayout layout;

    ToggleClickListener(DialogLayout layout,ImageView imageView, Drawable selectedDrawable,
            Drawable unselectedDrawable) {
        this.layout=layout;
        this.imageView = imageView;        
        this.selectedDrawable = selectedDrawable;//选择之后图片
        this.unselectedDrawable = unselectedDrawable;        
        toggled = false;
    }

    public final void onClick(View v) {
        // The first click sets toggled true, shows the selected image and sets checked false; a
        // second click restores both.
        toggled = !toggled;
        
        layout.dialog.checked=!toggled;
        if (toggled) {
            this.imageView.setBackgroundDrawable(selectedDrawable);
        } else {
            this.imageView.setBackgroundDrawable(unselectedDrawable);
        }

    }
}
