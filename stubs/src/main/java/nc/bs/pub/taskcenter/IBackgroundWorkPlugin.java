// Stand-in for the host: a background task the scheduler runs.
package nc.bs.pub.taskcenter;

import nc.bs.pub.pa.PreAlertObject;
import nc.vo.pub.BusinessException;

public interface IBackgroundWorkPlugin {
	PreAlertObject executeTask(BgWorkingContext context) throws BusinessException;
}
