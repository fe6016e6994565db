/*
 * Imports stock requisition bills from an xlsx sheet the user picks. doAction reads the rows, and
 * initilt runs three checks in order, returning either an error text or a list of aggregate bills
 * that are inserted in one service call. initilt_isNull fills the code lists, initilt_IsNull_bd
 * turns them into IN queries via getWhereInSql and stores the archive maps in fields, and
 * getImpPurchaseVO reads those maps to build heads and attach body rows. Every loop over the sheet
 * skips its first row and reads cell indexes 1 through 9, and messages name a row by its index
 * plus one.
 */
package nc.ui.ic.m4451.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import nc.bs.dzgy.pub.db.JDBCUtils;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.itf.ic.m4455.self.ISapplyBillMaintain;
import nc.ui.dzgy.impexcle.tools.ImpExcleUtils;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIFileChooser;
import nc.ui.uif2.NCAction;
import nc.ui.uif2.model.AbstractAppModel;
import nc.vo.bd.defdoc.DefdocVO;
import nc.vo.bd.material.MaterialVO;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.ic.m4455.entity.SapplyBillBodyVO;
import nc.vo.ic.m4455.entity.SapplyBillHeadVO;
import nc.vo.ic.m4455.entity.SapplyBillVO;
import nc.vo.org.DeptVO;
import nc.vo.org.StockOrgVO;
import nc.vo.pmpub.project.ProjectHeadVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.billtype.BilltypeVO;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;

public class ImportExcelActionAction extends NCAction {

	private static final long serialVersionUID = 6678424264439690539L;
	
	private AbstractAppModel model;

	/**
	 * The service is looked up once, when the action is created, and reused for every import.
	 */
	private ISapplyBillMaintain isbmaintain = (ISapplyBillMaintain) NCLocator.getInstance()
			.lookup(ISapplyBillMaintain.class.getName());
	/**
	 * Group and user are read when the action is created, so every bill built later carries the
	 * values current at that moment.
	 */
	private String pk_group = InvocationInfoProxy.getInstance().getGroupId();
	private String userid = InvocationInfoProxy.getInstance().getUserId();

	/**
	 * Archive maps are filled by initilt_IsNull_bd and read by getImpPurchaseVO. The project map
	 * is read with the org pk joined to the project code, and the others with the plain code. Each
	 * map is reassigned only when its code list is non-empty; otherwise it keeps its earlier
	 * value, which may be null.
	 */
	private Map<String, StockOrgVO> orgVOMap;
	private Map<String, BilltypeVO> billTypeMap;
	private Map<String, PsndocVO> psndocVOMap;
	private Map<String, DeptVO> deptVOMap;
	private Map<String, ProjectHeadVO> projectHeadVOMap;
	private Map<String, DefdocVO> dfdocVOMap;
	private Map<String, MaterialVO> materialMap;

	/**
	 * These code lists are emptied and filled by initilt_isNull and read by initilt_IsNull_bd, so
	 * the null check must run first. Duplicate codes are kept and repeat in the IN lists.
	 */
	private ArrayList<String> materCodes = new ArrayList<String>();
	private ArrayList<String> orgCodes = new ArrayList<String>();
	private ArrayList<String> billtypes = new ArrayList<String>();
	private ArrayList<String> psonCodes = new ArrayList<String>();
	private ArrayList<String> deptCodes = new ArrayList<String>();
	private ArrayList<String> projectCodes = new ArrayList<String>();
	private ArrayList<String> dfdocCodes = new ArrayList<String>();

	public ImportExcelActionAction() {
		super.setBtnName("导入");
		super.setCode("importExcelAction");
	}

	/**
	 * Runs file choice, sheet reading, checking and insert in that order, and returns quietly when
	 * no file is chosen.
	 */
	public void doAction(ActionEvent e) throws Exception {

		// 1.0弹出文件选择框选择
		File file = openFile();
		// 选择的文件为空则不往下执行
		if (file == null) {
			return;
		}

		// 2.0读取Excel文件内容
		ImpExcleUtils impexcleutils = new ImpExcleUtils();
		// Row 0 of the result is skipped by all later loops; the remaining rows are data.
		List<List<Object>> objList = impexcleutils.readExcel(file);

		// initilt returns a String on any error, so one bad row stops the whole import before
		// anything is inserted.
		Object restObj=initilt(objList);
		if(restObj instanceof String){
			throw new Exception(restObj.toString());
		}
		
		ArrayList<SapplyBillVO> aggvos = (ArrayList<SapplyBillVO>)restObj;

		SapplyBillVO[] billVOs=aggvos.toArray(new SapplyBillVO[aggvos.size()]);
		
		// All bills go to the service in a single insert. The count shown is of bills, not sheet
		// rows, since rows sharing a head become bodies of one bill.
		SapplyBillVO[] newaggvos=isbmaintain.insert(billVOs);
		
		MessageDialog.showHintDlg(null, "提示", "导入成功,共计:"+newaggvos.length+"条!");		
	}
	
