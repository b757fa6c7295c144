/*
 * Shows one full preview per ScreenResource in a Gallery. Each item inflates a single-image layout
 * and reuses it through an ImageHolder kept in the view tag.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.download.ScreenResource;

import java.util.List;

public final class DetailGalleryAdapter extends ArrayAdapter {
    
    /**
     * textViewResourceId is not used; 0 is passed to ArrayAdapter.
     */
    public DetailGalleryAdapter(Context context, int textViewResourceId, List<ScreenResource> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;      

        // An inflated item keeps its holder in the tag, so the image lookup runs once per item
        // view.
        if (convertView == null) {
            holder = new ImageHolder(this);
            convertView =  LayoutInflater.from(getContext()).inflate(ResourceLookup.getLayoutId(getContext(), "layout_spdetail_gallery_item"), null);
            holder.image = (ImageView) convertView.findViewById(ResourceLookup.getViewId(getContext(), "spdetail_gallery_item_img"));
            convertView.setTag(holder);
            // Each item fills the Gallery in both directions.
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // The preview bitmap is tried first, and the small preview only when that returns null.
        // Both are passed -1 for width and height.
        Bitmap bitmap = ResourceManager.getInstance(getContext()).loadPreviewBitmap((ScreenResource)getItem(position), -1, -1);
        if (null == bitmap) {
            bitmap = ResourceManager.getInstance(getContext()).loadSmallPreview((ScreenResource)getItem(position), -1, -1); 
        }
        holder.image.setImageBitmap(bitmap);

        return convertView;
    }   
}
