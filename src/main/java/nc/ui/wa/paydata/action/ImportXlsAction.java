/*
 * Reads the first sheet of a user-chosen .xlsx file and writes its amounts into wa_data for the
 * organization, pay class and pay period selected in the head panel. Row 0 holds pay item names,
 * which getClassItem maps to item column keys. Each later row starts with a person's name, which
 * getPk_psndocByName resolves to one pk_psndoc within the organization. One UPDATE statement is
 * built per row, and all statements are run through the paydata service only after every row has
 * been read, so a failing name or item stops the import before anything is written.
 */
package nc.ui.wa.paydata.action;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import nc.bs.framework.common.NCLocator;
import nc.itf.hrwa.IPaydataMaintain;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.pub.templet.converter.util.helper.ExceptionUtils;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.report.ReportBaseClass;
import nc.ui.uif2.model.AbstractUIAppModel;
import nc.ui.wa.paydata.model.PaydataModelDataManager;
import nc.ui.wa.paydata.view.PaydataInfoEditor;
import nc.ui.wa.pub.WaOrgHeadPanel;
import nc.vo.jcom.lang.StringUtil;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImportXlsAction extends PayDataBaseAction {

	/**
	 * Query service looked up once per instance; getClassItem and getPk_psndocByName both run
	 * their SELECTs through it.
	 */
	private IUAPQueryBS iuap = (IUAPQueryBS) NCLocator.getInstance().lookup(IUAPQueryBS.class.getName());
	IPaydataMaintain wadataService = (IPaydataMaintain)NCLocator.getInstance().lookup(IPaydataMaintain.class.getName());
	private PaydataInfoEditor editorModel;
	protected AbstractUIAppModel model;
	private WaOrgHeadPanel orgpanel = null;
	private PaydataModelDataManager dataManager = null;	
	
	@Override
	public PaydataModelDataManager getDataManager() {
		return dataManager;
	}

	public void setDataManager(PaydataModelDataManager dataManager) {
		this.dataManager = dataManager;
	}

	public WaOrgHeadPanel getOrgpanel() {
		return orgpanel;
	}

	public void setOrgpanel(WaOrgHeadPanel orgpanel) {
		this.orgpanel = orgpanel;
	}

	public AbstractUIAppModel getModel() {
		return model;
	}

	public void setModel(AbstractUIAppModel model) {
		this.model = model;
	}

	public PaydataInfoEditor getEditorModel() {
		return editorModel;
	}

	public void setEditorModel(PaydataInfoEditor paydataInfoEditor) {
		this.editorModel = paydataInfoEditor;
	}

	/**
	 * Static, so getChooser creates it on the first call and every instance then shares the same
	 * chooser.
	 */
	private static JFileChooser m_chooser = null;
	private static ReportBaseClass parent;



	public ImportXlsAction() {
		super.setBtnName("薪资导入");
		super.setCode("importXlsAction");
	}

	public JFileChooser getChooser() {
		if (m_chooser == null) {
			m_chooser = new JFileChooser();
			m_chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		}

		return m_chooser;
	}
	

	@Override
	public void doAction(ActionEvent e) throws Exception {
		ImportData();

	}
    /**
     * Reads the selections, asks for a file, loads the workbook, builds one UPDATE per data row,
     * executes them all, then shows a hint and refreshes the data manager.
     */
    public void ImportData() throws Exception{  
    	
    	//页面信息
    	 String waPeriod = getOrgpanel().getWaPeriodRefPane().getRefPK();
    	 String pkWaclass = getOrgpanel().getWaClassRefPane().getRefPK();
    	 String pkOrg = getOrgpanel().getRefPane().getRefPK();
    	 // The checks are chained with else-if, so only the first empty selection in the order
    	 // organization, class, period is reported.
    	 if(StringUtil.isEmpty(pkOrg)){
    			ExceptionUtils.wrapException(new Exception("人力资源组织为空，请选择！"));
    		}else if(StringUtil.isEmpty(pkWaclass)){
    			ExceptionUtils.wrapException(new Exception("薪资方案为空，请选择！"));
    		}else if(StringUtil.isEmpty(waPeriod)){
    			ExceptionUtils.wrapException(new Exception("薪资期间为空，请选择！"));
    		}
    	 
         String filePath = null;
         FileInputStream fis = null; 
         XSSFWorkbook workbook = null;
         
         JFileChooser jfile = new JFileChooser();
         jfile.setDialogType(JFileChooser.SAVE_DIALOG);
         jfile.setFileFilter(new FileNameExtensionFilter("Excel Files", "xlsx"));
         // Cancelling the dialog returns before any file is opened or any statement is built.
         if(jfile.showSaveDialog(parent) == JFileChooser.CANCEL_OPTION)
             return;
         
         filePath = jfile.getSelectedFile().toString();
         try {  
             fis = new FileInputStream(filePath);   
         } catch (FileNotFoundException e) {
			ExceptionUtils.wrapException(new Exception(e.getMessage()));
			e.printStackTrace();  
         }  
         try {  
             workbook =  new XSSFWorkbook(fis);   
         } catch (IOException e) {  
         	 e.printStackTrace();
        	 ExceptionUtils.wrapException(new Exception(e.getMessage()));
         } finally{
         	try {
         		fis.close();
         	} catch (IOException e) {
         		e.printStackTrace();
    			ExceptionUtils.wrapException(new Exception(e.getMessage()));
         	}
         }
         
         // Only the first sheet is read; any other sheets are ignored.
         XSSFSheet sheet = workbook.getSheetAt(0);
         //获取行数
         int totalRows = sheet.getPhysicalNumberOfRows();
         // A sheet with no physical rows is reported as empty before row 0 is read for the column
         // count.
         if(totalRows <= 0){
        	 ExceptionUtils.wrapException(new Exception("Excel为空，请检查！"));
         }
         //获取列数
         int totalCells = sheet.getRow(0).getLastCellNum();
         //取表头
         Map<Object,String> headline = new HashMap<Object,String>();
         //查询工资项目
         Map<String, String> classItemMap = getClassItem(pkOrg,pkWaclass,waPeriod);
         //每行都读通后再更新
         List<String> updates = new ArrayList<String>();
         // Starts at 1 because row 0 is the header; with totalRows 3, rows 1 and 2 are imported.
         for(int i=1; i<totalRows; i++){
        	// 姓名
     		 String name = sheet.getRow(i).getCell(0).getStringCellValue();
     		 // Rows whose name cell is empty are skipped and produce no statement.
     		 if(name == null || "".equals(name)){
     			 continue;
     		 }
     		 String pk_psndoc = getPk_psndocByName(name,pkOrg);
     		 StringBuilder updateSQL = new StringBuilder("UPDATE wa_data SET");
     		 // Column 0 holds the name, so item columns start at 1, and a blank header cell ends
     		 // the item columns for that row.
     		 for(int j=1; j<totalCells; j++){
    			 String headlineName = sheet.getRow(0).getCell(j).getStringCellValue();
    			 if(headlineName == null || "".equals(headlineName)) break;
    			 headline.put(j, headlineName);
    			 // Each item adds a fragment such as " <itemkey> = 5000.0,", and the trailing
    			 // comma is closed by the ts clause appended next.
    			 updateSQL.append(" "+checkData(headlineName,classItemMap)
    	    				  +" = "+cellAmount(sheet, i,j)+",");
    	  }
    		  // ts is always set, so even a row with no item columns yields valid SQL ("SET ts =
    		  // sysdate").
    		  updateSQL.append(" ts = sysdate");
    		  updateSQL.append(" WHERE");
    		  // cyearperiod is compared with the full period key, while getClassItem splits the
    		  // same key into year and period.
    		  updateSQL.append(" pk_psndoc = '"+pk_psndoc+"' and pk_org = '"+pkOrg+"' "
    	      		+ "and cyearperiod = '"+waPeriod+"' and pk_wa_class = '"+pkWaclass+"'");
    		  updates.add(updateSQL.toString());  
         }
         // Statements run only here, after the loop has built every one of them.
         for(String update : updates){
        	 wadataService.executeBaseDAO(update);
         }
         
         // The hint is shown after all updates succeed, and the refresh then reloads the paydata
         // view.
         MessageDialog.showHintsDlg(null, "提示","导入成功！");
      //刷薪资发放节点界面
  	  dataManager.refresh();
    }
	
    /**查询发薪项目信息
     * @param pkOrg 组织
     * @param pkWaclass 方案
     * @param waPeriod 期间
     * @return 项目名称到项目列的映射
     * @throws Exception
     */
    private Map<String, String> getClassItem(String pkOrg,String pkWaclass,String waPeriod) throws Exception{
		// The period key must have at least six characters: "202403" gives year "2024" and period
		// "03".
		String cyear = waPeriod.substring(0,4);
		String cperiod = waPeriod.substring(4,6);
		StringBuffer sql = new StringBuffer();
    	sql.append(" SELECT");
    	sql.append(" name,");
    	sql.append(" itemkey");
    	sql.append(" FROM ");
    	sql.append(" wa_classitem");
    	sql.append(" WHERE");
    	sql.append(" pk_org = '"+pkOrg+"'");
        sql.append(" AND pk_wa_class = '"+pkWaclass+"'");
    	sql.append(" AND cyear = '"+cyear+"' AND cperiod = '"+cperiod+"'");
    	List<Object[]> list = (List<Object[]>) iuap.executeQuery(sql.toString(), new ArrayListProcessor());
    	
    	Map<String,String> map = new HashMap<String,String>();
    	// Keys are item names; if two items share a name, the later row overwrites the earlier
    	// item key.
    	for (int i = 0; i < list.size(); i++) {
    		map.put(list.get(i)[0].toString(), list.get(i)[1].toString());
		}
    	return map;
    }
    
    /**
     * Turns a header name into its item key and throws if the class has no item with that name,
     * which stops the whole import.
     */
    private String checkData(String key,Map<String,String> map) throws Exception{
    	String value = map.get(key);
    	if(value == null ){
    		throw new Exception("获取薪资发放项目 '"+key+"' 对应的列失败！");
    	}
    	
    	return value;
    }
    
	/**
	 * A missing or blank cell counts as 0.00, a text cell is trimmed and parsed (" 12.5 " becomes
	 * 12.5), and any other cell is read as a number.
	 */
	private Double cellAmount(XSSFSheet sheet, int i,int j){
		if(sheet.getRow(i).getCell(j) == null){
			return 0.00;
		}else if(sheet.getRow(i).getCell(j).getCellType() == XSSFCell.CELL_TYPE_BLANK){
			return 0.00;
		}else if(sheet.getRow(i).getCell(j).getCellType() == XSSFCell.CELL_TYPE_STRING){
			return Double.valueOf(sheet.getRow(i).getCell(j).getStringCellValue().trim());
		}
		return sheet.getRow(i).getCell(j).getNumericCellValue();
	}
    
    /**
     * Returns the value wrapped in single quotes for SQL, or null for null or an empty string.
     */
    private String getString(Object value){
		if("".equals(value) || value == null){
			return null;
		}
    	return "'"+value+"'";
    }
    
    /**
     * Single quotes in the name are doubled, so O'Neil is queried as O''Neil.
     */
    private String getPk_psndocByName(String name,String pkOrg) throws Exception{
    	
    	String sql = "select pk_psndoc "
    			+ " from bd_psndoc where name='"+name.replace("'", "''")+"' and pk_org='"+pkOrg+"'";
    	List<Object[]> pks = (List<Object[]>) iuap.executeQuery(sql, new ArrayListProcessor());
    	// The person must match exactly one record: no match and several matches both throw,
    	// naming the person.
    	String pk_psndoc = pks.isEmpty() ? null : (String)pks.get(0)[0];
		if (pk_psndoc == null) {
			throw new Exception("获取人员信息失败,未找到与参数" + name + "有关的数据！");
		}else if (pks.size() > 1) {
			throw new Exception("获取人员信息失败,组织内有多个人员名为" + name + "，无法确定导入哪一个！");
		}
    	return pk_psndoc;
    }

}
