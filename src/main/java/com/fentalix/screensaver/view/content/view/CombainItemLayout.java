package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.view.content.adapter.CombinedGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One category group of WebsitePreviewCombain: the group name above a DetialGallery whose pages
 * show up to three of the group's resources each.
 */
public class CombainItemLayout extends LinearLayout implements ViewGroup.OnHierarchyChangeListener,
		View.OnClickListener {

	private String idString;

	private int loaded;

	/**
	 * The context must be an Activity, as CombinedGalleryAdapter needs. The list may be null or
	 * empty; updateResources fills the gallery later. The second name is not used here; the caller
	 * tags the layout with the id.
	 */
	public CombainItemLayout(Context context, String name, String idString, List list, String name2) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(
				ResourceLookup.getLayoutId(context, "layout_combain_item"), this, true);

		TextView title = (TextView) findViewById(ResourceLookup.getViewId(context,
				"content_combain_layout_title"));
		title.setText(name);

		updateResources(this, list, idString);
	}

	/**
	 * Gives the gallery inside view a new adapter over the resources of list, cut into pages of
	 * three. The pages are copies, so the given list may grow afterwards. idString names the group
	 * whose next page the more tile asks for.
	 */
	public void updateResources(View view, List list, String idString) {
		this.idString = idString;
		loaded = list == null ? 0 : list.size();
		List<List> pages = new ArrayList<List>();
		if (list != null) {
			for (int i = 0; i < list.size(); i += 3) {
				pages.add(new ArrayList(list.subList(i, Math.min(i + 3, list.size()))));
			}
		}

		DetialGallery gallery = (DetialGallery) view.findViewById(ResourceLookup.getViewId(
				getContext(), "content_combain_layout_gallery"));
		gallery.setAdapter(new CombinedGalleryAdapter(getContext(), 0, pages));
		gallery.setOnHierarchyChangeListener(this);
	}

	/** Each page the gallery lays out gets its more tiles, which only the last page shows, wired. */
	@Override
	public void onChildViewAdded(View parent, View child) {
		child.findViewById(ResourceLookup.getViewId(getContext(),
				"content_combain_gallery_relativelayout_more")).setOnClickListener(this);
		child.findViewById(ResourceLookup.getViewId(getContext(),
				"content_combain_gallery_relativelayout_more2")).setOnClickListener(this);
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
	}

	/** A more tile asks for the group's page after the ones loaded, 18 to a page. */
	@Override
	public void onClick(View v) {
		ResourceManager.getInstance(getContext()).requestGroupWallpaper(idString, (loaded + 17) / 18 + 1, 18);
	}
}
