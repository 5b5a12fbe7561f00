/*
 * Shows an order's course details and lets the user pick a country, a payment method and
 * optionally a coupon, then pays through the PayPal SDK or through a Payssion web page, and opens
 * PayResultActivity once payment is confirmed. onCreate unpacks the order and course extras,
 * initViews fills the header and wires the method list, and setupCoupons loads the usable coupons.
 * Picking a country calls loadPaymentMethods, and tapping a method arms the pay button; with a
 * coupon chosen, that button first calls updateOrder and stores the server's new paidAmount on
 * orderBean before payWithMethod runs. Results come back through onActivityResult: request 1
 * confirms a PayPal sale with the server, and request 4 starts the Payssion status check.
 */
package com.sydarel.chinesebon.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.DateUtils2;
import com.sydarel.chinesebon.LoadingDialog;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.Coupon;
import com.sydarel.chinesebon.bean.CouponList;
import com.sydarel.chinesebon.courses.info.ProductBean;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.orders.adapter.CountryListAdapter;
import com.sydarel.chinesebon.orders.adapter.CouponListAdapter;
import com.sydarel.chinesebon.orders.adapter.PaymentWayListAdapter;
import com.sydarel.chinesebon.orders.bean.Country2;
import com.sydarel.chinesebon.orders.bean.PaymentWay;
import com.sydarel.chinesebon.orders.bean.PaymentWayListResponse;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.BaseOrderBean;
import com.sydarel.chinesebon.user.bean.ExeOrderBean;
import com.sydarel.chinesebon.user.bean.OrderBean;
import com.sydarel.chinesebon.user.fragment.SpareTimeActivity;
import com.sydarel.chinesebon.widget.ScrollListView;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;

/**
 * 支付页面
 */
