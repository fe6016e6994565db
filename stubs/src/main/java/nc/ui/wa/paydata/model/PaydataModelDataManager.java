// Stand-in for the host: loads the payroll rows (wa_data) of the org, salary scheme and period chosen in the org panel.
package nc.ui.wa.paydata.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.MapListProcessor;
import nc.ui.uif2.model.BillManageModel;
import nc.ui.wa.pub.WaOrgHeadPanel;
import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;
import nc.vo.wa.paydata.DataVO;

public class PaydataModelDataManager {
	private final BillManageModel paydataModel = new BillManageModel();
	private WaOrgHeadPanel orgpanel;

	public BillManageModel getPaydataModel() {
		return paydataModel;
	}

	public void setOrgpanel(WaOrgHeadPanel orgpanel) {
		this.orgpanel = orgpanel;
	}

	@SuppressWarnings("unchecked")
	public void refresh() {
		List<DataVO> vos = new ArrayList<DataVO>();
		SQLParameter param = new SQLParameter();
		param.addParam(orgpanel.getRefPane().getRefPK());
		param.addParam(orgpanel.getWaClassRefPane().getRefPK());
		param.addParam(orgpanel.getWaPeriodRefPane().getRefPK());
		try {
			List<Map<String, Object>> rows = (List<Map<String, Object>>) NCLocator.getInstance().lookup(IUAPQueryBS.class)
					.executeQuery("select wa_data.*, bd_psndoc.name psnname from wa_data left join bd_psndoc on bd_psndoc.pk_psndoc = wa_data.pk_psndoc"
							+ " where wa_data.pk_org = ? and wa_data.pk_wa_class = ? and wa_data.cyearperiod = ? and wa_data.dr = 0 order by bd_psndoc.code",
							param, new MapListProcessor());
			for (Map<String, Object> row : rows) {
				DataVO vo = new DataVO();
				for (Map.Entry<String, Object> e : row.entrySet())
					vo.setAttributeValue(e.getKey(), e.getValue());
				vos.add(vo);
			}
		} catch (BusinessException e) {
			throw new BusinessRuntimeException(e.getMessage(), e);
		}
		paydataModel.initModel(vos.toArray());
	}
}
