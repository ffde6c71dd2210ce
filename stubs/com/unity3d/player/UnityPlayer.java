package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player class: Unity is the host program that loads these plug-ins and is not
 * rebuilt here. It holds only the member the plug-ins read; the host (or the example) sets it.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
