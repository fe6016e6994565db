/*
 * Sends salary text messages for the pay data rows currently loaded in the paydata model, through
 * the paydata service's send method. It first checks the head panel selections and asks the user
 * to confirm. It then loads the person records for every row and collects those with no mobile
 * number. If no one has a number it aborts; otherwise it asks once more, naming those who will be
 * missed.
 */
package nc.ui.wa.paydata.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.itf.bd.psn.psndoc.IPsndocQueryService;
import nc.itf.hrwa.IPaydataMaintain;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.uif2.model.AbstractUIAppModel;
import nc.ui.wa.paydata.model.PaydataModelDataManager;
import nc.ui.wa.paydata.view.PaydataInfoEditor;
import nc.ui.wa.pub.WaOrgHeadPanel;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.jcom.lang.StringUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pubapp.pattern.exception.ExceptionUtils;
import nc.vo.wa.paydata.DataVO;

public class SalarySendAction extends PayDataBaseAction {

	private static final long serialVersionUID = -2837557144503329323L;
	private PaydataInfoEditor editorModel;
	protected AbstractUIAppModel model;
	private WaOrgHeadPanel orgpanel = null;
	private PaydataModelDataManager dataManager = null;	
	
	private IPsndocQueryService ipsndocqs = null;
	/**
	 * Looks up the person query service on first use and caches it in the field.
	 */
	public IPsndocQueryService getIpsndocQueryService() {
	if (ipsndocqs == null) {
		ipsndocqs = (IPsndocQueryService) NCLocator.getInstance().lookup(IPsndocQueryService.class.getName());
		}
	return ipsndocqs;
	}
	
	private IPaydataMaintain wadataService = null;
	
	/**
	 * Same lazy lookup for the paydata service, which performs the actual send.
	 */
	public IPaydataMaintain getIpayMaintain() {
		if (wadataService == null) {
			wadataService = (IPaydataMaintain) NCLocator.getInstance().lookup(IPaydataMaintain.class.getName());
		}
		return wadataService;
	}
	
	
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

	public SalarySendAction() {
		super.setBtnName("薪资发送");
		super.setCode("salarysendAction");
	}

	/**
	 * The order is validate selections, read rows, confirm, load persons, check mobiles,
	 * optionally confirm again, then send.
	 */
	@Override
	public void doAction(ActionEvent e) throws Exception {
		//页面信息
		  String waPeriod = getOrgpanel().getWaPeriodRefPane().getRefPK();
		  String pkWaclass = getOrgpanel().getWaClassRefPane().getRefPK();
		  String pkOrg = getOrgpanel().getRefPane().getRefPK();
		  if(StringUtil.isEmpty(pkOrg)){
			  ExceptionUtils.wrappBusinessException("人力资源组织为空，请选择！");
		  }else if(StringUtil.isEmpty(pkWaclass)){
			  ExceptionUtils.wrappBusinessException("薪资方案为空，请选择！");
		  }else if(StringUtil.isEmpty(waPeriod)){
			  ExceptionUtils.wrappBusinessException("薪资期间为空，请选择！");
		  }
		  // Builds a display month from the period key: "202403" gives "2024-03".
		  String cyear = waPeriod.substring(0, 4);
		  String cperiod = waPeriod.substring(4, 6);
		  String ym = cyear +"-"+ cperiod;
		  // Rows come from the model's loaded data, so only what the node currently shows is sent.
		  List<DataVO> datasvos = getDataManager().getPaydataModel().getData();
		  if(datasvos == null || datasvos.size() == 0){
			  ExceptionUtils.wrappBusinessException("没有获取到需要发送短信的数据，请检查！");
		  }
		  
		  // 1 表示确定
		  int ysn = MessageDialog.showOkCancelDlg(getEntranceUI(),"提示", "确定发送短信吗？");
          // Any answer other than OK ends the action with a cancel hint and sends nothing.
          if(ysn != MessageDialog.ID_OK){
	        	MessageDialog.showHintDlg(getEntranceUI(), "提示", "取消发送成功！");
	        	return;
	      }
		  
		  //人员信息
		  Map<String,PsndocVO> psndocMap = getPsndocvoMap(datasvos);
		  StringBuffer sbuf = new StringBuffer();
		  ArrayList<String> nomobiles = new ArrayList<>();
		  // Builds a bracketed list of the names of people with no mobile number, used in both the
		  // error and the prompt.
		  for (DataVO  datasvo : datasvos) {
			String mobile = psndocMap.get(datasvo.getPk_psndoc()).getMobile();
			if(mobile == null || "".equals(mobile)){
				sbuf.append("【"+psndocMap.get(datasvo.getPk_psndoc()).getName()+"】");
				nomobiles.add(psndocMap.get(datasvo.getPk_psndoc()).getName());
			}
		  }
		  // If every row lacks a number (for example 3 rows and 3 missing), the action aborts with
		  // the names listed.
		  if(nomobiles.size() == datasvos.size()){
			  ExceptionUtils.wrappBusinessException("发送失败："+sbuf.toString()+"请维护手机号！");
		  }
		  // Defaults to OK, so the second prompt only appears when some people lack a number.
		  int yn = MessageDialog.ID_OK;
		  if(sbuf.length() > 0){
			  yn = MessageDialog.showOkCancelDlg(getEntranceUI(), "提示", sbuf.toString()+"没有维护手机号，其他人员是否确认发送短信？");
		  }
		  
		  if(yn == MessageDialog.ID_OK){
			  // The full row list and person map are passed on, including the people who have no
			  // mobile number.
			  getIpayMaintain().send(datasvos,psndocMap,ym,waPeriod,pkOrg,pkWaclass);
			  MessageDialog.showHintDlg(getEntranceUI(), "提示", "薪资发送成功！");
		  }else{
			  MessageDialog.showHintDlg(getEntranceUI(), "提示", "取消发送成功！");
		  }
	}
	
	/**
	 * Maps each person's primary key to the record returned by the query service.
	 */
	private Map<String,PsndocVO> getPsndocvoMap(List<DataVO> datasvos) throws BusinessException {
        //key 人员主键   value 人员信息
		Map<String, PsndocVO> psndocMap = new HashMap<String, PsndocVO>();
		PsndocVO[] psndocVOs =  getIpsndocQueryService().queryPsndocByPks(getPsndocPks(datasvos));
		for (int i = 0; i < psndocVOs.length; i++) {
			psndocMap.put(psndocVOs[i].getPrimaryKey(), psndocVOs[i]);
		}
		return psndocMap;
	}
	
    /**
     * One key per row, in row order; a person appearing in several rows gives repeated keys.
     */
    private String[] getPsndocPks(List<DataVO> datavos) {
		String[] pk_psndocs = new String[datavos.size()];
		for (int i = 0; i < datavos.size(); i++) {
			DataVO datavo = datavos.get(i);
			String pk_psndoc = datavo.getPk_psndoc();
			pk_psndocs[i] = pk_psndoc;
		}
		return pk_psndocs;  
	} 
    
}
