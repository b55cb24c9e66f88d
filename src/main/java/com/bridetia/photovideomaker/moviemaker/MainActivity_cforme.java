package com.bridetia.photovideomaker.moviemaker;

import a.a.k.l;

import android.os.Bundle;

public class MainActivity_cforme extends l
{
    @Override
    public void onCreate(Bundle bundle)
    {
        // The saved state goes to the superclass before the layout is inflated.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_former);
    }
}
