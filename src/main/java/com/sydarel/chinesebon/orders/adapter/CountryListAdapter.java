/*
 * Feeds a list of Country2 items into a list view. Each country gets one row, with an image loaded
 * from its URL and a name in Chinese or English depending on ChineseBon.checkChineseLocale. Rows
 * are recycled through a ViewHolder kept as the view tag.
 */
package com.sydarel.chinesebon.orders.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.orders.bean.Country2;

import java.util.List;

public class CountryListAdapter extends BaseAdapter {

	private Activity activity;
	private List<Country2> countries;

	public CountryListAdapter(Activity activity, List<Country2> countries) {
		this.activity = activity;
		this.countries = countries;
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// two views are looked up once and cached in the tag. A recycled row reuses the cached
		// views.
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.list_item_countrylist, null);
			holder = new ViewHolder();
			holder.image = (SimpleDraweeView)convertView.findViewById(R.id.list_item_countrylist_image);
			holder.name = (TextView) convertView.findViewById(R.id.list_item_countrylist_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Country2 country = countries.get(position);
		// The locale is checked on every bind, so a row shows the current locale's name whenever
		// it is redrawn.
		if(ChineseBon.checkChineseLocale(activity)) {
			holder.name.setText(country.getChineseName());
		} else {
			holder.name.setText(country.getEnglishName());
		}
		holder.image.setImageURI(country.getImageUrl());
		
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView image;
		TextView name;
	}
}
