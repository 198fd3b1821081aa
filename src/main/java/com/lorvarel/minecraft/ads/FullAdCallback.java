/*
 * Tells callers a full ad was dismissed after showing, or skipped.
 */
package com.lorvarel.minecraft.ads;

public interface FullAdCallback {
    public void onAdDismissed();
    public void onAdClosed();

}
