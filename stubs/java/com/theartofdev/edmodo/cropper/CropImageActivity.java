// Image cropper (com.theartofdev.edmodo.cropper), a small working replacement: the crop screen.
// It takes the source image (or lets the user pick one), decodes it, cuts it to the requested aspect
// ratio, if any, writes it as a JPEG into the cache dir and returns its file Uri; on failure it returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception. It has no layout and finishes as soon as it is done.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            crop(source);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                crop(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void crop(Uri source) {
        try {
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + source);
            }
            int[] aspect = getIntent().getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT);
            if (aspect != null) {
                int w = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect[0] / aspect[1]);
                int h = Math.min(bitmap.getHeight(), bitmap.getWidth() * aspect[1] / aspect[0]);
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            }
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e));
        }
        finish();
    }
}
