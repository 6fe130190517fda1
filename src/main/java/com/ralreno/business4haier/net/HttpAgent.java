/*
 * Sends HTTP and HTTPS requests and returns each result as a two-element String array. The first
 * element is a code: the HTTP status, a non-"0" ErrorCode response header, or "-1" or "10000" when
 * there is no network or the request fails. The second element is the response body or a message.
 * The Apache-client methods create a new DefaultHttpClient for each call, with timeouts from
 * createPostHttpParams or createGetHttpParams. All of them except requestkjtMessageByPost route
 * through a fixed proxy for three WAP net modes, and they check the ErrorCode/ErrorMessage headers
 * before reading the body. Bodies are read into memory through readData or readDataForGzip via the
 * shared is field, and the client is shut down in finally. sendHttpsMessage uses
 * HttpsURLConnection from getConnection instead.
 */
package com.ralreno.business4haier.net;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ralreno.business4haier.Constants;
import com.ralreno.business4haier.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class HttpAgent {
	private static final String TAG = "HttpAgent";
	/**
	 * Response header names the server uses to report an error. A non-empty ErrorCode other than
	 * "0" makes the request methods return {ErrorCode, ErrorMessage} without reading the body.
	 * SESSIONID is the request header name that carries the session id.
	 */
	public static final String ERRORCODE = "ErrorCode";
	public static final String ERRORMESSAGE = "ErrorMessage";
	public static final String SESSIONID = "sessionId";
	
	public static final String TAG_MAIN_SERVERS = "1";//主服务器
	public static final String TAG_AUXILIARY_SERVERS = "2";//辅服务器
	
	/**
	 * Both values are in seconds and are multiplied by 1000 for the connect and read timeouts:
	 * FIRST_TIMEOUT gives 8000 ms for attempt type 0, and TIMEOUT gives 10000 ms for type 1.
	 */
	public static final int FIRST_TIMEOUT = 8;
	public static final int TIMEOUT = 10;
	
	/**
	 * Used only for the Constants.isAvailable and Constants.getNetMode checks made before each
	 * request.
	 */
	private Context mContext;
	
	/**
	 * Holds the response stream of the request in progress and is shared by all request methods.
	 * These methods are synchronized on this instance, so one agent runs one request at a time and
	 * they do not overwrite each other's stream.
	 */
	private InputStream is;
	
	/**
	 * Base address: getNetMessage appends its url argument to it directly, and sendHttpsMessage
	 * switches it to https first.
	 */
	public final String GET_ADDRESS_URL = "http://www.funshion.com";
	
	public HttpAgent(Context context) {
		this.mContext = context;
	}
	
	public HttpAgent(Context context , Handler handler) {
		this.mContext = context;
	}

	/**
	 * 发送数据 通过Post连接
	 * @param message  http数据包
	 * @param url 访问路径
	 * @param sessionId
	 * @return
	 */
	public synchronized String[] sendMessageByPost(String message , String url , String sessionId , int connTimeoutType){
		// connTimeoutType selects the timeouts through createPostHttpParams and shows up in the
		// logs as the attempt number, so type 0 logs as the first attempt and type 1 as the
		// second. The method returns {status, body} on success, {ErrorCode, message} for a server
		// error header, {"-1", text} when there is no network, and {"10000", text} on any
		// exception.
		DefaultHttpClient httpclient = null;
		
		String result = null;
		String responseCode = null;
		// From this point the calling thread runs at background priority; the priority is not
		// restored when the method returns.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		LogUtil.i(TAG, "request=======================>");
		LogUtil.i(TAG, "--------第" + (connTimeoutType + 1) + "次请求-------url==" + url);
		LogUtil.i(TAG, "request<=======================");
		// Returns before any client is created, so the finally block has nothing to shut down on
		// this path.
		if(!Constants.isAvailable(mContext)){
			return new String[]{"-1" , "网络不可用，请检查网络"};
		}
		
		try {
			// 设置http的相关参数
			HttpParams httpParams = createPostHttpParams(connTimeoutType);
			HttpPost httpPost = new HttpPost(url);
			
			// Both the session header and the gzip Accept-Encoding header are sent only when a
			// session id is given. Whether the body is gunzipped still depends only on the
			// response's Content-Encoding header.
			if(sessionId != null){
				httpPost.addHeader(SESSIONID, sessionId);
				httpPost.addHeader("Accept-Encoding", "gzip,deflate");
				LogUtil.v(TAG, "HttpAgent==>sendMessage==>sessionId=***");
			}
			
			// A null message sends the POST with no body. Otherwise the raw UTF-8 bytes of the
			// message become the entity.
			if(message != null){
				byte[] data = message.getBytes("UTF-8");
				ByteArrayEntity byteEntity = new ByteArrayEntity(data);
				
				httpPost.setEntity(byteEntity);
			}
			
			
			httpclient = new DefaultHttpClient(httpParams);
			//=============设置cmwap的相关参数、通过代理连接===============
			//--如果此时选择的是cmwap，则需要添加代理
			HttpHost proxy = null;
			// The cmwap, 3gwap and uniwap modes go through a fixed HTTP proxy on port 80; any
			// other mode connects directly. The same three-way test is repeated on the next check,
			// so the proxy is set only when it was built.
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				String proxyIp = "10.0.0.172";
				int port = 80;
				proxy = new HttpHost(proxyIp, port, "http");
			}
			
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY , proxy);
			}
			//==============================================================================
			HttpResponse httpResponse = httpclient.execute(httpPost);
			
			 StatusLine status = httpResponse.getStatusLine();
			
			 // A missing status line is reported as failure code "10000" with an empty message.
			 if(status == null){
				 return new String[]{"10000","" };
			 }
			 int statusCode = status.getStatusCode();
			
			 HttpEntity entity = httpResponse.getEntity();
			 // With no entity, the status code comes back with a null body, and the error headers
			 // are never looked at.
			 if(entity == null){
				 return new String[]{String.valueOf(statusCode),null };
			 }
			 
			 //=================服务器在响应头中返回错误码和错误信息
			 Header errorCodeHeader = httpResponse.getFirstHeader(ERRORCODE);
			 Header errorMessageHeader = httpResponse.getFirstHeader(ERRORMESSAGE);
			 Header contentEncodingHeader = httpResponse.getFirstHeader("Content-Encoding");
			 String errorCode = null;
			 String errorMessage = null;
			 if(errorCodeHeader!=null)
			 	errorCode = errorCodeHeader.getValue();
			 if(errorMessageHeader!=null)
			 	errorMessage = errorMessageHeader.getValue();
			 
			 // A missing, empty or "0" ErrorCode means success, and the body is read next. Any
			 // other value short-circuits here, even when the HTTP status is 200.
			 if(!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)){
				 LogUtil.v(TAG, "responseHeader =================>>");
				 if(TextUtils.isEmpty(errorMessage)){
					 errorMessage = "";
				 }else
					errorMessage = new String(errorMessage.getBytes("iso-8859-1"),"UTF-8");
				 LogUtil.i(TAG, "-------第" + (connTimeoutType + 1) + "次请求---<==errorCode==>"+errorCode+"<==errorMessage==>"+errorMessage);
				 LogUtil.v(TAG, "responseHeader <<=================");
				 return new String[]{errorCode,errorMessage };
			 }
			 // 获取返回数据
			 
			 entity.getContentLength();
			 // The HTTP status is not checked, so a 404 or 500 response with a body still returns
			 // {"404", body} or {"500", body}.
			 responseCode = "" + httpResponse.getStatusLine().getStatusCode();
			 
			 is = entity.getContent();
			 // Only Content-Encoding "gzip" (in any letter case) is unzipped; "deflate" or any
			 // other value is decoded as plain bytes. On OutOfMemoryError the result stays null,
			 // and the method returns {status, null}.
			 try{
				 if(contentEncodingHeader !=null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")){
					 LogUtil.e("send gzip 压缩");
					 result = readDataForGzip(is, "UTF-8");
				 }else{
					 LogUtil.e("无压缩");
					 result = this.readData(is, "UTF-8");
				 }
			 }catch (OutOfMemoryError e) {
				 //内存不足时只记录日志
				 LogUtil.e(e.toString()+"");
			 }
			 LogUtil.v(TAG, "response =================>>");
			 LogUtil.v(TAG, result);
			 LogUtil.v(TAG, "response <<=================");
			 
		 } catch (Exception e) {
			 // Timeouts, connection errors and read errors all end here. The logged responseCode
			 // is null when the failure happened before the status was read.
			 e.printStackTrace();
			 LogUtil.e(TAG, "-------第" + (connTimeoutType + 1) + "次请求------状态码==>"+responseCode);
			 LogUtil.e(TAG, "-------第" + (connTimeoutType + 1) + "次请求--联网时间超出===" + e.toString());
			 return new String[] { "10000","请求数据失败！" };
			 
		 }finally{			
			 // Runs after every return inside the try, including the early error-header returns,
			 // and releases the client's connections.
			 if(httpclient!=null){
				 httpclient.getConnectionManager().shutdown();
			 }
		 }
		LogUtil.i(TAG, "-------第" + (connTimeoutType + 1) + "次请求---状态码==>"+responseCode+" 返回数据：==>"+result);
		return new String[] { responseCode,result };

	}
	
	/**
	 * 通过Post表单提交kjt请求参数
	 * @param params 请求参数，kjtUrl为请求地址
	 * @return
	 */
	public synchronized String[] requestkjtMessageByPost(Map<String, String> params){
		// The target URL comes from the kjtUrl entry and the form fields from fixed keys of
		// params; a missing key adds a pair with a null value. This method uses no WAP proxy, does
		// not check error headers, does not gunzip the body, and sets no timeouts of its own.
		DefaultHttpClient httpclient = null;

		String responseCode = null;
		String result = null;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String url = params.get("kjtUrl");
		Log.d("kjtUrl", url+"?");
		LogUtil.i(TAG, "requestMessageByPost()----------url==" + url);
		if(!Constants.isAvailable(mContext)){
			return new String[]{"-1" , "网络不可用，请检查网络"};
		}
		try {
			HttpPost httpPost = new HttpPost(url);
			//设置参数
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			// Every field is logged as it is added, except sign, which is added without a log
			// line.
			formParams.add(new BasicNameValuePair("service", params.get("service")));
			LogUtil.i("service="+params.get("service"));
			formParams.add(new BasicNameValuePair("version", params.get("version")));		
			LogUtil.i("version="+params.get("version"));

			formParams.add(new BasicNameValuePair("partner_id", params.get("partner_id")));
			LogUtil.i("partner_id="+params.get("partner_id"));
			formParams.add(new BasicNameValuePair("_input_charset", params.get("_input_charset")));
			LogUtil.i("_input_charset="+params.get("_input_charset"));
			formParams.add(new BasicNameValuePair("sign", params.get("sign")));
			formParams.add(new BasicNameValuePair("sign_type", params.get("sign_type")));
			LogUtil.i("sign_type="+params.get("sign_type"));
			formParams.add(new BasicNameValuePair("return_url", params.get("return_url")));
			LogUtil.i("return_url="+params.get("return_url"));
			formParams.add(new BasicNameValuePair("memo", params.get("memo")));		
			LogUtil.i("memo="+params.get("memo"));
			formParams.add(new BasicNameValuePair("request_no", params.get("request_no")));
			LogUtil.i("request_no="+params.get("request_no"));

			formParams.add(new BasicNameValuePair("operator_id", params.get("operator_id")));
			LogUtil.i("operator_id="+params.get("operator_id"));
			formParams.add(new BasicNameValuePair("buyer_id", params.get("buyer_id")));
			LogUtil.i("buyer_id="+params.get("buyer_id"));
			formParams.add(new BasicNameValuePair("buyer_id_type", params.get("buyer_id_type")));
			LogUtil.i("buyer_id_type="+params.get("buyer_id_type"));
			formParams.add(new BasicNameValuePair("buyer_ip", params.get("buyer_ip")));
			LogUtil.i("buyer_ip="+params.get("buyer_ip"));
			formParams.add(new BasicNameValuePair("pay_method", params.get("pay_method")));		
			LogUtil.i("pay_method="+params.get("pay_method"));
			formParams.add(new BasicNameValuePair("go_cashier", params.get("go_cashier")));	
			LogUtil.i("go_cashier="+params.get("go_cashier"));
			formParams.add(new BasicNameValuePair("trade_list", params.get("trade_list")));
			LogUtil.i("trade_list="+params.get("trade_list"));


			// The fields are sent as an application/x-www-form-urlencoded body in UTF-8, in the
			// order they were added.
			httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
		 
			// A client built with no HttpParams uses the library's default timeouts, unlike the
			// clients built through createPostHttpParams or createGetHttpParams.
			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpPost);


			 // Only status 200 fills in the code and body. Any other status returns {null, null},
			 // which callers must handle.
			 if(httpResponse.getStatusLine().getStatusCode() == 200){
				 responseCode = "" + httpResponse.getStatusLine().getStatusCode();
				 result = EntityUtils.toString(httpResponse.getEntity());
				 Log.d("kjtResponse", result);
			 }

		} catch (Exception e) {
			 e.printStackTrace();
			 LogUtil.e(TAG, "requestMessageByPost()-------------状态码==>"+responseCode);
			 LogUtil.e(TAG, "requestMessageByPost()----------联网时间超出===" + e.toString());
			 return new String[] { "10000","请求数据失败！" };

		 }finally{	

			 LogUtil.i("requestMessageByPost()"+"---HttpAgent==>sendMessage==>finally");
			 if(httpclient!=null){
				 httpclient.getConnectionManager().shutdown();
			 }
		 }
		LogUtil.i(TAG, "----------状态码==>"+responseCode+" 返回数据：==>"+result);
		return new String[] { responseCode, result };

	}	
	
	/**
	 * 提交表单数据 通过Post连接
	 * @param url 访问路径
	 * @param cli
	 * @param type
	 * @param askDescription
	 * @param email
	 * @param qq
	 * @param phone
	 * @return
	 */
	public synchronized String[] requestMessageByPost(String url,String cli, String type, String askDescription, String email,
		 String qq, String phone){
		// Posts the six form fields and handles the response the same way sendMessageByPost does.
		// Its client gets no timeout params, but it does get the WAP proxy.
		DefaultHttpClient httpclient = null;
		
		String result = null;
		String responseCode = null;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		LogUtil.i(TAG, "requestMessageByPost()----------url==" + url);
		if(!Constants.isAvailable(mContext)){
			return new String[]{"-1" , "网络不可用，请检查网络"};
		}
		try {
			HttpPost httpPost = new HttpPost(url);

	        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

	        pairs.add(new BasicNameValuePair("cli", cli));
	        pairs.add(new BasicNameValuePair("type", type));
	        pairs.add(new BasicNameValuePair("askDescription", askDescription));
	        pairs.add(new BasicNameValuePair("email", email));
	        pairs.add(new BasicNameValuePair("qq", qq));
	        pairs.add(new BasicNameValuePair("phone", phone));
	         
	        // Null arguments still become pairs in the form; their values are null.
	        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			httpclient = new DefaultHttpClient();
			//=============设置cmwap的相关参数、通过代理连接===============
			//--如果此时选择的是cmwap，则需要添加代理
			HttpHost proxy = null;
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				String proxyIp = "10.0.0.172";
				int port = 80;
				proxy = new HttpHost(proxyIp, port, "http");
			}
		
			// Same proxy rule as sendMessageByPost: the proxy is set only for the three WAP modes.
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY , proxy);
			}
			//==============================================================================
			HttpResponse httpResponse = httpclient.execute(httpPost);
			
			 StatusLine status = httpResponse.getStatusLine();
			
			 if(status == null){
				 return new String[]{"10000","" };
			 }
			 int statusCode = status.getStatusCode();
			 
			 HttpEntity entity = httpResponse.getEntity();
			 if(entity == null){
				 return new String[]{String.valueOf(statusCode),null };
			 }
			 
			 //=================服务器在响应头中返回错误码和错误信息
			 Header errorCodeHeader = httpResponse.getFirstHeader(ERRORCODE);
			 Header errorMessageHeader = httpResponse.getFirstHeader(ERRORMESSAGE);
			 Header contentEncodingHeader = httpResponse.getFirstHeader("Content-Encoding");
			 String errorCode = null;
			 String errorMessage = null;
			 if(errorCodeHeader!=null)
			 	errorCode = errorCodeHeader.getValue();
			 if(errorMessageHeader!=null)
			 	errorMessage = errorMessageHeader.getValue();
			 	
			 // A server ErrorCode other than "0" wins over the body, and the message is re-decoded
			 // from ISO-8859-1 to UTF-8.
			 if(!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)){
				 if(TextUtils.isEmpty(errorMessage)){
					 errorMessage = "";
				 }else
				 	errorMessage = new String(errorMessage.getBytes("iso-8859-1"),"UTF-8");
				 LogUtil.i(TAG, "requestMessageByPost()----------<==errorCode==>"+errorCode+"<==errorMessage==>"+errorMessage);
				 return new String[]{errorCode,errorMessage };
			 }
			 // 获取返回数据
			 
			 entity.getContentLength();
			 // The status is taken as is; a non-200 status with a body still returns that body.
			 responseCode = "" + httpResponse.getStatusLine().getStatusCode();
			 
			 is = entity.getContent();
			 try{
				 if(contentEncodingHeader !=null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")){
					 LogUtil.e("send gzip 压缩");
					 result = readDataForGzip(is, "UTF-8");
				 }else{
					 LogUtil.e("无压缩");
					 result = this.readData(is, "UTF-8");
				 }
			 }catch (OutOfMemoryError e) {
				 //内存不足时只记录日志
				 LogUtil.e(e.toString()+"");
			 }
			 
		 } catch (Exception e) {
			 e.printStackTrace();
			 LogUtil.e(TAG, "requestMessageByPost()-------------状态码==>"+responseCode);
			 LogUtil.e(TAG, "requestMessageByPost()----------联网时间超出===" + e.toString());
			 return new String[] { "10000","请求数据失败！" };
			 
		 }finally{			
			 LogUtil.i("requestMessageByPost()"+"---HttpAgent==>sendMessage==>finally");
			 if(httpclient!=null){
				 httpclient.getConnectionManager().shutdown();
			 }
		 }
		LogUtil.i(TAG, "----------状态码==>"+responseCode+" 返回数据：==>"+result);
		return new String[] { responseCode,result };

	}

	/**
	 * 发送数据 通过get连接
	 * @param message  http数据包（未使用）
	 * @param url 访问路径
	 * @param sessionId
	 * @return
	 */
	public synchronized String[] sendMessageByGet(String message , String url , String sessionId , int connTimeoutType,int timeoutSeconds){
		// message is ignored. timeoutSeconds, when greater than 0, replaces the default timeout
		// for attempt types 0 and 1. The response handling matches sendMessageByPost.
		DefaultHttpClient httpclient = null;
		
		String result = null;
		String responseCode = null;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		LogUtil.i(TAG, "request=======================>");
		
		LogUtil.i(TAG, "sendMessageByGet()--------第" + (connTimeoutType + 1) + "次请求-------url==" + url);
		LogUtil.i(TAG, "request<=======================");
		if(!Constants.isAvailable(mContext)){
			return new String[]{"-1" , "网络不可用，请检查网络"};
		}
		
		try {
			// 设置http的相关参数
			HttpParams httpParams = createGetHttpParams(connTimeoutType,timeoutSeconds);
			
			httpParams.setParameter("Accept","*/*");
			httpParams.setParameter("Accept","Content-Type");
			httpParams.setParameter("Connection","Keep-Alive");
			httpParams.setParameter("Charset", "UTF-8");
			HttpGet httpget = new HttpGet(url);
			
			// Only with a session id are the session header and the gzip Accept-Encoding header
			// added.
			if(sessionId != null){
				httpget.addHeader(SESSIONID, sessionId);
				httpget.addHeader("Accept-Encoding", "gzip,deflate");
				LogUtil.v(TAG, "HttpAgent==>sendMessage==>sessionId=***");
			}

			httpclient = new DefaultHttpClient(httpParams);
			//=============设置cmwap的相关参数、通过代理连接===============
			//--如果此时选择的是cmwap，则需要添加代理
			HttpHost proxy = null;
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				String proxyIp = "10.0.0.172";
				int port = 80;
				proxy = new HttpHost(proxyIp, port, "http");
			}
		
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY , proxy);
			}
			//==============================================================================
			HttpResponse httpResponse = httpclient.execute(httpget);
			
			 StatusLine status = httpResponse.getStatusLine();
			
			 if(status == null){
				 return new String[]{"10000","" };
			 }
			 int statusCode = status.getStatusCode();
			 
			 HttpEntity entity = httpResponse.getEntity();
			 if(entity == null){
				 return new String[]{String.valueOf(statusCode),null };
			 }
			 
			 //=================服务器在响应头中返回错误码和错误信息
			 Header errorCodeHeader = httpResponse.getFirstHeader(ERRORCODE);
			 Header errorMessageHeader = httpResponse.getFirstHeader(ERRORMESSAGE);
			 Header contentEncodingHeader = httpResponse.getFirstHeader("Content-Encoding");
			 String errorCode = null;
			 String errorMessage = null;
			 if(errorCodeHeader!=null)
			 	errorCode = errorCodeHeader.getValue();
			 if(errorMessageHeader!=null)
			 	errorMessage = errorMessageHeader.getValue();
			 	
			 // The error header check runs before the body is read, as in the POST methods.
			 if(!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)){
				 LogUtil.v(TAG, "responseHeader =================>>");
				 if(TextUtils.isEmpty(errorMessage)){
					 errorMessage = "";
				 }else
				 	errorMessage = new String(errorMessage.getBytes("iso-8859-1"),"UTF-8");
				 LogUtil.i(TAG, "sendMessageByGet()-------第" + (connTimeoutType + 1) + "次请求---<==errorCode==>"+errorCode+"<==errorMessage==>"+errorMessage);
				 LogUtil.v(TAG, "responseHeader <<=================");
				 return new String[]{errorCode,errorMessage };
			 }
			 // 获取返回数据
			 
			 entity.getContentLength();
			 responseCode = "" + httpResponse.getStatusLine().getStatusCode();
			 
			 is = entity.getContent();
			 try{
				 // Gzip is chosen from the response header, not from what was requested.
				 if(contentEncodingHeader !=null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")){
					 LogUtil.e("send gzip 压缩");
					 result = readDataForGzip(is, "UTF-8");
				 }else{
					 LogUtil.e("无压缩");
					 result = this.readData(is, "UTF-8");
				 }
			 }catch (OutOfMemoryError e) {
				 //内存不足时只记录日志
				 LogUtil.e(e.toString()+"");
			 }
			 
		 } catch (Exception e) {
			 e.printStackTrace();
			 LogUtil.e(TAG, "sendMessageByGet()-------第" + (connTimeoutType + 1) + "次请求------状态码==>"+responseCode);
			 LogUtil.e(TAG, "sendMessageByGet()-------第" + (connTimeoutType + 1) + "次请求--联网时间超出===" + e.toString());
			 return new String[] { "10000","请求数据失败！" };
			 
		 }finally{			
			 if(httpclient!=null){
				 httpclient.getConnectionManager().shutdown();
			 }
		 }
		LogUtil.i(TAG, "sendMessageByGet()-------第" + (connTimeoutType + 1) + "次请求---状态码==>"+responseCode+" 返回数据：==>"+result);
		return new String[] { responseCode,result };

	}
	
	
	/**
	 * 读取字符
	 * @param is 字节流
	 * @param code 编码方式
	 */
	public String readData(InputStream is  , String code) throws Exception{
		// Copies the stream into memory in chunks of up to 1024 bytes and decodes all of it at
		// once, so a multibyte character split across two chunks is still decoded correctly. A
		// 2500-byte body is read as 1024 + 1024 + 452 bytes. An empty stream gives "".
		String result = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();		

		byte[] data = new byte[1024];
		int lenData = -1;
		while((lenData = is.read(data)) != -1){
			baos.write(data, 0, lenData);
		}		
		data = baos.toByteArray();	
		baos.close();		
		// Closes the caller's stream, so it cannot be read again after this call.
		is.close();
		
		// An unknown charset name throws UnsupportedEncodingException to the caller.
		result = new String(data,code);
		
		
		
		return result;
	}
	
	/**
	 * 读取gzip格式字符
	 * @param is 字节流
	 * @param code 编码方式
	 */
	public String readDataForGzip(InputStream is  , String code) throws Exception{
		// Same chunked copy as readData, but through a GZIPInputStream. Its constructor reads the
		// gzip header, so a body that is not gzip makes this method throw an IOException.
		String result = "";
		byte[] data = null;
		GZIPInputStream gis=new GZIPInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();		

		byte[] buf = new byte[1024];
		int lenData = -1;
		while((lenData = gis.read(buf)) != -1){
			baos.write(buf, 0, lenData);
		}		
		data = baos.toByteArray();	
		baos.close();	
		// Closing the GZIPInputStream also closes is; the second close has no further effect on
		// the data.
		gis.close();
		is.close();		
		
		result = new String(data,code);
		
		
		return result;
	}

	
	/**
	 * 获取网络数据
	 * @param url
	 * @return
	 */
	public synchronized String[] getNetMessage(String url , int connTimeoutType){
		
		// Requests the base address plus url with GET and returns {status, body}. Both the
		// no-network case and any exception return {"-1", ""}, so a caller cannot tell them apart
		// by the code alone. createPostHttpParams supplies the timeouts.
		DefaultHttpClient httpclient = null;
		
		String result = "";
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String clientUrl = "";
		// url is appended with no separator, so "/a.html" becomes the base followed by "/a.html".
		// An empty or null url leaves clientUrl as "".
		if(!TextUtils.isEmpty(url)){
			clientUrl = GET_ADDRESS_URL + url;
		}
		if(!Constants.isAvailable(mContext)){
			return new String[]{"-1" , ""};
		}
		
		try {
			// 设置http的相关参数
			HttpParams httpParams = createPostHttpParams(connTimeoutType);
			HttpGet httpget = new HttpGet(clientUrl);
			
			httpget.addHeader("Accept-Language", "zh,zh-cn");
			
			httpclient = new DefaultHttpClient(httpParams);
			//=============设置cmwap的相关参数、通过代理连接===============
			//--如果此时选择的是cmwap，则需要添加代理
			HttpHost proxy = null;
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				String proxyIp = "10.0.0.172";
				int port = 80;
				proxy = new HttpHost(proxyIp, port, "http");
			}
		
			if(Constants.getNetMode(mContext).equals("cmwap")||Constants.getNetMode(mContext).equals("3gwap")||Constants.getNetMode(mContext).equals("uniwap")){
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY , proxy);
			}
			//==============================================================================
			
			HttpResponse httpResponse = httpclient.execute(httpget);
			
			 StatusLine status = httpResponse.getStatusLine();
			
			 // Unlike the other methods, a missing status line here is reported as "-1" with the
			 // network-unavailable text.
			 if(status == null){
				 return new String[]{"-1","网络不可用，请检查网络" };
			 }
			 
			 
			 
			 int statusCode = status.getStatusCode();
			 // 获取返回数据
			 HttpEntity entity = httpResponse.getEntity();
			 if(entity == null){
				 return new String[]{String.valueOf(statusCode),null };
			 }
			 
			 //=================服务器在响应头中返回错误码和错误信息
			 Header errorCodeHeader = httpResponse.getFirstHeader(ERRORCODE);
			 Header errorMessageHeader = httpResponse.getFirstHeader(ERRORMESSAGE);
			 String errorCode = null;
			 String errorMessage = null;
			 if(errorCodeHeader!=null)
			 	errorCode = errorCodeHeader.getValue();
			 if(errorMessageHeader!=null)
			 	errorMessage = errorMessageHeader.getValue();
			 if(!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)){
				 LogUtil.v(TAG, "responseHeader =================>>");
				 LogUtil.v(TAG, "<==errorCode==>"+errorCode+"<==errorMessage==>"+errorMessage);
				 LogUtil.v(TAG, "responseHeader <<=================");
				 // A null ErrorMessage becomes "". Otherwise it is re-decoded from ISO-8859-1
				 // bytes to UTF-8.
				 String decodedMessage = errorMessage == null ? "" : new String(errorMessage.getBytes("iso-8859-1"),"UTF-8");
				 return new String[]{errorCode,decodedMessage };
			 }
			 is = entity.getContent();
			 
			 // The length is only logged; it is -1 when the server sends no Content-Length.
			 long len = entity.getContentLength();
			 LogUtil.v(TAG, "DXHttpAgent==>sendMessage==>len="+len);
			 

			 String responseCode = "" + httpResponse.getStatusLine().getStatusCode();
			 // The body is gathered in a growing buffer and decoded as UTF-8 whatever the response
			 // declares. No Accept-Encoding header is sent, and no unzipping is done.
			 ByteArrayBuffer blockBuffer = new ByteArrayBuffer(1024);
		        
		        byte[] buffer = new byte[1024];
		        int lenData = -1;
		        while((lenData = is.read(buffer)) != -1){
		        	
		        	blockBuffer.append(buffer, 0, lenData);
		        	buffer = new byte[1024]; 
		        }
		        
		        
		        byte[] returnData = blockBuffer.toByteArray();
		        result = new String(returnData,"UTF-8");
		        returnData = null;
		       
			 LogUtil.v(TAG, "response =================>>");
			 LogUtil.v(TAG, result);
			 LogUtil.v(TAG, "response <<=================");

			
			 // Returning inside the try still runs the finally block, which closes the stream and
			 // shuts the client down.
			 return new String[] { responseCode,result };
			 
		 } catch (Exception e) {
			 e.printStackTrace();
			 LogUtil.e(TAG, "DXHttpAgent==>sendMessage==>"+e.toString());
			 return new String[] { "-1" , ""};
			 
		 }finally{
			 LogUtil.i("DXHttpAgent==>sendMessage==>finally");
			 // Closes the response stream and clears the shared field so later requests start with
			 // is set to null.
			 if(is != null){
				 try {
					 is.close();
					 is = null;
				 } catch (IOException e) {
					 LogUtil.e(TAG, "DXHttpAgent==>sendMessage==>close is err", e);
				 }
			 }
			 
			 if(httpclient!=null){
				 httpclient.getConnectionManager().shutdown();
			 }
		 }
	}
	
	
	/**
	 * 设置http的相关参数（post）
	 * @param
	 * @return
	 */
	private HttpParams createPostHttpParams(int connTimeoutType){
		// 设置http的相关参数
		HttpParams httpParams = new BasicHttpParams();
		
		// Stale-connection checking is turned off. Timeouts are set only for connTimeoutType 0
		// (8000 ms) or 1 (10000 ms); any other value leaves the library defaults. The socket
		// buffer is set to 40 * 1024 = 40960 bytes.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// 连接超时时间
		//--如果是0是第一次连接，如果1是第二次连接
		if(connTimeoutType == 0){
			HttpConnectionParams.setConnectionTimeout(httpParams , FIRST_TIMEOUT * 1000);	
			HttpConnectionParams.setSoTimeout(httpParams , FIRST_TIMEOUT * 1000);	
		}else if(connTimeoutType == 1){
			HttpConnectionParams.setConnectionTimeout(httpParams , TIMEOUT * 1000);	
			HttpConnectionParams.setSoTimeout(httpParams , TIMEOUT * 1000);
		}
		
		// 设置Socket缓存大小
		HttpConnectionParams.setSocketBufferSize(httpParams , 40 * 1024);
		
		return httpParams;
	}
	
	/**
	 * 设置http的相关参数（get）
	 * @param
	 * @return
	 */
	private HttpParams createGetHttpParams(int connTimeoutType,int timeoutSeconds){
		// 设置http的相关参数
		HttpParams httpParams = new BasicHttpParams();
		
		// The rules match createPostHttpParams, but a positive timeoutSeconds overrides the
		// constants. For example, type 0 with 15 gives 15000 ms, type 1 with 0 gives 10000 ms, and
		// type 2 with 15 sets no timeout at all.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		
		//--如果是0是第一次连接，如果1是第二次连接
		if(connTimeoutType == 0){
			// Zero or a negative value falls back to FIRST_TIMEOUT, giving 8000 ms.
			if(timeoutSeconds <= 0){
				HttpConnectionParams.setConnectionTimeout(httpParams , FIRST_TIMEOUT * 1000);	
				HttpConnectionParams.setSoTimeout(httpParams , FIRST_TIMEOUT * 1000);
			}else{
				HttpConnectionParams.setConnectionTimeout(httpParams ,timeoutSeconds * 1000);	
				HttpConnectionParams.setSoTimeout(httpParams ,timeoutSeconds * 1000);
			}
		}else if(connTimeoutType == 1){
			// Zero or a negative value falls back to TIMEOUT, giving 10000 ms.
			if(timeoutSeconds <= 0){
				HttpConnectionParams.setConnectionTimeout(httpParams , TIMEOUT * 1000);	
				HttpConnectionParams.setSoTimeout(httpParams , TIMEOUT * 1000);
			}else{
				HttpConnectionParams.setConnectionTimeout(httpParams , timeoutSeconds * 1000);	
				HttpConnectionParams.setSoTimeout(httpParams , timeoutSeconds * 1000);
			}
		}
		
		// 设置Socket缓存大小
		HttpConnectionParams.setSocketBufferSize(httpParams , 40 *1024);
		
		return httpParams;
	}
	
	
	
	
	public static class NaiveTrustManager implements X509TrustManager {

	    /**
	     * An empty array shared by every instance and returned by getAcceptedIssuers.
	     */
	    private final static X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

	    public NaiveTrustManager() {
	        super();
	    }

	    /**
	     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[],String authType)
	     */
	    public void checkClientTrusted(X509Certificate[] cert, String authType)
	            throws CertificateException {
	        // just trust any client.
	        return;
	    }

	    /**
	     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[],String authType)
	     */
	    public void checkServerTrusted(X509Certificate[] cert, String authType)
	            throws CertificateException {
	        // just trust any server.
	        return;
	    }

	    public boolean isClientTrusted(X509Certificate[] cert) {
	        // trust.
	        return true;
	    }

	    public boolean isServerTrusted(X509Certificate[] cert) {
	        // trust.
	        return true;
	    }

	    public X509Certificate[] getAcceptedIssuers() {
	        return _AcceptedIssuers;
	    }
	}
	
	/**
	 * Opens the URL as an HttpsURLConnection, installs a fresh TLS socket factory, and sets fixed
	 * 10-second connect and read timeouts.
	 */
	private static HttpsURLConnection getConnection(String url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
	    HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
	    if (conn instanceof HttpsURLConnection) {
	        // The empty KeyManager array means no client certificate is offered, and SecureRandom
	        // seeds the TLS context.
	        SSLContext sc = SSLContext.getInstance("TLS");
	        // 使用系统默认的证书校验
	        sc.init(new KeyManager[0], null, new SecureRandom());
	        conn.setSSLSocketFactory(sc.getSocketFactory());
	    }
	    
	    
	    // Both timeouts are fixed at 10000 ms here; the connTimeoutType rules used elsewhere do
	    // not apply.
	    conn.setConnectTimeout(10000);
	    conn.setReadTimeout(10000);
	    
	    return conn;
	}
	
	//发送https请求
	public synchronized String[] sendHttpsMessage(String url , String message , String sessionId){
		HttpsURLConnection conn = null;
		String result = "";
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// This method inserts a "/" between the base and the path, unlike getNetMessage, and asks
		// the base's host over https.
		String clientUrl = GET_ADDRESS_URL.replaceFirst("^http:", "https:") + "/" + url;
		LogUtil.v(TAG, "request=======================>");
		LogUtil.v(TAG, message);
		
		LogUtil.v(TAG, "URL="+clientUrl);
		LogUtil.v(TAG, "request<=======================");
		if(!Constants.isAvailable(mContext)){
			return new String[]{"-1" , ""};
		}
		
		// message must not be null, because getBytes runs outside the try. The bytes use the
		// platform default charset, and Content-Length is taken from these same bytes so it
		// matches what is written.
		byte [] data = message.getBytes();
		try {
			conn = getConnection(clientUrl);
			
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// The session header is added only when a session id is given. Unlike the
			// Apache-client methods, no Accept-Encoding header is sent.
			if(sessionId != null){
				conn.setRequestProperty(SESSIONID, sessionId);
			}
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			LogUtil.v(TAG, "DXHttpAgent==>sendHttpsMessage==>sessionId="+(sessionId == null ? "null" : "***"));
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
		    conn.setDoInput(true);
		    
		    // All request properties and the method must be set before connect; HttpURLConnection
		    // rejects changes after the connection is made.
		    conn.connect();
		    OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
		    
		    
		    //=================服务器在响应头中返回错误码和错误信息
			 String errorCode = conn.getHeaderField(ERRORCODE);
			 String errorMessage = conn.getHeaderField(ERRORMESSAGE)+"";
			 if(!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)){
				 LogUtil.v(TAG, "responseHeader =================>>");
				 errorMessage = new String(errorMessage.getBytes("iso-8859-1"),"UTF-8");
				 LogUtil.v(TAG, "<==errorCode==>"+errorCode+"<==errorMessage==>"+errorMessage);
				 LogUtil.v(TAG, "responseHeader <<=================");
				 // An ErrorCode header with the text "null" gets "002" together with the original
				 // request message instead of a server error text.
				 if(errorCode.equals("null")){
					 return new String[]{"002",message };
				 }else{
					 return new String[]{errorCode,errorMessage };
				 }
			 }
			 
			 int len = conn.getContentLength();
			 LogUtil.v(TAG, "DXHttpAgent==>sendHttpsMessage==>len="+len);
			 

			 // The status is read before the body. For statuses of 400 and above, getInputStream
			 // throws IOException, which ends in {"10000", ""}.
			 int statusCode = conn.getResponseCode();
			 String responseCode = "" + statusCode;
			 
			 BufferedReader bReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		     StringBuffer sb = new StringBuffer();
		     int j = -1;
		        // The body is read one char at a time through a reader that uses the platform
		        // default charset.
		        while((j=bReader.read()) !=-1){
		            sb.append((char)j);
		        }
		     
		        try{
		        	bReader.close();
		        }catch (IOException e) {
		        	LogUtil.e(TAG, "DXHttpAgent==>sendHttpsMessage==>close is err", e);
				}
		        
		        
		        result = new String(sb.toString().getBytes(), "UTF-8");
		        sb = null;
		       
			 LogUtil.v(TAG, "response =================>>");
			 LogUtil.v(TAG, result);
			 LogUtil.v(TAG, "response <<=================");

			
			return new String[] { responseCode,result };        
		} catch (KeyManagementException e) {
			// Failures in setting up TLS and IO errors, including timeouts, all become code
			// "10000" with an empty body.
			LogUtil.e(TAG, "DXHttpAgent==>sendHttpsMessage==>"+e.toString());
			return new String[] { "10000" , ""} ;
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(TAG, "DXHttpAgent==>sendHttpsMessage==>"+e.toString());
			return new String[] { "10000" , ""} ;
			
		} catch (IOException e) {
			LogUtil.e(TAG, "DXHttpAgent==>sendHttpsMessage==>"+e.toString());
			return new String[] { "10000" , ""} ;
		}finally{
			LogUtil.i("DXHttpAgent==>sendHttpsMessage==>finally");
			// Disconnects on every path after getConnection succeeded, including the early
			// error-header returns.
			if(conn!=null){
				conn.disconnect();
			}
		}
		
	}
}
