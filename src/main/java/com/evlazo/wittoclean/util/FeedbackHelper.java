/*
 * Starts the user's mail app with the feedback address and subject, or a browser at the app's
 * site, each through an implicit intent.
 */
package com.evlazo.wittoclean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pledgeclean.clean.R;

/**
 * Feedback e-mail and the app's website, both addresses from strings.xml.
 */
public class FeedbackHelper {

    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        activity.startActivity(intent);
    }

    public static void openWebsite(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.website_url)));
        // NEW_TASK lets a context that is not an activity start the browser, which it cannot do
        // without the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
