/*
 * A grid-tree reference model for large data sets that narrows its SQL to the fields actually
 * shown and builds matching SQL for exact PK lookups, value matching and the user's common-data
 * list. Lookups try a cache first (the LRU match cache or DBCacheFacade) and fall back to the IRef
 * service or the model handler. Server code queries IRef directly, while client code goes through
 * the cache facade. Several methods switch the shared PK-match, sealed-data and data-power flags
 * before building SQL and restore them afterwards, so SQL built in between sees the temporary
 * mode.
 */
package nc.ui.bd.ref;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.itf.uap.busibean.IRef;
import nc.ui.dbcache.DBCacheFacade;
import nc.vo.bd.ref.RefBlurQueryVO;
import nc.vo.bd.ref.RefFuzzyMatchConfig;
import nc.vo.bd.ref.RefQueryResultVO;
import nc.vo.bd.ref.RefQueryVO;
import nc.vo.logging.Debug;
import nc.vo.pub.BusinessException;

public abstract class AbstractRefGridTreeBigDataModel extends AbstractRefGridTreeModel {
	private String commonDataTableName = null;                     // 常用数据表名
	private String commonDataBasDocTableName = null;			// 常用数据对应的档案表名
	private String commonDataBasDocPkField = null;			// 常用数据对应的档案表字段名(档案表的PK字段名)
	private String commonDataSavePk_doc = null;	// 常用数据存主表PK(档案表PK)的字段名， 为空即参照的PK字段名
	/**
	 * When non-null, blur queries take the fuzzy path in getQueryResultVO and the blur where part
	 * is wrapped in braces.
	 */
	private RefFuzzyMatchConfig fuzzyMatchConfig = null;
	/**
	 * Supplies the fields a blur query searches; while it is null, getSearchFields returns null.
	 */
	private RefSearchFieldSetting fieldSetting = null;
	/** 查询字段设置对象 **/	
	public RefSearchFieldSetting getSearchFieldSetting() {
		return fieldSetting;
	}
	/** 设置查询字段设置对象 **/
	public void setSearchFieldSetting(RefSearchFieldSetting fieldSetting) {
		this.fieldSetting = fieldSetting;
	}

	public RefFuzzyMatchConfig getFuzzyMatchConfig() {
		return fuzzyMatchConfig;
	}
	public void setFuzzyMatchConfig(RefFuzzyMatchConfig fuzzyMatchConfig) {
		this.fuzzyMatchConfig = fuzzyMatchConfig;
	}

	protected Vector getConvertedData(boolean isDataFromCache, Vector v, boolean isDefConverted) {
		// 在转换数据时将数据映射为系统需要的显示数据
		Vector mapData = RefPubUtil.mapData(v, this);
		return super.getConvertedData(isDataFromCache, mapData, isDefConverted);
	}

	/*** 提供getSql优化 ***/
	public String getSpecialSql(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName, String strWherePart, String order) {
		// The passed field list is ignored; the optimized list keeps the column positions but
		// blanks out fields that are not shown.
		return super.getSpecialSql(strPatch, getShowFieldsForOptimize(), hiddenFields,
				strTableName, strWherePart, order);
	}
	protected String getSql(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName, String strWherePart, String strOrderField) {
		return super.getSql(strPatch, getShowFieldsForOptimize(), hiddenFields,
				strTableName, strWherePart, strOrderField);
	}

	/**
	 * Rewrites the first entry equal to "name" (ignoring case) in place to the current-language
	 * column, e.g. "name" with suffix "2" becomes "name2", then returns the setting's current
	 * fields again.
	 */
	protected String[] getSearchFields(){
		if(getSearchFieldSetting()==null){
			return null;
		}
		String[] fields = getSearchFieldSetting().getCurSearchFields();

		/** 多语支持：name字段替换为当前语种的name字段 */
		if(fields != null && fields.length > 0){
			if(getLangStrSuffix() != null){
				for(int i = 0; i < fields.length; i++){
					if(fields[i].equalsIgnoreCase("name")){
						String currLangName = "name" + getLangStrSuffix();
						fields[i] = currLangName;
						break;
					}
				}
			}
		}
		/** end */

		return getSearchFieldSetting().getCurSearchFields();
	}

