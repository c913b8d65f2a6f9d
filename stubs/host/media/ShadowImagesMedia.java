package media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * The phone's MediaStore.Images.Media.getBitmap, for the host: Robolectric's own shadow of it
 * answers a blank bitmap whatever the picture; this one decodes the picture the content resolver
 * gives for the uri, as the phone does (ImageDecoder, software bitmap). Registered with
 * {@code @Config(shadows = ShadowImagesMedia.class)} on Start and the tests.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        return ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri),
                (decoder, info, source) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
    }
}
