/*
 * Screen shown when the user lacks points to pay: it shows required and current points, a gallery
 * of guide images from assets, a link to earn points and, when a VIP guide exists, a link to a VIP
 * offer. onCreate builds the asset lists and opens the single-payment page. Clicks refresh points,
 * collect points or switch to the VIP page, and the back key returns from VIP to single. Point
 * changes arrive as a broadcast that requests points again with whatever pointInfo and
 * pointCallback the current page set. The static helpers then redraw the views for the paying,
 * not-enough and no-network states.
 */
package com.fentalix.points.wrapper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.res.ResourceLookup;
import com.fentalix.da.wrapper.ExitHelper;
import com.fentalix.da.wrapper.PointCalculator;
import com.fentalix.da.wrapper.PointCallback;
import com.fentalix.da.wrapper.PointInfo;
import com.fentalix.screensaver.view.content.util.PayPointConfig;
import com.fentalix.screensaver.view.content.view.DetialGallery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointNotEnoughActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	TextView needPointText;
	TextView currentPointText;
	TextView currentPointNumberText;
	TextView collectView;
	private TextView vipView;
	ImageView refreshView;
	private DetialGallery guideGallery;
	private GuideAdapter guideAdapter;
	private ImageView backView;
	/**
	 * Either "pay_single" or "pay_vip". Clicking vipView sets VIP, and the back key on the VIP
	 * page resets it to single.
	 */
	private String payMode = "pay_single";
	private Bitmap guideBitmap = null;
	/**
	 * Full asset paths under "point/vip_guide/", filled in onCreate and shown by showVipPage.
	 */
	private List vipGuideFiles = new ArrayList();
	/**
	 * Full asset paths under the payment's asset folder, filled in onCreate and shown by
	 * showSinglePage.
	 */
	private List assetFiles = new ArrayList();

	// if point guide has vip guide
	private boolean hasVipGuide = false;

	String pointName = null;
	
	/**
	 * Once setPayCompleted sets this true, point_change broadcasts stop triggering new point
	 * requests.
	 */
	boolean payCompleted = false;
	
	/**
	 * Both are replaced whenever a page is shown, and the receiver reuses whichever pair is
	 * current.
	 */
	PointInfo pointInfo;
	PointCallback pointCallback;
	
	/**
	 * On each point change it re-enables the refresh and collect views, which showPayingPoints or
	 * showNetworkUnavailable may have disabled. If payment is not done yet, it asks ExitHelper
	 * again for the current payment.
	 */
	private BroadcastReceiver pointReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts that arrive while the activity is closing are ignored, so no request
			// starts for a screen that is going away.
			if ("com.fentalix.da.wrapper.point_change".equals(intent
					.getAction()) && !PointNotEnoughActivity.this.isFinishing()) {

				refreshView.setEnabled(true);
				collectView.setEnabled(true);
				if(!payCompleted){
					ExitHelper.getInstance(context).requestPoints(context, pointInfo, pointCallback);
				}
			}
		}
	};

	/**
	 * Switches the gallery to the VIP guide images and builds a separate VIP payment that is then
	 * requested with a VipPayCallback.
	 */
	private void showVipPage() {

		recycleGalleryBitmaps(guideGallery);
		
		guideAdapter = new GuideAdapter(PointNotEnoughActivity.this, 0, vipGuideFiles);
		guideGallery.setAdapter(guideAdapter);
		titleText.setText("VIP");

		String currentPoint = "当前积分:";
		currentPoint = currentPoint.replace("积分", pointName);
		currentPointText.setText(currentPoint
				+ ExitHelper.getInstance(PointNotEnoughActivity.this)
						.getCurrentPoints());
		String needPoint = "所需积分:";
		needPoint = needPoint.replace("积分", pointName);
		// The VIP payment is a fresh PointInfo with code "vip0", type 0 and twelve times the
		// single price; for example, a price of 10 gives 120 before PointCalculator converts it.
		pointInfo = new PointInfo();
		pointInfo.code = "vip0";
		pointInfo.type = 0;
		pointInfo.price = ExitHelper.getInstance(PointNotEnoughActivity.this)
				.getPointInfo().price * 12;
		needPointText.setText(needPoint
				+ PointCalculator.getInstance(PointNotEnoughActivity.this)
						.calculate(pointInfo));
		String collectStr = "积分不足,点此赚取积分";
		collectStr = collectStr.replace("积分", pointName);
		SpannableString ss = new SpannableString(collectStr);
		// The link and underline start just after the two characters 点此 and run to the end. With
		// the default text of 11 characters, 点此 sits at index 5, so the span covers indices 7 to
		// 11.
		ss.setSpan(new URLSpan(""), collectStr.lastIndexOf("点此") + 2, collectStr
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), collectStr.lastIndexOf("点此") + 2, collectStr
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		collectView.setText(ss);

		// The VIP link is hidden while the VIP page is showing, so it cannot be clicked again.
		vipView.setVisibility(View.GONE);
		
		((ImageView)this.findViewById(ResourceLookup.getViewId(this, "point_noy_enough_icon"))).setImageResource(ResourceLookup
	            .getDrawableId(this, "image_vip_1"));
		
		pointCallback = new VipPayCallback(PointNotEnoughActivity.this);
		ExitHelper.getInstance(PointNotEnoughActivity.this).requestPoints(PointNotEnoughActivity.this, pointInfo, pointCallback);
	}

	/**
	 * Frees the bitmaps of the gallery's current child views before the adapter is swapped or the
	 * activity is destroyed. A null gallery does nothing. Every child must be an ImageView holding
	 * a BitmapDrawable, or the casts fail.
	 */
	private static void recycleGalleryBitmaps(DetialGallery gallery) {
		if (gallery != null) {
			for (int i = 0; i < gallery.getChildCount(); i++) {
				ImageView imageView = ((ImageView) gallery.getChildAt(i));
				if (imageView != null) {
					Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable())
							.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	/**
	 * Static, so code holding only the activity reference can flag payment as finished for the
	 * receiver.
	 */
	static void setPayCompleted(PointNotEnoughActivity activity, boolean completed) {
		activity.payCompleted = completed;
	}

	/**
	 * Shows the single-payment page using the default PointInfo from ExitHelper, then requests
	 * points with a PointRefreshCallback.
	 */
	private void showSinglePage() {
		recycleGalleryBitmaps(guideGallery);
		guideAdapter = new GuideAdapter(PointNotEnoughActivity.this, 0, assetFiles);
		guideGallery.setAdapter(guideAdapter);
		currentPointText.setText("正在刷新积分...".replace("积分", pointName));
		
		String needPoint = "所需积分:";
		needPoint = needPoint.replace("积分", pointName);
		pointInfo = ExitHelper.getInstance(PointNotEnoughActivity.this).getPointInfo();
		titleText.setText(pointInfo.title);
		needPointText.setText(needPoint + PointCalculator.getInstance(PointNotEnoughActivity.this).calculate(pointInfo));
		String collectStr = "积分不足,点此赚取积分";
		collectStr = collectStr.replace("积分", pointName);
		SpannableString ss = new SpannableString(collectStr);
		ss.setSpan(new URLSpan(""), collectStr.lastIndexOf("点此") + 2, collectStr
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), collectStr.lastIndexOf("点此") + 2, collectStr
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		collectView.setText(ss);

		// The whole VIP link text becomes an underlined link. It is rebuilt from the view's
		// current text each time this page is shown.
		SpannableString vipText = new SpannableString(vipView
				.getText());
		vipText.setSpan(new URLSpan(""), 0, vipView.getText()
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vipText.setSpan(new UnderlineSpan(), 0, vipView.getText()
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vipView.setText(vipText);
        
		// The VIP link is shown again only when onCreate found a "vip_guide" asset folder.
		if(hasVipGuide){
			vipView.setVisibility(View.VISIBLE);
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so a 400x400 image loads as 100x100.
		opt.inSampleSize = 4;

		// With no imagePath the icon view is left as it is. A decode failure falls back to the
		// "icon" drawable.
		if(pointInfo.imagePath!=null){
			guideBitmap = BitmapFactory.decodeFile(pointInfo.imagePath,
					opt);
			ImageView imageView = (ImageView)this.findViewById(ResourceLookup.getViewId(this, "point_noy_enough_icon"));
			if(guideBitmap!=null){
				imageView.setImageBitmap(guideBitmap);
			}else{
				imageView.setImageResource(ResourceLookup
                        .getDrawableId(this, "icon"));
			}
		}
		

		pointCallback = new PointRefreshCallback(PointNotEnoughActivity.this);
		ExitHelper.getInstance(PointNotEnoughActivity.this).requestPoints(PointNotEnoughActivity.this, pointInfo, pointCallback);
	}

	// Points are enough: show the paying state and the current points
	static void showPayingPoints(PointNotEnoughActivity activity) {
		activity.collectView.setText("积分足够，正在支付积分...".replace("积分", activity.pointName));
		activity.currentPointNumberText.setText(String.valueOf(ExitHelper.getInstance(activity).getCurrentPoints()));
		String currentPoint = "当前积分:".replace("积分", activity.pointName);
		activity.currentPointText.setText(currentPoint
				+ ExitHelper.getInstance(activity).getCurrentPoints());
		// Collect clicks stay off until the next point_change broadcast re-enables the view.
		activity.collectView.setEnabled(false);
	}

	// Points are not enough: stop refreshing and offer collecting points
	static void showPointsNotEnough(PointNotEnoughActivity activity) {
		// Stops the endless spin started by a refresh click.
		activity.refreshView.clearAnimation();
		activity.currentPointNumberText.setText(String.valueOf(ExitHelper.getInstance(activity).getCurrentPoints()));
		String currentPoint = "当前积分:".replace("积分", activity.pointName);
		activity.currentPointText.setText(currentPoint
				+ ExitHelper.getInstance(activity).getCurrentPoints());
		String collectStr = "积分不足,点此赚取积分".replace("积分", activity.pointName);
		SpannableString ss = new SpannableString(collectStr);
		ss.setSpan(new URLSpan(""), collectStr.lastIndexOf("点此") + 2, collectStr
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new UnderlineSpan(), collectStr.lastIndexOf("点此") + 2, collectStr
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.collectView.setText(ss);
		String needPoint = "所需积分:".replace("积分", activity.pointName);
		activity.needPointText.setText(needPoint
				+ PointCalculator.getInstance(activity).calculate(activity.pointInfo));
	}

	// No network: clear the point values and disable collecting
	static void showNetworkUnavailable(PointNotEnoughActivity activity) {
		activity.collectView.setText("您的网络没开,请重新设置网络");
		activity.currentPointNumberText.setText("");
		activity.currentPointText.setText("当前积分:".replace("积分", activity.pointName));
		activity.needPointText.setText("所需积分:".replace("积分", activity.pointName));
		activity.refreshView.clearAnimation();
		activity.collectView.setEnabled(false);
	}

	/**
	 * The back view closes the screen and collectView starts earning points. The refresh view
	 * shows loading text, spins and asks for fresh points, and the VIP link switches pages.
	 */
	@Override
	public void onClick(View v) {
		if (v == backView) {
			finish();
		} else if (v == collectView) {
			ExitHelper.getInstance(PointNotEnoughActivity.this).collectPoints(
					PointNotEnoughActivity.this);
		} else if (refreshView == v) {
			currentPointText.setText("正在刷新积分...".replace("积分", pointName));
			collectView.setText("正在获取积分,请稍候...".replace("积分", pointName));
			// One full turn every 500 ms around the view's centre, repeated until a helper calls
			// clearAnimation.
			RotateAnimation rotate  = new RotateAnimation(0,359,refreshView.getWidth()/2,refreshView.getHeight()/2);
	           rotate.setDuration(50*10);
	           rotate.setRepeatCount(Animation.INFINITE);
	           rotate.setInterpolator(new LinearInterpolator());
	           refreshView.startAnimation(rotate);

			ExitHelper.getInstance(PointNotEnoughActivity.this).refreshPoints();
		}else if(v == vipView){
			payMode = "pay_vip";
			showVipPage();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId(this, "activity_point_not_enough"));
		
		// Restores the ExitHelper state that onSaveInstanceState stored.
		if(savedInstanceState != null){
			ExitHelper.getInstance(PointNotEnoughActivity.this).restoreState(this, savedInstanceState);
		}

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fentalix.da.wrapper.point_change");
		registerReceiver(pointReceiver, filter);

		titleText = (TextView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_text_title"));

		needPointText = (TextView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_need_point"));
		collectView = (TextView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_collect_point"));
		collectView.setOnClickListener(this);

		currentPointText = (TextView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_current_point"));

		backView = (ImageView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_back_screen"));
		backView.setOnClickListener(this);

		guideGallery = (DetialGallery) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_guide_gallery"));

		refreshView = (ImageView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_refresh_point"));
		
		refreshView.setOnClickListener(this);
		vipView = (TextView) findViewById(ResourceLookup
				.getViewId(this, "point_not_enough_vip"));
		vipView.setOnClickListener(this);
		vipView.setVisibility(View.GONE);
		
		// hasVipGuide ends true only if "vip_guide" is among the point assets. An empty listing
		// leaves its initial false.
		try {
			List assets = Arrays.asList(getResources().getAssets().list("point"));
			if(assets!=null){
				for(int i = 0;i<assets.size();i++){
					if("vip_guide".equals(assets.get(i))){
						 hasVipGuide = true;
						 vipView.setVisibility(View.VISIBLE);
						 break;
					}else{
						hasVipGuide = false;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

        currentPointNumberText = (TextView) findViewById(ResourceLookup
        		.getViewId(this, "point_not_enough_current_point_number"));
        // The returned instance is discarded; only the call's order before the static
        // getPayPointUnit read matters here.
        PayPointConfig.getInstance(PointNotEnoughActivity.this);
        // This must be set before showSinglePage, because String.replace throws
        // NullPointerException when the replacement is null.
        pointName = PayPointConfig.getPayPointUnit();
        
        pointInfo = ExitHelper.getInstance(PointNotEnoughActivity.this).getPointInfo();
        
        try {

			// The payment's assetPath wins; without one, the payment code is used as the asset
			// folder name.
			String path = pointInfo.assetPath == null ? pointInfo.code : pointInfo.assetPath;

			List vipGuideAssetList = Arrays.asList(getResources().getAssets()
					.list("point/vip_guide"));
			for(int i = 0;i<vipGuideAssetList.size();i++){
				vipGuideFiles.add("point/vip_guide/"
						+ (String) vipGuideAssetList.get(i));
			}
			// The folder is listed before the slash is added. For example, code "p1" lists "p1",
			// and its files become "p1/a.png".
			List pointAssetList = Arrays.asList(getResources().getAssets()
					.list(path));
			
			if(!path.endsWith("/")){
				path += "/";
			}
			for (int i = 0; i < pointAssetList.size(); i++) {
				assetFiles.add(path + (String) pointAssetList.get(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both asset lists are filled before the first page is built, so its adapter sees every
		// file. An IOException above leaves the lists partly filled.
		showSinglePage();
		currentPointText.setText("正在刷新积分...".replace("积分", pointName));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the gallery bitmaps and the decoded icon bitmap, and unregisters the receiver
		// registered in onCreate.
		recycleGalleryBitmaps(guideGallery);

		unregisterReceiver(pointReceiver);
		if(guideBitmap!=null&&!guideBitmap.isRecycled()){
			guideBitmap.recycle();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the VIP page returns to the single page and restores its title, current points
		// and needed points instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && payMode.equals("pay_vip")) {
			payMode = "pay_single";
			showSinglePage();
			
			String currentPoint = "当前积分:";
			currentPoint = currentPoint.replace("积分", pointName);
			currentPointText.setText(currentPoint
					+ ExitHelper.getInstance(PointNotEnoughActivity.this)
							.getCurrentPoints());
			String needPoint = "所需积分:";
			needPoint = needPoint.replace("积分", pointName);
			pointInfo = ExitHelper.getInstance(PointNotEnoughActivity.this).getPointInfo();
			needPointText.setText(needPoint
					+ PointCalculator.getInstance(PointNotEnoughActivity.this)
							.calculate(pointInfo));
			titleText.setText(pointInfo.title);
			
			// Returning without calling super keeps the default back handling from running, so the
			// activity stays open.
			return false;
		}
		// Any other key, or back on the single page, gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground shows loading text in collectView and asks ExitHelper for
		// fresh points.
		collectView.setText("正在获取积分,请稍候...".replace("积分", pointName));
		ExitHelper.getInstance(PointNotEnoughActivity.this).refreshPoints();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// ExitHelper saves its own state into the bundle that onCreate later passes to
		// restoreState.
		ExitHelper.getInstance(PointNotEnoughActivity.this).saveState(outState);
	}
}
