/*
 * Supplies the picker's list rows from a list of Activity objects, inflating a row layout or
 * reusing a recycled one and filling in its title and icon. The item list and the icon map are
 * swapped in through setters. The icon map can arrive after the list, and a row drawn before then
 * gets no icon.
 */
package com.apps.sreeni.linkswipe.apppicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.sreeni.linkswipe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the app picker: each activity's title, and its package's icon once the icons are loaded.
 */
public class AppListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before setListItems is called. After that the caller's
     * list is held by reference.
     */
    private List<Activity> apps = new ArrayList<Activity>();
    /**
     * Keyed by package name. Set from the icon loading thread, read on the UI thread.
     */
    private volatile Map<String, Drawable> icons;

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListItems(List<Activity> apps) {
        // Nothing here notifies the list, so whoever replaces the items has to trigger the list
        // view's refresh.
        this.apps = apps;
    }

    public void setIcons(Map<String, Drawable> icons) {
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Activity getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has every field refilled, including a null icon, so it never keeps the
        // previous app's image.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.app_picker_list_item, parent, false);
        Activity app = getItem(position);
        ((TextView) row.findViewById(R.id.apptitle)).setText(app.getTitle());
        // The volatile field is read once so this row uses one consistent map, even if setIcons
        // runs meanwhile.
        Map<String, Drawable> loadedIcons = icons;
        Drawable icon = loadedIcons != null ? loadedIcons.get(app.getPackageName()) : null;
        ((ImageView) row.findViewById(R.id.appicon)).setImageDrawable(icon);
        return row;
    }
}
