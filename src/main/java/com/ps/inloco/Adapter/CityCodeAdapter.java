/*
 * Feeds a list view with one row per city-code entry, showing the entry's city code beside its
 * country name, both read from the list passed in at construction.
 */
package com.ps.inloco.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ps.inloco.Model.CityCodeModel;
import com.ps.inloco.R;
import com.ps.inloco.custom_ui.FontTextView;

import java.util.ArrayList;

public class CityCodeAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    ArrayList<CityCodeModel> citycodeArraylist;

    /**
     * Stores the list reference as given; getCount and getView read it directly on every call, so
     * a null list fails on the first count.
     */
    public CityCodeAdapter(Context context, ArrayList<CityCodeModel> citycodeArraylist) {
        this.context = context;
        this.citycodeArraylist = citycodeArraylist;
    }

    @Override
    public int getCount() {
        return citycodeArraylist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the model, so callers that want the entry must
        // index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view argument is not reused, so
        // each row is rebuilt from the list entry at index i.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_citycode, viewGroup, false);

        FontTextView tv_citycode = (FontTextView) view.findViewById(R.id.id_citycode);
        FontTextView tv_countryname = (FontTextView) view.findViewById(R.id.id_country_name);


        tv_citycode.setText(citycodeArraylist.get(i).getCitycode());
        tv_countryname.setText(citycodeArraylist.get(i).getCountry());

        return view;
    }
}
