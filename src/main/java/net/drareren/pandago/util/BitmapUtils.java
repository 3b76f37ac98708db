/*
 * Saves bitmaps to files, copies streams into files with Okio, starts square crops through the
 * Crop library, and loads picked images downscaled before saving them again as JPEG. The loading
 * paths decode twice. A bounds-only pass reads the size, calculateInSampleSize picks a
 * power-of-two factor, and a second pass on a reopened stream decodes the pixels. Results go to a
 * FileResultCallback, which is called on the caller's thread before the method returns, with null
 * when path resolution, a stream or the save fails. saveBitmap recycles the bitmap it has written,
 * so callers must not draw that bitmap afterwards.
 */
package net.drareren.pandago.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class BitmapUtils {

    /**
     * Doubles the factor for as long as half the height and half the width, each divided by it,
     * both still exceed the target, and returns 1 when the image already fits. For 4000x3000 with
     * a 1000x1000 target, the halves are 1500 and 2000: factor 1 passes, factor 2 gives 750, so 2
     * is returned and the image decodes at about 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 采样率按 2 的倍数增大，直到宽或高的一半缩放后不再超过目标尺寸
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static File saveBitmap(Bitmap bitmap) {
        // Writes as JPEG, at the usual quality, to the file that AppUtils.getTmpPhotoFile()
        // returns.
        return saveBitmap(bitmap, AppUtils.getTmpPhotoFile(), Bitmap.CompressFormat.JPEG);
    }

    /**
     * Returns targetFile after writing, or null for a null bitmap, a null file or an IOException.
     */
    public static File saveBitmap(Bitmap bitmap, File targetFile, Bitmap.CompressFormat format) {
        if (bitmap == null || targetFile == null) return null;
        File file;
        try {
            //产生图片文件
            if (targetFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
            }

            //压缩图片质量
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            // Quality 90 matters for JPEG; PNG, which cropBitmap uses, is lossless and ignores the
            // quality value.
            bitmap.compress(format, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            file = targetFile;

            // The bitmap is recycled only after a successful write, so it stays alive when an
            // IOException occurs.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }


    public static File writeStreamToFile(InputStream inputStream, File out) {
        return writeSourceToFile(Okio.source(inputStream), out);
    }

    /**
     * Drains the whole source into out and returns out, or null on IOException. The finally block
     * flushes and closes the sink before it closes the source, and it still closes the source when
     * opening the sink failed.
     */
    public static File writeSourceToFile(Source source, File out) {
        File output = null;
        BufferedSource input = null;
        BufferedSink o = null;
        try {
            input = Okio.buffer(source);
            o = Okio.buffer(Okio.sink(out));
            input.readAll(o);
            output = out;
        } catch (IOException e) {
            e.printStackTrace();
            output = null;
        } finally {
            try {
                if (o != null) {
                    o.flush();
                    o.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    public static void cropBitmap(Activity activity, Bitmap destBitmap, File tmpFile, File outputFile) {
        // destBitmap is written as PNG to tmpFile, which recycles it, and that file becomes the
        // crop input. The crop is started from activity as a square capped at 300x300 and is
        // written to outputFile.
        File cacheFile = saveBitmap(destBitmap, tmpFile, Bitmap.CompressFormat.PNG);
        Crop.of(Uri.fromFile(cacheFile), Uri.fromFile(outputFile))
                .asSquare()
                .withMaxSize(300, 300)
                .start(activity);
    }

    public static void cropImage(Intent result, Activity activity) {
        // Crops the image at the result intent's data Uri into AppUtils.getCropAvatarFile(), with
        // the same square shape and 300x300 limit as cropBitmap.
        Crop.of(result.getData(), Uri.fromFile(AppUtils.getCropAvatarFile()))
                .asSquare()
                .withMaxSize(300, 300)
                .start(activity);
    }

    public static void loadImageFromIntent(Intent data, boolean compress, FileResultCallback resultCallback) {
        // Without compress, the picked Uri is resolved to a path and that file is passed on
        // unchanged, or null when no path resolves.
        if (!compress) {
            String destImagePath = UriPathResolver.getPath(App.getInstance(), data.getData());
            resultCallback.onResult(destImagePath != null ? new File(destImagePath) : null);
        } else {
            String destImagePath = UriPathResolver.getPath(App.getInstance(), data.getData());
            if (destImagePath == null) {
                resultCallback.onResult(null);
            } else {
                try {
                    FileInputStream fileInputStream = new FileInputStream(new File(destImagePath));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels;
                    // it uses up the stream, so the stream is closed and reopened below.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(fileInputStream, null, options);
                    int width_tmp = options.outWidth;
                    int height_tmp = options.outHeight;
                    int scale = 1;
                    // Downsampling applies only when both sides exceed 1000; a 3000x800 image
                    // keeps scale 1 and decodes at full size.
                    if (width_tmp > 1000 && height_tmp > 1000) {
                        scale = calculateInSampleSize(options, 1000, 1000);
                    }
                    fileInputStream.close();
                    fileInputStream = new FileInputStream(new File(destImagePath));
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                    // saveBitmap recycles the bitmap after writing it; the recycle below covers a
                    // bitmap left alive when saveBitmap hit an IOException.
                    File file = BitmapUtils.saveBitmap(bitmap);
                    if (bitmap != null) bitmap.recycle();
                    fileInputStream.close();

                    resultCallback.onResult(file);
                } catch (IOException e) {
                    resultCallback.onResult(null);
                }
            }
        }
    }

    /**
     * Uses the same two-pass downscale as the compress branch above, but starts from a file; a
     * null or missing file yields null at once.
     */
    public static void loadScaledImage(File file, FileResultCallback resultCallback) {
        if (file == null || !file.exists()) {
            resultCallback.onResult(null);
            return;
        }

        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
            int width_tmp = options.outWidth;
            int height_tmp = options.outHeight;
            int scale = 1;
            if (width_tmp > 1000 && height_tmp > 1000) {
                scale = calculateInSampleSize(options, 1000, 1000);
            }
            fileInputStream.close();
            fileInputStream = new FileInputStream(file);
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
            File destFile = BitmapUtils.saveBitmap(bitmap);
            if (bitmap != null) bitmap.recycle();
            fileInputStream.close();

            resultCallback.onResult(destFile);
        } catch (IOException e) {
            e.printStackTrace();
            resultCallback.onResult(null);
        }
    }
}
