/*
 * Lists payment methods as rows with an icon, a name and a radio-style image. The one row whose
 * position equals selectedPosition is highlighted. The caller picks a row with
 * setSelectedPosition, which only stores the index, so the rows change on the next getView pass,
 * such as after notifyDataSetChanged.
 */
package com.sydarel.chinesebon.orders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.orders.bean.PaymentWay;

import java.util.HashMap;
import java.util.List;

public class PaymentWayListAdapter extends BaseAdapter {

	private Context context;
	private List<PaymentWay> paymentWays;
	private HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
	/**
	 * -1 matches no position, so no row starts highlighted.
	 */
	private int selectedPosition;

	public PaymentWayListAdapter(Context context, List<PaymentWay> paymentWays) {
		this.context = context;
		this.paymentWays = paymentWays;
		this.selectedPosition = -1;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return paymentWays.size();
	}

	@Override
	public Object getItem(int position) {
		return paymentWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_payment_way, null);
			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView)convertView.findViewById(R.id.list_item_payment_way_image);
			holder.name = (TextView)convertView.findViewById(R.id.list_item_payment_way_name);
			holder.radioButton = (ImageView)convertView.findViewById(R.id.list_item_payment_way_button);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentWay paymentWay = paymentWays.get(position);
        // The remote icon address is built from the payment id, so a pmId of "7" loads an image
        // named 7.png under the payment images folder.
        String iconUrl = "http://trial-res.media-host.example/web/resources/images/payment/" + paymentWay.getPmId() + ".png";
        
        // A pmId of "-1" takes a bundled mipmap icon instead of the remote image.
        if ("-1".equals(paymentWays.get(position).getPmId())) {
        	holder.icon.setImageResource(R.mipmap.icon_paypal);
        } else {
        	holder.icon.setImageURI(iconUrl);
        }
        
        holder.name.setText(paymentWay.getPayMethodName());
        // Both branches set the text color and the radio background, because a recycled row could
        // still carry the selected look from another position.
        if(selectedPosition == position) {
            holder.name.setTextColor(context.getResources().getColor(R.color.login_light_blue_press_color));
			holder.radioButton.setBackgroundResource(R.mipmap.payment_btn_radio_on);
		} else {
            holder.name.setTextColor(context.getResources().getColor(R.color.colorBlack));
			holder.radioButton.setBackgroundResource(R.mipmap.payment_btn_radio_off);
		}
        return convertView;
	}

	class ViewHolder {
		SimpleDraweeView icon;
		TextView name;
		ImageView radioButton;
	}
}
