package com.torrovia.doorbellphone;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's ImageDecoder shadow (the graphics mode that runs on Arm and x86 alike) has no
 * SDK 35 form of the file decoder, so a picture file shown by ImageView.setImageURI (the local ad
 * of MainActivity) got no decoder. This reads the file through the shadow's stream decoder.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowImageDecoderFile extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
    }
}