	/*** 根据显示字段设置得到内部使用的字段 ***/
	private String[] getShowFieldsForOptimize() {
		// Example: field codes [code, name, memo] with shown fields [code, name] give [code, name,
		// "null type2"], so indexes still line up with getFieldCode while unshown columns are not
		// selected by name.
		String[] showFields = getShowFields();
		int fieldCodeLen = getFieldCode().length;
		String fieldCode = "";
		String[] realFieldCode = new String[fieldCodeLen];
		for (int i = 0; i < fieldCodeLen; i++) {
			fieldCode = getFieldCode()[i];
			boolean exist = false;
			for (int j = 0; j < showFields.length; j++) {
				if (fieldCode.equalsIgnoreCase(showFields[j])) {
					exist = true;
					break;
				}
			}
			if(exist) {
				realFieldCode[i] = fieldCode;
			}else {
				realFieldCode[i] = "null type" + i;
			}
		}
		return realFieldCode;
	}

	protected String getSql_Match(String[] fieldNames, String[] values, String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName, String strWherePart, String strOrderField) {
		// 把优化后的显示字段传递进去
		String[] showFields = getShowFieldsForOptimize();

		// A blank table name yields null rather than SQL.
		if (strTableName == null || strTableName.trim().length() == 0) {
			return null;
		}
		String basSQL = null;
		basSQL = buildBaseSql(strPatch, showFields, hiddenFields,
				strTableName, strWherePart);
		StringBuffer buffer = new StringBuffer(basSQL);

		buffer.append(" and (");
		// For value matching, both the column names and the values are wrapped for lower-case
		// comparison so the match ignores case.
		if(!isPKMatch()){
			//不是PK精确查询则进行sql转换
			String[] toLowCasefieldNames = new String[fieldNames.length];
			String[] toLowCaseValues = new String[values.length];
			for (int i = 0; i < toLowCasefieldNames.length; i++) {
				toLowCasefieldNames[i] = RefPubUtil.toLowerDBFunctionWrapper(this, fieldNames[i]);
			}
			for (int i = 0; i < toLowCaseValues.length; i++) {
				toLowCaseValues[i] = RefPubUtil.toLowerCaseStr(this, values[i]);
			}

			buffer.append(getWherePartByFieldsAndValues(toLowCasefieldNames, toLowCaseValues));
		}else{
			if(RuntimeEnv.getInstance().isRunningInServer()){
				//服务器端按字段和值拼接条件
				buffer.append(getWherePartByFieldsAndValues(fieldNames, values));
			}else{
				//客户端使用in (?)占位形式
				buffer.append(getInsql(fieldNames[0], values));
			}
		}
		buffer.append(") ");
		//不是PK精确查询则添加分类条件
		if(!isPKMatch()){
			addClassAreaCondition(buffer);
		}

		RefPubUtil.appendOrderPart(hiddenFields, strOrderField, showFields, buffer);


		return buffer.toString();
	}
	/**
	 *In语句后面没有参数值
	 * 形如pk_corp in (?)
	 */
	private String getInsql(String pkFieldName, String[] pkValues){
		StringBuffer sb=new StringBuffer();
		sb.append(pkFieldName).append(" in (?)");
		return sb.toString();
	}

