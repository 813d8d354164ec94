/*
 * Collects, as final instance fields, the action name for login and the keys read from the
 * server's JSON replies. Nothing is static, so callers make an instance, as ServiceConnector does
 * with new WebServiceUtil().LOGIN.
 */
package ssp.tt.com.ssp.webservice;

/**
 * Names the server uses: the login action and the JSON keys of its answers.
 */
public class WebServiceUtil {

    public final String LOGIN = "login";

    public final int codeSuccess = 200;

    /**
     * The Java names can differ from the keys they hold: statusCode reads the key status, while
     * data, desc, title and description hold their own names.
     */
    public final String statusCode = "status";
    public final String data = "data";
    public final String desc = "desc";
    public final String title = "title";
    public final String description = "description";

    /**
     * Keys of one calendar entry, one for each LotteryCalendar constructor value.
     */
    public final String ltTypeId = "ltype_id";
    public final String lTypeName = "ltype_name";
    public final String draw_id = "draw_id";
    public final String date_id = "date_id";
    public final String date_display = "date_display";
    public final String selected_count = "selected_count";
    public final String date_status = "date_status";
    public final String total_count = "total_count";
    public final String selection_left = "selection_left";

    /**
     * Keys of one history ticket, matching LotteryCalendarHistory's nine constructor values in
     * order.
     */
    public final String lt_id = "lt_id";
    public final String lt_series = "lt_series";
    public final String lt_number = "lt_number";
    public final String draw_code = "draw_code";
    /**
     * Holds the same key as lTypeName; either field reads ltype_name.
     */
    public final String ltype_name = "ltype_name";
    public final String ul_type = "ul_type";
    public final String drb_pbreak_position = "drb_pbreak_position";
    public final String draw_date = "draw_date";
    public final String prize_value = "prize_value";

    /**
     * Keys of purchase and wallet figures such as rate, tax and balance, plus the terms text.
     */
    public final String lrate = "lrate";
    public final String tax_per = "tax_per";
    public final String no_of_lotteries = "no_of_lotteries";
    public final String lotnrate = "lotnrate";
    public final String tax_amt = "tax_amt";
    public final String net_pay = "net_pay";
    public final String wallet_balance = "wallet_balance";
    public final String bal_after = "bal_after";
    public final String terms_for = "terms_for";
    public final String terms_content = "terms_content";

    /**
     * Keys of one plan, in SubscriptionCatalog's constructor order.
     */
    public final String sp_id = "sp_id";
    public final String sp_name = "sp_name";
    public final String sp_tot_tickets = "sp_tot_tickets";
    public final String sp_validity = "sp_validity";
    public final String sp_description = "sp_description";
    public final String sp_image = "sp_image";
    public final String sp_price = "sp_price";
    public final String sp_status = "sp_status";
}
