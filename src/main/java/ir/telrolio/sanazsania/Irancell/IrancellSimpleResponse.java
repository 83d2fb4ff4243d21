/*
 * Gson target for a status-and-Param reply. getStatus converts the raw status through the enum,
 * and fromParam reads Param as "key=value;key=value" pairs.
 */
package ir.telrolio.sanazsania.Irancell;

public class IrancellSimpleResponse {
	private String status;
	public String Param;

	public IrancellResponseCodeEnum getStatus() {
		return IrancellResponseCodeEnum.fromString(status);
	}

	/**
	 * Example: with Param "A=1;B=x=y", fromParam("b") returns "x=y", because the split limit keeps
	 * later '=' signs. Pieces without '=' are skipped.
	 */
	public String fromParam(String find) {
		String[] paramSplit = Param.split(";");
		for (String aParamSplit : paramSplit) {
			String[] params = aParamSplit.split("=", 2);
			if (params.length >= 2 && params[0].equalsIgnoreCase(find))
				return params[1];
		}
		return null;
	}
}
