package com.telmefen.skatespotdirectory;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DetailSpotActivity extends ActionBarActivity
{
    String name, country, suburb, address;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_spot);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //Intent from SpotAdapter carries the spot
        Intent intent = getIntent();
        name = intent.getStringExtra("detailName");
        country = intent.getStringExtra("detailCountry");
        suburb = intent.getStringExtra("detailSuburb");
        address = intent.getStringExtra("detailAddress");

        ((TextView)findViewById(R.id.detailname)).setText(name);
        ((TextView)findViewById(R.id.detaildesc)).setText(intent.getStringExtra("detailDesc"));
        ((TextView)findViewById(R.id.detailcountry)).setText(country);
        ((TextView)findViewById(R.id.detailsuburb)).setText(suburb);
        ((TextView)findViewById(R.id.detailaddress)).setText(address);

        showImage(R.id.detailimage, intent.getStringExtra("detailimage"));
        showImage(R.id.detailsubimage1, intent.getStringExtra("detail-sub-image1"));
        showImage(R.id.detailsubimage2, intent.getStringExtra("detail-sub-image2"));
        showImage(R.id.detailsubimage3, intent.getStringExtra("detail-sub-image3"));
        showImage(R.id.detailsubimage4, intent.getStringExtra("detail-sub-image4"));
        showImage(R.id.detailsubimage5, intent.getStringExtra("detail-sub-image5"));

        findViewById(R.id.snapflickbtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent newFlick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                newFlick.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new ImageCache().setFile()));

                startActivityForResult(newFlick, SuggestSpotActivity.CAPTURE_REQUEST_CODE);
            }
        });
    }

    public void showImage(int viewId, String url)
    {
        if(url == null)
        {
            return;
        }

        ImageView imageView = (ImageView)findViewById(viewId);
        try
        {
            InputStream inputStream = new URL(url).openStream();
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
        } catch (IOException e)
        {
            imageView.setImageResource(R.drawable.ic_action_search);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //post the photo of this spot once the camera has saved it
        if (requestCode == SuggestSpotActivity.CAPTURE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            if(!new HttpPostSpot(SuggestSpotActivity.encodeImage(), name, country, suburb, address).posted)
            {
                Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
