/*
 * Searches the backend for spots in the suburb passed in by the caller and lists them. onCreate
 * posts the suburb, reads the whole reply as text, parses it as a JSON array and turns each
 * element into a Spot added to a SpotAdapter on the list view. I/O failures swap the screen for an
 * error layout, and unparsable or incomplete JSON swaps it for an empty-list layout. The menu's
 * suggest item opens SuggestSpotActivity.
 */
package com.telmefen.skatespotdirectory;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotViewActivity extends ActionBarActivity
{
    // stores user searched location
    String searchedLocation;
    /**
     * Incremented once per spot added, so after a full parse it equals the number of array
     * elements.
     */
    int spotCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_view);

        // The search runs synchronously on the main thread inside onCreate; allowing all thread
        // operations keeps releases after Gingerbread from rejecting that network call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //Intent that started this activity carries the searched location
        Intent intent = getIntent();
        // Sent as the suburb form value; an intent without this extra yields null here.
        searchedLocation = intent.getStringExtra("spot-location");

        //Create a new array list to store image urls, name and location...etc
        ArrayList<Spot> spotArrayList = new ArrayList<Spot>();

        //Creates a adapter to display array data to ListView
        final SpotAdapter adapter = new SpotAdapter(this, spotArrayList);

        ListView listView = (ListView) findViewById(R.id.spot_listView);

        //HTTP post
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://app-backend.example/searchDB.php");

        try
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("suburb", searchedLocation));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            InputStream inputStream = entity.getContent();
            BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream, "iso-8859-1"), 8 );

            StringBuilder sb = new StringBuilder();
            String line = null;

            // readLine drops line endings, so a newline is put back after each line before
            // parsing.
            while( (line = bufferedReader.readLine()) != null )
            {
                sb.append(line + "\n");
            }

            inputStream.close();

            String result = sb.toString();

            // Throws JSONException when the reply is not a JSON array, for example an empty body,
            // which leads to the empty-list layout.
            JSONArray jsonArray = new JSONArray(result);

            for(int i = 0; i < jsonArray.length();i++)
            {
                JSONObject jo = jsonArray.getJSONObject(i);



                // getString throws JSONException when a key is missing, which ends the loop and
                // replaces the whole screen with the empty-list layout, even if earlier spots were
                // already added. The five extra URLs go through checkSubImageContents, so short
                // values become null.
                Spot newSpot= new Spot(jo.getString("spotName"),jo.getString("spotDesc"),jo.getString("spotCountry"),
                        jo.getString("spotSuburb"), jo.getString("spotAddress"), jo.getString("spotUrl"), checkSubImageContents(jo.getString("spotUrl1")),
                        checkSubImageContents(jo.getString("spotUrl2")), checkSubImageContents(jo.getString("spotUrl3")), checkSubImageContents(jo.getString("spotUrl4")), checkSubImageContents(jo.getString("spotUrl5")));
                //Add the spot to the list

                adapter.add(newSpot);
                listView.setAdapter(adapter);

                spotCount++;
            }

        }catch (UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // first; both show the connection error layout in place of the list.
            FrameLayout frame = new FrameLayout(getApplicationContext());
            View v = getLayoutInflater().inflate(R.layout.connection_error_box, frame ,false);
            setContentView(v);

        }catch (IOException e)
        {
            FrameLayout frame = new FrameLayout(getApplicationContext());
            View v = getLayoutInflater().inflate(R.layout.connection_error_box, frame ,false);
            setContentView(v);

        }catch (JSONException e)
        {
            FrameLayout frame = new FrameLayout(getApplicationContext());
            View v = getLayoutInflater().inflate(R.layout.empty_list_box, frame ,false);
            setContentView(v);
        }finally
        {
            // Runs on every path, releasing the client's connections after the reply has been read
            // or the request has failed.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public String checkSubImageContents(String s)
    {

        // Strings of five characters or fewer count as no image: "" or "abcde" become null, while
        // a six-character value is kept.
        if(s.length() <= 5)
        {
            s = null;
        }

        return s;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_spot_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // Opens the suggestion form; this list stays on the back stack beneath it.
            case R.id.action_suggestspot:
                Intent suggestActIntent = new Intent(this, SuggestSpotActivity.class);
                startActivity(suggestActIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
