/*
 * Tests the certificate bill service end to end against a fresh in-memory database for each test.
 * The service is looked up through NCLocator. Bills are built by bill(), saved through the
 * service, and then read back either with raw SQL through rows()/row() or with the service's own
 * query. The tests cover the lifecycle: insert gives a bill number, approvestatus -1 and the
 * creator. Update keeps numbers unique. save and unsave move the status between 3 and -1. Delete
 * is refused for a committed bill. approve and unapprove write the status and approver that the
 * caller puts on the head.
 */
package nc.impl.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import nc.bs.dao.BaseDAO;
import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.itf.hr.IGy_zsglMaintain;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.MapListProcessor;
import nc.ui.querytemplate.querytree.QueryScheme;
import nc.vo.hr.gy_zsgl.AggGy_certificatesVO;
import nc.vo.hr.gy_zsgl.Gy_certificatesVO;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;

public class Gy_zsglMaintainImplTest {
	/**
	 * ORG is the org of every bill and the filter of every service query; USER is the invocation
	 * user, so it is what the service writes as creator, modifier and approver.
	 */
	private static final String ORG = "ORG00000000000000001";
	private static final String USER = "USER0000000000000001";
	/**
	 * Counts tests run in this JVM so that each setUp opens a database name not used before; with
	 * DB_CLOSE_DELAY=-1 an in-memory database lives until the JVM ends, so reusing a name would
	 * carry over rows and the bill-number sequence.
	 */
	private static int db;
	private IGy_zsglMaintain service;

