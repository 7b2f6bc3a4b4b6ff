/*
 * Binds each Spot to a list row showing location, name, description, image count and the main
 * image, and opens the detail screen when the row's button is tapped. Rows are recycled through a
 * ViewHolder kept in the view's tag, so child views are looked up once per inflated row. Each bind
 * starts a DownloadImage task for the spot's main URL. The task fetches the bitmap in the
 * background and, on the UI thread, sets it only if the holder still points at the same URL.
 */
package com.telmefen.skatespotdirectory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SpotAdapter extends ArrayAdapter<Spot>
{
    SpotAdapter(Context context, ArrayList<Spot> spotArrayList)
    {
        super(context,R.layout.item_spot,spotArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        Spot spot = getItem(position);

        // A null convertView means a new row: inflate it and cache its child views in a holder;
        // otherwise reuse the holder stored in the tag.
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spot, parent, false);

            holder.location  = (TextView)convertView.findViewById(R.id.spotlocation);
            holder.name = (TextView)convertView.findViewById(R.id.spotname);
            holder.spotImage = (ImageView)convertView.findViewById(R.id.spotimage);
            holder.desc = (TextView)convertView.findViewById(R.id.spotdesc);
            holder.imageCount = (TextView)convertView.findViewById(R.id.imagecount);
            holder.navBtn = (Button) convertView.findViewById(R.id.navbtn);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.location.setText(spot.getSpotCountry() + ", " + spot.getSpotSuburb());
        holder.name.setText(spot.getSpotName());
        holder.desc.setText(spot.getSpotDesc());
        // Appending an empty string turns the count into text; passing the bare int to setText
        // would be read as a string resource ID.
        holder.imageCount.setText(imageCount(spot) + "");
        // Recorded so a download started earlier for this recycled row, for a spot no longer
        // shown, can tell that the row has moved on.
        holder.url = spot.getSpotUrl();


        DownloadImage downloadImage = new DownloadImage(holder.url);
        // A new task on every bind, so a recycled row can have several downloads in flight; each
        // compares its own URL with holder.url in onPostExecute.
        downloadImage.execute(holder);

        // Replaced on every bind, so a recycled row's button always opens the spot it currently
        // shows.
        holder.navBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent detailActivity = new Intent(getContext(), DetailSpotActivity.class);

                detailActivity.putExtra("detailName", spot.getSpotName());
                detailActivity.putExtra("detailDesc", spot.getSpotDesc());
                detailActivity.putExtra("detailCountry", spot.getSpotCountry());
                detailActivity.putExtra("detailSuburb", spot.getSpotSuburb());
                detailActivity.putExtra("detailAddress", spot.getSpotAddress());
                detailActivity.putExtra("detailimage", spot.getSpotUrl());

                detailActivity.putExtra("detail-sub-image1", spot.getSubSpotUrl1());
                detailActivity.putExtra("detail-sub-image2", spot.getSubSpotUrl2());
                detailActivity.putExtra("detail-sub-image3", spot.getSubSpotUrl3());
                detailActivity.putExtra("detail-sub-image4", spot.getSubSpotUrl4());
                detailActivity.putExtra("detail-sub-image5", spot.getSubSpotUrl5());

                // Cancels this row's download before leaving; a cancelled AsyncTask does not run
                // onPostExecute.
                downloadImage.cancel(true);

                getContext().startActivity(detailActivity);
            }


        });

        return convertView;
    }

    /**
     * Per-row cache of child views plus the URL and bitmap last assigned, stored as the row view's
     * tag.
     */
    private static class ViewHolder
    {
        Bitmap bitmap;
        ImageView spotImage;
        TextView location, name, desc, imageCount;
        Button navBtn;
        String url;
    }

    private class DownloadImage extends AsyncTask<ViewHolder, Void, ViewHolder>
    {
        // this task's own url and bitmap, as a recycled row hands its holder to a newer task
        String url;
        Bitmap image;

        DownloadImage(String url)
        {
            this.url = url;
        }

        @Override
        protected ViewHolder doInBackground(ViewHolder... params)
        {
            Bitmap bitmap;
            ViewHolder holder = params[0];
            try
            {
                URL imageURL = new URL(url);
                HttpURLConnection connection = (HttpURLConnection)imageURL.openConnection();
                connection.setDoInput(true);
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // BitmapFactory returns null for data it cannot decode, so image stays null and
                // the placeholder is shown.
                image = bitmap == null ? null : Bitmap.createBitmap(bitmap);
            } catch (IOException e)
            {
                // Any IOException, including a malformed URL or a failed connection, ends in a
                // null image rather than a crash.
                Log.e("error","Downloading Image Failed");
                image = null;
            }

            return holder;
        }

        @Override
        protected void onPostExecute(ViewHolder result)
        {
            // the row shows another spot by now
            if(!TextUtils.equals(url, result.url))
            {
                return;
            }
            // Stored on the holder only after the URL check, so a recycled row never receives
            // another spot's image.
            result.bitmap = image;

            if(result.bitmap == null)
            {
                result.spotImage.setImageResource(R.drawable.ic_action_search);
                Log.d("WARNING", "Fail Downloading image");
            }
            else
            {
                result.spotImage.setImageBitmap(result.bitmap);
                Log.d("DOWNLOAD","SUCCESS!");
            }
        }
    }

    /**
     * Counts the non-null image URLs, the main one plus up to five extras, giving 0 to 6; for
     * example a main URL with extras 1 and 2 set and the rest null gives 3.
     */
    public int imageCount(Spot s)
    {
        int imgCount = 0;

        if(s.getSpotUrl() != null)
        {
            imgCount = imgCount + 1;

        }
        if(s.getSubSpotUrl1() != null)
        {
            imgCount = imgCount + 1;
        }
        if(s.getSubSpotUrl2() != null)
        {
            imgCount = imgCount + 1;
        }
        if(s.getSubSpotUrl3() != null)
        {
            imgCount = imgCount + 1;
        }
        if(s.getSubSpotUrl4() != null)
        {
            imgCount = imgCount + 1;
        }
        if(s.getSubSpotUrl5()!= null)
        {
            imgCount = imgCount + 1;
        }
        return imgCount;
    }
}
