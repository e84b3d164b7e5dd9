/*
 * Shows a grid of tiles, each an image, a text label and an optional number badge. The fragment
 * inflates the grid layout, finds the GridView once its view exists, then creates a
 * MainGridAdapter when the activity is created and registers itself as the click listener.
 * Subclasses fill the grid through getAdapter() with loadItems, addItem or clearItems, each of
 * which redraws the grid. MainGridItem holds a tile's resource ids and its badge number; the
 * adapter decides each tile's background from its position in the list.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页网格基类
 */
public class MainBaseFragment extends SchoolFragment implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private MainGridAdapter mAdapter;

    public MainBaseFragment() {
        super();
    }
    
    /**
     * Builds one item per row, reading column 0 as the text resource and column 1 as the image
     * resource, so each row needs at least two entries; an empty array gives an empty list.
     */
    public static List<MainGridItem> toList(
            int[][] arr) {
        List<MainGridItem> list = new ArrayList<MainGridItem>(
                arr.length);

        for (int i = 0; i < arr.length; i++) {
            list.add(new MainGridItem(arr[i][0], arr[i][1]));
        }

        return list;
    }
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(
                    R.layout.fragment_main_gridview, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The grid is looked up here so that onActivityCreated, which runs later, can attach the
        // adapter to it.
        mGridView = (GridView) view
                .findViewById(R.id.main_gridview);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter exists only from this point on, so getAdapter() returns null before
        // onActivityCreated has run.
        mAdapter = new MainGridAdapter(getActivity());
        
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }
    
    /**
     * Subclasses use this to load tiles; it returns null until onActivityCreated has run.
     */
    public MainGridAdapter getAdapter() {
        return mAdapter;
    }
    
    /**
     * Tapping a tile does nothing here; subclasses override this to react to the tapped position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   
    }
   
    
    @Override
    public void onResume() {
        super.onResume();
    }

    
    /**
     * One tile: string and drawable resource ids plus a badge number, where -1 or any value of
     * zero or less hides the badge.
     */
    public static class MainGridItem {
        public final int imageResid;
        public final int textResid;
        public int number = -1;
        
        public MainGridItem(int textResid, int imageResid) {
            this(textResid, imageResid, -1);
        }

        public MainGridItem(int textResid, int imageResid, int number) {
            
            this.imageResid = imageResid;
            this.textResid = textResid;
            this.number = number;
        }
    }
    
    /**
     * Adapter over its own list of tiles; every method that changes the list calls
     * notifyDataSetChanged so the grid redraws.
     */
    public static class MainGridAdapter extends BaseAdapter {
        
        private LayoutInflater layoutInflater;
        private List<MainGridItem> data = new ArrayList<MainGridItem>();
        
        public MainGridAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }
        
        /**
         * Replaces all tiles with the given ones, copying them into the adapter's own list, so
         * later changes to the caller's list don't affect the grid.
         */
        public void loadItems(List<MainGridItem> items) {
            data.clear();
            data.addAll(items);
            notifyDataSetChanged();
        }
        
        public void addItem(MainGridItem item) {
            data.add(item);
            notifyDataSetChanged();
        }
        
        public void clearItems() {
            data.clear();
            notifyDataSetChanged();
        }
        
        public int getCount() {
            return data.size();
        }

        public MainGridItem getItem(int position) {
            return data.get(position);
        }

        /**
         * Ids are the positions themselves, so an id changes whenever items are inserted or
         * removed before it.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the grid recycles a cell, so every part of the cell, including
         * the background and badge visibility, is set again on each call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragment_main_grid_item, parent,
                        false);
            }
            int num = data.size();
            // Highlights the first and last tile, and the second-to-last only when there are more
            // than six tiles; with 8 tiles, positions 0, 6 and 7 get the background, while with 5
            // tiles only 0 and 4 do, and every other cell has its background cleared.
            if (position == 0 || position == num - 1 || (position == num - 2 && num > 6)) {
                convertView.findViewById(R.id.main_grid_item_bg).setBackgroundResource(R.drawable.main_grid_item_bg);
            } else {
                convertView.findViewById(R.id.main_grid_item_bg).setBackgroundResource(0);
            }
            
            MainGridItem item = getItem(position);

            TextView textView = (TextView) convertView.findViewById(R.id.grid_item_text);
            int textId = item.textResid;
            textView.setText(textId);
            
            ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
            imageView.setImageResource(item.imageResid);
            
            TextView numberView = (TextView) convertView.findViewById(R.id.grid_item_number);
            int number = item.number;
            // Shows the badge only for positive numbers; for example, 3 is displayed as "3", while
            // the default -1 hides the badge.
            if (number > 0) {
                numberView.setText(String.valueOf(number));
                numberView.setVisibility(View.VISIBLE);
            } else {
                numberView.setVisibility(View.GONE);
            }
            

            return convertView;
        }
        
        /**
         * Ignores positions outside 0..getCount()-1. It does not call notifyDataSetChanged, so the
         * new badge appears only after the grid next redraws that cell.
         */
        public void setnum(int position, int number) {
            if (position < 0 || position >= getCount()) {
                return;
            }
            
            MainGridItem item = getItem(position);
            item.number = number;
        }

    }
}
