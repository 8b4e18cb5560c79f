/*
 * Builds the booked-rides screen. It records ride mode "2" in both prefs and MainApplication,
 * titles the activity toolbar, wires the inner title to CustomListener and hosts a
 * CompactCalendarTab as a child fragment.
 */
package com.ps.inloco.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.inloco.MainApplication;
import com.ps.inloco.R;
import com.ps.inloco.custom_ui.FontTextView;

public class MyRideFragment extends Fragment {

	/**
	 * Static, so each onCreateView points these at the views of the most recently inflated layout,
	 * and other classes can reach them without an instance.
	 */
	public static TextView toolBar_title,currentdate;
	public static ImageView currentdateimage;
	View rootview;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	MainApplication globalvariable;
    private Toolbar toolbar, toolbar1;
	FontTextView mTitle;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.activity_ride_fragment, container, false);
		sharedPreferences = getActivity().getSharedPreferences("inloco", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// The mode is written to the inloco prefs and to MainApplication.setModeride, so both hold
		// "2" once this screen opens.
		editor.putString("mode", "2");
		editor.commit();
		editor.apply();
		MainApplication.setModeride("2");

		toolbar1 = (Toolbar) getActivity().findViewById(R.id.toolbar);
		mTitle = (FontTextView) toolbar1.findViewById(R.id.toolbar_txt);
		mTitle.setText("Booked Rides");
		toolbar = (Toolbar) rootview.findViewById(R.id.tool_bar);
		toolBar_title = (TextView) rootview.findViewById(R.id.tool_bar_title);
		currentdate= (TextView) rootview.findViewById(R.id.currentdate);
		currentdateimage= (ImageView) rootview.findViewById(R.id.currentdateimage);
		toolBar_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the inner toolbar title passes true to the shared CustomListener
				// instance.
				CustomListener.getInstance().changeState(true);
			}
		});

		// A new instance is built on every call, even when an existing tab is found; here it also
		// supplies the tag name.
		CompactCalendarTab compactCalendarTab = new CompactCalendarTab();
		// Adds the CompactCalendarTab, tagged with its simple class name, as a child of this
		// fragment; a recreated view gets back the tab it already has.
		if (getChildFragmentManager().findFragmentByTag(compactCalendarTab.getClass().getSimpleName()) == null)
			getChildFragmentManager().beginTransaction().add(R.id.container, compactCalendarTab, compactCalendarTab.getClass().getSimpleName()).commit();
		return rootview;

	}
}
