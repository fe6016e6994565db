/*
 * Takes the stock bills carried by an ICGeneralCommonEvent as SapplyBillVO[] and builds a gateway
 * request address from the configured openApiUrl, the fixed path in url, and an access token from
 * AppController. Any exception, including a failed cast of the event or the array, is rethrown as
 * a BusinessException carrying the exception's text.
 */
package nc.bs.gy.yfk.m4455;

import com.galnovex.iuap.corp.gy.utils.AppController;

import nc.bs.businessevent.IBusinessEvent;
import nc.bs.businessevent.IBusinessListener;
import nc.bs.ic.general.businessevent.ICGeneralCommonEvent;
import nc.vo.ic.m4455.entity.SapplyBillVO;
import nc.vo.pub.BusinessException;

public class SapplySaveAfterToYFK implements IBusinessListener {
    final String url = "/iuap-api-gateway/yonbip/qyjx/yonbip-fi-sepmbcdc/execdata/openQueryData";

    public void doAction(IBusinessEvent event) throws BusinessException {
        try {
            // 获取保存后的数据
            SapplyBillVO[] sapplybillvo = (SapplyBillVO[]) ((ICGeneralCommonEvent)event).getOldObjs();

            AppController controller = new AppController();
            String token = controller.getToken();
            String headurl = controller.getPer().get("openApiUrl");
            StringBuffer sb1 = new StringBuffer();
            sb1.append(headurl);
            sb1.append(url);
            // The token goes in as the access_token query parameter, so the result is headurl +
            // url + "?access_token=" + token.
            sb1.append(new StringBuilder("?access_token=").append(token).toString());
        } catch (Exception e) {
            throw new BusinessException(e.toString());
        }
    }

}
