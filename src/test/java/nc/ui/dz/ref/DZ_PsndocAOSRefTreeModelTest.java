/*
 * Checks that the department-person reference model lists the chosen org's departments and, for a
 * chosen department, its people. The filter event sets org H1, which gives two departments, and
 * joining on D2 leaves one row, with code 002.
 */
package nc.ui.dz.ref;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.ui.pub.beans.ValueChangedEvent;

import org.junit.Test;

import standin.ClientWindow;

public class DZ_PsndocAOSRefTreeModelTest {
	@Test
	public void listsTheOrgsDepartmentsAndTheChosenOnesCurrentMainJobs() throws Exception {
		System.setProperty("nc.db.url", "jdbc:h2:mem:dzref;MODE=Oracle;DB_CLOSE_DELAY=-1");
		InvocationInfoProxy.getInstance().setGroupId("G1");
		ClientWindow.certificateArchives();
		DZ_PsndocAOSRefTreeModel model = new DZ_PsndocAOSRefTreeModel();
		model.filterValueChanged(new ValueChangedEvent(this, new String[] { "H1" }));
		assertEquals(2, model.getClassData().size());
		model.setClassJoinValue("D2");
		Vector<?> rows = model.getData();
		assertEquals(1, rows.size());
		assertEquals("002", ((Vector<?>) rows.get(0)).get(0));
	}
}
