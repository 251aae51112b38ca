/*
 * Writes one part of an export as an .xls file on its own thread. run passes the fields to
 * writeExcel, which writes a header row from the ModleObject keys and then one row per data item,
 * reading each column through a public getter found by reflection. While writing, it updates this
 * part's slot, at position index, in the progress list of the FileState that ExportExcel
 * registered under fileName, so that entry must already be in ExportExcel's map when the thread
 * runs. Errors are logged and printed, not passed on.
 */
package com.melnorel.tools.excel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.log4j.Logger;

public class ExcelCreate extends Thread {

    private String fileName;

    private List<?> data;

    /**
     * Column layout; its list order fixes both the header order and the cell order of every row.
     */
    private ModleObject info;

    private String path;
    /**
     * 文件索引
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ExcelCreate(String path ,String fileName, List<?> data, ModleObject info,int index) {
        this.path = path;
    	this.fileName = fileName;
        this.data = data;
        this.info = info;
        this.index = index;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Thread entry point. Any exception from writeExcel, including reflection failures, ends here
     * and stops only this part.
     */
    public void run() {
        try {
            writeExcel(path,getFileName(), data, getInfo(),index);
        } catch (Exception e) {
        	Logger logger = Logger.getLogger(ExcelCreate.class);
        	logger.error(e.getMessage());
            e.printStackTrace();
        }
    }

    public void writeExcel(String basePath,String fileName, List<?> data, ModleObject info,int index) throws Exception {
        //目标路径
        String path = basePath+"/Excel";
    	// mkdirs also creates missing parent folders; an existing folder is left as it is.
    	File f = new File(basePath+"/Excel");
        if(!f.exists()){
            f.mkdirs();
        }
        //目标输出文件
        double count = 0;
        // Looked up by fileName; ExportExcel puts this entry into the map before it starts any
        // part.
        FileState fileState = ExportExcel.getFileHash().get(fileName);
        // Part index 0 of an export named "report" goes to basePath/Excel/1_report.xls, the same
        // (i+1)_name.xls pattern that ExportExcel.listFile reports.
        WritableWorkbook book = Workbook.createWorkbook(new File(path+"/"+(index+1)+"_" + fileName + ".xls"));
        //在书本中建立新的一页
        WritableSheet sheet = book.createSheet("Sheet_1", 0);//因现在只有一页sheet所以现在用0,之后可以扩展
        Label label = null;
        //写字段
        //key为列文字value为属性英文
        for(int column = 0;column<info.getModleList().size();column++){
            // Row 0 holds the headers, so data rows start at row 1.
            label= new Label(column , 0 , info.getModleList().get(column).getKey());
            sheet.addCell(label);
        }

        //实际数据填充进入excel
        List<KeyBind> headers = info.getModleList(); //获取列头

        // An empty list writes only the header row and leaves the progress slot at the starting
        // value ExportExcel gave it.
        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                // Fraction of this part done; with 4 rows the slot goes 0.25, 0.5, 0.75, 1.0.
                count = (double)(i+1) / data.size();
                fileState.getProgress().set(index,count);
                Object row = data.get(i);
                for (int j = 0; j < headers.size(); j++) {
                    // A value of "userName" gives "getUserName". The value must be non-empty, and
                    // getMethod finds only public no-argument methods; otherwise the exception
                    // goes up to run.
                    String getMethod = "get" + headers.get(j).getValue().substring(0, 1).toUpperCase()
                            + headers.get(j).getValue().substring(1);
                    Method m = row.getClass().getMethod(getMethod);
                    Object value = m.invoke(row);
                    // A null property becomes an empty cell rather than the text "null".
                    if (value == null) {
                        label = new Label(j, i + 1, "");
                    } else {
                        label = new Label(j, i + 1, value.toString());
                    }
                    sheet.addCell(label);
                }
            }
        }

        //写入book
        book.write();
        //关闭book
        book.close();
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public ModleObject getInfo() {
        return info;
    }

    public void setInfo(ModleObject info) {
        this.info = info;
    }
}
