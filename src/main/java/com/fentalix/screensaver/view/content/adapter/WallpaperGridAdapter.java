/*
 * Adapts a list of ScreenResource entries into grid rows of three cells, each with a preview
 * image, a name and a downloaded marker. getCount turns the entry count into rows, and getView
 * maps row pos to entries pos*3 to pos*3+2, loading a small preview through the ResourceManager
 * singleton at a third of the screen size. Cell views are looked up once per inflated row and kept
 * in an XmlAttributeReader holder set as the view tag, so recycled rows only rebind data.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.download.ScreenResource;

import java.util.List;

public final class WallpaperGridAdapter extends ArrayAdapter implements ResourceListAdapter {
    private Context context;
    /**
     * Screen size is read once in the constructor; row height and preview size derive from it.
     */
    private int dstWidth;
    private int dstHeight;

    /**
     * The context must be an Activity, or the casts throw ClassCastException.
     */
    public WallpaperGridAdapter(Context context, List resources) {
        super(context, 0, resources);

        this.context = context;
        dstWidth = ((Activity) this.context).getWindowManager().
                getDefaultDisplay().getWidth();
        dstHeight = ((Activity) this.context).getWindowManager().
                getDefaultDisplay().getHeight();
    }

    /**
     * Rows are ceil(count/3), written as (count-1)/3+1: 7 entries give 6/3+1 = 3 rows, the last
     * holding entry 6 alone. The zero check is needed because Java's truncating division makes
     * (0-1)/3+1 equal 1, which would ask for a row with no entry.
     */
    @Override
    public final int getCount() {
        // a、若网络数据为0
        if (super.getCount() == 0) {
            return 0;
        }
        // b、若网络数据不为0
        return (super.getCount() - 1) / 3 + 1; // 每行3个
    }

    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup) {
        XmlAttributeReader holder = null;
        // a、初始化
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    ResourceLookup.getLayoutId(context, "layout_item_imageview_network"), null);
            // 显示图片的ImageView
            holder = new XmlAttributeReader(this);

            holder.image1 = (ImageView) view.findViewById(ResourceLookup.getViewId(context, "item_pic"));
            // 显示内容
            holder.text1 = (TextView) view.findViewById(ResourceLookup.getViewId(context,
                    "item_network_title"));
            // download图标
            holder.download1 = (ImageView) view
                    .findViewById(ResourceLookup.getViewId(context,
                            "item_network_download"));
            // 显示图片的ImageView2
            holder.image2 = (ImageView) view.findViewById(ResourceLookup.getViewId(context,
                    "item_pic2"));
            // 显示内容2
            holder.text2 = (TextView) view.findViewById(ResourceLookup.getViewId(context,
                    "item_network_title2"));
            // download图标2
            holder.download2 = (ImageView) view
                    .findViewById(ResourceLookup.getViewId(context,
                            "item_network_download2"));
            // 显示图片的ImageView3
            holder.image3 = (ImageView) view.findViewById(ResourceLookup.getViewId(context,
                    "item_pic3"));
            // 显示内容3
            holder.text3 = (TextView) view.findViewById(ResourceLookup.getViewId(context,
                    "item_network_title3"));
            // download图标3
            holder.download3 = (ImageView) view
                    .findViewById(ResourceLookup.getViewId(context,
                            "item_network_download3"));

            // 因为重复利用view 宽高恒定
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (dstWidth - 40) * 5 / 9));
            // The holder is stored after lookup, so later calls for this recycled view skip
            // findViewById; rows are (dstWidth-40)*5/9 tall, e.g. 577 px on a 1080 px wide screen.
            view.setTag(holder);
        } else { // b、非初次填充（利用已填充好的视图）
            holder = (XmlAttributeReader) view.getTag();
        }

        // The first cell always has an entry, since getCount never yields a row starting past the
        // end.
        ScreenResource si1 = (ScreenResource) getItem(pos * 3);
        holder.text1.setVisibility(View.VISIBLE); // 强制显示
        holder.text1.setText(si1.getName());
        // The preview URL is then written as the ImageView's tag, replacing whatever URL a
        // recycled row carried, so the view records which entry it now shows.
        String url1 = si1.getPreviewUrl();
        // 重要！采用key-value建立绑定关系
        holder.image1.setTag(url1);
        // 判断若为已被下载 则download图标被选中显示
        if (si1.getStatus().equals("downloaded")) {
            // Reached only on the exact status "downloaded"; a null status would throw in equals
            // before this.
            holder.download1.setVisibility(View.VISIBLE);
        } else {
            holder.download1.setVisibility(View.GONE);
        }
        // The preview is requested at a third of screen size, e.g. 360 × 640 on a 1080 × 1920
        // screen, matching three cells per row.
        Bitmap b1 = ResourceManager.getInstance(getContext())
                .loadSmallPreview(si1, dstWidth / 3, dstHeight / 3);
        holder.image1.setImageBitmap(b1);

        // c、填充第2、第3item 上面部分首先判断item 超出item总数
        if (super.getCount() <= pos * 3 + 1) { // 第2视图超出网络返回全空
            // Entry pos*3+1 is missing, so this is a last row with one entry; cells 2 and 3 become
            // INVISIBLE, which keeps their layout space.
            view.findViewById(ResourceLookup.getViewId(context,
                    "item_gridview_wallpaper_relative2"))
                    .setVisibility(View.INVISIBLE);
            view.findViewById(ResourceLookup.getViewId(context,
                    "item_gridview_wallpaper_relative3"))
                    .setVisibility(View.INVISIBLE);
        } else { // 第2视图不超出网络 第2item 存在
            ScreenResource si2 = (ScreenResource) getItem(pos * 3 + 1);
            holder.text2.setVisibility(View.VISIBLE); // 强制显示
            holder.text2.setText(si2.getName());
            String url2 = si2.getPreviewUrl();
            // 第2item重要
            holder.image2.setTag(url2);
            // download图标2
            if (si2.getStatus().equals("downloaded")) {
                holder.download2.setVisibility(View.VISIBLE);
            } else {
                holder.download2.setVisibility(View.GONE);
            }
            Bitmap b2 = ResourceManager.getInstance(getContext())
                    .loadSmallPreview(si2, dstWidth / 3, dstHeight / 3);
            holder.image2.setImageBitmap(b2);

            // Two entries only: cell 2 is set visible again, since a recycled row may have hidden
            // it, and cell 3 is hidden.
            if (super.getCount() <= pos * 3 + 2) { // 第3视图在网络外全空
                view.findViewById(
                        ResourceLookup.getViewId(context,
                                "item_gridview_wallpaper_relative2"))
                        .setVisibility(View.VISIBLE);
                view.findViewById(
                        ResourceLookup.getViewId(context,
                                "item_gridview_wallpaper_relative3"))
                        .setVisibility(View.INVISIBLE);
            } else { // 第3视图在网络内
                ScreenResource si3 = (ScreenResource) getItem(pos * 3 + 2);
                holder.text3.setVisibility(View.VISIBLE); // 强制显示
                holder.text3.setText(si3.getName());
                String url3 = si3.getPreviewUrl();

                holder.image3.setTag(url3);
                // download图标3
                if (si3.getStatus().equals("downloaded")) {
                    holder.download3.setVisibility(View.VISIBLE);
                } else {
                    holder.download3.setVisibility(View.GONE);
                }
                Bitmap b3 = ResourceManager.getInstance(context)
                        .loadSmallPreview(si3, dstWidth / 3, dstHeight / 3);
                holder.image3.setImageBitmap(b3);
                // Full row: both containers are forced visible to undo hiding left over from a
                // short last row.
                view.findViewById(
                        ResourceLookup.getViewId(context,
                                "item_gridview_wallpaper_relative2"))
                        .setVisibility(View.VISIBLE);
                view.findViewById(
                        ResourceLookup.getViewId(context,
                                "item_gridview_wallpaper_relative3"))
                        .setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
