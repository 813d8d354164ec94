/*
 * Holds one ticket of a block as four server texts set once in the constructor; the three getters
 * return the series, number and break position exactly as received.
 */
package ssp.tt.com.ssp.model;

/**
 * One ticket of a block: its series, number and prize-break position.
 */
public class BlockLottery {

    private String blockLotteriesId;
    private String lotterySeries;
    private String lotteryNumber;
    private String lotteryBreakPosition;

    /**
     * All four parameters are Strings, so the argument order must match the declaration; the
     * compiler cannot catch a swap.
     */
    public BlockLottery(String blockLotteriesId, String lotterySeries, String lotteryNumber, String lotteryBreakPosition) {
        this.blockLotteriesId = blockLotteriesId;
        this.lotterySeries = lotterySeries;
        this.lotteryNumber = lotteryNumber;
        this.lotteryBreakPosition = lotteryBreakPosition;
    }

    public String getLotterySeries() {
        return lotterySeries;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public String getLotteryBreakPosition() {
        return lotteryBreakPosition;
    }
}
