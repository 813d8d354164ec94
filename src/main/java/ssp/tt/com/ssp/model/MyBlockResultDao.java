/*
 * Holds one block result as fourteen texts set by the constructor and never changed afterwards;
 * getters expose nine of them for the result screens to read.
 */
package ssp.tt.com.ssp.model;

/**
 * One block of the user's block results. Fields a response does not carry are empty strings.
 */
public class MyBlockResultDao {

    private String blockId;
    private String drawId;
    private String blockType;
    private String ticketTypeName;
    private String blockName;
    private String drawCode;
    private String drawDate;
    private String totalNumbers;
    private String totBlockPrize;
    private String scheduleId;
    private String blockResultPublished;
    private String blockDrawPublished;
    private String noOfWeek;
    private String drawImagePath;

    /**
     * Fourteen String parameters in a row: because every one has the same type, a call that passes
     * two of them in the wrong order still compiles, so match the declaration order when adding a
     * field.
     */
    public MyBlockResultDao(String blockId, String drawId, String blockType, String ticketTypeName, String blockName,
                            String drawCode, String drawDate, String totalNumbers, String totBlockPrize, String scheduleId,
                            String blockResultPublished, String blockDrawPublished, String noOfWeek, String drawImagePath) {
        this.blockId = blockId;
        this.drawId = drawId;
        this.blockType = blockType;
        this.ticketTypeName = ticketTypeName;
        this.blockName = blockName;
        this.drawCode = drawCode;
        this.drawDate = drawDate;
        this.totalNumbers = totalNumbers;
        this.totBlockPrize = totBlockPrize;
        this.scheduleId = scheduleId;
        this.blockResultPublished = blockResultPublished;
        this.blockDrawPublished = blockDrawPublished;
        this.noOfWeek = noOfWeek;
        this.drawImagePath = drawImagePath;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBlockType() {
        return blockType;
    }

    public String getTicketTypeName() {
        return ticketTypeName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getDrawCode() {
        return drawCode;
    }

    public String getDrawDate() {
        return drawDate;
    }

    /**
     * A count kept as text, for example "10"; converting it is up to the caller.
     */
    public String getTotalNumbers() {
        return totalNumbers;
    }

    public String getNoOfWeek() {
        return noOfWeek;
    }

    /**
     * Returned as received; a screen loading it can skip the load on empty text, as the catalog
     * adapter does for plan images.
     */
    public String getDrawImagePath() {
        return drawImagePath;
    }
}
