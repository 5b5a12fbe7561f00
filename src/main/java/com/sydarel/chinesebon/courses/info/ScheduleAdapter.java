/*
 * Fills a fixed 16-cell schedule grid, styling each cell's label from one integer state per
 * position. getView inflates a cell once and stores its label, with the label's layout text and
 * colours, in a tag holder. On reuse it restores those defaults before applying the state, so text
 * from a bookable cell does not carry over. Without a state list, cells keep their layout look.
 */
package com.sydarel.chinesebon.courses.info;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarel.chinesebon.R;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private List<Integer> states;
	private LayoutInflater inflater;

	public ScheduleAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}

	public ScheduleAdapter(Context context, List<Integer>states) {
		this.states = states;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The grid always has 16 cells. When states is given it needs at least 16 entries, or get
		// throws.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed, because the grid only needs views.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleViewHolder holder = null;
		if(convertView == null){
			// 缓存convertView并添加viewHolder
			convertView = inflater.inflate(R.layout.gridlayout_schedule_item, null);
			holder = new ScheduleViewHolder();
			holder.label = ((TextView)convertView.findViewById(R.id.schedule_type));
			holder.defaultText = holder.label.getText();
			holder.defaultColors = holder.label.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (ScheduleViewHolder) convertView.getTag();
		}

		if(states != null){
			int state = states.get(position);
			holder.label.setText(holder.defaultText);
			holder.label.setTextColor(holder.defaultColors);
			// 0 marks a bookable slot with a green shape, the book text and green text. 1 uses the
			// unchecked image. 2 and any other value use the gray shape.
			if(state == 0){
				holder.label.setBackgroundResource(R.drawable.shape_rectangle_schedule_green);
				holder.label.setText(R.string.book);
				holder.label.setTextColor(Color.parseColor("#82b201"));
			}else if(state == 1){
				holder.label.setBackgroundResource(R.mipmap.schedule_unchecked);
			}else if(state == 2){
				holder.label.setBackgroundResource(R.drawable.shape_rectangle_schedule_gray);
			}else{
				holder.label.setBackgroundResource(R.drawable.shape_rectangle_schedule_gray);
			}
		}
		return convertView;
	}

	class ScheduleViewHolder{
		public TextView label ;
		public CharSequence defaultText;
		public ColorStateList defaultColors;
	}

}