	/**
	 * Fields that are hidden or shown, or any field while in PK-match mode, are read straight from
	 * the selected rows; any other field is fetched by a second query keyed on the rows' PKs.
	 */
	public Object[] getValues(String field, boolean isOriginValue) {
		if (getSelectedData() == null)
			return null;

		if (isHiddenField(field) || isShowField(field) || isPKMatch()) {
			return getValues(field, getSelectedData(), isOriginValue);
		}

		Vector vecData = RefPubUtil.mapData(getSelectedData(), this);
		String fieldSql = getSqlOfFieldNotInShowFields(vecData, field);
		Debug.debug("getSqlOfFieldNotInShowFields(vecData, field) : " + fieldSql);
		// 先从缓存中取
		Vector vField = DBCacheFacade.getFromDBCache(
				fieldSql,
				true);
		// A cached result is only trusted when it has exactly one row per selected row; otherwise
		// the model handler is asked.
		if (vField == null || vField.size() == 0
				|| vField.size() != vecData.size()) {
			// 服务器端获取数据
			vField = modelHandler.matchPK(getDataSource(),
					getSqlOfFieldNotInShowFields(vecData, field));
		}

		if (vField == null || vField.size() == 0
				|| vecData.size() != vField.size()) {
			return null;
		}
		// Each returned row is {field value, pk} because the lookup SQL selects the field before
		// the PK, so the map goes from PK to the field value.
		Map map = new HashMap();

		for (int i = 0; i < vField.size(); i++) {
			Vector record = (Vector) vField.get(i);
			map.put(record.get(1), record.get(0));
		}

		for (int i = 0; i < vField.size(); i++) {
			Vector originRecord = (Vector) vecData.get(i);
			Object pkValue = originRecord.get(getFieldIndex(getPkFieldCode()));
			// The looked-up value is written into the mapped copy of each row at the field's
			// column, then read back through the normal value path.
			originRecord.set(getFieldIndex(field), map.get(pkValue));
		}
		return getValues(field, vecData, isOriginValue);
	}

	private String getSqlOfFieldNotInShowFields(Vector vecData, String field) {
		// The mode flags are restored after the SQL is built, so callers keep their normal query
		// mode.
		setPKMatch(true);//为普通sql查询转换为PK精确查询的sql做准备
		boolean originSealedDataShow = isSealedDataShow();
		boolean originUseDataPower = isUseDataPower();
		if (!isRefEnable()) {
			setUseDataPower(false);
			setSealedDataShow(true);
		}
		String strPatch = "distinct";
		String strWherePart = null;
		if (isMatchPkWithWherePart()) {
			strWherePart = getWherePart();
		}
		//当前参照显示的记录的PK集合
		String[] strPkValues = objs2Strs(getValues(getPkFieldCode(), vecData, false));
		// Calls the parent's getSql_Match, not this class's override, so the selected columns are
		// exactly {field, pk} with distinct.
		String matchsql = super.getSql_Match(
				new String[] { getMatchField() },
				strPkValues,
				strPatch,
				new String[] { field, getPkFieldCode() },
				null,
				getTableName(),
				strWherePart,
				null);
		setPKMatch(false);//再转换为普通的sql 查询模式
		setSealedDataShow(originSealedDataShow);
		setUseDataPower(originUseDataPower);

		return matchsql;
	}

	protected String getRefCacheSqlKey() {
		// Adds the page index so each page is cached under its own key, e.g. the base key plus "
		// page:2".
		return super.getRefCacheSqlKey() + " page:" + getRefQueryVO().getPageIndex();
	}

	protected String getCommonDataCompositeTableName(){
		// 直接使用参照表名
		return getTableName();
	}

	public String getCommonDataTableName() {
		return commonDataTableName;
	}
	public void setCommonDataTableName(String commonDataTableName) {
		this.commonDataTableName = commonDataTableName;
	}


	public String getCommonDataSavePk_doc() {
		// When no separate field is set, the reference PK field is used.
		if(commonDataSavePk_doc == null){
			return getPkFieldCode();
		}
		return commonDataSavePk_doc;
	}

	public void setCommonDataSavePk_doc(String commonDataSavePk_doc) {
		this.commonDataSavePk_doc = commonDataSavePk_doc;
	}

