// Stand-in for the host: signs in as the given system user, with no check.
package nc.bs.framework.server;

import nc.bs.framework.common.InvocationInfoProxy;

public class SecurityTokenCallbackImpl implements ISecurityTokenCallback {
	@Override
	public byte[] token(byte[] user, byte[] password) {
		InvocationInfoProxy.getInstance().setUserId(new String(user));
		return user;
	}
}
