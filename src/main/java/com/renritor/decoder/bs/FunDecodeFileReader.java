package com.renritor.decoder.bs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a barcode from a picked picture. A view that shows nothing, so the activity finds it in
 * its layout.
 */
public class FunDecodeFileReader extends View {

    public FunDecodeFileReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The same Bundle as FunDecode's results; "Result" is "FAIL" when no barcode is found. */
    public Bundle decodeImage(Uri uri) throws FileNotFoundException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                return FunDecode.resultBundle(new MultiFormatReader().decode(image,
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)), width, height);
            } catch (ReaderException e) {
                // no barcode in the picture
            }
        }
        Bundle fail = new Bundle();
        fail.putString("Result", "FAIL");
        return fail;
    }
}
