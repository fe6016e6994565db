/*
 * Receives a JSON batch of engineering project headers over HTTP and creates each one through the
 * platform project service. doAction obtains a framework token, sets the data source and group,
 * parses the body, then checks the request's token parameter before looping over the "result"
 * array. For each element, checkJson rejects missing fields, getDataMate turns each code into a
 * primary key, and the header is inserted, assigned to its organization and given its creator by
 * SQL. formatRSJsonData builds the reply, reporting success with the created codes or failure with
 * a message.
 */
package nc.bs.servlet.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.server.ISecurityTokenCallback;
import nc.gy.log.NcLog;
import nc.itf.pmpub.prv.IProject;
import nc.itf.pmpub.prv.IProjectAssignService;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ColumnProcessor;
import nc.pub.util.DataSourceUtil;
import nc.vo.pmpub.project.ProjectHeadVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;

public class ProprojectServlet extends BaseServlet implements IHttpServletAdaptor {
    

    /**
     * Looked up on first use and then reused by this servlet instance; getDataMate and qryGroup
     * both query through it.
     */
    private IUAPQueryBS iUAPQueryBS = null;

	private IProjectAssignService iprojectassign = null;
    private IUAPQueryBS getIUAPQueryBS() {
		if (iUAPQueryBS == null)
			iUAPQueryBS = NCLocator.getInstance().lookup(
					IUAPQueryBS.class);
		return iUAPQueryBS;
	}
    private IProjectAssignService getIProjectAssignService(){
    	if (iprojectassign==null)
    		iprojectassign =NCLocator.getInstance().lookup(IProjectAssignService.class);
    	return iprojectassign;
    }
    public void doAction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Collects the codes of processed projects; the catch block reports them as well, so a
        // failure mid-batch still lists the elements handled before it.
        StringBuffer codes = new StringBuffer();
        try {
            ISecurityTokenCallback service =
                NCLocator.getInstance().lookup(ISecurityTokenCallback.class);
            service.token("NCSystem".getBytes(), "pfxx".getBytes());
			DataSourceUtil.setDataSource();
			// qryGroup returns null if its query fails, and that null is then set as the group id
			// and copied onto each header.
			String invocatpk_group = qryGroup();
			InvocationInfoProxy.getInstance().setGroupId(invocatpk_group);
			String createStr = buildJson(request,response , this.getClass().getName());
            JSONObject json = JSON.parseObject(createStr);
            NcLog.initUI("json:" + json.toString(),"dzgy");
            // A missing "result" key leaves bodyArray null, and the size() call below then falls
            // into the catch.
            JSONArray bodyArray = json.getJSONArray("result");
            String token = request.getParameter("token");
            // The body is already parsed and logged at this point; a null, empty or non-matching
            // token skips the whole batch and writes only a failure reply.
            if ((token != null) && (!token.equals(""))&&serviceToken().equals(token)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                for (int i=0;i< bodyArray.size();i++) {
                	// 循环主表
                	JSONObject jsonObject = bodyArray.getJSONObject(i);
                	ProjectHeadVO headvo = new ProjectHeadVO();
					// Throws before any lookup or insert, so an element with a missing required
					// field stops the batch at that element.
					checkJson(jsonObject);		
					String pk_org = jsonObject.getString("pk_org");
					// Each code becomes the matching primary key; a code with no live row (dr null
					// or 0) throws and ends the batch.
					String value_org =  getDataMate("pk_org","org_orgs"," code=? ",pk_org);
					String project_code = jsonObject.getString("project_code");
					String project_name = jsonObject.getString("project_name");
					String project_sh_name = jsonObject.getString("project_sh_name");
					String pk_projectclass = jsonObject.getString("pk_projectclass");
					String value_projectclass =  getDataMate("pk_projectclass","bd_projectclass"," type_code=? ",pk_projectclass);
					String plan_start_date = jsonObject.getString("plan_start_date");
					String plan_finish_date = jsonObject.getString("plan_finish_date");
					String creator = jsonObject.getString("creator");
					String value_creator =  getDataMate("cuserid","sm_user"," user_code=? ",creator);
					String creationtime = jsonObject.getString("creationtime");
					String eps =jsonObject.getString("eps");
					String value_eps =  getDataMate("pk_eps","pm_eps"," eps_code=? ",eps);
					headvo.setPk_group(invocatpk_group);
					headvo.setPk_org(value_org);
					headvo.setProject_code(project_code);
					headvo.setProject_name(project_name);
					headvo.setProject_sh_name(project_sh_name);
					headvo.setPk_projectclass(value_projectclass);
					headvo.setPlan_start_date(new UFDate(plan_start_date));
					headvo.setPlan_finish_date(new UFDate(plan_finish_date));
					headvo.setCreationtime(new UFDateTime(creationtime));
					headvo.setPk_eps(value_eps);
					headvo.setBegin_flag(UFBoolean.FALSE);
					headvo.setTax_flag(UFBoolean.FALSE);
					headvo.setUpload_flag(UFBoolean.FALSE);
					headvo.setBill_type("4D10");
					headvo.setTransi_type("4D10-01");
					headvo.setPk_currtype("1002Z0100000000001K1");
					// A string not in yyyy-MM-dd form throws ParseException here, which reaches
					// the catch.
					Date beginDate = format.parse(plan_start_date);
					Date endDate = format.parse(plan_finish_date);
					// Whole days between the dates, using 86,400,000 ms per day; integer division
					// drops any remainder.
					long day = (endDate.getTime() - beginDate.getTime())
							/ (24 * 60 * 60 * 1000);
					int planduration = (int) day;
					
					// Counts both ends: start and finish on the same day give 0 + 1 = 1, and a
					// finish three days after the start gives 3 + 1 = 4.
					headvo.setPlanduration(planduration+1);
					//新增工程项目
					IProject insert = NCLocator.getInstance().lookup(IProject.class);
					ProjectHeadVO newheadvo = insert.insertProject(headvo);
					//工程项目分配到当前组织
					IProjectAssignService proassign =	getIProjectAssignService();
					// Uses the key generated on insert; the resolved organization key fills both
					// organization arrays.
					proassign.assignProjectByPks(new String[]{newheadvo.getPk_project()}, new String[]{value_org}, new String[] { value_org });
					//工程项目回传信息
					codes.append(codes.length() == 0 ? "项目编码:" : ",").append(project_code);
					//向数据库中更新createor	
					BaseDAO basdao = new BaseDAO();
					SQLParameter updateParam = new SQLParameter();
					updateParam.addParam(value_creator);
					updateParam.addParam(project_code);
					// The header never sets creator, so it is written here after the insert; the
					// update matches every live row with this project code.
					basdao.executeUpdate(" update  bd_project "
							+ "set creator=?  "
							+ " where project_code=?  and nvl(dr,0)=0", updateParam);                  
                }
                PrintWriter out = response.getWriter();
                out.write(formatRSJsonData("成功", "", codes.toString()).toString());
            } 	else {	
               PrintWriter out = response.getWriter();
               out.write(formatRSJsonData("失败", "请确认通讯密码是否正确！", "").toString());
               NcLog.initUI("通讯密码不正确！","dzgy");
            }
        } catch (Exception e) {         
        	PrintWriter out = response.getWriter();
            // Lookup, parse and validation errors all end the loop here; the reply carries the
            // exception message and the codes processed before it.
            out.write(formatRSJsonData("失败",e.getMessage(), codes.toString()).toString());
        }

    }
    
