/*
 * Imports supply requests from an .xls file the user picks. The first sheet's row 0 is the header,
 * and each later row is mapped by column position into a new SapplyBillHeadVO. Lookup maps for
 * orgs, people, departments, projects and custom docs are loaded once per click through JDBCUtils
 * before the row loop. The name lists feed getWhereInSql to build their IN clauses. Each header
 * first receives getDefaultValue, then the column cases overwrite org, date, buyer, department and
 * the two custom fields.
 */
package nc.ui.ic.m4451.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import nc.bs.dzgy.pub.db.JDBCUtils;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.itf.ic.m4455.self.ISapplyBillMaintain;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIFileChooser;
import nc.ui.uif2.NCAction;
import nc.ui.uif2.model.AbstractAppModel;
import nc.vo.bd.defdoc.DefdocVO;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.ic.m4455.entity.SapplyBillBodyVO;
import nc.vo.ic.m4455.entity.SapplyBillHeadVO;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.org.DeptVO;
import nc.vo.pmpub.project.ProjectHeadVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ImportExcelActionAction2 extends NCAction {

	private static final long serialVersionUID = 6678424264439690539L;
	/**
	 * setModel registers this action as an event listener on the model.
	 */
	private AbstractAppModel model;
	private ISapplyBillMaintain isbmaintain;
	private String pk_group;
	private String userid;
	private Map<String,PsndocVO> psndocVOMap;
	private Map<String,DeptVO> deptVOMap;
	private Map<String,ProjectHeadVO> projectHeadVOMap;
	private Map<String,DefdocVO> dfdocVOMap;
	/**
	 * Name lists passed to getWhereInSql to build the IN filters for the lookups. An empty list
	 * yields an empty filter string.
	 */
	private ArrayList<String> psonNames;
	private ArrayList<String> deptNames;
	private ArrayList<String> projectNames;
	private ArrayList<String> dfdocNames;

	/**
	 * Group and user are captured from the invocation context here, once, and are stamped on every
	 * header this instance builds.
	 */
	public ImportExcelActionAction2() {
		isbmaintain = (ISapplyBillMaintain) NCLocator.getInstance().lookup(
				ISapplyBillMaintain.class.getName());
		pk_group = InvocationInfoProxy.getInstance().getGroupId();
		userid =  InvocationInfoProxy.getInstance().getUserId();
		psonNames = new ArrayList<String>();
		deptNames = new ArrayList<String>();
		projectNames = new ArrayList<String>();
		dfdocNames = new ArrayList<String>();
		this.setBtnName("导入");
		this.setCode("importExcelAction");
	}

	/**
	 * The workbook is created outside the try block, so the finally block closes it only once it
	 * exists.
	 */
	@Override
	public void doAction(ActionEvent event) throws Exception {
		MessageDialog.showHintDlg(null,"提示","按钮点击成功");
		Workbook workbook=null;// 将根据excel的版本不同，创建出不同的workbook对象
		// openFile returns null when the dialog is cancelled or no file is chosen.
		// StringUtil.isEmpty then stops the action.
		String xlsfile = openFile();// 设置导入的excel路径

		// 文件路径有效性判断
		if (StringUtil.isEmpty(xlsfile)) {
			return;
		}else{
			// 获取excel工作薄实例对象
			workbook = WorkbookFactory.create(new File(xlsfile));
		}
		try {
			// 获取第一个sheet
			Sheet sheet = workbook.getSheetAt(0);
			Row row0 = sheet.getRow(0);
			if (row0 == null)
				throw new BusinessException("表头信息为空");
			//从数据库中把所有的信息都读取出来;先初始化到map中;
			JDBCUtils jdbcutils = new JDBCUtils();
			// Maps the company text in column 1 to an org key. An unknown company yields null for
			// both org fields.
			Map<String,String> orgmap=jdbcutils.obtainvo();
			//billtype为发现申请单的单据类型;
			String ctrantypeid=jdbcutils.obtainpk("pk_billtypeid", "bd_billtype"," pk_billtypecode ='4455-01' ");

			//获取采购员表的所有信息，
			  psndocVOMap = jdbcutils.queryPsndocVOMap(this.getWhereInSql(
					"name", psonNames));
			// With no matching person the whole import stops before any data row is read; the
			// department check below does the same.
			if (psndocVOMap == null || psndocVOMap.size() == 0) {
				throw new BusinessException("根据采购员名称" + "[" + psonNames
						+ "]检索NC人员档案为空;");
			}
			// 获取部门档案的所有信息，
			 deptVOMap = jdbcutils.queryDeptVOMap(this.getWhereInSql(
					"name", deptNames));

			if (deptVOMap == null || deptVOMap.size() == 0) {
				throw new BusinessException("根据部门名称"
						+ "[" + deptNames + "]检索NC部门档案为空;");
			}
			// 获取项目档案和自定义档案的所有信息；项目按组织主键加名称查找
			projectHeadVOMap = jdbcutils.queryProjectHeadVOMap(this.getWhereInSql("project_name", projectNames));
			// The project and custom-doc maps may come back null without stopping the import, and
			// cases 5 and 6 guard for that.
			dfdocVOMap = jdbcutils.queryProjectDefdocVOMap(this.getWhereInSql("bd_defdoc.name", dfdocNames));

			// 得到excel最后一行的行号
			int rowCount = sheet.getLastRowNum();
			// Counts only the header cells that physically exist; columns at or beyond this count
			// are never read.
			int iColNum = row0.getPhysicalNumberOfCells();
			ArrayList<SapplyBillHeadVO> headVOs=new ArrayList<SapplyBillHeadVO>();

			// 从第二行开始循环
			for (int i = 1; i <= rowCount; i++) {
				//每组数据创建一个headvo对象;
				SapplyBillHeadVO headvo=new SapplyBillHeadVO();
				// Defaults are applied before the row is checked for null, so a skipped row still
				// creates a header object.
				this.getDefaultValue(headvo, ctrantypeid);


				// The loop runs up to the last row index inclusive; blank rows between data rows come
				// back null and are skipped.
				Row rowTmp = sheet.getRow(i);
				if (rowTmp == null) {
					continue;
				}

				for (int j = 0; j < iColNum; j++) {//j为单元格
					Cell cell = rowTmp.getCell(j);
					// The header text for this column is used only by the default case to report a
					// missing header.
					Cell cell2 = sheet.getRow(0).getCell(j);
					String keyhang=this.getCellValue(cell2)==null?null:this.getCellValue(cell2).toString();
					// 空的单元格不处理
					if (cell != null
							&& cell.getCellType() != cell.CELL_TYPE_BLANK) {
						Object cellValue = this.getCellValue(cell);
						String value = cellValue == null ? null : cellValue
								.toString();

						    // Cases are chosen by column index, not header text, so the sheet's
						    // column order must match these cases.
						    switch (j) {
							case 0:
						
								break;
							case 1://公司
							
								headvo.setPk_org(orgmap.get(value));
								headvo.setCissueorg(orgmap.get(value));
								break;
							
							case 2://单据日期
						
								headvo.setDbilldate(new UFDate(value));
								break;
						    case 3: //采购员
								PsndocVO psndocVO = psndocVOMap.get(value);
								if (psndocVO != null) {
									headvo.setCbizid(psndocVO.getPk_psndoc());
								}
								break;
						    case 4:  //部门
								DeptVO deptvo = deptVOMap.get(value);
								if (deptvo != null) {
									headvo.setCdptid(deptvo.getPk_dept());
									headvo.setCdptvid(deptvo.getPk_vid());
								}
								break;
						    case 5:
								// The project key is the org key followed by the project name; org
								// O1 and project P give "O1P". This works because column 1 is read
								// before column 5 within the row.
								ProjectHeadVO projectvo = projectHeadVOMap == null ? null : projectHeadVOMap.get(headvo.getPk_org() + value);
								if (projectvo != null) {
									headvo.setVdef2(projectvo.getPk_project());
								}
								break;
						    case 6:
								DefdocVO defdocvo = dfdocVOMap == null ? null : dfdocVOMap.get(value);
								if (defdocvo != null) {
									headvo.setVdef3(defdocvo.getPk_defdoc());
								}
								break;
						    default:
						    	// Any column from index 7 on must have non-empty header text.
						    	// Otherwise the import stops with zero-based indices, for example
						    	// "3行,8列".
						    	if(keyhang==null||"".equals(keyhang)){
						    		throw new BusinessException(i+"行,"+j+"列,导入文件数据格式不正确！请检查【"+keyhang+"】是否存在！");
						    	}
							
							}

					}
				}

			}
		} finally {
			workbook.close();
		}


	}

	private SapplyBillBodyVO getBodyvos(){

		return null;

}
	public AbstractAppModel getModel() {
		return model;
	}

	public void setModel(AbstractAppModel model) {
		this.model = model;
		model.addAppEventListener(this);
	}

	@Override
	protected boolean isActionEnable() {

		return true;
	}

	/**
	 * 打开选择文件对话框
	 *
	 * @return 选中文件的绝对路径，未选择时为null
	 */
	private String openFile() {
		// 选择导入的文件
		UIFileChooser fileDlg = new UIFileChooser();
		FileSystemView fsv = FileSystemView.getFileSystemView();

		fileDlg.setCurrentDirectory(fsv.getHomeDirectory());
		fileDlg.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {

				// Accepts directories and names ending in "xls", in any case; a name ending in
				// ".xlsx" ends with "xlsx" and is not shown.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith("xls")) {
					return true;
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "Excel文件(xls)";
			}
		});
		if (fileDlg.showOpenDialog(getBillUI()) != UIFileChooser.APPROVE_OPTION) {
			return null;
		}
		File selectedFile = fileDlg.getSelectedFile();
		if (selectedFile == null || selectedFile.getName().equals("")) {
			JOptionPane.showMessageDialog(getBillUI(), "选择要导入的excel文件");
			return null;
		}
		return selectedFile.getAbsolutePath();
	}
	private Component getBillUI() {
		return null;
	}
	/**
	 * Returns null for a null or blank cell and trimmed text for strings, or null when the text is
	 * only whitespace. Booleans become "true" or "false", and any other cell type, such as a
	 * formula, returns null.
	 */
	public Object getCellValue(Cell cell) {

		if(cell==null){
			return null;
		}
		String strval=null;
		switch(cell.getCellType()) {
		case Cell.CELL_TYPE_NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
			}
			double value = cell.getNumericCellValue();
			// Date cells come back as yyyy-MM-dd text, whole numbers as Integer and others as
			// UFDouble; 12.0 gives 12, 12.5 gives a UFDouble.
			if ((int) value == value)
				return (int) value;
			else{

			return new UFDouble(value);
			}
		case Cell.CELL_TYPE_STRING:
			 strval = cell.getStringCellValue();
			 strval = strval == null || strval.trim().length() < 1 ? null : strval.trim();
		      return strval;
		case Cell.CELL_TYPE_BLANK:
			return null;
		case Cell.CELL_TYPE_BOOLEAN:
			Object booleanValue = cell.getBooleanCellValue();
			if (booleanValue != null) {
				return booleanValue.toString().trim();
			}
			return null;
		}
		return null;
	}


	/**
	 * 获取默认值;
	 * @param headvo
	 */
	public void  getDefaultValue(SapplyBillHeadVO headvo,String ctrantypeid){
		// The transaction type id comes from the bill-type lookup in doAction, paired with the
		// fixed code set here; the print count starts at zero.
		headvo.setPk_group(pk_group);//集团字段;
		headvo.setBillmaker(userid);
		headvo.setCreator(userid);
		headvo.setCreationtime(new UFDateTime());
		headvo.setVtrantypecode("4455-01");
		headvo.setCtrantypeid(ctrantypeid);
		headvo.setFbillflag(2);

		headvo.setIprintcount(0);


	}

	/**
	 * 根据传入的字段集合和值，取SQL，并拼接成in(,)的形式
	 * @param columnName
	 *            发生in对应的字段
	 * @param wherevalue
	 *            符合参数的一条件集合
	 * @return
	 */
	public String getWhereInSql(String columnName, ArrayList<String> wherevalue) {
		// Returns "" for a null or empty list. Each value is single-quoted with embedded quotes
		// doubled, and every 40 values close the group and start "or column in (". With 41 names
		// the result is "name in ( 'v1',…,'v40' ) or name in ( 'v41' ) ".
		if (wherevalue == null || wherevalue.size() == 0)
			return "";
		StringBuffer sql = new StringBuffer();
		sql.append(columnName).append(" in ( ");
		for (int i = 0; i < wherevalue.size(); i++) {
			sql.append("'" + String.valueOf(wherevalue.get(i)).replace("'", "''") + "'").append(",");
			// Requiring i + 1 < size stops exactly 40 values from opening an empty second group.
			if ((i + 1) % 40 == 0 && i + 1 < wherevalue.size()) {
				//删除最后的逗号
				sql.deleteCharAt(sql.length()-1);
				sql.append(" ) or ").append(columnName).append(" in ( ");


			}
		}
		//删除最后的逗号
			sql.deleteCharAt(sql.length()-1);
			sql.append(" ) ");
		return sql.toString();
	}

}
