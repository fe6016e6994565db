// Stand-in for the host's background-task scheduler: runs one task plugin with the given parameters.
package standin;

import nc.bs.pub.taskcenter.BgWorkingContext;
import nc.bs.pub.taskcenter.IBackgroundWorkPlugin;
import nc.vo.pub.BusinessException;

/**
 * Fills a context from key=value arguments, runs the named plugin, and exits 1 on
 * BusinessException.
 */
public class TaskRunner {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: standin.TaskRunner <plugin class> [key=value ...]");
			System.exit(2);
		}
		BgWorkingContext context = new BgWorkingContext();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			context.getKeyMap().put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		IBackgroundWorkPlugin plugin = (IBackgroundWorkPlugin) Class.forName(args[0]).newInstance();
		try {
			plugin.executeTask(context);
			System.out.println("task done: " + args[0]);
		} catch (BusinessException e) {
			System.err.println("task failed: " + e.getMessage());
			System.exit(1);
		}
	}
}
