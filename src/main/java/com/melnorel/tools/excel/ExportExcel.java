package com.melnorel.tools.excel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.struts2.ServletActionContext;

public class ExportExcel {

	/**
	 * Rows per part file.
	 */
	public final static int max = 10000;

	/**
	 * One day in milliseconds: 1000*60*60*24 = 86,400,000.
	 */
	public final static long timeMax = 1000*60*60*24;

    private static ExecutorService exe = null;
    public final static String savePath = ServletActionContext.getServletContext().getRealPath("");

    private static HashMap<String, FileState> fileHash = new HashMap<String, FileState>();

	/**
     * 跟据路径,文件名,list,模板导出
     * @param filePath
     * @param filename
     * @param data
     * @param info
     * @return 是导出文件的个数
     */
    public static synchronized int exportData(String filePath,String filename,List<?> data,ModleObject info){
        // Part count. 25,000 rows give 24999/10000+1 = 3, an exact multiple such as 20,000 gives
        // 2, and an empty list still gives one part.
        int fileCount = (data.size()-1)/max+1;
        System.out.println("路径"+filePath);
        System.out.println("总数"+data.size());
        System.out.println("个数"+fileCount);
        FileState fileState = new FileState();
        fileState.setName(filename);
        fileState.setUrl("/IcpProject_ISP/Excel");
        // One thread per part so all parts are written at the same time. Each call creates a new
        // pool and shuts it down once its parts are handed over, so its threads end with them.
        exe = Executors.newFixedThreadPool(fileCount);
        // 先登记进度对象，线程启动后即可读取
        fileHash.put(filename, fileState);
        ExcelCreate thread = null;
        for(int i = 0; i<fileCount ; i++){
        	// Below max there is only one part, and it holds the whole list.
        	if(data.size() < max){
        		thread = new ExcelCreate(filePath,filename, data, info,i);
        		// A slot is added before its thread starts so that ExcelCreate can set slot i.
        		// Slots are added in part order.
        		fileState.getProgress().add(0.0);
        		exe.execute(thread);
        	}else{
        		if(i==fileCount-1){
        			// The last part takes the remainder. For 25,000 rows that is rows 20000 to
        			// 24999.
        			thread = new ExcelCreate(filePath,filename, data.subList(i*max, data.size()), info,i);
        			fileState.getProgress().add(0.0);
        			exe.execute(thread);
        		}else{
        			// subList is a view over the caller's list, so that list must not change in
        			// size while the parts are written.
        			thread = new ExcelCreate(filePath,filename, data.subList(i*max, (i+1)*max), info,i);
        			fileState.getProgress().add(0.0);
        			exe.execute(thread);
        		}
        	}
        }
        exe.shutdown();
        return fileCount;
    }

    public static String readFileList(String filename){

        return null;
    }

    public static File readFile(String filename,int num){

        return null;
    }

    public static void clearData(){
    }

    /**
     * One entry per part, using the same Excel/(i+1)_filename path that ExcelCreate writes.
     */
    public static List<DerivationVO> listFile(String filename,int fileCount){
        List<DerivationVO> urlList = new ArrayList<DerivationVO>();
        for(int i = 0;i<fileCount;i++){
            DerivationVO derivationVO = new DerivationVO();
            derivationVO.setUrl(savePath+ "/Excel/" + (i + 1) + "_" + filename + ".xls");
            derivationVO.setFileName((i + 1) + "_" + filename);
            urlList.add(derivationVO);
        }
        return urlList;
    }

	public static HashMap<String, FileState> getFileHash() {
		return fileHash;
	}

	public static void setFileHash(HashMap<String, FileState> fileHash) {
		ExportExcel.fileHash = fileHash;
	}
}
