/*
 * Names the one temporary file on external storage where the camera writes a spot photo; the
 * constructor creates the app folder if it is absent, and getFile returns null until setFile has
 * run.
 */
package com.telmefen.skatespotdirectory;

import android.os.Environment;

import java.io.File;

public class ImageCache
{
    public File cacheDir;
    public File file;

    public static final String dirPrefix = "SkateSpotDirectory";
    public static final String tempImg = "tempspotimg";
    public static final String suffixType = ".png";

    ImageCache()
    {
        cacheDir = new File(Environment.getExternalStorageDirectory() + "/" + dirPrefix);
        if(!cacheDir.exists())
        {
            cacheDir.mkdir();
        }

    }

    public File setFile()
    {
        file = new File(Environment.getExternalStorageDirectory() + File.separator  + dirPrefix + "/" + tempImg + suffixType);
        return file;
    }

    public File getFile()
    {
        return file;
    }
}
