/*
 * Runs read queries on NC base tables through the platform query service and turns the rows into
 * lookups. These are a single primary key, a stock-org code-to-pk map, and maps of person,
 * department, project, project-category, bill-type, stock-org and material value objects. Each map
 * method appends the caller's SQL fragment as "and ( ... )" after fixed filters that include
 * nvl(dr,0)=0. The seven object-map methods other than queryMaterialMap return null when no row
 * matches, while queryMaterialMap returns an empty map. All methods share the one query service
 * looked up when the instance is created.
 */
package nc.bs.dzgy.pub.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.jdbc.framework.processor.MapListProcessor;
import nc.vo.bd.defdoc.DefdocVO;
import nc.vo.bd.material.MaterialVO;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.org.DeptVO;
import nc.vo.org.StockOrgVO;
import nc.vo.pmpub.project.ProjectHeadVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.billtype.BilltypeVO;

public class JDBCUtils {
	
	/**
	 * Looked up through NCLocator once per JDBCUtils instance; every method below runs its SQL
	 * through this service.
	 */
	private IUAPQueryBS iuapquerybs = (IUAPQueryBS) NCLocator.getInstance().lookup(IUAPQueryBS.class.getName());
	
	/**
	 * 获取数据库中对应的pk
	 * @param pkField
	 * @param table
	 * @param where
	 * @return
	 * @throws BusinessException
	 */
	public String obtainpk(String pkField,String table,String where) throws BusinessException{
		StringBuilder sb=new  StringBuilder();
		// where is joined with "and" after the dr filter, so it must be a bare condition such as
		// "code='X'"; ordering by ts desc puts the newest-stamped match first when several rows
		// match.
		sb.append(new StringBuilder("select ").append(pkField).append(" from ").append(table).append(" where nvl(dr,0)=0 and ").append(where).append(" order by ts desc").toString());
		Object robj = iuapquerybs.executeQuery(sb.toString(), new ColumnProcessor());
		// No matching row gives null; otherwise the single column value is returned as a string.
		return robj==null?null:robj.toString();
	}
	
