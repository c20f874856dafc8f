package com.torvovio.mockapp.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils
{
    /**
     * Decodes a bitmap from a stream, subsampling it when a requested size is given.
     */
    public static Bitmap decodeBitmap(InputStream inputStream, int reqWidth, int reqHeight)
    {
        // A zero in either dimension skips subsampling and decodes at full size.
        if (reqWidth == 0 || reqHeight == 0)
            return BitmapFactory.decodeStream(inputStream);

        // The stream is buffered in memory because it is decoded twice, once for bounds and once
        // for pixels.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];

        try
        {
            for (int len; (len = inputStream.read(buffer)) != -1;)
                bos.write(buffer, 0, len);
        }
        catch (IOException e)
        {
            // A read failure returns null, and the caller's stream is never closed here.
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        try (final InputStream input = new ByteArrayInputStream(bos.toByteArray()))
        {
            BitmapFactory.decodeStream(input, null, options);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        try (final InputStream input = new ByteArrayInputStream(bos.toByteArray()))
        {
            return BitmapFactory.decodeStream(input, null, options);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads a bitmap file from a path
     */
    public static Bitmap decodeSampledBitmapFromFile(final String path, final int reqWidth, final int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // As in decodeBitmap, a zero dimension means a full-size decode.
        if (reqWidth == 0 || reqHeight == 0)
            return BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Finally load the bitmap file
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Calculates a sampling rate. This allows the system to load a bitmap but not load the full size.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The decode methods return before calling here when either size is zero, so the 768 by
        // 1280 fallback only applies to direct callers.
        if (reqWidth == 0)
            reqWidth = 768;

        if (reqHeight == 0)
            reqHeight = 1280;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
