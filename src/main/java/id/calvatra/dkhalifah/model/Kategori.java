package id.calvatra.dkhalifah.model;

import android.graphics.drawable.Drawable;

/**
 * Mutable record holding an int image value, a Drawable and a label.
 */
public class Kategori {
    public int image;
    public Drawable imageDrw;
    public String jenis;

    public Kategori(){}

}
