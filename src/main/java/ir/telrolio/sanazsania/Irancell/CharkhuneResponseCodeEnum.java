package ir.telrolio.sanazsania.Irancell;

public enum CharkhuneResponseCodeEnum {
    BILLING_RESPONSE_RESULT_OK(0),//Success
    BILLING_RESPONSE_RESULT_USER_CANCELED(1),//User pressed back or canceled a dialog
    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE(3),//Billing API version is not supported for the type requested
    BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE(4),//Requested product is not available for purchase
    BILLING_RESPONSE_RESULT_DEVELOPER_ERROR(5),//Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for in-app billing in app store.
    BILLING_RESPONSE_RESULT_ERROR(6),//Fatal error during the API action
    BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED(7),//Failure to purchase since item is already owned
    BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED(8);//Failure to consume since item is not owned

    private int intValue;

    private CharkhuneResponseCodeEnum(int i) {
        intValue = i;
    }

    public static CharkhuneResponseCodeEnum fromInt(int i) {
        for (CharkhuneResponseCodeEnum crce : CharkhuneResponseCodeEnum.values()) {
            if (crce.getIntValue() == i)
                return crce;
        }
        return null;
    }

    public int getIntValue() {
        return intValue;
    }
}
