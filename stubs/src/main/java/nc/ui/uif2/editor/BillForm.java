// Stand-in for the host: a node's card editor; shows the model's selected bill and builds a bill from the card.
package nc.ui.uif2.editor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nc.ui.pub.bill.BillCardPanel;
import nc.ui.pub.bill.BillItem;
import nc.ui.uif2.UIState;
import nc.ui.uif2.components.ITabbedPaneAwareComponent;
import nc.ui.uif2.model.AppEvent;
import nc.ui.uif2.model.AppEventListener;
import nc.ui.uif2.model.BillManageModel;
import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.SuperVO;

public class BillForm extends JPanel implements ITabbedPaneAwareComponent, AppEventListener {
	private static final long serialVersionUID = 1L;
	private final BillCardPanel billCardPanel = new BillCardPanel();
	private final BillManageModel model;
	private final Class<? extends AggregatedValueObject> billClass;
	private final Class<? extends SuperVO> headClass;

	public BillForm(BillManageModel model, Class<? extends AggregatedValueObject> billClass, Class<? extends SuperVO> headClass) {
		super(new BorderLayout());
		this.model = model;
		this.billClass = billClass;
		this.headClass = headClass;
		add(new JScrollPane(billCardPanel), BorderLayout.NORTH);
		model.addAppEventListener(this);
	}

	public BillCardPanel getBillCardPanel() {
		return billCardPanel;
	}

	public boolean isComponentVisible() {
		return isShowing();
	}

	public void handleEvent(AppEvent event) {
		if (!"UI_STATE_CHANGED".equals(event.getType()))
			setValue(model.getSelectedData());
	}

	public void setValue(Object bill) {
		SuperVO head = bill == null ? null : ((AggregatedValueObject) bill).getParentVO();
		for (BillItem item : billCardPanel.getHeadItems())
			item.setValue(head == null ? null : head.getAttributeValue(item.getKey()));
	}

	/** A new bill of the card's values: over a copy of the selected bill's head, or a new head when adding. */
	public Object getValue() throws Exception {
		AggregatedValueObject bill = billClass.newInstance();
		Object selected = model.getSelectedData();
		SuperVO head = selected != null && model.getUiState() != UIState.ADD
				? (SuperVO) ((AggregatedValueObject) selected).getParentVO().clone() : headClass.newInstance();
		// Only head items are read here, so body rows on the card never reach the bill, whereas
		// the host BillForm takes the whole bill, bodies included, from its card panel.
		for (BillItem item : billCardPanel.getHeadItems())
			head.setAttributeValue(item.getKey(), item.getValueObject());
		bill.setParentVO(head);
		return bill;
	}
}
