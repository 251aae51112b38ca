/*
 * Reads jxl workbooks into per-sheet lists of non-blank rows, and writes new workbooks, either as
 * error templates returned as bytes or as plain exports streamed to an OutputStream. The readers
 * turn each sheet that has text into a list of ExcelReadVO rows. The error writers take ErrorInfo
 * records whose column map flags cells, paint those cells red and gather the messages into a last
 * error column. Both error writers share the private format builders, while the plain export goes
 * through createDownLoadExcel and then writeExcel. ICP holds 39 column titles, grouped in the same
 * index ranges that writeErrorExcel merges in its ICP header row.
 */
package com.melnorel.tools.excel;

import com.melnorel.tools.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Excel 导入导出工具类
 */
public class ExcelUtil {

	/*导入Excel各sheet页所表示的信息,最后一项为错误信息反馈*/
	public static final String ICP[] = new String[]
			{
				"主办单位名称", "主办单位性质", "主办单位有效证件类型", "主办单位有效证件号码", "主办单位通信地址",
				"投资者或上级主管单位名称", "证件住址6", "主办单位所在省ID7",
				"主办单位所在市ID8", "主办单位所在县ID9", "主体负责人姓名10",
				"主办单位分管网站的负责人有效证件类型ID11", "主体负责人有效证件号码12", "主体负责人办公电话13",
				"主体负责人移动电话号码14", "主体负责人QQ账号15",
				"主体负责人MSN账号16", "主体负责人电子邮箱17", "主体信息备注18",

				"网站名称19", "网站首页网址20", "网站域名21", "网站涉及需前置审批或专项审批的内容ID22",
				"网站涉及前置审批号码23", "网站涉及前置审批附件24", "网站服务内容ID25", "该网站的负责人姓名26",

				"该网站的负责人有效证件类型ID27", "该网站的负责人有效证件号码28", "该网站的负责人办公电话29", "该网站的负责人移动电话号码30",
				"该网站的负责人电子邮箱31", "该网站的负责人QQ账号32", "该网站的负责人MSN账号33", "网站信息备注34",

				"该网站的IP地址段", "该网站接入方式ID", "该网站服务器放置地点ID",

				"错误信息"
			};	
	
	/** ICP导入信息 */
	public static final int BATCH_ICP = 0;

	/**
	 * 标题列显示格式
	 * 
	 * @param size
	 * @return 标题显示格式
	 */
	private static WritableCellFormat getHeaderOrTitleFormat(int size) {
		// Builds a bold, black Arial format of the given point size, centred both ways; headers
		// use 14 and title rows 13. A WriteException from the alignment setters is dropped
		// silently, so the format comes back with whatever alignment was set before the failure.
		WritableFont titleFont = new WritableFont(WritableFont.ARIAL, size,
				WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
				Colour.BLACK);
		WritableCellFormat titleFormat = new WritableCellFormat(titleFont);

		try {
			titleFormat.setAlignment(Alignment.CENTRE);
			titleFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		} catch (WriteException e) {
		}
		return titleFormat;
	}

