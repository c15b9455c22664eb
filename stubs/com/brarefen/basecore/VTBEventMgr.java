package com.brarefen.basecore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the maker's event-statistics SDK, which no registry serves: it only logs the
 * screen that reports itself.
 */
public class VTBEventMgr {

    private static final VTBEventMgr INSTANCE = new VTBEventMgr();

    public static VTBEventMgr getInstance() {
        return INSTANCE;
    }

    public void statEventActivity(Activity activity) {
        Log.i("VTBEventMgr", activity.getClass().getName());
    }
}
