/*
 * Answers a request for material outbound lines on one bill date, optionally limited to one
 * project code. doAction first sets up the framework token, data source and group. It then reads
 * the body through buildJson, checks the token query parameter and validates pickDate. Next it
 * runs getMapMaterialOutBodyVO and passes the rows to buildReplyJson, which groups them into one
 * Data per outbound bill with one Entry per line. Every failure, including any exception, is
 * written back as a formatRSJsonData reply rather than thrown.
 */
package nc.bs.servlet.service;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ISecurityTokenCallback;
import nc.dz.json.Data;
import nc.dz.json.Entry;
import nc.dz.json.Result;
import nc.dz.json.Root;
import nc.gy.log.NcLog;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.pub.util.DataSourceUtil;
import nc.vo.ic.m4d.entity.MaterialOutBodyVO;
import nc.vo.pub.BusinessException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领料出库数据
 */
public class Outbdapplication extends BaseServlet implements
		IHttpServletAdaptor {
	private IUAPQueryBS iuapquerybs = (IUAPQueryBS) NCLocator.getInstance()
			.lookup(IUAPQueryBS.class.getName());
	private ArrayList<String> pickDates = new ArrayList<String>();// 记录日期
	private ArrayList<String> proNos = new ArrayList<String>();// 项目编码

	@Override
	public void doAction(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			ISecurityTokenCallback service = NCLocator
					.getInstance().lookup(ISecurityTokenCallback.class);
			// The framework security token is registered before any lookup or query runs in this
			// call.
			service.token("NCSystem".getBytes(), "pfxx".getBytes());
			DataSourceUtil.setDataSource();
			final String invocatpk_group = InvocationInfoProxy.getInstance()
					.getGroupId();
			// 设置当前集团
			InvocationInfoProxy.getInstance().setGroupId(invocatpk_group);
			String createStr = this.buildJson(request, response, this.getClass()
					.getName());
			// The body is parsed and logged before the token is checked, so a malformed body gets
			// a parse-error reply even when the token is also wrong.
			JSONObject jsonObject = new JSONObject(createStr);
			NcLog.initUI("json:" + jsonObject.toString(), "dzgy_query");
			// 取出请求中的密钥字段
			String token = request.getParameter("token");
			// The token comes from the query string, not the JSON body. A null or empty value, or
			// one that differs from serviceToken(), ends the call with a failure reply.
			if (token == null || token.equals("")
					|| !serviceToken().equals(token)) {
				// 返回密钥错误通知
				response.getWriter().write(
						formatRSJsonData("失败", "请确认通讯密码是否正确！", "")
								.toString());
				NcLog.initUI("通讯密码不正确！", "dzgy_query");
				return;
			}
			// 适用于头信息
			this.checkJson(jsonObject);
			// org.json getString throws when a key is absent, so proNo must be present in the
			// body, although it may be empty.
			String pickDate = jsonObject.getString("pickDate");// 日期
			String proNo = jsonObject.getString("proNo");// 项目编码
			ArrayList<MaterialOutBodyVO> bodyvos = this
					.getMapMaterialOutBodyVO(pickDate, proNo);
			if (bodyvos == null || bodyvos.size() == 0) {
				response.getWriter().write(
						formatRSJsonData("失败", "数据为空！", "").toString());
				return;
			}
			response.getWriter().write(this.buildReplyJson(bodyvos));
		} catch (Exception e) {
			// Exceptions from parsing, validation, the query or serialisation all end here and are
			// reported with their message. No HTTP status is set.
			response.getWriter().write(
					formatRSJsonData("失败", e.getMessage(), "")
							.toString());
		}

	}

	/**
	 * Collects every listed key whose value is empty and throws one exception that names them all.
	 * For example, an empty pickDate gives a message ending in 'pickDate'.
	 */
	private void checkJson(JSONObject jsonObject) throws Exception {
		StringBuffer mags = new StringBuffer();
		Boolean allFilled = true;
		String[] HeadKey = { "pickDate" };
		for (String str : HeadKey) {
			if (jsonObject.getString(str).isEmpty()) {
				allFilled = false;
				mags.append("'" + str + "'");
			}
		}
		if (!allFilled) {
			throw new Exception("以下字段不可为空：" + mags);
		}
	}

	/** 通过日期获取材料出库数据 */
	private ArrayList<MaterialOutBodyVO> getMapMaterialOutBodyVO(
			String pickDate, String proNo) throws BusinessException {
		StringBuffer sbf = new StringBuffer();
		SQLParameter param = new SQLParameter();
		// This branch covers the stock organisation coded 0103. It joins the pick application
		// header through csourcebillhid and takes that application's date as vbdef9. There is no
		// WHERE clause, so the deleted-flag and organisation filters sit in the last join's ON
		// clause, which for inner joins drops the same rows. nvl(dr,0)=0 keeps rows whose dr is
		// null or 0.
		String sql = "select h.cgeneralhid,"
				+ "p.project_code vbdef1,"// 项目编号
				+ "h.vbillcode vbdef2,"// 领料单号
				+ "case when h.vdef3 is not null then (select name from bd_defdoc where pk_defdoc=h.vdef3)  else '' end  as vbdef3,"// 记录人
				+ " h.dbilldate vbdef4," // 记账日期
				+ " m.code vbdef5 ,"// 物料编码
				+ "m.name vbdef6,"// 物料名称
				+ "m.materialspec ||  m.materialtype vbdef7 ,"// 型号
				+ "b.nnum,"
				+ " b.nshouldnum,"
				+ "e.dbilldate vbdef9 "
				+ " from  ic_material_b b "
				+ " inner join ic_material_h h  on h.cgeneralhid =b.cgeneralhid "// 材料出库单主表
				+ " inner join bd_project p on p.pk_project=h.vdef2 "// 项目档案
				+ " inner join org_stockorg o on o.pk_stockorg =h.pk_org "// 组织档案--关联出库单主表的库存组织
				+ " inner join bd_material m on m.pk_material =b.cmaterialvid "// 物料
				+ " inner join ic_sapply_h e on e.cgeneralhid =b.csourcebillhid " // 领料申请单主表并关联出库单子表关联领料申请单子表id
				// 业务逻辑：出库单子表中 csourcebillhid 关联领料申请单主键id ; csourcebillbid 关联领料申请单子表
				+ " and nvl(h.dr,0)=0 "
				+ " and nvl(b.dr,0)=0 "
				+ " and  nvl(p.dr,0)=0 "
				+ " and nvl(m.dr,0)=0  "
				+ " and  nvl(e.dr,0)=0 "
				+ " and nvl(o.dr,0)=0 " // 删除标记
				// 库存组织
				+ " and o.code='0103' "
				+ " and substr (h.dbilldate,1,10) = ? ";
		// substr compares the first ten characters of the stored bill date with pickDate for exact
		// equality.
		param.addParam(pickDate);
		sbf.append(sql);
		// 项目编码
		if (proNo != null && !"".equals(proNo)) {
			sbf.append(" and p.project_code= ?");
			param.addParam(proNo);
		}
		// 非0103组织的业务数据领料数量是以出库单的数量
		String sqlNoBb = " union all select h.cgeneralhid,"
				+ "p.project_code vbdef1,"// 项目编号
				+ "h.vbillcode vbdef2,"// 领料单号
				+ "case when h.vdef3 is not null then (select name from bd_defdoc where pk_defdoc=h.vdef3)  else '' end  as vbdef3,"// 记录人
				+ " h.dbilldate vbdef4," // 记账日期
				+ " m.code vbdef5 ,"// 物料编码
				+ "m.name vbdef6,"// 物料名称
				+ "m.materialspec ||  m.materialtype vbdef7 ,"// 型号
				+ "b.nnum,"
				+ " b.nnum nshouldnum,"
				+ "h.dbilldate vbdef9 "
				+ " from  ic_material_b b "
				+ " inner join ic_material_h h  on h.cgeneralhid =b.cgeneralhid "// 材料出库单主表
				+ " inner join bd_project p on p.pk_project=h.vdef2 "// 项目档案
				+ " inner join org_stockorg o on o.pk_stockorg =h.pk_org "// 组织档案--关联出库单主表的库存组织
				+ " inner join bd_material m on m.pk_material =b.cmaterialvid "// 物料
				+ " and nvl(h.dr,0)=0 " + " and nvl(b.dr,0)=0 "
				+ " and  nvl(p.dr,0)=0 " + " and nvl(m.dr,0)=0  "
				+ " and nvl(o.dr,0)=0 " + " and o.code<>'0103' "
				+ " and substr (h.dbilldate,1,10) = ? ";
		sbf.append(sqlNoBb);
		// Placeholders bind in the order they are added, so the parameters must run pickDate,
		// optional proNo, pickDate, optional proNo, matching the combined text.
		param.addParam(pickDate);
		if (proNo != null && !"".equals(proNo)) {
			sbf.append(" and p.project_code= ?");
			param.addParam(proNo);
		}
		// The column aliases vbdef1 to vbdef9 are the values read back through the VO getters in
		// buildReplyJson.
		return (ArrayList<MaterialOutBodyVO>) iuapquerybs
				.executeQuery(sbf.toString(), param, new BeanListProcessor(
						MaterialOutBodyVO.class));
	}

	/*
	 * 构造返回数据
	 */
	private String buildReplyJson(ArrayList<MaterialOutBodyVO> sapbodyvos)
			throws JSONException, JsonGenerationException,
			JsonMappingException, IOException {
		// Rows are grouped by outbound header id. HashMap iteration sets the order of bills in the
		// reply, while lines keep their query order within each bill. For example, header ids A,
		// A, B give two Data objects, and A holds two entries.
		Map<String, ArrayList<MaterialOutBodyVO>> map = new HashMap();
		for (MaterialOutBodyVO bodyvo : sapbodyvos) {
			if (map.get(bodyvo.getCgeneralhid()) == null
					|| map.get(bodyvo.getCgeneralhid()).size() == 0) {
				ArrayList<MaterialOutBodyVO> sarrysap = new ArrayList();
				sarrysap.add(bodyvo);
				map.put(bodyvo.getCgeneralhid(), sarrysap);
			} else {
				ArrayList<MaterialOutBodyVO> sarrysaps = map.get(bodyvo
						.getCgeneralhid());
				sarrysaps.add(bodyvo);
				map.put(bodyvo.getCgeneralhid(), sarrysaps);
			}
		}
		List<Data> dataList = new ArrayList<Data>();
		for (Map.Entry<String, ArrayList<MaterialOutBodyVO>> entrymap : map
				.entrySet()) {
			List<Entry> entryList = new ArrayList<Entry>();
			Data data = new Data();
			data.setEntry(entryList);
			// Header fields come from the first row of each group. That row always exists, because
			// a list is stored only after a row has been added to it.
			data.setBi1INo(entrymap.getValue().get(0).getVbdef2());
			data.setSmanager(entrymap.getValue().get(0).getVbdef3() == null ? ""
					: entrymap.getValue().get(0).getVbdef3());
			data.setProNo(entrymap.getValue().get(0).getVbdef1());
			data.setPickDate(entrymap.getValue().get(0).getVbdef4());
			dataList.add(data);
			for (MaterialOutBodyVO bodyvo : entrymap.getValue()) {
				Entry entry = new Entry();
				entry.setQuistDate(bodyvo.getVbdef9());
				// nshouldnum and nnum go through toString, so a null value throws and doAction
				// returns the failure reply.
				entry.setGuistOty(bodyvo.getNshouldnum().toString());
				entry.setMatModel(bodyvo.getVbdef7() == null ? "" : bodyvo
						.getVbdef7());
				entry.setQty(bodyvo.getNnum().toString());
				entry.setSourceBi11(bodyvo.getVbdef2());
				entry.setMatName(bodyvo.getVbdef6());
				entry.setMatNum(bodyvo.getVbdef5());
				entryList.add(entry);
			}
		}
		Result result = new Result();
		result.setData(dataList);
		Root root = new Root("", result, "", "成功");
		// 格式化
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.writeValueAsString(root);
	}
}
