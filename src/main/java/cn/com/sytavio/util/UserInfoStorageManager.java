/*
 * Keeps login and shop/advert details in one private SharedPreferences file, named by USER_INFO,
 * behind a lazily created singleton. Each save writes one key with a synchronous commit, and each
 * get reads that key with an empty-string or false default. Login state combines the stored user
 * id with an in-memory flag on the application object. saveIsLogin sets the flag and, on logout,
 * blanks the id, name and password. getIsLogin needs a non-empty id and then either the flag or
 * the auto-login preference. getUserId goes through getIsLogin, so it yields an empty string
 * whenever that check fails.
 */
package cn.com.sytavio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.com.sytavio.SytaVioApplication;

/**
 * 用户信息保存
 * 
 */
public class UserInfoStorageManager {
	public static final String USER_INFO = "user_info";
	private static UserInfoStorageManager userInfoManager;

	private UserInfoStorageManager() {

	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static UserInfoStorageManager instance() {
		if (userInfoManager == null) {
			userInfoManager = new UserInfoStorageManager();
		}
		return userInfoManager;
	}

	/**
	 * 保存登录状态到程序缓存中
	 * 
	 * @param s
	 * @param isLogin
	 */
	public void saveIsLogin(Context s, Boolean isLogin) {
		SytaVioApplication.getInstance().isLogin = isLogin;
		// Logout writes empty strings rather than removing keys; getIsLogin treats an empty id the
		// same as a missing one. Email, shop and advert values are left in place.
		if (!isLogin) {
			saveUserId(s, "");
			saveLoginName(s, "");
			saveLoginPassword(s, "");
		}
	}

	/**
	 * 是否已经登录
	 * 
	 * @param s
	 * @return
	 */
	public boolean getIsLogin(Context s) {
		// A missing or empty user id means logged out, whatever the in-memory flag or auto-login
		// setting says.
		if (TextUtils.isEmpty(getSP(s).getString("user_id", ""))) {
			Log.e("user_id", getSP(s).getString("user_id", ""));
			return false;
		} else {
			getSP(s).getString("user_id", "");
			Log.e("BralemexApplication.getInstance().isLogin",
					SytaVioApplication.getInstance().isLogin + "");
			if (SytaVioApplication.getInstance().isLogin) {
				return true;
			} else {
				// Example: id "42" stored, flag false after a restart, auto-login true; the flag
				// is set to true and true is returned, so later calls skip this preference check.
				if (getIsAutoLogin(s)) {
					SytaVioApplication.getInstance().isLogin = true;
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * 保存登录密码到程序缓存中
	 * 
	 * @param s
	 * @param loginPassword
	 */
	public void saveLoginPassword(Context s, String loginPassword) {
		getSP(s).edit().putString("login_password", loginPassword).commit();
	}

	/**
	 * 获取客户登录密码
	 * 
	 * @param s
	 */
	public String getLoginPassword(Context s) {
		return getSP(s).getString("login_password", "");
	}

	/**
	 * 保存是否自动登录到程序缓存中
	 * 
	 * @param s
	 * @param isAutoLogin
	 */
	public void saveIsAutoLogin(Context s, boolean isAutoLogin) {
		getSP(s).edit().putBoolean("is_auto_login", isAutoLogin).commit();
	}

	/**
	 * 获取是否自动登录
	 * 
	 * @param s
	 */
	public Boolean getIsAutoLogin(Context s) {
		return getSP(s).getBoolean("is_auto_login", false);
	}

	/**
	 * 保存用户user_id到程序缓存中
	 * 
	 * @param s
	 * @param userId
	 */
	public void saveUserId(Context s, String userId) {
		getSP(s).edit().putString("user_id", userId).commit();
	}

	/**
	 * 获取客户user_id
	 * 
	 * @param s
	 */
	public String getUserId(Context s) {
		// Example: id "42" stored, flag false, auto-login off; getIsLogin fails and this returns
		// "" even though the key holds "42".
		if (getIsLogin(s)) {
			return getSP(s).getString("user_id", "");
		} else {
			return "";
		}
	}

	/**
	 * 保存客户账号
	 * 
	 * @param s
	 * @param loginName
	 */
	public void saveLoginName(Context s, String loginName) {
		getSP(s).edit().putString("login_name", loginName).commit();
	}

	/**
	 * 获取客户账号
	 * 
	 * @param s
	 */
	public String getLoginName(Context s) {
		return getSP(s).getString("login_name", "");
	}

	/**
	 * 保存Email
	 * 
	 * @param s
	 * @param Email
	 */
	public void saveEmail(Context s, String Email) {
		getSP(s).edit().putString("email", Email).commit();
	}

	/**
	 * 获取Email
	 * 
	 * @param s
	 */
	public String getEmail(Context s) {
		return getSP(s).getString("email", "");
	}

	/**
	 * 获取UserInfo
	 * 
	 * @return
	 */
	public SharedPreferences getSP(Context ctx) {
		// Every save and get opens the file by name here, so all keys share one file and one
		// namespace.
		return ctx.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * 保存商家店铺名称信息
	 * 
	 * @param shopname
	 */
	public void saveShopName(Context s, String shopname) {
		getSP(s).edit().putString("shopname", shopname).commit();
	}

	/**
	 * 获取商家店铺名称信息
	 * 
	 * @return
	 */
	public String getShopName(Context s) {
		return getSP(s).getString("shopname", "");
	}

	/**
	 * 保存广告图片
	 * 
	 * @param advertimg
	 */
	public void saveAdvertImg(Context s, String advertimg) {
		getSP(s).edit().putString("img", advertimg).commit();
	}

	/**
	 * 获取广告图片
	 * 
	 * @return
	 */
	public String getAdvertImg(Context s) {
		return getSP(s).getString("img", "");
	}

	/**
	 * 保存广告图片点击链接
	 * 
	 * @param advertlink
	 */
	public void saveAdvertLink(Context s, String advertlink) {
		getSP(s).edit().putString("link", advertlink).commit();
	}

	/**
	 * 获取广告图片点击链接
	 * 
	 * @return
	 */
	public String getAdvertLink(Context s) {
		return getSP(s).getString("link", "");
	}

	/**
	 * 保存店铺链接
	 * 
	 * @param shoplink
	 */
	public void saveShopLink(Context s, String shoplink) {
		// Uses its own key, so the shop link and the advert link ("link") do not overwrite each
		// other.
		getSP(s).edit().putString("link_shop", shoplink).commit();
	}

	/**
	 * 获取店铺链接
	 * 
	 * @return
	 */
	public String getShopLink(Context s) {
		return getSP(s).getString("link_shop", "");
	}
}
