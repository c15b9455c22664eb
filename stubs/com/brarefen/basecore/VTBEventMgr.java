package com.brarefen.basecore;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the maker's event-statistics SDK, served nowhere: it only logs the screen. */
public class VTBEventMgr {

    private static final VTBEventMgr INSTANCE = new VTBEventMgr();

    public static VTBEventMgr getInstance() {
        return INSTANCE;
    }

    public void statEventActivity(Activity activity) {
        Log.i("VTBEventMgr", activity.getClass().getName());
    }
}
