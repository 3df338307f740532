/*
 * Manages a merchant's vouchers: it shows the existing list and offers a form for creating a new
 * one. On creation it requests the list, and inflateContentViews switches between the list panel
 * and the creation form by the operation tag of each response. Form values are filled in three
 * ways. Dropdown popups set the amount, per-user limit and hours. Two reusable date-picker popups
 * set the start and end dates. Two mutually exclusive checkboxes set condition. gotosaveSet checks
 * the required fields and passes their text to requestAddCoupo, which converts them and posts the
 * voucher. A successful post triggers a fresh list request.
 */
package cn.com.sytavio.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.CouponListAdapter;
import cn.com.sytavio.adapter.GroupAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.LogPrinter;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;
import cn.com.sytavio.view.MyListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券
 * 
 */
public class CouponFragment extends BaseFragment {

	@ViewInject(R.id.tv_money)
	TextView tv_money;
	@ViewInject(R.id.lv_coupon)
	MyListView lv_coupon;
	@ViewInject(R.id.tv_view)
	TextView tv_view;
	@ViewInject(R.id.ll_list)
	LinearLayout ll_list;
	@ViewInject(R.id.ll_create)
	LinearLayout ll_create;
	@ViewInject(R.id.et_circulation)
	EditText et_circulation;
	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.tv_startdate)
	TextView tv_startdate;
	@ViewInject(R.id.tv_starttime)
	TextView tv_starttime;
	@ViewInject(R.id.tv_enddate)
	TextView tv_enddate;
	@ViewInject(R.id.tv_endtime)
	TextView tv_endtime;
	@ViewInject(R.id.tv_xianling)
	TextView tv_xianling;
	@ViewInject(R.id.ck_full)
	CheckBox ck_full;
	@ViewInject(R.id.ck_wu)
	CheckBox ck_wu;
	@ViewInject(R.id.et_full)
	EditText et_full;

	/**
	 * Option lists of the dropdown last opened for each kind. The item click listener in
	 * showWindow reads them by position, so showWindow fills the matching one before that listener
	 * can fire.
	 */
	private List<String> groups1;
	private List<String> groups2;
	private List<String> groups3;
	private PopupWindow popupWindow;
	private View view;
	private ListView lv_group;
	GroupAdapter groupAdapter;
	View popView;
	PopupWindow mPopupWindow;
	DatePicker datePicker1;
	Button del;
	Button submit;
	/**
	 * Start date chosen in the start picker. It stays 0 until the picker reports a change, and mon
	 * is the zero-based month the picker uses.
	 */
	int yea;
	int mon;
	int day;
	/**
	 * Today's date, captured when the start popup is first built. It seeds the picker and is the
	 * fallback when nothing was picked.
	 */
	int yeara;
	int monthOfYear;
	int dayOfMonth;
	
	View popEnd;
	PopupWindow mPopupWindowend;
	DatePicker datePicker2;
	Button del2;
	Button submit2;
	/**
	 * End date chosen in the end picker, with the same zero-until-changed and zero-based-month
	 * rules as the start fields.
	 */
	int yeaend;
	int monend;
	int dayend;
	public CouponListAdapter adapter;
	int condition = 0; //1：满减   2：无条件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currView = inflater.inflate(R.layout.fragment_coupon, null);
		ViewUtils.inject(this, currView);
		init();
		return currView;
	}

	/**
	 * Starts the list request, caps the voucher name at 10 characters and makes the two condition
	 * checkboxes exclude each other.
	 */
	private void init() {
		requestCouponList(true);
		et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		ck_full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking ck_full sets condition to 1 and unchecks ck_wu. That uncheck fires
				// ck_wu's listener with false, which leaves condition at 1 because ck_full is now
				// checked.
				if(isChecked){
					condition = 1;
					ck_wu.setChecked(false);
				}else if(!ck_wu.isChecked()){
					condition = 0;
				}
			}
		});
		ck_wu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Choosing the unconditional type clears et_full, so requestAddCoupo sends
				// arrive_price 0 with condition 2.
				if(isChecked){
					ck_full.setChecked(false);
					et_full.setText("");
					condition = 2;
				}else if(!ck_full.isChecked()){
					condition = 0;
				}
			}
		});
	}

	/**
	 * GETs the vouchers path under the merchant's stored email, sending the stored email and login
	 * password in the request data. The "coupon_request" tag routes the reply back to
	 * inflateContentViews.
	 */
	public void requestCouponList(boolean flag) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", UserInfoStorageManager.instance().getEmail(
				getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance().getLoginPassword(
				getBaseActivity()));
		BaseReqData reqData = new BaseReqData("coupon_request", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,
				"http://api.shop.example:9001"
						+ "/merchants/"
						+ UserInfoStorageManager.instance().getEmail(
								getBaseActivity()) + "/vouchers", ReqOperations.GET_ACTION,
				"coupon_request", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}

	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		// Responses are told apart only by their operation tag; three tags are handled here, and
		// any other is ignored.
		if ("coupon_request".equals(bean.operation)) {
			// With no list at all the method returns early, so both panels keep whatever
			// visibility they had.
			if (bean.allCouponBean == null) {
				LogPrinter.e("allCouponBean is null");
				return;
			}
			// An empty list opens the creation form and hides tv_view, since there is nothing to
			// switch back to.
			if (bean.allCouponBean == null || bean.allCouponBean.size() <= 0) {
				ll_list.setVisibility(View.GONE);
				ll_create.setVisibility(View.VISIBLE);
				tv_view.setVisibility(View.GONE);
			}
			
			// A non-empty list gets a new adapter on every list response, replacing the previous
			// one.
			if (bean.allCouponBean != null && bean.allCouponBean.size() > 0) {
				ll_list.setVisibility(View.VISIBLE);
				ll_create.setVisibility(View.GONE);
				tv_view.setVisibility(View.VISIBLE);
				adapter = new CouponListAdapter(getBaseActivity(),
						bean.allCouponBean);
				lv_coupon.setAdapter(adapter);
			}

		}
		// Creation counts as successful when the returned coupon carries a non-empty id. The list
		// is then reloaded and the list panel shown again.
		if("add_coupon_request".equals(bean.operation)){
			if(!TextUtils.isEmpty(bean.coupon.id)){
				Tools.toastShowTips(getBaseActivity(), "创建优惠券成功！");
				requestCouponList(true);
				ll_list.setVisibility(View.VISIBLE);
				ll_create.setVisibility(View.GONE);
			}
		}
		// The delete response goes to the adapter built by the last non-empty list response.
		if("delete_coupon_request".equals(bean.operation)){
			adapter.getData(bean);
		}
	}

	@OnClick(R.id.tv_click)
	public void createCoupon(View view) {
		ll_list.setVisibility(View.GONE);
		ll_create.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.tv_view)
	public void viewCoupon(View view) {
		ll_list.setVisibility(View.VISIBLE);
		ll_create.setVisibility(View.GONE);
	}

	/**
	 * Reads every form field as text. Circulation and the threshold amount may be empty; all
	 * others are required.
	 */
	@OnClick(R.id.tv_savesetup)
	public void gotosaveSet(View view) {
		String str_name = et_name.getText().toString();
		String str_money = tv_money.getText().toString();
		String str_startdate = tv_startdate.getText().toString();
		String str_starttime = tv_starttime.getText().toString();
		String str_enddate = tv_enddate.getText().toString();
		String str_endtime = tv_endtime.getText().toString();
		String str_circulation = et_circulation.getText().toString();
		String str_xianling = tv_xianling.getText().toString();
		String str_full = et_full.getText().toString();
		
		if(!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_money) && !TextUtils.isEmpty(str_startdate) && !TextUtils.isEmpty(str_starttime)
				&& !TextUtils.isEmpty(str_enddate) && !TextUtils.isEmpty(str_endtime) && !TextUtils.isEmpty(str_xianling)){
			requestAddCoupo(true , str_name, str_money, str_startdate, str_starttime,
					str_enddate, str_endtime, str_circulation, str_xianling,str_full);
		}else{
			Tools.toastShowTips(getBaseActivity(), "数据不能为空！");
		}
	}

	/**
	 * Wraps the voucher fields in a map under the key "data" and POSTs it to the same vouchers
	 * path used for listing. The numeric parsing here relies on the text formats the pickers and
	 * dropdowns produce.
	 */
	private void requestAddCoupo(boolean flag , String str_name, String str_money,
			String str_startdate, String str_starttime, String str_enddate,
			String str_endtime, String str_circulation, String str_xianling, String str_full) {
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("voucher_name", str_name);
		// The amount text comes from the dropdown with a one-character unit suffix, so "10元" loses
		// its last character and becomes 10.0f.
		map.put("price", Float.parseFloat(str_money.substring(0, str_money.length()-1)));
		map.put("conditions", condition);
		// An empty threshold is sent as 0, for instance when the unconditional box cleared it.
		map.put("arrive_price", TextUtils.isEmpty(str_full) ? 0 : Double.parseDouble(str_full));
		// The picker's "year-month-day" text and an hour such as "9:00" are joined with a space
		// and passed to Tools.getTime. Its string result is parsed as a long.
		map.put("start_time", Long.parseLong(Tools.getTime(str_startdate+" "+str_starttime)));
		map.put("end_time", Long.parseLong(Tools.getTime(str_enddate+" "+str_endtime)));
		map.put("num", TextUtils.isEmpty(str_circulation) ? 0 : Integer.parseInt(str_circulation));
		// The unlimited option "不限" is sent as 0; the other choices "1" to "5" are parsed as
		// integers.
		map.put("one_limit", "不限".equals(str_xianling) ? 0 : Integer.parseInt(str_xianling));
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("add_coupon_request", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,
				"http://api.shop.example:9001"
						+ "/merchants/"
						+ UserInfoStorageManager.instance().getEmail(
								getBaseActivity()) + "/vouchers", ReqOperations.POST_ACTION,
				"add_coupon_request", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}

	/** 开始日期 */
	@OnClick(R.id.tv_startdate)
	public void startDate(View view) {
		// The popup is built on the first call and reused afterwards, then shown at the bottom of
		// the screen.
		initPopuptWindow();
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 20, 20);
	}

	/** 结束日期 */
	@OnClick(R.id.tv_enddate)
	public void endDate(View view) {
		initPopuptWindowend();
		mPopupWindowend.showAtLocation(view, Gravity.BOTTOM, 20, 20);
	}

	@OnClick(R.id.tv_starttime)
	public void startTime(View view) {
		showWindow(tv_starttime, 3);
	}

	@OnClick(R.id.tv_endtime)
	public void endTime(View view) {
		showWindow(tv_endtime, 4);
	}

	@OnClick(R.id.tv_cancelset)
	public void gotoCancelSet(View view) {
		ll_list.setVisibility(View.VISIBLE);
		ll_create.setVisibility(View.GONE);
	}

	@OnClick(R.id.ll_money)
	public void setMoney(View view) {
		showWindow(tv_money, 1);
	}

	@OnClick(R.id.ll_xianling)
	public void setXianling(View view) {
		showWindow(tv_xianling, 2);
	}

	/**
	 * The first call inflates the picker layout and wires its buttons. Later calls only dismiss
	 * the existing window, so the picker and yea/mon/day keep the previously picked date.
	 */
	private void initPopuptWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		} else {
			popView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.datapop, null);
			datePicker1 = (DatePicker) popView.findViewById(R.id.datePicker1);
			Calendar calendar = Calendar.getInstance();
			  yeara = calendar.get(Calendar.YEAR);
			  monthOfYear = calendar.get(Calendar.MONTH);
			  dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			// The change listener fires only when the user moves the picker. Confirming untouched
			// leaves yea at 0, which triggers the fallback in submit.
			datePicker1.init(yeara, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					yea = year;
					mon = monthOfYear;
					day = dayOfMonth;
				}
			});
			del = (Button)popView.findViewById(R.id.cancel);
			submit = (Button)popView.findViewById(R.id.submit);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// no date picked yet: use today's date
					if (yea == 0){
						yea = yeara;
						mon = monthOfYear;
						day = dayOfMonth;
					}
					// One is added to the zero-based month for display, so mon 4 is shown as month
					// 5.
					tv_startdate.setText(yea+"-"+(mon+1)+"-"+day);
					mPopupWindow.dismiss();
				}
			});
			// A focusable full-screen window over a translucent black ColorDrawable, so taps go to
			// the popup until it is dismissed.
			mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
		}
	}
	
	/**
	 * Mirrors the start popup for the end date. Here today's date is kept in locals captured by
	 * the submit listener rather than in fields.
	 */
	private void initPopuptWindowend() {
		if (mPopupWindowend != null) {
			mPopupWindowend.dismiss();
		} else {
			popEnd = LayoutInflater.from(getBaseActivity()).inflate(R.layout.datapopend, null);
			datePicker2 = (DatePicker) popEnd.findViewById(R.id.datePicker2);
			Calendar calendar = Calendar.getInstance();
			  int ye = calendar.get(Calendar.YEAR);
			  int monthOfY = calendar.get(Calendar.MONTH);
			  int dayOfM = calendar.get(Calendar.DAY_OF_MONTH);
			  datePicker2.init(ye, monthOfY, dayOfM,new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						yeaend = year;
						monend = monthOfYear;
						dayend = dayOfMonth;
					}
				});
				del2 = (Button)popEnd.findViewById(R.id.cancel2);
				submit2 = (Button)popEnd.findViewById(R.id.submit2);
				del2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindowend.dismiss();
					}
				});
				
				submit2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// no date picked yet: use today's date
						if (yeaend == 0){
							yeaend = ye;
							monend = monthOfY;
							dayend = dayOfM;
						}
						// As for the start date, the zero-based monend is shown one higher.
						tv_enddate.setText(yeaend+"-"+(monend+1)+"-"+dayend);
						mPopupWindowend.dismiss();
					}
				});
			// Unlike the start popup, this one is also set outside-touchable.
			mPopupWindowend = new PopupWindow(popEnd, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT, true);
			mPopupWindowend.setOutsideTouchable(true);
			mPopupWindowend.setBackgroundDrawable(new ColorDrawable(0x88000000));
		}
	}

	/**
	 * Builds a new dropdown on every call, as wide as parent and anchored just below it. flag
	 * picks the options and the target view: 1 the amounts, 2 the per-user limits, 3 and 4 the
	 * hours for start and end time.
	 */
	@SuppressWarnings("deprecation")
	private void showWindow(final View parent, final int flag) {

		Log.e("flag===", "" + flag);
		LayoutInflater layoutInflater = (LayoutInflater) getBaseActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.group_list, null);
		lv_group = (ListView) view.findViewById(R.id.lvGroup);

		// 加载数据
		if (flag == 1) {
			groups1 = new ArrayList<String>();
			groups1.add("3元");groups1.add("5元");groups1.add("10元");groups1.add("20元"); groups1.add("50元");groups1.add("100元");
			groupAdapter = new GroupAdapter(getBaseActivity(), groups1);
		} else if (flag == 2) {
			groups2 = new ArrayList<String>();
			groups2.add("1"); groups2.add("2");groups2.add("3"); groups2.add("4"); groups2.add("5"); groups2.add("不限");
			groupAdapter = new GroupAdapter(getBaseActivity(), groups2);
		} else if (flag == 3 || flag == 4) {
			groups3 = new ArrayList<String>();
			// Twenty-four whole hours, from "0:00" to "23:00".
			for(int i = 0 ; i < 24 ; i++){
				groups3.add(i+":00");
			}
			groupAdapter = new GroupAdapter(getBaseActivity(), groups3);
		}
		// 设置适配器
		lv_group.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();

		// Width comes from the anchor's current width, so the dropdown lines up with the tapped
		// row.
		popupWindow = new PopupWindow(view, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		popupWindow.showAsDropDown(parent, 0, 0); // 设置layout在PopupWindow中显示的位置

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long id) {
				// The same flag captured at creation decides which text view gets the choice;
				// flags 3 and 4 both read groups3.
				if (flag == 1) {
					tv_money.setText(groups1.get(position));
				} else if (flag == 2) {
					tv_xianling.setText(groups2.get(position));
				}else if (flag == 3) {
					tv_starttime.setText(groups3.get(position));
				}else if (flag == 4) {
					tv_endtime.setText(groups3.get(position));
				}
				// Closes the dropdown once a value has been set.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}
}
