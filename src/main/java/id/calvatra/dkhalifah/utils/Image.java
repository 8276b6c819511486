/*
 * A plain holder of display fields for one list item, with a counter that starts as null.
 */
package id.calvatra.dkhalifah.utils;

import android.graphics.drawable.Drawable;

public class Image {
    public Integer counter = null;
    public String name;
    public String brief;
    public int image;
    public Drawable imageDrw;
    public Image(){
    }
}
