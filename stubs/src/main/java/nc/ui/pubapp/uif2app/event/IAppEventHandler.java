// Stand-in for the host: a handler of one kind of client event.
package nc.ui.pubapp.uif2app.event;

public interface IAppEventHandler<E> {
	void handleAppEvent(E e);
}
