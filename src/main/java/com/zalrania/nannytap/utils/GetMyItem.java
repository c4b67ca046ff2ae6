/*
 * Callback that receives the position of a clicked item.
 */
package com.zalrania.nannytap.utils;

public interface GetMyItem {
    public void GetClickedItem(int position);
}