	/**
	 * Stops at the first stage that reports errors. The archive check needs the code lists the
	 * null check fills, and VO building needs the maps the archive check stores. Returns a String
	 * of messages or an ArrayList of SapplyBillVO, and may also throw BusinessException from the
	 * archive check.
	 */
	private Object initilt(List<List<Object>> objList) throws BusinessException{
		
		// 1.0必输项检查
		StringBuffer restBuf = new StringBuffer();
		initilt_isNull(objList, restBuf);
		if (restBuf.length() > 0) {
			return restBuf.toString();
		}
		// 2.0基础档案检查
		Object bd_restObj = initilt_IsNull_bd(objList);
		if (bd_restObj != null) {
			return bd_restObj.toString();
		}
		// 3.0将数据封装入VO并返回，否则返回拼接的错误信息
		Object restObjVO = getImpPurchaseVO(objList);
		if (restObjVO instanceof String) {
			return restObjVO.toString();
		}
		return restObjVO;
	}

	/**
	 * Queries each non-empty code list as one IN condition and fails the whole file if a query
	 * finds nothing. Department and self-defined picker failures throw; the others are collected
	 * as messages. Only when every query finds something are the rows checked one by one.
	 */
	private Object initilt_IsNull_bd(List<List<Object>> objList)
			throws BusinessException {
		StringBuffer restBuf = new StringBuffer();
		JDBCUtils jdbcutils = new JDBCUtils();
		// 組織
		if (orgCodes != null && orgCodes.size() != 0) {
			orgVOMap = jdbcutils.queryOrgVOMap(getWhereInSql("code", orgCodes));
			if (orgVOMap == null || orgVOMap.size() == 0) {
				restBuf.append("根据业务单元编码[" + orgCodes.toString()
						+ "]检索NC业务单元档案为空;");
			}
		}

		// 申请类型
		if (billtypes != null && billtypes.size() != 0) {
			billTypeMap = jdbcutils.querybillTypeMap(getWhereInSql(
					"pk_billtypecode", billtypes));
			if (billTypeMap == null || billTypeMap.size() == 0) {
				restBuf.append("根据申请类型名称[" + billtypes.toString()
						+ "]检索NC申请类型档案为空;").append("\n");
			}
		}
		// 项目经理
		if (psonCodes != null && psonCodes.size() != 0) {
			psndocVOMap = jdbcutils.queryPsndocVOMap(getWhereInSql("code",
					psonCodes));
			if (psndocVOMap == null || psndocVOMap.size() == 0) {
				restBuf.append("根据项目经理编码[" + psonCodes.toString()
						+ "]检索NC人员档案为空;");
			}
		}
		// 申请部门
		if (deptCodes != null && deptCodes.size() != 0) {
			deptVOMap = jdbcutils.queryDeptVOMap(getWhereInSql("code",
					deptCodes));
			if (deptVOMap == null || deptVOMap.size() == 0) {
				// Unlike most archives, an empty department result aborts with an exception
				// instead of a message.
				throw new BusinessException("根据部门编码[" + deptCodes
						+ "]检索NC部门档案为空;");
			}
		}
		// 自定领料人
		if (dfdocCodes != null && dfdocCodes.size() != 0) {
			dfdocVOMap = jdbcutils.queryProjectDefdocVOMap(getWhereInSql(
					"bd_defdoc.code", dfdocCodes));
			if (dfdocVOMap == null || dfdocVOMap.size() == 0) {
				throw new BusinessException("根据自定领料人编码[" + dfdocCodes
						+ "]检索NC自定领料人档案为空;");
			}
		}

		// 物料
		if (materCodes != null && materCodes.size() != 0) {
			materialMap = jdbcutils.queryMaterialMap(getWhereInSql("a.code",
					materCodes));
			if (materialMap == null || materialMap.size() == 0) {
				restBuf.append("根据物料编码[" + materCodes.toString()
						+ "]检索NC物料档案为空;");
			}
		}
		// 工程项目
		if (projectCodes != null && projectCodes.size() != 0) {
			projectHeadVOMap = jdbcutils.queryProjectHeadVOMap(getWhereInSql(
					"project_code", projectCodes));
			if (projectHeadVOMap == null || projectHeadVOMap.size() == 0) {
				restBuf.append("根据工程项目编码[" + projectCodes
						+ "]检索NC工程项目档案为空;");
			}
		}
		// Returning here keeps the row loop from reading a map that came back empty.
		if (restBuf.length() > 0) {
			return restBuf.toString();
		}

		for (int i = 1; i < objList.size(); i++) {
			StringBuffer rowMsg = new StringBuffer();
			List<Object> rowList = objList.get(i);
			// 業務單元
			StockOrgVO orgVO = orgVOMap.get(rowList.get(1).toString());
			if (orgVO == null) {
				rowMsg.append("业务单元编码[" + rowList.get(1).toString()
						+ "]检索NC业务单元档案为空;");
			} else {
				// 工程项目
				ProjectHeadVO projectvo = projectHeadVOMap == null ? null : projectHeadVOMap.get(orgVO
						.getPk_stockorg() + rowList.get(6).toString());
				if (projectvo == null) {
					rowMsg.append("根据" + rowList.get(1) + "组织,工程项目编码["
							+ rowList.get(6).toString() + "]检索NC工程项目档案为空;");
				} else {
					if (!projectvo.getPk_org().equals(orgVO.getPk_stockorg())) {
						rowMsg.append("根据" + rowList.get(1) + "组织,工程项目编码["
								+ rowList.get(6).toString() + "]检索NC工程项目档案为空;");

					}
				}
				// The department must belong to the row's org. A missing department is reported
				// here and again by the org-free check below.
				DeptVO deptvo = deptVOMap == null ? null : deptVOMap.get(rowList.get(5).toString());
				if (deptvo == null) {
					rowMsg.append("根据" + rowList.get(1) + "组织,部门编码["
							+ rowList.get(5).toString() + "]检索NC部门档案为空;");
				} else {
					if (!deptvo.getPk_org().equals(orgVO.getPk_stockorg())) {
						rowMsg.append("根据" + rowList.get(1) + "组织,部门编码["
								+ rowList.get(5).toString() + "]检索NC部门档案为空;");

					}
				}
			}

			// 申请类型档案
			BilltypeVO billtypeVO = billTypeMap.get(rowList.get(2).toString());
			if (billtypeVO == null) {
				rowMsg.append("申请类型编码[" + rowList.get(2).toString()
						+ "]检索NC申请类型档案为空;");
			}
			// 项目经理
			PsndocVO psndocVO = psndocVOMap == null ? null : psndocVOMap.get(rowList.get(4).toString());
			if (psndocVO == null) {
				rowMsg.append("项目经理编码[" + rowList.get(4).toString()
						+ "]检索NC项目经理档案为空;");
			}
			// 部门

			DeptVO deptvo = deptVOMap == null ? null : deptVOMap.get(rowList.get(5).toString());
			if (deptvo == null) {
				rowMsg.append("部门编码[" + rowList.get(5).toString()
						+ "]检索NC部门档案为空;");
			}
			// 自定义领料人

			DefdocVO dfdocVO = dfdocVOMap == null ? null : dfdocVOMap.get(rowList.get(7).toString());
			if (dfdocVO == null) {
				rowMsg.append("自定领料人编码[" + rowList.get(7).toString()
						+ "]检索NC自定领料人档案为空;");
			}
			// 物料档案

			MaterialVO material = materialMap.get(rowList.get(8).toString());
			if (material == null) {
				rowMsg.append("物料编码[" + rowList.get(8).toString()
						+ "]检索NC物料档案为空;");
			}
			// Messages are grouped per row; for example, objList index 1 is reported as row 2.
			if (rowMsg.length() > 0) {
				restBuf.append("第[" + (i + 1) + "]行").append(rowMsg.toString());
			}

		}
		if (restBuf.length() > 0) {
			return restBuf.toString();
		}
		return null;
	}

