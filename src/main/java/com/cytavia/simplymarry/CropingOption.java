/*
 * Holds a crop option's title, icon and Intent, read by CropingOptionAdapter.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