/**
 * Checks all seven keys before failing, so one message lists every missing key in quotes with no
 * separator, e.g. 'project_code''creationtime'.
 */
private void checkJson(JSONObject json) throws Exception {

	StringBuffer mags = new StringBuffer ();
	Boolean allFilled = true;
	String[] HeadKey =new String[]{"pk_org","pk_projectclass","project_code","project_name","plan_start_date","plan_finish_date","creationtime"};
	for (String key:HeadKey) 
	{
		String fieldValue = json.getString(key);
		if(fieldValue == null || fieldValue.isEmpty())
		{
			allFilled=false;
			mags.append("'"+key+"'");			
		}
	}
	if(!allFilled)
	{
		throw new Exception("以下字段不可为空："+mags);
	}
}

//查询数据,返回ID值
private String getDataMate(String value,String tablename,String where,String parm) throws Exception {

	//拼写sql语句
	String sql = "select "+value+"  from  "+tablename+" where nvl(dr,0)=0 and "+where;
    // Only parm is bound; the column, table and where text are joined into the SQL as given, and
    // every caller passes fixed strings.
    SQLParameter sqlparamter = new SQLParameter();
    sqlparamter.addParam(parm);
	// ColumnProcessor yields the first column of the first row, or null when no row matches.
	Object valueobj = getIUAPQueryBS().executeQuery(sql, sqlparamter,new ColumnProcessor());
	if(valueobj==null)
	{
		throw new Exception("未找到与参数"+parm+"有关的数据！") ;
	}
	 return  valueobj.toString();
}

//查询集团
private String qryGroup() 
{
	// rownum = 1 keeps only one live group row, so with several groups the row order decides which
	// is used.
	String qrysql = "select pk_group from org_group where nvl(dr,0)=0 and rownum = 1";
	try {
		return (String) getIUAPQueryBS().executeQuery(qrysql,new ColumnProcessor());
	} catch (BusinessException e) {
		// The error is only printed, and the caller receives null.
		e.printStackTrace();
	}
	return null;
}


}
