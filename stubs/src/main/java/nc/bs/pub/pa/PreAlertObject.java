// Stand-in for the host: the alert a background task may hand back.
package nc.bs.pub.pa;

public class PreAlertObject {
}
