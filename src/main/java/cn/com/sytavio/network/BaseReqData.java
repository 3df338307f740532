/*
 * Turns an operation name and a parameter map into request payloads and credential strings.
 * getData chooses between Gson JSON of the whole map and a "user_name:password" string, while
 * bindReqJsonOrder and bindReqJsonSubmit join the raw map values under a "data" key as bytes.
 * bindRequstJson builds a control_info object describing the device and app, then a params object
 * from the map. The map is shared mutable state: additUserId may create it and add user_id before
 * params are written, so later calls see the changed map.
 */
package cn.com.sytavio.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.com.sytavio.util.DateUtil;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <p>
 * Title: BaseReqData
 * </p>
 * <p>
 * Description: 请求数据的基类
 * </p>
 */
public class BaseReqData
{

	public String operation;

	public Map<String, Object> paramsMap;

	public boolean additUserId;
	
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public BaseReqData(String operation, Map<String, Object> paramsMap)
	{
		this.operation = operation;
		this.paramsMap = paramsMap;
	}

	public BaseReqData(String operation, Map<String, Object> paramsMap, boolean additUserId)
	{
		this.operation = operation;
		this.paramsMap = paramsMap;
		this.additUserId = additUserId;
	}

	/**
	 * true gives Gson JSON of the map, or null when the map is null or empty; false gives the
	 * "user_name:password" string.
	 */
	public String getData(Context context, boolean isJson)
	{
		if (isJson)
			return this.bindReqJson(context);
		else
			return this.bindReqString(context);
	}
	
	private String bindReqJson(Context context)
	{
		String afterPostString;
		// A null or empty map yields null rather than "{}".
		if (this.paramsMap != null && this.paramsMap.size() > 0)
		{
			afterPostString = gson.toJson(paramsMap);
		} else
		{
			afterPostString = null;
		}
		return afterPostString;
	}

	public byte[] bindReqJsonOrder(Context context)
	{
		// Values are appended as-is with no separators, so each value must already be a JSON
		// fragment; a single value {"x":1} gives {"data":{"x":1}}, and order follows the map's
		// keySet iteration.
		String paramsSting = "{\"data\":";
		StringBuffer sb = new StringBuffer();
		if (this.paramsMap != null && this.paramsMap.size() > 0)
		{
			Set<String> keySet = this.paramsMap.keySet();

			for (String key : keySet)
			{
				Object value = this.paramsMap.get(key);
				if (value == null)
					value = "";
				
				sb.append(value);
	
			}
		}

		return (paramsSting + sb.toString() + "}").getBytes();
	}
	
	public byte[] bindReqJsonSubmit(Context context)
	{
		// Same joining inside array brackets: values "1," and "2" give {"data":[1,2]}, so any
		// commas must come from the values themselves.
		String paramsSting = "{\"data\":[";
		StringBuffer sb = new StringBuffer();
		if (this.paramsMap != null && this.paramsMap.size() > 0)
		{
			Set<String> keySet = this.paramsMap.keySet();

			for (String key : keySet)
			{
				Object value = this.paramsMap.get(key);
				if (value == null)
					value = "";
				
				sb.append(value);
	
			}
		}

		return (paramsSting + sb.toString() + "]}").getBytes();
	}

	private String bindReqString(Context context)
	{
		StringBuffer sb = new StringBuffer();
		if (this.paramsMap != null && this.paramsMap.size() > 0)
		{
			// A missing key returns null, which string concatenation writes as the text "null".
			sb.append(this.paramsMap.get("user_name") + ":" + this.paramsMap.get("password"));
		}

		return sb.toString();
	}
	
	public String bindPostReqString(Context context){

		StringBuffer sb = new StringBuffer();
		// Ignores paramsMap and reads the stored email and login password, giving
		// "email:password", the form Basic authentication credentials take.
		sb.append(UserInfoStorageManager.instance().getEmail(context)+":"+UserInfoStorageManager.instance().getLoginPassword(context));
		return sb.toString();
	}
	
	public byte[] bindPostReqByte(Context context){
		// A fresh default Gson, which does HTML escaping unlike the field; a null map serializes
		// as the bytes of "null".
		Gson gson=new Gson();
		return gson.toJson(paramsMap).getBytes();
	}

	public String bindRequstJson(Context context)
	{
		String controlInfo;
		String udid = Tools.getDeviceId(context);// 当前设备标识
		String model = android.os.Build.MODEL;// 设备型号
		String os_ver = android.os.Build.VERSION.RELEASE;// 操作系统版本
		String app_ver = Tools.getVersionName(context);
		String cp_ver = "1.0";// 协议版本号(CP)
		String sourceid = "0000";// 厂商渠道号
		String timestamp = DateUtil.getCurrentTime();

		// Values are inserted by String.format without JSON escaping, so a quote in any of them
		// would end its string early.
		controlInfo = String.format("\"control_info\":{\"udid\":\"%s\","
				+ "\"model\":\"%s\"," + "\"os\":\"android\"," + "\"os_ver\":\"%s\","
				+ "\"app_ver\":\"%s\"," + "\"cp_ver\":\"%s\"," + "\"sourceid\":\"%s\","
				+ "\"timestamp\":\"%s\"," + "\"operation\":\"%s\"" + "}", udid, model, os_ver,
				app_ver, cp_ver, sourceid, timestamp, operation);

		// Must run before params are built so that an added user_id shows up in the params object.
		additUserId(context);

		String paramsJson;
		StringBuffer sb = new StringBuffer();
		String temp = ",\"params\":{";
		if (this.paramsMap != null && this.paramsMap.size() > 0)
		{
			sb.append(temp);
			Set<String> keySet = this.paramsMap.keySet();

			for (String key : keySet)
			{
				// The cast requires every value to be a String or null; any other type throws
				// ClassCastException.
				String value = (String) this.paramsMap.get(key);
				if (value == null)
					value = "";
				
				//是否是数据结构的json
				if((value.startsWith("[")&&value.endsWith("]"))||
						(value.startsWith("{")&&value.endsWith("}"))){
					sb.append("\"" + key + "\":" + value + ",");
				} else {
					sb.append("\"" + key + "\":" + gson.toJson(value) + ",");
				}
	
			}
			if (sb.toString().equals(temp))
			{
				paramsJson = "}";
			} else
			{
				// Drops the trailing comma left by the loop and closes the params object.
				paramsJson = sb.substring(0, sb.length() - 1) + "}";
			}
		} else
		{
			// With no parameters the params key is left out, giving {"control_info":{...}}.
			paramsJson = "";
		}
		return String.format("{" + "%s" + "%s}", controlInfo, paramsJson);
	}

	private void additUserId(Context context)
	{
		if (this.additUserId)
		{
			if (this.paramsMap == null)
				this.paramsMap = new HashMap<String, Object>();

			// 用登录邮箱作为userId
			if (!paramsMap.containsKey("user_id") && !UserInfoStorageManager.instance().getEmail(context).equals("false"))
				paramsMap.put("user_id", UserInfoStorageManager.instance().getEmail(context).toString());
		}
	}

}
