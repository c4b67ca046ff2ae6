package com.zalrania.nannytap.utils;

import android.content.Context;

/**
 * The list adapters construct this (fields imgload, imgload2) but call none of its methods; their
 * images are loaded with Picasso. So it holds nothing.
 */
public class ImageLoader1 {

    public ImageLoader1(Context context) {
    }
}
