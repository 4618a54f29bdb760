/*
 * Reads the text of a barcode in a Bitmap with ZXing: the pixels are copied into an int array,
 * turned into luminance, binarized with a global histogram and passed to a MultiFormatReader with
 * the shared HINTS map.
 */
package viva.reader.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {
    public static final Map<DecodeHintType,Object> HINTS =
            new EnumMap<DecodeHintType,Object>(DecodeHintType.class);


    public static String decodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width,height,pixels);
        Result result = null;
        try {
            MultiFormatReader reader = new MultiFormatReader();
            // When no code is found the exception is printed and null is returned; HINTS is static
            // and mutable, so entries added anywhere apply to every call.
            result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)),HINTS);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return result != null ? result.getText() : null;
    }

}
