/*
 * Collects a new spot suggestion made of five text fields and one camera photo. The photo button
 * starts the camera with the ImageCache file as output. When the camera returns OK, the file is
 * decoded downscaled, compressed to PNG and Base64-encoded into imageString, and the button is
 * disabled. The post menu item requires every field and imageString, sends them through
 * HttpPostSpot.postSpot on the main thread and closes the screen only if posted is set.
 */
package com.telmefen.skatespotdirectory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SuggestSpotActivity extends ActionBarActivity
{
    /**
     * Matched in onActivityResult so only this camera request triggers encoding.
     */
    public static final int CAPTURE_REQUEST_CODE = 1;

    EditText sName, sDesc, sCountry, sSuburb, sAddress, sGpsLocation;
    LocationManager lm;
    ImageButton snapSpotBtn;
    /**
     * Null until a photo has been encoded; the post action refuses to send while it is null.
     */
    String imageString;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_spot);

        // Lets the upload in onOptionsItemSelected run on the main thread on releases after
        // Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        sName = (EditText)findViewById(R.id.suggestedspotname);
        sDesc = (EditText)findViewById(R.id.suggestedspotdesc);
        sCountry = (EditText)findViewById(R.id.suggestedspotcountry);
        sSuburb = (EditText)findViewById(R.id.suggestedspotsuburb);
        sAddress = (EditText)findViewById(R.id.suggestedspotaddress);

        snapSpotBtn = (ImageButton)findViewById(R.id.snapspotbtn);
        snapSpotBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent suggestedSpot= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to this fixed file, overwriting any earlier
                // capture; encodeImage reads it back from the same path rather than from the
                // returned Intent.
                suggestedSpot.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new ImageCache().setFile()));

                startActivityForResult(suggestedSpot, CAPTURE_REQUEST_CODE);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //encode the photo once the camera has saved it
        if (requestCode == CAPTURE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            // A cancelled capture leaves imageString as it was and the button enabled, so the user
            // can try again.
            encodeImageToString();
        }
    }

    public void encodeImageToString()
    {
            imageString = encodeImage();
            snapSpotBtn.setEnabled(false);
    }

    public static String encodeImage()
    {
            File file = new ImageCache().setFile();
            // Limits the decode to about 1000 by 700 pixels before encoding, which bounds both
            // memory use and upload size.
            Bitmap bitmap = decodeSampledBitmapFromFile(file.getAbsolutePath(),1000,700);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byte_array = stream.toByteArray();

            // Base64.DEFAULT inserts line breaks; the form encoding in HttpPostSpot escapes them
            // along with '+', '/' and '='.
            return Base64.encodeToString(byte_array, Base64.DEFAULT);
    }

    public static Bitmap decodeSampledBitmapFromFile(String imgPath, int reqWidth, int reqHeight)
    {
        //first decode with inJustDecodeBounds set to true to read the size only
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        //Calculate inSamplesize
        //Raw height and width of image
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;

        //Less memory per pixel
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        int inSampleSize = 1;

        // The sample size comes from the height ratio first, then from the width ratio if the
        // width would still be too large, and the width value replaces the height value. For a
        // 3264x2448 photo with limits 1000x700: 2448/700 rounds to 3, 3264/3 = 1088 is still above
        // 1000, so 3264/1000 rounds to 3, giving 3.
        if(outHeight > reqHeight)
        {
            inSampleSize = Math.round((float)outHeight/ (float)reqHeight);
        }

        int expectedWidth = outWidth / inSampleSize;

        if(expectedWidth > reqWidth)
        {
            inSampleSize = Math.round((float)outWidth/ (float)reqWidth);
        }

        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imgPath, options);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_suggest_spot, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_postspot)
        {

            // Any empty text field or a missing photo stops the post with a toast; only the length
            // is checked, so text made of spaces passes.
            if(sName.getText().length() == 0 || sDesc.getText().length() == 0 || sCountry.getText().length() == 0 || sSuburb.getText().length() ==0
                    || sAddress.getText().length() == 0 || imageString == null)
            {
                Toast.makeText(getApplicationContext(), "Fields Required", Toast.LENGTH_SHORT).show();
            }
            else
            {
                String name = sName.getText().toString();
                String desc = sDesc.getText().toString();
                String country = sCountry.getText().toString();
                String suburb = sSuburb.getText().toString();
                String address = sAddress.getText().toString();

                // This constructor only stores values; postSpot sends them and blocks until the
                // request finishes or fails.
                HttpPostSpot httpPostSpot = new HttpPostSpot(name, desc, country, suburb, address, imageString);
                httpPostSpot.postSpot();

                //close the form once the spot is posted, else keep it to try again
                if(httpPostSpot.posted)
                {
                    finish();
                }
                else
                {
                    // The form stays filled in, so the user can post again.
                    Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_SHORT).show();
                }
            }

            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }
}
