package com.google.android.material.bottomsheet;

import android.os.Bundle;

import androidx.activity.g_2;

/**
 * Receives content committed by the keyboard; returns true when it handled it.
 */
public interface a_2 {
    boolean a(g_2 info, int flags, Bundle opts);
}