	/**
	 * Clears the seven code lists and refills them from the rows while collecting missing-value
	 * messages into restBuf. Columns 1, 2, 3, 8 and 9 are required, with column 3 checked by
	 * isDate and column 9 by isNum; columns 4 to 7 are collected only when present.
	 */
	private void initilt_isNull(List<List<Object>> objList, StringBuffer restBuf) {
		materCodes.clear();
		orgCodes.clear();
		billtypes.clear();
		psonCodes.clear();
		deptCodes.clear();
		projectCodes.clear();
		dfdocCodes.clear();
		for (int i = 1; i < objList.size(); i++) {
			StringBuffer rowMsg = new StringBuffer();
			List<Object> rowList = objList.get(i);

			// 表头

			if (!isNotNull(rowList.get(1))) {
				rowMsg.append("库存组织不能为空,");
			} else {
				orgCodes.add(rowList.get(1).toString());
			}

			if (!isNotNull(rowList.get(3))) {
				rowMsg.append("申请日期不能为空,");
			} else if (!isDate(rowList.get(3).toString())) {
				rowMsg.append("申请日期不是YYYY-MM-DD格式,");
			}
			if (!isNotNull(rowList.get(2))) {
				rowMsg.append("申请类型名称不能为空,");
			} else {
				billtypes.add(rowList.get(2).toString());
			}
			if (isNotNull(rowList.get(4))) {
				psonCodes.add(rowList.get(4).toString());
			}
			if (isNotNull(rowList.get(5))) {
				deptCodes.add(rowList.get(5).toString());
			}
			if (isNotNull(rowList.get(6))) {
				projectCodes.add(rowList.get(6).toString());
			}
			if (isNotNull(rowList.get(7))) {
				dfdocCodes.add(rowList.get(7).toString());
			}
			if (!isNotNull(rowList.get(8))) {

				rowMsg.append("物料编码不能为空,");
			} else {
				materCodes.add(rowList.get(8).toString());
			}
			if (!isNotNull(rowList.get(9))) {
				rowMsg.append("主数量不能为空,");
			} else if (!isNum(rowList.get(9).toString())) {
				rowMsg.append("主数量不是数值型,");
			}

			if (rowMsg.length() > 0) {
				restBuf.append("第[" + (i + 1) + "]行").append(rowMsg.toString());
			}
		}
	}

