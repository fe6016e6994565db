/*
 * Bundles a reply's message, result, error and status. The constructor sets all four at once, and
 * each can later be replaced through its setter.
 */
package nc.dz.json;

//返回数据的根对象
public class Root {
	private String message;
	private Result result;
	private String error;
	private String status;

	/**
	 * No no-argument constructor is declared, so an instance can only be made with all four values
	 * given; none of them is checked, so each may be null.
	 */
	public Root(String message, Result result, String error, String status) {
		this.message = message;
		this.result = result;
		this.error = error;
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
