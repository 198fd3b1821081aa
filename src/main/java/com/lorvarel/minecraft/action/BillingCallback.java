package com.lorvarel.minecraft.action;

/**
 * The end of a purchase: onSuccess once it is paid, onError when it is not.
 */
public interface BillingCallback {
    void onSuccess();
    void onError();
}
