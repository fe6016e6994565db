// Stand-in for the host: signs the current call in as a system user.
package nc.bs.framework.server;

public interface ISecurityTokenCallback {
	byte[] token(byte[] user, byte[] password);
}
