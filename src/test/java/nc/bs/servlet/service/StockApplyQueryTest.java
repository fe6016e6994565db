/*
 * Checks the stock-apply query service on its own H2 database. The apply bills of the asked day
 * must come back with their lines and their outbound quantities, optionally narrowed to one
 * project, and a day without bills must fail.
 */
package nc.bs.servlet.service;

import static nc.bs.servlet.service.ServiceHostClient.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class StockApplyQueryTest {
	static final Class<?> SERVICE = Outbdapplicationu67e5u8be2u51fau5e93u7533u8bf7u5355u7684u6570u636e.class;

	@BeforeClass
	public static void rows() throws Exception {
		start("stockapply");
		exec("insert into org_stockorg (pk_stockorg, code) values ('S1', '0103'), ('S2', '0201')");
		exec("insert into bd_project (pk_project, project_code) values ('P1', 'PA'), ('P2', 'PB')");
		exec("insert into bd_material (pk_material, code, name, materialspec, materialtype) values "
				+ "('M1', 'M-1', '钢管', '48*3', 'Q235'), ('M2', 'M-2', '扣件', 'T', null)");
		exec("insert into bd_defdoc (pk_defdoc, name) values ('D1', '李四')");
	}

	@Test
	public void answersTheStockApplyBillsOfTheDayWithOutboundQuantities() throws Exception {
		exec("insert into ic_sapply_h (cgeneralhid, vbillcode, dbilldate, cissueorg, vdef2, vdef3) values "
				+ "('H1', 'SA-1', '2025-02-10 08:00:00', 'S1', 'P1', 'D1'), "
				+ "('H2', 'SA-2', '2025-02-10 09:00:00', 'S2', 'P2', null), "
				+ "('H3', 'SA-3', '2025-02-11 08:00:00', 'S1', 'P1', 'D1')");
		exec("insert into ic_sapply_b (cgeneralbid, cgeneralhid, cmaterialvid, nnum) values "
				+ "('B1', 'H1', 'M1', 10), ('B2', 'H1', 'M2', 20), ('B3', 'H2', 'M1', 30), ('B4', 'H2', 'M2', 40), "
				+ "('B5', 'H2', 'M2', 50), ('B6', 'H3', 'M1', 60)");
		// B5 has no outbound quantity, and its line is absent from the expected reply, so lines
		// with a null noutboundastnum are left out.
		exec("insert into ic_sapply_e (cgeneralbid, noutboundastnum) values "
				+ "('B1', 4), ('B2', 5), ('B3', 6), ('B4', 7), ('B5', null), ('B6', 8)");
		String body = "{\"pickDate\":\"2025-02-10\",\"proNo\":\"\"}";
		// On each line the first quantity is noutboundastnum and the second is nnum, so B1 gives
		// "4 10". The date is the header's own, SA-3 on the next day is absent, and M-2's spec T
		// with a null type prints as T.
		assertEquals(Arrays.asList(
				"SA-1 李四 PA 2025-02-10 08:00:00 | SA-1 M-1 钢管 48*3Q235 4 10 2025-02-10 08:00:00",
				"SA-1 李四 PA 2025-02-10 08:00:00 | SA-1 M-2 扣件 T 5 20 2025-02-10 08:00:00",
				"SA-2  PB 2025-02-10 09:00:00 | SA-2 M-1 钢管 48*3Q235 6 30 2025-02-10 09:00:00",
				"SA-2  PB 2025-02-10 09:00:00 | SA-2 M-2 扣件 T 7 40 2025-02-10 09:00:00"),
				lines(post(SERVICE, "YOUR_ACCESS_TOKEN", body), 2));

		// Project PB keeps only SA-2, whose two remaining lines make up the list.
		body = "{\"pickDate\":\"2025-02-10\",\"proNo\":\"PB\"}";
		assertEquals(2, lines(post(SERVICE, "YOUR_ACCESS_TOKEN", body), 1).size());
	}

	@Test
	public void dayWithoutBillsFails() throws Exception {
		String reply = post(SERVICE, "YOUR_ACCESS_TOKEN", "{\"pickDate\":\"2024-12-31\",\"proNo\":\"\"}");
		assertEquals("失败 数据为空！", failure(reply));
	}
}
