/*
 * Request record with private store id, serie and version id fields exposed through plain getters
 * and setters; store and version ids are strings while serie is an int.
 */
package ir.telrolio.sanazsania.model;

public class OtherAppsInput {
    private String store_id;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public int getSerie() {
        return Serie;
    }

    public void setSerie(int serie) {
        Serie = serie;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    private int Serie;
    private String version_id;
}
