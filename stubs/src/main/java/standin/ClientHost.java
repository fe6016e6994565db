// Stand-in for the host: the client. One Swing window, a tab per node, wiring the project's classes as the host's node configuration would.
package standin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.itf.hr.IGy_zsglMaintain;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.ui.hr.gy_zsgl.ace.handler.RefContrastAfterEditHeadler;
import nc.ui.hr.gy_zsgl.ace.handler.RefContrastBeforeEditHeadler;
import nc.ui.hr.gy_zsgl.ace.serviceproxy.AceGy_zsglMaintainProxy;
import nc.ui.hr.uif2.action.QueryAction;
import nc.ui.hr.uif2.action.RefreshAction;
import nc.ui.hr.uif2.model.IQueryInfo;
import nc.ui.hrc.ref.PsndocAOSRefTreeModel;
import nc.ui.ic.m4451.action.ImportExcelActionAction;
import nc.ui.pub.beans.UIRefPane;
import nc.ui.pub.bill.BillCardPanel;
import nc.ui.pub.bill.BillItem;
import nc.ui.pubapp.uif2app.query2.model.IQueryService;
import nc.ui.querytemplate.querytree.QueryScheme;
import nc.ui.uif2.NCAction;
import nc.ui.uif2.UIState;
import nc.ui.uif2.editor.BillForm;
import nc.ui.uif2.model.AppEvent;
import nc.ui.uif2.model.BillManageModel;
import nc.ui.uif2.model.IAppModelDataManagerEx;
import nc.ui.wa.paydata.action.ImportXlsAction;
import nc.ui.wa.paydata.action.SalarySendAction;
import nc.ui.wa.paydata.model.PaydataModelDataManager;
import nc.ui.wa.pub.WaOrgHeadPanel;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.hr.gy_zsgl.Gy_certificatesVO;
import nc.vo.pub.BusinessRuntimeException;
import nc.vo.pub.SuperVO;
import nc.vo.pub.VOStatus;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.wa.paydata.DataVO;

