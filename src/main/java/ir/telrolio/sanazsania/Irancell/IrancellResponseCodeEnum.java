/*
 * Maps the numeric status strings in server replies to named codes. toString and getStringValue
 * both return that string. fromString compares with equals over values() and returns null for
 * anything unmatched, such as "7" or null.
 */
package ir.telrolio.sanazsania.Irancell;

public enum IrancellResponseCodeEnum {
	Successful("0"),
	IncorrectUserName("1"),
	IncorrectEncryption("2"),
	IncorrectPhoneNumber("3"),
	NotMember("4"),
	WrongActivationCode("5");
	private String stringValue;

	IrancellResponseCodeEnum(String s) {
		stringValue = s;
	}

	@Override
	public String toString() {
		return stringValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public static IrancellResponseCodeEnum fromString(String s) {
		for (IrancellResponseCodeEnum type : IrancellResponseCodeEnum.values()) {
			if (type.getStringValue().equals(s)) {
				return type;
			}
		}
		return null;
	}
}
