/*
 * Answers a request for pick application lines on one bill date, optionally limited to one project
 * code. doAction sets up the framework token, data source and group, then reads the body through
 * buildJson. It checks the token query parameter and validates pickDate before getMapSapplyBodyVO
 * runs a single parameterised query. buildReplyJson groups the rows into one Data per application
 * bill with one Entry per line. Every failure, including any exception, is returned as a
 * formatRSJsonData reply.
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
import nc.vo.ic.m4455.entity.SapplyBillBodyVO;
import nc.vo.pub.BusinessException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领料申请数据
 */
public class Outbdapplicationu67e5u8be2u51fau5e93u7533u8bf7u5355u7684u6570u636e extends BaseServlet implements
		IHttpServletAdaptor {
	/**
	 * The query service is looked up once, when the instance is created, and is reused by every
	 * call on that instance.
	 */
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
			service.token("NCSystem".getBytes(), "pfxx".getBytes());
			DataSourceUtil.setDataSource();
			final String invocatpk_group = InvocationInfoProxy.getInstance()
					.getGroupId();
			// 设置当前集团
			InvocationInfoProxy.getInstance().setGroupId(invocatpk_group);
			String createStr = this.buildJson(request, response, this.getClass()
					.getName());
			// Parsing and logging happen before the token check, so a malformed body gets a
			// parse-error reply whatever the token is.
			JSONObject jsonObject = new JSONObject(createStr);
			NcLog.initUI("json:" + jsonObject.toString(), "dzgy_query");
			// 取出请求中的密钥字段
			String token = request.getParameter("token");
			// The token is read from the query string. A null or empty value, or one that differs
			// from serviceToken(), stops processing with a failure reply.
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
			String pickDate = jsonObject.getString("pickDate");// 记录日期
			// getString throws when proNo is absent, so the key is required even though an empty
			// value is accepted.
			String proNo = jsonObject.getString("proNo");// 项目编码
			ArrayList<SapplyBillBodyVO> bodyvos = this.getMapSapplyBodyVO(pickDate, proNo);
			if (bodyvos == null || bodyvos.size() == 0) {
				response.getWriter().write(
						formatRSJsonData("失败", "数据为空！", "").toString());
				return;
			}
			response.getWriter().write(this.buildReplyJson(bodyvos));
		} catch (Exception e) {
			// Any exception, including a missing key or a query error, becomes a failure reply
			// carrying its message.
			response.getWriter().write(
					formatRSJsonData("失败", e.getMessage(), "")
							.toString());
		}

	}

	/**
	 * Gathers every listed key with an empty value into one message and throws once. Only pickDate
	 * is checked.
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

	/** 通过日期获取出库申请单数据 */
	private ArrayList<SapplyBillBodyVO> getMapSapplyBodyVO(String pickDate,String proNo)
			throws BusinessException {
		StringBuffer sbf = new StringBuffer();
		SQLParameter param = new SQLParameter();
		// Covers all issuing organisations, joined through h.cissueorg. The ic_sapply_e join keeps
		// only lines whose noutboundastnum is set, returned as vbcdef8. With no WHERE clause, the
		// filters sit in the last inner join's ON clause and drop the same rows.
		String sql = " select h.cgeneralhid,"
				+ "p.project_code vbcdef1,"// 项目编号
				+ "h.vbillcode vbcdef2,"// 领料单号
				+ "case when h.vdef3 is not null then  (select name from bd_defdoc where pk_defdoc=h.vdef3)  else '' end  as vbcdef3,"// 申请人
				+ " h.dbilldate vbcdef4,"// 单据日期
				+ "m.code vbcdef5 ,"// 物料编码
				+ "m.name vbcdef6,"// 物料名称
				+ "   m.materialspec ||  m.materialtype vbcdef7 ,"// 型号
				+ " e.noutboundastnum vbcdef8 ,"// 出库数量
				+"b.nnum "
				+ "  from  ic_sapply_b b "
				+ " inner join ic_sapply_h h on h.cgeneralhid =b.cgeneralhid "// 出库申请单--主表
				+ " inner join bd_project p on p.pk_project=h.vdef2 "// 项目档案
				+ " inner join org_stockorg o on o.pk_stockorg =h.cissueorg  "// 组织档案--关联出库申请单主表的库存组织
				+ " inner join bd_material m on m. pk_material =b.cmaterialvid "// 物料
				+ " inner join ic_sapply_e e on e. cgeneralbid =b.cgeneralbid " // 领料申请单子表附表
				+ " and nvl(h.dr,0)=0 " + " and nvl(b.dr,0)=0 "+ " and  nvl(p.dr,0)=0 "
				+ " and nvl(m.dr,0)=0 and nvl(o.dr,0)=0 "
				+" and e.noutboundastnum is not null "
				+ " and  nvl(e.dr,0)=0 "
				+ " and substr (h.dbilldate,1,10) = ?  ";
		// The first ten characters of the stored bill date must equal pickDate. The pickDate
		// parameter is added before the optional proNo, to match placeholder order.
		param.addParam(pickDate);
		sbf.append(sql);
		//项目编码
		if (proNo != null && !"".equals(proNo)) {
			sbf.append(" and p.project_code= ?");
			param.addParam(proNo);
		}
		return (ArrayList<SapplyBillBodyVO>) iuapquerybs
				.executeQuery(sbf.toString(), param, new BeanListProcessor(
						SapplyBillBodyVO.class));
	}

	/*
	 * 构造返回数据
	 */
	private String buildReplyJson(ArrayList<SapplyBillBodyVO> sapbodyvos)
			throws JSONException, JsonGenerationException,
			JsonMappingException, IOException {
		// Rows are grouped by application header id. HashMap iteration decides the bill order,
		// while lines keep their query order within each bill.
		Map<String, ArrayList<SapplyBillBodyVO>> map = new HashMap();
		for (SapplyBillBodyVO bodyvo : sapbodyvos) {
			if (map.get(bodyvo.getCgeneralhid()) == null
					|| map.get(bodyvo.getCgeneralhid()).size() == 0) {
				ArrayList<SapplyBillBodyVO> sarrysap = new ArrayList();
				sarrysap.add(bodyvo);
				map.put(bodyvo.getCgeneralhid(), sarrysap);
			} else {
				ArrayList<SapplyBillBodyVO> sarrysaps = map.get(bodyvo
						.getCgeneralhid());
				sarrysaps.add(bodyvo);
				map.put(bodyvo.getCgeneralhid(), sarrysaps);
			}
		}
		List<Data> dataList = new ArrayList<Data>();
		for (Map.Entry<String, ArrayList<SapplyBillBodyVO>> entrymap : map
				.entrySet()) {
			List<Entry> entryList = new ArrayList<Entry>();
			Data data = new Data();
			data.setEntry(entryList);
			// Header fields come from the first row of each group. Each stored list holds at least
			// one row.
			data.setBi1INo(entrymap.getValue().get(0).getVbcdef2());
			data.setSmanager(entrymap.getValue().get(0).getVbcdef3() == null ? ""
					: entrymap.getValue().get(0).getVbcdef3());
			data.setProNo(entrymap.getValue().get(0).getVbcdef1());
			data.setPickDate(entrymap.getValue().get(0).getVbcdef4());
			dataList.add(data);
			for (SapplyBillBodyVO bodyvo : entrymap.getValue()) {
				Entry entry = new Entry();
				entry.setQuistDate(bodyvo.getVbcdef4());
				// nnum goes through toString, so a null value throws and doAction reports it.
				entry.setGuistOty(bodyvo.getNnum().toString());
				entry.setMatModel(bodyvo.getVbcdef7());
				// Qty falls back to "0" when vbcdef8 is null. QuistDate reuses the bill date
				// vbcdef4.
				entry.setQty(bodyvo.getVbcdef8() == null ? "0": bodyvo.getVbcdef8());
				entry.setSourceBi11(bodyvo.getVbcdef2());
				entry.setMatName(bodyvo.getVbcdef6());
				entry.setMatNum(bodyvo.getVbcdef5());
				entryList.add(entry);
			}
		}
		Result result = new Result();
		result.setData(dataList);
		Root root = new Root("", result, "", "成功");
		// 格式化
		ObjectMapper objectMapper = new ObjectMapper();
		// Jackson turns the Root holding the collected Data list into the reply body.
		return objectMapper.writeValueAsString(root);
	}
}
