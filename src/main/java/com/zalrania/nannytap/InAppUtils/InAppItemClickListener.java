package com.zalrania.nannytap.InAppUtils;

import android.view.View;

public interface InAppItemClickListener {
    /**
     * Called when the buy button of a paid plan is clicked, with the plan's adapter position.
     */
    void onItemPurchaseClick(View v, int position);
}
