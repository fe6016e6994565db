/*
 * Posts project batches to ProprojectServlet and checks both its replies and the bd_project and
 * bd_project_assign rows it writes. Setup seeds one group, organization, project class, user and
 * EPS, so that the codes in each project resolve to keys. A code that matches nothing, such as
 * 9999, makes the request fail.
 */
package nc.bs.servlet.service;

import static nc.bs.servlet.service.ServiceHostClient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProprojectServletTest {
	static final Class<?> SERVICE = ProprojectServlet.class;

	@BeforeClass
	public static void rows() throws Exception {
		start("project");
		exec("insert into org_group (pk_group) values ('G1')");
		exec("insert into org_orgs (pk_org, code) values ('O1', '0103')");
		exec("insert into bd_projectclass (pk_projectclass, type_code) values ('C1', 'GC')");
		exec("insert into sm_user (cuserid, user_code) values ('U1', 'zhang')");
		exec("insert into pm_eps (pk_eps, eps_code) values ('E1', 'EPS1')");
	}

	/**
	 * Builds one project's JSON from the given project code and organization code, with plan dates
	 * running from the 1st to the 10th and fixed class, creator and EPS codes.
	 */
	static String project(String code, String org) {
		return "{\"pk_org\":\"" + org + "\",\"project_code\":\"" + code + "\",\"project_name\":\"工程" + code
				+ "\",\"project_sh_name\":\"" + code + "\",\"pk_projectclass\":\"GC\","
				+ "\"plan_start_date\":\"2025-01-01 00:00:00\",\"plan_finish_date\":\"2025-01-10 00:00:00\","
				+ "\"creator\":\"zhang\",\"creationtime\":\"2025-01-01 08:30:00\",\"eps\":\"EPS1\"}";
	}

	@Test
	public void createsAndAssignsEachProject() throws Exception {
		String reply = post(SERVICE, "YOUR_ACCESS_TOKEN",
				"{\"result\":[" + project("XM-1", "0103") + "," + project("XM-2", "0103") + "]}");
		JSONObject r = new JSONObject(reply);
		assertEquals("成功 项目编码:XM-1,XM-2", r.getString("status") + " " + r.getString("message"));
		List<Object[]> rows = query("select p.project_code, p.pk_group, p.pk_org, p.pk_projectclass, p.pk_eps, p.creator,"
				+ " p.planduration, p.plan_start_date, p.creationtime, a.pk_org from bd_project p"
				+ " join bd_project_assign a on a.pk_project = p.pk_project where p.project_code in (?, ?)"
				+ " order by p.project_code", "XM-1", "XM-2");
		assertEquals(2, rows.size());
		// Each code is replaced by its key (0103 by O1, GC by C1, zhang by U1, EPS1 by E1), the
		// group is G1, and planduration 10 counts both ends of the 1st to the 10th; the assignment
		// row carries the same organization.
		assertEquals("[XM-1, G1, O1, C1, E1, U1, 10, 2025-01-01 00:00:00, 2025-01-01 08:30:00, O1]",
				Arrays.toString(rows.get(0)));
		assertEquals("XM-2", rows.get(1)[0]);
	}

	@Test
	public void laterFailureNamesTheProjectsCreated() throws Exception {
		String reply = post(SERVICE, "YOUR_ACCESS_TOKEN",
				"{\"result\":[" + project("XM-5", "0103") + "," + project("XM-6", "9999") + "]}");
		// The message still names XM-5 as created even though XM-6 failed on its organization
		// code.
		assertEquals("失败 未找到与参数9999有关的数据！ 项目编码:XM-5", failure(reply) + " " + new JSONObject(reply).get("message"));
	}

	@Test
	public void plainPlanDatesAreAccepted() throws Exception {
		// Plan dates without a time part are parsed too, and the duration is still 10.
		String body = "{\"result\":[" + project("XM-4", "0103").replace(" 00:00:00", "") + "]}";
		assertEquals("成功", new JSONObject(post(SERVICE, "YOUR_ACCESS_TOKEN", body)).get("status"));
		assertEquals("10", String.valueOf(query("select planduration from bd_project where project_code = ?", "XM-4").get(0)[0]));
	}

	@Test
	public void tokenComesFromTheSetting() throws Exception {
		// When nc.service.token is set it replaces the default token, so the usual token is
		// refused and T2 is accepted; clearing the property in finally restores the default for
		// the other tests.
		System.setProperty("nc.service.token", "T2");
		try {
			assertEquals("失败 请确认通讯密码是否正确！", failure(post(SERVICE, "YOUR_ACCESS_TOKEN", "{\"result\":[]}")));
			assertEquals("成功", new JSONObject(post(SERVICE, "T2", "{\"result\":[]}")).get("status"));
		} finally {
			System.clearProperty("nc.service.token");
		}
	}

	@Test
	public void wrongTokenFails() throws Exception {
		String reply = post(SERVICE, "", "{\"result\":[" + project("XM-9", "0103") + "]}");
		assertEquals("失败 请确认通讯密码是否正确！", failure(reply));
		// A refused token writes no project row.
		assertEquals(0, query("select 1 from bd_project where project_code = ?", "XM-9").size());
	}

	@Test
	public void missingFieldFails() throws Exception {
		String body = "{\"result\":[" + project("XM-8", "0103").replace("\"project_name\"", "\"name\"") + "]}";
		assertEquals("失败 以下字段不可为空：'project_name'", failure(post(SERVICE, "YOUR_ACCESS_TOKEN", body)));
	}

	@Test
	public void unknownCodeFails() throws Exception {
		String body = "{\"result\":[" + project("XM-7", "9999") + "]}";
		assertEquals("失败 未找到与参数9999有关的数据！", failure(post(SERVICE, "YOUR_ACCESS_TOKEN", body)));
	}

	@Test
	public void bodyThatIsNotJsonFails() throws Exception {
		assertTrue(failure(post(SERVICE, "YOUR_ACCESS_TOKEN", "result=1")).startsWith("失败 "));
	}
}
