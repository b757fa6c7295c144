/*
 * Pages groups of ScreenResource in a Gallery. Each adapter item is itself a List of resources,
 * and getView binds up to three of them into slots showing a name, a small preview and a
 * downloaded marker. bindFirstItem and bindSecondItem do the work for slots 1 and 2, while slot 3
 * is bound inline. The last page is laid out by its group's size modulo three, replacing unused
 * slots with one of two more cells whose views are kept in fields.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.download.ScreenResource;

import java.util.List;

public final class CombinedGalleryAdapter extends ArrayAdapter {

    private Context context;

    /**
     * itemWidth and itemHeight are a third of the display's width and height, fixed at
     * construction. For example, 720 by 1280 gives 240 by 426, the target size for every
     * loadSmallPreview call.
     */
    private int itemWidth;

    private int itemHeight;
    
    /**
     * Views of the last page's more cells, looked up again and overwritten each time the last page
     * is bound.
     */
    private RelativeLayout moreLayout;
    
    private RelativeLayout moreLayout2;
    
    /**
     * The context must be an Activity for the casts below; textViewResourceId is not used.
     */
    public CombinedGalleryAdapter(Context context, int textViewResourceId,
            List objects) {
        super(context, 0, objects);

        this.context = context;

        itemWidth = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getWidth() / 3;
        itemHeight = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getHeight() / 3;
    }
    
    /**
     * Shows the title and stores the preview URL as the image's tag. The downloaded marker shows
     * only when getStatus() equals "downloaded", so getStatus() must not return null. The small
     * preview bitmap is then set.
     */
    private void bindFirstItem(ScreenResource resource, CombinedItemHolder holder) {
        holder.title1.setVisibility(View.VISIBLE);
        holder.title1.setText(resource.getName());

        holder.image1.setTag(resource.getPreviewUrl());

        if (resource.getStatus().equals("downloaded")) {
            holder.download1.setVisibility(View.VISIBLE);
        } else {
            holder.download1.setVisibility(View.GONE);
        }

        Bitmap bitmap = ResourceManager.getInstance(getContext()).loadSmallPreview(resource, itemWidth, itemHeight);
        holder.image1.setImageBitmap(bitmap);
    }
    
    /**
     * Same steps as bindFirstItem, applied to slot 2's views.
     */
    private void bindSecondItem(ScreenResource resource, CombinedItemHolder holder) {
        holder.title2.setVisibility(View.VISIBLE);
        holder.title2.setText(resource.getName());

        holder.image2.setTag(resource.getPreviewUrl());

        if (resource.getStatus().equals("downloaded")) {
            holder.download2.setVisibility(View.VISIBLE);
        } else {
            holder.download2.setVisibility(View.GONE);
        }

        Bitmap bitmap = ResourceManager.getInstance(getContext()).loadSmallPreview(resource, itemWidth, itemHeight);
        holder.image2.setImageBitmap(bitmap);            
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CombinedItemHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceLookup.getLayoutId(context, "layout_content_gallery"), null);

            holder = new CombinedItemHolder(this);
            holder.image1 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_image1")); 
            holder.image2 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_image2"));
            holder.image3 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_image3"));
            holder.title1 = (TextView) convertView.findViewById(ResourceLookup.getViewId(context, "item_network_title1"));
            holder.title2 = (TextView) convertView.findViewById(ResourceLookup.getViewId(context, "item_network_title2"));
            holder.title3 = (TextView) convertView.findViewById(ResourceLookup.getViewId(context, "item_network_title3"));
            holder.download1 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "item_network_download1"));
            holder.download2 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "item_network_download2"));
            holder.download3 = (ImageView) convertView.findViewById(ResourceLookup.getViewId(context, "item_network_download3"));
            // Each page fills the Gallery in both directions.
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            convertView.setTag(holder);
        } else {
            holder = (CombinedItemHolder) convertView.getTag();
        }
        
        // Every item must be a List of ScreenResource, since the raw ArrayAdapter holds them
        // uncast.
        List<ScreenResource> list = (List<ScreenResource>) getItem(position);
        
        // Only the last page is laid out by list.size()%3; every earlier page is treated as full.
        if (position == getCount() -1) {
            RelativeLayout slot2Layout = (RelativeLayout) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout2"));
            RelativeLayout slot3Layout = (RelativeLayout) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout3"));
            moreLayout = (RelativeLayout) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout_more"));
            moreLayout2 = (RelativeLayout) convertView.findViewById(ResourceLookup.getViewId(context, "content_combain_gallery_relativelayout_more2"));
            
            switch(list.size()%3) {
                // One left over, as with 1 or 4 resources: slot 2 is removed and the first more
                // cell shown, while slot 3 is hidden but keeps its space.
                case 1: {
                    bindFirstItem(list.get(0), holder);
                    
                    slot2Layout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    slot3Layout.setVisibility(View.INVISIBLE);
                    break;
                }
                
                // Two left over: both resources are bound, slot 3 is removed and the second more
                // cell is shown.
                case 2: {
                    bindFirstItem(list.get(0), holder);
                    bindSecondItem(list.get(1), holder);
                    
                    moreLayout2.setVisibility(View.VISIBLE);
                    slot3Layout.setVisibility(View.GONE);
                    break;
                }
                
                // A size divisible by three takes the two-item layout, so only the first two
                // resources are bound, and the list must hold at least two.
                case 0: {
                    bindFirstItem(list.get(0), holder);
                    bindSecondItem(list.get(1), holder);
                    
                    slot3Layout.setVisibility(View.GONE);
                    moreLayout2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Pages before the last must hold at least three resources; slot 3 repeats the bind
            // steps inline with its own views.
            bindFirstItem(list.get(0), holder);
            bindSecondItem(list.get(1), holder);
            ScreenResource resource3= list.get(2);
            holder.title3.setVisibility(View.VISIBLE);
            holder.title3.setText(resource3.getName());

            holder.image3.setTag(resource3.getPreviewUrl());

            if (resource3.getStatus().equals("downloaded")) {
                holder.download3.setVisibility(View.VISIBLE);
            } else {
               holder.download3.setVisibility(View.GONE);
            }

            Bitmap bitmap3 = ResourceManager.getInstance(getContext()).loadSmallPreview(resource3, itemWidth, itemHeight);
            holder.image3.setImageBitmap(bitmap3);                 
        }

        return convertView;
    }   
}
