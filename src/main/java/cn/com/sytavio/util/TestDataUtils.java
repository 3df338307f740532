/*
 * Returns null when the asset cannot be opened or read, so a missing mock file looks the same as
 * no data.
 */
package cn.com.sytavio.util;

import android.content.Context;

import java.io.IOException;

import cn.com.sytavio.network.RequestWrapper;

/**
 * 模拟数据：读取assets中的 <operation>.json
 */
public class TestDataUtils {

	public static byte[] getTestData(Context context, RequestWrapper requestWrapper) {
		try {
			return IOStreamUtil.readInputStream(context.getAssets().open(requestWrapper.operation + ".json"));
		} catch (IOException e) {
			return null;
		}
	}
}
