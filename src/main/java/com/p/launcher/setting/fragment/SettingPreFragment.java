/*
 * Shared base for the settings fragments: onCreate stores the application context in mContext,
 * list dividers are set to one pixel after the view is built and again on each resume, and the
 * activity is passed to b.a on pause and to b.b on resume.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.b.a.b;
import com.p.launcher.Utilities;

/**
 * Base preference fragment used by the settings screens.
 */
public class SettingPreFragment extends BasePreferenceFragment {

    @Override
    public Context getContext() {
        // The framework Fragment.getContext exists only from API 23, so earlier versions return
        // the host activity.
        if(Utilities.ATLEAST_MARSHMALLOW)
            return super.getContext();
        else
            return getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The application context outlives the activity, so subclasses can keep it; getActivity
        // must be non-null at this point.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
    if (v != null) {
        final ListView list = v.findViewById(android.R.id.list);
        if (list != null) {
            list.setDividerHeight(1);
        }
       }
        return v;
    }


    @Override
    public void onPause(){
        super.onPause();

        b.a(getActivity());
    }


    @Override
    public void onResume(){
        super.onResume();

        b.b(getActivity());
        final View v = getView();
        if (v != null) {
            final ListView list = v.findViewById(android.R.id.list);
            if (list != null) {
                list.setDividerHeight(1);
            }
         }

    }
    }
