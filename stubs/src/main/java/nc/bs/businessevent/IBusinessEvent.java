// Stand-in for the host: a business event handed to the registered listeners.
package nc.bs.businessevent;

public interface IBusinessEvent {
}
