/*
 * Sizes bitmaps in two ways: it computes on-screen width and height for an image from the width
 * that ScreenDimentionsReader reports, and it shrinks a bitmap so that neither side exceeds a
 * given limit. Both methods keep the image's aspect ratio and use integer math that truncates. A
 * single instance is created lazily by getBitmapResiser and reused after that.
 */
package com.elrezo.federico.stickerscreatorad3;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapResiser{
    private static BitmapResiser bitmapResiser;
    /**
     * Creates the shared instance on first call, then returns that same object on every later
     * call.
     */
    public static BitmapResiser getBitmapResiser(){
        if (bitmapResiser==null){
            bitmapResiser = new BitmapResiser();
        }
        return bitmapResiser;
    }

    /**
     * Landscape images get 7/8 of the reported width and portrait or square images get 4/5, with
     * the height following the image's ratio. With a width of 1080, a 2000x1000 image becomes
     * 945x472, a 1000x2000 image becomes 864x1728, and any square image becomes 864x864.
     */
    public int[] getScaledDims(Bitmap imageChoosen,Context context){
        int scaledHeight = 0, scaledWidth=0;
        ScreenDimentionsReader screenDimentionsReader = new ScreenDimentionsReader(context);
        if (imageChoosen.getWidth() > imageChoosen.getHeight()) {
            scaledWidth = screenDimentionsReader.getWidth() * 7 / 8;
            // Multiplies before dividing so that integer division does not drop the ratio to zero.
            scaledHeight = (scaledWidth * imageChoosen.getHeight())/ imageChoosen.getWidth();
        }
        else if (imageChoosen.getWidth() < imageChoosen.getHeight()) {
            scaledWidth = (screenDimentionsReader.getWidth() * 4) / 5;
            scaledHeight = (scaledWidth * imageChoosen.getHeight())/ imageChoosen.getWidth();
        }
        else if (imageChoosen.getWidth() == imageChoosen.getHeight()) {
            scaledWidth = (screenDimentionsReader.getWidth() * 4) / 5;
            scaledHeight = (screenDimentionsReader.getWidth() * 4) / 5;
        }
        return new int[]{scaledWidth,scaledHeight};
    }

    /**
     * Returns the input unchanged when both sides are within the limit, so callers may receive the
     * same object. Otherwise the longer side becomes the limit: 2048x1024 with a limit of 512
     * gives 512x256.
     */
    public Bitmap createResisedBitmap(Bitmap createdBitmap,int dstandard_dimension){
        int imageScale = 0;
        if (createdBitmap.getWidth()>dstandard_dimension || createdBitmap.getHeight()>dstandard_dimension){
            if (createdBitmap.getWidth() > createdBitmap.getHeight()) {
                imageScale = (createdBitmap.getHeight()*dstandard_dimension)/ createdBitmap.getWidth();
                createdBitmap = Bitmap.createScaledBitmap(createdBitmap, dstandard_dimension,
                        imageScale, true);
            }
            else if (createdBitmap.getHeight() > createdBitmap.getWidth()) {
                imageScale = (createdBitmap.getWidth()*dstandard_dimension)/ createdBitmap.getHeight();
                createdBitmap = Bitmap.createScaledBitmap(createdBitmap, imageScale,
                        dstandard_dimension, true);
            }
            else {
                createdBitmap = Bitmap.createScaledBitmap(createdBitmap, dstandard_dimension,
                        dstandard_dimension, true);
            }
        }
        return createdBitmap;
    }


}