	/**
	 * A null array returns null; an LRU hit becomes the selection and is returned without any
	 * query.
	 */
	public Vector matchPkData(String[] strPkValues) {
		if (strPkValues == null) {
			return null;
		}

		Vector v = null;
		String matchsql = null;
		//生成PK匹配用的sql
		matchsql = getMatchSql(strPkValues);

		//先从LRU缓存中取
		Vector matchVec = getMatchVectorFromLRU(strPkValues);
		if (matchVec != null) {
			setSelectedData(matchVec);
			return matchVec;
		}

		//缓存没有的再到后台查
		if(RuntimeEnv.getInstance().isRunningInServer()){
			//服务器端
			setPKMatch(true);//为普通sql查询转换为PK精确查询的sql做准备
			boolean originSealedDataShow = isSealedDataShow();
			boolean originUseDataPower = isUseDataPower();
			if (!isRefEnable()) {
				setUseDataPower(false);
				setSealedDataShow(true);
			}

			// Built while PK-match mode is on, so getSql_Match emits field-and-value conditions
			// and skips the class-area filter.
			String pkMatchsql = getSql_Match(
					new String[] { getPkFieldCode() },
					strPkValues,
					getStrPatch(),
					getFieldCode(),
					getHiddenFieldCode(),
					getTableName(),
					getWherePart(),
					getOrderPart());
			setPKMatch(false);//再转换为普通的sql 查询模式
			setSealedDataShow(originSealedDataShow);
			setUseDataPower(originUseDataPower);

			try {
				v = getIRef().queryMain(pkMatchsql);
			} catch (BusinessException e) {
				Debug.error(e.getMessage(), e);
			}

		}else{
			//客户端
			v = DBCacheFacade.matchPK(matchsql, strPkValues, getPkFieldCode());
		}


		setSelectedDataAndConvertData(filterRepeatRecord(v));

		return getSelectedData();
	}

	/**
	 * Keeps the first row for each PK string in the mapped data; e.g. PKs A, B, A give rows A, B.
	 * Null or empty input is returned as it came, unmapped.
	 */
	public Vector filterRepeatRecord(Vector v){
		Vector data = null;
		if(v != null && v.size() > 0){
			//查询出来的数据可能有重复记录,需要处理
			Vector allColumnData = RefPubUtil.mapData(v, this);
			data = new Vector();

			Vector record = null;
			Set set = new HashSet();
			int pkIndex = getFieldIndex(getPkFieldCode());
			String pk = null;
			for(int i = 0; i < allColumnData.size(); i++){
				record = (Vector)allColumnData.get(i);
				pk = record.get(pkIndex).toString();
				if(!set.contains(pk)){
					data.add(record);
					set.add(pk);
				}
			}
			return data;
		}
		//对于空数据直接返回
		return v;
	}

	/**
	 * Null or empty values clear the selection. Server code queries IRef directly; client code
	 * tries the DB cache first and calls the service only when that returns nothing. Any exception
	 * is logged and whatever was fetched so far becomes the selection.
	 */
	public Vector matchData(String[] fields, String[] values) {
		if (values == null || values.length == 0) {
			setSelectedData(null);
			return null;
		}
		Vector v = null;
		String matchsql = getSql_Match(
				fields,
				values,
				getStrPatch(),
				getFieldCode(),
				getHiddenFieldCode(),
				getTableName(),
				getWherePart(),
				getOrderPart());
		try {
			Debug.debug("MatchData Sql : " + matchsql);
			if(RuntimeEnv.getInstance().isRunningInServer()){
				//服务器端
				v = getIRef().queryMain(matchsql);
			}else{
				//客户端
				v = DBCacheFacade.getFromDBCache(matchsql, true);
				if (v == null||v.size()==0){
					//缓存没有则走服务
					v=getIRef().queryMain(matchsql);
				}
			}
		} catch (Exception e) {
			Debug.error(e.getMessage(), e);
		}

		setSelectedDataAndConvertData(v);
		return getSelectedData();
	}

	private static IRef getIRef() {
		return (IRef) NCLocator.getInstance().lookup(IRef.class.getName());
	}

	public String getCommonDataBasDocTableName() {
		return commonDataBasDocTableName;
	}
	public void setCommonDataBasDocTableName(String commonDataBasDocTableName) {
		this.commonDataBasDocTableName = commonDataBasDocTableName;
	}
	public String getCommonDataBasDocPkField() {
		return commonDataBasDocPkField;
	}
	public void setCommonDataBasDocPkField(String commonDataBasDocPkField) {
		this.commonDataBasDocPkField = commonDataBasDocPkField;
	}

