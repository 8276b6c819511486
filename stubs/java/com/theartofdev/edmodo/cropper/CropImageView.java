// Image cropper (com.theartofdev.edmodo.cropper), a small working replacement: only the
// Guidelines option the app passes to the builder (this cropper shows no crop window).
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
