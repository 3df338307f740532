/*
 * Loads a merchant's reduction activity from the server, shows it in an editable form, and posts
 * the edited form back to the same endpoint. onCreateView binds the views and then calls init,
 * which sends the GET request and links two checkboxes that choose a single tier (type 1) or up to
 * three tiers (type 2). Both the GET and POST replies arrive in inflateContentViews, which tells
 * them apart by operation tag; for the GET reply it fills the form from the first record's action
 * object, a map from threshold key to integer amount. Dates come from two date popups and times
 * from one shared hour-list popup. saveSet copies the fields into the str_* members, which
 * requestCreateFullSet then reads to build the POST body, and the type field set by the checkboxes
 * decides which tiers are sent.
 */
package cn.com.sytavio.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.GroupAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.FullSetBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullSetReductionFragment extends BaseFragment{

	/**
	 * These widgets are bound from the inflated layout by ViewUtils.inject, so they stay null
	 * until onCreateView has run.
	 */
	@ViewInject(R.id.ck_custom)CheckBox ck_custom;
	@ViewInject(R.id.ck_multistage)CheckBox ck_multistage;
	@ViewInject(R.id.et_activity_name)EditText et_activity_name;
	@ViewInject(R.id.tv_startdate)TextView tv_startdate;
	@ViewInject(R.id.tv_starttime)TextView tv_starttime;
	@ViewInject(R.id.tv_enddate)TextView tv_enddate;
	@ViewInject(R.id.tv_endtime)TextView tv_endtime;
	@ViewInject(R.id.bt_saveset)Button bt_saveset;
	@ViewInject(R.id.bt_cancelset)Button bt_cancelset;
	@ViewInject(R.id.ll_custom)LinearLayout ll_custom;
	@ViewInject(R.id.ll_multistage)LinearLayout ll_multistage;
	@ViewInject(R.id.et_custom_money)EditText et_custom_money;
	@ViewInject(R.id.et_custom_jian)EditText et_custom_jian;
	@ViewInject(R.id.et_custom_money1)EditText et_custom_money1;
	@ViewInject(R.id.et_custom_jian1)EditText et_custom_jian1;
	@ViewInject(R.id.et_custom_money2)EditText et_custom_money2;
	@ViewInject(R.id.et_custom_jian2)EditText et_custom_jian2;
	@ViewInject(R.id.et_custom_money3)EditText et_custom_money3;
	@ViewInject(R.id.et_custom_jian3)EditText et_custom_jian3;
	@ViewInject(R.id.tv_active) TextView tv_active; 
	private ListView lv_group;
    private List<String> groups;
    private PopupWindow popupWindow;
    GroupAdapter groupAdapter;
    private View view;
    View popView,popEnd;
    Button submit,submit2,del,del2;
	/**
	 * Date parts picked in the start and end popups. Month is zero-based as DatePicker reports it,
	 * and a year of 0 means no date has been picked yet.
	 */
	int yea,yeaend;
	int mon,monend;
	int day,dayend;
	DatePicker datePicker1,datePicker2;
	PopupWindow mPopupWindow,mPopupWindowend;
    /**
     * Today's date, captured when the start popup is first built; it is the fallback when no start
     * date was picked.
     */
    int yeara,monthOfYear,dayOfMonth;
    /**
     * Tier mode sent as "type": 1 after the single-tier box is checked, 2 after the multistage box
     * is checked. It stays 0 until one is checked, and unchecking a box does not reset it.
     */
    int type;
    
    /**
     * Tier inputs that saveSet copies from the form; requestCreateFullSet reads these fields
     * rather than the EditTexts.
     */
    String str_money,str_jian;
    String str_money1,str_jian1;
    String str_money2,str_jian2;
    String str_money3,str_jian3;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currView = inflater.inflate(R.layout.fragment_fullset, null);	
		// Injection must come before init, because init and the click handlers use the injected
		// views.
		ViewUtils.inject(this, currView);
		init();
		return currView;
	}
	private void init(){
		// Requests the current record as soon as the view exists; the reply fills the form through
		// inflateContentViews.
		requestFullSetList(true);
		ck_custom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					type=1;
					// Unchecking the other box runs its listener with false, which recolors it and
					// hides its layout, so only one mode is ever shown.
					ck_multistage.setChecked(false);
					// The two boxes are kept mutually exclusive. Checking one calls
					// setChecked(false) on the other, whose listener then hides its own panel.
					ck_custom.setTextColor(getResources().getColor(R.color.orange));
					ll_custom.setVisibility(LinearLayout.VISIBLE);
					ll_multistage.setVisibility(LinearLayout.GONE);
				}else{
					ck_custom.setTextColor(getResources().getColor(R.color.blank));
					ll_custom.setVisibility(LinearLayout.GONE);
				}
			}
		});
		ck_multistage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					type=2;
					ck_custom.setChecked(false);
					ck_multistage.setTextColor(getResources().getColor(R.color.orange));
					ll_custom.setVisibility(LinearLayout.GONE);
					ll_multistage.setVisibility(LinearLayout.VISIBLE);
				}else{
					ck_multistage.setTextColor(getResources().getColor(R.color.blank));
					ll_multistage.setVisibility(LinearLayout.GONE);
				}
			}
		});
	}
	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		// The operation string matches the tag passed to RequestWrapper, which is how the POST
		// reply is told apart from the GET reply.
		if("add_fullset_request".equals(bean.operation)){
			// A success tip is shown only when the server returns a non-empty id for the created
			// record.
			if(!TextUtils.isEmpty(bean.fullset.id)){
				Tools.toastShowTips(getBaseActivity(), "创建成功！");
			}
		}
		else if("get_fullset_request".equals(bean.operation)){if (null != bean.allfullsetBean) {
			if (bean.allfullsetBean.size() > 0) {
				// Only the first returned record is shown; any others are ignored.
				FullSetBean fullset=bean.allfullsetBean.get(0);
				if (null!=fullset) {
					et_activity_name.setText(fullset.attributes.place_name);
					tv_startdate.setText(Tools.getDate(fullset.attributes.start_time));
					tv_starttime.setText(Tools.getTime(fullset.attributes.start_time));
					tv_enddate.setText(Tools.getDate(fullset.attributes.end_time));
					tv_endtime.setText(Tools.getTime(fullset.attributes.end_time));
					if(fullset.attributes.type==1){
						// Setting the box fires its listener, which also sets type and shows the
						// single-tier panel.
						ck_custom.setChecked(true);
						ck_multistage.setChecked(false);
						String i = null;
						int j = 0;
						JsonObject jsonstr=fullset.attributes.action;
						try {
							JSONObject json = new JSONObject(jsonstr.toString());
							Iterator<String> it= json.keys();
							// Every key is visited but only the last key and its value are kept.
							// An empty action leaves i null and j 0, so the fields become empty
							// and "0".
							while (it.hasNext()) {
								i =it.next();
								j=json.getInt(i);
								}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							et_custom_money.setText(i);
							et_custom_jian.setText(j+"");
						}else if(fullset.attributes.type==2){
							// list holds the threshold keys and list1 the matching amounts, in the
							// order json.keys() returns them.
							List<String> list=new ArrayList<String>();
							List<String> list1=new ArrayList<String>();
							ck_custom.setChecked(false);
							ck_multistage.setChecked(true);
							JsonObject jsonstr=fullset.attributes.action;
							try {
								JSONObject json = new JSONObject(jsonstr.toString());
								Iterator<String> it= json.keys();
								while (it.hasNext()) {
									String i =it.next();
									list.add(i);
									list1.add(json.getInt(i)+"");
								}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							// Entries are filled in reverse, so the last key goes in row 1. For
							// keys a, b, c: row 1 gets c, row 2 gets b, row 3 gets a. Any other
							// count, including 0 or more than 3, fills no rows.
							if(list.size()==1){
								et_custom_money1.setText(list.get(0));
								et_custom_jian1.setText(list1.get(0));
							}
							if(list.size()==2){
								et_custom_money1.setText(list.get(1));
								et_custom_jian1.setText(list1.get(1));
								et_custom_money2.setText(list.get(0));
								et_custom_jian2.setText(list1.get(0));
							}
							if(list.size()==3){
								et_custom_money1.setText(list.get(2));
								et_custom_jian1.setText(list1.get(2));
								et_custom_money2.setText(list.get(1));
								et_custom_jian2.setText(list1.get(1));
								et_custom_money3.setText(list.get(0));
								et_custom_jian3.setText(list1.get(0));
							}
						}
				}
			}
		}
		}
	}
	
	/**
	 * Builds the GET for the current merchant, with the stored email as both the user_name
	 * parameter and part of the path. flag is passed unchanged to requestNetwork.
	 */
	public void requestFullSetList(boolean flag){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
		BaseReqData reqData = new BaseReqData("get_fullset_request", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,
				"http://api.example:9001/merchants/" + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/mljs",
				ReqOperations.GET_ACTION, "get_fullset_request",null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	@OnClick(R.id.bt_saveset)
	public void saveSet(View view){
		str_money=et_custom_money.getText().toString();
		str_money1=et_custom_money1.getText().toString();
		str_money2=et_custom_money2.getText().toString();
		str_money3=et_custom_money3.getText().toString();
		str_jian=et_custom_jian.getText().toString();
		str_jian1=et_custom_jian1.getText().toString();
		str_jian2=et_custom_jian2.getText().toString();
		str_jian3=et_custom_jian3.getText().toString();
		String str_activity_name=et_activity_name.getText().toString();
		String str_startdate=tv_startdate.getText().toString();
		String str_starttime=tv_starttime.getText().toString();
		String str_enddate=tv_enddate.getText().toString();
		String str_endtime=tv_endtime.getText().toString();
		// Only the name, dates and times are required; empty tier fields are skipped later instead
		// of being rejected.
		if(TextUtils.isEmpty(str_activity_name)||TextUtils.isEmpty(str_startdate)
				||TextUtils.isEmpty(str_starttime)||TextUtils.isEmpty(str_enddate)||TextUtils.isEmpty(str_endtime)){
			Tools.toastShowTips(getBaseActivity(), "数据不能为空！");
		}else{
			requestCreateFullSet(true,str_activity_name,str_startdate,str_starttime,str_enddate,str_endtime);
		}
	}
	
	private void requestCreateFullSet(boolean flag, String str_activity_name, String str_startdate, String str_starttime, 
			String str_enddate, String str_endtime){
		Map<String,Object> bodyParams=new HashMap<String,Object>();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("place_name", str_activity_name);
		// Date and time text are joined with a space, turned into a timestamp by Tools.getTime,
		// and parsed as a long. The time part comes from the hour list, such as "9:00".
		map.put("start_time", Long.parseLong(Tools.getTime(str_startdate+" "+str_starttime)));
		map.put("end_time", Long.parseLong(Tools.getTime(str_enddate+" "+str_endtime)));
		map.put("type", type);
		Map<String,Object> map1 = new HashMap<String,Object>();
		// Only tiers that match the current type are sent. With type 0, action is an empty map.
		if(type==1&&!TextUtils.isEmpty(str_money)){
			// The threshold text itself is the key. An empty amount becomes 0, and non-numeric
			// text makes Integer.parseInt throw NumberFormatException.
			map1.put(str_money, TextUtils.isEmpty(str_jian)?0:Integer.parseInt(str_jian));
		}
		if(type==2&&!TextUtils.isEmpty(str_money1)){
			// Tiers share one map, so equal thresholds collapse. If row 1 and row 2 are both
			// "100", only row 2's amount is kept, because it is put later.
			map1.put(str_money1, TextUtils.isEmpty(str_jian1)?0:Integer.parseInt(str_jian1));
		}
		if(type==2&&!TextUtils.isEmpty(str_money2)){
			map1.put(str_money2, TextUtils.isEmpty(str_jian2)?0:Integer.parseInt(str_jian2));
		}
		if(type==2&&!TextUtils.isEmpty(str_money3)){
			map1.put(str_money3, TextUtils.isEmpty(str_jian3)?0:Integer.parseInt(str_jian3));
		}
		map.put("action", map1);
		// The record is wrapped under a top-level "data" key in the body.
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("add_fullset_request", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,
				"http://api.example:9001/merchants/" + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/mljs",
				ReqOperations.POST_ACTION, "add_fullset_request", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	
	@OnClick(R.id.bt_cancelset)
	public void cancelSet(View view){
		//取消按钮
		getBaseActivity().finish();
	}
	
	@OnClick(R.id.tv_startdate)
	public void startDate(View view){
		// Builds the popup on first use; on later calls it only dismisses the existing one before
		// it is shown again.
		initPopuptWindow();
		// Shown against the clicked view at the bottom gravity with a 20-pixel offset on each
		// axis.
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM,20, 20);
	}
	@OnClick(R.id.tv_enddate)
	public void endDate(View view){
		initPopuptWindowend();
		mPopupWindowend.showAtLocation(view, Gravity.BOTTOM,20, 20);
	}
	@OnClick(R.id.tv_starttime)
	public void startTime(View view){
		// flag 0 sends the chosen hour to the start-time field; 1 sends it to the end-time field.
		showWindow(tv_starttime,0);
	}
	@OnClick(R.id.tv_endtime)
	public void endTime(View view){
		showWindow(tv_endtime,1);
	}
	
	private void initPopuptWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		} else {
			popView=LayoutInflater.from(getBaseActivity()).inflate(R.layout.datapop, null);
			datePicker1=(DatePicker) popView.findViewById(R.id.datePicker1);
			// The picker opens on today's date, captured only once, when the popup is first built.
			Calendar calendar = Calendar.getInstance();
			yeara = calendar.get(Calendar.YEAR);
			 monthOfYear = calendar.get(Calendar.MONTH);
			 dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			 datePicker1.init(yeara, monthOfYear, dayOfMonth,new OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int month,int dayOfMonth) {
					 // This only fires when the user moves the picker, so an untouched picker
					 // leaves yea at 0.
					 yea=year;
					 mon=month;
					day=dayOfMonth;
				}
			});
			 del=(Button) popView.findViewById(R.id.cancel);
			 submit=(Button) popView.findViewById(R.id.submit);
			 del.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// no date picked yet: use today
						if(yea==0){
							yea=yeara;
							mon=monthOfYear;
							day=dayOfMonth;
						}
						 // Month is zero-based, so 1 is added for display: month 0 is shown as 1.
						 tv_startdate.setText(yea+"-"+(mon+1)+"-"+day);
						mPopupWindow.dismiss();
					}
				});
			  // Focusable, full-screen popup, so it takes touches until dismissed.
			  mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);				  
				mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
		}
	}
	private void initPopuptWindowend() {
		if (mPopupWindowend != null) {
			mPopupWindowend.dismiss();
		} else {
			popEnd=LayoutInflater.from(getBaseActivity()).inflate(R.layout.datapopend, null);
			datePicker2=(DatePicker) popEnd.findViewById(R.id.datePicker2);
			Calendar calendar = Calendar.getInstance(); 
			// Unlike the start popup, today's date is kept in final locals that only the submit
			// listener uses.
			final int ye= calendar.get(Calendar.YEAR);
			final int monthOfY= calendar.get(Calendar.MONTH);
			final int dayOfM= calendar.get(Calendar.DAY_OF_MONTH);
			datePicker2.init(ye, monthOfY,dayOfM,new OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					 yeaend=year;
					 monend=monthOfYear;
					 dayend=dayOfMonth;
				}
			});
			del2=(Button) popEnd.findViewById(R.id.cancel2);
			submit2=(Button) popEnd.findViewById(R.id.submit2);
			del2.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					mPopupWindowend.dismiss();
				}
			});
			submit2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// no date picked yet: use today
					if(yeaend==0){
						yeaend=ye;
						monend=monthOfY;
						dayend=dayOfM;
					}
					// Written in the same year-month-day form that saveSet later joins with the
					// time.
					tv_enddate.setText(yeaend+"-"+(monend+1)+"-"+dayend);
					mPopupWindowend.dismiss();
				}
			});
		
			mPopupWindowend = new PopupWindow(popEnd, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);				  
			mPopupWindowend.setOutsideTouchable(true);
			mPopupWindowend.setBackgroundDrawable(new ColorDrawable(0x88000000));
		}
	}
	/**
	 * 弹出popuwindow
	 */
	private void showWindow(View parent,final int flag) {
		// One popup serves both time fields. It is built once, and its width is fixed to the width
		// of the field that first opened it.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 加载数据
			groups = new ArrayList<String>();
			// Offers the 24 whole hours from "0:00" to "23:00"; minutes are always 00.
			for(int i=0;i<24;i++){
				groups.add(i+":00");
			}
			groupAdapter = new GroupAdapter(getBaseActivity(), groups);
			lv_group.setAdapter(groupAdapter);
			popupWindow = new PopupWindow(view, parent.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		// 设置好参数之后再show
		popupWindow.showAsDropDown(parent, 0, 0);
		// The listener is replaced on every call, so the flag from the latest call decides which
		// field gets the chosen hour.
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 在这里获取item数据
				if(flag==0){
					tv_starttime.setText(groups.get(position));
				}else if(flag==1){
					tv_endtime.setText(groups.get(position));
				}
				// Hides the list after a pick so the next tap on a time field shows it again.
				if (popupWindow != null) {
					// 隐藏窗口
					popupWindow.dismiss();
				}
			}
		});
	}
}
