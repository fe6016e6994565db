// Stand-in for the host: the tree-and-grid reference model; its SQL is built from its settings and run through IRef.
package nc.ui.bd.ref;

import java.util.Hashtable;
import java.util.Vector;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.itf.uap.busibean.IRef;
import nc.ui.pub.beans.ValueChangedEvent;
import nc.vo.bd.ref.RefQueryResultVO;
import nc.vo.bd.ref.RefQueryVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AbstractRefGridTreeModel {
	/** Runs the model's SQL on the server. */
	public static class ModelHandler {
		public Vector matchPK(String dataSource, String sql) {
			return query(sql);
		}

		/** The fuzzy part the model wraps in braces runs as a plain condition. */
		public RefQueryResultVO queryBlurRefdataByQueryVO(RefQueryVO queryVO) {
			RefQueryResultVO result = new RefQueryResultVO();
			result.setRefData(query(queryVO.getQuerySql().replace(" {", " (").replace("} ", ") ")));
			return result;
		}
	}

	protected ModelHandler modelHandler = new ModelHandler();
	private String refNodeName, refTitle, rootName, tableName, pkFieldCode, refCodeField, refNameField, wherePart,
			orderPart, strPatch = "", docJoinField, blurValue, blurQueryTableName, querySql, pk_org;
	private String[] fieldCode, fieldName, hiddenFieldCode, showFields, filterRefNodeName;
	private String[] classFieldCode;
	private String classFatherField, classChildField, classRefNameField, classJoinField, classTableName,
			classWherePart, classOrderPart, classJoinValue;
	private int classDefaultFieldCount = 2;
	private boolean exactOn, cacheEnabled, mutilLangNameRef, pkMatch, sealedDataShow, useDataPower = true,
			refEnable = true, matchPkWithWherePart;
	private Hashtable dispConvertor;
	private Vector selectedData;
	private RefQueryVO refQueryVO = new RefQueryVO();

	/** Rebuilds the settings; the subclasses fill it. */
	public void reset() {
	}

	/** Runs the reference's SQL (getRefSql) and gives its rows, one Vector per row: the field codes, then the hidden fields. */
	public Vector getData() {
		return getConvertedData(false, query(getRefSql()), false);
	}

	/** The tree's rows: the class field codes of the class table under the class where part. */
	public Vector getClassData() {
		StringBuffer sb = new StringBuffer("select ").append(join(classFieldCode)).append(" from ").append(classTableName);
		if (!isEmpty(classWherePart)) {
			sb.append(" where ").append(classWherePart);
		}
		if (!isEmpty(classOrderPart)) {
			sb.append(" order by ").append(classOrderPart);
		}
		return query(sb.toString());
	}

	public String getRefSql() {
		return getSql(getStrPatch(), getFieldCode(), getHiddenFieldCode(), getTableName(), getWherePart(), getOrderPart());
	}

	protected String getSql(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName,
			String strWherePart, String strOrderField) {
		return sql(strPatch, strFieldCode, hiddenFields, strTableName, strWherePart, strOrderField);
	}

	public String getSpecialSql(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName,
			String strWherePart, String order) {
		return sql(strPatch, strFieldCode, hiddenFields, strTableName, strWherePart, order);
	}

	private String sql(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName,
			String strWherePart, String strOrderField) {
		StringBuffer sb = new StringBuffer(buildBaseSql(strPatch, strFieldCode, hiddenFields, strTableName, strWherePart));
		addClassAreaCondition(sb);
		if (getBlurValue() != null) {
			sb.append(" and ").append(addBlurWherePart());
		}
		if (getQuerySql() != null) {
			addQueryCondition(sb);
		}
		RefPubUtil.appendOrderPart(hiddenFields, strOrderField, strFieldCode, sb);
		return sb.toString();
	}

	protected String buildBaseSql(String strPatch, String[] strFieldCode, String[] hiddenFields, String strTableName,
			String strWherePart) {
		StringBuffer sb = new StringBuffer("select ").append(strPatch == null ? "" : strPatch).append(" ")
				.append(join(strFieldCode));
		if (hiddenFields != null && hiddenFields.length > 0) {
			sb.append(",").append(join(hiddenFields));
		}
		sb.append(" from ").append(strTableName).append(" where 1=1");
		if (!isEmpty(strWherePart)) {
			sb.append(" and (").append(strWherePart).append(")");
		}
		return sb.toString();
	}

	protected String buildBaseSql_common(String strPatch, String[] strFieldCode, String[] hiddenFields,
			String strTableName, String strWherePart) {
		return buildBaseSql(strPatch, strFieldCode, hiddenFields, strTableName, strWherePart);
	}

	protected String getSql_Match(String[] fieldNames, String[] values, String strPatch, String[] strFieldCode,
			String[] hiddenFields, String strTableName, String strWherePart, String strOrderField) {
		StringBuffer sb = new StringBuffer(buildBaseSql(strPatch, strFieldCode, hiddenFields, strTableName, strWherePart));
		sb.append(" and (").append(getWherePartByFieldsAndValues(fieldNames, values)).append(") ");
		if (!isPKMatch()) {
			addClassAreaCondition(sb);
		}
		RefPubUtil.appendOrderPart(hiddenFields, strOrderField, strFieldCode, sb);
		return sb.toString();
	}

	/** field in ('v1','v2'), one such part per field, joined by or. */
	protected String getWherePartByFieldsAndValues(String[] fields, String[] values) {
		StringBuffer in = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			in.append(i == 0 ? "'" : ",'").append(values[i] == null ? "" : values[i].replace("'", "''")).append("'");
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			sb.append(i == 0 ? "" : " or ").append(fields[i]).append(" in (").append(in).append(")");
		}
		return sb.toString();
	}

	/** The selected tree node's condition. */
	protected void addClassAreaCondition(StringBuffer sqlBuffer) {
		addJoinCondition(sqlBuffer);
	}

	protected void addJoinCondition(StringBuffer sqlBuffer) {
		if (getClassJoinValue() != null && !getClassJoinValue().equals("query")) {
			sqlBuffer.append(" and (").append(getDocJoinField()).append(" = '").append(getClassJoinValue()).append("')");
		}
	}

	protected void addQueryCondition(StringBuffer sqlBuffer) {
		sqlBuffer.append(" and ").append(getPkFieldCode()).append(" in (").append(getQuerySql()).append(")");
	}

	/** Code or name containing the blur value, in lower case. */
	public String addBlurWherePart() {
		String v = "'%" + getBlurValue().toLowerCase().replace("'", "''") + "%'";
		return "(lower(" + getRefCodeField() + ") like " + v + " or lower(" + getRefNameField() + ") like " + v + ")";
	}

	public Vector getQueryResultVO() {
		return getData();
	}

	protected String getMatchSql(String[] strPkValues) {
		setPKMatch(true);
		String sql = getSql_Match(new String[] { getPkFieldCode() }, strPkValues, getStrPatch(), getFieldCode(),
				getHiddenFieldCode(), getTableName(), getWherePart(), getOrderPart());
		setPKMatch(false);
		return sql;
	}

	/** The stand-in keeps no LRU cache of matched rows. */
	protected Vector getMatchVectorFromLRU(String[] strPkValues) {
		return null;
	}

	public Vector matchPkData(String[] strPkValues) {
		setSelectedDataAndConvertData(query(getMatchSql(strPkValues)));
		return getSelectedData();
	}

	public Vector matchData(String[] fields, String[] values) {
		setSelectedDataAndConvertData(query(getSql_Match(fields, values, getStrPatch(), getFieldCode(),
				getHiddenFieldCode(), getTableName(), getWherePart(), getOrderPart())));
		return getSelectedData();
	}

	protected Vector getConvertedData(boolean isDataFromCache, Vector v, boolean isDefConverted) {
		return v;
	}

	public void setSelectedDataAndConvertData(Vector v) {
		setSelectedData(v == null ? null : getConvertedData(false, v, false));
	}

	public Object[] getValues(String field, boolean isOriginValue) {
		return getSelectedData() == null ? null : getValues(field, getSelectedData(), isOriginValue);
	}

	/** The field's column of the rows; not the origin value: through the display convertor. */
	public Object[] getValues(String field, Vector data, boolean isOriginValue) {
		int index = getFieldIndex(field);
		Object[] values = new Object[data.size()];
		for (int i = 0; i < values.length; i++) {
			Object value = ((Vector) data.get(i)).get(index);
			Hashtable convert = dispConvertor == null ? null : (Hashtable) dispConvertor.get(field);
			if (!isOriginValue && convert != null && value != null && convert.get(value.toString()) != null) {
				value = convert.get(value.toString());
			}
			values[i] = value;
		}
		return values;
	}

	public Object getPkValue() {
		return first(getPkFieldCode());
	}

	public Object getRefNameValue() {
		return first(getRefNameField());
	}

	private Object first(String field) {
		Object[] values = getValues(field, true);
		return values == null || values.length == 0 ? null : values[0];
	}

	/** Position in the field codes, then after them in the hidden fields; -1 if neither. */
	public int getFieldIndex(String field) {
		int i = indexOf(getFieldCode(), field);
		if (i < 0 && indexOf(getHiddenFieldCode(), field) >= 0) {
			i = getFieldCode().length + indexOf(getHiddenFieldCode(), field);
		}
		return i;
	}

	public boolean isHiddenField(String field) {
		return indexOf(getHiddenFieldCode(), field) >= 0;
	}

	public boolean isShowField(String field) {
		return indexOf(getShowFields(), field) >= 0;
	}

	protected String[] objs2Strs(Object[] objs) {
		if (objs == null) {
			return null;
		}
		String[] strs = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			strs[i] = objs[i] == null ? null : objs[i].toString();
		}
		return strs;
	}

	protected String getRefCacheSqlKey() {
		return getRefSql();
	}

	public String getCompositeOrderColumn(String column) {
		return getLangStrSuffix() == null ? column : column + getLangStrSuffix();
	}

	/** One language: no suffix on name columns. */
	public String getLangStrSuffix() {
		return null;
	}

	/** The names are already in the one language. */
	public void resetFieldName() {
	}

	/** The filter reference's first org becomes the model's org. */
	public void filterValueChanged(ValueChangedEvent changedValue) {
		String[] pks = (String[]) changedValue.getNewValue();
		if (pks != null && pks.length > 0) {
			setPk_org(pks[0]);
		}
	}

	static Vector query(String sql) {
		try {
			return ((IRef) NCLocator.getInstance().lookup(IRef.class.getName())).queryMain(sql);
		} catch (BusinessException e) {
			throw new BusinessRuntimeException(e.getMessage(), e);
		}
	}

	private static int indexOf(String[] fields, String field) {
		for (int i = 0; fields != null && i < fields.length; i++) {
			if (fields[i].trim().equalsIgnoreCase(field)) {
				return i;
			}
		}
		return -1;
	}

	private static String join(String[] parts) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; parts != null && i < parts.length; i++) {
			sb.append(i == 0 ? "" : ",").append(parts[i]);
		}
		return sb.toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public String getDataSource() {
		return InvocationInfoProxy.getInstance().getUserDataSource();
	}

	public String getPk_group() {
		return InvocationInfoProxy.getInstance().getGroupId();
	}

	public String getPk_user() {
		return InvocationInfoProxy.getInstance().getUserId();
	}

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public String getPk_corp() {
		return pk_org;
	}

	/** The shown fields; all field codes when not set. */
	public String[] getShowFields() {
		return showFields == null ? getFieldCode() : showFields;
	}

	public void setShowFields(String[] showFields) {
		this.showFields = showFields;
	}

	public Vector getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(Vector selectedData) {
		this.selectedData = selectedData;
	}

	public RefQueryVO getRefQueryVO() {
		return refQueryVO;
	}

	public String getRefNodeName() {
		return refNodeName;
	}

	public void setRefNodeName(String refNodeName) {
		this.refNodeName = refNodeName;
	}

	public String getRefTitle() {
		return refTitle;
	}

	public void setRefTitle(String refTitle) {
		this.refTitle = refTitle;
	}

	public String getRootName() {
		return rootName;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getPkFieldCode() {
		return pkFieldCode;
	}

	public void setPkFieldCode(String pkFieldCode) {
		this.pkFieldCode = pkFieldCode;
	}

	/** The field the keys are matched on. */
	public String getMatchField() {
		return getPkFieldCode();
	}

	public String getRefCodeField() {
		return refCodeField;
	}

	public void setRefCodeField(String refCodeField) {
		this.refCodeField = refCodeField;
	}

	public String getRefNameField() {
		return refNameField;
	}

	public void setRefNameField(String refNameField) {
		this.refNameField = refNameField;
	}

	public String getWherePart() {
		return wherePart;
	}

	public void setWherePart(String wherePart) {
		this.wherePart = wherePart;
	}

	public String getOrderPart() {
		return orderPart;
	}

	public void setOrderPart(String orderPart) {
		this.orderPart = orderPart;
	}

	public String getStrPatch() {
		return strPatch;
	}

	public String getDocJoinField() {
		return docJoinField;
	}

	public void setDocJoinField(String docJoinField) {
		this.docJoinField = docJoinField;
	}

	public String getBlurValue() {
		return blurValue;
	}

	public void setBlurValue(String blurValue) {
		this.blurValue = blurValue;
	}

	public String getBlurQueryTableName() {
		return blurQueryTableName;
	}

	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public String[] getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String[] fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String[] getFieldName() {
		return fieldName;
	}

	public void setFieldName(String[] fieldName) {
		this.fieldName = fieldName;
	}

	public String[] getHiddenFieldCode() {
		return hiddenFieldCode;
	}

	public void setHiddenFieldCode(String[] hiddenFieldCode) {
		this.hiddenFieldCode = hiddenFieldCode;
	}

	public void setFilterRefNodeName(String[] filterRefNodeName) {
		this.filterRefNodeName = filterRefNodeName;
	}

	public void setClassFieldCode(String[] classFieldCode) {
		this.classFieldCode = classFieldCode;
	}

	public void setClassFatherField(String classFatherField) {
		this.classFatherField = classFatherField;
	}

	public void setClassChildField(String classChildField) {
		this.classChildField = classChildField;
	}

	public void setClassRefNameField(String classRefNameField) {
		this.classRefNameField = classRefNameField;
	}

	public void setClassJoinField(String classJoinField) {
		this.classJoinField = classJoinField;
	}

	public void setClassTableName(String classTableName) {
		this.classTableName = classTableName;
	}

	public int getClassDefaultFieldCount() {
		return classDefaultFieldCount;
	}

	public void setClassDefaultFieldCount(int classDefaultFieldCount) {
		this.classDefaultFieldCount = classDefaultFieldCount;
	}

	public void setClassWherePart(String classWherePart) {
		this.classWherePart = classWherePart;
	}

	public void setClassOrderPart(String classOrderPart) {
		this.classOrderPart = classOrderPart;
	}

	public String getClassJoinValue() {
		return classJoinValue;
	}

	public void setClassJoinValue(String classJoinValue) {
		this.classJoinValue = classJoinValue;
	}

	public boolean isExactOn() {
		return exactOn;
	}

	public void setExactOn(boolean exactOn) {
		this.exactOn = exactOn;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isMutilLangNameRef() {
		return mutilLangNameRef;
	}

	public void setMutilLangNameRef(boolean mutilLangNameRef) {
		this.mutilLangNameRef = mutilLangNameRef;
	}

	public void setDispConvertor(Hashtable dispConvertor) {
		this.dispConvertor = dispConvertor;
	}

	public boolean isPKMatch() {
		return pkMatch;
	}

	public void setPKMatch(boolean pkMatch) {
		this.pkMatch = pkMatch;
	}

	public boolean isSealedDataShow() {
		return sealedDataShow;
	}

	public void setSealedDataShow(boolean sealedDataShow) {
		this.sealedDataShow = sealedDataShow;
	}

	public boolean isUseDataPower() {
		return useDataPower;
	}

	public void setUseDataPower(boolean useDataPower) {
		this.useDataPower = useDataPower;
	}

	public boolean isRefEnable() {
		return refEnable;
	}

	public boolean isMatchPkWithWherePart() {
		return matchPkWithWherePart;
	}
}