public class ClientHost {
	public final JFrame frame = new JFrame("客户端");
	private final JLabel status = new JLabel(" ");

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new ClientHost().frame.setVisible(true));
	}

	/** The login: group and user from nc.group / nc.user. */
	public ClientHost() {
		InvocationInfoProxy.getInstance().setGroupId(System.getProperty("nc.group"));
		InvocationInfoProxy.getInstance().setUserId(System.getProperty("nc.user"));
		JTabbedPane nodes = new JTabbedPane();
		nodes.addTab("证书管理", certificates());
		nodes.addTab("薪资发放", payroll());
		nodes.addTab("库存申请", stockApply());
		frame.add(nodes);
		frame.add(status, BorderLayout.SOUTH);
		frame.setSize(1100, 650);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/** The certificate node's data: the bills its query service returns for the last condition. */
	static class BillDataManager implements IAppModelDataManagerEx, IQueryInfo {
		private final BillManageModel model;
		private final IQueryService service = new AceGy_zsglMaintainProxy();
		private String where;

		BillDataManager(BillManageModel model) {
			this.model = model;
		}

		public void initModelBySqlWhere(String sqlWhere) {
			where = sqlWhere;
			refresh();
		}

		public void refresh() {
			try {
				model.initModel(service.queryByQueryScheme(new QueryScheme(where)));
			} catch (Exception e) {
				throw new BusinessRuntimeException(e.getMessage(), e);
			}
			model.setUiState(UIState.NOT_EDIT);
		}

		public int getQueryDataCount() {
			return model.getData().size();
		}
	}

	private JComponent certificates() {
		final BillManageModel model = new BillManageModel();
		final BillForm form = new BillForm(model, AggGy_certificatesVO.class, Gy_certificatesVO.class);
		BillCardPanel card = form.getBillCardPanel();
		Object[][] items = { { "billno", "单据号", BillItem.STRING }, { "pk_org", "组织", BillItem.UFREF },
				{ "pk_org_v", "组织版本", BillItem.STRING }, { "vdef3", "部门", BillItem.UFREF }, { "vdef1", "持证人", BillItem.UFREF },
				{ "vdef4", "联系人", BillItem.STRING }, { "cer_name", "证书名称", BillItem.STRING }, { "cer_type", "证书类型", BillItem.STRING },
				{ "cer_number", "证书编号", BillItem.STRING }, { "eff_date", "生效日期", BillItem.DATE }, { "ex_date", "截止日期", BillItem.DATE },
				{ "approvestatus", "审批状态", BillItem.INTEGER } };
		for (Object[] i : items)
			card.addHeadItem(new BillItem((String) i[0], (String) i[1], (Integer) i[2]));
		card.getHeadItem("pk_org_v").setEdit(false);
		card.getHeadItem("approvestatus").setEdit(false);
		((UIRefPane) card.getHeadItem("pk_org").getComponent())
				.setRefSql("select pk_hrorg, code, name from org_hrorg where dr = 0 and enablestate = 2 order by code", null);
		final UIRefPane dept = (UIRefPane) card.getHeadItem("vdef3").getComponent();
		dept.setRefSql("select pk_dept, code, name from org_dept where pk_org = ? and dr = 0 order by code",
				() -> new Object[] { card.getHeadItem("pk_org").getValueObject() });
		((UIRefPane) card.getHeadItem("vdef1").getComponent()).setRefModel(new PsndocAOSRefTreeModel());
		card.addBeforeEditHandler(new RefContrastBeforeEditHeadler());
		card.addAfterEditHandler(new RefContrastAfterEditHeadler());

		final String[] cols = { "billno", "cer_name", "cer_type", "cer_number", "eff_date", "ex_date", "approvestatus" };
		final DefaultTableModel rows = new DefaultTableModel(new Object[] { "单据号", "证书名称", "证书类型", "证书编号", "生效日期", "截止日期", "审批状态" }, 0);
		final JTable list = new JTable(rows);
		final JTabbedPane views = new JTabbedPane();
		views.addTab("列表", new JScrollPane(list));
		views.addTab("卡片", form);
		// the refresh action decides by the view shown: switching views recomputes the toolbar
		views.addChangeListener(e -> model.fireEvent(new AppEvent("UI_STATE_CHANGED", model)));
		model.addAppEventListener(e -> {
			if ("DATA_CHANGED".equals(e.getType())) {
				rows.setRowCount(0);
				for (Object bill : model.getData()) {
					SuperVO head = ((AggGy_certificatesVO) bill).getParentVO();
					Object[] line = new Object[cols.length];
					for (int i = 0; i < cols.length; i++)
						line[i] = head.getAttributeValue(cols[i]);
					rows.addRow(line);
				}
			}
			if (model.getSelectedRow() >= 0 && model.getSelectedRow() < rows.getRowCount())
				list.setRowSelectionInterval(model.getSelectedRow(), model.getSelectedRow());
		});
		list.getSelectionModel().addListSelectionListener(e -> {
			if (list.getSelectedRow() >= 0 && list.getSelectedRow() != model.getSelectedRow())
				model.setSelectedRow(list.getSelectedRow());
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					views.setSelectedIndex(1);
			}
		});

		BillDataManager dataManager = new BillDataManager(model);
		QueryAction query = new QueryAction();
		query.getContext().setNodeCode("gy_zsgl");
		query.setModel(model);
		query.setDataManager(dataManager);
		RefreshAction refresh = new RefreshAction();
		refresh.getContext().setNodeCode("gy_zsgl");
		refresh.setModel(model);
		refresh.setDataManager(dataManager);
		refresh.setFormEditor(form);
		refresh.setQueryAction(query);
		JToolBar bar = new JToolBar();
		String[][] actions = { { "新增", "Add" }, { "保存", "Save" }, { "删除", "Delete" }, { "提交", "Commit" },
				{ "收回", "Uncommit" }, { "审批", "Approve" }, { "取消审批", "Unapprove" } };
		for (String[] a : actions)
			addAction(bar, new BillAction(a[0], a[1], model, form, views));
		addAction(bar, query);
		addAction(bar, refresh);
		JPanel node = new JPanel(new BorderLayout());
		node.add(bar, BorderLayout.NORTH);
		node.add(views);
		return node;
	}

	/** The host's standard bill actions, calling the certificate service. */
	static class BillAction extends NCAction {
		private static final long serialVersionUID = 1L;
		private final BillManageModel model;
		private final BillForm form;
		private final JTabbedPane views;

		BillAction(String name, String code, BillManageModel model, BillForm form, JTabbedPane views) {
			setBtnName(name);
			setCode(code);
			this.model = model;
			this.form = form;
			this.views = views;
			model.addAppEventListener(this);
			setEnabled(isActionEnable());
		}

		protected boolean isActionEnable() {
			return "Add".equals(getCode()) || "Save".equals(getCode()) || model.getSelectedData() != null;
		}

		public void doAction(ActionEvent e) throws Exception {
			IGy_zsglMaintain service = NCLocator.getInstance().lookup(IGy_zsglMaintain.class);
			AggGy_certificatesVO orig = (AggGy_certificatesVO) model.getSelectedData();
			AggGy_certificatesVO[] origs = { orig };
			AggGy_certificatesVO[] result = null;
			String code = getCode();
			if ("Add".equals(code)) {
				model.setUiState(UIState.ADD);
				model.setSelectedRow(-1);
				views.setSelectedIndex(1);
				return;
			} else if ("Save".equals(code)) {
				AggGy_certificatesVO bill = (AggGy_certificatesVO) form.getValue();
				if (bill.getParentVO().getPrimaryKey() == null) {
					bill.getParentVO().setStatus(VOStatus.NEW);
					result = service.insert(new AggGy_certificatesVO[] { bill }, null);
					model.setUiState(UIState.NOT_EDIT);
					model.directlyAdd(result[0]);
					return;
				}
				bill.getParentVO().setStatus(VOStatus.UPDATED);
				result = service.update(new AggGy_certificatesVO[] { bill }, origs);
			} else if ("Delete".equals(code)) {
				service.delete(new AggGy_certificatesVO[] { copy(orig) }, origs);
				model.directlyDelete(orig);
				return;
			} else if ("Commit".equals(code)) {
				result = service.save(new AggGy_certificatesVO[] { copy(orig) }, origs);
			} else if ("Uncommit".equals(code)) {
				result = service.unsave(new AggGy_certificatesVO[] { copy(orig) }, origs);
			} else if ("Approve".equals(code)) {
				AggGy_certificatesVO bill = copy(orig);
				bill.getParentVO().setApprovestatus(1);
				bill.getParentVO().setApprover(InvocationInfoProxy.getInstance().getUserId());
				bill.getParentVO().setApprovedate(new UFDateTime());
				result = service.approve(new AggGy_certificatesVO[] { bill }, origs);
			} else if ("Unapprove".equals(code)) {
				AggGy_certificatesVO bill = copy(orig);
				bill.getParentVO().setApprovestatus(3);
				bill.getParentVO().setApprover(null);
				result = service.unapprove(new AggGy_certificatesVO[] { bill }, origs);
			}
			model.setUiState(UIState.NOT_EDIT);
			model.directlyUpdate(result[0]);
		}

		private static AggGy_certificatesVO copy(AggGy_certificatesVO bill) {
			AggGy_certificatesVO copy = new AggGy_certificatesVO();
			copy.setParentVO((SuperVO) bill.getParentVO().clone());
			return copy;
		}
	}

	private JComponent payroll() {
		final WaOrgHeadPanel org = new WaOrgHeadPanel();
		final PaydataModelDataManager dataManager = new PaydataModelDataManager();
		dataManager.setOrgpanel(org);
		ImportXlsAction importXls = new ImportXlsAction();
		importXls.setOrgpanel(org);
		importXls.setDataManager(dataManager);
		importXls.setModel(dataManager.getPaydataModel());
		SalarySendAction send = new SalarySendAction();
		send.setOrgpanel(org);
		send.setDataManager(dataManager);
		send.setModel(dataManager.getPaydataModel());
		for (UIRefPane pane : new UIRefPane[] { org.getRefPane(), org.getWaClassRefPane(), org.getWaPeriodRefPane() })
			pane.addPropertyChangeListener(UIRefPane.REF_PK, e -> dataManager.refresh());
		final DefaultTableModel rows = new DefaultTableModel();
		dataManager.getPaydataModel().addAppEventListener(e -> {
			String period = org.getWaPeriodRefPane().getRefPK();
			List<Object[]> items = period == null ? new java.util.ArrayList<Object[]>()
					: query("select name, itemkey from wa_classitem where pk_org = ? and pk_wa_class = ? and cyear = ? and cperiod = ? and dr = 0 order by itemkey",
							org.getRefPane().getRefPK(), org.getWaClassRefPane().getRefPK(), period.substring(0, 4), period.substring(4));
			rows.setRowCount(0);
			rows.setColumnCount(0);
			rows.addColumn("姓名");
			for (Object[] item : items)
				rows.addColumn(item[0]);
			for (Object vo : dataManager.getPaydataModel().getData()) {
				Object[] line = new Object[items.size() + 1];
				line[0] = ((DataVO) vo).getAttributeValue("psnname");
				for (int i = 0; i < items.size(); i++)
					line[i + 1] = ((DataVO) vo).getAttributeValue((String) items.get(i)[1]);
				rows.addRow(line);
			}
		});
		JToolBar bar = new JToolBar();
		addAction(bar, importXls);
		addAction(bar, send);
		JPanel head = new JPanel(new BorderLayout());
		head.add(bar, BorderLayout.NORTH);
		head.add(org);
		JPanel node = new JPanel(new BorderLayout());
		node.add(head, BorderLayout.NORTH);
		node.add(new JScrollPane(new JTable(rows)));
		return node;
	}

	private JComponent stockApply() {
		BillManageModel model = new BillManageModel();
		ImportExcelActionAction import1 = new ImportExcelActionAction();
		import1.setModel(model);
		JToolBar bar = new JToolBar();
		addAction(bar, import1);
		JPanel node = new JPanel(new BorderLayout());
		node.add(bar, BorderLayout.NORTH);
		return node;
	}

	/** A toolbar button; the message an action leaves ("message_after_action") goes to the status line. */
	private void addAction(JToolBar bar, NCAction action) {
		bar.add(action);
		action.addPropertyChangeListener(e -> {
			if ("message_after_action".equals(e.getPropertyName()))
				status.setText(e.getNewValue() == null ? " " : String.valueOf(e.getNewValue()));
		});
	}

	@SuppressWarnings("unchecked")
	private static List<Object[]> query(String sql, Object... params) {
		SQLParameter param = new SQLParameter();
		for (Object p : params)
			param.addParam(p);
		try {
			return (List<Object[]>) NCLocator.getInstance().lookup(IUAPQueryBS.class).executeQuery(sql, param, new ArrayListProcessor());
		} catch (Exception e) {
			throw new BusinessRuntimeException(e.getMessage(), e);
		}
	}

}
