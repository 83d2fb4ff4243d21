/*
 * Runs doInBackground on a new Thread and then posts onPostExecute to the UI thread of
 * MyApplication's current activity. onPreExecute runs first, on the thread that called execute.
 * Subclasses override the three hooks, and execute also stores the first argument in parameter.
 */
package ir.telrolio.sanazsania.helper;

import ir.telrolio.sanazsania.MyApplication;

public class ThreadAsyncTask<Params, Progress, Result> {

    public Params parameter;

    protected void onPreExecute() {
    }

    protected Result doInBackground(Params... params) {
        return null;
    }

    protected void onPostExecute(Result result) {
    }

    public ThreadAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (params.length > 0)
            parameter = params[0];
        onPreExecute();
        Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                // The result is delivered through whichever activity MyApplication holds when the
                // background work ends, so one must be set at that moment.
                MyApplication.getInstance().activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        tr.start();
        return this;
    }
}
