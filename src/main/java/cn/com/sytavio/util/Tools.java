/*
 * Static helpers with no shared state, covering UI feedback, device queries, conversion between
 * epoch seconds and the date and hour text used by pickers, and bitmap processing.
 */
package cn.com.sytavio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.com.sytavio.bean.project.SkusGoodsBean;

/**
 * 常用工具方法
 */
public class Tools {

	/**
	 * 弹出提示
	 */
	public static void toastShowTips(Context context, String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean checkNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Gives false when there is no active network or the active one is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 应用版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package name gives an empty string instead of an exception.
			return "";
		}
	}

	/**
	 * 拍照头像的缓存文件路径
	 */
	public static String getCacheFileName() {
		return Environment.getExternalStorageDirectory().getPath() + "/head_cache.jpg";
	}

	/**
	 * 秒数转日期，与日期选择器写出的形式一致，如 "2026-12-5"
	 */
	public static String getDate(long seconds) {
		// Seconds are multiplied by 1000 to get milliseconds, and the single-letter month and day
		// patterns drop leading zeros.
		return new SimpleDateFormat("yyyy-M-d").format(new Date(seconds * 1000L));
	}

	/**
	 * 秒数转整点，与小时列表写出的形式一致，如 "9:00"
	 */
	public static String getTime(long seconds) {
		// Minutes are always written as 00, so any time within the same hour maps to the same
		// text.
		return new SimpleDateFormat("H").format(new Date(seconds * 1000L)) + ":00";
	}

	/**
	 * 日期与小时以空格相连的文字（如 "2026-12-5 9:00"）转为秒数，无法读出时为空串
	 */
	public static String getTime(String dateHour) {
		try {
			// Milliseconds are divided by 1000 and the remainder is dropped; text that lacks a
			// date, a space and an hour with minutes fails to parse and gives the empty string.
			return String.valueOf(new SimpleDateFormat("yyyy-M-d H:mm").parse(dateHour).getTime() / 1000L);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 当前时间的秒数
	 */
	public static String getNowTime() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	/**
	 * 订单状态文字
	 */
	public static String getOrderState(int state) {
		// Code 5, and any value outside 0 to 7, maps to the empty string.
		switch (state) {
		case 0:
			return "待付款";
		case 1:
			return "待发货";
		case 2:
			return "已发货";
		case 3:
			return "已成交";
		case 4:
			return "已关闭";
		case 6:
			return "退款中";
		case 7:
			return "待评价";
		default:
			return "";
		}
	}

	/**
	 * 各规格库存之和
	 */
	public static int getSkuQuantity(List<SkusGoodsBean> skus) {
		int sum = 0;
		for (SkusGoodsBean sku : skus) {
			// Sums each SKU's attributes.sku_quantity, so an empty list gives 0.
			sum += sku.attributes.sku_quantity;
		}
		return sum;
	}

	/**
	 * 是否为数字（可带小数）
	 */
	public static boolean isNum(String str) {
		// Accepts digits with an optional fractional part: "12" and "12.5" match, while "12.",
		// ".5", "-3" and "" do not.
		return str.matches("\\d+(\\.\\d+)?");
	}

	/**
	 * 裁成圆形图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		// Crops the centred square; for example, a 200x100 bitmap gives side 100, left 50 and top
		// 0.
		int left = (width - side) / 2;
		int top = (height - side) / 2;

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// SRC_IN keeps source pixels only where the circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * Bitmap转PNG字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
