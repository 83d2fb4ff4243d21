/*
 * Serializable pair of store and URL strings with plain getters and setters, so instances can go
 * through Java serialization.
 */
package ir.telrolio.sanazsania.model;

import java.io.Serializable;

public class OtherAppsMarketLinks implements Serializable {
    private String Store;
    private String Url;

    public String getStore() {
        return Store;
    }

    public void setStore(String store) {
        Store = store;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }


}
