/*
 * Pages through a list of image paths, one full-screen page per path. instantiateItem inflates a
 * page, has Picasso load the path into its image view, and adds the page to the pager. The page
 * view it returns is also the item key: isViewFromObject matches it by identity and destroyItem
 * removes it. getCount follows the list's size, so the caller's list sets the page count.
 */
package com.zalrania.nannytap.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;
import com.zalrania.nannytap.utils.CustomImageView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;

    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key that instantiateItem hands back is the page view itself, so an identity test is
        // enough. The cast needs the page layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

   		inflater = (LayoutInflater) _activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  	View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
			false);
       CustomImageView imgDisplay = (CustomImageView) viewLayout.findViewById(R.id.imgDisplay);

        Log.e("FullScreenAdapter","_imagePaths.get(position) :"+_imagePaths.get(position));
        // The default avatar shows while the image loads and stays if the path fails to load.
        Picasso.with(_activity).load(_imagePaths.get(position)).placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(imgDisplay);
        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
