package com.telmefen.skatespotdirectory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

//launcher: takes the location to search spots in
public class SearchActivity extends ActionBarActivity
{
    EditText location;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        location = (EditText)findViewById(R.id.searchlocation);

        findViewById(R.id.searchbtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent spotViewIntent = new Intent(SearchActivity.this, SpotViewActivity.class);
                spotViewIntent.putExtra("spot-location", location.getText().toString());
                startActivity(spotViewIntent);
            }
        });
    }
}
