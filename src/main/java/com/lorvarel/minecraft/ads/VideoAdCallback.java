/*
 * Tells callers a rewarded video was dismissed after reward, or skipped.
 */
package com.lorvarel.minecraft.ads;

public interface VideoAdCallback {
    public void onVideoDismissed();
    public void onVideoClosed();
}
