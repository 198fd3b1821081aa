package com.lorvarel.minecraft.data;

/**
 * Marks the app's screens and fragments that load from the backend and show its progress.
 */
public interface ActivityContract {
}
