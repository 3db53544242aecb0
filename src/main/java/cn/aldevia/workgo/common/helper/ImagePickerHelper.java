package cn.aldevia.workgo.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture with the system camera or gallery and hands its file path to the listener.
 * The host activity forwards onActivityResult, onRequestPermissionsResult and the instance state
 * calls. The camera, after the CAMERA permission, writes to cache/images/ through the
 * FileProvider "<package>.fileprovider" (res/xml/base_file_paths.xml); a gallery picture is
 * copied there, so the path is always a readable file with the picture's extension.
 */
public class ImagePickerHelper {

    public interface ImagePickerHelperListener {
        /** path is null when the picture could not be read. */
        void onImagePicked(String path);

        void onUserAllowPermission();

        void onUserDeniedPermission();
    }

    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_GALLERY = 0x5102;
    private static final int REQUEST_PERMISSION_CAMERA = 0x5103;
    private static final String KEY_CAMERA_PATH = "image_picker_camera_path";

    private final Activity activity;
    private ImagePickerHelperListener listener;
    /** The file the camera was asked to write. */
    private String cameraPath;

    public ImagePickerHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ImagePickerHelperListener listener) {
        this.listener = listener;
    }

    public void pickFromCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    /** No permission needed: the gallery grants read access to the picture it returns. */
    public void pickFromGalary() {
        startGallery();
    }

    private void startCamera() {
        File file = newImageFile("jpg");
        cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags reach the camera app through the clip data (done by the system from 21).
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private File newImageFile(String extension) {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "." + extension);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            File file = cameraPath == null ? null : new File(cameraPath);
            listener.onImagePicked(file != null && file.length() > 0 ? cameraPath : null);
        } else if (requestCode == REQUEST_GALLERY) {
            listener.onImagePicked(data == null || data.getData() == null ? null : copyToFile(data.getData()));
        }
    }

    /** Copies the picked picture into the cache; its path, or null if it cannot be read. */
    private String copyToFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        File file = newImageFile(extensionOf(resolver, uri));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    /** The extension of the picture's display name, else the one of its MIME type, else jpg. */
    private static String extensionOf(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            String name = c != null && c.moveToFirst() ? c.getString(0) : null;
            int dot = name == null ? -1 : name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                return name.substring(dot + 1);
            }
            String type = resolver.getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            return ext == null ? "jpg" : ext;
        } catch (RuntimeException e) {
            // Some providers answer neither query.
            return "jpg";
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_CAMERA) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            if (listener != null) {
                listener.onUserDeniedPermission();
            }
            return;
        }
        if (listener != null) {
            listener.onUserAllowPermission();
        }
        startCamera();
    }

    /** Keeps the camera's target file across the activity being recreated. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAMERA_PATH, cameraPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_PATH) != null) {
            cameraPath = savedInstanceState.getString(KEY_CAMERA_PATH);
        }
    }
}
