// Stand-in for the host's reference nodes: a small big-data reference over bd_material, for AbstractRefGridTreeBigDataModel.
package standin;

import java.util.Arrays;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.RuntimeEnv;
import nc.jdbc.framework.SQLParameter;
import nc.ui.bd.ref.AbstractRefGridTreeBigDataModel;
import nc.vo.pub.BusinessException;

/** Shows code and name; the spec is a field it has but does not show, so getValues fetches it by key. */
public class BigDataRefExample extends AbstractRefGridTreeBigDataModel {
	/** The example's materials: key, code, name, spec. */
	public static final String[][] MATERIALS = { { "EXAMPLEMATERIAL00001", "M001", "镀锌无缝管", "48.3*4" },
			{ "EXAMPLEMATERIAL00002", "M002", "钢板", "10mm" }, { "EXAMPLEMATERIAL00003", "M003", "螺栓", "M12" } };

	public BigDataRefExample() {
		setRefNodeName("物料");
		setTableName("bd_material");
		setFieldCode(new String[] { "code", "name", "materialspec" });
		setFieldName(new String[] { "编码", "名称", "规格" });
		setHiddenFieldCode(new String[] { "pk_material" });
		setShowFields(new String[] { "code", "name" });
		setPkFieldCode("pk_material");
		setRefCodeField("code");
		setRefNameField("name");
		setWherePart("nvl(dr,0)=0");
		setOrderPart("code");
	}

	/** Writes the example's materials into bd_material (again, if they are there). */
	public static void seed() throws BusinessException {
		BaseDAO dao = new BaseDAO();
		for (String[] m : MATERIALS) {
			SQLParameter key = new SQLParameter();
			key.addParam(m[0]);
			dao.executeUpdate("delete from bd_material where pk_material=?", key);
			SQLParameter row = new SQLParameter();
			for (String v : m) {
				row.addParam(v);
			}
			dao.executeUpdate("insert into bd_material (pk_material, code, name, materialspec, dr) values (?,?,?,?,0)", row);
		}
	}

	public static void main(String[] args) throws BusinessException {
		seed();
		BigDataRefExample ref = new BigDataRefExample();
		System.out.println("SQL (spec not read): " + ref.getRefSql());
		for (boolean server : new boolean[] { false, true }) {
			RuntimeEnv.getInstance().setRunningInServer(server);
			String side = server ? "server" : "client";
			System.out.println(side + ", match by code m001: " + ref.matchData(new String[] { "code" }, new String[] { "m001" }));
			String[] keys = { MATERIALS[1][0], MATERIALS[0][0], MATERIALS[1][0] };
			System.out.println(side + ", match by keys " + Arrays.asList(keys) + ": " + ref.matchPkData(keys));
			System.out.println(side + ", spec fetched by key: " + Arrays.asList(ref.getValues("materialspec", true)));
		}
	}
}
