/*
 * Sends HTTP requests and returns status and body, using HttpURLConnection for GET and POST and
 * Apache DefaultHttpClient for DELETE and PUT. Methods returning ResultDataBean record the status
 * code and body text, URL-decoding bodies read through HttpURLConnection; the byte[] methods
 * return the raw body only on 200 and null otherwise. Credentials strings become a Basic
 * Authorization header by Base64 encoding. The conn and inputStream fields are overwritten by each
 * HttpURLConnection call, so concurrent calls on one instance share them.
 */
package cn.com.sytavio.network;

import android.util.Base64;

import cn.com.sytavio.bean.ResultDataBean;
import cn.com.sytavio.util.IOStreamUtil;
import cn.com.sytavio.util.LogPrinter;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * @Description: 基础网络请求类
 */
public class CustomerHttpClient {

	/**
	 * Both are 30,000 milliseconds.
	 */
	public static final int CONNECT_TIMEOUT = 1000 * 30,
			REQUEST_TIMEOUT = 1000 * 30;

	/**
	 * Reassigned per request and disconnected at the end of each method that opens it.
	 */
	private HttpURLConnection conn;
	private InputStream inputStream;

	/**
	 * Does nothing; each request method disconnects its own connection.
	 */
	public void disconnect() {
	}

	/**
	 * params is appended straight after the base URL with no separator, and responseCode is never
	 * assigned here; only a 200 fills resultData.
	 */
	public ResultDataBean httpSolrGet(String params, String mSolrBaseUrl) throws IOException { 

		ResultDataBean resultDataBean = new ResultDataBean();
		StringBuffer sb = new StringBuffer(mSolrBaseUrl);
		sb.append(params);

		URL urlPath = new URL(sb.toString());
		conn = (HttpURLConnection) urlPath.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(REQUEST_TIMEOUT);
		
		conn.connect();
		if (conn.getResponseCode() == 200) {
			inputStream = conn.getInputStream();
			byte[] responseByte = IOStreamUtil.readInputStream(inputStream);
			// new String decodes with the platform default charset.
			String resultData = new String(responseByte);
			resultDataBean.resultData = resultData;
		}

		inputStream = null;
		conn.disconnect();
		return resultDataBean;
	}
	
	/**
	 * 发送Get请求
	 * 
	 * @param credentials
	 *            Basic认证凭据，可为null
	 * @return ResultDataBean
	 * @throws java.io.IOException
	 */
	public ResultDataBean httpGet(String credentials, String mBaseUrl) throws IOException {
		ResultDataBean resultDataBean = new ResultDataBean();
		StringBuffer sb = new StringBuffer(mBaseUrl);

		URL urlPath = new URL(sb.toString());
		LogPrinter.d("RequestUrl=" + urlPath.toString());
		conn = (HttpURLConnection) urlPath.openConnection();
		conn.setRequestMethod("GET");
		// Any URL containing "start" anywhere gets 2-second timeouts instead of 30 seconds.
		if(mBaseUrl.contains("start")){
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
		}else{
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(REQUEST_TIMEOUT);
		}
		// Null credentials send no Authorization header; "user:pw" becomes "Basic dXNlcjpwdw==".
		if (credentials != null) {
			String encoding = Base64.encodeToString((credentials).getBytes(),
					Base64.NO_WRAP);

			conn.setRequestProperty("Authorization", "Basic " + encoding);

		}
		conn.connect();
		int responseCode = conn.getResponseCode();
		LogPrinter.d("ResponseCode=" + responseCode);

		byte[] responseByte;
		if (responseCode == 200) {

			inputStream = conn.getInputStream();
			responseByte = IOStreamUtil.readInputStream(inputStream);

			String resultData = new String(responseByte);

			try {
				// 处理编码
				resultData = resultData.replaceAll("%(?![0-9a-fA-F]{2})",
						"%25");
				resultData = java.net.URLDecoder.decode(resultData, "UTF-8");
			} catch (Exception e) {

				// On a decode failure the logged stack trace is the only trace, and the undecoded
				// text is kept.
				e.printStackTrace();
			}
			resultDataBean.responseCode = responseCode;
			resultDataBean.resultData = resultData;

		} else {

			// 读取错误流
			inputStream = conn.getErrorStream();
			responseByte = IOStreamUtil.readInputStream(inputStream);
			String resultData = new String(responseByte);
			try {
				// No % pre-escaping here, so a lone % makes decoding fail and the raw error text
				// is kept.
				resultData = URLDecoder.decode(resultData, "utf-8");
			} catch (Exception e) {

				e.printStackTrace();
			}
			resultDataBean.responseCode = responseCode;
			resultDataBean.resultData = resultData;
		}
		inputStream = null;
		conn.disconnect();
		return resultDataBean;
	}

