/*
 * Splits comma-separated phone-number strings and long text into fixed-size chunks, and randomly
 * draws a set number of entries from a number list while keeping its first and last twenty entries
 * and any listed special numbers out of the draw. StringMobile and StringContent are independent
 * chunkers. handleMobileRandom builds a pool, strips the special numbers out of it, then picks
 * entries by swapping each pick to the end and shrinking the pool with removeArrayItem. Every
 * method is static and works only on its arguments, so no state is shared between calls.
 */
package com.melnorel.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MobileTool {
	
	/**
	 * Groups the comma-separated entries of str into strings of num entries each, joined by
	 * commas; for example "a,b,c,d,e" with num 2 gives "a,b", "c,d" and a trailing "e". The loop
	 * counts from 1 so that i%num reaches zero after every num-th entry, which stores the group
	 * and resets the builder. num must be non-zero because it is used as a divisor.
	 */
	public static List<String> StringMobile(String str,int num){
		List<String> mobileList=new ArrayList<String>();
		String[] tempS=str.split(",");
		String _tempStr="";
		int trNum=0;
		if(tempS==null||tempS.length==0){
		}else{
			for(int i=1;i<tempS.length+1;i++){
				if(i%num==0){
					// A comma is added only if the builder already holds entries, so num 1 yields
					// single entries with no commas.
					_tempStr+=(_tempStr==""?"":",")+tempS[i-1];
					mobileList.add(_tempStr);
					_tempStr="";
				}else{
					if(_tempStr==""){
						_tempStr+=tempS[i-1];
					}else{
						_tempStr+=","+tempS[i-1];
					}
				}
				// trNum becomes positive once as many groups are stored as there are complete
				// groups (tempS.length/num, zero when there are fewer entries than num); this lets
				// the leftover partial group be added after the loop.
				if(mobileList.size()==Math.floor(tempS.length / num)){
					trNum++;
				}
			}
		}
		if(trNum>0&&!_tempStr.equals("")){
			mobileList.add(_tempStr);	
		}
		
		return mobileList;
	}
	
	/**
	 * Cuts str into pieces of num characters, the last one possibly shorter; "abcde" with num 2
	 * gives "ab", "cd", "e". A null or empty str gives an empty list, and num must be non-zero.
	 */
	public static List<String> StringContent(String str,int num){
		List<String> contentList=new ArrayList<String>();
		String _tempStr="";
		if(str==null||str.length()==0){
		}else{
			for(int i=1;i<str.length()+1;i++){
				if(i%num==0){
					_tempStr+=str.substring(i-1, i);
					contentList.add(_tempStr);
					_tempStr="";
				}else{
					_tempStr+=str.substring(i-1, i);
				}
			}
		}
		if(!_tempStr.equals("")){
			 contentList.add(_tempStr);	
		}
		return contentList;
	}
	
	/**
	 * Returns a map whose "str2" holds up to num entries drawn at random from the middle of
	 * strAll, and whose "str1" holds every other entry: first the undrawn middle ones, then the
	 * protected ones. Protected entries are the first 20 and last 20 of the list plus each
	 * strSpecial value found in the middle part. With 100 numbers, indexes 20 to 79 form a pool of
	 * 60 and the other 40 are protected.
	 */
	public static Map<String, String> handleMobileRandom(String strAll,String strSpecial,int num){
		
		
		String [] sends = strAll.split(",");
		String spTel = "";
		strAll = "";
		// numb is the count of entries at each end of the list that stay out of the random pool.
		int numb = 20;
		for(int i = 0 ; i <sends.length ; i++){
			if(i >=numb && i < (sends.length - numb)){
				if(strAll == ""){
					strAll = sends[i];
				}else{
					strAll += "," + sends[i];
				}
			}else{
				if(spTel == ""){
					spTel = sends[i];
				}else{
					spTel += "," + sends[i];
				}
			}
		}
		
		// Each special value found in the pool is cut out of strAll and added to spTel; a value
		// that is absent from the pool is ignored. Matching is by substring, so a value contained
		// in a longer entry also counts as found.
		if(strSpecial!=null&&!strSpecial.equals("")){
			if(strSpecial.indexOf(",")!=-1){
				String [] Spe =strSpecial.split(",");
				for(int i = 0 ; i <Spe.length ; i++){
					if(strAll.indexOf(Spe[i])!=-1){
						String t1 = "";
						String t2 = "";
						// Only the last occurrence is removed, by cutting 12 characters starting
						// at it. At the start of the string the cut is clamped to the string
						// length, and when fewer than 12 characters follow the match, 11 are cut
						// instead.
						int location = strAll.lastIndexOf(Spe[i]);
						if(location == 0){
							strAll = strAll.substring(Math.min(location + 12, strAll.length()));
						}else if((location+12) > strAll.length()) {
							 t1 = strAll.substring(0 ,location);
							 t2 = strAll.substring(location + 11);
							 strAll = t1 + t2;
						}else{
							 t1 = strAll.substring(0 ,location);
							 t2 = strAll.substring(location + 12);
							 strAll = t1 + t2;
						}
						if(spTel == ""){
							spTel = Spe[i];
						}else{
							spTel += "," + Spe[i];
						}
					}
				}
			}else{
				// A strSpecial without commas is handled like a single entry of the list case
				// above.
				String t1 = "";
				String t2 = "";
				if(strAll.indexOf(strSpecial)!=-1){
					int location = strAll.lastIndexOf(strSpecial);
					if(location == 0){
						strAll = strAll.substring(Math.min(location + 12, strAll.length()));
					}else if((location+12) > strAll.length()) {
						 t1 = strAll.substring(0 ,location);
						 t2 = strAll.substring(location + 11);
						 strAll = t1 + t2;
					}else{
						 t1 = strAll.substring(0 ,location);
						 t2 = strAll.substring(location + 12);
						 strAll = t1 + t2;
					}
					if(spTel == ""){
						spTel = strSpecial;
					}else{
						spTel += "," + strSpecial;
					}
				}
			}
		}
		Map<String, String> map=new HashMap<String, String>();
		String str1 = "";
		String str2 = "";
			
	        Random r = new Random();
	        
	        String[] send = strAll.split(",");
	        
	        int len = send.length;
	        
	        for( int i =0;i< num&&len>0;i++){
	            int temp1=Math.abs(r.nextInt())%len;
	            if(str2 == ""){
	            	str2 = send[temp1];
	            }else{
	            	str2 += "," + send[temp1];
	            }
	            // The picked entry is swapped to the end and the array is shrunk by one through
	            // removeArrayItem, so it cannot be drawn twice. The loop stops early once the pool
	            // is used up, so str2 holds at most min(num, pool size) entries.
	            String temp2=send[temp1];
	            send[temp1]=send[len-1];
	            send[len-1]=temp2;
	            send = removeArrayItem(send ,len-1);
	            len = send.length ;
	        }
	    
	        for(int i = 0 ; i < send.length ; i++){
	        	if(str1 == ""){
	        		 str1 = send[i];
	        	}else{
	        		 str1 += "," + send[i];
	        	}
	        }
	        // Protected entries are appended after the undrawn pool entries, so they end up in
	        // str1 and not in str2.
	        if(spTel != ""){
           	if(str1 == ""){
           		str1 = spTel;
           	}else{
           		str1 += "," +spTel;
           	}
	       }
	        map.put("str1", str1);
	        map.put("str2", str2);
		
        return map;
        
	}
	
	/**
	 * Draws 10 distinct values from an array holding 0 to 21, using the same swap-to-end selection
	 * as handleMobileRandom but shrinking len instead of the array; it then prints and returns
	 * them. Index 0 keeps its default 0, so 0 is one of the 22 candidates.
	 */
	public static int[] randoms (){
        Random r = new Random();
        int[] is=new int[22];
        is[1]=1;is[2]=2;is[3]=3;is[4]=4;is[5]=5;is[6]=6;is[7]=7;is[8]=8;is[9]=9;is[10]=10;is[11]=11;is[12]=12;
        is[13]=13;is[14]=14;is[15]=15;is[16]=16;is[17]=17;is[18]=18;is[19]=19;is[20]=20;is[21]=21;
        int[] send = is;
        int len = send.length;
        
        int[] returnValue=new int[10];
        for( int i =0;i< 10;i++){
            int temp1=Math.abs(r.nextInt())%len;
            returnValue[i]=send[temp1];
            int temp2=send[temp1];
            send[temp1]=send[len-1];
            send[len-1]=temp2;
            len--;
        }
    
        for(int i=0;i<returnValue.length;i++)
        	System.out.println(returnValue[i]);
        return returnValue;
	}
	
	  /**
	   * Returns a new array one shorter than arrs, with the element at index left out and the
	   * others kept in order; an index outside 0 to length-1 throws IllegalArgumentException.
	   */
	  public static String[] removeArrayItem(String[] arrs, int index)  
	    {  
	        int len = arrs.length;  
	        if (index < 0 || index >= len)  
	        {  
	            throw new IllegalArgumentException("索引出界");  
	        }  
	          
	        List<String> list = new LinkedList<String>();  
	          
	        for(int i = 0 ; i < len ; i++)  
	        {  
	            if(i != index)  
	            {  
	                list.add(arrs[i]);  
	            }  
	        }  
	        // toArray writes into arrs itself because it is large enough, which overwrites the
	        // caller's array and sets its last slot to null; copyOf then trims that slot.
	        arrs = list.toArray(arrs);  
	        return Arrays.copyOf(arrs, arrs.length-1);  
	    }  
	/**
	 * Counts comma-separated entries and gives 0 for null or empty input; split drops trailing
	 * empty strings, so "a,b," counts 2.
	 */
	public static int getCountMobile(String string){
		int count = 0;
		if(string!=null&&!string.equals("")){
			if(string.indexOf(",")!=-1){
				String [] s =string.split(",");
				count = s.length;
			}else{
				count = 1;
			}
		}
		return count;
	}
	
	/**
	 * Runs handleMobileRandom on 100 sample numbers with one special number inside the list and
	 * one outside it, and a draw of 5. str1 is printed as the passed list and str2 as the
	 * intercepted list.
	 */
	public static void main(String[] args) {
		String strAll="13920489900,13920489901,13920489902,13920489903,13920489904,13920489905,13920489906,13920489907,13920489908,13920489909,13920489910,13920489911,13920489912,13920489913,13920489914,13920489915,13920489916,13920489917,13920489918,13920489919,13920489920,13920489921,13920489922,13920489923,13920489924,13920489925,13920489926,13920489927,13920489928,13920489929,13920489930,13920489931,13920489932,13920489933,13920489934,13920489935,13920489936,13920489937,13920489938,13920489939,13920489940,13920489941,13920489942,13920489943,13920489944,13920489945,13920489946,13920489947,13920489948,13920489949,13920489950,13920489951,13920489952,13920489953,13920489954,13920489955,13920489956,13920489957,13920489958,13920489959,13920489960,13920489961,13920489962,13920489963,13920489964,13920489965,13920489966,13920489967,13920489968,13920489969,13920489970,13920489971,13920489972,13920489973,13920489974,13920489975,13920489976,13920489977,13920489978,13920489979,13920489980,13920489981,13920489982,13920489983,13920489984,13920489985,13920489986,13920489987,13920489988,13920489989,13920489990,13920489991,13920489992,13920489993,13920489994,13920489995,13920489996,13920489997,13920489998,13920489999";
		Map map=handleMobileRandom(strAll,"13920489935,15300000001",5);
		System.out.println("总字符串："+strAll);
		System.out.println("通过字符串："+map.get("str1"));
		System.out.println("拦截字符串："+map.get("str2"));
	}
}
