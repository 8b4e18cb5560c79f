package com.ps.inloco.CallMethod;

import org.json.JSONException;

/**
 * Receives a request task's response body once the task finishes.
 */
public interface GetJSONListener {
    public void onRemoteCallComplete(String jsonFromNet) throws JSONException ;
}
