// Stand-in for the host's server: Jetty; POST /service/<adaptor class>?token=... runs that adaptor's doAction.
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.adaptor.IHttpServletAdaptor;
import nc.bs.framework.common.RuntimeEnv;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ServiceHost extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private final Map<String, IHttpServletAdaptor> adaptors = new HashMap<String, IHttpServletAdaptor>();

	/** Starts the server on the host name (null: every interface) and port (0: a free one). */
	public static Server start(String host, int port) throws Exception {
		RuntimeEnv.getInstance().setRunningInServer(true);
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost(host);
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ServiceHost()), "/service/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	/** The port the server listens on. */
	public static int port(Server server) {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		Server server = start(null, Integer.getInteger("nc.port", 8088));
		System.out.println("ServiceHost listening on port " + port(server));
		server.join();
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String name = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
		IHttpServletAdaptor adaptor;
		synchronized (adaptors) {
			adaptor = adaptors.get(name);
			if (adaptor == null) {
				try {
					adaptor = (IHttpServletAdaptor) Class.forName(name).newInstance();
				} catch (Exception e) {
					resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no service " + name);
					return;
				}
				adaptors.put(name, adaptor);
			}
		}
		adaptor.doAction(req, resp);
	}
}
