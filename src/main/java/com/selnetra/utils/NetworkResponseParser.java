/*
 * Turns the server's JSON text into response objects. All three readers share parse, which gives
 * null for null text, for text that is not JSON and for JSON without a result field, so callers
 * need only one null check.
 */
package com.selnetra.utils;

import android.util.Log;

import com.selnetra.bean.RspExpiryDate;
import com.selnetra.bean.RspObj;
import com.selnetra.bean.RspRegisterServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the cloud server's JSON answers: {"result": n} with, where there is one, "expiry_date".
 * Null for an answer that is not such JSON.
 */
public class NetworkResponseParser {
    private static JSONObject parse(String response, String name) {
        if (response == null) return null;
        try {
            JSONObject json = new JSONObject(response);
            return json.has("result") ? json : null;
        } catch (JSONException e) {
            // The servlet name tags the log line, so a bad answer can be traced to the call that
            // got it.
            Log.e("NetworkResponseParser", name + ": " + e.getMessage());
            return null;
        }
    }

    public static RspObj parseResponseObj(String response, String servletName) {
        JSONObject json = parse(response, servletName);
        return json == null ? null : new RspObj(json.optInt("result"));
    }

    public static RspRegisterServer parseRegisterServerRsp(String response) {
        JSONObject json = parse(response, "RegisterServerServlet");
        // optString gives empty text, rather than failing, when the answer has no expiry_date;
        // parseExpiryDateRsp below does the same.
        return json == null ? null : new RspRegisterServer(json.optInt("result"), json.optString("expiry_date"));
    }

    public static RspExpiryDate parseExpiryDateRsp(String response) {
        JSONObject json = parse(response, "CheckExpiryDateServlet");
        return json == null ? null : new RspExpiryDate(json.optInt("result"), json.optString("expiry_date"));
    }
}
