/*
 * Shows one image full screen. The url extra is loaded with Picasso into imgDisplay, and touching
 * outside the window finishes the activity.
 */
package com.zalrania.nannytap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrania.nannytap.R;

public class FullImage extends AppCompatActivity {


    Toolbar toolbar;
    TextView mTitle;
    String TAG=getClass().getSimpleName();
    String imageUrl;
    ImageView imgDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._full_image);
        setFinishOnTouchOutside(true);
        initView();

    }

    private void settingImage()
    {
        // A null or empty URL skips loading entirely, so the view keeps whatever image the layout
        // gives it.
        if((imageUrl != null) && !imageUrl.isEmpty())
        {
            // fit() sizes the image to the ImageView's bounds, and dummy_profile is shown until
            // loading completes.
            Picasso.with(this).load(imageUrl).fit().placeholder(R.mipmap.dummy_profile).into(imgDisplay);
        }
    }
    private void initView() {


        imgDisplay = (ImageView) this.findViewById(R.id.imgDisplay);

        Intent i = getIntent();

        // get selected image url
         imageUrl = i.getStringExtra("url");


        settingImage();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, so after finish() it still falls through to the superclass
        // and returns its result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
