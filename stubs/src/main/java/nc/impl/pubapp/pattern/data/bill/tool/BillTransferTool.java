// Stand-in for the host: hands the saved bills back to the client.
package nc.impl.pubapp.pattern.data.bill.tool;

import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class BillTransferTool<E extends AbstractBill> {

	public BillTransferTool(E[] clientBills) {
	}

	public E[] getBillForToClient(E[] bills) {
		return bills;
	}
}
