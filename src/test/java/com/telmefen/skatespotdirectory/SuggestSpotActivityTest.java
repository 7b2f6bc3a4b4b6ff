package com.telmefen.skatespotdirectory;

import android.content.Intent;
import android.widget.TextView;

import backend.SpotBackend;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SuggestSpotActivityTest extends BackendTest
{
    static final int[] FIELDS = {R.id.suggestedspotname, R.id.suggestedspotdesc, R.id.suggestedspotcountry,
            R.id.suggestedspotsuburb, R.id.suggestedspotaddress};

    SuggestSpotActivity openFromSpotView()
    {
        SpotViewActivity spotView = Robolectric.buildActivity(SpotViewActivity.class, new Intent().putExtra("spot-location", "Bondi")).setup().get();
        spotView.findViewById(R.id.action_suggestspot).performClick();
        Intent started = shadowOf(spotView).getNextStartedActivity();
        assertEquals(SuggestSpotActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SuggestSpotActivity.class, started).setup().get();
    }

    static void fill(SuggestSpotActivity form, String... values)
    {
        for (int i = 0; i < FIELDS.length; i++)
        {
            ((TextView) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void snappedSpotIsPostedAndListed() throws Exception
    {
        SuggestSpotActivity form = openFromSpotView();
        fill(form, "Bowl", "Deep concrete bowl", "Australia", "Bondi", "1 Beach Rd");
        form.findViewById(R.id.snapspotbtn).performClick();
        camera(form);
        assertFalse(form.findViewById(R.id.snapspotbtn).isEnabled());

        form.findViewById(R.id.action_postspot).performClick();
        assertTrue(form.isFinishing());
        Map<String, String> spot = backend.spots.get(0);
        assertEquals("Deep concrete bowl", spot.get("spotDesc"));
        assertEquals("1 Beach Rd", spot.get("spotAddress"));
        assertNotNull(backend.photos.get(spot.get("spotUrl").replace("http://app-backend.example", "")));
        assertEquals("Bowl", SpotViewActivityTest.text(search("bondi").getChildAt(0), R.id.spotname));
    }

    @Test
    public void emptyFieldNoPhotoOrFailedPostKeepsTheForm() throws Exception
    {
        SuggestSpotActivity noAddress = openFromSpotView();
        fill(noAddress, "Bowl", "Deep concrete bowl", "Australia", "Bondi", "");
        noAddress.findViewById(R.id.snapspotbtn).performClick();
        camera(noAddress);
        noAddress.findViewById(R.id.action_postspot).performClick();
        assertEquals("Fields Required", ShadowToast.getTextOfLatestToast());
        assertFalse(noAddress.isFinishing());

        ShadowToast.reset();
        SuggestSpotActivity noPhoto = openFromSpotView();
        fill(noPhoto, "Bowl", "Deep concrete bowl", "Australia", "Bondi", "1 Beach Rd");
        noPhoto.findViewById(R.id.action_postspot).performClick();
        assertEquals("Fields Required", ShadowToast.getTextOfLatestToast());
        assertFalse(noPhoto.isFinishing());
        assertTrue(backend.spots.isEmpty());

        // the first form, completed, while the backend is down
        fill(noAddress, "Bowl", "Deep concrete bowl", "Australia", "Bondi", "1 Beach Rd");
        backend.stop();
        noAddress.findViewById(R.id.action_postspot).performClick();
        assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(noAddress.isFinishing());
        backend = new SpotBackend();
    }
}
