// Stand-in for the maker's ad library: an icon ad whose image is a plain solid square.
package com.solritia.appacheads;

import android.graphics.Bitmap;
import android.graphics.Color;

public class AdsIcon extends AdsDialog {
    public Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(0, 150, 136));
        return image;
    }
}
