/*
 * Carries one calendar entry as nine server texts, set once by the constructor and read back
 * unchanged through getters; no field is parsed or checked here.
 */
package ssp.tt.com.ssp.model;

/**
 * One draw date of the lottery calendar. Counts are kept as the server sends them (text);
 * totalCount and selectionLeft may be null when the server leaves them out.
 */
public class LotteryCalendar {

    private String ltypeId;
    private String ltypeName;
    private String drawId;
    private String dateId;
    private String dateDisplay;
    private String totalCount;
    private String selectionLeft;
    private String selectedCount;
    private String dateStatus;

    /**
     * Every parameter is a String, so a call that swaps two values, such as totalCount and
     * selectionLeft, compiles and silently shows the wrong count.
     */
    public LotteryCalendar(String ltypeId, String ltypeName, String drawId, String dateId, String dateDisplay,
                           String totalCount, String selectionLeft, String selectedCount, String dateStatus) {
        this.ltypeId = ltypeId;
        this.ltypeName = ltypeName;
        this.drawId = drawId;
        this.dateId = dateId;
        this.dateDisplay = dateDisplay;
        this.totalCount = totalCount;
        this.selectionLeft = selectionLeft;
        this.selectedCount = selectedCount;
        this.dateStatus = dateStatus;
    }

    public String getLtypeId() {
        return ltypeId;
    }

    public String getLtypeName() {
        return ltypeName;
    }

    public String getDrawId() {
        return drawId;
    }

    public String getDateId() {
        return dateId;
    }

    public String getDateDisplay() {
        return dateDisplay;
    }

    /**
     * Returned as text; a caller turning it into a number has to handle null and non-numeric
     * values itself.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public String getSelectionLeft() {
        return selectionLeft;
    }

    public String getSelectedCount() {
        return selectedCount;
    }

    public String getDateStatus() {
        return dateStatus;
    }
}
