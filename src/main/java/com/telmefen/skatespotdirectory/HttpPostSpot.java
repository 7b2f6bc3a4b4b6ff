/*
 * Sends a suggested skate spot to the backend as a URL-encoded form post through Apache
 * HttpClient. The five-argument constructor posts at once through postImage, while the
 * six-argument one only stores the values until the caller runs postSpot. Each post method builds
 * a fresh client, sends one request and shuts the client down. Network and protocol errors are
 * caught inside, so callers read posted instead of handling exceptions.
 */
package com.telmefen.skatespotdirectory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostSpot
{
    String spotName, spotCountry, spotSuburb, spotAddress, spotString, spotDesc;
    String spotGpsCountry, spotGpsSuburb, spotGpsAddress;
    // set once a post reaches the server, so the caller can tell the user when it didn't
    boolean posted;

    /**
     * Takes the image string first and no description, and the post runs inside the constructor,
     * so posted is already settled when it returns.
     */
    HttpPostSpot(String stringSrc, String spotName, String spotCountry, String spotSuburb, String spotAddress)
    {
        this.spotString = stringSrc;
        this.spotName = spotName;
        this.spotCountry = spotCountry;
        this.spotSuburb = spotSuburb;
        this.spotAddress = spotAddress;

        postImage();

    }

    /**
     * Only stores the values, with the image string last; nothing is sent until postSpot is
     * called, as SuggestSpotActivity does.
     */
    HttpPostSpot(String spotName, String spotDesc, String spotCountry, String spotSuburb, String spotAddress, String spotString)
    {
        this.spotName = spotName;
        this.spotDesc = spotDesc;
        this.spotCountry = spotCountry;
        this.spotSuburb = spotSuburb;
        this.spotAddress = spotAddress;
        this.spotString = spotString;
    }

    /**
     * Posts five fields (name, country, suburb, address and image data) to the image endpoint;
     * spotDesc is not sent here.
     */
    public void postImage()
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://app-backend.example/newspotflick/suggestnewflick.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("spot-name", this.spotName));
        nameValuePairs.add(new BasicNameValuePair("spot-country", this.spotCountry));
        nameValuePairs.add(new BasicNameValuePair("spot-suburb", this.spotSuburb));
        nameValuePairs.add(new BasicNameValuePair("spot-address", this.spotAddress));
        nameValuePairs.add( new BasicNameValuePair("spot-img-data",spotString));

        try
        {
            // The entity is built inside the try, so an encoding failure, which is an IOException,
            // also leaves posted false.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpClient.execute(httpPost);
            // Reached only when execute returns without throwing; the response is not read, so any
            // HTTP status counts as posted.
            posted = true;
        }catch (ClientProtocolException e)
        {
        } catch (IOException e)
        {
        } finally
        {
            // Runs on success and on failure, releasing this one-off client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Same flow as postImage with spot-desc added, six fields in all, sent to the spot endpoint.
     */
    public void postSpot()
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://app-backend.example/uploads/suggestspot.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

        nameValuePairs.add(new BasicNameValuePair("spot-name", this.spotName));
        nameValuePairs.add(new BasicNameValuePair("spot-desc", this.spotDesc));
        nameValuePairs.add(new BasicNameValuePair("spot-country", this.spotCountry));
        nameValuePairs.add(new BasicNameValuePair("spot-suburb", this.spotSuburb));
        nameValuePairs.add(new BasicNameValuePair("spot-address", this.spotAddress));
        nameValuePairs.add( new BasicNameValuePair("spot-img-data",spotString));

        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpClient.execute(httpPost);
            posted = true;
        }catch (ClientProtocolException e)
        {
        } catch (IOException e)
        {
        } finally
        {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
