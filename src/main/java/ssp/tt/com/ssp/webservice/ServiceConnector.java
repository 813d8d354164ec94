/*
 * Sends each server request through one private post method: every public call names an action,
 * pairs its arguments with the server's field names and hands them to post. post builds a
 * form-encoded body and sends it with HttpURLConnection to the stored server address plus the
 * action. It reads the whole reply and posts it through a main-thread Handler to the BaseActivity
 * given to registerCallback. That callback is the only shared state, so registerCallback must run
 * before any request, and because post blocks on network I/O it has to be called off the main
 * thread, where Android refuses network access.
 */
package ssp.tt.com.ssp.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.activity.BaseActivity;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * The server client. Each call runs on the caller's (background) thread: it POSTs its form fields
 * to the server address + the action name and hands the response text, or the error text of a
 * failed request, to the registered screen's callbackReturn on the main thread.
 */
public class ServiceConnector {

    /**
     * The one screen that receives results; a later registerCallback replaces it for every reply
     * delivered after that point.
     */
    private BaseActivity callback;

    public void registerCallback(BaseActivity callback) {
        this.callback = callback;
    }

    /**
     * The action name comes from WebServiceUtil.LOGIN, while the other methods pass their action
     * as a literal.
     */
    public void login(Context context, String userName, String password, String imeiNumber) {
        post(context, new WebServiceUtil().LOGIN, "userName", userName, "password", password, "imeiNumber", imeiNumber);
    }

    public void getLotteryCalendar(Context context, String userId, String imeiNumber) {
        post(context, "getLotteryCalendar", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void getLotterySelectionList(Context context, String userId, String imeiNumber, String drawId) {
        post(context, "getLotterySelectionList", "userId", userId, "imeiNumber", imeiNumber, "drawId", drawId);
    }

    public void saveSelectedLottery(Context context, String userId, String imeiNumber, String drawId, ArrayList<String> lotteries) {
        // The ids are sent as one comma-joined field: a list of 3 and 9 becomes lt_ids=3%2C9 once
        // encoded, and an empty list sends an empty value.
        post(context, "saveSelectedLottery", "userId", userId, "imeiNumber", imeiNumber, "drawId", drawId, "lt_ids", TextUtils.join(",", lotteries));
    }

    public void saveSelectedBumperLottery(Context context, String userId, String imeiNumber, String drawId, ArrayList<String> lotteries) {
        post(context, "saveSelectedBumperLottery", "userId", userId, "imeiNumber", imeiNumber, "drawId", drawId, "lt_ids", TextUtils.join(",", lotteries));
    }

    public void getSelectedLottery(Context context, String userId, String imeiNumber, String drawId) {
        post(context, "getSelectedLottery", "userId", userId, "imeiNumber", imeiNumber, "drawId", drawId);
    }

    public void getMyTickets(Context context, String userId, String imeiNumber) {
        post(context, "getMyTickets", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void termsRequestAPI(Context context, String userId, String imeiNumber, String termsOf) {
        post(context, "termsRequestAPI", "userId", userId, "imeiNumber", imeiNumber, "termsOf", termsOf);
    }

    public void validatePreBooking(Context context, String userId, String imeiNumber, String drawDate, String lTypeId, String noOfTickets) {
        // Same fields as savePreBookingTickets; only the action differs.
        post(context, "validatePreBooking", "userId", userId, "imeiNumber", imeiNumber, "drawDate", drawDate, "lTypeId", lTypeId, "noOfTickets", noOfTickets);
    }

    public void savePreBookingTickets(Context context, String userId, String imeiNumber, String drawDate, String lTypeId, String noOfTickets) {
        post(context, "savePreBookingTickets", "userId", userId, "imeiNumber", imeiNumber, "drawDate", drawDate, "lTypeId", lTypeId, "noOfTickets", noOfTickets);
    }

    public void getSubscriptionCatalog(Context context, String userId, String imeiNumber) {
        post(context, "getSubscriptionCatalog", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void getMySubscriptions(Context context, String userId, String imeiNumber) {
        post(context, "getMySubscriptions", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void viewCurrentBlocks(Context context, String userId, String imeiNumber) {
        post(context, "viewCurrentBlocks", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void getBlockLotteries(Context context, String userId, String imeiNumber, String blockId) {
        post(context, "getBlockLotteries", "userId", userId, "imeiNumber", imeiNumber, "blockId", blockId);
    }

    public void getBlockBreakDown(Context context, String userId, String imeiNumber, String blockId) {
        post(context, "getBlockBreakDown", "userId", userId, "imeiNumber", imeiNumber, "blockId", blockId);
    }

    public void getBlockHistory(Context context, String userId, String imeiNumber, int month, int year) {
        // Month and year go as decimal text, so month 3 is sent as 3, not 03.
        post(context, "getBlockHistory", "userId", userId, "imeiNumber", imeiNumber, "month", String.valueOf(month), "year", String.valueOf(year));
    }

    public void getWalletDetails(Context context, String userId, String imeiNumber) {
        post(context, "getWalletDetails", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void withdrawRequest(Context context, String userId, String imeiNumber, String amount) {
        post(context, "withdrawRequest", "userId", userId, "imeiNumber", imeiNumber, "amount", amount);
    }

    public void getWithdrawRequests(Context context, String userId, String imeiNumber, String status) {
        post(context, "getWithdrawRequests", "userId", userId, "imeiNumber", imeiNumber, "status", status);
    }

    public void requestStatement(Context context, String userId, String imeiNumber) {
        post(context, "requestStatement", "userId", userId, "imeiNumber", imeiNumber);
    }

    public void updateAccount(Context context, String userId, String imeiNumber, String bankName, String branchName,
                              String accountNumber, String accountName, String ifscCode) {
        // The bank fields use snake_case names, unlike the camelCase userId and imeiNumber sent
        // alongside.
        post(context, "updateAccount", "userId", userId, "imeiNumber", imeiNumber, "bank_name", bankName, "branch_name", branchName,
                "account_number", accountNumber, "account_name", accountName, "ifsc_code", ifscCode);
    }

    /**
     * fields are name, value pairs; a null value is sent as empty text.
     */
    private void post(Context context, String action, String... fields) {
        String response;
        try {
            // A stored serverUrl preference wins over the built-in server_url resource; the action
            // is appended with no separator, so the address must end with one.
            String serverUrl = PreferenceConnector.readString(context, "serverUrl", context.getString(R.string.server_url));
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Each name and value is URL-encoded as UTF-8, so a value such as a b&c becomes
                // a+b%26c and cannot split into extra fields.
                body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + action).openConnection();
            // 15 s to connect and 30 s to read; running out throws a timeout exception, whose text
            // the catch passes on as the response.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.toString().getBytes("UTF-8"));
            outputStream.close();
            // Codes of 400 and above are read from the error stream, so the server's error body
            // reaches the screen just like a normal reply, and the screen has to tell the two
            // apart from the text.
            InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks into memory until the end of the stream; the bytes are
            // decoded only once at the end, so a UTF-8 character split across two reads is not
            // broken.
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            inputStream.close();
            connection.disconnect();
            response = text.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, from a bad URL to a lost connection, becomes the exception's text, so
            // the callback still gets a result when the request fails.
            response = e.toString();
        }
        final String result = response;
        // The target is read after the request finishes, so the screen registered at that moment
        // gets the reply.
        final BaseActivity target = callback;
        // Delivery goes through the main looper so callbackReturn can touch views; it runs later,
        // after post has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.callbackReturn(result);
            }
        });
    }
}
