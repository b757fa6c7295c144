package com.fentalix.points.wrapper.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows the guide images of a points page: one ImageView per asset path, each holding a
 * BitmapDrawable of its own (PointNotEnoughActivity recycles them).
 */
public class GuideAdapter extends ArrayAdapter<String> {

	public GuideAdapter(Context context, int resource, List<String> assetPaths) {
		super(context, resource, assetPaths);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContext().getAssets().open(getItem(position));
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
		return imageView;
	}
}
