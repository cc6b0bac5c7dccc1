/*
 * Builds a dialog from the dialog_common_view layout. The Builder collects the title, button
 * texts, listeners and cancelability, and create() makes a new dialog and writes these into its
 * views. A click on either button goes to that button's listener with the dialog and the matching
 * DialogInterface button constant, then dismisses the dialog.
 */
package com.zalrorix.classcirle.student.module_views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;

/**
 * The app's question dialog: a title and two buttons. A button calls its listener and closes the
 * dialog.
 */
public class TsingdaDialogView extends Dialog {
	public TsingdaDialogView(Context context) {
		super(context, R.style.Theme_Dialog);
		// The layout is set in the constructor so the views create() looks up exist as soon as the
		// dialog is built.
		setContentView(R.layout.dialog_common_view);
	}

	public static class Builder {
		private Context context;
		/**
		 * Back presses and outside touches close the dialog unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;
		private String title;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setTsingTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog from the Builder's current values, so one Builder can
		 * create several.
		 */
		public TsingdaDialogView create() {
			TsingdaDialogView dialog = new TsingdaDialogView(context);
			dialog.setCancelable(cancelable);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			bind(dialog, R.id.button_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, R.id.button_nagetive, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final TsingdaDialogView dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener runs before dismiss, while the dialog is still showing; the
					// which value lets one listener tell the two buttons apart.
					listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}
	}
}