	/**
	 * 数据列显示格式
	 * 
	 * @param color, 格式颜色
	 * @return
	 */
	private static WritableCellFormat getDetFormat(Colour color) {
		// Builds a plain 12-point Arial format in the given colour, centred both ways; callers
		// make one black format for normal cells and one red format for cells named in an error
		// map. A WriteException is printed and the format is still returned.
		WritableFont detFont = new WritableFont(WritableFont.ARIAL, 12,
				WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
				color);
		WritableCellFormat detFormat = new WritableCellFormat(detFont);
		try {
			detFormat.setAlignment(Alignment.CENTRE);
			detFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return detFormat;
	}

	/**
	 * 读取Excel文件
	 * 
	 * @param filePath
	 *            , 上传文件
	 * @return List<List<ExcelReadVO>>
	 */
	public static List<List<ExcelReadVO>> readExcel(String filePath, boolean type)
			throws Exception {
		// Holds one inner list per sheet that has at least one row with text, so an index in the
		// result is not a sheet index once any sheet was left out.
		List<List<ExcelReadVO>> excels = new ArrayList<List<ExcelReadVO>>();
		// Read from the File, so jxl closes the file it opens whether or not it parses.
		Workbook rwb = Workbook.getWorkbook(new File(filePath));
		// The first sheet read depends only on the sheet count: with 1, 3 or 4 sheets reading
		// begins at sheet 0, and with any other count at sheet 2. A 5-sheet workbook yields sheets
		// 2 to 4, and a 2-sheet workbook yields an empty list.
		int i = 2;
		// 共4、1或3页时从第一页读起,否则从第三页读起
		if((rwb.getNumberOfSheets() == 4) || (rwb.getNumberOfSheets() == 1) 
			|| (rwb.getNumberOfSheets() == 3)){
			i=0;
		}
		
		for (; i < rwb.getNumberOfSheets(); i++) {
			Sheet rs = null;
			try {
				rs = rwb.getSheet(i);
			} catch (Exception e) {
				throw new RuntimeException("选择Excel页码错误,不存在此页!");
			}
			try {
				// A failure while reading this sheet's rows is printed, the sheet is left out, and
				// reading goes on with the next sheet.
				int rows = rs.getRows();
				List<ExcelReadVO> vos = new ArrayList<ExcelReadVO>();
				for (int j = 0; j < rows; j++) {
					Cell[] rowCells = rs.getRow(j);
					ExcelReadVO excelReadVO = new ExcelReadVO();
					for (int k = 0; k < rowCells.length; k++) {
						// A row is kept when any cell's trimmed text passes
						// StringUtils.isNotEmpty; the whole row array and its zero-based index are
						// stored, so blank cells inside a kept row stay in it.
						if (StringUtils.isNotEmpty(rowCells[k].getContents().trim())) {
							excelReadVO.setRow(j);
							excelReadVO.setCells(rowCells);
						}
					}
					// A row is added only when getCells() is non-null, so rows that never reached
					// setCells above do not appear in the sheet's list.
					if (excelReadVO.getCells() != null)
						vos.add(excelReadVO);
				}
				if (vos.size() != 0)
					excels.add(vos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		rwb.close();
		return excels;
	}
	
	/**
	 * 读取Excel文件
	 * 
	 * @param filePath
	 *            , 上传文件
	 * @return List<List<ExcelReadVO>>
	 */
	public static List<List<ExcelReadVO>> readExcelPage(String filePath, int page)
			throws Exception {
		List<List<ExcelReadVO>> excels = new ArrayList<List<ExcelReadVO>>();
		// Read from the File, so jxl closes the file it opens whether or not it parses.
		Workbook rwb = Workbook.getWorkbook(new File(filePath));
		
		// Reads the same way as readExcel, but every sheet from page to the last is read; a page
		// at or past the sheet count skips the loop and gives an empty list.
		for (int i = page; i < rwb.getNumberOfSheets(); i++) {
			Sheet rs = null;
			try {
				rs = rwb.getSheet(i);
			} catch (Exception e) {
				throw new RuntimeException("选择Excel页码错误,不存在此页!");
			}
			try {
				int rows = rs.getRows();
				List<ExcelReadVO> vos = new ArrayList<ExcelReadVO>();
				for (int j = 0; j < rows; j++) {
					Cell[] rowCells = rs.getRow(j);
					ExcelReadVO excelReadVO = new ExcelReadVO();
					for (int k = 0; k < rowCells.length; k++) {
						if (StringUtils.isNotEmpty(rowCells[k].getContents().trim())) {
							excelReadVO.setRow(j);
							excelReadVO.setCells(rowCells);
						}
					}
					if (excelReadVO.getCells() != null)
						vos.add(excelReadVO);
				}
				if (vos.size() != 0)
					excels.add(vos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		rwb.close();
		return excels;
	}
	
	/**
	 * 导出错误提示模版(注册)
	 * 
	 * @param errorList
	 *            , 不满足条件的记录集合
	 * @return 模版文件字节流
	 */
	public static byte[] writeErrorExcelForRegister(List<ErrorInfo> errorList) {

		// Builds a four-sheet error workbook in memory, one sheet per pageId 0 to 3, and returns
		// its bytes. Each sheet has a merged group header in row 0, column titles in row 1 and,
		// from row 2, one row per ErrorInfo whose pageId matches that sheet.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			WritableWorkbook workbook = Workbook.createWorkbook(bos);
			Label l = null;
			WritableSheet sheet = null;
			WritableCellFormat headerFormat = null; // 1级标题样式
			WritableCellFormat titleFormat = null; // 2级标题样式
			WritableCellFormat detFormatDef = null; // 数据样式:默认
			WritableCellFormat detFormatError = null; // 数据样式:错误信息

			// The four formats are built once and shared by every cell; detFormat switches per
			// cell between the black and the red data format.
			headerFormat = getHeaderOrTitleFormat(14);
			titleFormat = getHeaderOrTitleFormat(13);
			detFormatDef = getDetFormat(Colour.BLACK);
			detFormatError = getDetFormat(Colour.RED);
			WritableCellFormat detFormat = null;
			
			/*各sheet页名称*/
			String sheetTemp[] = new String[] 
					{"分配且使用信息错误提示模板", 
							"IP地址再次分配信息错误提示模板", 
							"IP地址自用信息错误提示模板",
							"预留错误提示模板" 
					};
			int pageCount;
			// Only pageCount values 0 to 3 match a branch below, so the loop produces four sheets
			// in that order.
			for(pageCount=0; pageCount<=4; pageCount++){
				if(pageCount==0){
					String[] columnNames = { 
							"起始IP地址", "终止IP地址",
		                    "使用方式ID", "分配使用时间", "单位名称", 
		                    "单位性质ID", "行政级别ID", "单位所属分类ID", "单位所属行业分类ID",
		                    "经营许可证编号", "单位所在省/自治区/直辖市ID", "单位所在市ID", "单位所在县ID",
		                    "单位详细地址", "网关IP地址", "网关物理地址", "是否用于域名跳转服务器", "设备所在物理地址",
		                    "接入方式ID",
		                    "联系人姓名", "联系人电话", "联系人电子邮件" ,
		                    "错误信息"
				    };
					
					// 已分配且使用信息模板
					int row = 0; // 行数标记
					sheet = workbook.createSheet(sheetTemp[pageCount], pageCount+1);
	
					// 首行标题
					sheet.mergeCells(0, 0, 1, 0);
					l = new Label(0, row, "已经分配且使用", headerFormat);
					sheet.addCell(l);
					// With 23 column titles, columns 2 to 21 share the unit-information header,
					// and column 22, the last title, holds the error text both in the header and
					// in each data row.
					sheet.mergeCells(2, 0, 21, 0);
					l = new Label(2, row, "使用单位信息", headerFormat);
					sheet.addCell(l);
					l = new Label(22, row, "错误信息", headerFormat);
					sheet.addCell(l);
	
					row++;
					// 第二行标题
					for (int i = 0; i < columnNames.length; i++) {
						l = new Label(i, row, columnNames[i], titleFormat);
						sheet.addCell(l);
					}
	
					row++;
					// Every sheet scans the whole error list and keeps only records carrying its
					// own pageId, so a record appears on at most one sheet, and on none if its
					// pageId is outside 0 to 3.
					for (int i = 0; i < errorList.size(); i++) {
						ErrorInfo errorInfo = errorList.get(i);
						Map<Integer, String> colsMap = errorInfo.getColumn();
						String errorinfostr = "";
						Cell[] dataList = errorInfo.getDataList();
						if (errorInfo.getPageId() == 0) {
							for (int j = 0; j < dataList.length; j++) {
								// A cell is red when the column map has an entry for its index,
								// and those entries are appended in column order with no
								// separator; a map {1: "a", 4: "b"} paints columns 1 and 4 red and
								// puts "ab" in the error column.
								if (colsMap.get(j) != null) {
									detFormat = detFormatError;
									errorinfostr = errorinfostr + colsMap.get(j);
								} else {
									detFormat = detFormatDef;
								}
								l = new Label(j, row, dataList[j].getContents().toString(), detFormat);
								sheet.addCell(l);
							}
							// The error column is columnNames.length - 1, here 22; it is written
							// after the data cells for every matching record, holding an empty
							// string when no column was flagged.
							l = new Label(columnNames.length - 1, row,
									errorinfostr, detFormatError); // 错误信息
							sheet.addCell(l);
							row++;
						}
					}
					for (int i = 0; i < columnNames.length; i++) {
						sheet.setColumnView(i, 20);
					}
				}
				
				// Sheet for pageId 1: four titles, so the error text goes to column 3, and columns
				// 0 and 1 are merged under the IP range header.
				if(pageCount==1){
					String[] columnNames = { 
							"起始IP地址", "终止IP地址", "分配单位对象", "错误信息"
				    };
					
					// IP地址再次分配信息错误提示模板
					int row = 0; // 行数标记
					sheet = workbook.createSheet(sheetTemp[pageCount], pageCount+1);
	
					// 首行标题
					sheet.mergeCells(0, 0, 1, 0);
					l = new Label(0, row, "IP地址范围", headerFormat);
					sheet.addCell(l);
					l = new Label(2, row, "分配对象", headerFormat);
					sheet.addCell(l);
					l = new Label(3, row, "错误信息", headerFormat);
					sheet.addCell(l);
					row++;
					// 第二行标题
					for (int i = 0; i < columnNames.length; i++) {
						l = new Label(i, row, columnNames[i], titleFormat);
						sheet.addCell(l);
					}
					row++;
	
					for (int i = 0; i < errorList.size(); i++) {
						ErrorInfo errorInfo = errorList.get(i);
						Map<Integer, String> colsMap = errorInfo.getColumn();
						String errorinfostr = "";
						Cell[] dataList = errorInfo.getDataList();
						if (errorInfo.getPageId() == 1) {
							for (int j = 0; j < dataList.length; j++) {
								if (colsMap.get(j) != null) {
									detFormat = detFormatError;
									errorinfostr = errorinfostr + colsMap.get(j);
								} else {
									detFormat = detFormatDef;
								}
								l = new Label(j, row, dataList[j].getContents().toString(), detFormat);
								sheet.addCell(l);
							}
							l = new Label(columnNames.length - 1, row,
									errorinfostr, detFormatError); // 错误信息
							sheet.addCell(l);
							row++;
						}
					}
					for (int i = 0; i < columnNames.length; i++) {
						sheet.setColumnView(i, 20);
					}
				}else if(pageCount==2){
					String[] columnNames = {
							/*起始IP地址, 终止IP地址, 分配使用时间*/
	                    "起始IP地址", "终止IP地址", "分配使用时间",  
	                    /*网关IP地址，网关物理地址，设备所在物理地址，接入方式ID，使用方式ID*/
	                    "网关IP地址", "网关物理地址", "设备所在物理地址", "接入方式ID", "使用方式ID",  
	                    /*错误信息*/
	                    "错误信息"
				    	};
				
					// IP地址自用信息错误提示模板
					int row = 0; // 行数标记
					sheet = workbook.createSheet(sheetTemp[pageCount], pageCount+1);
	
					// 首行标题
					sheet.mergeCells(0, 0, 1, 0);
					l = new Label(0, row, "IP地址范围", headerFormat);
					sheet.addCell(l);
					
					// Columns 2 to 7 are merged under the self-use header; with nine titles the
					// error text lands in column 8, which gets no row-0 header on this sheet.
					sheet.mergeCells(2, 0, 7, 0);
					l = new Label(2, row, "自用信息", headerFormat);
					sheet.addCell(l);
					row++;
					
					// 第二行标题
					for (int i = 0; i < columnNames.length; i++) {
						l = new Label(i, row, columnNames[i], titleFormat);
						sheet.addCell(l);
					}
		
					row++;
					for (int i = 0; i < errorList.size(); i++) {
						ErrorInfo errorInfo = errorList.get(i);
						Map<Integer, String> colsMap = errorInfo.getColumn();
						String errorinfostr = "";
						if (errorInfo.getPageId() == 2) {
							Cell[] dataList = errorInfo.getDataList();
							for (int j = 0; j < dataList.length; j++) {
								if (colsMap.get(j) != null) {
									detFormat = detFormatError;
									errorinfostr = errorinfostr
											+ colsMap.get(j);
								} else {
									detFormat = detFormatDef;
								}
								l = new Label(j, row, dataList[j].getContents()
										.toString(), detFormat);
								sheet.addCell(l);
							}
							l = new Label(columnNames.length - 1, row,
									errorinfostr, detFormatError); // 错误信息
							sheet.addCell(l);
							row++;
						}
					}
					for (int i = 0; i < columnNames.length; i++) {
						sheet.setColumnView(i, 20);
					}
				} else if(pageCount==3){
					/*起始IP地址, 终止IP地址*/
                    String[] columnNames = {"起始IP地址", "终止IP地址", "错误信息"};  
					
					// 行数标记
					int row = 0; 
					// Sheet for pageId 3: three titles, so the error text goes to column 2, and
					// only columns 0 and 1 get a row-0 header.
					sheet = workbook.createSheet(sheetTemp[pageCount], pageCount+1);
	
					// 首行标题
					sheet.mergeCells(0, 0, 1, 0);
					l = new Label(0, row, "IP地址范围", headerFormat);
					sheet.addCell(l);
					row++;
					
					// 第二行标题
					for (int i = 0; i < columnNames.length; i++) {
						l = new Label(i, row, columnNames[i], titleFormat);
						sheet.addCell(l);
					}
		
					row++;
					for (int i = 0; i < errorList.size(); i++) {
						ErrorInfo errorInfo = errorList.get(i);
						Map<Integer, String> colsMap = errorInfo.getColumn();
						String errorinfostr = "";
						if (errorInfo.getPageId() == 3) {
							Cell[] dataList = errorInfo.getDataList();
							for (int j = 0; j < dataList.length; j++) {
								if (colsMap.get(j) != null) {
									detFormat = detFormatError;
									errorinfostr = errorinfostr
											+ colsMap.get(j);
								} else {
									detFormat = detFormatDef;
								}
								l = new Label(j, row, dataList[j].getContents()
										.toString(), detFormat);
								sheet.addCell(l);
							}
							l = new Label(columnNames.length - 1, row,
									errorinfostr, detFormatError); // 错误信息
							sheet.addCell(l);
							row++;
						}
					}
					for (int i = 0; i < columnNames.length; i++) {
						sheet.setColumnView(i, 20);
					}
				}
			}
			// The workbook is serialized into bos by write() and finished by close(), so the bytes
			// are taken only after both calls.
			workbook.write();
			workbook.close();
			byte[] ipInfoByte = bos.toByteArray();
			bos.flush();
			bos.close();
			return ipInfoByte;
		} catch (Exception e) {
			// Any exception from building or writing the sheets ends here, and callers see only
			// this fixed message.
			throw new RuntimeException("写入Excel文件错误!");
		}
	}

	/**
	 * 导出错误提示模版(注册除外)
	 * 
	 * @param errorList
	 *            , 不满足条件的记录集合
	 * @param importType
	 *            , 模版文件类型
	 * @param columnNames
	 *            , 第二行标题
	 * @return 模版文件字节流
	 */
	public static byte[] writeErrorExcel(List<ErrorInfo> errorList, Integer importType, String[] columnNames) {
		
		// Builds a single-sheet error workbook and returns its bytes; columnNames gives the row-1
		// titles, and its last index is the error column. Only ErrorInfo records with pageId 0 are
		// written.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			WritableWorkbook workbook = Workbook.createWorkbook(bos);
			Label l = null;
			WritableSheet sheet = null;
			WritableCellFormat headerFormat = null; // 1级标题样式
			WritableCellFormat titleFormat = null; // 2级标题样式
			WritableCellFormat detFormatDef = null; // 数据样式:默认
			WritableCellFormat detFormatError = null; // 数据样式:错误信息

			headerFormat = getHeaderOrTitleFormat(14);
			titleFormat = getHeaderOrTitleFormat(13);
			detFormatDef = getDetFormat(Colour.BLACK);
			detFormatError = getDetFormat(Colour.RED);
			WritableCellFormat detFormat = null;
			// row is shared by both branches: row 0 holds the group header for ICP and stays empty
			// for other types, titles go to row 1 and data starts at row 2.
			int row = 0; // 行数标记
			// ICP报备导入模板
			if (importType == BATCH_ICP) {
				// This branch runs when importType unboxes to BATCH_ICP, which is 0; a null
				// importType throws during that comparison and ends in the RuntimeException below.
				sheet = workbook.createSheet("ICP报备信息错误提示模板", 0);
				// 首行标题(ICP)
				sheet.mergeCells(0, 0, 18, 0);
				// The merged groups 0-18, 19-34 and 35-37, with the error header at 38, line up
				// with the index ranges of ICP, whose entry 38 is its error title.
				l = new Label(0, row, "主体信息", headerFormat);
				sheet.addCell(l);
				sheet.mergeCells(19, 0, 34, 0);
				l = new Label(19, row, "网站信息", headerFormat);
				sheet.addCell(l);
				sheet.mergeCells(35, 0, 37, 0);
				l = new Label(35, row, "网站接入信息", headerFormat);
				sheet.addCell(l);
				l = new Label(38, row, "错误提示", headerFormat);
				sheet.addCell(l);
			} else {
				sheet = workbook.createSheet("错误提示模板", 0);
			}
			row++;
			// 第二行标题
			for (int i = 0; i < columnNames.length; i++) {
				l = new Label(i, row, columnNames[i], titleFormat);
				sheet.addCell(l);
			}

			row++;
			for (int i = 0; i < errorList.size(); i++) {
				ErrorInfo errorInfo = errorList.get(i);
				Map<Integer, String> colsMap = errorInfo.getColumn();
				String errorinfostr = "";
		
				// Records from other pages are skipped; a flagged column turns red and its message
				// is appended to the error text, in column order.
				if (errorInfo.getPageId()==0) {
					Cell[] dataList = errorInfo.getDataList();
					for (int j = 0; j < dataList.length; j++) {
						if (colsMap.get(j) != null) {
							detFormat = detFormatError;
							errorinfostr = errorinfostr
									+ colsMap.get(j);
						} else {
							detFormat = detFormatDef;
						}
						l = new Label(j, row, dataList[j].getContents()
								.toString(), detFormat);
						sheet.addCell(l);
					}
					l = new Label(columnNames.length - 1, row,
							errorinfostr, detFormatError); // 错误信息
					sheet.addCell(l);
					row++;
				}
				
			}
			
			// ICP sheets get width 25 for every title column, and all other types get 20.
			if(importType == BATCH_ICP){
				for (int i = 0; i < columnNames.length; i++) {
					sheet.setColumnView(i, 25);
				}
			}else{
				for (int i = 0; i < columnNames.length; i++) {
					sheet.setColumnView(i, 20);
				}
			}
			
			// Bytes are read from bos only after write() and close() have serialized the workbook
			// into it.
			workbook.write();
			workbook.close();
			byte[] InfoByte = bos.toByteArray();
			bos.flush();
			bos.close();
			return InfoByte;
		} catch (Exception e) {
			// Any failure surfaces only as this message.
			throw new RuntimeException("写入Excel文件错误!");
		}
	}


	/**
	 * 取得文件对应的字节
	 * 
	 * @param f
	 * @return byte[] 文件字节
	 */
	public static byte[] getBytesFromFile(File f) {
		// A null file gives null, and so does any IOException, a missing file included, since
		// FileNotFoundException is an IOException; callers cannot tell these cases apart from the
		// result.
		if (f == null)
			return null;
		// try-with-resources closes the stream on both the normal and the exception path.
		try (FileInputStream stream = new FileInputStream(f)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			// Copies in 1000-byte chunks, writing only the n bytes each read returned, so a short
			// last chunk adds no padding.
			while ((n = stream.read(b)) != -1)
				out.write(b, 0, n);
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 合并两个list
	 * 
	 * @param list
	 *            list1,list2
	 * @return list2
	 */
	public static List<Map<Integer, Cell[]>> concatList(List<Map<Integer, Cell[]>> list1, List<Map<Integer, Cell[]>> list2) {
		// Appends every element of list1 to the end of list2 in order and returns list2 itself, so
		// the caller's list2 is changed and list1 is not; [a] and [b, c] give [b, c, a].
		for (int i = 0; i < list1.size(); i++) {
			list2.add(list1.get(i));
		}
		return list2;
	}

	/**
	 * @param statlist
	 *            传入Excel数据
	 * @param title
	 *            标题栏数据
	 * @param sheetName 页名称
	 * @param out
	 *            输出流
	 * @return
	 */
	public static ByteArrayOutputStream downloadXLS(List<List<Object>> statlist, String title, String sheetName, ByteArrayOutputStream out) {
		// Any failure is printed and thrown as a RuntimeException, so a partly written out is
		// never returned as a finished file.
		try {
			// Wraps the one model in a list and passes a null error map, so writeExcel paints no
			// cell red.
			ExcelModel excel = createDownLoadExcel(statlist, title, sheetName);
			List<ExcelModel> excellist = new ArrayList<ExcelModel>();
			excellist.add(excel);
			// out is both written to and returned, so the caller gets back the same stream it
			// passed in.
			writeExcel(excellist, null, out);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("写入Excel文件错误!");
		}
		return out;
	}

	/**
	 * Packs a header split from titleStr, the given data list and the sheet name into one
	 * ExcelModel for writeExcel.
	 */
	public static ExcelModel createDownLoadExcel(List list, String titleStr, String sheetName) throws Exception {
		ExcelModel excel = new ExcelModel();
		// String.split drops trailing empty strings, so "名称;数量;" gives two header cells, while
		// "a;;b" gives three with an empty middle title.
		String[] titles = titleStr.split(";");
		ArrayList header = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			header.add(titles[i]);
		}
		excel.setHeader(header);
		excel.setData(list);
		excel.setSheetName(sheetName);

		return excel;
	}

	/**
	 * 写xls excel文件
	 * 
	 * @param excellist
	 *            excel model 列表
	 * @param errorMap
	 *            错误单元格
	 * @param os
	 *            输出流
	 * @throws Exception
	 */
	public static void writeExcel(List excellist, Map errorMap, OutputStream os) throws Exception {
		// Writes each ExcelModel as one or more sheets of the same workbook on os; header rows are
		// 0 and 1 and data starts at row 2. A model with no data rows creates no sheet, because
		// sheets are only created inside the row loop.
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		for (int index = 0; index < excellist.size(); index++) {
			WritableSheet ws = null;

			for (int i = 0; i < ((ExcelModel) excellist.get(index)).getData().size(); i++) {
				// Every 8000 data rows a new sheet is started with the same sheet name and the
				// headers, after the sheets already made. For example, row 16000 opens the model's
				// third sheet.
				if (i % 8000 == 0) {

					// The new sheet is appended at index getNumberOfSheets(), so the sheets of
					// later models follow those of earlier ones.
					ws = wwb.createSheet(((ExcelModel) excellist.get(index)).getSheetName(), wwb.getNumberOfSheets());

					List<Integer[]> types = ((ExcelModel) excellist.get(index)).getHeaderType();
					// With a header type list, each Integer[] is passed to mergeCells as first
					// column, first row, last column, last row, and both header rows are written:
					// getHeader in row 0 and getHeader1 in row 1.
					if (types != null) {
						for (int t = 0; t < types.size(); t++) {
							Integer[] type = types.get(t);
							ws.mergeCells(type[0], type[1], type[2], type[3]);
						}
						for (int k = 0; k < ((ExcelModel) excellist.get(index)).getHeader().size(); k++) {
							WritableFont font1 = new WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD);
							WritableCellFormat format1 = new WritableCellFormat(font1);
							format1.setBorder(Border.ALL, BorderLineStyle.THIN);
							Label label = new Label(k, 0, ((String) ((ExcelModel) excellist.get(index)).getHeader().get(k)).toString(), format1);
							ws.addCell(label);
						}
						for (int k = 0; k < ((ExcelModel) excellist.get(index)).getHeader1().size(); k++) {
							WritableFont font1 = new WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD);
							WritableCellFormat format1 = new WritableCellFormat(font1);
							format1.setBorder(Border.ALL, BorderLineStyle.THIN);
							Label label = new Label(k, 1, ((String) ((ExcelModel) excellist.get(index)).getHeader1().get(k)).toString(), format1);
							ws.addCell(label);
						}
					} else {
						// Without header types only row 0 is written and row 1 stays empty, since
						// data still starts at row 2.
						for (int k = 0; k < ((ExcelModel) excellist.get(index)).getHeader().size(); k++) {
							WritableFont font1 = new WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD);
							WritableCellFormat format1 = new WritableCellFormat(font1);
							format1.setBorder(Border.ALL, BorderLineStyle.THIN);
							Label label = new Label(k, 0, ((String) ((ExcelModel) excellist.get(index)).getHeader().get(k)).toString(), format1);
							ws.addCell(label);
						}
					}

				}

				List list = (List) ((ExcelModel) excellist.get(index)).getData().get(i);
				Label label = null;
				for (int j = 0; j < list.size(); j++) {
					WritableFont font1 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
					// The error map is keyed by the integer parsed from a data row's first value,
					// and each entry maps column indexes to messages; an entry 5 -> {2: ...} turns
					// column 2 red in the row whose first value is "5". When a map is given, every
					// row's first value must parse as an int, or a NumberFormatException ends the
					// write.
					if (errorMap != null && errorMap.containsKey(Integer.parseInt(list.get(0).toString()))) {

						Map<Integer, String> errorCell = (Map<Integer, String>) errorMap.get(Integer.parseInt(list.get(0).toString()));
						if (errorCell.containsKey(j)) {
							font1.setColour(Colour.RED);
						}

					}
					WritableCellFormat format1 = new WritableCellFormat(font1);
					format1.setBorder(Border.ALL, BorderLineStyle.THIN);

					// i % 8000 + 2 keeps each sheet's data below its two header rows: data row
					// 8001 lands in row 3 of the model's second sheet. A null value is written as
					// 无.
					label = new Label(j, i % 8000 + 2, list.get(j) == null ? "无" : list.get(j).toString(), format1);
					ws.addCell(label);
				}

			}

		}
		// Nothing reaches os until write() runs; close() then finishes the workbook.
		wwb.write();
		wwb.close();
	}
}
