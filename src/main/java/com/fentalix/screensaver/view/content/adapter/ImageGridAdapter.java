/*
 * Binds ScreenResource items to grid cells that show the resource name with a preview image. Cell
 * height comes from the screen width the caller passes in, and preview bitmaps are requested at a
 * third of the screen in each direction.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.download.ScreenResource;

import java.util.List;

public final class ImageGridAdapter extends ArrayAdapter {

    private Context context;

    private int screenWidth;

    private int screenHeight;

    /**
     * screenWidth and screenHeight come from the caller; nothing here reads the display.
     */
    public ImageGridAdapter(Context context, List<ScreenResource> listItems, int screenWidth, int screenHeight) {
        super(context, 0, listItems);

        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LauncherResolver holder = null;
        // Every item must be a ScreenResource.
        ScreenResource resource = (ScreenResource) getItem(position);

        if (convertView == null) {
            holder = new LauncherResolver(this);
            convertView = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId(context, "layout_gridview_item"), null);
            holder.text = (TextView) convertView.findViewById(ResourceLookup.getViewId(context, "ItemText"));
            holder.image = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "ItemImage"));
            // Cell height is (screenWidth-40)*5/9 with integer division; a 720-pixel width gives
            // 680*5/9 = 377 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (screenWidth-40)*5/9));
            
            convertView.setTag(holder);
        } else {
            holder = (LauncherResolver) convertView.getTag();
        }
        
        // Set on every bind, including recycled cells, so the image fills its parent; these params
        // are RelativeLayout ones.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        holder.text.setText(resource.getName());
        // The small preview is tried first, and the preview bitmap only when it returns null. Both
        // are sized to a third of the screen.
        Bitmap bitmap = ResourceManager.getInstance(context).loadSmallPreview(resource, screenWidth/3, screenHeight/3);
        if (null == bitmap) {
            bitmap = ResourceManager.getInstance(context).loadPreviewBitmap(resource, screenWidth/3, screenHeight/3); 
        }
        holder.image.setImageBitmap(bitmap);
        
        return convertView;
    }

}
