/*
 * Builds a vertical list of CombainItemLayout rows, one for each category returned by
 * ResourceManager, and tags each row with its group id so that broadcasts can find it later. If no
 * categories are cached yet, onCreate asks ResourceManager for the groups, and the rows are built
 * when screen_group_loaded arrives. The other broadcasts look up a row by tag and then either tell
 * its gallery adapter that the data changed or give it freshly queried resources. onDestroy
 * unregisters the receiver and recycles the bitmaps held in the gallery item holders.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentalix.res.ResourceLookup;
import com.fentalix.screensaver.download.GroupKey;
import com.fentalix.screensaver.download.ResourceManager;
import com.fentalix.screensaver.view.content.adapter.CombinedItemHolder;
import com.fentalix.screensaver.view.content.view.CombainItemLayout;
import com.fentalix.screensaver.view.content.view.DetialGallery;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class WebsitePreviewCombain extends Activity {
	/**
	 * Set in onCreate before any row is built; addCombinLayouts passes it to each
	 * CombainItemLayout.
	 */
	private Context context;
	LinearLayout container;
	
	ProgressBar progressBar;
	
	private Handler handler = new RefreshHandler(this);
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The deletion and zip-load checks are separate ifs, outside the chain below, and
			// every action here except screen_group_loaded reads a "value" extra. Both checks
			// refresh the row tagged "-3" as well as the row named by that value.
			if (action.equals("screen_resource_deleted")) {
				String groupId = intent.getExtras().getString("value");
				refreshGallery(context, "-3");
				refreshGallery(context, groupId);
			}
			
			if (action.equals("screen_resource_zip_loaded")) {
				String resourceId = intent.getExtras().getString("value");
				refreshGallery(context, "-3");
				refreshGallery(context, resourceId);
			}
			
			// addCombinLayouts appends rows without clearing container, so each call adds one row
			// per category beside any rows already there.
			if (action.equals("screen_group_loaded")) {
				addCombinLayouts();
			} else if (action.equals("screen_s_preview_loaded")) {
				String resourceId = intent.getExtras().getString("value");
				refreshGallery(context, resourceId);
			} else if (action.equals("screen_resource_loaded")) {
				// The row is found by the group id it was tagged with; a group that has no row yet
				// is skipped.
				View view = container.findViewWithTag(intent.getExtras().getString("value"));
				if (view != null) {
					((CombainItemLayout) view).updateResources(view, 
							ResourceManager.getInstance(context).queryResourcesByGroup(intent.getExtras().getString("value"))
							,intent.getExtras().getString("value"));
				}
			}
			
		}
		
	};
	
	// Notifies the gallery of the layout tagged with the given id that its data changed
	private void refreshGallery(Context context, String tag) {
		// findViewWithTag matches the string tag by equals, so nothing happens when no row carries
		// it or when its gallery has no adapter yet.
		View view = container.findViewWithTag(tag);
		if (view != null) {
			DetialGallery gallery = (DetialGallery) view
					.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
			if (gallery != null && gallery.getAdapter() != null) {
				((ArrayAdapter) gallery.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	final void addCombinLayouts() {
		List<GroupKey> keys = ResourceManager.getInstance(this).getCategories(); 
		
		for(int i=0;i<keys.size();i++){
			List list = 
					ResourceManager.getInstance(this).queryResources(keys.get(i));
			// A category with a null or empty cached list triggers a request for its resources,
			// but its row is still built now, holding that list.
			if(list == null || list.size() == 0){
				ResourceManager.getInstance(this).requestGroupWallpaper(keys.get(i).getIdString(), 1, 18);
			}
			
			CombainItemLayout item = new CombainItemLayout(
					context, keys.get(i).getName(), keys.get(i).getIdString(),list, 
					keys.get(i).getName());
			// The tag lets the receiver find this row again. The numeric id requires getIdString
			// to be an integer string; otherwise Integer.valueOf throws NumberFormatException.
			item.setTag(keys.get(i).getIdString());
			item.setId(Integer.valueOf(keys.get(i).getIdString()));
			
			container.addView(item);
		}
		
		// Only after all rows are added does RefreshHandler, which holds this activity, receive
		// message 1.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_linearlayout_combain_website"));
		context = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_group_loaded");
		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_resource_loaded");
		filter.addAction("screen_resource_zip_loaded");
		registerReceiver(receiver, filter);

		container = (LinearLayout)findViewById(ResourceLookup.getViewId(this, "acticity_combain_website"));
		
		progressBar = (ProgressBar)findViewById(ResourceLookup.getViewId(context, "content_combain_progress_wait_loadweb"));
		
		List<GroupKey> list = ResourceManager.getInstance(this).getCategories();
		
		// With cached categories the rows are built at once; otherwise the groups are requested
		// and the rows are built on screen_group_loaded.
		if(list.size() !=0 ){
			addCombinLayouts();
		}else{
			ResourceManager.getInstance(this).requestGroups();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered first, so no broadcast can reach the rows while their
		// bitmaps are recycled.
		unregisterReceiver(receiver);
		
		if (container != null) {
			for(int i=0;i<container.getChildCount();i++){
				View view = container.getChildAt(i);
				if( view != null){
					Gallery gallery = (Gallery) view.findViewById(ResourceLookup.getViewId(context, "content_combain_layout_gallery"));
					if(gallery != null){
						for(int j=0;j<gallery.getChildCount();j++){
							if(gallery.getChildAt(j) != null ){
								// Each gallery child must carry a CombinedItemHolder tag whose
								// images hold BitmapDrawables. All three image slots are handled
								// the same way, skipping any slot without a drawable and any
								// bitmap that is missing or already recycled.
								ImageView iv1 = ((CombinedItemHolder) gallery.getChildAt(j).getTag()).image1;
								if(iv1 == null || iv1.getDrawable() == null){
									//do nothing
								}else{
									Bitmap bitmap = ((BitmapDrawable)iv1.getDrawable()).getBitmap();
									if(bitmap == null || bitmap.isRecycled()){
										//do nothing
									}else{
										bitmap.recycle();
									}
								}
								
								ImageView iv2 = ((CombinedItemHolder) gallery.getChildAt(j).getTag()).image2;
								if(iv2 == null || iv2.getDrawable() == null){
									//do nothing
								}else{
									Bitmap bitmap = ((BitmapDrawable)iv2.getDrawable()).getBitmap();
									if(bitmap == null || bitmap.isRecycled()){
										//do nothing
									}else{
										bitmap.recycle();
									}
								}
								
								ImageView iv3 = ((CombinedItemHolder) gallery.getChildAt(j).getTag()).image3;
								if(iv3 == null || iv3.getDrawable() == null){
									//do nothing
								}else{
									Bitmap bitmap = ((BitmapDrawable)iv3.getDrawable()).getBitmap();
									if(bitmap == null || bitmap.isRecycled()){
										//do nothing
									}else{
										bitmap.recycle();
									}
								}
							}
						}
					}
					
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// TCAgent tracking is paired with the call in onResume.
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
}
