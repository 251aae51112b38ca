/*
 * Reads, merges, filters and splits plain-text files that hold one entry per line.
 * writeFileByLines returns a file's trimmed non-blank lines, and readFileByLines returns its
 * eleven-digit mobile matches joined by commas. The split, merge, copy and extract methods pass
 * the entries to appendContent, which adds each one as a new line at the end of its target.
 * Targets are never truncated, so repeating a run onto the same file adds the entries again. The
 * two readers print read failures and return null or an empty string instead of throwing.
 */
package com.melnorel.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplitFile {

	
	/**
	 * Splits a fixed source file into chunks of 5000 and prints the time before and after.
	 */
	public static void main(String[] args) {
		
		
		System.out.println(new Date());
		
		oneToManyFiles("C:\\Users\\Administrator\\Desktop\\demo\\已发\\20120327\\demo-2011-投资人20000.txt", 5000);
		System.out.println(new Date());
	}

	
	public static void readToWrite(String sourceFileName,String DestFileName) {

		// Copies the trimmed non-blank lines to the end of DestFileName; an unreadable source
		// gives null and writes nothing.
		List<String> list=writeFileByLines(sourceFileName);

		if(list!=null&&list.size()>=1){
			for( String content :list) {
				if(!content.trim().equals("")){
					SplitFile.appendContent(DestFileName,content);	
				}
			}
		}
	}
	
	// Splits the mobile numbers found in the source file into numbered "new-N.txt" files
	public static List oneToManyFiles(String sourceFileName,int sum){
		List list=new ArrayList();
	
		String destFileName="";
		// The extension is cut at the last dot, so "in\a.txt" gives the first target
		// "in\anew-1.txt"; with no dot the prefix stays empty and targets are relative names such
		// as "new-1.txt".
		if(sourceFileName.indexOf(".")!=-1){
		    destFileName=sourceFileName.substring(0, sourceFileName.lastIndexOf("."));	
		}

	    String mobileStr=readFileByLines(sourceFileName);

		// Each chunk may hold several comma-separated numbers; chunk j is written to file j+1.
		List<String> chunks=MobileTool.StringMobile(mobileStr,sum);
	    // No chunks returns the empty list and writes nothing.
	    if(chunks!=null&&chunks.size()>=1){
	    	for(int j=0;j<chunks.size();j++){
	    		
	    		String content=chunks.get(j);
	    		
					// Numbers in a comma-separated chunk are written one per line, and a chunk
					// without a comma becomes one line.
					if(content.indexOf(",")!=-1){
						
							String[] mobiles=content.split(",");
						     for(int i=0;i<mobiles.length;i++){
						    	 SplitFile.appendContent(destFileName+"new-"+(j+1)+".txt",mobiles[i]);	 
						     }
					}else{
							SplitFile.appendContent(destFileName+"new-"+(j+1)+".txt",content);	
					}
				// One name is added per chunk, in chunk order, naming the file that chunk went to.
				list.add(destFileName+"new-"+(j+1)+".txt");
	    	}	
	    }else{
	    	return list;
	    }
		
		return list;
	}
	
	public static void manyToOneFile(List<String> sourceFileNames,String DestFileName){
		List<String> listOne=null; 
		List<String> list=null;
		// Lines are trimmed, blank ones dropped, and a repeat from any source is kept only at its
		// first place; contains scans the whole list, so the cost grows with the square of the
		// line count.
		if(sourceFileNames!=null&&sourceFileNames.size()>=1){
			listOne=new ArrayList<String>();
			for(String sourceFileName:sourceFileNames){
				if(!sourceFileName.equals("")){
					list=writeFileByLines(sourceFileName);
					if(list!=null&&list.size()>=1){
						for(String m:list){
							if(!m.trim().equals("")&&!listOne.contains(m.trim()))
							listOne.add(m.trim());
						}
					}
				}
			}
		}
		// If no source yields a line, nothing is written and DestFileName is not created.
		if(listOne!=null&&listOne.size()>=1){
			for( String content :listOne) {
				if(!content.trim().equals("")){
					SplitFile.appendContent(DestFileName,content);	
				}
			}
		}
	}
	
	
    /**
     * Returns trimmed non-blank lines in file order, an empty list for an empty file, and null
     * when the file cannot be opened or read.
     */
    public static List writeFileByLines(String fileName) {
    	List list=new ArrayList();
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;
            while ((tempString = reader.readLine()) != null) {
            	if(!tempString.trim().equals("")){
            		list.add(tempString.trim());
            	}
                line++;
            }
            reader.close();
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    // Returns all mobile numbers found in the file as a comma-separated string
    public static String readFileByLines(String fileName) {
        
    	String mobileStr="";
    	File file = new File(fileName);
        BufferedReader reader = null;
        // Each match is a listed three-digit prefix followed by eight digits, found anywhere in
        // the line, so one line can yield several numbers.
        String patternStr = "(130|131|132|133|134|135|136|137|138|139|147|150|151|152|153|155|156|157|158|159|180|181|182|183|184|185|186|187|188|189)\\d{8}";
        Pattern pattern = Pattern.compile(patternStr);
        
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
            	Matcher matcher = pattern.matcher(tempString);
                while (matcher.find()) {  
        			if(matcher.group()!=null&&!matcher.group().trim().equals("")){
        				// mobileStr is the "" literal only until the first match, because each
        				// concatenation makes a new string; so "a13012345678" and "13112345678 b"
        				// give "13012345678,13112345678".
        				if(mobileStr==""){
        					mobileStr=mobileStr+matcher.group();
        				}else{
        					mobileStr=mobileStr+","+matcher.group();
        				}
        			}
        		}  
            }
            reader.close();
            return mobileStr;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    
    /**
     * Creates the file if needed and writes at its end, in the default charset that FileReader
     * reads it back with.
     */
    public static void appendContent(String DestFileName,String content){
        try{
            RandomAccessFile randomFile = new RandomAccessFile(DestFileName, "rw");
            long fileLength = randomFile.length(); 
            randomFile.seek(fileLength);
            randomFile.write((content.trim()+"\n").getBytes());
            randomFile.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    
    /**
     * uploadFileType is unboxed for the comparisons, so it must not be null; types 1 and 2 supply
     * the mobile or email pattern and file prefix only when patternStr is blank, and a supplied
     * pattern leaves the prefix empty.
     */
    public static String getPatternFromStr(String patternStr, String fileStr,Long uploadFileType) {
    	String fileType=""; 
    	if (uploadFileType==1&&(patternStr == null || patternStr.trim().equals(""))) {
    		fileType="mobile"; 
			patternStr = "(130|131|132|133|134|135|136|137|138|139|147|150|151|152|153|155|156|157|158|159|180|181|182|183|184|185|186|187|188|189)\\d{8}";
		}
    	if (uploadFileType==2&&(patternStr == null || patternStr.trim().equals(""))) {
    		fileType="email"; 
			patternStr = "(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.(com.cn|com|cn|net))";
		}
    	String destStr="";
    	List<String> list =new ArrayList<String>();
    	Pattern pattern = Pattern.compile(patternStr);
    	
        BufferedReader in;
		// After a read error the matches found so far are kept, and the name is still built and
		// returned.
		try {
			in = new BufferedReader(new FileReader(fileStr));
			String tempString;
	        while ((tempString = in.readLine()) != null) { 
	        	// Every input line is echoed to standard output before it is matched.
	        	System.out.println(tempString);
	        	Matcher matcher = pattern.matcher(tempString);
	        	 while (matcher.find()) {  
	         			if(matcher.group()!=null&&!matcher.group().trim().equals("")){
	         				list.add(matcher.group().trim());
	         			}
	         		}	    
	        }
	        in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        // fileStr must contain File.separator, or substring(0, -1) throws. For "C:\in\a.txt" on
        // Windows and type 1 the result is "C:\in\mobile" + date + "a.txt".
        destStr=fileType+DateConverter.toDateString()+fileStr.substring(fileStr.lastIndexOf(File.separator)+1);
        destStr=fileStr.substring(0,fileStr.lastIndexOf(File.separator))+File.separator+destStr;
		
        // With no matches the name is returned but no file is written.
        if(list!=null&&list.size()>=1){
			for(String content :list) {
				if(!content.trim().equals("")){
					SplitFile.appendContent(destStr,content);	
				}
			}
		}else{
			return destStr;
		}
    	return destStr;

    }


}
