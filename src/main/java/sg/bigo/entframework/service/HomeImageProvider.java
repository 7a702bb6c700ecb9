/*
 * Supplies the drawable resource ID that AppInitializeManager decodes as the home image.
 */
package sg.bigo.entframework.service;

import android.support.annotation.DrawableRes;

public interface HomeImageProvider {
    @DrawableRes
    int getHomeImageResId();
}
