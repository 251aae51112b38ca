package com.melnorel.tools;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/*群发短信*/
public class BoJinSms
{
	public static void main(String[] args)
	{
		String statusCodeStr = "return=0";
		// "return=0" has no ';', so indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException, the case sendSMSBatch reports as 14.
		statusCodeStr = statusCodeStr.substring(statusCodeStr.indexOf("=")+1,statusCodeStr.indexOf(";"));
		System.err.println(statusCodeStr);
	}



	/**
	 *
	 * @param username
	 *            用户名
	 * @param Pwd
	 *            用户密码
	 * @param urlStr
	 *            请求地址
	 * @param Mobile
	 *            目标手机号码
	 * @param Content
	 *            短信内容
	 * @param flag
	 *            split 参数
	 * @param commandID
	 *            命令号
	 * @return 服务器返回的 return 值；10 网络连接失败，11 HTTP错误，12 IO错误，13 返回值格式错误，14 返回信息缺少参数
	 */

	public static int sendSMSBatch(String username,String Pwd,String urlStr,String Mobile,String Content,boolean flag,int commandID)
	{
		StringBuffer stringBuffer = new StringBuffer();
		// Username, password, mobile and content are URL-encoded below; urlStr is appended
		// exactly as given.
		stringBuffer.append(urlStr+"?commandID="+commandID+"&username="+URLEncoder.encode(username)+"&password="+URLEncoder.encode(Pwd)+"&split="+flag);

		stringBuffer.append("&mobile="+URLEncoder.encode(Mobile));

		stringBuffer.append("&content="+URLEncoder.encode(Content));


		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(stringBuffer.toString());

		// Retries up to 3 times, but never resends a request that was already fully sent.
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
		int statusCode = -1;
		try
		{
			// NoRouteToHostException and HttpException are subclasses of IOException, so their
			// catch blocks must stay ahead of the IOException one.
			int code = client.executeMethod(method);
			// A non-200 status is only logged; the body is still parsed for the return value.
			if (code != HttpStatus.SC_OK)
			{
				System.err.println("Method failed: " + method.getStatusLine());
			}

			byte[] responseBody = method.getResponseBody();
			String statusCodeStr = new String(responseBody);

			// 返回格式如 return=0;...;errormsg=ok，取第一个 = 与 ; 之间的值
			try
			{
				// A missing '=' makes the start 0; a missing ';' throws and gives 14. E.g.
				// "return=0;errormsg=ok" gives "0".
				statusCodeStr = statusCodeStr.substring(statusCodeStr.indexOf("=")+1,statusCodeStr.indexOf(";"));
				statusCode = Integer.parseInt(statusCodeStr);
			}
			catch(StringIndexOutOfBoundsException e)
			{
				statusCode = 14; //服务器提交信息 缺少参数
			}
			catch(NumberFormatException e)
			{
				statusCode = 13;
			}
		}
		catch (NoRouteToHostException e)
		{
			// 网络链接错误
			System.err.println("连接失败,请检查网络");
			statusCode = 10;
		}
		catch (HttpException e)
		{
			System.err.println("HttpException异常");
			statusCode = 11;
		}
		catch (IOException e)
		{
			// 网络错误
			System.err.println("IOException异常");

			statusCode = 12;
		}
		finally
		{
			// Runs on every path, so the connection is released even when parsing throws.
			method.releaseConnection();
		}

		return statusCode;

	}
}
