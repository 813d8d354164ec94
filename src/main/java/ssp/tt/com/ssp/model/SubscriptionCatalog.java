/*
 * Holds one plan as eight texts set at construction; getters return seven of them unchanged, and
 * SubscriptionCatalogAdapter puts them into a row.
 */
package ssp.tt.com.ssp.model;

/**
 * One subscription plan of the catalog, with every value kept as the server's text.
 */
public class SubscriptionCatalog {

    private String spId;
    private String spName;
    private String spTotTickets;
    private String spValidity;
    private String spDescription;
    private String spImage;
    private String spPrice;
    private String spStatus;

    /**
     * Eight String parameters; keep the order, since swapping, for example, price and validity
     * still compiles.
     */
    public SubscriptionCatalog(String spId, String spName, String spTotTickets, String spValidity,
                               String spDescription, String spImage, String spPrice, String spStatus) {
        this.spId = spId;
        this.spName = spName;
        this.spTotTickets = spTotTickets;
        this.spValidity = spValidity;
        this.spDescription = spDescription;
        this.spImage = spImage;
        this.spPrice = spPrice;
        this.spStatus = spStatus;
    }

    public String getSpName() {
        return spName;
    }

    public String getSpTotTickets() {
        return spTotTickets;
    }

    public String getSpValidity() {
        return spValidity;
    }

    public String getSpDescription() {
        return spDescription;
    }

    /**
     * An empty value means no image: the adapter then hides the image view instead of loading one.
     */
    public String getSpImage() {
        return spImage;
    }

    /**
     * Plain text; the adapter adds the INR prefix when it shows it.
     */
    public String getSpPrice() {
        return spPrice;
    }

    public String getSpStatus() {
        return spStatus;
    }
}
