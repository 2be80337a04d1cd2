package com.belvazo.msdk.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the game-operations SDK's alert dialog: a plain AlertDialog with a title and two
 * buttons.
 */
public class CommonAlertDialog {

    public static class Builder {

        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mBuilder.setNegativeButton(text, (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)));
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mBuilder.setPositiveButton(text, (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)));
            return this;
        }

        public AlertDialog show() {
            return mBuilder.show();
        }
    }
}
