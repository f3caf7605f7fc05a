/*
 * Callback through which LotteryView hands over the prize where a spin stopped.
 */
package com.elrenix.custom.languagespace.view;

import com.elrenix.custom.languagespace.mvp.model.AwardListItem;

public interface RotateListener {

    void showEndRotate(AwardListItem.PrizeItem item);
}
