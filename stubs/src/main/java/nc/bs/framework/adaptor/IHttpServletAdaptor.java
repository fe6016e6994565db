// Stand-in for the host: a service the server start calls for POST /service/<class name>.
package nc.bs.framework.adaptor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IHttpServletAdaptor {
	void doAction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
