// Stand-in for the host: reads the persons (bd_psndoc) of the given keys.
package nc.itf.bd.psn.psndoc;

import java.util.List;

import nc.bs.dao.BaseDAO;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.BeanListProcessor;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.BusinessException;

public class PsndocQueryServiceImpl implements IPsndocQueryService {
	@SuppressWarnings("unchecked")
	public PsndocVO[] queryPsndocByPks(String[] pks) throws BusinessException {
		StringBuilder sql = new StringBuilder("select * from bd_psndoc where dr = 0 and pk_psndoc in (''");
		SQLParameter param = new SQLParameter();
		for (String pk : pks) {
			sql.append(",?");
			param.addParam(pk);
		}
		List<PsndocVO> vos = (List<PsndocVO>) new BaseDAO().executeQuery(sql.append(")").toString(), param,
				new BeanListProcessor(PsndocVO.class));
		return vos.toArray(new PsndocVO[0]);
	}
}
