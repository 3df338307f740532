package cn.com.sytavio.util;

/**
 * 全局开关
 */
public class Constants {
	/** 请求与响应数据是否DES加密 */
	public static final boolean DATA_ENCRYPT_TOGGLE = false;
	/** 是否使用assets中的模拟数据 */
	public static final boolean TEST_DATA_TOGGLE = false;
}