	/**
	 * 获取库存组织编码与pk的对应关系
	 * @return
	 * @throws BusinessException
	 */
	public Map<String,String> obtainvo() throws BusinessException{
		StringBuilder sb=new  StringBuilder();
		// Only rows with enablestate '2', nvl(dr,0)=0 and a code beginning with the literal prefix
		// in the like clause are read.
		sb.append("select code,pk_stockorg  from  org_stockorg  where enablestate ='2' and nvl(dr,0)=0 and code like '0103%'");
		List<Map<String,String>> lismap =  (List<Map<String,String>>)iuapquerybs.executeQuery(sb.toString(), new MapListProcessor());
		Map<String, String> mapcodepk = new HashMap<String,String>();
		// Entry order inside a row map is not fixed, so the loop holds whichever of code and
		// pk_stockorg arrives first and writes the pair when the second arrives. Example:
		// pk_stockorg=P1 then code=C1 sets pkvalue=P1, then puts C1→P1; code first holds
		// codevalue=C1, then pk P1 puts C1→P1.
		for (Map<String,String> map : lismap) {
			// Reset per row so a value from an earlier row is never paired with this one; an empty
			// first value counts as unseen, so that row adds nothing, and a repeated code keeps
			// the later row's pk.
			String codevalue="";
			String pkvalue="";
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key=entry.getKey();
				String value=entry.getValue();
				if("code".equals(key)){
					if(!"".equals(pkvalue)){
						mapcodepk.put(value, pkvalue);	
					}else{
						codevalue = value;	
					}
					
				}
				if("pk_stockorg".equals(key)){
					if(!"".equals(codevalue)){
						mapcodepk.put(codevalue, value);	
					}else{
						pkvalue = value;	
					}
				}
			}
		}
		return mapcodepk;
	}
	
	/**
	 * 根据编码名称创建map集合
	 * 
	 * @param whereSql
	 * @return 
	 * @throws BusinessException
	 */
	public Map<String, PsndocVO> queryPsndocVOMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<PsndocVO> psndocVOs = null;
		sql.append(" select * from bd_psndoc where nvl(dr,0) = 0 and enablestate = 2 ");
		if(whereSql!= null && !"".equals(whereSql)){
			// Wrapping the fragment in parentheses keeps an "or" inside it from escaping the fixed
			// filters.
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		psndocVOs = (ArrayList<PsndocVO>) iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(PsndocVO.class));
		if(psndocVOs != null && psndocVOs.size()!=0){
			Map<String, PsndocVO> map = new HashMap<>();
			for (int i = 0; i < psndocVOs.size(); i++) {
				// Each person is stored under both code and name, so one map serves lookups by
				// either; a duplicate name, or a name equal to another row's code, is overwritten
				// by the later row.
				map.put(psndocVOs.get(i).getCode(), psndocVOs.get(i));
				map.put(psndocVOs.get(i).getName(), psndocVOs.get(i));
			}
			return map;
		}
		// Null rather than an empty map when nothing matches, so callers must check before use.
		return null;
	}
	
	/**
	 * 根据编码名称创建map集合
	 * 
	 * @param whereSql
	 * @return 
	 * @throws BusinessException
	 */
	public Map<String, DeptVO> queryDeptVOMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<DeptVO> deptVO= null;
		// Same shape as queryPsndocVOMap over org_dept: the optional fragment in parentheses, then
		// keys by code and by name, with later rows overwriting.
		sql.append(" select * from org_dept where nvl(dr,0) = 0 and enablestate = 2         ");
		if(whereSql!= null && !"".equals(whereSql)){
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		deptVO = (ArrayList<DeptVO>) iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(DeptVO.class));
		if(deptVO != null && deptVO.size()!=0){
			Map<String, DeptVO> map = new HashMap<>();
			for (int i = 0; i < deptVO.size(); i++) {
				map.put(deptVO.get(i).getCode(), deptVO.get(i));
				map.put(deptVO.get(i).getName(), deptVO.get(i));
			}
			return map;
		}
		return null;
	}
	/**
	 * 根据编码名称创建map集合
	 * 
	 * @param whereSql
	 * @return 
	 * @throws BusinessException
	 */
	public Map<String, DeptVO> queryOrgDeptVOMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<DeptVO> deptVO= null;
		// Builds the same SQL and keys as queryDeptVOMap.
		sql.append(" select * from org_dept where nvl(dr,0) = 0 and enablestate = 2 ");
		if(whereSql!= null && !"".equals(whereSql)){
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		deptVO = (ArrayList<DeptVO>) iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(DeptVO.class));
		if(deptVO != null && deptVO.size()!=0){
			Map<String, DeptVO> map = new HashMap<>();
			for (int i = 0; i < deptVO.size(); i++) {
				map.put(deptVO.get(i).getCode(), deptVO.get(i));
				map.put(deptVO.get(i).getName(), deptVO.get(i));
			}
			return map;
		}
		return null;
	}
	
	/**
	 * 根据项目编码名称创建map集合
	 * 
	 * @param whereSql
	 * @return 
	 * @throws BusinessException
	 */
	public Map<String, ProjectHeadVO> queryProjectHeadVOMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<ProjectHeadVO> projectVO= null;
		sql.append(" select * from bd_project where nvl(dr,0) = 0 and enablestate = 2 ");
		if(whereSql!= null && !"".equals(whereSql)){
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		projectVO = (ArrayList<ProjectHeadVO>) iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(ProjectHeadVO.class));
		if(projectVO != null && projectVO.size()!=0){
			Map<String, ProjectHeadVO> map = new HashMap<>();
			for (int i = 0; i < projectVO.size(); i++) {
				// Prefixing pk_org keeps the same project code under two orgs apart; pk_org "ORG1"
				// with code "P01" gives key "ORG1P01", so a lookup must build its key the same
				// way.
				map.put( projectVO.get(i).getPk_org() +projectVO.get(i).getProject_name(), projectVO.get(i));
				map.put( projectVO.get(i).getPk_org() +projectVO.get(i).getProject_code(), projectVO.get(i));
			}
			return map;
		}
		return null;
	}
	
	
	/**
	 * 项目大类转化
	 * 
	 * @param whereSql
	 * @return 
	 * @throws BusinessException
	 */
	public Map<String, DefdocVO> queryProjectDefdocVOMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<DefdocVO> defdocVO= null;
		// Only documents whose list has code '17' are read; the dr and enablestate filters sit in
		// the inner join condition, which filters the same as a where clause would.
		sql.append(" select  bd_defdoc.* from bd_defdoc inner join bd_defdoclist on  bd_defdoc.  pk_defdoclist =bd_defdoclist.pk_defdoclist and   nvl(bd_defdoc.dr,0) = 0 and bd_defdoc.enablestate = 2  and  nvl(bd_defdoclist.dr,0) = 0  and bd_defdoclist.code='17' ");
		if(whereSql!= null && !"".equals(whereSql)){
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		defdocVO = (ArrayList<DefdocVO>) iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(DefdocVO.class));
		if(defdocVO != null && defdocVO.size()!=0){
			Map<String, DefdocVO> map = new HashMap<>();
			for (int i = 0; i < defdocVO.size(); i++) {
				map.put(defdocVO.get(i).getCode(), defdocVO.get(i));
				map.put( defdocVO.get(i).getName(), defdocVO.get(i));
			}
			return map;
		}
		return null;
	}
	
	/**
	 * 根据单据类型的编码或交易类型名称创建map集合
	 * @param whereSql
	 * @return
	 * @throws BusinessException
	 */
	public Map<String, BilltypeVO> querybillTypeMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<BilltypeVO> billTypeVOs = null;
		// Rows are limited to the group of the current invocation context.
		sql.append(" select * from bd_billtype where nvl(dr,0) = 0 and pk_group='"+InvocationInfoProxy.getInstance().getGroupId()+"' ");
		if(whereSql!= null){
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		billTypeVOs = (ArrayList<BilltypeVO>)iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(BilltypeVO.class));
		if(billTypeVOs != null && billTypeVOs.size()!=0){
			Map<String, BilltypeVO> map = new HashMap<>();
			for (int i = 0; i < billTypeVOs.size(); i++) {
				// Keyed by bill type code and by bill type name, later rows overwriting earlier
				// ones.
				map.put(billTypeVOs.get(i).getPk_billtypecode(), billTypeVOs.get(i));
				map.put( billTypeVOs.get(i).getBilltypename(), billTypeVOs.get(i));
			}
			return map;
		}
		return null;
	}
	
	/**
	 * 根据组织的code创建map集合
	 * 
	 * @param whereSql
	 * @return map集合,其中map的key是组织的code
	 * @throws BusinessException
	 */
	public Map<String, StockOrgVO> queryOrgVOMap(String whereSql) throws BusinessException{
		StringBuffer sql = new StringBuffer();
		ArrayList<StockOrgVO> orgVOs = null;
		// Besides the dr and enablestate filters, only rows with islastversion 'Y' are read.
		sql.append(" select * from org_stockorg where nvl(dr,0) = 0 and enablestate = 2  and islastversion = 'Y'  ");
		if(whereSql!= null){
			sql.append(" and (").append(whereSql).append(" ) ");
		}
		orgVOs = (ArrayList<StockOrgVO>)iuapquerybs.executeQuery(sql.toString(), new BeanListProcessor(StockOrgVO.class));
		if(orgVOs != null && orgVOs.size()!=0){
			Map<String, StockOrgVO> orgMap = new HashMap<>();
			for (int i = 0; i < orgVOs.size(); i++) {
				// Keyed by code alone; a repeated code keeps the last row.
				orgMap.put(orgVOs.get(i).getCode(), orgVOs.get(i));
			}
			return orgMap;
		}
		return null;
	}
	
	/**
	 * 根据物料的编码创建map集合
	 * 
	 * @param wheresql
	 * @return map集合，其中map的key是物料的编码
	 * @throws BusinessException
	 */
	public Map<String, MaterialVO> queryMaterialMap(String wheresql) throws BusinessException{
		// Created up front so the method returns an empty map, not null, when nothing matches.
		Map<String, MaterialVO> mapMater = new HashMap<>();
		ArrayList<MaterialVO> listVo = null;
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" select a.code,a.name,a.pk_material, bd_material_v.pk_source,a.materialspec,a.materialtype,a.pk_marbasclass,a.pk_mattaxes,a.pk_measdoc  ");	
		// The joined conversion unit, conversion rate, tax code and wholemanaflag are aliased as
		// def2, def1, def3 and discountflag so the bean processor can fill MaterialVO fields of
		// those names.
		sqlBuffer.append(" ,b.pk_measdoc as def2,b.measrate as def1,c.wholemanaflag as discountflag,d.pk_taxcode as def3 from bd_material a  ");	
		sqlBuffer.append("  left join bd_material_v  on a.pk_material =bd_material_v.pk_material ");
		sqlBuffer.append(" left join bd_materialconvert b on a.pk_material = b.pk_material ");
		sqlBuffer.append(" left join bd_materialstock c on a.pk_material = c.pk_material ");
		sqlBuffer.append(" left join bd_taxcode d on d.mattaxes = a.pk_mattaxes ");
		// A missing left-joined row makes b.dr or c.dr null and nvl turns it into 0, so those
		// filters keep materials without such rows; the bd_material_v.enablestate test, though,
		// needs a matching version row.
		sqlBuffer.append(" where nvl(a.dr,0)=0  and nvl(bd_material_v.dr, 0) = 0 and nvl(b.dr,0)=0 and nvl(c.dr,0)=0 and a.enablestate = 2    and bd_material_v.enablestate = 2 ");
		if(wheresql!=null){
			sqlBuffer.append(" and ").append(" ( ").append(wheresql).append(" )");
		}
		listVo = (ArrayList<MaterialVO>)iuapquerybs.executeQuery(sqlBuffer.toString(), new BeanListProcessor(MaterialVO.class));
		if(listVo != null && listVo.size()>0){
			for (int i = 0; i < listVo.size(); i++) {
				// A material with several conversion or version rows comes back once per row, and
				// the last one read wins for its code.
				mapMater.put(listVo.get(i).getCode(), listVo.get(i));
			}
			return mapMater;
		}
		return mapMater;
	}
	
}