	public AbstractAppModel getModel() {
		return model;
	}

	/**
	 * The model must be non-null, since the action registers itself as a listener on it.
	 */
	public void setModel(AbstractAppModel model) {
		this.model = model;
		model.addAppEventListener(this);
	}

	@Override
	protected boolean isActionEnable() {
		// The button stays enabled whatever the model state.
		return true;
	}

	/**
	 * Shows an open dialog rooted at the user's home directory. Returns the chosen file, or null
	 * on cancel or an empty name.
	 */
	private File openFile() {
		UIFileChooser fileDlg = new UIFileChooser();
		FileSystemView fsv = FileSystemView.getFileSystemView();
		fileDlg.setCurrentDirectory(fsv.getHomeDirectory());
		fileDlg.setFileFilter(new FileFilter() {

			public boolean accept(File f) {
				// Directories stay visible so the user can navigate; files pass only when their
				// lowercased name ends in xlsx.
				if (!f.isDirectory()
						&& !f.getName().toLowerCase().endsWith("xlsx")) {
					return false;
				}
				return true;
			}

			@Override
			public String getDescription() {
				return "Excel文件(xlsx)";
			}

		});
		int result = fileDlg.showOpenDialog(getBillUI());

		// Any result other than approve returns null, and doAction then stops without a message.
		if (result != fileDlg.APPROVE_OPTION) {
			return null;
		}
		File selectedFile = fileDlg.getSelectedFile();// 获得你选择的文件

		if (selectedFile == null || selectedFile.getName().equals("")) {
			JOptionPane.showMessageDialog(getBillUI(), "选择要导入的excel文件");
			return null;
		}

		return selectedFile;

	}

	/**
	 * Returns null, so the dialogs here have no parent component.
	 */
	private Component getBillUI() {
		return null;
	}

