/*
 * Handles the asynchronous reply to an update check. It parses the JSON body, compares its
 * latestVersionCode with the installed code given to the constructor, and on a newer version posts
 * a TaskRunnable to the activity's UI thread. Failures and non-success replies are only logged.
 */
package com.tv.tdtspain.utilidades;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import app.tasks.TaskRunnable;

public final class UpdateCheckCallback implements Callback {
    public final long currentVersionCode;
    public final AppCompatActivity activity;
    public final String label;

    public UpdateCheckCallback(long currentVersionCode, AppCompatActivity activity, String label) {
        this.currentVersionCode = currentVersionCode;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.e("UpdateChecker", "Error al verificar actualización: " + e.getMessage(), e);
    }

    /**
     * OkHttp calls this on a background thread, which is why the prompt is posted with
     * runOnUiThread.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        try { 
            if (response.isSuccessful()) {
                String content = response.body().string();
                if (content != null && content.length() != 0) {
                    JSONObject json = new JSONObject(content);
                    // A missing or non-numeric field gives 0, which the check below never treats
                    // as newer. For example, current 40 and latest 42 post the task, while latest
                    // 40 only logs.
                    long latestVersionCode = json.optLong("latestVersionCode", 0L);
                    if (latestVersionCode > 0 && latestVersionCode > this.currentVersionCode) {
                        this.activity.runOnUiThread(new TaskRunnable(this.activity, this.label, 13));
                    } else {
                        Log.d("UpdateChecker", "No hay actualizaciones disponibles o la versión actual es la más reciente.");
                    }
                } else {
                    Log.w("UpdateChecker", "Respuesta de Amazon vacía o nula.");
                }
            } else {
                Log.e("UpdateChecker", "Respuesta no exitosa de Amazon: " + response.code() + " - " + response.message());
            }
        } catch (Exception e) {
            // Body-read and JSON-parse errors are logged here rather than thrown.
            Log.e("checkForUpdatesAmazon", "Error al procesar la respuesta de actualización:", e);
        } finally {
            // Closes the response on every path, including non-success replies and parse failures.
            response.close();
        }
    }
}
