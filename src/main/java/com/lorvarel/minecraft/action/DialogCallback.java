package com.lorvarel.minecraft.action;

/**
 * The answer of a DialogHelper dialog; each DialogHelper method says which button reports which.
 */
public interface DialogCallback {
    void onPositive();
    void onNegative();
}
