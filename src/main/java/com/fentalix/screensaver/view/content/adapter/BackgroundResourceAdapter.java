/*
 * Adapts a list of Screen items into rows of three image slots, where the very first slot is a
 * fixed phone-gallery tile and the list items fill the slots after it. getCount turns the item
 * count into a row count, and getView maps a row index back to list positions. getView loads each
 * bitmap through the ResourceManager singleton at screen size and shows a selection icon on the
 * slot whose path matches the id kept in the bgs_choose_xml preferences. Inflated rows are
 * recycled through a BackgroundHolder stored as the view tag.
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
import com.fentalix.screensaver.download.Screen;
import com.fentalix.screensaver.download.ResourceManager;

import java.util.List;

public final class BackgroundResourceAdapter extends ArrayAdapter {

    /**
     * Screen size is read once at construction and used for both the row size and the bitmap
     * decode size.
     */
    private int dstWidth;
    private int dstHeight;
    private SharedPreferences prefs;

    /**
     * The context must be an Activity, or the casts below throw ClassCastException; rows keep the
     * size read here for the adapter's whole life.
     */
    public BackgroundResourceAdapter(Context context, int textViewResourceId, List list) {
        super(context, 0, list);

        this.dstWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        this.dstHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
        prefs = context.getSharedPreferences("bgs_choose_xml",
                Context.MODE_PRIVATE);
    }

    /**
     * The gallery tile takes one extra slot, so rows = count/3 + 1, which equals
     * ceil((count+1)/3): 5 items give 6 slots and 2 rows, and 3 items give 4 slots and 2 rows, the
     * second holding one item. An empty list still yields one row showing the gallery tile alone.
     */
    @Override
    public final int getCount() {
        // a、若网络数据为0
        if (super.getCount() == 0) {
            return 1; // 以便默认填充静态视图默认数据
        }
        // 第一格为相册，其余每行3个
        return super.getCount() / 3 + 1;
    }

    /**
     * Row pos covers list positions pos*3-1 to pos*3+1, with position -1 standing for the gallery
     * tile; for pos 1 that is items 2, 3 and 4. The chosen id is read from preferences on every
     * call, so a new choice shows once the list redraws, and a null id marks no slot.
     */
    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup) {
        String bgs_choose_id = prefs.getString("bgs_choose_id", null);
        BackgroundHolder holder = null;
        // a、初始化
        if (view == null) {
            holder = new BackgroundHolder(this);
            view = LayoutInflater.from(getContext()).inflate(
                    ResourceLookup.getLayoutId(getContext(), "layout_bakcground_resource_item"), null);
            // 显示图片的ImageView
            holder.image1 = (ImageView) view
                    .findViewById(ResourceLookup.getViewId(getContext(),
                            "relative_image_bg_item"));

            // 布局选中图标1
            holder.selected1 = (ImageView) view.findViewById(ResourceLookup.getViewId(getContext(),
                    "relative_icon_bg_item_using"));

            // 显示图片的ImageView2
            holder.image2 = (ImageView) view
                    .findViewById(ResourceLookup.getViewId(getContext(),
                            "relative_image_bg_item2"));
            // 布局选中图标2
            holder.selected2 = (ImageView) view.findViewById(ResourceLookup.getViewId(getContext(),
                    "relative_icon_bg_item_using2"));
            // 显示图片的ImageView3
            holder.image3 = (ImageView) view
                    .findViewById(ResourceLookup.getViewId(getContext(),
                            "relative_image_bg_item3"));
            // 布局选中图标3
            holder.selected3 = (ImageView) view.findViewById(ResourceLookup.getViewId(getContext(),
                    "relative_icon_bg_item_using3"));
            view.setTag(holder);
            // Each new row is screen width minus 100 wide with a 9:5 shape, e.g. 1080 px gives 980
            // × 544 (4900/9 truncated).
            view.setLayoutParams(new AbsListView.LayoutParams(dstWidth - 100,
                    (dstWidth - 100) * 5 / 9));
        } else { // b、非初次填充（利用已填充好的视图）
            holder = (BackgroundHolder) view.getTag();
        }
        // 若第一个条目 则显示相册图标
        if (pos == 0) {
            holder.image1.setImageDrawable(getContext().getResources()
                    .getDrawable(ResourceLookup.getDrawableId(getContext(), "image_phone_gallery")));
            // The id "-1" marks the gallery tile as the chosen source.
            if (bgs_choose_id != null && bgs_choose_id.equals("-1")) {
                holder.selected1.setVisibility(View.VISIBLE);
            } else {// 设为GONE 防止重用
                holder.selected1.setVisibility(View.GONE);
            }

        } else { // 若非第一个条目则显示网络资源或缓存
            // For pos of at least 1 the first slot shows item pos*3-1, which always exists because
            // a row pos is only requested when pos*3 is at most the item count.
            Screen si1 = (Screen) getItem(pos * 3 - 1);
            if (bgs_choose_id != null && si1.getPath().equals(bgs_choose_id)) {
                holder.selected1.setVisibility(View.VISIBLE);
            } else {// 设为GONE 防止重用
                holder.selected1.setVisibility(View.GONE);
            }
            // The bitmap is requested at full screen size, not slot size.
            Bitmap b1 = ResourceManager.getInstance(getContext())
                    .loadBitmap(si1, dstWidth, dstHeight);
            holder.image1.setImageBitmap(b1);
        }

        // c、填充第2、第3item 上面部分首先判断item 超出item总数
        if (super.getCount() <= pos * 3) { // 第2视图超出网络返回全空
            view.findViewById(
                    ResourceLookup.getViewId(getContext(),
                            "background_resource_item_relative2"))
                    .setVisibility(View.INVISIBLE);
            view.findViewById(
                    ResourceLookup.getViewId(getContext(),
                            "background_resource_item_relative3"))
                    .setVisibility(View.INVISIBLE);
        } else { // 第2视图不超出网络 第2item 存在
            Screen si2 = (Screen) getItem(pos * 3);
            if (bgs_choose_id != null && si2.getPath().equals(bgs_choose_id)) {
                holder.selected2.setVisibility(View.VISIBLE);
            } else {// 设为GONE 防止重用
                holder.selected2.setVisibility(View.GONE);
            }
            Bitmap b2 = ResourceManager.getInstance(getContext())
                    .loadBitmap(si2, dstWidth, dstHeight);
            holder.image2.setImageBitmap(b2);

            // Only the second slot has an item here: container 2 is set visible again because a
            // recycled row may have hidden it.
            if (super.getCount() <= pos * 3 + 1) { // 第3视图在网络外全空
                view.findViewById(
                        ResourceLookup.getViewId(getContext(),
                                "background_resource_item_relative2"))
                        .setVisibility(View.VISIBLE);
                view.findViewById(
                        ResourceLookup.getViewId(getContext(),
                                "background_resource_item_relative3"))
                        .setVisibility(View.INVISIBLE);
            } else { // 第3视图在网络内
                Screen si3 = (Screen) getItem(pos * 3 + 1);
                if (bgs_choose_id != null && si3.getPath().equals(bgs_choose_id)) {
                    holder.selected3.setVisibility(View.VISIBLE);
                } else {// 设为GONE 防止重用
                    holder.selected3.setVisibility(View.GONE);
                }
                Bitmap b3 = ResourceManager.getInstance(getContext())
                        .loadBitmap(si3, dstWidth, dstHeight);
                holder.image3.setImageBitmap(b3);
                // Both containers are set visible explicitly, for the same recycling reason.
                view.findViewById(
                        ResourceLookup.getViewId(getContext(),
                                "background_resource_item_relative2"))
                        .setVisibility(View.VISIBLE);
                view.findViewById(
                        ResourceLookup.getViewId(getContext(),
                                "background_resource_item_relative3"))
                        .setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
