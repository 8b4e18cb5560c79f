/*
 * Sends HTTP POST requests with a fixed parameter map off the main thread and delivers the
 * response body to a GetJSONListener. The map is supplied at construction and sent with every URL
 * passed to execute. As in the GET task, only a 200 response replaces the stored body, which
 * starts as "" and reaches the listener in onPostExecute.
 */
package com.ps.inloco.CallMethod;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONException;

public class PostCallTask extends AsyncTask<Object, Integer, String> {

    private GetJSONListener getJSONListener;
    private Context mContext;
    private String responseStr;

    private Map<String, String> params;

    private Handler mHandler;

    public PostCallTask(Context mContext, Map<String, String> params, GetJSONListener getJSONListener) {
        responseStr = "";
        this.getJSONListener = getJSONListener;
        this.mContext = mContext;
        // The same map is sent for every URL, so varying parameters per request needs a separate
        // task.
        this.params = params;
    }

    @Override
    protected String doInBackground(Object... urls) {
        for (Object url : urls) {
            try {

                // The catch order is required: UnknownHostException and MalformedURLException are
                // subclasses of IOException, so they must come before it. An unknown host is
                // skipped silently, while the other two print a stack trace.
                int code = HttpUtility.sendPostRequest(url.toString(), params).getResponseCode();
                if (code == 200) {
                    responseStr = HttpUtility.readResponse();
                }
                // This prints after every request that returns, so after a non-200 reply it
                // repeats the earlier body, or "" if none was stored yet.
                System.out.println(responseStr);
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
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // The listener runs on the main thread with the last stored body; JSONException from
            // its parsing is caught and printed here.
            getJSONListener.onRemoteCallComplete(responseStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