	public ResultDataBean httpPost(byte[] requestData, String url, String credentials)
			throws IOException {
		ResultDataBean resultDataBean = new ResultDataBean();
		URL urlPath = new URL(url);
		LogPrinter.d("RequestUrl=" + urlPath.toString());
		conn = (HttpURLConnection) urlPath.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(REQUEST_TIMEOUT);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		// requestData must not be null, since its length sets Content-Length.
		conn.setRequestProperty("Content-Length",
				String.valueOf(requestData.length));

		if (credentials != null) {
			String encoding = Base64.encodeToString((credentials).getBytes(),
					Base64.NO_WRAP);

			conn.setRequestProperty("Authorization", "Basic " + encoding);

		}
		// getOutputStream already connects, so the later connect() call has no further effect.
		OutputStream outStream = conn.getOutputStream();
		outStream.write(requestData);
		outStream.flush();
		outStream.close();
		conn.connect();
		int responseCode = conn.getResponseCode();
		LogPrinter.d("ResponseCode=" + responseCode);
		byte[] responseByte;
		// Codes 200 through 300 inclusive are read as success.
		if (responseCode >= 200 && responseCode <= 300) {
			inputStream = conn.getInputStream();
			responseByte = IOStreamUtil.readInputStream(inputStream);

			String resultData = new String(responseByte);
			try {

				resultData = URLDecoder.decode(resultData, "utf-8");

			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			resultDataBean.responseCode = responseCode;
			// An empty success body is reported as "成功".
			if(resultData==null|resultData.equals("")){
				resultDataBean.resultData = "成功";
			}else{
				resultDataBean.resultData = resultData;
			}
		} else {
			//读取错误流
			inputStream = conn.getErrorStream();
			responseByte = IOStreamUtil.readInputStream(inputStream);
			// Only fills resultData when bytes came back from the error stream.
			if (responseByte != null) {
				String resultData = new String(responseByte);
				try {

					resultData = URLDecoder.decode(resultData, "utf-8");

				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				resultDataBean.resultData = resultData;
			}
			resultDataBean.responseCode = responseCode;
		}
		inputStream = null;
		conn.disconnect();
		return resultDataBean;
	}

	/**
	 * credentials is required here, since getBytes is called on it without a null check.
	 */
	public ResultDataBean httpDelete(String url, String credentials) throws IOException {
		ResultDataBean resultDataBean = new ResultDataBean();
		LogPrinter.d("RequestUrl=" + url.toString());
		HttpClient client = new DefaultHttpClient();
		String encoding = Base64.encodeToString((credentials).getBytes(),
				Base64.NO_WRAP);
		HttpDelete httpDetete = new HttpDelete(url);
		httpDetete.addHeader("Content-Type", "application/json");
		httpDetete.addHeader("Authorization", "Basic " + encoding);
		HttpResponse response = client.execute(httpDetete);
		LogPrinter.d("code=" + response.getStatusLine().getStatusCode());
		// Only 204 counts as success; any other status, including 200, gets an empty resultData.
		if (response.getStatusLine().getStatusCode() == 204) {
			resultDataBean.responseCode = 204;
			resultDataBean.resultData = "成功";

		} else {
			resultDataBean.responseCode = response.getStatusLine()
					.getStatusCode();
			resultDataBean.resultData = "";
		}
		// A new client is built per call, and shutting down its connection manager releases its
		// connections.
		client.getConnectionManager().shutdown();
		return resultDataBean;
	}
	
	/**
	 * Sends an HTTP PUT with a UTF-8 JSON body; any 2xx is recorded as 200.
	 */
	public ResultDataBean httpPatch(String requestData, String url, String credentials)
			throws IOException {
		ResultDataBean resultDataBean = new ResultDataBean();
		LogPrinter.d("RequestUrl=" + url.toString());
		HttpClient client = new DefaultHttpClient();
		HttpPut httpPut = new HttpPut(url);
		httpPut.addHeader("Content-Type", "application/json");
		if (credentials != null) {
			String encoding = Base64.encodeToString((credentials).getBytes(),
					Base64.NO_WRAP);

			httpPut.addHeader("Authorization", "Basic " + encoding);

		}
		StringEntity param = new StringEntity(requestData, "UTF-8"); 
		httpPut.setEntity(param);
		HttpResponse response = client.execute(httpPut);
		LogPrinter.d("code=" + response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 300 ) {
			resultDataBean.responseCode = 200;
			resultDataBean.resultData = "成功";
			String data = null;
			if(response.getEntity()!=null){
				data = EntityUtils.toString(response.getEntity(), "UTF-8");
				
			}
			// A response entity replaces the default "成功" text with the real body.
			if(data!=null){
				resultDataBean.resultData = data;
			}
			
		} else {
			resultDataBean.responseCode = response.getStatusLine()
					.getStatusCode();
			String data = null;
			if(response.getEntity()!=null){
				data = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			// On failure resultData is the body text, or null when the response has no entity.
			resultDataBean.resultData = data;
		}
		client.getConnectionManager().shutdown();
		return resultDataBean;
	}
	
	/**
	 * @desc：发送Get请求
	 * @param params
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] httpGet(String params) throws IOException {
		byte[] responseByte = null;
		StringBuffer sb = new StringBuffer("http://app.service.example/");
		sb.append("?");
		sb.append(params);

		URL urlPath = new URL(sb.toString());
		LogPrinter.d("RequestUrl=" + urlPath.toString());
		conn = (HttpURLConnection) urlPath.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(REQUEST_TIMEOUT);
		conn.connect();
		int responseCode = conn.getResponseCode();
		LogPrinter.d("ResponseCode=" + responseCode);

		if (responseCode == 200) {
			inputStream = conn.getInputStream();
			responseByte = IOStreamUtil.readInputStream(inputStream);
		}
		inputStream = null;
		conn.disconnect();
		return responseByte;
	}

	/**
	 * Posts already form-encoded bytes to the fixed base URL and returns the body only on 200.
	 */
	public byte[] httpPost(byte[] requestData) throws IOException {
		byte[] responseByte = null;
		URL urlPath = new URL("http://app.service.example/");
		LogPrinter.d("RequestUrl=" + urlPath.toString());
		conn = (HttpURLConnection) urlPath.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(REQUEST_TIMEOUT);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Content-Length",
				String.valueOf(requestData.length));
		OutputStream outStream = conn.getOutputStream();
		outStream.write(requestData);
		outStream.flush();
		outStream.close();
		conn.connect();

		int responseCode = conn.getResponseCode();
		LogPrinter.d("ResponseCode=" + responseCode);
		if (responseCode == 200) {
			inputStream = conn.getInputStream();
			responseByte = IOStreamUtil.readInputStream(inputStream);
		}
		inputStream = null;
		conn.disconnect();
		return responseByte;
	}

	/**
	 * Streams the file's raw bytes as the whole POST body, with no multipart framing and no
	 * Content-Type set.
	 */
	public byte[] uploadFile(String picPath) {
		byte[] responseByte = null;
		LogPrinter.i("picPath=" + picPath);

		try {
			URL url = new URL("http://app.service.example/upload");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setConnectTimeout(CONNECT_TIMEOUT);
			// The read timeout is 300,000 ms, ten times the connect timeout, to allow for slow
			// uploads.
			con.setReadTimeout(CONNECT_TIMEOUT * 10);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());

			File file = new File(picPath);
			long dataLength = 0;
			FileInputStream fStream = new FileInputStream(file);

			BufferedInputStream bStream = new BufferedInputStream(fStream);

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;

			// Copies in 1024-byte chunks; dataLength totals the bytes sent, for the log line only.
			while ((length = bStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				dataLength += length;
			}

			fStream.close();
			bStream.close();
			ds.flush();
			ds.close();
			int code = con.getResponseCode();
			LogPrinter.i("上传图片 dataLength=" + dataLength + " responseCode="
					+ code);
			// Calling getResponseCode again returns the cached status without a new request.
			if (con.getResponseCode() == 200) {
				inputStream = con.getInputStream();
				responseByte = IOStreamUtil.readInputStream(inputStream);

			}
			inputStream = null;
			con.disconnect();

		} catch (Exception e) {
			// Any failure, including a missing file, is logged and the method returns null.
			e.printStackTrace();
		}

		return responseByte;
	}

}
