/*
 * Static string helpers for blank checks, date and message formatting, regex replacement, and
 * sorting eleven-digit mobile numbers into carrier codes. getReturnInt takes the first three
 * characters of a number, and getReturnSortMobile searches for them in three prefix tables in turn
 * through sortMobile.
 */
package com.melnorel.tools;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {
	
	private static final String DEFAULT_DATE_FORMAT_PATTERN = "yyyy-MM-dd";

	public static final boolean isEmpty(String str) {
		// A whitespace-only string counts as empty, as does null.
		if ((str == null) || (str.trim().length() == 0))
			return true;
		else
			return false;
	}

	public static final boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static final String date2String(Date date, String formatPattern) {
		// A null date throws; formatPattern goes to a new SimpleDateFormat on each call.
		if ((date == null))
			throw new IllegalArgumentException("无效的格式化日期参数.");
		SimpleDateFormat formattor = new SimpleDateFormat(formatPattern);
		return formattor.format(date);
	}

	/**
	 * Placeholders take arguments by index: "Hi {0}" with {"Tom"} gives "Hi Tom".
	 */
	public static final String formatMessage(String msg, Object[] arguments) {
		MessageFormat formatter = new MessageFormat(msg);
		return formatter.format(arguments);
	}
	
	public static String StringRepale(String str,String rechar){
	  
	  // Full-width and ASCII commas and semicolons, full-width periods and enumeration commas, and
	  // slashes become rechar, so "a；b/c" with "," gives "a,b,c".
	  Pattern p = Pattern.compile("，|；|。|、|/|;|,");
	  Matcher m = p.matcher(str);
	  return m.replaceAll(rechar);
  }
	
	
	public static String StringRepaleByStr(String str,String replaceStr,String sourStr){
		  
		  // sourStr is a regex, not literal text.
		  Pattern p = Pattern.compile(sourStr);
		  Matcher m = p.matcher(str);
		  return m.replaceAll(replaceStr);
	  }

	
	public static String StringRepaleSpc(String str,String rechar){
		    
		    Pattern p = Pattern.compile("\\{&}");
		  
		    Matcher m = p.matcher(str);
		    
		    String a = m.replaceAll(rechar);
		    System.out.println(a);
		    return a;
	    }
	
	public static String StringRepaleSpcB(String str,String rechar){
	    
	    Pattern p = Pattern.compile("\\|");
	  
	    Matcher m = p.matcher(str);
	    
	    String a = m.replaceAll(rechar);
	    System.out.println(a);
	    return a;
    }
	
	public static String sortMobile(String str,String regx){
	    
	    Pattern pattern = Pattern.compile(regx);
	    Matcher matcher = pattern.matcher(str);
	    
	    // Only the first match is returned; no match gives "".
	    if (matcher.find()){  
		      return matcher.group();     				 
		     }else{
		      return ""; 
		     }
    }
	
	// 1 = mobile, 2 = unicom, 3 = telecom, 0 = unknown prefix
	public static Long getReturnSortMobile(String regx){
		// regx is searched for inside the mobile, unicom and telecom tables in that order, and the
		// first table that contains it decides: "139" gives 1, "130" gives 2 and "133" gives 3.
		String t_mobile="134:1,135:1,136:1,137:1,138:1,139:1,150:1,151:1,152:1,154:1,158:1,159:1,157:1,187:1,188:1,182:1,147:1,154:1";
	    String t_unicom="130:1,131:1,132:1,155:1,156:1,185:1,186:1,145:1";
	    String t_telecom="133:1,153:1,180:1,189:1";
	    String returnStr=StringUtils.sortMobile(t_mobile, regx);
	    if(returnStr!=""){
		      return 1L;
	    }
	    returnStr=StringUtils.sortMobile(t_unicom, regx);
	    if(returnStr!=""){
		      return 2L;
	    }
	    returnStr=StringUtils.sortMobile(t_telecom, regx);
	    if(returnStr==""){
		      return 0L;
	    }
	    return 3L;
		
	}
	public static Long getReturnInt(String mobile){
		Long returnInt=0L;
		try {
		
	    // A number shorter than three characters throws here and gives 0, and any length other
	    // than eleven also gives 0.
	    String m =mobile.substring(0, 3);
	    int l=mobile.length();
	    if(l==11){
	    	returnInt=StringUtils.getReturnSortMobile(m);
	    }
		} catch (StringIndexOutOfBoundsException e) {
			return 0L;
		}
	    return returnInt;
	}
	
	public static void main(String[] mobile){
		String a="sdfd【客户姓名】sf【客户性别】ds";
		String b="【客户性别】";
		String c="demo";
		
		System.out.println(a);
		a=StringRepaleByStr(a, c, b);
		System.out.println(a);


		
	}
	

}
