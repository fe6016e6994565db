// Stand-in for the host: a reference field; its "..." button opens the reference dialog (a ref model's tree and rows, or the rows of an SQL).
package nc.ui.pub.beans;

import java.awt.BorderLayout;
import java.awt.Dialog.ModalityType;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import nc.bs.framework.common.NCLocator;
import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ArrayListProcessor;
import nc.ui.bd.ref.AbstractRefGridTreeModel;
import nc.vo.pub.BusinessException;
import nc.vo.pub.BusinessRuntimeException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class UIRefPane extends JPanel {
	private static final long serialVersionUID = 1L;
	/** The property fired when the user picks a value in the dialog. */
	public static final String REF_PK = "refPK";
	private final JTextField text = new JTextField(12);
	private AbstractRefGridTreeModel refModel;
	private String refSql, pk, pk_org;
	private Supplier<Object[]> refParams;
	private BooleanSupplier beforeShow;

	public UIRefPane() {
		super(new BorderLayout());
		text.setEditable(false);
		JButton button = new JButton("...");
		button.addActionListener(e -> {
			if (beforeShow == null || beforeShow.getAsBoolean())
				showDialog();
		});
		add(text);
		add(button, BorderLayout.EAST);
	}

	public AbstractRefGridTreeModel getRefModel() {
		return refModel;
	}

	public void setRefModel(AbstractRefGridTreeModel refModel) {
		this.refModel = refModel;
	}

	/** Rows of (pk, code, name); params gives the values of the ? marks when the dialog opens. */
	public void setRefSql(String sql, Supplier<Object[]> params) {
		this.refSql = sql;
		this.refParams = params;
	}

	/** Asked before the dialog opens; false keeps it closed. */
	public void setBeforeShow(BooleanSupplier beforeShow) {
		this.beforeShow = beforeShow;
	}

	public String getPk_org() {
		return pk_org;
	}

	public void setPk_org(String pk_org) {
		this.pk_org = pk_org;
	}

	public String getRefPK() {
		return pk;
	}

	/** Sets the value without telling the listeners, showing its name. */
	public void setPK(Object value) {
		pk = value == null ? null : value.toString();
		String name = pk;
		if (pk != null && refModel != null) {
			refModel.matchPkData(new String[] { pk });
			name = refModel.getRefNameValue() == null ? pk : refModel.getRefNameValue().toString();
		} else if (pk != null) {
			for (Object[] row : sqlRows())
				if (pk.equals(String.valueOf(row[0])))
					name = String.valueOf(row[2]);
		}
		text.setText(name);
	}

	private List<Object[]> sqlRows() {
		SQLParameter param = new SQLParameter();
		for (Object p : refParams == null ? new Object[0] : refParams.get())
			param.addParam(p);
		try {
			return (List<Object[]>) NCLocator.getInstance().lookup(IUAPQueryBS.class).executeQuery(refSql, param,
					new ArrayListProcessor());
		} catch (BusinessException e) {
			throw new BusinessRuntimeException(e.getMessage(), e);
		}
	}

	/** The dialog: for a ref model, its tree (class rows: code, name, key, father key) and the rows of the chosen node. */
	private void showDialog() {
		final JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(this), "参照", ModalityType.APPLICATION_MODAL);
		final DefaultTableModel table = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
		final List<Object> keys = new ArrayList<Object>();
		final JTable grid = new JTable(table);
		JButton ok = new JButton("确定");
		if (refModel == null) {
			table.setColumnIdentifiers(new Object[] { "编码", "名称" });
			for (Object[] row : sqlRows()) {
				keys.add(row[0]);
				table.addRow(new Object[] { row[1], row[2] });
			}
			dlg.add(new JScrollPane(grid));
		} else {
			dlg.setTitle(refModel.getRefTitle());
			String org = pk_org != null ? pk_org : refModel.getPk_org();
			if (org != null) // the dialog's org filter starts at the field's org
				refModel.filterValueChanged(new ValueChangedEvent(this, new String[] { org }));
			final DefaultMutableTreeNode root = new DefaultMutableTreeNode(refModel.getRootName());
			Map<Object, DefaultMutableTreeNode> nodes = new HashMap<Object, DefaultMutableTreeNode>();
			Vector<Vector> classRows = refModel.getClassData();
			for (Vector row : classRows)
				nodes.put(row.get(2), new DefaultMutableTreeNode(new Vector(row)) {
					private static final long serialVersionUID = 1L;

					public String toString() {
						return String.valueOf(((Vector) getUserObject()).get(1));
					}
				});
			for (Vector row : classRows)
				(nodes.containsKey(row.get(3)) ? nodes.get(row.get(3)) : root).add(nodes.get(row.get(2)));
			final JTree tree = new JTree(root);
			final String[] fields = refModel.getFieldCode();
			tree.addTreeSelectionListener(e -> {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
				refModel.setClassJoinValue(node == root ? null : String.valueOf(((Vector) node.getUserObject()).get(2)));
				Vector rows = refModel.getData();
				table.setRowCount(0);
				keys.clear();
				Object[][] cols = new Object[fields.length][];
				for (int c = 0; c < fields.length; c++)
					cols[c] = refModel.getValues(fields[c].trim(), rows, false);
				for (int r = 0; r < rows.size(); r++) {
					Object[] line = new Object[fields.length];
					for (int c = 0; c < fields.length; c++)
						line[c] = cols[c][r];
					table.addRow(line);
					keys.add(rows.get(r));
				}
			});
			table.setColumnIdentifiers(refModel.getFieldName());
			tree.setSelectionRow(0);
			dlg.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(grid)));
		}
		ok.addActionListener(e -> {
			int r = grid.getSelectedRow();
			if (r >= 0) {
				Object old = pk;
				Object value = keys.get(r);
				if (refModel != null) {
					Vector selected = new Vector();
					selected.add(value);
					refModel.setSelectedData(selected);
					value = refModel.getPkValue();
				}
				setPK(value);
				firePropertyChange(REF_PK, old, pk);
			}
			dlg.dispose();
		});
		grid.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					ok.doClick();
			}
		});
		dlg.add(ok, BorderLayout.SOUTH);
		dlg.setSize(700, 400);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}
}