public class PaymentActivity extends RightOutBaseAppCompatActivity implements
		View.OnClickListener {

	/**
	 * Filled from the PayPal confirmation in onActivityResult and sent to notifyPayCompleted;
	 * jumpToPayResult also overwrites createTime with the local time.
	 */
	String paypalId;
	String createTime;
	String paidAmountCents;
	String paidAmount;
	/**
	 * One configuration is shared by the PayPalService started in onCreate and by every PayPal
	 * payment intent, so the service and the payment screen run with the same environment and
	 * client id.
	 */
	private static PayPalConfiguration payPalConfig = new PayPalConfiguration()
			.environment("live")
			.clientId("YOUR_PAYPAL_CLIENT_ID")
			.merchantName("Example Merchant")
			.merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
			.merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));

	/**
	 * Keys read from the launching intent in onCreate; several of them are reused as keys in the
	 * intent sent to PayResultActivity.
	 */
	public static String EXTRA_IS_USED_COUPON = "isUsedCoupon";
	public static String EXTRA_COURSE_NAME = "courseName";
	public static String EXTRA_COURSE_PRICE = "coursePrice";
	public static String EXTRA_COURSE_NUM = "courseNum";
	public static String EXTRA_SINGLE_HOUR = "singleHour";
	public static String EXTRA_CREATE_TIME = "createTime";
	public static String EXTRA_COURSE_ID = "courseId";
	public static String EXTRA_COURSE_TYPE = "courseType";
	public static String EXTRA_COURSE_TIME = "courseTime";
	public static String EXTRA_PAY_WAY = "payWay";

	/**
	 * Unpacked from the "orderinfo" extra. orderBean's paidAmount is a string in cents.
	 * exeOrderBean is the last entry of the order's execute list and supplies the exe id, provider
	 * id and the order id used by the Payssion status check.
	 */
	private OrderBean orderBean;
	private ProductBean productBean;
	private BaseOrderBean baseOrderBean;
	private ExeOrderBean exeOrderBean;
	String courseName;
	String courseNum;
	String coursePrice;
	private String courseType;
	/**
	 * True only when the EXTRA_IS_USED_COUPON extra is exactly "1"; coupon selection is then not
	 * offered.
	 */
	boolean isUsedCoupon;

	private LinearLayout tipLayout;
	TextView courseNameView;
	TextView countAndTimeView;
	TextView priceView;
	TextView courseTypeView;
	private TextView countryView;
	private ScrollListView paymentListView;
	private ScrollListView couponListView;
	private TextView payButton;
	TextView couponTextView;
	/**
	 * Once showCoupons finds usable coupons, this holds exactly the filtered list that
	 * couponAdapter shows, so a tapped row position indexes it directly.
	 */
	List<Coupon> coupons;
	CouponListAdapter couponAdapter;

	/**
	 * countryList is replaced by ChineseBon.orders in setupCoupons, and country dialog positions
	 * index it; paymentList is replaced by each successful loadPaymentMethods response, and
	 * pay-button positions index it.
	 */
	private List<Country2> countryList = new ArrayList<>();
	private List<PaymentWay> paymentList = new ArrayList<>();
	String courseId;
	String singleHour;
	private int couponType;// 优惠券类型判断，1：一对一，3：直播，5: 视频
	private long courseTime;// course time in millis
	private boolean isProcessing = false;

	/**
	 * Set from the "PayssionLog" object of the log response; payWithMethod creates a new Payssion
	 * payment only while this is still null.
	 */
	private Object payssionLog = null;

	/**
	 * Both come from the createPayssionPayment response: returnUrl is loaded in
	 * PayssionWebActivity, and transactionId is later sent to checkPaymentStatus.
	 */
	private String transactionId;
	private String returnUrl;
	/**
	 * -1 means no coupon is selected; otherwise it is a position in coupons. paidAmountInt holds
	 * the cents value returned by updateOrder.
	 */
	int selectedCouponIndex = -1;
	int paidAmountInt;
	/**
	 * Set to the transaction's pm_id after Payssion, or to "PayPal", and passed to the result page
	 * as EXTRA_PAY_WAY.
	 */
	private String payWay;
	private PaymentWayListAdapter paymentAdapter;

	@Override
	protected void onPause() {
		super.onPause();
		// Reported under the same screen label as onResume so the analytics pause and resume
		// events pair up.
		Analytics.getInstance().onPause(this, "Payment Screen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onResume(this, "Payment Screen");
	}

	/**
	 * The name argument carries the amount: it is parsed as a BigDecimal in USD, so "12.5" becomes
	 * a 12.5 USD charge and a non-numeric string throws NumberFormatException. The order id
	 * becomes the invoice number so the PayPal record can be matched to the order.
	 */
	private PayPalPayment createPayment(String intent, String name, String detail) {
		return new PayPalPayment(
				new BigDecimal(name),
				"USD",
				detail,
				intent)
				.invoiceNumber("" + orderBean.getOrderId());
	}

	/**
	 * Produces a 12-hour time with an AM/PM marker, then weekday, month, day and year in the
	 * default locale; it is used for live courses with courseTime, which is -1 when the extra is
	 * absent.
	 */
	private String formatTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa / EEE,MMM dd,yyyy");
		return sdf.format(date);
	}


	private void loadPaymentMethods(int position) {
		// The position comes from the country dialog, so it indexes the same countryList that the
		// dialog's adapter shows.
		final String countryCode = countryList.get(position).getCode();
		final int countryId = countryList.get(position).getId();
		ApiRequests.loadPayList(new Response.Listener<PaymentWayListResponse>() {
			@Override
			public void onResponse(PaymentWayListResponse response) {
				if (response != null) {
					paymentList = response.getData();
					// Every country except id 39 gets an extra PayPal entry at position 0, with
					// pmId "-1"; that value is what payWithMethod and the pay-button click test to
					// route to PayPal.
					if (39 != countryId) {
						PaymentWay ws = new PaymentWay();
						ws.setPayMethodName(getString(R.string.paypal));
						ws.setPmId("-1");
						Log.e("TAG", "countryId= " + countryId);
						paymentList.add(0, ws);
					}
					// A fresh adapter clears any earlier selection. A null response or an error
					// leaves the previous list and adapter in place.
					paymentAdapter = new PaymentWayListAdapter(PaymentActivity.this, paymentList);
					paymentListView.setAdapter(paymentAdapter);
					paymentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, countryCode);
	}

	/**
	 * Starts the given intent with the enter-from-right transition.
	 */
	public static void launchPayResult(Activity activity, Intent intent) {
		activity.startActivity(intent);
		ChineseBon.enterFromRight(activity);
	}

	/**
	 * payssion check payment status
	 */
	private void checkPaymentStatus(final ProgressDialog progressDialog) {
		// Asks the server for the Payssion transaction using exeOrderBean's order id and the
		// stored transactionId, and every path cancels the dialog from showProgressDialog. A null
		// body or a network error shows a toast and the fail dialog, a result_code other than 200
		// shows only the toast, and bad JSON shows only the fail dialog.
		ApiRequests.checkPayResult(new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				if (jsonStr == null) {
					progressDialog.cancel();
					Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
					showPayFailedDialog();
				} else {
					try {
						JSONObject obj = new JSONObject(jsonStr);
						int resultCode = obj.getInt("result_code");

						if (resultCode == 200) {
							String state = obj.getJSONObject("transaction").getString("state");
							String price = obj.getJSONObject("transaction").getString("amount");

							// Only the "completed" state opens the result page, carrying the
							// server's amount string and pm_id; any other state counts as a failed
							// payment.
							if ("completed".equals(state)) {
								Intent intent = new Intent(PaymentActivity.this, PayResultActivity.class);
								intent.putExtra(EXTRA_COURSE_NAME, productBean.getProductName());
								intent.putExtra(EXTRA_CREATE_TIME, DateUtils2.getCurrentDateTime());
								intent.putExtra(EXTRA_COURSE_PRICE, price);
								intent.putExtra(PayResultActivity.exeIdKey, "" + exeOrderBean.getExeid());
								intent.putExtra(PayResultActivity.providerIdKey, "" + exeOrderBean.getProviderId());
								intent.putExtra(SpareTimeActivity.courseIdKey, courseId);// 课程Id
								intent.putExtra(EXTRA_COURSE_TYPE, courseType);
								payWay = obj.getJSONObject("transaction").getString("pm_id");
								intent.putExtra(EXTRA_PAY_WAY, payWay);

								PayResultActivity.launch(PaymentActivity.this, intent);
								progressDialog.cancel();
							} else {
								progressDialog.cancel();
								showPayFailedDialog();
							}
						} else {
							progressDialog.cancel();
							Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						progressDialog.cancel();
						e.printStackTrace();
						showPayFailedDialog();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.cancel();
				Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
				showPayFailedDialog();
			}
		}, exeOrderBean.getOrderId(), transactionId);
	}


	/**
	 * 点击支付按钮后的操作
	 */
	private void payWithMethod(final String pmId) {

		// A pmId of "-1" pays with PayPal; any other value is sent to Payssion as the method id.
		// The PayPal branch does nothing unless all three beans are present. paidAmount is in
		// cents, so "1250" gives 12.5, which is passed on as the string "12.5".
		if ("-1".equals(pmId)) {
			if (orderBean != null && productBean != null && exeOrderBean != null) {
				float price = Float.parseFloat(orderBean.getPaidAmount()) / 100.00f;//优惠券的单位是分
				if (selectedCouponIndex > -1) {
				}
				// A price of zero or less, such as an order fully covered by a coupon, skips the
				// payment provider and goes straight to the result page.
				if (price > 0.00f) {
					payWithPayPal("" + price, productBean.getProductName());
					LoadingDialog.dismissLoading();
				} else {
					jumpToPayResult();
					LoadingDialog.dismissLoading();
				}
			}
		} else {
			final float payAmount;
			// This is the same cents-to-dollars step as the PayPal branch, applied before the
			// Payssion request. With a coupon, paidAmount already holds the server's price after
			// the coupon (updateOrder), so the coupon is not taken off again.
			float price = Float.parseFloat(orderBean.getPaidAmount()) / 100.00f;//优惠券的单位是分
			if (price > 0.00f) {
				// Copied into a final local so the nested listeners can capture it.
				payAmount = price;
				// This is a two-step chain: it first loads the Payssion log for this order id and
				// number, and it creates a payment only when no log object was found. An existing
				// log ends with the pay_failed_tip toast.
				ApiRequests.loadPayssionLog(
						new Response.Listener<String>() {
							@Override
							public void onResponse(String jsonStr) {
								if (jsonStr == null) {
									LoadingDialog.dismissLoading();
								} else {
									try {
										JSONObject jsonObject = new JSONObject(jsonStr);
										// When the key is absent, getJSONObject throws, the
										// exception is printed, and payssionLog keeps its earlier
										// value.
										payssionLog = jsonObject.getJSONObject("PayssionLog");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (payssionLog == null) {
										ApiRequests.createPayssionPayment(
												new Response.Listener<String>() {
													@Override
													public void onResponse(String jsonStr) {
														if (jsonStr == null) {
															LoadingDialog.dismissLoading();
															Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
														} else {
															try {
																JSONObject obj = new JSONObject(jsonStr);
																int resultCode = obj.getInt("result_code");
																// Both fields are read before result_code is
																// checked, so a response that lacks them ends in the
																// JSONException branch with no toast.
																returnUrl = obj.getString("redirect_url");
																transactionId = obj.getJSONObject("transaction").getString("transaction_id");

																if (resultCode == 200) {
																	Intent intent = new Intent(PaymentActivity.this, PayssionWebActivity.class);
																	intent.putExtra("url", returnUrl);
																	// Request code 4 matches the onActivityResult branch
																	// that starts the Payssion status check.
																	startActivityForResult(intent, 4);
																	ChineseBon.enterFromRight(PaymentActivity.this);
																} else {
																	Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
																}
																LoadingDialog.dismissLoading();
															} catch (JSONException e) {
																LoadingDialog.dismissLoading();
																e.printStackTrace();
															}
														}
													}
												}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												LoadingDialog.dismissLoading();
												Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
											}
										}, pmId, payAmount, courseName, "" + orderBean.getOrderId());
									} else {
										LoadingDialog.dismissLoading();
										Toast.makeText(PaymentActivity.this, R.string.pay_failed_tip, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LoadingDialog.dismissLoading();
								Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
							}
						}, orderBean.getOrderId(), orderBean.getOrderNo());

			} else {
				jumpToPayResult();
				LoadingDialog.dismissLoading();
			}
		}

	}


	private void showCoupons(List<Coupon> tempCoupons) {
		coupons = tempCoupons;
		// An empty list leaves the coupon area unchanged, with coupons set to that empty list.
		if (tempCoupons.size() > 0) {
			List<Coupon> couponsTemp = new ArrayList<>();
			for (int i = 0; i < tempCoupons.size(); i++) {
				Coupon c = tempCoupons.get(i);
				long expireTime = c.getExpiryDate();
				// A coupon stays usable up to and including its expiry instant, both in
				// milliseconds.
				if (expireTime >= System.currentTimeMillis()) {//没有过期的优惠券
					//当前可以使用的优惠券(根据课程类型)
					int type = c.getType();
					// Type 0 applies to any course. For example, with couponType 3, unexpired
					// coupons of types 1, 3 and 0 leave only the 3 and the 0.
					if (type == couponType || type == 0) {
						couponsTemp.add(c);
					}
				}
			}
			// When nothing passes the filter, no adapter or click listener is attached, so no
			// coupon can be selected.
			if (couponsTemp.size() <= 0) {//没有可用的优惠券
				couponTextView.setVisibility(View.VISIBLE);
				couponTextView.setText(R.string.no_available_coupon);
			} else {
				// The click handler and the payment index coupons by the row tapped, so they must
				// use the list the rows show.
				coupons = couponsTemp;
				couponAdapter = new CouponListAdapter(PaymentActivity.this, coupons);
				couponListView.setAdapter(couponAdapter);
				setCouponClickListener();
			}
		}
	}

	private void setupCoupons() {
		// Must run after initViews, because loadCoupons sends the couponType that initViews sets
		// and writes to couponTextView, which initViews looks up.
		countryList = ChineseBon.orders;
		if (isUsedCoupon) {//展示优惠券使用的界面（不可修改）
			couponTextView.setVisibility(View.VISIBLE);
			couponTextView.setText(R.string.coupon_used);
		} else {//展示优惠券选择的界面
			loadCoupons();
		}
	}

	/**
	 * courseType is compared against localized string resources; a value matching none of them
	 * leaves couponType at 0 and the type and count texts unset, and a missing courseType extra
	 * throws on equals.
	 */
	private void initViews() {

		ChineseBon.uploadTrail("支付页");

		couponTextView = (TextView) findViewById(R.id.coupon_context);

		courseNameView = (TextView) findViewById(R.id.activity_payment_tv_coursename);
		priceView = (TextView) findViewById(R.id.activity_payment_tv_price1);
		countAndTimeView = (TextView) findViewById(R.id.activity_payment_tv_countandtime);
		courseTypeView = (TextView) findViewById(R.id.activity_payment_tv_coursetype);
		tipLayout = (LinearLayout) findViewById(R.id.activity_payment_ll_tip);

		countryView = (TextView) findViewById(R.id.activity_payment_tv_country);
		paymentListView = (ScrollListView) findViewById(R.id.activity_payment_slv_payment);
		couponListView = (ScrollListView) findViewById(R.id.activity_payment_slv_coupon);
		countryView.setOnClickListener(this);
		if (courseType.equals(getString(R.string.one_on_one))) {//一对一课程分类
			couponType = 1;
			courseTypeView.setText(R.string.one_on_one);
			tipLayout.setVisibility(View.VISIBLE);
			if (ChineseBon.checkChineseLocale(PaymentActivity.this)) {
				// In the Chinese locale a Chinese sentence is built; otherwise it reads, for
				// example, "10 lessons / 25 minutes".
				countAndTimeView.setText("共" + courseNum + " 节课 / 单课时长" + singleHour + " 分钟");
			} else {
				countAndTimeView.setText(courseNum + " lessons / " + singleHour + " minutes");
			}
		} else if (courseType.equals(getString(R.string.live_course))) {//直播课分类
			couponType = 3;
			courseTypeView.setText(R.string.live_course);
			tipLayout.setVisibility(View.GONE);
			countAndTimeView.setText(formatTime(courseTime));
		} else if (courseType.equals(getString(R.string.video_course))) {// 视频课
			couponType = 5;
			courseTypeView.setText(R.string.video_course);
			tipLayout.setVisibility(View.GONE);
			countAndTimeView.setText(courseNum + getString(R.string.user_home_page_course_lesson));
		}

		courseNameView.setText(courseName);
		priceView.setText(coursePrice);
		payButton = (TextView) findViewById(R.id.activity_payment_tv_pay);

		// Each tap marks the method, enables the pay button and replaces its click listener, so
		// the button always pays with the most recently tapped position.
		paymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				paymentAdapter.setSelectedPosition(position);
				paymentAdapter.notifyDataSetChanged();

				payButton.setClickable(true);
				payButton.setBackground(getResources()
						.getDrawable(R.drawable.shape_rectangle_blue));
				payButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						final PaymentWay ws = paymentList.get(position);
						final String pmId = ws.getPmId();

						// With a coupon, the order is first repriced on the server, and payment
						// starts only after that call succeeds.
						if (selectedCouponIndex > -1) {
							Coupon coupon = coupons.get(selectedCouponIndex);
							int couponAmount = coupon.getAmount();
							int couponId = coupon.getId();
							long orderId = orderBean.getOrderId();
							int payMethodId = 0;
							if ("-1".equals(pmId)) {
								// The method id sent to updateOrder is 6 for the PayPal entry and
								// 9 for any Payssion method.
								payMethodId = 6;//PayPal支付
							} else {
								payMethodId = 9;
							}
							int paymentWayId = ws.getPayId();

							ApiRequests.updateOrder(new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.e("TAG", "修改订单价格: " + response);
									if (response != null) {
										try {
											JSONObject obj = new JSONObject(response);
											JSONObject object = obj.getJSONObject("data");
											// The repriced amount in cents overwrites orderBean's
											// paidAmount, which payWithMethod then reads, so the
											// coupon is applied exactly once. A null response does
											// nothing.
											paidAmountInt = object.getInt("paidAmount");
											orderBean.setPaidAmount("" + paidAmountInt);
											payWithMethod(pmId);
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(PaymentActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
								}
							}, couponAmount, couponId, orderId, payMethodId, paymentWayId);
						}else {
							payWithMethod(pmId);
						}
					}
				});
			}
		});
	}

	private void showCountryDialog() {
		// The list is built in code inside a LinearLayout container; a touch outside the dialog
		// does not close it.
		LinearLayout l = new LinearLayout(this);
		l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView lv = new ListView(this);
		lv.setFadingEdgeLength(0);
		lv.setAdapter(new CountryListAdapter(this, countryList));
		l.addView(lv);
		final AlertDialog countryDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_country))
				.setView(l).setNegativeButton(getString(R.string.dialog_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
		countryDialog.setCanceledOnTouchOutside(false);
		countryDialog.show();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
									long id) {
				TextView textView = (TextView) view.findViewById(R.id.list_item_countrylist_name);
				countryView.setText(textView.getText().toString());
				countryView.setTextColor(getResources()
						.getColor(R.color.colorAccent));
				countryDialog.cancel();


				// The pay button stays grey and unclickable until a method from the new country's
				// list is tapped.
				payButton.setClickable(false);
				payButton.setBackground(getResources()
						.getDrawable(R.drawable.shape_rectangle_gray));

				loadPaymentMethods(position);

			}
		});
	}

	private void showProgressDialog() {
		// It cannot be cancelled by the user and is cancelled only by checkPaymentStatus. The key
		// listener returns false, so it consumes no keys.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIcon(R.mipmap.chinesebon_launcher);
		progressDialog.setTitle("提示");
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		progressDialog.setMessage(getString(R.string.video_loading));
		progressDialog.show();
		checkPaymentStatus(progressDialog);
	}

	private void showPayFailedDialog() {
		// Shown after any Payssion status check that does not confirm payment; closing it only
		// dismisses the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.pay_failed_tip)
				.setTitle(R.string.dialog_title_tip)
				.setPositiveButton(getString(R.string.action_close),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	private void loadCoupons() {
		final Response.Listener<CouponList> couponListResponseListenerTemp = new Response.Listener<CouponList>() {

			@Override
			public void onResponse(CouponList couponListData) {
				// A null response or an empty coupon list shows no_available_coupon. Errors are
				// ignored and leave the coupon area as it was.
				if (couponListData != null && couponListData.getCouponList().size() >= 1) {
					final List<Coupon> tempCoupons = couponListData.getCouponList();
					showCoupons(tempCoupons);
				} else {//没有可以使用的优惠券
					couponTextView.setVisibility(View.VISIBLE);
					couponTextView.setText(R.string.no_available_coupon);
				}
			}
		};

		final Response.ErrorListener errorListenerTemp = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		};
		// Passes the current user's id, the fixed argument 1 and the couponType chosen in
		// initViews.
		ApiRequests.loadCoupons(couponListResponseListenerTemp, errorListenerTemp, ChineseBon.currentUser.getUserId(), 1, couponType);
	}

	private void setCouponClickListener() {
		// Acts as a toggle, so at most one coupon is checked. From -1, tapping row 2 selects 2;
		// tapping 2 again clears back to -1; tapping row 0 then moves the selection to 0.
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (Coupon coupon : coupons) {
					coupon.setIsChecked(false);
				}
				if (selectedCouponIndex == -1) {
					coupons.get(position).setIsChecked(true);
					selectedCouponIndex = position;
				} else if (selectedCouponIndex == position) {
					for (Coupon coupon : coupons) {
						coupon.setIsChecked(false);
					}
					selectedCouponIndex = -1;
				} else if (selectedCouponIndex != position) {
					for (Coupon coupon : coupons) {
						coupon.setIsChecked(false);
					}
					coupons.get(position).setIsChecked(true);
					selectedCouponIndex = position;
				}
				couponAdapter.notifyDataSetChanged();
			}
		});
	}

	public void payWithPayPal(String price, String detail) {

		// The "sale" intent captures the payment immediately, and request code 1 routes the result
		// to the PayPal branch of onActivityResult.
		PayPalPayment payment = createPayment("sale", price, detail);

		Intent intent = new Intent(this, com.paypal.android.sdk.payments.PaymentActivity.class);

		// These extra keys are the ones the PayPal SDK reads for its configuration and payment
		// objects.
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);

		intent.putExtra("com.paypal.android.sdk.payment", payment);
		startActivityForResult(intent, 1);
	}


	public void jumpToPayResult() {
		// Used when nothing needs paying. It sends price "0" and a local timestamp in yyyy-MM-dd
		// HH:mm:ss, and it is the only path here that finishes this activity.
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra(EXTRA_COURSE_NAME, productBean.getProductName());

		long currentTime = System.currentTimeMillis();
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		createTime = dfs.format(currentTime);

		intent.putExtra(EXTRA_CREATE_TIME, createTime);
		intent.putExtra(EXTRA_COURSE_PRICE, "0");
		intent.putExtra(PayResultActivity.exeIdKey, "" + exeOrderBean.getExeid());
		intent.putExtra(PayResultActivity.providerIdKey, "" + exeOrderBean.getProviderId());
		intent.putExtra(SpareTimeActivity.courseIdKey, courseId);// 课程Id
		intent.putExtra(EXTRA_COURSE_TYPE, courseType);
		PayResultActivity.launch(PaymentActivity.this, intent);
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {//PayPal支付
			if (resultCode == Activity.RESULT_OK) {
				// The extra key is the PayPal SDK's key for the payment confirmation.
				PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

				if (confirm != null) {
					ChineseBon.logInfo("paypal pay success" + confirm.toString());

					String orderId = "" + orderBean.getOrderId();
					JSONObject response = confirm.toJSONObject().optJSONObject("response");
					paypalId = response.optString("id");

					createTime = response.optString("create_time");
					ChineseBon.logInfo("createTime----before----" + createTime);

					// Drops the "T" separator and the trailing "Z" so the server receives the date
					// and time split by a single space.
					createTime = createTime.replace("T", " ");
					createTime = createTime.replace("Z", "");
					ChineseBon.logInfo("createTime----after----" + createTime);

					JSONObject amount = confirm.getPayment().toJSONObject();
					paidAmountCents = amount.optString("amount");
					paidAmount = amount.optString("amount");
					// The dollar amount is turned into whole cents by an int cast, so "12.5"
					// becomes "1250"; paidAmount keeps the dollar string for display.
					paidAmountCents = "" + (int) (Float.parseFloat(paidAmountCents) * 100);
					ChineseBon.logInfo(paidAmountCents + createTime + paypalId + orderId);

					if (paidAmountCents != null && createTime != null && paypalId != null && orderId != null) {
						ApiRequests.notifyPayCompleted(new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								if (result != null) {
									try {
										JSONObject obj = new JSONObject(result);
										final String code = obj.optString("code");
										final String msg = obj.getString("message");
										// Only a "SUCCESS" code opens the result page; any other
										// code shows the server message in a toast. A null body,
										// bad JSON and network errors are only logged.
										if (code.equals("SUCCESS")) {
											Intent intent = new Intent(PaymentActivity.this, PayResultActivity.class);
											intent.putExtra(EXTRA_COURSE_NAME, productBean.getProductName());
											intent.putExtra(EXTRA_CREATE_TIME, DateUtils2.getCurrentDateTime());
											intent.putExtra(EXTRA_COURSE_PRICE, paidAmount);
											intent.putExtra(PayResultActivity.exeIdKey, "" + exeOrderBean.getExeid());
											intent.putExtra(PayResultActivity.providerIdKey, "" + exeOrderBean.getProviderId());
											intent.putExtra(SpareTimeActivity.courseIdKey, courseId);// 课程Id
											intent.putExtra(EXTRA_COURSE_TYPE, courseType);
											payWay = "PayPal";
											intent.putExtra(EXTRA_PAY_WAY, payWay);
											PayResultActivity.launch(PaymentActivity.this, intent);
										} else {
											Toast.makeText(PaymentActivity.this, msg + " error!", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									ChineseBon.logInfo("result string is nullnullnull");
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ChineseBon.logInfo("onErrorResponse----------" + error.getMessage());
							}

						}, paypalId, orderId, paidAmountCents, createTime);
					}
				} else {
					ChineseBon.logInfo("result string is back null---");
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
				if (auth != null) {
					try {
						Log.i("FuturePaymentExample", auth.toJSONObject().toString(4));

						auth.getAuthorizationCode();

					} catch (JSONException e) {
						Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("FuturePaymentExample", "The user canceled.");
			} else if (resultCode == 2) {// PayPal 的无效参数结果码
				Log.i(
						"FuturePaymentExample",
						"Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs."
				);
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
				if (auth != null) {
					try {
						Log.i("ProfileSharingExample", auth.toJSONObject().toString(4));

						Log.i("ProfileSharingExample", auth.getAuthorizationCode());

					} catch (JSONException e) {
						Log.e("ProfileSharingExample", "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("ProfileSharingExample", "The user canceled.");
			} else if (resultCode == 2) {// PayPal 的无效参数结果码
				Log.i(
						"ProfileSharingExample",
						"Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs."
				);
			}
		} else if (requestCode == 4) {//从payssion返回
			// Only result code 2 from PayssionWebActivity starts the status check; any other
			// result leaves the page as it is.
			if (resultCode == 2) {
				showProgressDialog();
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Only the country view registers this activity as its click listener.
		switch (v.getId()) {
			case R.id.activity_payment_tv_country:
				showCountryDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		final Intent parentIntent = getIntent();
		// The "orderinfo" extra must be present in the launching intent; the order, product and
		// execute beans are all taken from it.
		baseOrderBean = (BaseOrderBean) parentIntent.getExtras().getSerializable("orderinfo");

		if (baseOrderBean != null) {
			String tempString = parentIntent.getStringExtra(EXTRA_IS_USED_COUPON);
			if ("1".equals(tempString)) {
				isUsedCoupon = true;
			} else {
				isUsedCoupon = false;
			}

			orderBean = baseOrderBean.getOrderInfo();
			productBean = baseOrderBean.getProductInfo();
			if (baseOrderBean.getOrderExecuteList() != null) {
				List<ExeOrderBean> exeOrderBeans = baseOrderBean.getOrderExecuteList();
				// The last execute entry is used; a null execute list leaves exeOrderBean null,
				// and the PayPal branch of payWithMethod then does nothing.
				exeOrderBean = exeOrderBeans.get(exeOrderBeans.size() - 1);
			}

			courseName = parentIntent.getStringExtra(EXTRA_COURSE_NAME);
			courseNum = parentIntent.getStringExtra(EXTRA_COURSE_NUM);
			coursePrice = parentIntent.getStringExtra(EXTRA_COURSE_PRICE);
			courseId = parentIntent.getStringExtra(EXTRA_COURSE_ID);
			singleHour = parentIntent.getStringExtra(EXTRA_SINGLE_HOUR);
			courseType = parentIntent.getStringExtra(EXTRA_COURSE_TYPE);
			courseTime = parentIntent.getLongExtra(EXTRA_COURSE_TIME, -1);

			ChineseBon.logDebug("orderId-----" + productBean.getProductName());
			ChineseBon.logDebug("orderId-----" + orderBean.getOrderId());

		} else {
			ChineseBon.logDebug("baseOrderBean is null!");
		}

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.title_activity_payment);
		}
		// initViews must run before setupCoupons so that couponType and couponTextView are ready.
		initViews();
		setupCoupons();

		//启动PayPal服务
		Intent intent = new Intent(this, PayPalService.class);
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
		startService(intent);

		// Piwik tracking
		PiwikApplication application = (PiwikApplication) this.getApplicationContext();
		Tracker tracker = application.getTracker();
		TrackHelper.track().screen("/PaymentActivity").title("PaymentActivity").with(tracker);
		// The order id is recorded as the event value, widened to a float.
		TrackHelper.track().event("order", "topay")
				.name("zhifuye_dingdanhao")
				.value(Float.valueOf(orderBean.getOrderId()))
				.with(tracker);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Stops the PayPal service before the activity is torn down.
		stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			// The up button closes the page with the exit-to-right transition.
			finish();
			ChineseBon.exitToRight(this);
		}

		return super.onOptionsItemSelected(item);
	}

}
