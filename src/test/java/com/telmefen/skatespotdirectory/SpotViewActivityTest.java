package com.telmefen.skatespotdirectory;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.SpotBackend;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpotViewActivityTest extends BackendTest
{
    static String text(View item, int id)
    {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherSearchListsTheSpotsOfThatSuburb() throws Exception
    {
        new HttpPostSpot("Bowl", "Deep concrete bowl", "Australia", "Bondi", "1 Beach Rd", photo()).postSpot();
        new HttpPostSpot("Ledges", "Marble ledges", "Australia", "Newtown", "2 King St", photo()).postSpot();

        SearchActivity launcher = Robolectric.setupActivity(SearchActivity.class);
        ((TextView) launcher.findViewById(R.id.searchlocation)).setText("bondi");
        launcher.findViewById(R.id.searchbtn).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SpotViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bondi", started.getStringExtra("spot-location"));

        ListView list = (ListView) Robolectric.buildActivity(SpotViewActivity.class, started).setup().get().findViewById(R.id.spot_listView);
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getChildAt(0);
        assertEquals("Bowl", text(item, R.id.spotname));
        assertEquals("Australia, Bondi", text(item, R.id.spotlocation));
        assertEquals("Deep concrete bowl", text(item, R.id.spotdesc));
        assertEquals("1", text(item, R.id.imagecount));
    }

    @Test
    public void listShowsTheSpotPhotoOrTheFallbackIcon() throws Exception
    {
        new HttpPostSpot("Bowl", "Deep", "Australia", "Bondi", "1 Beach Rd", photo()).postSpot();
        new HttpPostSpot("Rails", "No photo served", "Australia", "Bondi", "3 Beach Rd", "").postSpot();
        // as on a device, a stream that isn't an image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        new HttpPostSpot("Park", "Not a picture", "Australia", "Bondi", "4 Beach Rd", Base64.getEncoder().encodeToString("text".getBytes())).postSpot();

        ListView list = search("Bondi");
        ImageView served = (ImageView) list.getChildAt(0).findViewById(R.id.spotimage);
        ImageView failed = (ImageView) list.getChildAt(1).findViewById(R.id.spotimage);
        waitForImage(served);
        ImageView notPicture = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.spotimage);
        waitForImage(failed);
        waitForImage(notPicture);
        assertEquals(40, ((BitmapDrawable) served.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.ic_action_search, shadowOf(failed.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_action_search, shadowOf(notPicture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnSpotPhoto() throws Exception
    {
        new HttpPostSpot("Bowl", "Deep", "Australia", "Bondi", "1 Beach Rd", photo()).postSpot();
        new HttpPostSpot("Rails", "No photo served", "Australia", "Bondi", "3 Beach Rd", "").postSpot();

        ListView list = search("Bondi");
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        View row = list.getAdapter().getView(0, null, list);
        downloads.get(0).run();
        // the row is reused for Rails before Bowl's photo reaches the screen
        list.getAdapter().getView(1, row, list);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = (ImageView) row.findViewById(R.id.spotimage);
        assertNull(image.getDrawable());

        downloads.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_action_search, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noMatchShowsEmptyListAndNoBackendShowsConnectionError() throws Exception
    {
        SpotViewActivity empty = Robolectric.buildActivity(SpotViewActivity.class, new Intent().putExtra("spot-location", "Nowhere")).setup().get();
        assertTrue(shows(empty, R.string.empty_list));

        backend.stop();
        SpotViewActivity offline = Robolectric.buildActivity(SpotViewActivity.class, new Intent().putExtra("spot-location", "Bondi")).setup().get();
        assertTrue(shows(offline, R.string.connection_error));
        backend = new SpotBackend();
    }

    static boolean shows(SpotViewActivity activity, int message)
    {
        View content = shadowOf(activity).getContentView();
        return activity.findViewById(R.id.spot_listView) == null
                && ((TextView) content).getText().toString().equals(activity.getString(message));
    }
}
