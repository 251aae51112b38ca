package com.melnorel.tools;

import com.nineorange.service.BusinessService;

public class DianDianKe {
	public static void main(String[] args) {
		// 账号
		String username = "demo_account";
		// 密码
		String password = "PASSWORD_PLACEHOLDER";
		// 手机号码集合
		String mobilestrs = "10000000000";
		// 短信内容
		String content = "笑是力量的亲兄弟。爽朗的笑声。不但产生力量，本身就是力量和自信的表现。在这春光来临的美好时刻，让我们一起放声欢笑吧！轻轻推开冬季的窗，静看3";
		// webservice服务地址
		String url = "http://webservice.dodoca.com:8080/NOSmsPlatform/services/BusinessService";

		BusinessService bs = new BusinessService();

		int nRet = sendWebService(bs, username, password, mobilestrs, content, url);
		System.out.println(nRet);
	}

	/**
	 * 登陆验证接口(仅仅验证用户名密码正不正确)
	 * 
	 * @param bs
	 *            服务对象
	 * @param username
	 *            登陆用户名
	 * @param password
	 *            密码
	 * @param url
	 *            服务地址
	 * @return 服务返回的验证结果，1 为成功
	 */
	public static int connectService(BusinessService bs, String username, String password, String url) {
		// Points bs at url before validating; the send and receipt methods set it again before
		// their own calls.
		bs.setWebService(url);

		return bs.validateUser(username, password);
	}

	/**
	 * 发送短信接口，可批量发送
	 * 
	 * @param bs
	 *            服务对象
	 * @param username
	 *            登陆用户名
	 * @param password
	 *            密码
	 * @param mobilestrs
	 *            手机列表
	 * @param content
	 *            短信内容
	 * @param url
	 *            服务地址
	 * @return 发送结果；小于等于0为发送失败，登录返回0时为0，其他登录失败为-5
	 */
	public static int sendWebService(BusinessService bs, String username, String password, String mobilestrs, String content, String url) {
		int nRet = 1; // 正确返回
		int loginInt = connectService(bs, username, password, url);
		// The mobile list is reformatted after the login call, whatever that call returned.
		mobilestrs = StringUtils.StringRepale(mobilestrs, ";");
		// Only a login result of exactly 1 leads to sending.
		if (loginInt == 1) {
			bs.setWebService(url);
			nRet = bs.sendBatchMessage(username, password, mobilestrs, content);
			// A zero or negative result is returned unchanged, so a failed send that returns 0
			// looks the same as a wrong password.
			if (nRet <= 0) {
				System.out.println("发送消息失败，返回值：" + nRet);
				return nRet;
			}

		} else if (loginInt == 0) {
			nRet = 0; // 用户名密码错误
		} else {
			// Any login result other than 1 or 0 becomes -5.
			nRet = -5;
		}

		return nRet;
	}

	/**
	 * 获取状态报告并打印
	 * 
	 * @param bs
	 *            服务对象
	 * @param username
	 *            登陆用户名
	 * @param password
	 *            密码
	 * @param mobilestrs
	 *            手机列表（未使用）
	 * @param content
	 *            短信内容（未使用）
	 * @param url
	 *            服务地址
	 * @return 1 成功，0 用户名密码错误，-5 其他登录失败
	 */
	public static int getReceiptWebService(BusinessService bs, String username, String password, String mobilestrs, String content, String url) {
		int nRet = 1; // 正确返回
		int loginInt = connectService(bs, username, password, url);

		if (loginInt == 1) {
			bs.setWebService(url);
			// The receipt is only printed. The method returns 1 once login succeeds, and
			// mobilestrs and content are not used.
			System.out.println(bs.getReceipt(username, password, 761355996));
		} else if (loginInt == 0) {
			nRet = 0; // 用户名密码错误
		} else {
			nRet = -5;
		}

		return nRet;
	}

}
