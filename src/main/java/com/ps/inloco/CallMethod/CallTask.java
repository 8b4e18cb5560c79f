/*
 * Runs HTTP GET requests off the main thread and hands the response body to a GetJSONListener on
 * the main thread. doInBackground sends a request for each URL argument through HttpUtility and
 * keeps the body of any response with code 200. onPostExecute then passes the stored string to the
 * listener. Failed, non-200 or unreachable requests leave the string unchanged, starting from "".
 */
package com.ps.inloco.CallMethod;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class CallTask extends AsyncTask<Object, Integer, String> {

    private GetJSONListener getJSONListener;
    private Context mContext;
    ProgressDialog progressDialog;
    private String responseStr;
    private int pos;
    private String mType;
    private Handler mHandler;

    /**
     * The response starts as "", so a caller whose requests all fail receives an empty string
     * rather than null.
     */
    public CallTask(Context mContext, GetJSONListener getJSONListener) {
        responseStr = "";
        this.getJSONListener = getJSONListener;
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... urls) {
        // With several URLs, each 200 response overwrites the previous body, so the listener
        // receives only the last successful one.
        for (Object url : urls) {
            try {
                int code = HttpUtility.sendGetRequest(url.toString()).getResponseCode();
                if (code == 200) {
                    // readResponse takes no connection argument, so it is called right after
                    // sendGetRequest within the same iteration.
                    responseStr = HttpUtility.readResponse();
                }
            } catch (UnknownHostException e) {
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseStr;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // This passes the responseStr field, which holds the same value as s; a JSONException
            // thrown by the listener is only printed, not rethrown.
            getJSONListener.onRemoteCallComplete(responseStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
