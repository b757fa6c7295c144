/*
 * Fills a three-column background picker. Cell zero is a fixed entry drawn from the
 * image_phone_gallery drawable, and every later cell is a Screen from the adapter's list, shifted
 * one place to the right. getCount turns the Screen count into rows, and getView maps row p to
 * Screen indices 3p-1, 3p and 3p+1. Each cell is marked as in use when its path matches the id
 * stored under bgs_choose_id, and as used when its background file exists on disk. Screen size is
 * read once in the constructor and sets both the row size and the size passed to ResourceManager
 * for bitmaps.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.download.Screen;

import java.io.File;
import java.util.List;

public final class BackgroundGalleryAdapter extends ArrayAdapter {
    /**
     * Display width and height are read once in the constructor. The width sets each row's size,
     * and both are passed to every loadBitmap call.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Opened once on the bgs_choose_xml file, but the chosen id is read again on every getView, so
     * a new choice shows on the next redraw.
     */
    private SharedPreferences preferences = null;

    /**
     * The context must be an Activity because of the casts below; textViewResourceId is not used
     * and 0 goes to the superclass.
     */
    public BackgroundGalleryAdapter(Context context, int textViewResourceId, List<Screen> objects) {
        super(context, 0, objects);
        
        screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        
        preferences = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
    }
    
    @Override
    public int getCount() {
        int size = super.getCount();
        // An empty list gives no rows at all, so the gallery entry disappears too.
        if (size == 0)
            return 0;
        
        // The gallery entry takes the first cell. Example: five screens give 5/3+1 = 2 rows.
        return size/3 + 1;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every bind. "-1" marks the gallery entry as chosen, any other value is compared
        // with each Screen's path, and null marks nothing.
        String idString = preferences.getString("bgs_choose_id", null);
        BackgroundItemHolder holder = null;
        View v = convertView;
        
        // An inflated row keeps its holder in the tag, so the view lookups below run once per row
        // and recycled rows reuse them.
        if (convertView == null) {
            holder = new BackgroundItemHolder(this);
            v = LayoutInflater.from(getContext()).inflate(ResourceLookup.getLayoutId(getContext(), "layout_bakcground_resource_item"), null);
            
            holder.image1 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_image_bg_item"));
            holder.using1 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_item_using"));
            holder.used1 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_used"));
            holder.image2 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_image_bg_item2"));
            holder.using2 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_item_using2"));
            holder.used2 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_used2"));
            holder.image3 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_image_bg_item3"));
            holder.using3 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_item_using3"));
            holder.used3 = (ImageView) v.findViewById(ResourceLookup.getViewId(getContext(), "relative_icon_bg_used3"));
             
            v.setTag(holder);
            // The row is screenWidth-100 wide and 5/9 of that high; a 1080-pixel screen gives 980
            // by 544.
            v.setLayoutParams(new AbsListView.LayoutParams(screenWidth-100, (screenWidth-100)*5/9));
        } else {
            holder = (BackgroundItemHolder) v.getTag();
        }

        //第一个位置是手机图库
        if (position == 0) {
            // Slot 1 of row 0 is always the gallery entry, which never shows the used marker.
            holder.image1.setImageDrawable(getContext().getResources().getDrawable(ResourceLookup.getDrawableId(getContext(), "image_phone_gallery"))); 
            holder.used1.setVisibility(View.GONE);
            
            if (idString != null && idString.equals("-1")) {
                holder.using1.setVisibility(View.VISIBLE);
            } else {
                holder.using1.setVisibility(View.GONE);
            }
        } else {
            // For row p above 0, slot 1 holds Screen 3p-1, which getCount keeps inside the list: p
            // is at most size/3, so 3p-1 is at most size-1.
            if (idString != null && ((Screen)getItem(position*3-1)).getPath().equals(idString)) {
                holder.using1.setVisibility(View.VISIBLE);
            } else {
                holder.using1.setVisibility(View.GONE);
            }
    
            // The used marker shows only when the background file exists.
            String bgFile = ((Screen)getItem(position*3-1)).getBgFile();
            if ((bgFile != null) && (new File(bgFile).exists())) {
                holder.used1.setVisibility(View.VISIBLE);
            } else {
                holder.used1.setVisibility(View.GONE);
            }
            
            Bitmap bitmap = ResourceManager.getInstance(getContext()).loadBitmap(((Screen)getItem(position*3-1)), screenWidth, screenHeight);
            holder.image1.setImageBitmap(bitmap);
        }
        
        // Slot 2 needs Screen 3p. With 3 Screens, row 1 holds only Screen 2, so both later slots
        // are hidden; INVISIBLE keeps their space in the row.
        if (super.getCount() <= position*3) {
            v.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative2")).setVisibility(View.INVISIBLE);
            v.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative3")).setVisibility(View.INVISIBLE);           
        } else {
            if (idString != null && ((Screen)getItem(position*3)).getPath().equals(idString)) {
                holder.using2.setVisibility(View.VISIBLE);
            } else {
                holder.using2.setVisibility(View.GONE);
            }
    
            String bgFile2 = ((Screen)getItem(position*3)).getBgFile();
            if ((bgFile2 != null) && (new File(bgFile2).exists())) {
                holder.used2.setVisibility(View.VISIBLE);
            } else {
                holder.used2.setVisibility(View.GONE);
            }
            
            Bitmap bitmap2 = ResourceManager.getInstance(getContext()).loadBitmap(((Screen)getItem(position*3)), screenWidth, screenHeight);
            holder.image2.setImageBitmap(bitmap2);
            
            // Slot 3 needs Screen 3p+1. With 4 Screens, row 1 shows Screens 2 and 3 and hides slot
            // 3. Slot 2 is set VISIBLE again because a recycled row may have had it hidden.
            if (super.getCount() <= position*3+1) {
                v.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative2")).setVisibility(View.VISIBLE);
                v.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative3")).setVisibility(View.INVISIBLE);
            } else {
                if (idString != null && ((Screen)getItem(position*3+1)).getPath().equals(idString)) {
                    holder.using3.setVisibility(View.VISIBLE);
                } else {
                    holder.using3.setVisibility(View.GONE);
                }
        
                String bgFile3 = ((Screen)getItem(position*3+1)).getBgFile();
                if ((bgFile3 != null) && (new File(bgFile3).exists())) {
                    holder.used3.setVisibility(View.VISIBLE);
                } else {
                    holder.used3.setVisibility(View.GONE);
                }
                
                Bitmap bitmap3 = ResourceManager.getInstance(getContext()).loadBitmap(((Screen)getItem(position*3+1)), screenWidth, screenHeight);
                holder.image3.setImageBitmap(bitmap3);
                
                // Both slots are made visible again because a recycled row may still carry slots
                // hidden on its last use.
                v.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative2")).setVisibility(View.VISIBLE);
                v.findViewById(ResourceLookup.getViewId(getContext(), "background_resource_item_relative3")).setVisibility(View.VISIBLE);
            }
        }
        
        return v;
    }
}
