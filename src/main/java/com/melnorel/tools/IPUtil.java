/*
 * Converts dotted IPv4 strings to and from their 32-bit numeric value and checks single addresses
 * and address ranges. ipToNumber checks the text with ipValid, pads each octet to 8 binary digits
 * and parses the joined 32-digit string in base 2. numberToIp reverses this by padding to 32
 * digits and reading four 8-digit slices. validateIpAddressPart and isInternetIpAddress both build
 * on ipToNumber: invalid input surfaces as an exception in the first and as false in the second.
 */
package com.melnorel.tools;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPUtil {

	/**
	 * IP地址转Long型数字;
	 * 
	 * @param ip
	 * @return
	 */
	public static Long ipToNumber(String ip) {
		Long ipNumberValue = null;

		if (ip == null || ip.length() == 0) {
			throw new RuntimeException("IP地址为空;");
		}

		try {
			if (ipValid(ip)) {// IP合法;
				StringBuffer sb = new StringBuffer("");
				StringTokenizer st = new StringTokenizer(ip, ".");
				String ss;
				while (st.hasMoreElements()) {
					String ipValue = (String) st.nextElement();
					ss = Integer.toBinaryString(Integer.parseInt(ipValue));// 取得十进制数字的二进制表达
					while (ss.length() < 8) {
						ss = "0" + ss;
					}
					sb.append(ss);
				}

				ipNumberValue = Long.valueOf(sb.toString(), 2);
			} else {
				throw new Exception("输入的ip不合法;");
			}

		} catch (Exception e) {
			// Every failure in the try, including the invalid-ip Exception above, becomes this
			// same RuntimeException, so callers cannot tell the causes apart.
			throw new RuntimeException("请确认ip输入是否正确;");
		}
		return ipNumberValue;

	}

	/**
	 * Long型数字转IP地址;
	 * 
	 * @param ipNumber
	 * @return
	 */
	public static String numberToIp(Long ipNumber) {

		if (ipNumber == null || Long.valueOf("0").equals(ipNumber)) {
			return "";
		}

		if (!(Long.valueOf("0") <= ipNumber && ipNumber <= Long.valueOf("4294967295"))) {
			throw new RuntimeException("十进制数转IP失败，输入的十进制数超出IP十进制数范围!");
		} else {
			String ipBStr = Long.toBinaryString(ipNumber.intValue());// 十进制数转二进制串,超过32位时取低32位;

			if (ipBStr.length() > 32) {
				ipBStr = ipBStr.substring(32);
			}
			StringBuffer ipAddress = new StringBuffer("");
			while (ipBStr.length() < 32) {// 补位
				ipBStr = "0" + ipBStr;
			}

			// b and n bound the slices [0,8), [8,16), [16,24) and [24,32); each slice is parsed in
			// base 2 and followed by a dot.
			int b = 0;
			int n = 8;
			while (n <= 32) {
				ipAddress.append((Long.valueOf(ipBStr.substring(b, n), 2) + "."));
				n += 8;
				b += 8;
			}

			String ip = ipAddress.toString();
			// Cuts the dot left after the fourth octet.
			int nLast = ip.lastIndexOf(".");
			ip = ip.substring(0, nLast);

			return ip;
		}

	}

	/**
	 * 校验ip合法性;
	 * 
	 * @param ip
	 * @return
	 */
	private static boolean ipValid(String ip) {

		String regex0 = "(2[0-4]\\d)|(25[0-5])";
		String regex1 = "1\\d{2}";
		String regex2 = "[1-9]\\d";
		String regex3 = "\\d";

		// The alternatives cover 200–255, 100–199, 10–99 and 0–9, so an octet with a leading zero
		// such as "01" fails; matches() requires the whole string to fit.
		String regex = "(" + regex0 + ")|(" + regex1 + ")|(" + regex2 + ")|(" + regex3 + ")";

		regex = "(" + regex + ")" + "\\." + "(" + regex + ")" + "\\." + "(" + regex + ")" + "\\." + "(" + regex + ")";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(ip);
		return m.matches();

	}

	/**
	 * 验证IP地址
	 * 
	 * @param ipAddress
	 * @return
	 */
	public static final boolean ipAddressValidate(String ipAddress) {
		if (StringUtils.isEmpty(ipAddress)) {
			return false;
		}
		String regexp = "^([1-9][0-9]{0,2})+\\.([0-9][0-9]{0,2})+\\.([0-9][0-9]{0,2})+\\.([0-9][0-9]{0,2})+$";
		Pattern p = Pattern.compile(regexp);
		Matcher m = p.matcher(ipAddress);
		return m.matches();
	}

	/**
	 * 验证IP段
	 * 
	 * @param ipAddressPart
	 */
	public static void validateIpAddressPart(String ipAddressPart) throws Exception {
		if (StringUtils.isEmpty(ipAddressPart)) {
			throw new Exception("IP地址段不能为空。");
		}

		if (!ipAddressPart.contains("-")) {
			throw new Exception(ipAddressPart + " " + "不是一个有效的IP地址段，两个IP地址必须用-分隔。");
		}

		String[] ipTmp = ipAddressPart.split("[-]");
		Long startIpNumber = IPUtil.ipToNumber(ipTmp[0]);
		Long endIpNumber = IPUtil.ipToNumber(ipTmp[1]);

		String startIp = Long.toBinaryString(startIpNumber);
		String endIp = Long.toBinaryString(endIpNumber);

		if (!(startIp.substring(0, startIp.length() - 8).equals(endIp.substring(0, endIp.length() - 8)))) {
			throw new Exception(ipAddressPart + " 必须在一个网段内。");
		}

		if (startIpNumber > endIpNumber) {
			throw new Exception(ipAddressPart + " IP段中的结束IP不能小于开始IP。");
		}

		if (!IPUtil.isInternetIpAddress(ipTmp[0])) {
			throw new Exception(ipAddressPart + " 段中" + ipTmp[0] + "不是一个有效的互联网地址。");
		}
		if (!IPUtil.isInternetIpAddress(ipTmp[1])) {
			throw new Exception(ipAddressPart + " 段中" + ipTmp[1] + "不是一个有效的互联网地址。");
		}
	}

	/**
	 * 判断互联网IP的合法性
	 * 
	 * @param ipAddress
	 * @return
	 */
	public static boolean isInternetIpAddress(String ipAddress) {
		long ip;
		try {
			ip = ipToNumber(ipAddress);
		} catch (Exception e) {
			return false;
		}

		String binary = Long.toBinaryString(ip);
		if (binary.length() < 32) {
			StringBuffer buffer = new StringBuffer(binary);
			for (int i = 0; i < 32 - binary.length(); i++) {
				buffer.insert(0, "0");
			}
			binary = buffer.toString();
		}

		// 网络地址
		if (binary.substring(0, 8).equals("00000000") || binary.substring(binary.length() - 8, binary.length()).equals("00000000")) {
			return false;
		}

		// private and loopback addresses
		long privateA1 = ipToNumber("10.0.0.0");
		long privateA2 = ipToNumber("10.255.255.255");
		long privateB1 = ipToNumber("172.16.0.0");
		long privateB2 = ipToNumber("172.31.255.255");
		long privateC1 = ipToNumber("192.168.0.0");
		long privateC2 = ipToNumber("192.168.255.255");
		long self1 = ipToNumber("127.0.0.0");
		long self2 = ipToNumber("127.255.255.255");

		if ((ip >= privateA1 && ip <= privateA2) || (ip >= privateB1 && ip <= privateB2) || (ip >= privateC1 && ip <= privateC2)
				|| (ip >= self1 && ip <= self2)) {
			return false;
		}
		return true;
	}

	/**
	 * Prints an empty line, since numberToIp(null) returns "".
	 */
	public static void main(String[] args) {
		try {
			System.out.println(numberToIp(null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
