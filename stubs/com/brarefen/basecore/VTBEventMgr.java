package com.brarefen.basecore;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the maker's statistics SDK, which no registry serves: it logs the screen. */
public class VTBEventMgr {

    public static VTBEventMgr getInstance() {
        return new VTBEventMgr();
    }

    public void statEventActivity(Activity activity) {
        Log.i("VTBEventMgr", activity.getClass().getName());
    }
}
