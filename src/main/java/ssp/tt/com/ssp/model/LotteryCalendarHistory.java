/*
 * Keeps one history ticket as nine texts fixed at construction and returned unchanged by getters,
 * so any formatting, such as the draw date's display form, is left to the caller.
 */
package ssp.tt.com.ssp.model;

/**
 * One ticket of the user's history (also used for a block's earning breakdown). prizeValue is
 * empty when the ticket won nothing.
 */
public class LotteryCalendarHistory {

    private String ltId;
    private String ltSeries;
    private String ltNumber;
    private String drawCode;
    private String ltypeName;
    private String ulType;
    private String drbPbreakPosition;
    private String drawDate;
    private String prizeValue;

    /**
     * Nine String parameters in a fixed order; the type cannot catch a swapped pair such as
     * ltSeries and ltNumber.
     */
    public LotteryCalendarHistory(String ltId, String ltSeries, String ltNumber, String drawCode, String ltypeName,
                                  String ulType, String drbPbreakPosition, String drawDate, String prizeValue) {
        this.ltId = ltId;
        this.ltSeries = ltSeries;
        this.ltNumber = ltNumber;
        this.drawCode = drawCode;
        this.ltypeName = ltypeName;
        this.ulType = ulType;
        this.drbPbreakPosition = drbPbreakPosition;
        this.drawDate = drawDate;
        this.prizeValue = prizeValue;
    }

    public String getLtSeries() {
        return ltSeries;
    }

    public String getLtNumber() {
        return ltNumber;
    }

    public String getDrawCode() {
        return drawCode;
    }

    public String getLtypeName() {
        return ltypeName;
    }

    public String getUlType() {
        return ulType;
    }

    public String getDrbPbreakPosition() {
        return drbPbreakPosition;
    }

    public String getDrawDate() {
        return drawDate;
    }

    /**
     * Callers decide win or no win from this text; the class itself never fills in a default.
     */
    public String getPrizeValue() {
        return prizeValue;
    }
}
