package com.telmefen.skatespotdirectory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.SpotBackend;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DetailSpotActivityTest extends BackendTest
{
    DetailSpotActivity openFromList() throws Exception
    {
        ListView list = search("Bondi");
        list.getChildAt(0).findViewById(R.id.navbtn).performClick();
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DetailSpotActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DetailSpotActivity.class, started).setup().get();
    }

    @Test
    public void navButtonOpensTheSpotWithItsPhotos() throws Exception
    {
        new HttpPostSpot("Bowl", "Deep concrete bowl", "Australia", "Bondi", "1 Beach Rd", photo()).postSpot();

        DetailSpotActivity detail = openFromList();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Bowl", SpotViewActivityTest.text(screen, R.id.detailname));
        assertEquals("Deep concrete bowl", SpotViewActivityTest.text(screen, R.id.detaildesc));
        assertEquals("Australia", SpotViewActivityTest.text(screen, R.id.detailcountry));
        assertEquals("Bondi", SpotViewActivityTest.text(screen, R.id.detailsuburb));
        assertEquals("1 Beach Rd", SpotViewActivityTest.text(screen, R.id.detailaddress));
        assertEquals(40, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.detailimage)).getDrawable()).getBitmap().getWidth());
        assertNull(((ImageView) detail.findViewById(R.id.detailsubimage1)).getDrawable());
    }

    @Test
    public void snappedPhotoIsAddedToTheSpot() throws Exception
    {
        new HttpPostSpot("Bowl", "Deep concrete bowl", "Australia", "Bondi", "1 Beach Rd", photo()).postSpot();

        DetailSpotActivity detail = openFromList();
        detail.findViewById(R.id.snapflickbtn).performClick();
        camera(detail);
        assertNull(ShadowToast.getTextOfLatestToast());

        Map<String, String> spot = backend.spots.get(0);
        assertEquals("", spot.get("spotUrl2"));
        assertNotNull(backend.photos.get(spot.get("spotUrl1").replace("http://app-backend.example", "")));
        assertEquals("2", SpotViewActivityTest.text(search("Bondi").getChildAt(0), R.id.imagecount));

        backend.stop();
        detail.findViewById(R.id.snapflickbtn).performClick();
        camera(detail);
        assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
        backend = new SpotBackend();
    }
}
