/*
 * Runs a one-shot image flow chosen by the INTENT_IMAGE_PICKER_OPTION extra: REQUEST_IMAGE_CAPTURE
 * opens the camera after any needed permission request, and every other value opens the gallery.
 * The camera writes into a FileProvider Uri built from fileName, and onActivityResult rebuilds
 * that same Uri to hand to the cropper. The crop result's Uri is returned with RESULT_OK, while
 * each refusal, cancel, failed crop or unknown request code finishes with RESULT_CANCELED.
 * clearCache empties the camera folder from outside the activity.
 */
package id.calvatra.dkhalifah.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 * Takes a picture with the camera (into a file in the cache dir) or picks one from the gallery,
 * crops it with the cropper and returns the cropped image's Uri as the extra "path".
 */
public class ImagePickerActivity extends AppCompatActivity {
    private static final String TAG = ImagePickerActivity.class.getSimpleName();
    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    public static final String INTENT_ASPECT_RATIO_X = "aspect_ratio_x";
    /**
     * The key ends in a capital Y, so callers must use this constant rather than retyping the
     * string.
     */
    public static final String INTENT_ASPECT_RATIO_Y = "aspect_ratio_Y";
    public static final String INTENT_LOCK_ASPECT_RATIO = "lock_aspect_ratio";
    public static final String INTENT_PATH = "path";

    /**
     * Codes 0 and 1 serve both as picker option values and as startActivityForResult codes, so
     * they must stay distinct from each other and from the cropper's request code handled in the
     * same switch.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private boolean lockAspectRatio = false;
    /**
     * A 16:9 default that the intent extras can override; it is applied only when lockAspectRatio
     * is true.
     */
    private int ASPECT_RATIO_X = 16, ASPECT_RATIO_Y = 9;
    /**
     * Set in takeCameraImage and read again in onActivityResult, so both calls address the same
     * cache file.
     */
    private String fileName;

    /**
     * Callers implement this to react to the dialog: item 0 calls the camera method and item 1
     * calls the gallery method.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ASPECT_RATIO_X = intent.getIntExtra(INTENT_ASPECT_RATIO_X, ASPECT_RATIO_X);
        ASPECT_RATIO_Y = intent.getIntExtra(INTENT_ASPECT_RATIO_Y, ASPECT_RATIO_Y);
        lockAspectRatio = intent.getBooleanExtra(INTENT_LOCK_ASPECT_RATIO, false);

        // A missing extra gives -1, which falls through to the gallery branch.
        int requestCode = intent.getIntExtra(INTENT_IMAGE_PICKER_OPTION, -1);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            takeCameraImage();
        } else {
            chooseImageFromGallery();
        }
    }

    /**
     * Only shows the choice dialog; it starts nothing itself, and the listener decides how to
     * launch this activity.
     */
    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Pilih Foto");

        String[] pilihan = {"Ambil Foto Dari Kamera", "Pilih Dari Galeri"};
        builder.setItems(pilihan, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        listener.onTakeCameraSelected();
                        break;
                    case 1:
                        listener.onChooseGallerySelected();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void takeCameraImage() {
        // Without camera permission it asks and returns; onRequestPermissionsResult calls this
        // method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // A millisecond timestamp name gives each capture its own file in the cache folder.
        fileName = System.currentTimeMillis() + ".jpg";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCacheImagePath(fileName));
        // Grants write access on the content Uri so the camera app can save the picture into it.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, as from an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeCameraImage();
            } else {
                setResultCancelled();
            }
        }
    }

    private void chooseImageFromGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, REQUEST_GALLERY_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // Reuses the Uri from fileName instead of reading data, since the picture was
                    // written to the EXTRA_OUTPUT location.
                    cropImage(getCacheImagePath(fileName));
                } else {
                    setResultCancelled();
                }
                break;
            case REQUEST_GALLERY_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                } else {
                    setResultCancelled();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Read before resultCode is checked; it can be null on a cancel, so the else
                // branch checks it before logging.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    setResultOk(result.getUri());
                } else {
                    if (result != null) {
                        Log.e(TAG, "Crop error: " + result.getError());
                    }
                    setResultCancelled();
                }
                break;
            // Any other request code ends the activity as cancelled, so the caller always gets a
            // result.
            default:
                setResultCancelled();
        }
    }

    private void cropImage(Uri sourceUri) {
        CropImage.ActivityBuilder builder = CropImage.activity(sourceUri)
                .setGuidelines(CropImageView.Guidelines.ON);
        // Without the lock the cropper lets the user choose any frame shape.
        if (lockAspectRatio) {
            builder.setAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y);
        }
        builder.start(this);
    }

    private void setResultOk(Uri imagePath) {
        Intent intent = new Intent();
        // The Uri is Parcelable, so callers read it back with getParcelableExtra(INTENT_PATH).
        intent.putExtra(INTENT_PATH, imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setResultCancelled() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private Uri getCacheImagePath(String fileName) {
        File path = new File(getCacheDir(), "camera");
        // The camera subfolder is created on first use; getUriForFile needs the file's folder to
        // exist for the camera to write into.
        if (!path.exists()) path.mkdirs();
        File image = new File(path, fileName);
        // The authority is the package name plus ".provider" and must match a FileProvider in the
        // manifest whose paths cover cache/camera, or getUriForFile throws.
        return FileProvider.getUriForFile(ImagePickerActivity.this, getPackageName() + ".provider", image);
    }

    /**
     * Deletes the camera pictures kept in the cache dir.
     */
    public static void clearCache(Context context) {
        File path = new File(context.getCacheDir(), "camera");
        if (path.exists() && path.isDirectory()) {
            // Deletes only the entries directly inside the folder, and each delete result is
            // ignored.
            for (File child : path.listFiles()) {
                child.delete();
            }
        }
    }
}
