/*
 * Feeds the banner pager with drawable resource ids, setting each page's ImageView to the id
 * stored at that page's position in the list given to the constructor.
 */
package com.elsabex.zongzi.platform;

import android.content.Context;
import android.widget.ImageView;

import com.elsabex.viewpager.MBaseAutoScrollViewViewPagerAdapter;

import java.util.ArrayList;

public class PlatformPagerAdapter extends
		MBaseAutoScrollViewViewPagerAdapter<Integer> {

	public PlatformPagerAdapter(Context context, ArrayList<Integer> adapterList) {
		super(context, adapterList);
	}

	@Override
	public void setView(ImageView imageView, int position) {
		int imageResId = getAdapterList().get(position);
		try {
			imageView.setImageResource(imageResId);
		} catch (Exception e) {
		}

	}

}
