package com.lorvarel.minecraft.action;

/**
 * The answer of a DialogHelper dialog: onPositive for the first button, onNegative for the second.
 */
public interface DialogCallback {
    void onPositive();
    void onNegative();
}
