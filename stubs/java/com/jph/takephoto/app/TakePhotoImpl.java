// Stand-in for TakePhoto's TakePhotoImpl. The camera (ACTION_IMAGE_CAPTURE into a file in the
// cache folder) or the gallery (ACTION_GET_CONTENT image/*) gives the picture; it is cropped here
// to the CropOptions aspect, written as JPEG to the output Uri (the original) and, when
// compression is enabled, scaled to maxPixel and re-encoded down to maxSize bytes into
// cache/takephoto_compress (the compressed copy; without compression it is the original).
// Compression runs at once, so showCompressDialog has nothing to show.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int CAPTURE = 0x3001;
    private static final int GALLERY = 0x3002;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri captureUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
            captureUri = savedInstanceState.getParcelable("takephoto.captureUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putParcelable("takephoto.captureUri", captureUri);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putSerializable("takephoto.compressConfig", compressConfig);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The library shows a progress dialog while it compresses when showCompressDialog is true,
        // but this stub only stores the config and ignores the flag.
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        captureUri = Uri.fromFile(new File(dir, "takephoto_capture.jpg"));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, captureUri), CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == CAPTURE ? captureUri : data == null ? null : data.getData();
        try {
            Bitmap picture = source == null ? null : decode(source);
            if (picture == null) {
                listener.takeFail(null, "no picture was returned");
                return;
            }
            picture = crop(picture);
            File original = new File(outPutUri.getPath());
            write(picture, 95, original);
            String compressPath = original.getPath();
            if (compressConfig != null) {
                File compressed = new File(new File(activity.getCacheDir(), "takephoto_compress"), original.getName());
                compress(picture, compressed);
                compressPath = compressed.getPath();
            }
            listener.takeSuccess(new TResult(new TImage(original.getPath(), compressPath)));
        } catch (IOException e) {
            listener.takeFail(null, e.toString());
        }
    }

    /** Decodes the picture at no more than 2048 pixels on its longest side. */
    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Cuts the centre of the picture to the aspect ratio of the crop options. */
    private Bitmap crop(Bitmap picture) {
        if (cropOptions == null || cropOptions.getAspectX() <= 0 || cropOptions.getAspectY() <= 0) {
            return picture;
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        int cropW = Math.min(w, h * cropOptions.getAspectX() / cropOptions.getAspectY());
        int cropH = Math.min(h, cropW * cropOptions.getAspectY() / cropOptions.getAspectX());
        return Bitmap.createBitmap(picture, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
    }

    private void compress(Bitmap picture, File target) throws IOException {
        int maxPixel = compressConfig.getMaxPixel();
        int longest = Math.max(picture.getWidth(), picture.getHeight());
        if (maxPixel > 0 && longest > maxPixel) {
            float scale = (float) maxPixel / longest;
            picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
        }
        int quality = 90;
        byte[] bytes = encode(picture, quality);
        while (compressConfig.getMaxSize() > 0 && bytes.length > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes = encode(picture, quality);
        }
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
    }

    private static byte[] encode(Bitmap picture, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void write(Bitmap picture, int quality, File target) throws IOException {
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(encode(picture, quality));
        }
    }
}
