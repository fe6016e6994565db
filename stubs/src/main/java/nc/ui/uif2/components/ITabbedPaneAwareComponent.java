// Stand-in for the host: a view that knows whether its tab is shown.
package nc.ui.uif2.components;

public interface ITabbedPaneAwareComponent {
	boolean isComponentVisible();
}