	@Before
	public void setUp() {
		// MODE=Oracle lets the service's Oracle-style SQL, such as nvl, run on H2.
		System.setProperty("nc.db.url", "jdbc:h2:mem:billsvc" + db++ + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		InvocationInfoProxy.getInstance().setGroupId("GROUP000000000000001");
		InvocationInfoProxy.getInstance().setUserId(USER);
		service = NCLocator.getInstance().lookup(IGy_zsglMaintain.class);
	}

	/**
	 * Builds an unsaved bill with only a head; vdef1, vdef3 and vdef4 are derived from the name so
	 * each test can tell which stored row came from which bill.
	 */
	private static AggGy_certificatesVO bill(String name, String billno) {
		Gy_certificatesVO head = new Gy_certificatesVO();
		head.setPk_org(ORG);
		head.setCer_name(name);
		head.setBillno(billno);
		head.setVdef1("PSN" + name);
		head.setVdef3("DEPT01");
		head.setVdef4("Li " + name);
		head.setEx_date(new UFDate("2030-06-30"));
		AggGy_certificatesVO agg = new AggGy_certificatesVO();
		agg.setParentVO(head);
		return agg;
	}

	/**
	 * Passing null as the second argument inserts without any original bills to compare against.
	 */
	private AggGy_certificatesVO[] insert(AggGy_certificatesVO... bills) throws BusinessException {
		return service.insert(bills, null);
	}

	/**
	 * Binds values to the ? marks in the order given; the order by billno keeps rows in numbering
	 * order, so bill A, numbered first, is always at index 0.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(String where, Object... values) throws BusinessException {
		SQLParameter param = new SQLParameter();
		for (Object value : values) {
			param.addParam(value);
		}
		return (List<Map<String, Object>>) new BaseDAO().executeQuery(
				"select * from gy_certificates where " + where + " order by billno", param, new MapListProcessor());
	}

	private static Map<String, Object> row(AggGy_certificatesVO bill) throws BusinessException {
		// Reads the stored row of a saved bill by its primary key, which insert filled in on the
		// returned head.
		return rows("pk_certificates=?", bill.getParentVO().getPk_certificates()).get(0);
	}

	/**
	 * Rebuilds the number the service is expected to give: DZDZ, today's date as yyyyMMdd, then
	 * the sequence left-padded to four digits, so seq 12 ends in 0012.
	 */
	private static String number(int seq) {
		return "DZDZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq);
	}

	@Test
	public void insertNumbersBillsAndKeepsHolderAndDepartment() throws Exception {
		// Both bills have a null billno, so the service numbers them 1 and 2 in array order.
		AggGy_certificatesVO[] saved = insert(bill("A", null), bill("B", null));

		assertEquals(number(1), saved[0].getParentVO().getBillno());
		assertEquals(number(2), saved[1].getParentVO().getBillno());
		// nvl(dr,0)=0 keeps only rows not marked as deleted, treating a null dr as not deleted.
		List<Map<String, Object>> rows = rows("nvl(dr,0)=0");
		assertEquals(2, rows.size());
		assertEquals("PSNA", rows.get(0).get("vdef1"));
		assertEquals("DEPT01", rows.get(0).get("vdef3"));
		assertEquals("Li B", rows.get(1).get("vdef4"));
		assertEquals(USER, rows.get(1).get("creator"));
		// A freshly inserted bill is stored with approvestatus -1, the free state that
		// unsaveFreesTheBill... expects to return to.
		assertEquals(-1, ((Number) rows.get(1).get("approvestatus")).intValue());
	}

	@Test
	public void updateWritesNameAndNumbersAnEmptiedBillno() throws Exception {
		AggGy_certificatesVO[] saved = insert(bill("A", null));
		AggGy_certificatesVO edited = new AggGy_certificatesVO();
		// The edit works on a clone so that saved[0] still holds the stored values and can be
		// passed as the original bill.
		edited.setParentVO((Gy_certificatesVO) saved[0].getParentVO().clone());
		edited.getParentVO().setCer_name("A2");
		edited.getParentVO().setBillno(null);

		service.update(new AggGy_certificatesVO[] { edited }, saved);

		Map<String, Object> row = row(saved[0]);
		assertEquals("A2", row.get("cer_name"));
		// Emptying the billno gets the next sequence number, 2, not the number 1 the bill held
		// before.
		assertEquals(number(2), row.get("billno"));
		assertEquals(USER, row.get("modifier"));
	}

	@Test
	public void aUsedBillnoIsRefusedOnInsertAndUpdate() throws Exception {
		AggGy_certificatesVO[] saved = insert(bill("A", null), bill("B", null));
		try {
			// Inserting a bill with number(1), already held by bill A, must throw before any row
			// is written.
			insert(bill("C", number(1)));
			fail("duplicate number inserted");
		} catch (BusinessException e) {
			// Only bill A's row carries number 1, so the refused insert left nothing behind.
			assertEquals(1, rows("billno=?", number(1)).size());
		}
		AggGy_certificatesVO edited = new AggGy_certificatesVO();
		edited.setParentVO((Gy_certificatesVO) saved[1].getParentVO().clone());
		edited.getParentVO().setBillno(number(1));
		try {
			service.update(new AggGy_certificatesVO[] { edited }, new AggGy_certificatesVO[] { saved[1] });
			fail("duplicate number written");
		} catch (BusinessException e) {
			// The refused update left bill B's stored number at 2.
			assertEquals(number(2), row(saved[1]).get("billno"));
		}
	}

	@Test
	public void commitSetsCommitAndRefusesDelete() throws Exception {
		AggGy_certificatesVO[] saved = insert(bill("A", null));

		// save commits the bills; the returned array is what later calls must pass, because it
		// carries the new stored state.
		AggGy_certificatesVO[] committed = service.save(saved, saved);

		assertEquals(3, ((Number) row(saved[0]).get("approvestatus")).intValue());
		try {
			service.delete(committed, committed);
			fail("a committed bill was deleted");
		} catch (BusinessException e) {
			// The committed bill is still found through the service query, so the refused delete
			// did not remove it.
			assertEquals(1, service.query(new QueryScheme("pk_org = ?", ORG)).length);
		}
	}

	@Test
	public void unsaveFreesTheBillAndDeleteTakesItOutOfQuery() throws Exception {
		AggGy_certificatesVO[] saved = insert(bill("A", null), bill("B", null));
		AggGy_certificatesVO[] one = { saved[0] };

		// save then unsave in one chain takes bill A from commit (3) back to free (-1), after
		// which delete is allowed.
		AggGy_certificatesVO[] freed = service.unsave(service.save(one, one), one);
		assertEquals(-1, ((Number) row(saved[0]).get("approvestatus")).intValue());
		service.delete(freed, freed);

		AggGy_certificatesVO[] found = service.query(new QueryScheme("pk_org = ?", ORG));
		assertEquals(1, found.length);
		// query returns full heads, so vdef1 comes back along with the name.
		assertEquals("B", found[0].getParentVO().getCer_name());
		assertEquals("PSNB", found[0].getParentVO().getVdef1());
	}

	@Test
	public void approveAndUnapproveWriteTheStatusTheCallerSet() throws Exception {
		// save with a null original commits the freshly inserted bill.
		AggGy_certificatesVO[] bills = service.save(insert(bill("A", null)), null);
		Gy_certificatesVO head = bills[0].getParentVO();
		// The service writes the status and approver already on the head rather than computing
		// them, so the test sets them before each call.
		head.setApprovestatus(1);
		head.setApprover(USER);
		head.setApprovedate(new UFDateTime());

		service.approve(bills, bills);
		assertEquals(1, ((Number) row(bills[0]).get("approvestatus")).intValue());
		assertEquals(USER, row(bills[0]).get("approver"));

		head.setApprovestatus(3);
		// Clearing the approver on the head makes unapprove store null for it.
		head.setApprover(null);
		service.unapprove(bills, bills);
		assertEquals(3, ((Number) row(bills[0]).get("approvestatus")).intValue());
		assertNull(row(bills[0]).get("approver"));
	}
}