	/**
	 * False only for null or an empty String; whitespace or any non-String object counts as
	 * present.
	 */
	public boolean isNotNull(Object str) {
		boolean flag = true;
		if (str == null || "".equals(str)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Accepts an optional sign and digits with an optional fraction, or a fraction alone. "-12.5"
	 * and ".5" pass; "1." and "1e3" do not.
	 */
	public boolean isNum(String str) {
		if ("" == str || null == str) {
			return false;
		}
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}

	/**
	 * Parses with the dash pattern if the text has a dash, else the slash pattern, then formats
	 * the parsed date back and compares. This rejects dates the lenient parser rolls over, e.g.
	 * "2012-02-30" parses as 2012-03-01 and formats as "2012-03-01", so it fails.
	 */
	public boolean isDate(String datestr) {
		// 支持 2012-04-20格式和 2012/04/20 以及不含头零得格式 如 2012/4/3
		if (datestr == null || "".equals(datestr)) {
			return false;
		}
		String split = "/";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		if (datestr.contains("-")) {
			split = "-";
			formatter = new SimpleDateFormat("yyyy-MM-dd");
		}
		try {
			Date date = formatter.parse(datestr);
			// Month and day are padded before comparing: "2012/4/3" becomes "2012/04/03", which
			// equals the formatted date.
			if (datestr.length() != 10) {// 不含头零
				String[] arr = datestr.split(split);
				if (arr[1].length() != 2) {
					arr[1] = "0" + arr[1];
				}
				if (arr[2].length() != 2) {
					arr[2] = "0" + arr[2];
				}
				datestr = arr[0] + split + arr[1] + split + arr[2];
			}
			return datestr.equals(formatter.format(date));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// The date as the head keeps it, e.g. "2012/4/3" gives "2012-04-03"; datestr has passed isDate.
	private String getHeadDate(String datestr) {
		String[] arr = datestr.split("[-/]");
		return String.format("%s-%02d-%02d", arr[0], Integer.valueOf(arr[1]), Integer.valueOf(arr[2]));
	}

	// 转义SQL字符串字面量中的单引号
	private String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * Builds a single-value IN condition plus a pk_org filter, e.g. ("code", "P1", "O1") gives
	 * code in ( 'P1' )  and pk_org='O1' .
	 */
	public String getprojectWhereInSql(String columnName, String wherevalue,
			String orgparam) {

		StringBuffer sql = new StringBuffer();
		sql.append(columnName).append(" in ( ");
		sql.append("'" + escapeSqlValue(wherevalue) + "'");
		sql.append(" ) ");
		sql.append(" and pk_org='" + escapeSqlValue(orgparam) + "' ");

		return sql.toString();
	}

	/**
	 * Builds a quoted, escaped IN condition and opens a new IN, joined by or, after every 40
	 * values. A null or empty list gives an empty string.
	 */
	public String getWhereInSql(String columnName, ArrayList<String> wherevalue) {

		if (wherevalue == null || wherevalue.size() == 0) {
			return "";
		}
		StringBuffer sql = new StringBuffer();
		sql.append(columnName).append(" in ( ");
		// 每40个值拆分为一个 in 子句，用 or 连接
		for (int i = 0; i < wherevalue.size(); i++) {
			sql.append("'" + escapeSqlValue(wherevalue.get(i)) + "'").append(",");
			// With 41 values, after the 40th the trailing comma is dropped and " ) or column in (
			// " is opened, so the 41st starts the second group. With exactly 40 values the second
			// test is false, so no empty group is opened.
			if ((i + 1) % 40 == 0 && (i + 1) < wherevalue.size()) {
				sql.deleteCharAt(sql.length() - 1);
				sql.append(" ) or ").append(columnName).append(" in ( ");
			}
		}
		// Drops the comma after the last value before closing the parenthesis.
		sql.deleteCharAt(sql.length() - 1);
		sql.append(" ) ");
		return sql.toString();
	}

	/**
	 * Builds one head per distinct head key, then for each head scans every row again and attaches
	 * the rows whose archive-based key matches as bodies. Lookups here have no null checks and
	 * rely on initilt_IsNull_bd having passed. Returns the bill list, or a String if any matching
	 * row had no material.
	 */
	private Object getImpPurchaseVO(List<List<Object>> objList) {

		// 返回的聚合VO
		ArrayList<SapplyBillVO> aggvos = new ArrayList<SapplyBillVO>();
		StringBuffer restBuf = new StringBuffer();
		// 表头kEY
		ArrayList<String> headKeys = new ArrayList<String>();
		ArrayList<SapplyBillHeadVO> imphList = new ArrayList<SapplyBillHeadVO>();
		for (int i = 1; i < objList.size(); i++) {
			List<Object> rowList = objList.get(i);
			// The head key joins the raw text of columns 1 to 7, the date as the head keeps it. The
			// first row of each group supplies the head fields, and later rows with the same key
			// are skipped here.
			String headKey = rowList.get(1).toString()
					+ rowList.get(2).toString() + getHeadDate(rowList.get(3).toString())
					+ rowList.get(4).toString() + rowList.get(5).toString()
					+ rowList.get(6).toString() + rowList.get(7).toString();
			// headKeys is a list, so this check scans all earlier keys for each row.
			if (headKeys.contains(headKey)) {
				// 若包含则不处理
				continue;
			}
			// 否则重新添加，表头信息
			headKeys.add(headKey);
			SapplyBillHeadVO imphVO = new SapplyBillHeadVO();

			// 封装表头信息
			StockOrgVO orgVO = orgVOMap.get(rowList.get(1).toString());
			// The same stock org pk and version fill the org, issuing org and corp fields.
			imphVO.setPk_org(orgVO.getPk_stockorg());
			imphVO.setPk_org_v(orgVO.getPk_vid());
			// 发货仓库组织
			imphVO.setCissueorg(orgVO.getPk_stockorg());
			imphVO.setCissueorg_v(orgVO.getPk_vid());
			// 库存组织
			imphVO.setCorpoid(orgVO.getPk_stockorg());
			imphVO.setCorpvid(orgVO.getPk_vid());
			// 申请时间
			imphVO.setDbilldate(new UFDate(getHeadDate(rowList.get(3).toString())));
			// 部门
			DeptVO deptvo = deptVOMap.get(rowList.get(5).toString());
			imphVO.setCdptid(deptvo.getPk_dept());
			imphVO.setCdptvid(deptvo.getPk_vid());
			// 申请类型
			BilltypeVO billtypeVO = billTypeMap.get(rowList.get(2).toString());
			imphVO.setVtrantypecode(rowList.get(2).toString());
			imphVO.setCtrantypeid(billtypeVO.getPk_billtypeid());
			// 项目经理
			PsndocVO psndocVO = psndocVOMap.get(rowList.get(4).toString());
			imphVO.setCbizid(psndocVO.getPk_psndoc());
			// 项目
			ProjectHeadVO projectvo = projectHeadVOMap.get(orgVO
					.getPk_stockorg() + rowList.get(6).toString());
			imphVO.setVdef2(projectvo.getPk_project());
			// 自定领料人
			DefdocVO defdocvo = dfdocVOMap.get(rowList.get(7).toString());
			imphVO.setVdef3(defdocvo.getPk_defdoc());

			imphVO.setPk_group(pk_group);
			imphVO.setBillmaker(userid);
			imphVO.setCreator(userid);
			imphVO.setCreationtime(new UFDateTime());
			imphVO.setFbillflag(2);
			imphVO.setIprintcount(0);
			imphList.add(imphVO);

		}
		// 根据表头封装相对应的表体信息
		if (imphList != null && imphList.size() != 0) {
			// Each head finds its rows by a full pass over the sheet, so work grows with heads
			// times rows.
			for (int i = 0; i < imphList.size(); i++) {
				SapplyBillVO aggvo = new SapplyBillVO();
				SapplyBillHeadVO impHVO = imphList.get(i);
				// Bodies are matched by a second key built from archive pks, the date and the bill
				// type code. A row attaches only when its date, as the head keeps it, equals the
				// first ten characters of the head date string.
				String headKey = impHVO.getPk_org()
						+ impHVO.getDbilldate().toString().substring(0, 10)
						+ impHVO.getCbizid() + impHVO.getCdptid()
						+ impHVO.getVdef2() + impHVO.getVdef3()
						+ impHVO.getVtrantypecode();
				ArrayList<SapplyBillBodyVO> itemList = new ArrayList<SapplyBillBodyVO>();
				for (int j = 1; j < objList.size(); j++) {
					StringBuffer rowMsg = new StringBuffer();
					// 跳过了表头信息
					List<Object> rowList = objList.get(j);
					StockOrgVO orgVO = orgVOMap.get(rowList.get(1).toString());
					PsndocVO psndocVO = psndocVOMap
							.get(rowList.get(4).toString());
					DeptVO deptvo = deptVOMap.get(rowList.get(5).toString());
					ProjectHeadVO projectvo = projectHeadVOMap.get(orgVO
							.getPk_stockorg() + rowList.get(6).toString());
					DefdocVO defdocvo = dfdocVOMap.get(rowList.get(7)
							.toString());
					String itemKey = orgVO.getPk_stockorg()
							+ getHeadDate(rowList.get(3).toString()) + psndocVO.getPk_psndoc()
							+ deptvo.getPk_dept() + projectvo.getPk_project()
							+ defdocvo.getPk_defdoc() + rowList.get(2).toString();
					if (headKey.equals(itemKey)) {
						// 若相等则是相对应的表体信息
						SapplyBillBodyVO impBVO = new SapplyBillBodyVO();
						// 10的倍数
						impBVO.setCrowno((j + 1) * 10 + ""); // 行号
						// 物料信息
						MaterialVO materialVO = materialMap.get(rowList.get(8)
								.toString());
						if (materialVO == null) {
							rowMsg.append("物料编码[" + rowList.get(8).toString()
									+ "]检索NC物料档案信息为空;");
						} else {

							// When def1 or def2 on the material is blank, the assist unit falls
							// back to the main unit at rate 1/1 and both quantities equal column
							// 9. Otherwise def2 is the assist unit and def1 the rate.
							impBVO.setCmaterialoid(materialVO.getPk_source());
							impBVO.setCmaterialvid(materialVO
									.getPk_material());
							// 主计量单位
							impBVO.setCunitid(materialVO.getPk_measdoc());

							// 判断包装因子为空，辅单位为空
							if (materialVO.getDef2() == null
									|| "".equals(materialVO.getDef2())
									|| materialVO.getDef1() == null
									|| "".equals(materialVO.getDef1())) {
								// 辅计量单位
								impBVO.setCastunitid(materialVO.getPk_measdoc());
								// 换算率
								impBVO.setVchangerate("1/1");
								// 主数量
								UFDouble num = new UFDouble(rowList.get(9)
										.toString());
								// 主数量
								impBVO.setNnum(num);
								// 辅数量
								impBVO.setNassistnum(num);
							} else {
								// 辅计量单位
								impBVO.setCastunitid(materialVO.getDef2());
								impBVO.setVchangerate(materialVO.getDef1());
								// 主数量
								UFDouble num = new UFDouble(rowList.get(9)
										.toString());
								// def1 must read as a/b, and the main quantity is divided by a/b;
								// e.g. def1 "10/1" and a quantity of 50 give an assist quantity of
								// 5.
								String[] strArray = impBVO.getVchangerate()
										.split("/");
								UFDouble hsl = new UFDouble(strArray[0])
										.div(new UFDouble(strArray[1]));
								UFDouble nastnum = num.div(hsl);
								impBVO.setNnum(num);
								impBVO.setNassistnum(nastnum);
							}
							// 设置项目
							impBVO.setCprojectid(projectvo.getPk_project());
							impBVO.setCorpoid(orgVO.getPk_stockorg()); // 库存组织主键
							impBVO.setCorpvid(orgVO.getPk_vid()); // 库存组织版本主键
							impBVO.setIsclosed(UFBoolean.FALSE); // 关闭否
							impBVO.setPk_group(pk_group); // 集团
							impBVO.setPk_org(orgVO.getPk_stockorg());
							impBVO.setPk_org_v(orgVO.getPk_vid());
						}

						// A row without material adds a message and is left out, and any such
						// message makes the whole method return a String.
						if (rowMsg.length() > 0) {
							restBuf.append("根据第[" + (j + 1) + "]行").append(
									rowMsg.toString());
						} else {
							itemList.add(impBVO);
						}
					}
				}
				aggvo.setParentVO(impHVO);
				aggvo.setChildrenVO(itemList
						.toArray(new SapplyBillBodyVO[itemList.size()]));
				aggvos.add(aggvo);
			}
		}
		// Errors under any head discard every bill built so far.
		if (restBuf.length() > 0) {
			return restBuf.toString();
		}
		return aggvos;
	}

}
