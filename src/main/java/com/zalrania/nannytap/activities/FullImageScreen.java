/*
 * Shows a swipeable full-screen gallery. The imageArray extra supplies the image URL list,
 * FullScreenImageAdapter backs the ViewPager with it, and the pager opens on the page given by the
 * position extra. Touching outside the window finishes the activity.
 */
package com.zalrania.nannytap.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zalrania.nannytap.R;
import com.zalrania.nannytap.adapters.FullScreenImageAdapter;
import com.zalrania.nannytap.models.ImagesModel;
import com.zalrania.nannytap.utils.CustomImageView;

import java.util.ArrayList;

public class FullImageScreen extends AppCompatActivity {

    CustomImageView ivPhoto;
    String TAG = this.getClass().getSimpleName();
    /**
     * Only logged here; the pages come from imageArray, not from this value.
     */
    String  url;
     ArrayList<ImagesModel> imagesModelArrayList = new ArrayList<>();
    ArrayList<String> stringArrayList = new ArrayList<>();
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_screen);
        setFinishOnTouchOutside(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
        url  = getIntent().getStringExtra("url");
        // Falls back to 0, the first page, when the extra is absent.
        int position  =  getIntent().getIntExtra("position",0);
        // Replaces the empty list this field started with, and the cast expects the extra to be an
        // ArrayList of strings.
        stringArrayList  = (ArrayList<String>) getIntent().getSerializableExtra("imageArray");

        Log.e(TAG,"url is :" + url);
        Log.e(TAG,"weddingGalleryModelArrayList.size() is :" + stringArrayList.size());
        adapter = new FullScreenImageAdapter(FullImageScreen.this, stringArrayList);
        // The adapter must be set before setCurrentItem, because the pager has no pages to move to
        // until then.
        viewPager.setAdapter(adapter);

        // displaying selected image first
        viewPager.setCurrentItem(position);
    }
}
