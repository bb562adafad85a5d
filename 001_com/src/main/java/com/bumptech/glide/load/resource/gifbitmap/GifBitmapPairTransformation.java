package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

/**
 * A transformation for {@link GifBitmapWrapper}s that applies separate transformations to
 * wrapped {@link com.bumptech.glide.load.engine.Resource}s of {@link Bitmap}s
 * and {@link GifDrawable}s.
 */
public class GifBitmapPairTransformation implements Transformation<GifBitmapWrapper> {
    private final Transformation<Bitmap> bitmapTransformation;
    private final Transformation<GifDrawable> frameTransformation;

    /**
     * Constructs a transformation that simply applies the given
     * {@link com.bumptech.glide.load.Transformation} to each frame of the wrapped resource.
     *
     * @param pool           A bitmap pool that can be used in the transformation
     * @param transformation The transformation to apply on each frame.
     */
    public GifBitmapPairTransformation(BitmapPool pool,
                                       Transformation<Bitmap> transformation) {
        // The same bitmap transformation is used directly for static images and, wrapped with the
        // pool, for each GIF frame.
        this(transformation, new GifDrawableTransformation(transformation, pool));
    }

    /**
     * Constructs a transformation that allows specifying two separate transformations for the
     * individual {@link android.graphics.Bitmap} frames and for the
     * {@link GifDrawable} object.
     *
     * @param bitmapTransformation The transformation to apply on each individual frame.
     * @param frameTransformation  The transformation to apply on the GifDrawable object.
     */
    GifBitmapPairTransformation(Transformation<Bitmap> bitmapTransformation,
                                Transformation<GifDrawable> frameTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.frameTransformation = frameTransformation;
    }

    /**
     * The id comes from the bitmap transformation alone, so two instances sharing it but with
     * different frame transformations report the same id.
     */
    @Override
    public String getId() {
        return bitmapTransformation.getId();
    }

    @Override
    public Resource<GifBitmapWrapper> transform(Resource<GifBitmapWrapper> resource, int outWidth, int outHeight) {
        // Only one branch runs: when the wrapper holds a bitmap resource and a bitmap
        // transformation exists, the GIF resource is passed through untouched even if it is also
        // present.
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<GifDrawable> frameResource = resource.get().getGifResource();
        if (bitmapResource != null && bitmapTransformation != null) {
            Resource<Bitmap> transformed = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // A new wrapper is built only when the transformation returned a different resource;
            // if it returned the input, the original wrapper resource is returned as is.
            if (!bitmapResource.equals(transformed)) {
                // The untransformed GIF resource is carried over so the new wrapper keeps both
                // sides of the pair.
                GifBitmapWrapper pair = new GifBitmapWrapper(transformed, resource.get().getGifResource());
                resource = new GifBitmapWrapperResource(pair);
            }
        } else if (frameResource != null && frameTransformation != null) {
            // Reached only when there is no bitmap resource or no bitmap transformation.
            Resource<GifDrawable> transformed = frameTransformation.transform(frameResource, outWidth, outHeight);
            if (!frameResource.equals(transformed)) {
                GifBitmapWrapper pair = new GifBitmapWrapper(resource.get().getBitmapResource(), transformed);
                resource = new GifBitmapWrapperResource(pair);
            }
        }
        return resource;
    }
}
