/*
 * Two plain constants, RECIPIE and LIFESTYLE, that carry no data or behaviour.
 */
package ir.telrolio.sanazsania.model.Enum;

public enum ViewTypeEnum {
    RECIPIE, LIFESTYLE
}
