package com.zalrania.nannytap.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card deck of the home screen (layout _home2, id swipe_deck): the cardstack library's
 * SwipeDeck, under the app's own name so the layout can refer to it.
 */
public class SwipeDeck extends com.daprlabs.cardstack.SwipeDeck {

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
