/*
 * Turns image files and bitmaps into size-limited JPEG data. getImage first reads only the
 * dimensions and picks a downsampling factor, then decodes the image. It rotates it by the EXIF
 * orientation from readPictureDegree through rotaingImageView and hands the result to the private
 * compressImage. That method lowers JPEG quality until the bytes fit the KB limit, then decodes
 * them back into a bitmap. The public compressImage runs the same quality loop on the file decoded
 * at full size, with no sampling or rotation. imgToBase64 and imgToBytes encode a bitmap as
 * quality-100 JPEG.
 */
package com.gh.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class GHFileUtil
{
  /**
   * Quality drops by 10 from 100 until the output fits maxSizeKb. Sizes are counted in whole KB,
   * so 1500 bytes counts as 1. If quality 0 still does not fit, the quality-0 output is kept.
   */
  private static Bitmap compressImage(Bitmap bitmap, int maxSizeKb)
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    int quality = 100;
    // lower the JPEG quality step by step until the size fits
    while (true)
    {
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
      if (outputStream.toByteArray().length / 1024 <= maxSizeKb || quality <= 0)
        break;
      outputStream.reset();
      quality -= 10;
    }
    // The returned bitmap is re-decoded from the compressed bytes, so it carries the JPEG loss,
    // not the input's exact pixels.
    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
    return BitmapFactory.decodeStream(inputStream, null, null);
  }

  public static Bitmap compressImage(String path, int maxSizeKb)
    throws Exception
  {
    if (!new File(path).exists())
      throw new Exception("File path is error");
    new BitmapFactory.Options().inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    int quality = 100;
    while (true)
    {
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
      if (outputStream.toByteArray().length / 1024 <= maxSizeKb || quality <= 0)
        break;
      outputStream.reset();
      quality -= 10;
    }
    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
    return BitmapFactory.decodeStream(inputStream, null, null);
  }

  public static Bitmap getImage(String path, int maxSizeKb)
    throws Exception
  {
    File file = new File(path);
    if (!file.exists())
      throw new Exception("File path is error");
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
    // pixels.
    BitmapFactory.decodeFile(path, options);
    int width = options.outWidth;
    int height = options.outHeight;
    // scale down to fit 480x800
    int sampleSize = 1;
    // Only the longer side is checked: landscape images against 480 and portrait images against
    // 800, while square images keep factor 1. For 1920x1080, 1920/480.0 gives 4; for 3000x2000,
    // 6.25 truncates to 6.
    if ((width > height) && (width > 480.0F))
      sampleSize = (int)(options.outWidth / 480.0F);
    else if ((width < height) && (height > 800.0F))
      sampleSize = (int)(options.outHeight / 800.0F);
    if (sampleSize <= 0)
      sampleSize = 1;
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    String absolutePath = file.getAbsolutePath();
    // Rotation runs before compression, so the size limit applies to the upright image.
    return compressImage(rotaingImageView(readPictureDegree(absolutePath), BitmapFactory.decodeFile(path, options)), maxSizeKb);
  }

  public static String imgToBase64(Bitmap bitmap)
    throws Exception
  {
    if (bitmap == null)
      throw new Exception("bitmap not foune!");
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    outputStream.flush();
    outputStream.close();
    // Flag 0 is Base64.DEFAULT, whose output includes line breaks.
    return Base64.encodeToString(outputStream.toByteArray(), 0);
  }

  public static byte[] imgToBytes(Bitmap bitmap)
    throws Exception
  {
    if (bitmap == null)
      throw new Exception("bitmap not foune!");
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    outputStream.flush();
    outputStream.close();
    return outputStream.toByteArray();
  }

  public static int readPictureDegree(String path)
  {
    int degree = 0;
    try
    {
      // Orientation values 3, 6 and 8 map to 180, 90 and 270 degrees. Every other value, mirrored
      // ones included, and any read failure give 0.
      int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
      switch (orientation)
      {
      case 3:
        degree = 180;
        break;
      case 6:
        degree = 90;
        break;
      case 8:
        degree = 270;
        break;
      default:
        break;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return degree;
  }

  public static Bitmap rotaingImageView(int degree, Bitmap bitmap)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    // Passing filter true smooths the rotated pixels; with degree 0 the matrix is the identity.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
}
