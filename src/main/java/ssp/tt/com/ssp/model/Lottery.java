package ssp.tt.com.ssp.model;

/**
 * One ticket of a draw, as listed on the selection screens. The text is what the row shows
 * (series and number), the type is an optional label, and the selected flag tracks the pick.
 */
public class Lottery {

    private String ticketId;
    private String ticketText;
    private String ticketType;
    private boolean ticketSelected;

    public Lottery(String ticketId, String ticketText, String ticketType, boolean ticketSelected) {
        this.ticketId = ticketId;
        this.ticketText = ticketText;
        this.ticketType = ticketType;
        this.ticketSelected = ticketSelected;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketText() {
        return ticketText;
    }

    public String getTicketType() {
        return ticketType;
    }

    public boolean isTicketSelected() {
        return ticketSelected;
    }

    public void setTicketSelected(boolean ticketSelected) {
        this.ticketSelected = ticketSelected;
    }
}
