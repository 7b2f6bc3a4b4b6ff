package com.telmefen.skatespotdirectory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import backend.SpotBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// starts the backend stand-in around each test, and plays the camera's part
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest
{
    SpotBackend backend;

    @Before
    public void startBackend() throws Exception
    {
        backend = new SpotBackend();
    }

    @After
    public void stopBackend()
    {
        backend.stop();
    }

    static String photo() throws Exception
    {
        writePicture(new ImageCache().setFile().getPath());
        return SuggestSpotActivity.encodeImage();
    }

    static void writePicture(String path) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(path))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // the device's camera: saves a picture where the intent asks, then answers RESULT_OK
    static void camera(Activity activity) throws Exception
    {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new ImageCache().setFile().getPath(), output.getPath());
        writePicture(output.getPath());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    static ListView search(String suburb)
    {
        Intent intent = new Intent().putExtra("spot-location", suburb);
        return (ListView) Robolectric.buildActivity(SpotViewActivity.class, intent).setup().get().findViewById(R.id.spot_listView);
    }

    static void waitForImage(ImageView image) throws Exception
    {
        for (int i = 0; i < 200 && image.getDrawable() == null; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