	public String addBlurWherePart() {
		if (getFuzzyMatchConfig() != null) {
			// With fuzzy matching on, the parent's blur clause is wrapped in braces.
			return " {" + super.addBlurWherePart() + "} ";
		}
		return super.addBlurWherePart();
	}

	/**
	 * Without a fuzzy config this defers to the parent. With one and a blur value set, it attaches
	 * a blur query VO and the reference SQL to the query VO and asks the model handler; a null
	 * result gives null.
	 */
	public Vector getQueryResultVO() {
		if (getFuzzyMatchConfig() == null) {
			return super.getQueryResultVO();
		}
		RefQueryVO queryVO = getRefQueryVO();
		/**
		 * 设定查询是否是模糊匹配,模糊查询时，queryVO必须设定模糊查询的VO
		 */
		if (getBlurValue() != null) {
			RefBlurQueryVO blurQueryVO = new RefBlurQueryVO();
			blurQueryVO.setBlurFields(getSearchFields());
			blurQueryVO.setBlurValue(getBlurValue());
			blurQueryVO.setPkField(getPkFieldCode());
			blurQueryVO.setRefNodeName(getRefNodeName());
			if (getBlurQueryTableName() != null) {
				blurQueryVO.setTableName(getBlurQueryTableName());
			} else {
				blurQueryVO.setTableName(getTableName());
			}
			blurQueryVO.setFuzzuMatchConfig(getFuzzyMatchConfig());
			queryVO.setBlurQueryVO(blurQueryVO);

			// 模糊参照按多语言名称排序
			String orderPart = getOrderPart();
			if (isMutilLangNameRef() && getLangStrSuffix() != null) {
				setOrderPart(getCompositeOrderColumn(getRefNameField()));
			} else {
				setOrderPart(getRefNameField());
			}

			setClassJoinValue("query");
			queryVO.setQuerySql(getRefSql());
			// 恢复原排序
			setOrderPart(orderPart);
		}
		queryVO.setPk_org(getPk_corp());
		RefQueryResultVO resultVO = null;

		resultVO = modelHandler.queryBlurRefdataByQueryVO(queryVO);

		if (resultVO == null) {
			return null;
		}

		return resultVO.getRefData();
	}

	
	protected String getSql_CommonData(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName, String strWherePart, String strOrderField) {
		if (strTableName == null || strTableName.trim().length() == 0) {
			return null;
		}
		
		StringBuffer sqlBuffer = new StringBuffer(buildBaseSql_common(strPatch, strFieldCode, hiddenFields, strTableName, strWherePart));
		// Common data is read from the common-data table name plus "_c", limited to the current
		// user and group, e.g. "bd_x" becomes "bd_x_c".
		String commonWhere = "select pk_doc from " + getCommonDataTableName() + "_c"
								+ " where pk_user='"+getPk_user()
								+"' and pk_group='"+getPk_group()+"'";
		addCommonDataCondition(sqlBuffer, commonWhere);// 此sql中没有pk_corp
		addClassAreaCondition(sqlBuffer);
		// The extra query condition is added only when a query SQL is set.
		if(getQuerySql() != null){
			addQueryCondition(sqlBuffer);
		}
		
		if (strOrderField != null && strOrderField.trim().length() != 0) {
			sqlBuffer.append(" order by " + strOrderField);
		}
		
		return sqlBuffer.toString();
	}
	
	private void addCommonDataCondition(StringBuffer sqlBuffer, String commonDataWherePart){
		// Keeps only rows whose reference PK appears in the given subquery.
		sqlBuffer.append(" and (" + getPkFieldCode() + " in (" + commonDataWherePart + "))");
	}
	
	// 获取常用数据过滤SQL
	public String getRefSql_QueryCommonData(){
		return getSql_CommonData(getStrPatch(), getFieldCode(),
				getHiddenFieldCode(), getTableName(), getWherePart(), getOrderPart());
	}

}
